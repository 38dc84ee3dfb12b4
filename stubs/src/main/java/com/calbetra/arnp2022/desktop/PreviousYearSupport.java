/* Stand-in for the previous edition's support class (arnp2022), which cannot be had: names its preferences file. */
package com.calbetra.arnp2022.desktop;

import com.calbetra.util.Folders;

import java.io.File;

public class PreviousYearSupport {

    /** The 2022 edition's preferences file in the shared preferences folder. */
    public File getPreferencesFile() {
        return new File(Folders.getPreferencesFolder(), "arnp2022.properties");
    }
}
