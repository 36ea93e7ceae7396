/*
 * Helpers that set an OkHttp client's TLS socket factory, built with TlsSocketFactory so protocols
 * with SSL in their names are dropped, paired with an X509 trust manager. platformTrustManager
 * finds the system default, and TrustAllManager delegates every check to it.
 */
package com.dradenix.requestcore.permithttps;

import com.dradenix.tool.log.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class PermitHttpsUtils {

    public static void installTrustManagers(OkHttpClient.Builder builder, TrustManager[] trustManagers) {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // A null trust manager array makes SSLContext use the platform's default trust
            // managers.
            ctx.init(null, trustManagers, new SecureRandom());
            TlsSocketFactory factory = new TlsSocketFactory(ctx.getSocketFactory());
            if (trustManagers != null && trustManagers.length > 0) {
                // Only the first entry is handed to OkHttp, cast to X509TrustManager; any other
                // type throws ClassCastException, which the catch below handles.
                builder.sslSocketFactory(factory, (X509TrustManager) trustManagers[0]);
            } else {
                // Fall back to the platform's default certificate checks
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                builder.sslSocketFactory(factory, (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
            }

        } catch (Exception e) {
            // Any failure is only logged, and because the builder call comes last, the builder's
            // TLS settings stay as they were.
            Logger.d("PermitHttpsUtils", e);
        }
    }

    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Returns the first X509TrustManager from the default factory; a security failure, or
            // finding none, throws IllegalStateException.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Every check and the list of accepted issuers are delegated unchanged to the platform trust
     * manager.
     */
    public static class TrustAllManager implements X509TrustManager {

        /**
         * Looked up once per instance at construction, so a failing lookup throws from the
         * constructor.
         */
        private final X509TrustManager platformTrustManager = platformTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platformTrustManager.getAcceptedIssuers();
        }
    }
}
