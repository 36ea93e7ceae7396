package com.commonsware.cwac.netsecurity;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Small replacement for cwac-netsecurity's CompositeTrustManager (that library is not on Maven
 * Central): a chain is trusted when any of the trust managers trusts it.
 */
public class CompositeTrustManager implements X509TrustManager {
    private final List<X509TrustManager> managers;
    private volatile String host;

    /**
     * Only the accept-if-any rule exists here; cwac-netsecurity's CompositeTrustManager can also
     * be made to require every manager to accept.
     */
    CompositeTrustManager(List<X509TrustManager> managers) {
        this.managers = new ArrayList<>(managers);
    }

    public int size() {
        return managers.size();
    }

    /** The host of the connection being checked (all hosts share one set of anchors here). */
    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException last = new CertificateException("No trust manager for " + host);
        for (X509TrustManager manager : managers) {
            try {
                manager.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                last = e;
            }
        }
        throw last;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException last = new CertificateException("No trust manager for " + host);
        for (X509TrustManager manager : managers) {
            try {
                manager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                last = e;
            }
        }
        throw last;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> issuers = new ArrayList<>();
        for (X509TrustManager manager : managers) {
            for (X509Certificate issuer : manager.getAcceptedIssuers()) {
                issuers.add(issuer);
            }
        }
        return issuers.toArray(new X509Certificate[0]);
    }
}
