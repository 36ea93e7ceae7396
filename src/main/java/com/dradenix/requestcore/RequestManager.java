/*
 * Process-wide holder of one shared OkHttpClient, built with a data-usage network interceptor, an
 * event listener sharing urlIpMap, 10-second timeouts, connection retry and TLS trust setup. Each
 * mutator derives a new client with newBuilder and replaces the static reference. OkRequestImpl
 * reads getClient on every send, so changes reach only later requests. The debug flag chooses the
 * TLS setup, but only while the singleton is being constructed, so setDebugFlag must be called
 * before the first getInstance.
 */
package com.dradenix.requestcore;

import com.commonsware.cwac.netsecurity.TrustManagerBuilder;
import com.dradenix.requestcore.datausage.DataUsageInterceptor;
import com.dradenix.requestcore.listener.MjEventListener;
import com.dradenix.requestcore.permithttps.MJOkHttp3Integrator;
import com.dradenix.requestcore.permithttps.PermitHttpsUtils;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.Logger;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 网络请求管理类，封装了okhttp3的各种功能。
 */
public class RequestManager {

    /**
     * Read by configureTls only during construction; changing it afterwards does not touch the
     * built client.
     */
    private static boolean debug = false;
    private static OkHttpClient client;

    private File cacheDir;
    /**
     * The same map instance goes to MjEventListener and, via setListener, to the RequestListener.
     */
    private ConcurrentHashMap<String, String> urlIpMap = new ConcurrentHashMap<>();

    private RequestListener listener;

    public static RequestManager getInstance() {
        // Holder idiom: the instance is created on the first getInstance call, and the JVM's class
        // initialisation makes that creation happen once.
        return InstanceHolder.instance;
    }

    private Cache createCache() {
        // cacheDir is always null while the constructor runs, so the first client has no cache
        // until setCacheDir is called; the limit is 10 * 1024 * 1024 = 10485760 bytes.
        if (null == cacheDir) {
            return null;
        }
        return new Cache(cacheDir, 10 * 1024 * 1024);
    }
    private RequestManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(createCache())
                .addNetworkInterceptor(new DataUsageInterceptor())
                .eventListener(new MjEventListener(urlIpMap))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        // TLS must be configured on the builder before build, since a built client cannot be
        // changed in place.
        configureTls(builder);
        client = builder.build();
    }

    private void configureTls(OkHttpClient.Builder builder) {
        if (builder == null) {
            return;
        }

        try {
            if (isDebug()) {
                // Debug builds use PermitHttpsUtils; other builds load trust rules from the
                // network_config XML resource. Either exception is only logged, and the client is
                // built with whatever the builder holds.
                PermitHttpsUtils.installTrustManagers(builder, null);
            } else{
                TrustManagerBuilder trustManagerBuilder = new TrustManagerBuilder();
                trustManagerBuilder.withConfig(AppDelegate.getAppContext(), R.xml.network_config);
                MJOkHttp3Integrator.applyTrust(trustManagerBuilder, builder);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.logException("RequestManagerCenter", e);
        } catch (KeyManagementException e) {
            Logger.logException("RequestManagerCenter", e);
        }
    }

    public static void setDebugFlag(boolean debugFlag) {
        RequestManager.debug = debugFlag;
    }

    /**
     * Sets the cache folder and rebuilds the shared client with a cache there.
     */
    public void setCacheDir(File dir) {
        this.cacheDir = dir;
        // Replaces the shared client with one caching in the given folder.
        client = client.newBuilder().cache(createCache()).build();
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
        if(listener != null) {
            // 接口实例化好之后为接口设置一个域名ip的map
            this.listener.setUrlIPMap(urlIpMap);
        }

    }

    public void addInterceptor(Interceptor interceptor) {
        // Each call appends, so adding the same interceptor twice makes it run twice; calls
        // already built on the old client keep its interceptor list.
        OkHttpClient.Builder b = client.newBuilder();
        b.addInterceptor(interceptor);
        client = b.build();
    }

    public void addNetworkInterceptor(Interceptor interceptor) {
        OkHttpClient.Builder b = client.newBuilder();
        b.addNetworkInterceptor(interceptor);
        client = b.build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public RequestListener getListener() {
        return listener;
    }

    public boolean isDebug() {
        return debug;
    }

    public void isUseTestHost(boolean isUseTestHost){
        TimedRequest.setUseTestHost(isUseTestHost);
    }


    private static class InstanceHolder {
        private static RequestManager instance = new RequestManager();
    }

}
