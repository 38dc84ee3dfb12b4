/* Stand-in for the securities library's ICTax configuration (com.calbetra.securities.onlinedb). */
package com.calbetra.securities.onlinedb;

import java.net.URL;
import java.security.KeyStore;

public interface ICTaxConfiguration {

    URL getUrl();

    boolean isEnabled();

    String getUser();

    char[] getPassword();

    KeyStore getCertificateStore();

    char[] getCertificatePassword();

    KeyStore getTrustStore();
}
