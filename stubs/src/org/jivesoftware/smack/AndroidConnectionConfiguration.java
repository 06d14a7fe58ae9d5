// Stands in for org.jivesoftware.smack.AndroidConnectionConfiguration of the Android-only Smack 3
// build, which no registry serves. Built on stock Smack 3.2.1: the host given is connected on the
// standard client port with the given connect timeout, the certificate store is the platform's
// (the JVM's javax.net.ssl.trustStore when one is set), and the debugger, when enabled, logs to
// the console instead of opening a window. It also registers the parsers for the members that only
// the Android build's packet classes had (ExtendedItem, DiscoverInfoOccupants).
package org.jivesoftware.smack;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

import org.jivesoftware.smackx.packet.DiscoverInfoOccupants;
import org.jivesoftware.smackx.pubsub.ExtendedItem;

public class AndroidConnectionConfiguration extends ConnectionConfiguration {

    private static final int DEFAULT_PORT = 5222;

    static {
        ExtendedItem.registerProvider();
        DiscoverInfoOccupants.registerProvider();
    }

    /**
     * @param host    the chat server's host name; the service name is set separately
     * @param timeout the connect timeout in milliseconds
     */
    public AndroidConnectionConfiguration(String host, int timeout) {
        super(host, DEFAULT_PORT);
        setSocketFactory(new TimeoutSocketFactory(timeout));
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore != null) {
            setTruststorePath(trustStore);
            String type = System.getProperty("javax.net.ssl.trustStoreType");
            if (type != null) {
                setTruststoreType(type);
            }
            String password = System.getProperty("javax.net.ssl.trustStorePassword");
            if (password != null) {
                setTruststorePassword(password);
            }
        }
    }

    @Override
    public void setDebuggerEnabled(boolean debuggerEnabled) {
        if (debuggerEnabled && System.getProperty("smack.debuggerClass") == null) {
            System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        }
        super.setDebuggerEnabled(debuggerEnabled);
    }

    /**
     * Opens plain sockets with a connect timeout; TLS is negotiated on them later by STARTTLS.
     */
    private static final class TimeoutSocketFactory extends SocketFactory {
        private final int timeout;

        TimeoutSocketFactory(int timeout) {
            this.timeout = timeout;
        }

        @Override
        public Socket createSocket() {
            return new Socket();
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), timeout);
            return socket;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            Socket socket = new Socket();
            socket.bind(new InetSocketAddress(localHost, localPort));
            socket.connect(new InetSocketAddress(host, port), timeout);
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), timeout);
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket = new Socket();
            socket.bind(new InetSocketAddress(localAddress, localPort));
            socket.connect(new InetSocketAddress(address, port), timeout);
            return socket;
        }
    }
}
