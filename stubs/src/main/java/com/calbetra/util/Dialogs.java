/* Stand-in for the maker's dialogs (com.calbetra.util.Dialogs). */
package com.calbetra.util;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class Dialogs {

    private Dialogs() {
    }

    public static void showMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message);
    }
}
