/* Stand-in for the maker's preference page (com.calbetra.forms.preferences.PreferencePage): one tab of the preferences dialog. */
package com.calbetra.forms.preferences;

import java.awt.Component;

public class PreferencePage {

    private final Component component;
    private final String title;

    public PreferencePage(Component component, String title) {
        this.component = component;
        this.title = title;
    }

    public Component getComponent() {
        return component;
    }

    public String getTitle() {
        return title;
    }
}
