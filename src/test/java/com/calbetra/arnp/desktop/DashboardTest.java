/*
 * Drives the dashboard of a freshly started TaxApplication through Gui. Each test finds the
 * DashboardFrame, presses tiles or menu items by their action command, and then reads the case
 * frame, dialog or message box that comes up. Presses go through Gui.later, so a modal dialog they
 * open leaves the test thread free to wait for it and answer it. The case file written before each
 * test holds one doctype line, and tests that open it expect the case frame's title to end with
 * the file name. System properties set by a test are cleared and all windows are disposed after
 * it.
 */
package com.calbetra.arnp.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.swing.IFButton;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each tile, the menu, About and Quit, clicked on the dashboard as the program builds it. */
class DashboardTest {

    /**
     * A new folder for each test; it holds the case file and, in the update test, the update
     * descriptor.
     */
    @TempDir
    File folder;

    private DashboardFrame dashboard;
    private File caseFile;

    @BeforeEach
    void start() throws Exception {
        // The false is stored as the preference updatesautocheckquestion; PreferencesTest passes
        // true when it wants the update question at start.
        TaxApplication app = Gui.newApplication(false);
        app.startUp();
        app.run(false);
        // Waits up to about 10 seconds (200 polls of 50 ms) for the dashboard to show, and fails
        // otherwise.
        dashboard = (DashboardFrame) Gui.window(w -> w instanceof DashboardFrame);
        caseFile = new File(folder, "meier.case");
        // The case frames opened from this file are expected to show the date "Stichtag: 31.
        // Dezember 2023".
        Files.writeString(caseFile.toPath(), "doctype=2023\n");
    }

    @AfterEach
    void close() throws Exception {
        // System properties are shared by the whole JVM, so update.url and application.version set
        // by one test would otherwise reach the tests that follow.
        System.clearProperty("update.url");
        System.clearProperty("application.version");
        Gui.disposeAll();
    }

    /**
     * Presses the first IFButton in the dashboard whose action command matches, and fails when
     * there is none.
     */
    private void click(String command) {
        IFButton tile = Gui.one(dashboard, IFButton.class, b -> command.equals(b.getActionCommand()));
        Gui.later(tile::doClick);
    }

    /**
     * Menu items of a closed menu are not children of the menu bar, so the search walks the popup
     * menu of the first menu.
     */
    private void menu(String command) {
        JMenuItem item = Gui.one(dashboard.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class,
                i -> command.equals(i.getActionCommand()));
        Gui.later(item::doClick);
    }

    /** The texts of the labels of the case frame that opens. */
    private static String caseFrame(String name) throws Exception {
        // Waits for a showing frame titled "Example Canton Tax 2023 - " plus the name, for example
        // "Example Canton Tax 2023 - meier.case".
        Window frame = Gui.window(w -> w instanceof JFrame && ((JFrame) w).getTitle().equals("Example Canton Tax 2023 - " + name));
        // Joins the label texts in component tree order with "|", for example "Stichtag: 31.
        // Dezember 2023|Bearbeitbar".
        return Gui.edt(() -> Gui.all((Container) frame, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining("|")));
    }

    @Test
    void newCasesHaveTheDoctypeOfTheVersionAndOfTermination() throws Exception {
        click("NEW");
        assertEquals("Stichtag: 31. Dezember 2023|Bearbeitbar", caseFrame("Neuer Fall 2023"));
        // A termination case is expected to open with the following year, so only the title "Neuer
        // Fall 2024" is awaited.
        click("NEW_TERMINATION");
        caseFrame("Neuer Fall 2024");
    }

    @Test
    void openedFileBecomesTheLastFile() throws Exception {
        // With no file opened yet, the last-file tile is expected to answer with a message instead
        // of a frame.
        click("OPEN_LAST_FILE");
        assertEquals("Es wurde noch keine Steuererklärung geöffnet.", Gui.message());
        click("OPEN");
        Gui.choose(caseFile);
        caseFrame("meier.case");
        // This also disposes the dashboard, so it is shown again on the event thread before its
        // tile can be found and pressed.
        Gui.disposeAll();
        Gui.edt(() -> {
            dashboard.setVisible(true);
            return null;
        });
        click("OPEN_LAST_FILE");
        // The same TaxApplication still holds the file opened above, so the last-file tile is
        // expected to reopen meier.case.
        assertEquals("Stichtag: 31. Dezember 2023|Bearbeitbar", caseFrame("meier.case"));
    }

    @Test
    void managedCaseOpensReadOnly() throws Exception {
        click("MANAGE");
        Gui.choose(caseFile);
        // A case opened through MANAGE is expected to end its labels with the read-only marker
        // instead of "Bearbeitbar".
        assertTrue(caseFrame("meier.case").endsWith("|Schreibgeschützt"));
    }

