package com.commonsware.cwac.netsecurity;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Small replacement for cwac-netsecurity's TrustManagerBuilder (that library is not on Maven
 * Central). It reads a network security config XML: the cleartextTrafficPermitted flags of
 * base-config and of domain-config (domain, includeSubdomains), and trust anchors
 * certificates src="system" / "user", both meaning the platform's trust store.
 */
public class TrustManagerBuilder {
    private final List<X509TrustManager> trustManagers = new ArrayList<>();
    private final List<String> cleartextDomains = new ArrayList<>();
    private final List<Boolean> cleartextPermitted = new ArrayList<>();
    private final List<Boolean> includeSubdomains = new ArrayList<>();
    private boolean baseCleartextPermitted = true;

    public TrustManagerBuilder withConfig(Context context, int configXmlResourceId) {
        XmlResourceParser parser = context.getResources().getXml(configXmlResourceId);
        try {
            boolean inDomainConfig = false;
            boolean domainCleartext = true;
            for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    String name = parser.getName();
                    if ("base-config".equals(name)) {
                        baseCleartextPermitted = flag(parser, "cleartextTrafficPermitted", true);
                    } else if ("domain-config".equals(name)) {
                        inDomainConfig = true;
                        domainCleartext = flag(parser, "cleartextTrafficPermitted", baseCleartextPermitted);
                    } else if ("domain".equals(name) && inDomainConfig) {
                        includeSubdomains.add(flag(parser, "includeSubdomains", false));
                        cleartextPermitted.add(domainCleartext);
                        cleartextDomains.add(parser.nextText().trim().toLowerCase());
                    } else if ("certificates".equals(name) && trustManagers.isEmpty()) {
                        String src = parser.getAttributeValue(null, "src");
                        if ("system".equals(src) || "user".equals(src)) {
                            trustManagers.add(platformTrustManager());
                        }
                    }
                } else if (event == XmlResourceParser.END_TAG && "domain-config".equals(parser.getName())) {
                    inDomainConfig = false;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not parse network security config", e);
        } finally {
            parser.close();
        }
        return this;
    }

    public CompositeTrustManager build() {
        return new CompositeTrustManager(trustManagers);
    }

    public boolean isCleartextTrafficPermitted(String host) {
        String lower = host.toLowerCase();
        // The first listed matching domain wins, so example.com with includeSubdomains listed
        // before api.example.com also decides api.example.com; Android instead applies the most
        // specific matching domain.
        for (int i = 0; i < cleartextDomains.size(); i++) {
            String domain = cleartextDomains.get(i);
            if (lower.equals(domain) || (includeSubdomains.get(i) && lower.endsWith("." + domain))) {
                return cleartextPermitted.get(i);
            }
        }
        return baseCleartextPermitted;
    }

    private static boolean flag(XmlResourceParser parser, String attribute, boolean defaultValue) {
        String value = parser.getAttributeValue(null, attribute);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private static X509TrustManager platformTrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No platform X509TrustManager");
    }
}
