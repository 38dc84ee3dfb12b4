/* Stand-in for the maker's button (com.calbetra.swing.IFButton). */
package com.calbetra.swing;

import javax.swing.Icon;
import javax.swing.JButton;

public class IFButton extends JButton {

    private static final long serialVersionUID = 1L;

    private boolean iconVisible = true;

    public IFButton() {
        super();
    }

    /** The macOS look's button type; kept as a client property for that look. */
    public void setMacOSButtonType(int type) {
        putClientProperty("JButton.buttonType", type);
    }

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
        repaint();
    }

    @Override
    public Icon getIcon() {
        return iconVisible ? super.getIcon() : null;
    }

    public void setButtonText(String text) {
        setText(text);
    }
}
