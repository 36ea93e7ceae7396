package com.dradenix.requestcore.permithttps;

import android.os.Build;

import com.commonsware.cwac.netsecurity.CompositeTrustManager;
import com.commonsware.cwac.netsecurity.TrustManagerBuilder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Installs the TrustManagerBuilder's trust manager on an OkHttp client, plus an interceptor that
 * enforces its cleartext and per-host rules.
 */
public class MJOkHttp3Integrator {
    /**
     * Modifies an OkHttpClient.Builder to apply patches and trust
     * policies based on the given TrustManagerBuilder.
     *
     * @param builder       The TrustManagerBuilder to apply to the OkHttpClient.Builder
     * @param clientBuilder The Builder to receive the patches and trust policies
     * @return clientBuilder, modified
     * @throws NoSuchAlgorithmException Must be emitted by SSLContext.getInstance()
     * @throws KeyManagementException   Must be emitted by
     *                                  SSLContext.init(...)
     */
    public static OkHttpClient.Builder applyTrust(final TrustManagerBuilder builder,
                                     OkHttpClient.Builder clientBuilder)
            throws NoSuchAlgorithmException, KeyManagementException {
        final CompositeTrustManager trustManager=builder.build();

        // With no trust managers configured, the client builder is returned unchanged. No socket
        // factory and no interceptor are added.
        if (trustManager.size() > 0) {
            SSLContext ctx=SSLContext.getInstance("TLS");
            TrustInterceptor interceptor=new TrustInterceptor(trustManager, builder);

            ctx.init(null, new TrustManager[]{trustManager}, null);
            //Use the protocol-filtering factory up to API 19
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                clientBuilder.sslSocketFactory(new TlsSocketFactory(ctx.getSocketFactory()), trustManager);
            }
            else {
                clientBuilder.sslSocketFactory(ctx.getSocketFactory(), trustManager);
            }

            // Registered at both levels. The application interceptor sees the original request,
            // and the network interceptor sees each redirect hop, so every host is checked and
            // set.
            clientBuilder.addInterceptor(interceptor);
            clientBuilder.addNetworkInterceptor(interceptor);
        }

        return (clientBuilder);
    }

    /**
     * Interceptor that is used to enforce the trust policy.
     */
    private static class TrustInterceptor implements Interceptor {
        private final CompositeTrustManager trustManager;
        private final TrustManagerBuilder builder;

        private TrustInterceptor(CompositeTrustManager trustManager,
                                 TrustManagerBuilder builder) {
            this.trustManager=trustManager;
            this.builder=builder;
        }

        @Override
        public Response intercept(Interceptor.Chain chain)
                throws IOException {
            Request request=chain.request();
            String host=request.url().host();

            // Only the exact scheme "http" is checked. https requests always pass this test.
            if (request.url().scheme().equals("http") &&
                    !builder.isCleartextTrafficPermitted(host)) {
                throw new CleartextAttemptException("Cleartext blocked for " +
                        request.url().toString());
            }

            // setHost changes state shared by all requests. Holding the lock through proceed keeps
            // the host fixed for this request's handshake, so calls through this interceptor run
            // one at a time. The nested network-level call on the same thread re-enters the lock,
            // which Java monitors allow.
            synchronized (this) {
                trustManager.setHost(host);
                return (chain.proceed(request));
            }
        }
    }

    /**
     * Marker RuntimeException for cleartext requests blocked by policy.
     */
    public static class CleartextAttemptException extends RuntimeException {
        public CleartextAttemptException(String msg) {
            super(msg);
        }
    }

}
