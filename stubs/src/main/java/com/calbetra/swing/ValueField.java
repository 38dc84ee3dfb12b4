/* Stand-in for the maker's value field (com.calbetra.swing.ValueField): a text field whose empty value is null. */
package com.calbetra.swing;

import javax.swing.JTextField;

public class ValueField extends JTextField {

    private static final long serialVersionUID = 1L;

    public Object getValue() {
        String text = getText();
        return text.isEmpty() ? null : text;
    }

    public void setValue(Object value) {
        setText(value == null ? "" : value.toString());
    }
}
