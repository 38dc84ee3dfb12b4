/* Stand-in for the maker's panel (com.calbetra.swing.IFPanel). */
package com.calbetra.swing;

import javax.swing.JPanel;

public class IFPanel extends JPanel {

    private static final long serialVersionUID = 1L;
}
