/* Stand-in for the securities library's ICTax delegate: gets the ICTax configuration from the registered provider. */
package com.calbetra.securities.onlinedb;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collections;
import java.util.ServiceLoader;

public class OnlineDbDelegate {

    /** The configuration of the year from the first provider in META-INF/services (loaded anew each call). */
    public ICTaxConfiguration getConfiguration(int year) {
        for (ICTaxConfigurationProvider provider : ServiceLoader.load(ICTaxConfigurationProvider.class)) {
            return provider.getConfiguration(year);
        }
        throw new IllegalStateException("Kein " + ICTaxConfigurationProvider.class.getName() + " registriert");
    }

    /** The configuration of the year as text for the user, or why there is none. */
    public String describe(int year) {
        try {
            ICTaxConfiguration config = getConfiguration(year);
            return "ICTax-Konfiguration " + year + "\nURL: " + config.getUrl() + "\nAktiv: "
                + (config.isEnabled() ? "ja" : "nein") + "\nBenutzer: " + config.getUser()
                + "\nZertifikate: " + aliases(config.getCertificateStore())
                + "\nVertrauenswürdig: " + aliases(config.getTrustStore());
        } catch (Exception e) {
            StringBuilder text = new StringBuilder("Keine ICTax-Konfiguration für " + year + ":");
            for (Throwable t = e; t != null; t = t.getCause()) {
                text.append('\n').append(t.getMessage() != null ? t.getMessage() : t.getClass().getName());
            }
            return text.toString();
        }
    }

    /** The aliases of the store; the JVM's own issuers (jre-N) only counted. */
    private static String aliases(KeyStore store) throws KeyStoreException {
        StringBuilder text = new StringBuilder();
        int jre = 0;
        for (String alias : Collections.list(store.aliases())) {
            if (alias.startsWith("jre-")) {
                jre++;
            } else {
                text.append(text.length() > 0 ? ", " : "").append(alias);
            }
        }
        return jre > 0 ? text + " (+" + jre + " der JVM)" : text.toString();
    }
}
