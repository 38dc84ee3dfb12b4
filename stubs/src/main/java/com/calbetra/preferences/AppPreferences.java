/* Stand-in for the maker's application preferences (com.calbetra.preferences.AppPreferences). */
package com.calbetra.preferences;

import java.io.File;

public class AppPreferences extends UserPreferences {

    public AppPreferences(File file) {
        super(file);
    }
}
