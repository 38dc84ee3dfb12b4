/* Stand-in for the maker's check box (com.calbetra.swing.IFCheckBox). */
package com.calbetra.swing;

import javax.swing.JCheckBox;

public class IFCheckBox extends JCheckBox {

    private static final long serialVersionUID = 1L;
}
