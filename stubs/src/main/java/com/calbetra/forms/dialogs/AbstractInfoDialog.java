/* Stand-in for the maker's info panel (com.calbetra.forms.dialogs.AbstractInfoDialog): holds the content it creates. */
package com.calbetra.forms.dialogs;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractInfoDialog<T extends JComponent> extends JPanel {

    private static final long serialVersionUID = 1L;

    protected AbstractInfoDialog() {
        super(new BorderLayout());
        add(createContent(), BorderLayout.CENTER);
    }

    protected abstract T createContent();
}
