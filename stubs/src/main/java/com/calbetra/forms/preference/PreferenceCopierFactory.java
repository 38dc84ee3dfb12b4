/* Stand-in for the maker's preference copier factory (com.calbetra.forms.preference.PreferenceCopierFactory). */
package com.calbetra.forms.preference;

import com.calbetra.arnp2022.desktop.PreviousYearSupport;
import com.calbetra.preferences.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PreferenceCopierFactory {

    private PreferenceCopierFactory() {
    }

    /** A copier from the previous edition's preferences file, or null when there is none. */
    public static PreferenceCopier create(Preferences prefs, Object support) {
        if (!(support instanceof PreviousYearSupport)) {
            return null;
        }
        File file = ((PreviousYearSupport) support).getPreferencesFile();
        if (!file.isFile()) {
            return null;
        }
        Properties previous = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            previous.load(in);
        } catch (IOException e) {
            return null;
        }
        return new PreferenceCopier(prefs, previous);
    }
}
