/* Stand-in for the maker's info text pane (com.calbetra.swing.InfoTextPane): read-only text. */
package com.calbetra.swing;

import javax.swing.JTextPane;

public class InfoTextPane extends JTextPane {

    private static final long serialVersionUID = 1L;

    private boolean wrapText;

    public InfoTextPane() {
        setEditable(false);
        setOpaque(false);
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    /** Wrapping text takes the width it is given; otherwise lines keep their length. */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        return wrapText || super.getScrollableTracksViewportWidth();
    }
}
