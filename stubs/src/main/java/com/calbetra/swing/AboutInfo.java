/* Stand-in for the maker's about information (com.calbetra.swing.AboutInfo): properties the about box lists. */
package com.calbetra.swing;

import java.util.Properties;

public final class AboutInfo {

    private static Properties properties = new Properties();

    private AboutInfo() {
    }

    public static void setProperties(Properties values) {
        properties = values;
    }

    public static Properties getProperties() {
        return properties;
    }
}
