/*
 * Builds a fixed-size start window whose tiles launch the application's main tasks, and routes the
 * commands those tiles send. Each DashboardAction constant carrying a GridPosition annotation
 * becomes a button at that grid cell, and the frame listens to every tile and to the quit button.
 * handleCommand maps a command string to an enum constant and runs its execute, or falls back to
 * the inherited handling through defaultAction. Hovering a tile switches a CardLayout panel to
 * that action's description, and leaving it shows the blank NONE card. Components are created
 * lazily by their getters, all during construction.
 */
package com.calbetra.arnp.desktop;

import com.calbetra.config.AppConfig;
import com.calbetra.core.ActionCommand;
import com.calbetra.core.CommandHandler;
import com.calbetra.core.CommandLookup;
import com.calbetra.core.IDesktopApplication;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.core.ProductInfo;
import com.calbetra.forms.FormsApplication;
import com.calbetra.swing.IFButton;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.IFFrame;
import com.calbetra.swing.IFLabel;
import com.calbetra.util.StringHelper;
import com.calbetra.util.TextConverter;
import com.calbetra.window.WindowSupport;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DashboardFrame extends IFFrame {

	private static final long serialVersionUID = 1L;

	private JPanel mainPanel;

	private JLabel backgroundLabel;

	private Map<DashboardAction, IFButton> tileButtons;

	private JPanel tilesPanel;

	private JPanel cardPanel;

	private IFButton quitButton;

	private JPanel quitPanel;

	/**
	 * Key under which openDocument stores the doctype version in the arguments handed to the
	 * inherited NEW command.
	 */
	private static final String openDoctypeKey = "OPEN_DOCTYPE";

	/**
	 * The whole component tree is built first, then the window support object created for this
	 * frame is installed.
	 */
	public DashboardFrame() {
		initialize();
		install(WindowSupport.getInstance().createFor(this));
	}

	private void initialize() {

		this.setResizable(false);
		// The frame does not hide or dispose itself when its close box is used; any closing has to
		// come from a window listener or the QUIT command.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// pack() below resizes the frame to its preferred size, so this size does not remain in
		// effect once pack runs.
		this.setSize(580, 576);
		this.setTitle(DesktopMessages.getString("dashboard.window.title", TaxApplication.APPLICATION_NAME));
		this.setContentPane(getMainPanel());
		// The frame receives the action events of all tiles; each carries its enum constant's name
		// as the action command.
		for (IFButton button : getTileButtons().values()) {
			button.addActionListener(this);
		}
		getQuitButton().addActionListener(this);

		pack();

		// Centering runs after pack so it uses the final packed size.
		centerOnScreen();
	}

	/**
	 * Column 0 holds three rows: tiles, description cards and quit button. The background label
	 * spans all three rows and is added last, so it is lowest in the Swing z-order and painted
	 * behind the other, non-opaque panels.
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.setBackground(Color.WHITE);
			{
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				// The 188-pixel top inset moves the tile grid down over the background; the
				// 30-pixel right inset keeps it off the right edge.
				gbc.insets = new Insets(188, 0, 0, 30);
				gbc.weightx = 1.0;
				gbc.weighty = 1.0;
				gbc.fill = GridBagConstraints.BOTH;

				mainPanel.add(getTilesPanel(), gbc);
			}
			{
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.insets = new Insets(10, 0, 15, 0);
				gbc.weightx = 1.0;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.anchor = GridBagConstraints.CENTER;

				mainPanel.add(getCardPanel(), gbc);
			}
			{
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 2;
				gbc.insets = new Insets(0, 30, 20, 30);
				gbc.anchor = GridBagConstraints.EAST;

				mainPanel.add(getQuitPanel(), gbc);
			}
			{
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.gridheight = 3;
				gbc.insets = new Insets(0, 0, 0, 0);

				mainPanel.add(getBackgroundLabel(), gbc);
			}
		}
		return mainPanel;
	}

	private JLabel getBackgroundLabel() {
		if (backgroundLabel == null) {
			backgroundLabel = new JLabel();
			backgroundLabel.setIcon(new ImageIcon(getClass().getResource("/images/main_background.png")));
			backgroundLabel.setRequestFocusEnabled(false);
		}
		return backgroundLabel;
	}

	/**
	 * HashMap iteration order is arbitrary, but each tile's cell comes only from its annotation,
	 * so insertion order does not affect placement.
	 */
	private JPanel getTilesPanel() {
		if (tilesPanel == null) {
			tilesPanel = new JPanel();
			tilesPanel.setOpaque(false);
			tilesPanel.setLayout(new GridBagLayout());
			for (Map.Entry<DashboardAction, IFButton> entry : getTileButtons().entrySet()) {
				try {
					// the tile position comes from the GridPosition annotation of the enum constant
					Field field = DashboardAction.class.getField(entry.getKey().name());
					if (field.isAnnotationPresent(GridPosition.class)) {
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.gridx = field.getAnnotation(GridPosition.class).gridX();
						gbc.gridy = field.getAnnotation(GridPosition.class).gridY();
						gbc.insets = new Insets(4, 40, 4, 4);

						tilesPanel.add(entry.getValue(), gbc);
					}
				} catch (NoSuchFieldException e) {
					// A constant whose field lookup fails is logged and gets no tile.
					getLogger().error("Failed to get {} enum constant by reflection: {}", DashboardAction.class.getSimpleName(), entry.getKey().name());
				}
			}
		}
		return tilesPanel;
	}

	/**
	 * Creates one DashboardButton for each annotated constant; NONE has no annotation and so gets
	 * no tile. The eight annotated constants fill a grid of two columns (gridX 0 to 1) and four
	 * rows (gridY 0 to 3).
	 */
	private Map<DashboardAction, IFButton> getTileButtons() {
		if (tileButtons == null) {
			tileButtons = new HashMap<DashboardAction, IFButton>();
			for (DashboardAction action : DashboardAction.values()) {
				try {
					if (DashboardAction.class.getField(action.name()).isAnnotationPresent(GridPosition.class)) {
						tileButtons.put(action, new DashboardButton(action));
					}
				} catch (NoSuchFieldException e) {
					getLogger().error("Failed to get {} enum constant by reflection: {}", DashboardAction.class.getSimpleName(), action.name());
				}
			}
		}
		return tileButtons;
	}

	/**
	 * Adds one card per constant, keyed by its name, which showCard uses to switch cards. Cards
	 * are added in declaration order, so CardLayout first shows NONE, whose description is empty.
	 * A null description yields an empty panel.
	 */
	private JPanel getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new JPanel();
			cardPanel.setLayout(new CardLayout());
			cardPanel.setOpaque(false);
			for (DashboardAction action : DashboardAction.values()) {
				IFLabel label = createDescriptionLabel(action);
				JPanel panel = new JPanel(new GridLayout());
				panel.setOpaque(false);
				if (label != null) {
					panel.add(label);
				}
				cardPanel.add(panel, action.name());

			}
		}
		return cardPanel;
	}

	/**
	 * Wrapping the button in its own GridBag panel keeps it at its preferred size, and mainPanel
	 * anchors that panel to the east.
	 */
	public JPanel getQuitPanel() {
		if (quitPanel == null) {
			quitPanel = new JPanel();
			quitPanel.setLayout(new GridBagLayout());
			quitPanel.setOpaque(false);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			quitPanel.add(getQuitButton(), gbc);
		}
		return quitPanel;
	}

	private IFButton getQuitButton() {
		if (quitButton == null) {
			quitButton = new IFButton();
			quitButton.setText(DesktopMessages.getString("dashboard.button.quit.label"));
			// "QUIT" matches no DashboardAction name, so handleCommand hands it to the inherited
			// handling.
			quitButton.setActionCommand("QUIT");
			quitButton.setMacOSButtonType(1);
			quitButton.setBorderPainted(true);
			quitButton.getAccessibleContext().setAccessibleName("Beenden");
		}
		return quitButton;
	}

	/**
	 * Sends QUIT through the application rather than this frame's own handler; does nothing when
	 * no application is set.
	 */
	public void quit() {
		if (getApplication() != null) {
			getApplication().executeCommand(this, "QUIT", null);
		}
	}

	@Override
	public void handleCommand(Component source, String command, CommandHandler.Arguments args) {
		DashboardAction action = DashboardAction.fromCommand(command);
		if (action != null) {
			action.execute(this, source, command, args);
		} else {
			defaultAction(source, command, args);
		}
	}

	/**
	 * Constants call this instead of handleCommand to reach the superclass handling. MANAGE and
	 * OPEN forward their own command name; sending it back through handleCommand would resolve it
	 * to the same constant again and recurse without end.
	 */
	public void defaultAction(Component source, String command, CommandHandler.Arguments args) {
		super.handleCommand(source, command, args);
	}

	@Override
	public ActionCommand findCommand(String command) {
		// Dashboard actions are tried first; the inherited lookup is used only when CommandLookup
		// returns null.
		ActionCommand actionForCommand = CommandLookup.find(this, DashboardAction.values(), command);
		if (actionForCommand == null) {
			actionForCommand = super.findCommand(command);
		}
		return actionForCommand;
	}

	/**
	 * Work is queued on the Swing event thread. The two preferences act independently: the
	 * question dialog appears unless "updatesautocheckquestion" is false (default true), and a
	 * check runs only if "updatesautocheck" is true (default false). The second preference is read
	 * after the dialog's setVisible call returns.
	 */
	public void checkForUpdates() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (IFDefaultApplication.getInstance().getPreferences().getBoolean("updatesautocheckquestion", true)) {
					IFDialog dialog = new AutoUpdateQuestion(DashboardFrame.this);
					dialog.positionRelativeTo(null);
					dialog.setVisible(true);
				}
				if (IFDefaultApplication.getInstance().getPreferences().getBoolean("updatesautocheck", false)) {
					// "CHECK_UPDATE_I4J_CMD" is not a constant name, so handleCommand passes it to
					// the inherited handling, the same command the UPDATE tile sends.
					DashboardFrame.this.handleCommand(DashboardFrame.this, "CHECK_UPDATE_I4J_CMD", null);
				}
			}
		});

	}

	/**
	 * The description is inserted into the HTML unchanged, so markup inside the message text is
	 * rendered. Returns null for a null description, and getCardPanel then leaves the card empty.
	 */
	private IFLabel createDescriptionLabel(DashboardAction action) {
		IFLabel label = null;
		if (action.getDescription() != null) {
			label = new IFLabel("<html><div align=center style=\"font-size:1.05em;\">" +  action.getDescription() +
			                 "</div></html>");
			label.setHorizontalAlignment(JLabel.CENTER);
		}
		return label;
	}

	private void setAccessibleInfo(IFButton button, DashboardAction action) {
		AccessibleContext ac = button.getAccessibleContext();
		ac.setAccessibleName(action.getAccessibleName());
		// The description may contain markup, so it is converted to plain text before screen
		// readers get it.
		ac.setAccessibleDescription(TextConverter.toPlainText(action.getDescription()));
	}

	/**
	 * Reads the cardPanel field directly, so it relies on getCardPanel having already run, which
	 * happens during construction.
	 */
	private void showCard(DashboardAction action) {
		CardLayout cl = (CardLayout) cardPanel.getLayout();
		cl.show(getCardPanel(), action.name());
	}

	private class DashboardButton extends IFButton {

		private static final long serialVersionUID = 1L;

		private final DashboardAction action;

		public DashboardButton(DashboardAction action) {
			this.action = action;
			setText("");
			setBackground(Color.white);
			// The action command is the enum name, which fromCommand maps back to this constant.
			setActionCommand(action.getCommand());
			if (action.getIconName() != null) {
				// Example: icon name "main_new" gives "/images/main_new.png". If that resource is
				// missing, the error is logged and the button has neither icon nor text.
				String iconpath = String.format("/images/%s.png", action.getIconName());
				URL iconUrl = getClass().getResource(iconpath);
				if (iconUrl != null) {
					setIcon(new ImageIcon(iconUrl));
				} else {
					getLogger().error("Image resource not found on classpath:{}",iconpath);
				}
			}
			setMacOSButtonType(1);
			setBorderPainted(true);
			setMargin(new Insets(4, 4, 8, 4));
			// Entering the tile shows its description card; leaving shows the blank NONE card.
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					showCard(DashboardButton.this.action);
				}

				@Override
				public void mouseExited(MouseEvent e) {
					showCard(DashboardAction.NONE);
				}
			});
			setAccessibleInfo(this, action);
		}
	}

	/**
	 * Creates the arguments when none were passed, otherwise adds to the caller's object. A null
	 * version sends NEW without the doctype key.
	 */
	private void openDocument(DashboardFrame frame, Component source, CommandHandler.Arguments args, String doctypeVersion) {
		if (args == null) {
			args = new CommandHandler.Arguments();
		}
		if (doctypeVersion != null) {
			args.put(openDoctypeKey, doctypeVersion);
		}
		frame.defaultAction(source, "NEW", args);
	}

	/**
	 * Each constant holds an accessible name, a description and an icon name, and its command is
	 * its own name. NONE, MANAGE and OPEN keep the base execute, which forwards their command
	 * unchanged to the inherited handling.
	 */
	private enum DashboardAction implements ActionCommand {

		/**
		 * Has no GridPosition, so it gets no tile; its card is the blank one shown when no tile is
		 * hovered.
		 */
		NONE("", "", null),

		@GridPosition(gridX = 0, gridY = 0)
		NEW(DesktopMessages.getString("dashboard.button.new.name", TaxApplication.TAX_YEAR), DesktopMessages.getString(
		    "dashboard.button.new.description", TaxApplication.TAX_YEAR), "main_new") {
			@Override
			public void execute(DashboardFrame frame, Component source, String command, CommandHandler.Arguments args) {
				// The product's major version is used as the doctype version for the new document.
				frame.openDocument(frame, source, args, ProductInfo.getInstance().getVersion().getMajorVersion());
			}
		},

		@GridPosition(gridX = 1, gridY = 0)
		WEGLEITUNG(DesktopMessages.getString("dashboard.button.manual.name"), DesktopMessages.getString(
		    "dashboard.button.manual.description", TaxApplication.TAX_YEAR), "main_manual") {
			@Override
			public void execute(DashboardFrame frame, Component source, String command, CommandHandler.Arguments args) {
				CommandHandler.Arguments viewerArgs = new CommandHandler.Arguments();
				viewerArgs.put("PDF_FILENAME", AppConfig.getInstance().getDocumentFile("Wegleitung"));
				viewerArgs.put("PDF_TITLE", DesktopMessages.getString("dashboard.button.manual.name"));
				frame.defaultAction(source, "PDF_VIEWER", viewerArgs);
			}
		},

		@GridPosition(gridX = 0, gridY = 1)
		OPEN_LAST_FILE(DesktopMessages.getString("dashboard.button.open.last.file.name", TaxApplication.TAX_YEAR,
		    AppConfig.getInstance().getProperty("termination.version")), DesktopMessages.getString(
		    "dashboard.button.open.last.file.description", TaxApplication.TAX_YEAR,
		    AppConfig.getInstance().getProperty("termination.version")), "main_open_last_file") {
			@Override
			public void execute(DashboardFrame frame, Component source, String command, CommandHandler.Arguments args) {
				IDesktopApplication desktopApp = frame.getApplication();
				// Opens the last file only when the application is a FormsApplication; otherwise
				// the click has no effect.
				if (desktopApp instanceof FormsApplication) {
					((FormsApplication) desktopApp).openLastFile(source, null, args);
				}
			}
		},

		@GridPosition(gridX = 1, gridY = 1)
		MANAGE(DesktopMessages.getString("dashboard.button.manage.name"),
			DesktopMessages.getString("dashboard.button.manage.description"),
			"main_manage"),

		@GridPosition(gridX = 0, gridY = 2)
		OPEN(DesktopMessages.getString("dashboard.button.open.name", TaxApplication.TAX_YEAR), DesktopMessages
			.getString(
			    "dashboard.button.open.description", TaxApplication.TAX_YEAR), "main_open"),

		@GridPosition(gridX = 1, gridY = 2)
		PRERECORDING(DesktopMessages.getString("dashboard.button.prerecording.name"), DesktopMessages.getString(
		    "dashboard.button.prerecording.description"), "main_prerecording") {
			@Override
			public void execute(DashboardFrame frame, Component source, String command, CommandHandler.Arguments args) {
				// For "PRERECORDING" the info dialog is shown and isConfirmed is read once
				// setVisible returns. On confirmation the method calls itself with "OPEN"; that
				// takes the else branch, and the base execute sends "OPEN" with the wizard
				// signature to the inherited handling.
				if ("PRERECORDING".equals(command)) {
					IFDialog dialog = new PrerecordingInfoDialog(frame);
					dialog.setVisible(true);
					if (dialog.isConfirmed()) {
						if (args == null) {
							args = new CommandHandler.Arguments();
						}
						args.put("WIZARD_SIGNATURE", "wizard.prerecording");
						execute(frame, source, "OPEN", args);
					}
				} else {
					super.execute(frame, source, command, args);
				}
			}
		},

		@GridPosition(gridX = 0, gridY = 3)
		NEW_TERMINATION(DesktopMessages.getString("dashboard.button.new_termination.name", String
		    .valueOf(Integer.parseInt(TaxApplication.TAX_YEAR) + 1)),
		    DesktopMessages.getString("dashboard.button.new_termination.description", String
		        .valueOf(Integer.parseInt(TaxApplication.TAX_YEAR) + 1)), "main_new_termination") {
			@Override
			public void execute(DashboardFrame frame, Component source, String command, CommandHandler.Arguments args) {
				// The doctype version comes from the "termination.version" setting; if it is null,
				// openDocument adds no doctype key.
				frame.openDocument(frame, source, args, AppConfig.getInstance().getProperty("termination.version"));
			}
		},

		@GridPosition(gridX = 1, gridY = 3)
		UPDATE(DesktopMessages.getString("dashboard.button.update.name", "Steuer Appenzell Ausserrhoden"),
			DesktopMessages.getString("dashboard.button.update.description", TaxApplication.APPLICATION_NAME),
			"main_update") {
			@Override
			public void execute(DashboardFrame frame, Component source, String command, CommandHandler.Arguments args) {
				frame.defaultAction(source, "CHECK_UPDATE_I4J_CMD", args);
			}
		};

		private String accessibleName;

		private String description;

		private String iconName;

		private DashboardAction(String accessibleName, String description, String iconName) {
			this.accessibleName = accessibleName;
			this.description = description;
			this.iconName = iconName;
		}

		public String getAccessibleName() {
			return accessibleName;
		}

		public String getDescription() {
			return description;
		}

		public String getIconName() {
			return iconName;
		}

		public String getCommand() {
			return this.name();
		}

		public void execute(DashboardFrame frame, Component source, String command, CommandHandler.Arguments args) {
			frame.defaultAction(source, command, args);
		}

		/**
		 * Linear search over the constants; returns null when no name matches, which handleCommand
		 * treats as "use defaultAction".
		 */
		public static DashboardAction fromCommand(String command) {
			for (DashboardAction action : DashboardAction.values()) {
				if (StringHelper.isEqual(action.getCommand(), command)) {
					return action;
				}
			}
			return null;
		}

		/**
		 * The handler argument is ignored; only the command name is compared.
		 */
		public boolean isCommand(String command, CommandHandler handler) {
			return StringHelper.isEqual(this.getCommand(), command);
		}

		public String getActionCommand() {
			return getCommand();
		}

		/**
		 * Runs the action only for a DashboardFrame target and returns true; any other target is
		 * left untouched and false is returned.
		 */
		public <T extends CommandHandler> boolean dispatch(T target, Component source, String command, CommandHandler.Arguments args) {
			if (target instanceof DashboardFrame) {
				execute((DashboardFrame)target, source, command, args);
				return true;
			}
			return false;
		}

	}

	/**
	 * RUNTIME retention is required because the annotation is read by reflection, and FIELD is the
	 * target because enum constants are fields of their enum class.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	private @interface GridPosition {
		int gridX();

		int gridY();
	}
}
