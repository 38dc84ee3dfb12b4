/* Stand-in for the maker's frame (com.calbetra.swing.IFFrame): a window that turns actions into commands. */
package com.calbetra.swing;

import com.calbetra.core.ActionCommand;
import com.calbetra.core.CommandHandler;
import com.calbetra.core.IDesktopApplication;
import com.calbetra.core.IFDefaultApplication;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenuBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IFFrame extends ApplicationFrame implements ActionListener, CommandHandler {

    private static final long serialVersionUID = 1L;

    public IFFrame() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                quit();
            }
        });
    }

    /** Takes the menu bar the window support made for this frame. */
    public void install(JMenuBar menuBar) {
        setJMenuBar(menuBar);
    }

    /** The command found for the action acts; otherwise handleCommand takes it. */
    @Override
    public void actionPerformed(ActionEvent e) {
        Component source = e.getSource() instanceof Component ? (Component) e.getSource() : this;
        ActionCommand command = findCommand(e.getActionCommand());
        if (command == null || !command.dispatch(this, source, e.getActionCommand(), null)) {
            handleCommand(source, e.getActionCommand(), null);
        }
    }

    @Override
    public ActionCommand findCommand(String command) {
        return null;
    }

    /** Hands the command to the application. */
    @Override
    public void handleCommand(Component source, String command, CommandHandler.Arguments args) {
        getApplication().executeCommand(this, command, args);
    }

    /** Called when the window is closed. */
    public void quit() {
        dispose();
    }

    public IDesktopApplication getApplication() {
        return IFDefaultApplication.getApplication();
    }

    public Logger getLogger() {
        return LoggerFactory.getLogger(getClass());
    }

    public void centerOnScreen() {
        setLocationRelativeTo(null);
    }
}
