/*
 * Shows a small non-resizable dialog asking whether to check for updates automatically, with a
 * yes/no radio group and a checkbox to stop being asked. loadSettings fills the controls from two
 * boolean user preferences, and saveSettings writes them back. The checkbox preference is stored
 * inverted, as "ask the question" rather than "don't ask". Ticking or clearing the checkbox also
 * fires its action command, the DONT_SHOW constant's name; the dialog is its listener, and
 * handleAction routes the command through the Option enum, which saves the inverted value at once
 * under a wait cursor.
 */
package com.calbetra.arnp.desktop;

import com.calbetra.util.Texts;
import com.calbetra.util.Dialogs;
import com.calbetra.util.WaitCursor;
import com.calbetra.core.ActionHandler;
import com.calbetra.core.Actions;
import com.calbetra.core.CommandAction;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.fk.api.context.DialogContext;
import com.calbetra.i18n.Messages;
import com.calbetra.preferences.UserPreferences;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.IFPanel;
import com.calbetra.swing.IFRadioButton;
import com.calbetra.swing.IFRadioGroup;
import com.calbetra.swing.IFCheckBox;
import com.calbetra.wait.WaitState;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The dialog registers itself as the checkbox's action listener and resolves commands through the
 * Option enum before falling back to the inherited handling.
 */
public class AutoUpdateQuestion extends IFDialog {
	private static final long serialVersionUID = 6710047683769843115L;
	private JPanel optionsPanel = null;
	private IFPanel rightPanel = null;
	private JPanel leftPanel = null;
	private IFCheckBox dontShowCheckBox = null;
	private JTextArea optionTextArea = null;
	private IFPanel innerPanel = null;
	private IFRadioGroup radioPanel = null;
	private IFRadioButton yesRadio = null;
	private IFRadioButton noRadio = null;

	/**
	 * This is the default constructor
	 */
	public AutoUpdateQuestion() {
		super();
		initializeDialog();
	}

	/**
	 * @param owner The parent frame.
	 */
	public AutoUpdateQuestion(Frame owner) {
		super(owner);
		initializeDialog();
	}

	/**
	 * This method initializes dontShowCheckBox
	 * 
	 * @return com.calbetra.swing.IFCheckBox
	 */
	private IFCheckBox getDontShowCheckBox() {
		if (dontShowCheckBox == null) {
			dontShowCheckBox = new IFCheckBox();
			dontShowCheckBox.setText(DesktopMessages.getString("automatic.update.check.do.not.ask.again.label"));
			// The action command equals Option.DONT_SHOW.name(), which is what Option.matches
			// compares incoming commands against.
			dontShowCheckBox.setActionCommand(Option.DONT_SHOW.getActionCommand());
		}
		return dontShowCheckBox;
	}

