/* Stand-in for the maker's application frame (com.calbetra.swing.ApplicationFrame). */
package com.calbetra.swing;

import javax.swing.JFrame;

public class ApplicationFrame extends JFrame {

    private static final long serialVersionUID = 1L;
}
