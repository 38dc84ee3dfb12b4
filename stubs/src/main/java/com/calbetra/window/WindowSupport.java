/* Stand-in for the maker's window support (com.calbetra.window.WindowSupport): the menu bar of a frame. */
package com.calbetra.window;

import com.calbetra.i18n.Messages;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class WindowSupport {

    private static final WindowSupport INSTANCE = new WindowSupport();

    public static WindowSupport getInstance() {
        return INSTANCE;
    }

    /** A menu with Einstellungen, Info and Beenden, whose commands go to the frame. */
    public JMenuBar createFor(ActionListener frame) {
        JMenu menu = new JMenu(Messages.getString("menu.title"));
        for (String command : new String[] { "PREFERENCES", "ABOUT", "QUIT" }) {
            JMenuItem item = new JMenuItem(Messages.getString("menu." + command));
            item.setActionCommand(command);
            item.addActionListener(frame);
            menu.add(item);
        }
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        return bar;
    }
}
