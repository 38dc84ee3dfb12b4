/* Stand-in for the maker's settings panel (com.calbetra.swing.SettingsPanel): a page that loads and saves settings. */
package com.calbetra.swing;

import com.calbetra.fk.api.model.Fact;

public abstract class SettingsPanel extends IFPanel {

    private static final long serialVersionUID = 1L;

    public abstract void loadSettings(Fact fact);

    public abstract void saveSettings();
}
