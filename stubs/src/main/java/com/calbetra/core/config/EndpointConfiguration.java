/* Stand-in for the maker's endpoint settings (com.calbetra.core.config.EndpointConfiguration). */
package com.calbetra.core.config;

import com.calbetra.config.AppConfig;

public final class EndpointConfiguration {

    private EndpointConfiguration() {
    }

    /** The setting "ictax.endpoint" (a system property of that name overrides it). */
    public static String getEndpointAddress() {
        return AppConfig.getInstance().getProperty("ictax.endpoint");
    }
}
