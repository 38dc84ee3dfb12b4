/*
 * Desktop entry point of the tax application. main marks start-up, parses the command line, then
 * calls startUp and run. startUp logs build details, sets the default locale and the formatted
 * reference date, copies chosen preferences through a copier built with a PreviousYearSupport
 * object, and then runs the base start-up. Other methods are factories for the main frame, about
 * dialog, empty form view, preference pages and delegates. createFormFrame writes the read-only
 * flag into the case model before building a frame and then adds an upload pane.
 */
package com.calbetra.arnp.desktop;

import com.calbetra.util.IOUtil;
import com.calbetra.build.M_BUILD;
import com.calbetra.build.jaxb.svn.SvnModule;
import com.calbetra.core.FrameworkVersion;
import com.calbetra.data.DocumentCollection;
import com.calbetra.data.Scope;
import com.calbetra.desktop.attachments.filter.AttachmentFilterFactory;
import com.calbetra.desktop.attachments.ui.UploadPane;
import com.calbetra.fk.api.DelegateType;
import com.calbetra.fk.impl.model.CaseModel;
import com.calbetra.fk.impl.update.UpdateContext;
import com.calbetra.forms.model.FormContext;
import com.calbetra.forms.FormsApplication;
import com.calbetra.forms.preferences.PreferenceNames;
import com.calbetra.forms.preferences.PreferencePage;
import com.calbetra.forms.swing.EmptyFormView;
import com.calbetra.launch.CommandLine;
import com.calbetra.main.MainUtil;
import com.calbetra.model.NodeModel;
import com.calbetra.model.ValueNode;
import com.calbetra.startup.StartupState;
import com.calbetra.swing.AboutInfo;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.ApplicationFrame;

import java.awt.Frame;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ToolTipManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tax application class. Uses standard impl desktop application.
 */

public class TaxApplication extends FormsApplication {

    /**
     * Static, so main can log a failure even when construction or startUp throws.
     */
    private static Logger LOG = LoggerFactory.getLogger(TaxApplication.class);

    /**
     * Id of the value property that marks a case as read-only.
     */
    public static final String READ_ONLY_ID = "readOnly";

    /**
     * Read once from the build properties when the class loads. DefaultsPreferencesPanel passes it
     * to every message lookup, and both the build tag and APPLICATION_NAME include it.
     */
    public static final String TAX_YEAR = M_BUILD.getProperty("tax.period");

    public static final String INTERNAL_APPLICATION_NAME = "Example Canton Tax";
    public static final String APPLICATION_NAME = String.format("%s %s", INTERNAL_APPLICATION_NAME, TAX_YEAR);

    private static final String ETAXES_TITLE_KEY = "prefs.etaxes.title";
    private static final String DEFAULTS_TITLE_KEY = "prefs.defaults.title";
    /**
     * Stays null until startUp sets it.
     */
    protected String formattedDate;

    /**
     * Maps each preference key to itself. It holds all standard preference names except the column
     * widths entry, plus the DefaultsPreferencesPanel inquiry keys and receipt flag, plus the
     * receipt folder key. The literal inquiry keys must stay equal to that panel's private
     * constants. The anonymous HashMap's initializer fills the map before it is wrapped as
     * unmodifiable.
     */
    public static final Map<String, String> PREF_TO_COPY = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            for (String s : PreferenceNames.ALL_PREFERENCES) {
                put(s, s);
            }
            remove("casemanagercolwidths");

            // from DefaultsPreferencesPanel:
            put("personData_inquiriesToEMail", "personData_inquiriesToEMail");
            put("personData_inquiriesToFirstName", "personData_inquiriesToFirstName");
            put("personData_inquiriesToOfficialName", "personData_inquiriesToOfficialName");
            put("personData_inquiriesToPhoneNumberBusiness", "personData_inquiriesToPhoneNumberBusiness");
            put("personData_inquiriesToPhoneNumberPrivate", "personData_inquiriesToPhoneNumberPrivate");
            put(DefaultsPreferencesPanel.DISABLE_VOUCHERS_FORM_PROPERTY, DefaultsPreferencesPanel.DISABLE_VOUCHERS_FORM_PROPERTY);