	/**
	 * This method initializes optionsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getOptionsPanel() {
		// Rows are chosen by gridy, not by the order of the add calls: the explanatory text is row
		// 0, the radio group row 1, and the checkbox row row 2. The radio and checkbox rows span
		// two columns.
		if (optionsPanel == null) {
			GridBagConstraints radioConstraints = new GridBagConstraints();
			radioConstraints.gridx = 0;
			radioConstraints.fill = GridBagConstraints.HORIZONTAL;
			radioConstraints.gridwidth = 2;
			radioConstraints.insets = new java.awt.Insets(8,12,8,12);
			radioConstraints.gridy = 1;
			optionsPanel = new JPanel();
			optionsPanel.setLayout(new GridBagLayout());
			
			GridBagConstraints optionTextConstraints = new GridBagConstraints();
			optionTextConstraints.gridx = 0;
			optionTextConstraints.gridy = 0;
			optionTextConstraints.fill = GridBagConstraints.HORIZONTAL;
			optionTextConstraints.weightx = 1.0;
			optionTextConstraints.insets = new java.awt.Insets(8,12,4,12);
			
			GridBagConstraints c2 = new GridBagConstraints();
			c2.gridx = 0;
			c2.gridy = 2;
			c2.gridwidth = 2;
			c2.fill = GridBagConstraints.HORIZONTAL;
			c2.weightx = 1.0;
			c2.insets = new java.awt.Insets(4,12,12,12);

			optionsPanel.add(getOptionTextArea(), optionTextConstraints);
			optionsPanel.add(getLeftPanel(), c2);
			optionsPanel.add(getRadioPanel(), radioConstraints);
		}
		return optionsPanel;
	}

	/**
	 * This method initializes leftPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getLeftPanel() {
		// The field is assigned before the nested getLeftPanel() calls, so those calls return the
		// panel under construction instead of recursing.
		if (leftPanel == null) {
			leftPanel = new JPanel();
			leftPanel.setLayout(new GridBagLayout());
			GridBagConstraints checkConstraints = new GridBagConstraints();
			checkConstraints.gridx = 0;
			checkConstraints.gridy = 0;
			checkConstraints.insets = new java.awt.Insets(0,0,0,4);
			getLeftPanel().add(getDontShowCheckBox(), checkConstraints);
			GridBagConstraints rightConstraints = new GridBagConstraints();
			rightConstraints.gridx = 1;
			rightConstraints.gridy = 0;
			// The right-hand panel takes all extra width and is anchored east, which keeps the
			// checkbox at its preferred width on the left.
			rightConstraints.anchor = GridBagConstraints.EAST;
			rightConstraints.weightx = 1.0;
			rightConstraints.weighty = 1.0;
			rightConstraints.insets = new java.awt.Insets(0,4,0,0);
			getLeftPanel().add(getRightPanel(), rightConstraints);
		}
		return leftPanel;
	}

	/**
	 * This method initializes optionTextArea
	 * 
	 * @return JTextArea	
	 */
	private JTextArea getOptionTextArea() {
		if (optionTextArea == null) {
			optionTextArea = new JTextArea();
			optionTextArea.setLineWrap(true);
			optionTextArea.setOpaque(false);
			optionTextArea.setWrapStyleWord(true);
			optionTextArea.setText(DesktopMessages.getString("automatic.update.check.option.label"));
			// pack() in initializeDialog sizes the dialog from preferred sizes, so this 40-column
			// width effectively sets the dialog width and where the text wraps.
			optionTextArea.setColumns(40);
			// The area is disabled so it cannot be focused or edited; a black disabled colour
			// stops it from being drawn greyed out.
			optionTextArea.setDisabledTextColor(java.awt.Color.black);
			optionTextArea.setEditable(false);
			optionTextArea.setEnabled(false);
		}
		return optionTextArea;
	}

	/**
	 * This method initializes rightPanel
	 * 
	 * @return com.calbetra.swing.IFPanel
	 */
	private IFPanel getRightPanel() {
		if (rightPanel == null) {
			GridBagConstraints innerConstraints = new GridBagConstraints();
			innerConstraints.gridx = 0;
			innerConstraints.gridy = 0;
			rightPanel = new IFPanel();
			rightPanel.add(getInnerPanel(), innerConstraints);
		}
		return rightPanel;
	}

	/**
	 * Only hides the control. saveSettings still reads its selection and writes the inverted
	 * question preference.
	 */
	public void hideDontShowCheckBox() {
		getDontShowCheckBox().setVisible(false);
	}

	/**
	 * This method initializes the dialog
	 */
	private void initializeDialog() {
		// pack() runs after the content pane is installed, so its preferred size replaces the
		// earlier setSize values. Placement is applied after packing, so it uses the final size.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setResizable(false);
		this.setSize(494, 337);
		this.setTitle(DesktopMessages.getString("automatic.update.check.window.title"));
		this.setContentPane(getOptionsPanel());

		// The dialog listens to the checkbox, so each toggle reaches handleAction with the
		// DONT_SHOW command.
		getDontShowCheckBox().addActionListener(this);
		pack();
		applyPlacement(getPlacement());
		getOptionsPanel().getAccessibleContext().setAccessibleDescription(getOptionTextArea().getText());
	}
	
	/**
	 * Each constant is a command the dialog handles. dispatch checks the handler type and wraps
	 * perform in a wait cursor, so constants only implement perform.
	 */
	public enum Option implements CommandAction {
		DONT_SHOW() {
			@Override
			protected void perform(AutoUpdateQuestion dialog, Component source, String actionCommand, 
					ActionHandler.Message message) {
				// A selected box means "do not ask again", so the hint on how to turn the question
				// back on is shown only when the box has just been ticked.
				boolean value = dialog.getDontShowCheckBox().isSelected();
				if (value) {
					Dialogs.showMessage(source, Messages.getString(dialog.getLocale(), "hints.reactivate"));
				}
				UserPreferences pref = IFDefaultApplication.getApplication().getPreferences();
				// value is "do not ask" => negate value
				pref.putBoolean("updatesautocheckquestion", !value);
			}
		};
		
