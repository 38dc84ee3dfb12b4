/* Stand-in for the maker's fonts (com.calbetra.util.Fonts). */
package com.calbetra.util;

import java.awt.Font;

import javax.swing.UIManager;

public final class Fonts {

    private Fonts() {
    }

    /** The label font, bold and two points larger. */
    public static Font getTitleFont() {
        Font font = UIManager.getFont("Label.font");
        return font.deriveFont(Font.BOLD, font.getSize2D() + 2);
    }
}
