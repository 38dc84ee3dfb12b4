/* Stand-in for the maker's radio button (com.calbetra.swing.IFRadioButton). */
package com.calbetra.swing;

import javax.swing.JRadioButton;

public class IFRadioButton extends JRadioButton {

    private static final long serialVersionUID = 1L;
}
