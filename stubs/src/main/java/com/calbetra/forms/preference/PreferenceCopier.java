/* Stand-in for the maker's preference copier (com.calbetra.forms.preference.PreferenceCopier). */
package com.calbetra.forms.preference;

import com.calbetra.preferences.Preferences;

import java.util.Map;
import java.util.Properties;

public class PreferenceCopier {

    private final Preferences target;
    private final Properties source;

    public PreferenceCopier(Preferences target, Properties source) {
        this.target = target;
        this.source = source;
    }

    /** Each source key's value goes to its target key where the target has none yet. */
    public void copy(Map<String, String> keys) {
        for (Map.Entry<String, String> key : keys.entrySet()) {
            String value = source.getProperty(key.getKey());
            if (value != null && target.getString(key.getValue(), null) == null) {
                target.putString(key.getValue(), value);
            }
        }
    }
}
