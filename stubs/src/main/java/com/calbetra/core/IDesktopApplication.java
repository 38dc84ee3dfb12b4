/* Stand-in for the maker's desktop application interface (com.calbetra.core.IDesktopApplication). */
package com.calbetra.core;

import com.calbetra.preferences.UserPreferences;

import java.awt.Component;

public interface IDesktopApplication {

    String getVersion();

    UserPreferences getPreferences();

    void executeCommand(Component source, String command, CommandHandler.Arguments args);
}
