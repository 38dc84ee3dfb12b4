/* Stand-in for the maker's info text pane (com.calbetra.swing.InfoTextPane): read-only text. */
package com.calbetra.swing;

import java.awt.Dimension;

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

    /** Wrapping text is laid out 420 pixels wide; otherwise lines keep their length. */
    @Override
    public Dimension getPreferredSize() {
        if (!wrapText) {
            return super.getPreferredSize();
        }
        setSize(420, Short.MAX_VALUE);
        return new Dimension(420, super.getPreferredSize().height);
    }
}
