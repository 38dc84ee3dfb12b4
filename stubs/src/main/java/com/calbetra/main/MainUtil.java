/* Stand-in for the maker's main utilities (com.calbetra.main.MainUtil): the settings file. */
package com.calbetra.main;

import com.calbetra.build.M_BUILD;

public class MainUtil {

    private static final MainUtil INSTANCE = new MainUtil();

    public static MainUtil getInstance() {
        return INSTANCE;
    }

    public String getProperty(String key) {
        return M_BUILD.getProperty(key);
    }
}
