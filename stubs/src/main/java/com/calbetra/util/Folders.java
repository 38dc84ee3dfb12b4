/* Stand-in for the maker's folder lookup (com.calbetra.util.Folders). */
package com.calbetra.util;

import com.calbetra.launch.CommandLine;

import java.io.File;

public final class Folders {

    private Folders() {
    }

    /** The folder of "-prefs DIR", else ".calbetra" in the user's home; made when missing. */
    public static File getPreferencesFolder() {
        String option = CommandLine.getOption("prefs");
        File folder = option != null ? new File(option) : new File(System.getProperty("user.home"), ".calbetra");
        folder.mkdirs();
        return folder;
    }

    /** The working folder. */
    public static File getLocalFolder() {
        return new File(System.getProperty("user.dir"));
    }
}