            put("receiptFolder", "receiptFolder");

        }
    });

    @Override
    public void startUp() {
        getLogger().info("{} (version: {}, build number: {}, build time: {}) starting up.", new Object[] { APPLICATION_NAME,
                M_BUILD.getVersion(), M_BUILD.getBuildNumber(), M_BUILD.getBuildTime() });
        String newline = System.getProperty("line.separator");
        StringBuilder appModuleOut = new StringBuilder("Application modules:");
        for (SvnModule module : M_BUILD.getSvnInfo().getModules()) {
            appModuleOut.append(newline).append(module);
        }
        getLogger().info("\n{}", appModuleOut.toString());
        Set<String> fingerprints = M_BUILD.getResourceGroups();
        StringBuilder fingerprintOut = new StringBuilder("Resource group fingerprints: ");
        // With no fingerprints the loop adds nothing, so the placeholder text is the whole
        // message.
        if (fingerprints.isEmpty()) {
            fingerprintOut.append("No fingerprints found");
        }
        for (String fingerprint : fingerprints) {
            fingerprintOut.append(newline).append(fingerprint).append(": ")
            .append(M_BUILD.getFingerprint(fingerprint));
        }
        getLogger().info(fingerprintOut.toString());

        // use Swiss German for dates
        Locale.setDefault(new Locale("de", "CH"));
        // The default locale is set first because this format takes its month names from
        // Locale.getDefault().
        formattedDate = new SimpleDateFormat("dd. MMMM yyyy", Locale.getDefault()).format(getReferenceCalendar().getTime());

        // A dismiss delay of Integer.MAX_VALUE keeps a tooltip open as long as the pointer stays
        // on it.
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

        com.calbetra.forms.preference.PreferenceCopier copier = com.calbetra.forms.preference.PreferenceCopierFactory.create(getPreferences(),
                createSupportObject());
        // The factory can return null, and then nothing is copied.
        if (copier != null) {
            copier.copy(PREF_TO_COPY);
        }

        // Called last, so the base start-up runs after the locale, the date and the copied
        // preferences are in place.
        super.startUp();
    }

    public IFDialog createAboutDialog(final Frame owner) {
        AboutInfo.setProperties(getAboutProperties());
        return new About(owner);
    }

    /**
     * Builds the about entries. The version file is looked up on the classpath in a folder named
     * from the application.version property; if it is missing, version and date both become "not
     * available". The Kursliste entry is added only when both values are non-null, so a file that
     * lacks either key leaves it out. FK-Version is added regardless.
     */
    private Properties getAboutProperties() {
        Properties ret = new Properties();
        Properties securitiesProps = new Properties();
        boolean found = true;
        InputStream in = null;
        try {
            String appversion = MainUtil.getInstance().getProperty("application.version");
            in = getClass().getResourceAsStream(
                    "/securities" + appversion + "/version.properties");
            if (in == null) {
                found = false;
            } else {
                securitiesProps.load(in);
            }
        } catch (IOException ex) {
            getLogger().error("Failed getting additional properties for securities db.", ex);
        }
        // The stream is closed only when it was opened. If load threw, found is still true and any
        // partly read properties are used.
        if (found) {
            IOUtil.closeQuietly(in);
        }
        final String version = found ? securitiesProps.getProperty("version")
                : "not available";
        final String executionDate = found ? securitiesProps.getProperty("date")
                : "not available";
        if (version != null && executionDate != null) {
            ret.setProperty("Kursliste",
                    "Version " + version + " vom " + executionDate);
        }
        ret.setProperty("FK-Version", FrameworkVersion.get());
        return ret;
    }

    public ApplicationFrame createMainFrame() {
        final DashboardFrame mainFrame = new DashboardFrame();
        // The update check starts before the frame is registered with the application.
        mainFrame.checkForUpdates();
        registerMainFrame(mainFrame);
        return mainFrame;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public String getDisplayName() {
        return getApplicationTitle();
    }

    protected String getBuildTag() {
        return String.format("%s-%s", TAX_YEAR, M_BUILD.getVersion());
    }

    protected Object createSupportObject() {
        return new com.calbetra.arnp2022.desktop.PreviousYearSupport();
    }

    protected String getInternalName() {
        return INTERNAL_APPLICATION_NAME;
    }

    protected EmptyFormView createEmptyFormView() {
        return new EmptyFormViewAR();
    }

    public static void main(final String[] args) {
        try {
            // Started is set only after startUp returns without throwing.
            StartupState.setStarting(true);

            CommandLine.parse(args);

            TaxApplication app = new TaxApplication();
            app.startUp();
            StartupState.setStarted(true);
            app.run(false);

        } catch (Throwable t) {
            LOG.error("Failed processing main.", t);
        }

    }

    protected Map<DelegateType, Object> createDelegateMap() {
        Map<DelegateType, Object> delegateMap = new HashMap<DelegateType, Object>();
        delegateMap.put(DelegateType.ICTAX_DELEGATE,
                new com.calbetra.securities.onlinedb.OnlineDbDelegate());
        return delegateMap;
    }

    public Collection<PreferencePage> getPreferencePages() {
        Collection<PreferencePage> pages = new ArrayList<PreferencePage>(1);
        pages.add(new PreferencePage(new ReceiptFolderPanel(), DesktopMessages.getString(ETAXES_TITLE_KEY)));
        pages.add(new PreferencePage(new DefaultsPreferencesPanel(), DesktopMessages.getString(DEFAULTS_TITLE_KEY)));
        return pages;
    }

    @Override
    public Frame createFormFrame(FormContext context) {
        // The read-only flag is written into the case model before the base class builds the
        // frame.
        setFieldValue(READ_ONLY_ID, context.getReadOnly(), context.getCaseModel());
        Frame form = super.createFormFrame(context);

        // The filter needs the built frame's locale, so this must follow the super call.
        FileFilter filter = AttachmentFilterFactory.create(context.getCaseModel(), form.getLocale());
        context.addUploadPane(new UploadPane(filter));

        return form;
    }

    /**
     * Looks up the node by path and updates it in global scope as an internal update. Any
     * exception, including a failed cast to ValueNode or a null node, is logged rather than
     * thrown. SLF4J treats the trailing exception in the argument array as the throwable to log.
     */
    private void setFieldValue(final String path, final Object value, final CaseModel caseModel) {
        final NodeModel model = caseModel.getNodeModel();
        final DocumentCollection docCollection = caseModel.getDocuments();
        try {
            final ValueNode node = (ValueNode) model.getNode(path);
            node.updateValue(docCollection, Scope.GLOBAL, value, new UpdateContext(), ValueNode.UpdateSource.INTERNAL);
        } catch (Exception e) {
            getLogger().error("Failed set value:{} for field:{}", new Object[] { value, path, e });
        }
    }

}
