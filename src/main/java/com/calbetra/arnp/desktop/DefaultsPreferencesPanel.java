/*
 * Preferences page where the user edits default contact data for inquiries (official name, first
 * name, private and business phone, email) and one receipt print option. Private getters build
 * each component lazily, so initLayout, readFromPreferences and saveToPreferences all work on the
 * same instances. readFromPreferences copies stored values from the application-wide Preferences
 * into the components. saveToPreferences writes them back under the same keys, so a save touches
 * exactly the keys a read loads.
 */
package com.calbetra.arnp.desktop;

import com.calbetra.util.Fonts;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.swing.PreferencesPanel;
import com.calbetra.swing.ValueField;
import com.calbetra.swing.IFCheckBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class DefaultsPreferencesPanel extends PreferencesPanel {
    
    private static final long serialVersionUID = -1784316825145302237L;
    
    /* Preferences keys for the storage */
    private static final String INQUIRIES_OFFICIAL_NAME_KEY = "personData_inquiriesToOfficialName";
    private static final String INQUIRIES_FIRST_NAME_KEY = "personData_inquiriesToFirstName";
    private static final String INQUIRIES_PRIVATE_PHONE_KEY = "personData_inquiriesToPhoneNumberPrivate";
    private static final String INQUIRIES_BUSINESS_PHONE_KEY = "personData_inquiriesToPhoneNumberBusiness";
    private static final String INQUIRIES_EMAIL_KEY = "personData_inquiriesToEMail";
    /**
     * Public because TaxApplication.PREF_TO_COPY refers to it; the receipt check box's selected
     * state is stored under this key. The four other inquiry keys above are repeated as string
     * literals in PREF_TO_COPY, so renaming one means changing both places.
     */
    public static final String DISABLE_VOUCHERS_FORM_PROPERTY = "isVouchersFormDisabled";
    
    /* Message keys */
    private static final String STANDARD_VALUES_KEY = "prefs.defaults.standardvalues";
    /**
     * Like the title key above, every message key here is resolved through
     * DesktopMessages.getString together with TaxApplication.TAX_YEAR when its component is first
     * created.
     */
    private static final String ANSWER_TO_KEY = "prefs.defaults.answerto";
    private static final String SURNAME_KEY = "prefs.defaults.surname";
    private static final String NAME_KEY = "prefs.defaults.name";
    private static final String PRIVATE_PHONE_KEY = "prefs.defaults.privatephone";
    private static final String WORK_PHONE_KEY = "prefs.defaults.workphone";
    private static final String EMAIL_KEY = "prefs.defaults.email";
    private static final String PRINT_SETTINGS_KEY = "prefs.defaults.printsettings";
    private static final String RECEIPT_KEY = "prefs.defaults.receipt";
    
    /**
     * Each component field stays null until its getter first runs; from then on the getter returns
     * that same instance.
     */
    private JLabel standardValuesLabel;
    private JPanel personDataPanel;
    private JLabel answerToLabel;
    private JLabel surnameLabel;
    private ValueField officialNameField;
    private JLabel nameLabel;
    private ValueField firstNameField;
    private JLabel privatePhoneLabel;
    private ValueField privatePhoneField;
    private JLabel workPhoneLabel;
    private ValueField businessPhoneField;
    private JLabel emailLabel;
    private ValueField emailField;
    private JPanel printPanel;
    private JLabel printSettingsLabel;
    private IFCheckBox receiptCheckBox;
    
    /* layout constants */
    private static final Border PANEL_BORDER = BorderFactory.createEmptyBorder(8, 8, 8, 8);
    /**
     * The insets add spacing below and to the right. ROW_INSETS leaves 4 px under a heading and
     * SECTION_INSETS leaves 8 px under the person data block. FIELD_INSETS leaves 2 px below and 4
     * px before the next column, and LAST_FIELD_INSETS drops that right gap for the rightmost
     * column.
     */
    private static final Insets ROW_INSETS = new Insets(0, 0, 4, 0);
    private static final Insets SECTION_INSETS = new Insets(0, 0, 8, 0);
    private static final Insets FIELD_INSETS = new Insets(0, 0, 2, 4);
    private static final Insets LAST_FIELD_INSETS = new Insets(0, 0, 2, 0);
    /**
     * Used only for the email label; its row is the last of the block, so it has no gap below.
     */
    private static final Insets LABEL_INSETS = new Insets(0, 0, 0, 4);
    /**
     * Column counts set the fields' preferred widths. The email field gets 45 because it spans
     * three grid columns, while the other fields share their rows in pairs.
     */
    private static final int FIELD_COLUMNS = 20;
    private static final int WIDE_FIELD_COLUMNS = 45;
    
    
    public DefaultsPreferencesPanel() {
        initLayout();
    }
    
    /** 
     * Init layout.
     */
    private void initLayout() {
        GridBagLayout panelLayout = new GridBagLayout();
        // A single column with weight 1 lets rows that use HORIZONTAL fill stretch to the full
        // panel width.
        panelLayout.columnWeights = new double[] { 1d };
        setLayout(panelLayout);
        setBorder(PANEL_BORDER);
        
        int row = 0;
        GridBagConstraints c;
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.anchor = GridBagConstraints.LINE_START;
        c.insets = ROW_INSETS;
        add(getStandardValuesLabel(), c);
        ++row;
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        // HORIZONTAL fill makes the person data block as wide as the panel, so its weighted field
        // columns can grow.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = SECTION_INSETS;
        add(getPersonDataPanel(), c);
        ++row;
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        // As the only row with vertical weight, the print section takes all extra height.
        // Anchoring it at FIRST_LINE_START keeps its content at the top, so the rows above stay
        // packed together.
        c.weighty = 1;
        add(getPrintPanel(), c);
    }
    
    /** Get default values label. */
    private JLabel getStandardValuesLabel() {
        if (standardValuesLabel == null) {
            standardValuesLabel = new JLabel(DesktopMessages.getString(STANDARD_VALUES_KEY, TaxApplication.TAX_YEAR));
            standardValuesLabel.setFont(Fonts.getTitleFont());
        }
        return standardValuesLabel;
    }
    
    /**  Get person data panel. */
    private JPanel getPersonDataPanel() {
        if (personDataPanel == null) {
            GridBagLayout layout = new GridBagLayout();
            // Columns 0 and 2 hold labels at their preferred width (weight 0). Columns 1 and 3
            // hold fields and split any extra width 0.5 each, so both field columns grow by the
            // same amount.
            layout.columnWeights = new double[] { 0.0, 0.5, 0.0, 0.5 };
            personDataPanel = new JPanel(layout);
            
            int row = 0;
            GridBagConstraints c;
            
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            // Spanning all four columns puts the caption above both label and field pairs.
            c.gridwidth = 4;
            c.insets = LAST_FIELD_INSETS;
            personDataPanel.add(getAnswerToLabel(), c);
            ++row;
            
            // Row 1 pairs the surname label with the official name field, and the name label with
            // the first name field.
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            c.insets = FIELD_INSETS;
            personDataPanel.add(getSurnameLabel(), c);
            
            c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = FIELD_INSETS;
            personDataPanel.add(getOfficialNameField(), c);
            
            c = new GridBagConstraints();
            c.gridx = 2;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            c.insets = FIELD_INSETS;
            personDataPanel.add(getNameLabel(), c);
            
            c = new GridBagConstraints();
            c.gridx = 3;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = LAST_FIELD_INSETS;
            personDataPanel.add(getFirstNameField(), c);
            ++row;
            
            // Row 2 pairs the private phone label and field, then the work phone label with the
            // business phone field.
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            c.insets = FIELD_INSETS;
            personDataPanel.add(getPrivatePhoneLabel(), c);
            
            c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = FIELD_INSETS;
            personDataPanel.add(getPrivatePhoneField(), c);
            
            c = new GridBagConstraints();
            c.gridx = 2;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            c.insets = FIELD_INSETS;
            personDataPanel.add(getWorkPhoneLabel(), c);
            
            c = new GridBagConstraints();
            c.gridx = 3;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = LAST_FIELD_INSETS;
            personDataPanel.add(getBusinessPhoneField(), c);
            ++row;
            
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            c.insets = LABEL_INSETS;
            personDataPanel.add(getEmailLabel(), c);
            
            c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            // Spanning columns 1 to 3 gives the email field the width of both field columns plus
            // the second label column. It uses default insets, so it has no gap around it.
            c.gridwidth = 3;
            c.fill = GridBagConstraints.HORIZONTAL;
            personDataPanel.add(getEmailField(), c);
        }
        return personDataPanel;
    }
    
    /** Get answer to label. */
    private JLabel getAnswerToLabel() {
        if (answerToLabel == null) {
            answerToLabel = new JLabel(DesktopMessages.getString(ANSWER_TO_KEY, TaxApplication.TAX_YEAR));
        }
        return answerToLabel;
    }
    
    /** Get surname label. */
    private JLabel getSurnameLabel() {
        if (surnameLabel == null) {
            surnameLabel = new JLabel(DesktopMessages.getString(SURNAME_KEY, TaxApplication.TAX_YEAR));
        }
        return surnameLabel;
    }
    
    /** Get official name field. */
    private ValueField getOfficialNameField() {
        if (officialNameField == null) {
            officialNameField = new ValueField();
            // All four paired fields use FIELD_COLUMNS, so their preferred widths match and the
            // equal 0.5 weights keep both field columns even.
            officialNameField.setColumns(FIELD_COLUMNS);
        }
        return officialNameField;
    }

    /** Get first name label. */
    private JLabel getNameLabel() {
        if (nameLabel == null) {
            nameLabel = new JLabel(DesktopMessages.getString(NAME_KEY, TaxApplication.TAX_YEAR));
        }
        return nameLabel;
    }

    /** Get first name field. */
    private ValueField getFirstNameField() {
        if (firstNameField == null) {
            firstNameField = new ValueField();
            firstNameField.setColumns(FIELD_COLUMNS);
        }
        return firstNameField;
    }

    /** Get private phone label. */
    private JLabel getPrivatePhoneLabel() {
        if (privatePhoneLabel == null) {
            privatePhoneLabel = new JLabel(DesktopMessages.getString(PRIVATE_PHONE_KEY, TaxApplication.TAX_YEAR));
        }
        return privatePhoneLabel;
    }

    /** Get private phone field. */
    private ValueField getPrivatePhoneField() {
        if (privatePhoneField == null) {
            privatePhoneField = new ValueField();
            privatePhoneField.setColumns(FIELD_COLUMNS);
        }
        return privatePhoneField;
    }
    
    /** Get work phone label. */
    private JLabel getWorkPhoneLabel() {
        if (workPhoneLabel == null) {
            workPhoneLabel = new JLabel(DesktopMessages.getString(WORK_PHONE_KEY, TaxApplication.TAX_YEAR));
        }
        return workPhoneLabel;
    }

    /** Get business phone field. */
    private ValueField getBusinessPhoneField() {
        if (businessPhoneField == null) {
            businessPhoneField = new ValueField();
            businessPhoneField.setColumns(FIELD_COLUMNS);
        }
        return businessPhoneField;
    }
    
    /** Get email label. */
    private JLabel getEmailLabel() {
        if (emailLabel == null) {
            emailLabel = new JLabel(DesktopMessages.getString(EMAIL_KEY, TaxApplication.TAX_YEAR));
        }
        return emailLabel;
    }

    /** Get email field. */
    private ValueField getEmailField() {
        if (emailField == null) {
            emailField = new ValueField();
            emailField.setColumns(WIDE_FIELD_COLUMNS);
        }
        return emailField;
    }

    /** Get print panel. */
    private JPanel getPrintPanel() {
        if (printPanel == null) {
            // Default column weights keep the heading and the check box at their preferred size,
            // held at the left edge by LINE_START.
            printPanel = new JPanel(new GridBagLayout());
            
            int row = 0;
            GridBagConstraints c;
            
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            c.insets = ROW_INSETS;
            printPanel.add(getPrintSettingsLabel(), c);
            ++row;
            
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = row;
            c.anchor = GridBagConstraints.LINE_START;
            printPanel.add(getReceiptCheckBox(), c);
        }
        return printPanel;
    }
    
    /** Get print settings label. */
    private JLabel getPrintSettingsLabel() {
        if (printSettingsLabel == null) {
            printSettingsLabel = new JLabel(DesktopMessages.getString(PRINT_SETTINGS_KEY, TaxApplication.TAX_YEAR));
            printSettingsLabel.setFont(Fonts.getTitleFont());
        }
        return printSettingsLabel;
    }
    
    /** Get print receipt check box. */
    private IFCheckBox getReceiptCheckBox() {
        if (receiptCheckBox == null) {
            receiptCheckBox = new IFCheckBox();
            // Its selected state is the value that readFromPreferences and saveToPreferences
            // exchange under DISABLE_VOUCHERS_FORM_PROPERTY.
            receiptCheckBox.setText(DesktopMessages.getString(RECEIPT_KEY, TaxApplication.TAX_YEAR));
        }
        return receiptCheckBox;
    }
    
    
    /**
     * Reads from the Preferences of IFDefaultApplication, not from the given context. A missing
     * string key yields null, which goes to the field as is; a missing flag leaves the check box
     * cleared through the false default. The constructor has already built every component, so
     * these getters return existing instances.
     */
    public void readFromPreferences(com.calbetra.fk.api.context.PreferencesContext c) {
        com.calbetra.preferences.Preferences prefs = IFDefaultApplication.getInstance().getPreferences();
        
        getOfficialNameField().setValue(prefs.getString(INQUIRIES_OFFICIAL_NAME_KEY, null));
        getFirstNameField().setValue(prefs.getString(INQUIRIES_FIRST_NAME_KEY, null));
        getBusinessPhoneField().setValue(prefs.getString(INQUIRIES_BUSINESS_PHONE_KEY, null));
        getPrivatePhoneField().setValue(prefs.getString(INQUIRIES_PRIVATE_PHONE_KEY, null));
        getEmailField().setValue(prefs.getString(INQUIRIES_EMAIL_KEY, null));
        getReceiptCheckBox().setSelected(prefs.getBoolean(DISABLE_VOUCHERS_FORM_PROPERTY, false)); 
    }
    
    /**
     * Writes every value back under the keys readFromPreferences uses. Each field value is cast to
     * String, so every field must hold a String or null here. Any other type throws
     * ClassCastException before the remaining keys are written.
     */
    public void saveToPreferences() {
        com.calbetra.preferences.Preferences prefs = IFDefaultApplication.getInstance().getPreferences();
        
        prefs.putString(INQUIRIES_OFFICIAL_NAME_KEY, (String) getOfficialNameField().getValue());
        prefs.putString(INQUIRIES_FIRST_NAME_KEY, (String) getFirstNameField().getValue());
        prefs.putString(INQUIRIES_BUSINESS_PHONE_KEY, (String) getBusinessPhoneField().getValue());
        prefs.putString(INQUIRIES_PRIVATE_PHONE_KEY, (String) getPrivatePhoneField().getValue());
        prefs.putString(INQUIRIES_EMAIL_KEY, (String) getEmailField().getValue());
        prefs.putBoolean(DISABLE_VOUCHERS_FORM_PROPERTY, getReceiptCheckBox().isSelected());  
    }

}
