/* Stand-in for the securities library's provider of the ICTax configuration (found via ServiceLoader). */
package com.calbetra.securities.onlinedb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ICTaxConfigurationProvider {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    protected Logger getLogger() {
        return logger;
    }

    public abstract ICTaxConfiguration getConfiguration(int year);
}
