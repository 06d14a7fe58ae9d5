// Stands in for the platform's cloud and its chat server on this machine: one entry point that makes a
// certificate authority and a server certificate for the region's host names (stubs/hosts), makes the
// JVM trust it (javax.net.ssl.trustStore*), serves the login, apps and api hosts over HTTPS on
// the address stubs/hosts gives them, port 443 (Platform, from stubs/data/directory.json) and starts the chat server (ChatServer,
// stubs/xmpp). Run from the project folder (paths: -Dstandins.dir, -Dstandins.data, -Dstandins.xmpp).
package com.obsaza.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StandIns {

    /** The region the seed serves: its login host; apps. and api. are its siblings. */
    public static final String DOMAIN = "use1.example";
    public static final String LOGIN_HOST = "login." + DOMAIN;
    public static final String APPS_HOST = "apps." + DOMAIN;
    public static final String API_HOST = "api." + DOMAIN;
    /** The base URI the app stores for an account of this region. */
    public static final String BASE_URI = "https://" + APPS_HOST;

    /** Marks a running set of stand-ins for the whole JVM (each Robolectric sandbox loads this class anew). */
    private static final String RUNNING = "standins.running";
    private static final String TRUST_PASSWORD = "standins";

    private static StandIns instance;

    public final File dir;
    public final Directory directory;

    private StandIns(File dir, Directory directory) {
        this.dir = dir;
        this.directory = directory;
    }

    /** Starts the stand-ins once per JVM; later calls (from any class loader) return the running set's seed. */
    public static synchronized StandIns start() {
        if (instance != null) return instance;
        File dir = new File(System.getProperty("standins.dir", "target/standins")).getAbsoluteFile();
        File seed = new File(System.getProperty("standins.data", "stubs/data/directory.json")).getAbsoluteFile();
        String xmpp = new File(System.getProperty("standins.xmpp", "stubs/xmpp")).getAbsolutePath();
        try {
            Directory directory = Directory.load(seed);
            synchronized (System.getProperties()) {
                if (System.getProperties().get(RUNNING) == null) {
                    dir.mkdirs();
                    HeldCertificate ca = new HeldCertificate.Builder()
                        .certificateAuthority(0).commonName("Stand-in CA").build();
                    HeldCertificate.Builder server = new HeldCertificate.Builder()
                        .signedBy(ca).commonName(directory.chatDomain);
                    for (String host : List.of(LOGIN_HOST, APPS_HOST, API_HOST, "realtime." + DOMAIN,
                        directory.chatDomain, "conference." + directory.chatDomain, "pubsub." + directory.chatDomain)) {
                        server.addSubjectAlternativeName(host);
                    }
                    HeldCertificate cert = server.build();
                    trust(dir, ca, cert);
                    MockWebServer web = new MockWebServer();
                    web.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert, ca.certificate()).build()
                        .sslSocketFactory(), false);
                    web.setProtocols(List.of(Protocol.HTTP_1_1));
                    Platform platform = new Platform(directory);
                    web.setDispatcher(platform);
                    web.start(InetAddress.getByName(API_HOST), 443);
                    // The chat server reports each message here (plain HTTP, this machine only).
                    MockWebServer reports = new MockWebServer();
                    reports.setDispatcher(platform);
                    reports.start(InetAddress.getByName(API_HOST), 0);
                    Process chat = ChatServer.start(new File(dir, "chat"), new File(xmpp), directory, cert, ca,
                        "http://" + InetAddress.getByName(API_HOST).getHostAddress() + ":" + reports.getPort() + "/chatserver/messages");
                    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                        chat.destroy();
                        try { web.shutdown(); reports.shutdown(); } catch (IOException ignored) { }
                    }));
                    System.getProperties().put(RUNNING, dir.getPath());
                }
            }
            instance = new StandIns(dir, directory);
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("stand-ins did not start", e);
        }
    }

    /**
     * Runs the stand-ins until the process ends (for a manual start; tests call start()). Needs the
     * JVM option -Djdk.net.hosts.file=stubs/hosts for the clients that use them.
     */
    public static void main(String[] args) throws InterruptedException {
        StandIns s = start();
        System.out.println("Stand-ins up: https://" + LOGIN_HOST + ", https://" + APPS_HOST + ", https://" + API_HOST
            + " and the chat server for " + s.directory.chatDomain + " on port " + ChatServer.PORT
            + "; trust store " + System.getProperty("javax.net.ssl.trustStore"));
        for (Directory.Person p : s.directory.people()) {
            System.out.println("  " + p.name + "  id " + p.id + "  token " + p.token + "  chat " + p.jid);
        }
        Thread.currentThread().join();
    }

    /** Writes the CA (and the server certificate) as a PKCS12 trust store and makes it the JVM's default. */
    private static void trust(File dir, HeldCertificate ca, HeldCertificate cert) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("standin-ca", ca.certificate());
        store.setCertificateEntry("standin-server", cert.certificate());
        File file = new File(dir, "truststore.p12");
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, TRUST_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
