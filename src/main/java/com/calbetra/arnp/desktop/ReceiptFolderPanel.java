/*
 * Settings page with a checkbox bound to the boolean preference "receiptFolder" and a multiline
 * explanation beneath it. loadSettings sets the checkbox from the stored value and saveSettings
 * writes its state back; the Fact argument is not used.
 */
package com.calbetra.arnp.desktop;

import com.calbetra.core.IFDefaultApplication;
import com.calbetra.fk.api.model.Fact;
import com.calbetra.preferences.AppPreferences;
import com.calbetra.swing.IFCheckBox;
import com.calbetra.swing.IFLabel;
import com.calbetra.swing.SettingsPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class ReceiptFolderPanel extends SettingsPanel {

	private static final long serialVersionUID = 1L;
	private static final String receiptFolderKey = "receiptFolder";
	private static final String receiptFolderTextKey = "prefs.etaxes.receiptfolder";
	private static final String explanationTextKey = "prefs.etaxes.explanation";

	private IFCheckBox receiptFolderCheckBox;
	private IFLabel explanationLabel;

	public ReceiptFolderPanel() {
		super();
		initComponents();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initComponents() {

		// Two rows in one column. The explanation row has weighty 1.0 and so takes the spare
		// height, keeping both components at the top.
		this.setLayout(new GridBagLayout());
		int row = 0;

		GridBagConstraints gbc = null;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.insets = new Insets(8, 8, 0, 0);
		add(getReceiptFolderCheckBox(), gbc);

		row++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		// A left inset of 28, against 8 for the checkbox, sets the explanation in from the
		// checkbox.
		gbc.insets = new Insets(0, 28, 0, 12);
		add(getExplanationLabel(), gbc);
	}

	private IFCheckBox getReceiptFolderCheckBox() {
		if (receiptFolderCheckBox == null) {
			receiptFolderCheckBox = new IFCheckBox();
			receiptFolderCheckBox.setText(DesktopMessages.getString(receiptFolderTextKey));
		}
		return receiptFolderCheckBox;
	}

	private IFLabel getExplanationLabel() {
		if (explanationLabel == null) {
			explanationLabel = new IFLabel();
			explanationLabel.setMultiline(true);
			explanationLabel.setText(DesktopMessages.getString(explanationTextKey, TaxApplication.TAX_YEAR));
		}
		return explanationLabel;
	}

	public void loadSettings(Fact fact) {
		AppPreferences prefs = IFDefaultApplication.getInstance().getPreferences();
		// A missing preference yields false, leaving the checkbox unticked.
		getReceiptFolderCheckBox().setSelected(prefs.getBoolean(receiptFolderKey, false));
	}

	public void saveSettings() {
		// Stores the current checkbox state under the same key loadSettings reads.
		IFDefaultApplication.getInstance().getPreferences().putBoolean(receiptFolderKey, getReceiptFolderCheckBox().isSelected());
	}
}
