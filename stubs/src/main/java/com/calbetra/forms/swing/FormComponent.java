/* Stand-in for the maker's form component (com.calbetra.forms.swing.FormComponent): one form of a case. */
package com.calbetra.forms.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class FormComponent extends JPanel {

    private static final long serialVersionUID = 1L;

    private final String id;

    public FormComponent(String id, Component content) {
        super(new BorderLayout());
        this.id = id;
        setName(id);
        add(content, BorderLayout.NORTH);
    }

    public String getId() {
        return id;
    }
}
