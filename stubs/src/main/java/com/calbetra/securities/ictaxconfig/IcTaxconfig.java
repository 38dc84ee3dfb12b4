/* Stand-in for the securities library's generated bean of the ICTax configuration (type IcTaxconfig). */
package com.calbetra.securities.ictaxconfig;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "IcTaxconfig", namespace = ICTaxConfigService.NS,
    propOrder = {"url", "enabled", "user", "password", "certificate"})
public class IcTaxconfig {

    private String url;
    private boolean enabled;
    private String user;
    private String password;
    /** The certificate store (a key store file). */
    private byte[] certificate;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public byte[] getCertificate() {
        return certificate;
    }

    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }
}
