/* Stand-in for the maker's application configuration (com.calbetra.config.AppConfig): the settings file. */
package com.calbetra.config;

import com.calbetra.build.M_BUILD;

import java.io.File;

public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getProperty(String key) {
        return M_BUILD.getProperty(key);
    }

    /** The document named by the setting "document.NAME", relative to the working folder. */
    public File getDocumentFile(String name) {
        return new File(getProperty("document." + name));
    }
}
