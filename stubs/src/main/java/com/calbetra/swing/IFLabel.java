/* Stand-in for the maker's label (com.calbetra.swing.IFLabel). */
package com.calbetra.swing;

import javax.swing.JLabel;

public class IFLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private boolean multiline;

    public IFLabel() {
        super();
    }

    public IFLabel(String text) {
        super(text);
    }

    /** A multi-line label breaks its text at line ends and wraps it. */
    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
        setText(getText());
    }

    @Override
    public void setText(String text) {
        super.setText(multiline && text != null && !text.startsWith("<html>")
                ? "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>" : text);
    }
}
