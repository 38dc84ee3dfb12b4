package com.calbetra.arnp.desktop;

import com.calbetra.core.IDesktopApplication;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.swing.SystemPropertiesPanel;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.IFPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * This is the dialog for the about box.
 */
public class About extends IFDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Every component field stays null until its getter runs, so the rest of the class reaches
	 * components only through the getters, never through the fields directly.
	 */
	private IFPanel blankPanel = null;
	private JLabel versionLabel = null;
	private JLabel jreLabel = null;
	private JLabel cantonLogoLabel = null;
	private JLabel cantonCopyrightLabel = null;
	private JLabel cantonNameLabel = null;
	private JLabel streetLabel = null;
	private JLabel zipCityLabel = null;
	private JLabel phoneLabel = null;
	private JLabel faxLabel = null;
	private JLabel webLabel = null;
	private JLabel rightsLabel = null;
	private JLabel ifLogoLabel = null;
	private JLabel ifCopyrightLabel = null;
	private JLabel ifNameLabel = null;
	private JLabel websiteLabel = null;
	private JPanel infoPanel = null;
	private JPanel mainPanel = null;
	private JPanel cantonPanel = null;
	private JPanel footerPanel = null;
	private JPanel ifPanel = null;
	private JTabbedPane tabbedPane = null;
	private JTextArea disclaimerArea = null;
	private JTextArea usageArea = null;
	
	/**
	 * This is the default constructor
	 */
	public About() {
		// The dialog is fully built and configured before the constructor returns, so callers only
		// need to show it.
		super();
		initializeDialog();
	}

	/**
	 * @param owner The parent frame.
	 */
	public About(Frame owner) {
		super(owner);
		initializeDialog();
	}

	/**
	 * Initializes the dialog.
	 */
	private void initializeDialog() {
		// Setting the content pane first builds the whole component tree through the lazy getters,
		// so the label setters further down change components that are already laid out.
		this.setContentPane(getMainPanel());
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setTitle("Information");
		// The fixed size and setResizable(false) mean the layout weights below only share out the
		// space left inside 690 by 611 pixels; the size does not follow content length.
		this.setSize(690, 611);
		this.setModal(true);
		this.setResizable(false);
		// The version text comes from the running application object rather than from a constant
		// in this class, so it is filled in at display time.
		IDesktopApplication app = IFDefaultApplication.getApplication();

		getVersionLabel().setText("Version " + app.getVersion());
		// Both text areas are disabled further down so they cannot take focus or be edited, and
		// disabled text is normally drawn greyed out; setting the disabled colour to the system
		// text colour keeps them readable.
		getDisclaimerArea().setDisabledTextColor(SystemColor.textText);
		getUsageArea().setDisabledTextColor(SystemColor.textText);
		// The mrj.version property only exists on some Java runtimes, so a non-null value adds a
		// second version to the label. For example, java.version 1.8.0 with no mrj.version gives
		// "Java-Version: JRE 1.8.0".
		String mrjVersion = System.getProperty("mrj.version");
		if (mrjVersion != null) {
			getJreLabel().setText("Java-Version: JRE " +  System.getProperty("java.version") + "/MRJ " + mrjVersion);
		} else {
			getJreLabel().setText("Java-Version: JRE " + System.getProperty("java.version"));
		}

		// Placement is applied after the size is set, so positioning works with the final
		// dimensions.
		applyPlacement(getPlacement());

		// The description is assembled only after the version and JRE labels have real texts;
		// built earlier, it would contain the "- Version -" and "- JRE -" placeholders. Each piece
		// is joined with a period and a newline, and the last piece has no separator after it.
		StringBuffer desc = new StringBuffer(getVersionLabel().getText());
		desc.append(".\n");
		desc.append(getJreLabel().getText());
		desc.append(".\n");
		desc.append(getDisclaimerArea().getText());
		desc.append(".\n");
		desc.append(getUsageArea().getText());
		desc.append(".\n");
		desc.append(getIfCopyrightLabel().getText());
		desc.append(".\n");
		desc.append(getIfNameLabel().getText());
		
		getAccessibleContext().setAccessibleDescription(desc.toString());
	}

	/**
	 * This method initializes mainPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getMainPanel() {
		// The main panel holds the tab pane in the first row, taking all extra space, and an empty
		// panel in the second row that fills horizontally and spans three columns.
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.BOTH;
			// Columns 0 and 1 hold nothing in the first row, so the tab pane at column 2 still
			// gets the full width in practice. The blank panel in the row below spans all three
			// columns.
			c.gridx = 2;
			c.gridy = 0;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.insets = new java.awt.Insets(12,12,12,12);
			mainPanel.add(getTabbedPane(), c);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.gridwidth = 3;
			gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new java.awt.Insets(4,12,12,12);
			mainPanel.add(getBlankPanel(), gridBagConstraints1);
		}
		return mainPanel;
	}

	/**
	 * This method initializes tabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */    
	private JTabbedPane getTabbedPane() {
		// The first tab's title is built from the application name constant. The second tab gets a
		// new SystemPropertiesPanel that is not kept in a field.
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane.addTab("Info " + TaxApplication.APPLICATION_NAME, null, getInfoPanel(), null);
			tabbedPane.addTab("System Properties", null, new SystemPropertiesPanel(), null);
		}
		return tabbedPane;
	}

	/**
	 * This method initializes infoPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getInfoPanel() {
		// The first row places the version label at the left of column 0 and the JRE label at the
		// right of column 2. Each text area spans all three columns, one per row. The footer is
		// the only child with weights, so it takes all extra height and width.
		if (infoPanel == null) {
			infoPanel = new JPanel();
			infoPanel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new java.awt.Insets(8,8,8,8);
			infoPanel.add(getVersionLabel(), c);
			GridBagConstraints c1 = new GridBagConstraints();
			c1.gridx = 2;
			c1.gridy = 0;
			c1.gridwidth = 1;
			c1.anchor = GridBagConstraints.EAST;
			c1.insets = new java.awt.Insets(8,8,8,8);
			infoPanel.add(getJreLabel(), c1);
			GridBagConstraints c2 = new GridBagConstraints();
			c2.gridx = 0;
			c2.gridy = 1;
			c2.fill = GridBagConstraints.BOTH;
			c2.gridwidth = 3;
			c2.insets = new java.awt.Insets(0,8,8,8);
			infoPanel.add(getDisclaimerArea(), c2);
			GridBagConstraints c3 = new GridBagConstraints();
			c3.gridx = 0;
			c3.gridy = 2;
			c3.fill = GridBagConstraints.BOTH;
			c3.gridwidth = 3;
			c3.insets = new java.awt.Insets(0,8,8,8);
			infoPanel.add(getUsageArea(), c3);
			GridBagConstraints c4 = new GridBagConstraints();
			c4.gridx = 0;
			c4.gridy = 3;
			c4.fill = GridBagConstraints.BOTH;
			c4.gridwidth = 3;
			c4.weightx = 1.0;
			c4.weighty = 1.0;
			c4.insets = new java.awt.Insets(0,8,8,8);
			infoPanel.add(getFooterPanel(), c4);
		}
		return infoPanel;
	}

	/**
	 * This method initializes footerPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getFooterPanel() {
		// Both halves have weightx 1.0, so extra width is split evenly between the two blocks. The
		// NORTH anchor keeps their tops aligned even when one block is taller.
		if (footerPanel == null) {
			footerPanel = new JPanel();
			footerPanel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.NORTH;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			footerPanel.add(getCantonPanel(), c);
			GridBagConstraints c1 = new GridBagConstraints();
			c1.gridx = 1;
			c1.gridy = 0;
			c1.anchor = GridBagConstraints.NORTH;
			c1.weightx = 1.0;
			c1.fill = GridBagConstraints.HORIZONTAL;
			footerPanel.add(getIfPanel(), c1);
		}
		return footerPanel;
	}

	/**
	 * This method initializes cantonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getCantonPanel() {
		if (cantonPanel == null) {
			cantonPanel = new JPanel();
			cantonPanel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;			
			c.insets = new java.awt.Insets(0,0,8,0);
			cantonPanel.add(getCantonLogoLabel(), c);
			GridBagConstraints c1 = new GridBagConstraints();
			c1.gridx = 0;
			c1.gridy = 1;
			cantonPanel.add(getCantonCopyrightLabel(), c1);
			GridBagConstraints c2 = new GridBagConstraints();
			c2.gridx = 0;
			c2.gridy = 2;
			cantonPanel.add(getCantonNameLabel(), c2);
			GridBagConstraints c3 = new GridBagConstraints();
			c3.gridx = 0;
			c3.gridy = 3;
			cantonPanel.add(getStreetLabel(), c3);
			GridBagConstraints c4 = new GridBagConstraints();
			c4.gridx = 0;
			c4.gridy = 4;
			cantonPanel.add(getZipCityLabel(), c4);
			GridBagConstraints c5 = new GridBagConstraints();
			c5.gridx = 0;
			c5.gridy = 5;
			cantonPanel.add(getPhoneLabel(), c5);
			GridBagConstraints c6 = new GridBagConstraints();
			c6.gridx = 0;
			c6.gridy = 6;
			cantonPanel.add(getFaxLabel(), c6);
			GridBagConstraints c7 = new GridBagConstraints();
			c7.gridx = 0;
			c7.gridy = 7;
			cantonPanel.add(getWebLabel(), c7);
			GridBagConstraints c8 = new GridBagConstraints();
			c8.gridx = 0;
			c8.gridy = 8;
			cantonPanel.add(getRightsLabel(), c8);
		}
		return cantonPanel;
	}

	/**
	 * This method initializes ifPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getIfPanel() {
		if (ifPanel == null) {
			ifPanel = new JPanel();
			ifPanel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.insets = new java.awt.Insets(0,0,8,0);
			ifPanel.add(getIfLogoLabel(), c);
			GridBagConstraints c1 = new GridBagConstraints();
			c1.gridx = 0;
			c1.gridy = 1;
			ifPanel.add(getIfCopyrightLabel(), c1);
			GridBagConstraints c2 = new GridBagConstraints();
			c2.gridx = 0;
			c2.gridy = 2;
			ifPanel.add(getIfNameLabel(), c2);
			GridBagConstraints c3 = new GridBagConstraints();
			c3.gridx = 0;
			c3.gridy = 3;
			ifPanel.add(getWebsiteLabel(), c3);
		}
		return ifPanel;
	}

	/**
	 * This method initializes disclaimerArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */    
	private JTextArea getDisclaimerArea() {
		// The text area is made non-editable, disabled and transparent so it looks like a wrapped
		// label on the panel background. Word wrapping breaks lines between words instead of
		// mid-word.
		if (disclaimerArea == null) {
			disclaimerArea = new JTextArea();
			disclaimerArea.setText("Weder der Staat Musterland noch Musterfirma " +
			"GmbH können für Schäden im Zusammenhang mit der Nutzung, Veränderung " +
			"und Weitergabe dieser Software oder Teilen davon haftbar gemacht " +
			"werden. Mit der Nutzung dieser Software erklären Sie sich mit diesen " +
			"Bestimmungen einverstanden.");
			disclaimerArea.setLineWrap(true);
			disclaimerArea.setEditable(false);
			disclaimerArea.setEnabled(false);
			disclaimerArea.setOpaque(false);
			disclaimerArea.setWrapStyleWord(true);
		}
		return disclaimerArea;
	}

	/**
	 * This method initializes usageArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */    
	private JTextArea getUsageArea() {
		// Configured like the disclaimer area: wrapped at word boundaries, read-only, disabled so
		// it cannot take focus, and transparent so the panel background shows through.
		if (usageArea == null) {
			usageArea = new JTextArea();
			usageArea.setText("Diese Software darf kopiert und beliebig oft installiert und " +
			"genutzt werden. Die Source Codes sind Eigentum der Musterfirma " +
			"GmbH. Ohne schriftliche Erlaubnis der Musterfirma GmbH " +
			"darf diese Software nicht verändert und insbesondere nicht " +
			"dekompiliert werden.");
			usageArea.setLineWrap(true);
			usageArea.setEnabled(false);
			usageArea.setEditable(false);
			usageArea.setOpaque(false);
			usageArea.setWrapStyleWord(true);
		}
		return usageArea;
	}
	
	/**
	 * This method initializes blankPanel	
	 * 	
	 * @return com.calbetra.swing.IFPanel	
	 */    
	private IFPanel getBlankPanel() {
		// An IFPanel with no content of its own, used only to fill the bottom row of the main
		// panel.
		if (blankPanel == null) {
			blankPanel = new IFPanel();
		}
		return blankPanel;
	}

	/**
	 * This method initializes versionLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getVersionLabel() {
		if (versionLabel == null) {
			versionLabel = new JLabel();
			// The placeholder is replaced in initializeDialog once the application version is
			// known.
			versionLabel.setText("- Version -");
		}
		return versionLabel;
	}

	/**
	 * This method initializes jreLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getJreLabel() {
		if (jreLabel == null) {
			jreLabel = new JLabel();
			// The placeholder is replaced in initializeDialog with the Java version read from
			// system properties.
			jreLabel.setText("- JRE -");
		}
		return jreLabel;
	}

	/**
	 * This method initializes cantonLogoLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getCantonLogoLabel() {
		if (cantonLogoLabel == null) {
			cantonLogoLabel = new JLabel();
			// The image is looked up by absolute classpath path, so the PNG must be packaged at
			// that location for the icon to appear.
			cantonLogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/canton_logo.png")));
			// The empty text makes the label show only the icon.
			cantonLogoLabel.setText("");
		}
		return cantonLogoLabel;
	}

	/**
	 * This method initializes cantonCopyrightLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getCantonCopyrightLabel() {
		if (cantonCopyrightLabel == null) {
			cantonCopyrightLabel = new JLabel();
			// The year comes from the tax year constant, so this text follows whatever year the
			// application is built for.
			cantonCopyrightLabel.setText("© Copyright " + TaxApplication.TAX_YEAR + " bei");
		}
		return cantonCopyrightLabel;
	}

	/**
	 * This method initializes cantonNameLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getCantonNameLabel() {
		if (cantonNameLabel == null) {
			cantonNameLabel = new JLabel();
			cantonNameLabel.setText("Finanzamt Musterland");
		}
		return cantonNameLabel;
	}

	/**
	 * This method initializes streetLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getStreetLabel() {
		if (streetLabel == null) {
			streetLabel = new JLabel();
			streetLabel.setText("Musterweg 1");
		}
		return streetLabel;
	}

	/**
	 * This method initializes zipCityLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getZipCityLabel() {
		if (zipCityLabel == null) {
			zipCityLabel = new JLabel();
			zipCityLabel.setText("1234 Musterstadt");
		}
		return zipCityLabel;
	}

	/**
	 * This method initializes phoneLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getPhoneLabel() {
		if (phoneLabel == null) {
			phoneLabel = new JLabel();
			phoneLabel.setText("Tel: +00 (0)00 000 00 00");
		}
		return phoneLabel;
	}

	/**
	 * This method initializes faxLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getFaxLabel() {
		if (faxLabel == null) {
			faxLabel = new JLabel();
			faxLabel.setText("Fax: +00 (0)00 000 00 01");
		}
		return faxLabel;
	}

	/**
	 * This method initializes webLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getWebLabel() {
		if (webLabel == null) {
			webLabel = new JLabel();
			webLabel.setText("https://www.finanzamt-musterland.example/");
		}
		return webLabel;
	}

	/**
	 * This method initializes rightsLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getRightsLabel() {
		if (rightsLabel == null) {
			rightsLabel = new JLabel();
			rightsLabel.setText("- alle Rechte vorbehalten -");
		}
		return rightsLabel;
	}

	/**
	 * This method initializes ifLogoLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getIfLogoLabel() {
		if (ifLogoLabel == null) {
			ifLogoLabel = new JLabel();
			// Loaded from the classpath the same way as the other logo, with empty text so only
			// the image shows.
			ifLogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/if_logo.png")));
			ifLogoLabel.setText("");
		}
		return ifLogoLabel;
	}

	/**
	 * This method initializes ifCopyrightLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getIfCopyrightLabel() {
		if (ifCopyrightLabel == null) {
			ifCopyrightLabel = new JLabel();
			ifCopyrightLabel.setText("© Copyright " + TaxApplication.TAX_YEAR +" bei");
		}
		return ifCopyrightLabel;
	}

	/**
	 * This method initializes ifNameLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getIfNameLabel() {
		if (ifNameLabel == null) {
			ifNameLabel = new JLabel();
			ifNameLabel.setText("Musterfirma GmbH");
		}
		return ifNameLabel;
	}

	/**
	 * This method initializes websiteLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getWebsiteLabel() {
		if (websiteLabel == null) {
			websiteLabel = new JLabel();
			websiteLabel.setText("http://www.musterfirma.example");
		}
		return websiteLabel;
	}

}
