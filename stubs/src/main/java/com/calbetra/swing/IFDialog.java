/*
 * Stand-in for the maker's dialog (com.calbetra.swing.IFDialog): modal; loads its settings before
 * it shows and saves them when it is confirmed (command "OK") or closed.
 */
package com.calbetra.swing;

import com.calbetra.core.ActionHandler;
import com.calbetra.core.CommandAction;
import com.calbetra.fk.api.context.DialogContext;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class IFDialog extends JDialog implements ActionListener, ActionHandler {

    private static final long serialVersionUID = 1L;

    private boolean confirmed;

    public IFDialog() {
        this(null);
    }

    public IFDialog(Frame owner) {
        super(owner, true);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                saveSettings();
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            loadSettings(new DialogContext());
        }
        super.setVisible(visible);
    }

    /** The action found for the command acts; otherwise handleAction takes it. */
    @Override
    public void actionPerformed(ActionEvent e) {
        Component source = e.getSource() instanceof Component ? (Component) e.getSource() : this;
        CommandAction action = findAction(e.getActionCommand());
        if (action == null || !action.dispatch(this, source, e.getActionCommand(), null)) {
            handleAction(source, e.getActionCommand(), null);
        }
    }

    @Override
    public CommandAction findAction(String command) {
        return null;
    }

    /** "OK" confirms, saves and closes; "CANCEL" closes. */
    @Override
    public void handleAction(Component source, String command, ActionHandler.Message message) {
        if ("OK".equals(command)) {
            confirmed = true;
            saveSettings();
            dispose();
        } else if ("CANCEL".equals(command)) {
            dispose();
        }
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void loadSettings(DialogContext context) {
    }

    public void saveSettings() {
    }

    /** Where the dialog goes: over its owner. */
    public Component getPlacement() {
        return getOwner();
    }

    public void applyPlacement(Component placement) {
        setLocationRelativeTo(placement);
    }

    public void positionRelativeTo(Component component) {
        setLocationRelativeTo(component);
    }

    public void centerOn(Component component) {
        setLocationRelativeTo(component);
    }
}
