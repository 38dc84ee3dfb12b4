/* Stand-in for the maker's preferences panel (com.calbetra.swing.PreferencesPanel): a settings page on the preferences. */
package com.calbetra.swing;

import com.calbetra.fk.api.context.PreferencesContext;
import com.calbetra.fk.api.model.Fact;

public abstract class PreferencesPanel extends SettingsPanel {

    private static final long serialVersionUID = 1L;

    @Override
    public void loadSettings(Fact fact) {
        readFromPreferences(new PreferencesContext());
    }

    @Override
    public void saveSettings() {
        saveToPreferences();
    }

    public abstract void readFromPreferences(PreferencesContext context);

    public abstract void saveToPreferences();
}
