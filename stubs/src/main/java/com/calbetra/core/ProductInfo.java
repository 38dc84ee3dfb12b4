/* Stand-in for the maker's product information (com.calbetra.core.ProductInfo): the setting "version". */
package com.calbetra.core;

import com.calbetra.build.M_BUILD;

public class ProductInfo {

    private static final ProductInfo INSTANCE = new ProductInfo();

    public static ProductInfo getInstance() {
        return INSTANCE;
    }

    public Version getVersion() {
        return new Version(M_BUILD.getVersion());
    }

    /** A dotted version number. */
    public static class Version {

        private final String text;

        public Version(String text) {
            this.text = text;
        }

        public String getMajorVersion() {
            return text.split("\\.")[0];
        }
    }
}
