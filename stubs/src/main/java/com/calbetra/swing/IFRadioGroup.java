/* Stand-in for the maker's radio group (com.calbetra.swing.IFRadioGroup): a panel grouping the radios added to it. */
package com.calbetra.swing;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class IFRadioGroup extends IFPanel {

    private static final long serialVersionUID = 1L;

    private final ButtonGroup group = new ButtonGroup();
    private final List<JRadioButton> radios = new ArrayList<JRadioButton>();

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof JRadioButton) {
            group.add((JRadioButton) comp);
            radios.add((JRadioButton) comp);
        }
        super.addImpl(comp, constraints, index);
    }

    /** Index of the selected radio, in the order added, or -1. */
    public int getSelectedIndex() {
        for (int i = 0; i < radios.size(); i++) {
            if (radios.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedIndex(int index) {
        radios.get(index).setSelected(true);
    }
}
