/* Stand-in for the maker's framework version (com.calbetra.core.FrameworkVersion): the setting "framework.version". */
package com.calbetra.core;

import com.calbetra.build.M_BUILD;

public final class FrameworkVersion {

    private FrameworkVersion() {
    }

    public static String get() {
        return M_BUILD.getProperty("framework.version");
    }
}
