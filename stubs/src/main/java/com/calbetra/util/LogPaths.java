/* Stand-in for the maker's log location (com.calbetra.util.LogPaths). */
package com.calbetra.util;

import java.io.File;

public final class LogPaths {

    private LogPaths() {
    }

    /** The log folder below the given folder. */
    public static String getLogPath(String prefix) {
        return new File(prefix, "logs").getAbsolutePath();
    }
}
