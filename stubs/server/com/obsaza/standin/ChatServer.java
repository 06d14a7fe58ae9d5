// Stands in for the chat service: starts Debian's prosody on port 5222 of the chat host (stubs/hosts) with stubs/xmpp's config
// and modules, the stand-in certificate (PEM), a fresh data folder and every seed person registered
// with the password the app sends ("authKey:" and the person's token).
package com.obsaza.standin;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.tls.HeldCertificate;

final class ChatServer {

    static final int PORT = 5222;

    private ChatServer() {
    }

    static Process start(File dir, File modules, Directory directory, HeldCertificate cert, HeldCertificate ca,
                         String reportUrl) throws IOException, InterruptedException {
        String address = java.net.InetAddress.getByName(directory.chatDomain).getHostAddress();
        stopLeftover(dir, address);
        if (listening(address)) throw new IllegalStateException("port " + PORT + " is taken: stop the system's chat server first");
        deleteTree(new File(dir, "data"));
        new File(dir, "prosody.log").delete();
        new File(dir, "certs").mkdirs();
        new File(dir, "nocerts").mkdirs();
        write(new File(dir, "certs/server.crt"), cert.certificatePem() + ca.certificatePem());
        write(new File(dir, "certs/server.key"), cert.privateKeyPkcs8Pem());
        List<String> admins = new ArrayList<>();
        for (Directory.Person p : directory.people()) admins.add('"' + p.jid + '"');
        String config = new String(Files.readAllBytes(new File(modules, "prosody.cfg.lua").toPath()), StandardCharsets.UTF_8)
            .replace("@DIR@", dir.getPath()).replace("@MODULES@", modules.getPath()).replace("@DOMAIN@", directory.chatDomain)
            .replace("@REPORT@", reportUrl).replace("@ADDRESS@", address).replace("@ADMINS@", String.join(", ", admins));
        File cfg = new File(dir, "prosody.cfg.lua");
        write(cfg, config);
        // Internal storage keeps one Lua file per account under the host's name, '.' written %2e.
        File accounts = new File(dir, "data/" + directory.chatDomain.replace(".", "%2e") + "/accounts");
        accounts.mkdirs();
        for (Directory.Person p : directory.people()) {
            String user = p.jid.substring(0, p.jid.indexOf('@'));
            write(new File(accounts, user + ".dat"), "return {\n\t[\"password\"] = \"authKey:" + p.token + "\";\n};\n");
        }
        Process process = new ProcessBuilder("prosody", "-F", "--config", cfg.getPath())
            .redirectErrorStream(true).redirectOutput(new File(dir, "stdout.log")).start();
        for (int i = 0; i < 200 && process.isAlive(); i++) {
            if (listening(address)) return process;
            Thread.sleep(50);
        }
        process.destroy();
        throw new IllegalStateException("the chat server did not start; see " + new File(dir, "prosody.log")
            + " and " + new File(dir, "stdout.log"));
    }

    private static boolean listening(String address) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(address, PORT), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Ends a chat server an earlier run of these stand-ins left behind (its pid file names it). */
    private static void stopLeftover(File dir, String address) throws IOException, InterruptedException {
        File pidFile = new File(dir, "prosody.pid");
        if (!pidFile.exists()) return;
        String pid = new String(Files.readAllBytes(pidFile.toPath()), StandardCharsets.UTF_8).trim();
        File cmdline = new File("/proc/" + pid + "/cmdline");
        if (cmdline.exists() && new String(Files.readAllBytes(cmdline.toPath()), StandardCharsets.UTF_8).contains(dir.getPath())) {
            ProcessHandle.of(Long.parseLong(pid)).ifPresent(ProcessHandle::destroy);
            for (int i = 0; i < 100 && listening(address); i++) Thread.sleep(50);
        }
        pidFile.delete();
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
