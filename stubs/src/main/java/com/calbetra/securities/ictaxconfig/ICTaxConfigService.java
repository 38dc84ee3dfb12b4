/* Stand-in for the securities library's generated port of the ICTax configuration service (wsdl/ICTaxConfigService.wsdl). */
package com.calbetra.securities.ictaxconfig;

import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "ICTaxConfigService", targetNamespace = ICTaxConfigService.NS)
public interface ICTaxConfigService {

    String NS = "http://www.company.example/services/ictaxconfig/1/0";

    /** The configuration of the service for the year, or null if there is none. */
    @WebResult(name = "icTaxconfig")
    IcTaxconfig getICTaxConfig(@WebParam(name = "serviceName") String serviceName,
        @WebParam(name = "year") int year);
}
