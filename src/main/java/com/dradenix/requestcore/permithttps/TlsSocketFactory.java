/*
 * SSL socket factory that delegates socket creation to a wrapped factory and then edits the
 * enabled protocols of each SSLSocket it returns. Every createSocket overload funnels through
 * removeSslProtocols, and the cipher suite lists come straight from the wrapped factory.
 */
package com.dradenix.requestcore.permithttps;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers over an existing socket; the result is filtered the same way as the
        // others.
        return removeSslProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    private Socket removeSslProtocols(Socket socket) {
        //删除所有带有SSL字段的协议
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = ((SSLSocket) socket);
            // Starts from the supported list, not the currently enabled one, so every supported
            // protocol without "ssl" in its name ends up enabled.
            String[] protocols = sslSocket.getSupportedProtocols();
            List<String> enableProtocols = new ArrayList<>(Arrays.asList(protocols));
            for (Iterator<String> iterator = enableProtocols.iterator(); iterator.hasNext(); ) {
                // The match is case-insensitive; e.g. from SSLv3, TLSv1 and TLSv1.2, only TLSv1
                // and TLSv1.2 remain.
                if (iterator.next().toLowerCase().contains("ssl"))
                    iterator.remove();
            }
            // If every supported name contains "ssl", the full supported list is enabled rather
            // than leaving the socket with none.
            if (!enableProtocols.isEmpty()) {
                sslSocket.setEnabledProtocols(enableProtocols.toArray(new String[enableProtocols.size()]));
            } else {
                sslSocket.setEnabledProtocols(protocols);
            }
        }
        // Sockets that are not SSLSocket instances pass through untouched.
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port)
            throws IOException {
        return removeSslProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return removeSslProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return removeSslProtocols(delegate.createSocket(address, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        return removeSslProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
