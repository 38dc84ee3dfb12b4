/*
 * Stand-in for the maker's desktop framework application (com.calbetra.forms.FormsApplication),
 * which cannot be had. It starts the program, runs the commands the program sends and builds the
 * form frame of a case; the hooks the program overrides are called where this needs them.
 */
package com.calbetra.forms;

import com.calbetra.build.M_BUILD;
import com.calbetra.core.CommandHandler;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.core.ProductInfo;
import com.calbetra.fk.api.DelegateType;
import com.calbetra.fk.impl.model.CaseModel;
import com.calbetra.forms.model.FormContext;
import com.calbetra.forms.preferences.PreferencePage;
import com.calbetra.forms.swing.EmptyFormView;
import com.calbetra.forms.swing.FormComponent;
import com.calbetra.i18n.Messages;
import com.calbetra.securities.onlinedb.OnlineDbDelegate;
import com.calbetra.startup.StartupState;
import com.calbetra.swing.ApplicationFrame;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.SettingsPanel;
import com.calbetra.util.Dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FormsApplication extends IFDefaultApplication {

    private Map<DelegateType, Object> delegates = Collections.emptyMap();

    private ApplicationFrame mainFrame;

    public void startUp() {
        delegates = createDelegateMap();
        getLogger().info("{} ({}) started up.", getApplicationTitle(), getBuildTag());
    }

    /** Shows the main frame on the event thread. */
    public void run(boolean hidden) {
        SwingUtilities.invokeLater(() -> createMainFrame().setVisible(!hidden));
    }

    public void registerMainFrame(ApplicationFrame frame) {
        mainFrame = frame;
    }

    public Logger getLogger() {
        return LoggerFactory.getLogger(getClass());
    }

    /** The reference date: 31 December of the tax period. */
    public Calendar getReferenceCalendar() {
        return new GregorianCalendar(Integer.parseInt(M_BUILD.getProperty("tax.period")), Calendar.DECEMBER, 31);
    }

    public String getApplicationTitle() {
        return getInternalName() + " " + M_BUILD.getProperty("tax.period");
    }

    @Override
    public String getVersion() {
        return M_BUILD.getVersion();
    }

    protected abstract ApplicationFrame createMainFrame();

    public abstract IFDialog createAboutDialog(Frame owner);

    public abstract Collection<PreferencePage> getPreferencePages();

    protected abstract Map<DelegateType, Object> createDelegateMap();

    protected abstract Object createSupportObject();

    protected abstract String getInternalName();

    public abstract String getDisplayName();

    protected abstract String getBuildTag();

    public abstract String getFormattedDate();

    /** The view a form shows while it is empty. */
    protected EmptyFormView createEmptyFormView() {
        return new EmptyFormView();
    }

    @Override
    public void executeCommand(Component source, String command, CommandHandler.Arguments args) {
        CommandHandler.Arguments arguments = args == null ? new CommandHandler.Arguments() : args;
        File file;
        switch (command) {
        case "NEW":
            Object doctype = arguments.getOrDefault("OPEN_DOCTYPE", ProductInfo.getInstance().getVersion().getMajorVersion());
            openCase(new FormContext(new CaseModel((String) doctype), false, null, null));
            break;
        case "OPEN":
            file = chooseCase(source, "open.title");
            if (file != null) {
                openFile(file, false, (String) arguments.get("WIZARD_SIGNATURE"));
            }
            break;
        case "MANAGE":
            file = chooseCase(source, "casemanager.title");
            if (file != null) {
                openFile(file, true, null);
            }
            break;
        case "PDF_VIEWER":
            showPdf((File) arguments.get("PDF_FILENAME"), (String) arguments.get("PDF_TITLE"));
            break;
        case "CHECK_UPDATE_I4J_CMD":
            checkForUpdate(source);
            break;
        case "ABOUT":
            createAboutDialog(mainFrame).setVisible(true);
            break;
        case "PREFERENCES":
            showPreferences();
            break;
        case "QUIT":
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            if (StartupState.isStarted()) {
                System.exit(0);
            }
            break;
        default:
            getLogger().warn("Unknown command: {}", command);
        }
    }

    /** Opens the file, or the last file opened when it is null. */
    public void openLastFile(Component source, File file, CommandHandler.Arguments args) {
        String last = getPreferences().getString("lastfile", null);
        File toOpen = file != null ? file : last == null ? null : new File(last);
        if (toOpen == null) {
            Dialogs.showMessage(source, Messages.getString("lastfile.none"));
        } else {
            openFile(toOpen, false, args == null ? null : (String) args.get("WIZARD_SIGNATURE"));
        }
    }

    private File chooseCase(Component source, String titleKey) {
        JFileChooser chooser = new JFileChooser(getPreferences().getString("lastdirectory", null));
        chooser.setDialogTitle(Messages.getString(titleKey));
        if (chooser.showOpenDialog(source) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        getPreferences().putString("lastdirectory", chooser.getCurrentDirectory().getPath());
        return chooser.getSelectedFile();
    }

    private void openFile(File file, boolean readOnly, String wizardSignature) {
        try {
            openCase(new FormContext(CaseModel.load(file), readOnly, file, wizardSignature));
            getPreferences().putString("lastfile", file.getAbsolutePath());
        } catch (IOException e) {
            getLogger().error("Failed opening case {}", file, e);
            Dialogs.showMessage(mainFrame, Messages.getString("case.unreadable", file, e.getMessage()));
        }
    }

    private void openCase(FormContext context) {
        createFormFrame(context).setVisible(true);
    }

    /** The frame of a case: its state, one tab per form of the settings, the upload panes and the securities action. */
    public Frame createFormFrame(FormContext context) {
        CaseModel caseModel = context.getCaseModel();
        String caseName = context.getFile() == null ? Messages.getString("case.new", caseModel.getDoctype())
                : context.getFile().getName();
        JFrame frame = new JFrame(getDisplayName() + " - " + caseName);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JPanel header = new JPanel(new GridLayout(0, 1));
        header.add(new JLabel(Messages.getString("case.reference", getFormattedDate())));
        boolean readOnly = Boolean.parseBoolean(String.valueOf(
                caseModel.getDocuments().getValue(com.calbetra.data.Scope.GLOBAL, "readOnly")));
        header.add(new JLabel(Messages.getString(readOnly ? "case.readonly" : "case.editable")));
        if (context.getWizardSignature() != null) {
            header.add(new JLabel(Messages.getString("case.wizard", context.getWizardSignature())));
        }
        JTabbedPane forms = new JTabbedPane();
        for (String id : M_BUILD.getProperty("case.forms").split(",")) {
            forms.addTab(id, new FormComponent(id, createEmptyFormView()));
        }
        JButton securities = new JButton(Messages.getString("case.securities"));
        securities.addActionListener(e -> Dialogs.showMessage(frame,
                ((OnlineDbDelegate) delegates.get(DelegateType.ICTAX_DELEGATE)).describe(Integer.parseInt(caseModel.getDoctype()))));
        JPanel south = new JPanel();
        south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));
        south.add(context.getUploadPanes());
        JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT));
        actions.add(securities);
        south.add(actions);
        frame.add(header, BorderLayout.NORTH);
        frame.add(forms, BorderLayout.CENTER);
        frame.add(south, BorderLayout.SOUTH);
        frame.setSize(720, 520);
        frame.setLocationRelativeTo(mainFrame);
        return frame;
    }

    /** Each page of the PDF rendered by PDFBox, in a window. */
    private void showPdf(File file, String title) {
        JPanel pages = new JPanel(new GridLayout(0, 1, 0, 8));
        try (PDDocument document = Loader.loadPDF(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                pages.add(new JLabel(new ImageIcon(renderer.renderImageWithDPI(i, 96))));
            }
        } catch (IOException e) {
            getLogger().error("Failed showing {}", file, e);
            Dialogs.showMessage(mainFrame, Messages.getString("pdf.unreadable", file, e.getMessage()));
            return;
        }
        JFrame viewer = new JFrame(title);
        viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        viewer.add(new JScrollPane(pages));
        viewer.setSize(700, 800);
        viewer.setLocationRelativeTo(mainFrame);
        viewer.setVisible(true);
    }

    /** Reads the update descriptor (setting "update.url") and tells whether its version is newer. */
    private void checkForUpdate(Component source) {
        Properties descriptor = new Properties();
        try (InputStream in = new URL(M_BUILD.getProperty("update.url")).openStream()) {
            descriptor.load(in);
        } catch (IOException e) {
            getLogger().error("Update check failed", e);
            Dialogs.showMessage(source, Messages.getString("update.failed", e.getMessage()));
            return;
        }
        String available = descriptor.getProperty("version");
        boolean newer = compareVersions(available, getVersion()) > 0;
        Dialogs.showMessage(source, Messages.getString(newer ? "update.available" : "update.current", available, getVersion()));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** A tab per preference page; pages load on opening and save on OK. */
    private void showPreferences() {
        Collection<PreferencePage> pages = getPreferencePages();
        JTabbedPane tabs = new JTabbedPane();
        for (PreferencePage page : pages) {
            ((SettingsPanel) page.getComponent()).loadSettings(null);
            tabs.addTab(page.getTitle(), page.getComponent());
        }
        IFDialog dialog = new IFDialog(mainFrame);
        dialog.setTitle(Messages.getString("preferences.title"));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (String command : new String[] { "OK", "CANCEL" }) {
            JButton button = new JButton(Messages.getString("preferences." + command));
            button.setActionCommand(command);
            button.addActionListener(dialog);
            buttons.add(button);
        }
        dialog.add(tabs, BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(mainFrame);
        dialog.setVisible(true);
        if (dialog.isConfirmed()) {
            for (PreferencePage page : pages) {
                ((SettingsPanel) page.getComponent()).saveSettings();
            }
        }
    }
}
