/*
 * Feeds OkHttp connection events into a map supplied by whoever constructs the listener, keyed by
 * request URL string.
 */
package com.dradenix.requestcore.listener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;

import com.dradenix.tool.log.Logger;

/**
 * Records, per call.request().url() string, the socket address from the latest connect failure or
 * acquired connection; a later event for the same key overwrites the earlier one.
 */
public class MjEventListener extends EventListener {
    private ConcurrentHashMap<String, String> urlIpMap;

    public MjEventListener(ConcurrentHashMap<String, String> urlIpMap) {
        this.urlIpMap = urlIpMap;
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // super runs first, and any failure is caught and logged, so recording an address never
        // throws into OkHttp's event dispatch.
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        try {
            String url = call.request().url().toString();
            // InetSocketAddress.toString() gives a "hostname/address:port" form, not a bare IP.
            String ip = inetSocketAddress.toString();
            urlIpMap.put(url, ip);
        } catch (Throwable e) {
            Logger.d("MJEventListener", e);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        try {
            String url = call.request().url().toString();
            // Uses the route's socket address, so a pooled connection records the address it was
            // originally opened to.
            String ip = connection.route().socketAddress().toString();
            urlIpMap.put(url, ip);
        } catch (Throwable e) {
            Logger.d("MJEventListener", e);
        }
    }
}
