/*
 * Stand-in for the maker's empty-form view (com.calbetra.forms.swing.EmptyFormView): what a form
 * shows before it holds data, with Create, Import, Copy and Paste.
 */
package com.calbetra.forms.swing;

import com.calbetra.core.ActionSupport;
import com.calbetra.forms.action.ActionHandler;
import com.calbetra.i18n.Messages;
import com.calbetra.util.Dialogs;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class EmptyFormView extends JPanel implements ActionHandler {

    private static final long serialVersionUID = 1L;

    private JButton createButton;
    private JButton importButton;
    private JButton copyButton;
    private JButton pasteButton;

    public EmptyFormView() {
        super(new FlowLayout(FlowLayout.LEFT));
        layoutButtons();
    }

    protected void layoutButtons() {
        add(getCreateButton());
        add(getImportButton());
        add(getCopyButton());
        add(getPasteButton());
    }

    public JButton getCreateButton() {
        if (createButton == null) {
            createButton = createButton("CREATE");
        }
        return createButton;
    }

    public JButton getImportButton() {
        if (importButton == null) {
            importButton = createButton("IMPORT");
        }
        return importButton;
    }

    public JButton getCopyButton() {
        if (copyButton == null) {
            copyButton = createButton("COPY");
        }
        return copyButton;
    }

    public JButton getPasteButton() {
        if (pasteButton == null) {
            pasteButton = createButton("PASTE");
        }
        return pasteButton;
    }

    private JButton createButton(String command) {
        JButton button = new JButton(Messages.getString("emptyform." + command));
        button.setActionCommand(command);
        button.addActionListener(e -> handleAction((Component) e.getSource(), e.getActionCommand(), null));
        return button;
    }

    /** OPEN_DIALOG opens the dialog named by the parameter "dialogId"; the other commands are not modelled. */
    @Override
    public void handleAction(Component source, String actionCommand, ActionSupport.Parameters parameters) {
        if ("OPEN_DIALOG".equals(actionCommand)) {
            String dialogId = parameters == null ? null : (String) parameters.get("dialogId");
            JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this),
                    Messages.getString("emptyform.dialog.title", dialogId), Dialog.ModalityType.MODELESS);
            dialog.setName(dialogId);
            dialog.add(new JLabel(Messages.getString("emptyform.dialog.text", dialogId)));
            dialog.pack();
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        } else {
            Dialogs.showMessage(source, Messages.getString("emptyform.notmodelled", actionCommand));
        }
    }
}
