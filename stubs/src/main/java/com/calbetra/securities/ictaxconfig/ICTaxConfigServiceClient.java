/* Stand-in for the securities library's generated client of the ICTax configuration service. */
package com.calbetra.securities.ictaxconfig;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

public class ICTaxConfigServiceClient extends Service {

    public ICTaxConfigServiceClient(URL wsdl, QName serviceName) {
        super(wsdl, serviceName);
    }

    public ICTaxConfigService getICTaxConfigServicePort() {
        return getPort(new QName(ICTaxConfigService.NS, "ICTaxConfigServicePort"), ICTaxConfigService.class);
    }
}
