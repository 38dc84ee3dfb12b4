/* Stand-in for the maker's user preferences (com.calbetra.preferences.UserPreferences). */
package com.calbetra.preferences;

import java.io.File;

public class UserPreferences extends Preferences {

    public UserPreferences(File file) {
        super(file);
    }
}