    @Test
    void prerecordingOpensWithTheWizardOnlyWhenConfirmed() throws Exception {
        click("PRERECORDING");
        Window info = Gui.window(w -> w instanceof PrerecordingInfoDialog);
        Gui.edt(() -> {
            // Sends the close-box event, the same as a user closing the info dialog without
            // confirming.
            info.dispatchEvent(new WindowEvent(info, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        // No window may hold a file chooser; Gui.noWindow waits 300 ms first, so a chooser that
        // comes up late is still caught.
        assertTrue(Gui.noWindow(w -> !Gui.all((Container) w, JFileChooser.class).isEmpty()));
        click("PRERECORDING");
        Window confirmed = Gui.window(w -> w instanceof PrerecordingInfoDialog);
        // The OK button confirms the info dialog; Gui.later keeps the test thread free for the
        // file chooser that follows.
        Gui.later(Gui.one((Container) confirmed, IFButton.class, b -> "OK".equals(b.getText()))::doClick);
        Gui.choose(caseFile);
        assertTrue(caseFrame("meier.case").endsWith("|Assistent: wizard.prerecording"));
    }

    @Test
    void manualIsRenderedInAViewer() throws Exception {
        click("WEGLEITUNG");
        Window viewer = Gui.window(w -> w instanceof JFrame && "Wegleitung".equals(((JFrame) w).getTitle()));
        JLabel page = Gui.edt(() -> Gui.all((Container) viewer, JLabel.class).get(0));
        // A width above 500 shows that the label holds a rendered page image and not an empty
        // icon.
        assertTrue(page.getIcon().getIconWidth() > 500);
    }

    @Test
    void updateCheckTellsWhetherTheDescriptorIsNewer() throws Exception {
        File descriptor = new File(folder, "updates.properties");
        // Points the update check at the descriptor file through its file: URI.
        System.setProperty("update.url", descriptor.toURI().toString());
        Files.writeString(descriptor.toPath(), "version=2023.10.0\n");
        click("UPDATE");
        // Versions compare part by part: 2023.10.0 against the installed 2023.1.0 has 10 > 1 in
        // the second part, so it counts as newer.
        assertEquals("Eine neuere Version 2023.10.0 ist verfügbar (installiert: 2023.1.0).", Gui.message());
        // "2023.1" lacks the third part and is expected to count as the installed 2023.1.0, so no
        // update is offered.
        Files.writeString(descriptor.toPath(), "version=2023.1\n");
        click("UPDATE");
        assertEquals("Sie verwenden die neueste Version (2023.1.0).", Gui.message());
    }

    @Test
    void aboutListsThePriceListAndFrameworkBeforeTheSystemProperties() throws Exception {
        // The first two rows of the About table; each ends with "|", as built by about().
        assertEquals("FK-Version=7.4.2|Kursliste=Version 2023.12 vom 31.12.2023|", about());
        System.setProperty("application.version", "1999");
        // With application.version set to 1999, the price-list row is expected to show "not
        // available", while about() still expects the label "Version 2023.1.0".
        assertEquals("FK-Version=7.4.2|Kursliste=Version not available vom not available|", about());
    }

    /**
     * Opens About from the first menu, checks its version label and returns the first two table
     * rows as "key=value|" pairs.
     */
    private String about() throws Exception {
        menu("ABOUT");
        Window about = Gui.window(w -> w instanceof About);
        return Gui.edt(() -> {
            assertEquals("Version 2023.1.0", Gui.one((Container) about, JLabel.class, l -> l.getText().startsWith("Version ")).getText());
            JTable table = Gui.all((Container) about, JTable.class).get(0);
            // The dialog is disposed before the table is read, and the table's values stay
            // readable after that, so a second call finds a fresh About window.
            about.dispose();
            String rows = "";
            // Only rows 0 and 1 are compared, the entries that come before the system properties.
            for (int row = 0; row < 2; row++) {
                rows += table.getValueAt(row, 0) + "=" + table.getValueAt(row, 1) + "|";
            }
            return rows;
        });
    }

    @Test
    void quitButtonCloseBoxAndMenuEndTheProgram() throws Exception {
        click("QUIT");
        // No window at all may still be showing after QUIT.
        assertTrue(Gui.noWindow(w -> true));
        // Calling start() again builds a new application and dashboard and resets the dashboard
        // field, so the close box is tested on a live window.
        start();
        Gui.edt(() -> {
            // The close-box event on the dashboard is expected to end the program just as the QUIT
            // tile does.
            dashboard.dispatchEvent(new WindowEvent(dashboard, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertTrue(Gui.noWindow(w -> true));
        start();
        // The third way out, the QUIT item of the first menu, on a third fresh application.
        menu("QUIT");
        assertTrue(Gui.noWindow(w -> true));
    }
}
