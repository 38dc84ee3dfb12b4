/* Stand-in for the maker's running application (com.calbetra.core.IFDefaultApplication). */
package com.calbetra.core;

import com.calbetra.build.M_BUILD;
import com.calbetra.preferences.AppPreferences;
import com.calbetra.util.Folders;

import java.io.File;

public abstract class IFDefaultApplication implements IDesktopApplication {

    private static IFDefaultApplication instance;

    private AppPreferences preferences;

    protected IFDefaultApplication() {
        instance = this;
    }

    public static IFDefaultApplication getInstance() {
        return instance;
    }

    public static IDesktopApplication getApplication() {
        return instance;
    }

    /** This edition's preferences file (setting "preferences.file") in the preferences folder. */
    public AppPreferences getPreferences() {
        if (preferences == null) {
            preferences = new AppPreferences(new File(Folders.getPreferencesFolder(), M_BUILD.getProperty("preferences.file")));
        }
        return preferences;
    }
}
