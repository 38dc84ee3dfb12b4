/* Stand-in for the maker's preference names (com.calbetra.forms.preferences.PreferenceNames). */
package com.calbetra.forms.preferences;

public final class PreferenceNames {

    /** The framework's own preference keys. */
    public static final String[] ALL_PREFERENCES = { "updatesautocheck", "updatesautocheckquestion", "lastdirectory",
            "casemanagercolwidths" };

    private PreferenceNames() {
    }
}
