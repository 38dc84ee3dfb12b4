/*
 * Builds a small information dialog: a wrapped text pane inside an AbstractInfoDialog panel, with
 * an OK button below it. The constructor builds the content through lazy getters and packs the
 * window to its preferred size. Only then does it center the window on the owner, so centering
 * uses the final size.
 */
package com.calbetra.arnp.desktop;

import com.calbetra.i18n.Messages;
import com.calbetra.forms.dialogs.AbstractInfoDialog;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.IFButton;
import com.calbetra.swing.InfoTextPane;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class PrerecordingInfoDialog extends IFDialog{

    private static final long serialVersionUID = 1L;
    
    private static final String TEXT_KEY = "prerecording.info.text";
    private static final String OK_BUTTON_TEXT_KEY = "prerecording.info.ok.button.text";
    private JPanel contentPanel;
    private AbstractInfoDialog<InfoTextPane> infoDialog;
    private InfoTextPane infoText;
    private IFButton okButton;
    
    /**
     * Show a dialog with information about prerecording.
     */
    public PrerecordingInfoDialog(Frame owner) {
        super(owner);
        initDialog();
        centerOn(owner);
    }
    
    /**
     * Initialize the dialog.
     */
    private void initDialog(){
        // Closing the window disposes it instead of hiding it. The title comes from the shared
        // Messages bundle for the dialog's locale, not from DesktopMessages.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(Messages.getString(getLocale(), "problemlist.info.tooltip"));
        
        setContentPane(getContentPanel());
        
        pack();
    }

    private JPanel getContentPanel(){
        if(contentPanel == null){
            contentPanel = new JPanel(new GridBagLayout());
            GridBagConstraints c;
            
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            // The info block stretches horizontally with weight 1 and gets a 12 px margin on every
            // side.
            c.insets = new Insets(12, 12, 12, 12);
            contentPanel.add(getInfoDialog(),c);

            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 1;    
            // The top inset is zero because the block above already leaves 12 px below itself.
            // With no fill and the default anchor, the button sits centered.
            c.insets = new Insets(0, 12, 12, 12);
            contentPanel.add(getOkButton(),c);
        }
        return contentPanel;
    }
    
    private AbstractInfoDialog<InfoTextPane> getInfoDialog() {
        if (infoDialog == null) {
            // The anonymous subclass hands the lazily built info text pane to AbstractInfoDialog
            // through createContent.
            infoDialog = new AbstractInfoDialog<InfoTextPane>(){
                private static final long serialVersionUID = 1L;

                @Override
                protected InfoTextPane createContent(){
                    return getInfoText();
                }
            }; 
        }
        return infoDialog;
    }
    
    private InfoTextPane getInfoText() {
        if (infoText == null) {
            infoText = new InfoTextPane();
            infoText.setWrapText(true);
            infoText.setText(DesktopMessages.getString(TEXT_KEY));
        }
        return infoText;
    }
    
    private IFButton getOkButton() {
        if (okButton == null) {
            okButton = new IFButton();
            okButton.setIconVisible(false);
            okButton.setButtonText(DesktopMessages.getString(OK_BUTTON_TEXT_KEY));
            okButton.setActionCommand("OK");
            // The dialog itself is registered to receive the button's OK action command.
            okButton.addActionListener(this);
        }
        return okButton;
    }
    
}