		/**
		 * Only the command string is compared; the action source is ignored.
		 */
		public boolean matches(String actionCommand, ActionHandler actionSource) {
			return Texts.isEqual(actionCommand, getActionCommand());
		}
			
		public String getActionCommand() {
			return name();			
		}
		
		public <T extends ActionHandler> boolean dispatch(T actionSource, Component source, String actionCommand, ActionHandler.Message message) {
			if (actionSource instanceof AutoUpdateQuestion) {
				AutoUpdateQuestion dialog = (AutoUpdateQuestion) actionSource;
				// The cursor is stopped in finally, so it is restored even if perform throws.
				// Returning true tells the caller the command was handled.
				WaitState waitState = WaitCursor.create(source, dialog);
				WaitCursor.start(waitState);
				try {
					perform(dialog, source, actionCommand, message);
				} finally {
					WaitCursor.stop(waitState);
				}
				return true;
			} else {
				return false;
			}
		}
		
		protected abstract void perform(AutoUpdateQuestion dialog, Component source, String actionCommand, 
				ActionHandler.Message message);
	}

	@Override
	public void handleAction(Component source, String actionCommand, ActionHandler.Message message) {
		// Commands not matched by an Option fall through to the inherited dialog handling.
		if (!Actions.dispatch(this, Option.values(), source, actionCommand, message)) {
			super.handleAction(source, actionCommand, message);
		}		
	}

	@Override
	public CommandAction findAction(String command) {
		// The command is looked up among this dialog's Options first; only a null result consults
		// the superclass.
		CommandAction match = Actions.find(this, Option.values(), command);
		if (match == null) {
			match = super.findAction(command);
		}
		return match;
	}

	/**
	 * This method initializes innerPanel	
	 * 	
	 * @return com.calbetra.swing.IFPanel	
	 */    
	private IFPanel getInnerPanel() {
		if (innerPanel == null) {
			innerPanel = new IFPanel();
		}
		return innerPanel;
	}

	/**
	 * This method initializes radioPanel	
	 * 	
	 * @return com.calbetra.swing.IFRadioGroup	
	 */    
	private IFRadioGroup getRadioPanel() {
		if (radioPanel == null) {
			// The yes button is row 0 and the no button row 1, both anchored west. saveSettings
			// and loadSettings rely on index 0 meaning yes.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new java.awt.Insets(0,0,0,0);
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.gridx = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new java.awt.Insets(0,0,0,0);
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.gridx = 0;
			radioPanel = new IFRadioGroup();
			radioPanel.setLayout(new GridBagLayout());
			radioPanel.add(getYesRadio(), gridBagConstraints1);
			radioPanel.add(getNoRadio(), gridBagConstraints2);
		}
		return radioPanel;
	}

	/**
	 * This method initializes yesRadio	
	 * 	
	 * @return com.calbetra.swing.IFRadioButton	
	 */    
	private IFRadioButton getYesRadio() {
		if (yesRadio == null) {
			yesRadio = new IFRadioButton();
			yesRadio.setText(DesktopMessages.getString("automatic.update.check.option.yes"));
		}
		return yesRadio;
	}

	/**
	 * This method initializes noRadio	
	 * 	
	 * @return com.calbetra.swing.IFRadioButton	
	 */    
	private IFRadioButton getNoRadio() {
		if (noRadio == null) {
			noRadio = new IFRadioButton();
			noRadio.setText(DesktopMessages.getString("automatic.update.check.option.no"));
		}
		return noRadio;
	}

	public void saveSettings() {
		UserPreferences pref = IFDefaultApplication.getApplication().getPreferences();
		// Index 0 (yes) stores true. Selecting no gives index 1 and stores false.
		pref.putBoolean("updatesautocheck", getRadioPanel().getSelectedIndex() == 0);
		// value is "do not ask" => negate value
		pref.putBoolean("updatesautocheckquestion", !getDontShowCheckBox().isSelected());
	}
	
	@Override
	public void loadSettings(DialogContext context) {
		UserPreferences pref = IFDefaultApplication.getApplication().getPreferences();
		// Both preferences default to true when absent, so a first run shows yes selected and the
		// checkbox cleared. For example, a stored question value of false ticks the box.
		boolean value = pref.getBoolean("updatesautocheck", true);
		getRadioPanel().setSelectedIndex(value ? 0 : 1);
		// value is "do not ask" => negate value
		getDontShowCheckBox().setSelected(!pref.getBoolean("updatesautocheckquestion", true));
		// The inherited loading runs only after both controls hold the stored values.
		super.loadSettings(context);
	}

}
