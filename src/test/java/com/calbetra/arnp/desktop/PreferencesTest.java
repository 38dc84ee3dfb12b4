/*
 * Checks the 2023 edition's preferences as they land on disk: values carried over from the 2022
 * file at startUp, the preferences dialog opened from the dashboard menu, and the update question
 * on the first run. Every check reads a new Preferences over arnp2023.properties, so it sees only
 * what has been written to the file, not the application's copy in memory. Gui.newApplication
 * deletes both editions' files first, so a test writes the 2022 file itself when it needs one.
 */
package com.calbetra.arnp.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.preferences.Preferences;
import com.calbetra.swing.IFCheckBox;
import com.calbetra.swing.IFRadioButton;
import com.calbetra.swing.ValueField;
import com.calbetra.util.Folders;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PreferencesTest {

    @AfterEach
    void close() throws Exception {
        Gui.disposeAll();
    }

    /** This edition's preferences as stored on disk. */
    private static Preferences stored() {
        // A new instance for each call, so every assertion reads the file as it is at that moment.
        return new Preferences(new File(Folders.getPreferencesFolder(), "arnp2023.properties"));
    }

    @Test
    void previousEditionValuesAreCopiedWhereThisEditionHasNone() throws Exception {
        // A first run with no 2022 file leaves the e-mail key unset, so the e-mail asserted below
        // can only have come from the 2022 file.
        Gui.newApplication(false).startUp();
        assertNull(stored().getString("personData_inquiriesToEMail", null));
        TaxApplication app = Gui.newApplication(false);
        // Set before startUp: a value this edition already has must win over the one in the 2022
        // file.
        app.getPreferences().putString("personData_inquiriesToFirstName", "Anna");
        // Written after newApplication, because newApplication deletes this file.
        Files.writeString(new File(Folders.getPreferencesFolder(), "arnp2022.properties").toPath(),
                "personData_inquiriesToFirstName=Berta\npersonData_inquiriesToEMail=b@example.ch\n"
                        + "casemanagercolwidths=10,20\nupdatesautocheck=false\nreceiptFolder=true\n");
        app.startUp();
        Preferences prefs = stored();
        // Anna stays, Berta is not taken over.
        assertEquals("Anna", prefs.getString("personData_inquiriesToFirstName", null));
        assertEquals("b@example.ch", prefs.getString("personData_inquiriesToEMail", null));
        // The column widths are not copied, unlike the other keys.
        assertNull(prefs.getString("casemanagercolwidths", null));
        // Each default is the opposite of the expected value, so the assertion proves that the
        // copied value was stored; here false beats the default true.
        assertFalse(prefs.getBoolean("updatesautocheck", true));
        assertTrue(prefs.getBoolean("receiptFolder", false));
    }

    @Test
    void pagesShowTheStoredValuesAndStoreThemOnOkOnly() throws Exception {
        TaxApplication app = Gui.newApplication(false);
        app.getPreferences().putString("personData_inquiriesToOfficialName", "Muster");
        app.getPreferences().putBoolean("receiptFolder", true);
        app.startUp();
        app.run(false);
        Window preferences = openPreferences();
        JTabbedPane tabs = Gui.one((Container) preferences, JTabbedPane.class, t -> true);
        // The two tabs in order, joined with "|".
        assertEquals("eSteuern|Vorgaben", tabs.getTitleAt(0) + "|" + tabs.getTitleAt(1));
        // In tree order, field 0 shows the official name and field 1 the first name, as the keys
        // checked after OK show.
        List<ValueField> fields = Gui.all((Container) preferences, ValueField.class);
        IFCheckBox receiptFolder = Gui.all((Container) preferences, IFCheckBox.class).get(0);
        Gui.edt(() -> {
            assertEquals("Muster", fields.get(0).getValue());
            assertTrue(receiptFolder.isSelected());
            // Clearing a field with null is expected to remove its key from the file on OK.
            fields.get(0).setValue(null);
            fields.get(1).setValue("Hans");
            receiptFolder.setSelected(false);
            return null;
        });
        press(preferences, "OK");
        assertNull(stored().getString("personData_inquiriesToOfficialName", null));
        assertEquals("Hans", stored().getString("personData_inquiriesToFirstName", null));
        assertFalse(stored().getBoolean("receiptFolder", true));
        // A second opening, whose change to the first name must be dropped by CANCEL.
        Window again = openPreferences();
        Gui.edt(() -> {
            Gui.all((Container) again, ValueField.class).get(1).setValue("Fritz");
            return null;
        });
        press(again, "CANCEL");
        // The value from the OK above is still stored.
        assertEquals("Hans", stored().getString("personData_inquiriesToFirstName", null));
    }

    private static Window openPreferences() throws Exception {
        Window dashboard = Gui.window(w -> w instanceof DashboardFrame);
        // Gui.later, because the preferences dialog is modal; the item is found in the popup menu
        // of the dashboard's first menu.
        Gui.later(Gui.one(((DashboardFrame) dashboard).getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class,
                i -> "PREFERENCES".equals(i.getActionCommand()))::doClick);
        // The preferences dialog is recognised as a showing window that contains a JTabbedPane.
        return Gui.window(w -> !Gui.all((Container) w, JTabbedPane.class).isEmpty());
    }

    private static void press(Window dialog, String command) throws Exception {
        Gui.edt(() -> {
            // Clicked on the event thread; the button is expected to close the dialog, which the
            // check below requires.
            Gui.one((Container) dialog, JButton.class, b -> command.equals(b.getActionCommand())).doClick();
            return null;
        });
        assertTrue(Gui.noWindow(w -> w == dialog));
    }

    @Test
    void updateQuestionStoresItsChoicesAndTheCheckRunsWhenChosen() throws Exception {
        // True stores the ask-for-updates preference, so the question comes up on run, while the
        // automatic check starts off.
        TaxApplication app = Gui.newApplication(true);
        app.getPreferences().putBoolean("updatesautocheck", false);
        app.startUp();
        app.run(false);
        Window question = Gui.window(w -> w instanceof AutoUpdateQuestion);
        List<IFRadioButton> radios = Gui.all((Container) question, IFRadioButton.class);
        IFCheckBox doNotAsk = Gui.one((Container) question, IFCheckBox.class, c -> true);
        // Initially radio 1 is selected and the checkbox is clear, matching the automatic check
        // being off.
        assertTrue(Gui.edt(() -> radios.get(1).isSelected() && !doNotAsk.isSelected()));
        Gui.edt(() -> {
            radios.get(0).setSelected(true);
            return null;
        });
        // Gui.later, because ticking the checkbox brings up a modal message box.
        Gui.later(doNotAsk::doClick);
        assertTrue(Gui.message().startsWith("Sie können die automatische Suche"));
        // Ticking the box writes the ask preference right away, before the question is closed.
        assertFalse(stored().getBoolean("updatesautocheckquestion", true));
        Gui.edt(() -> {
            // Closing the question with the close box still stores radio 0's choice and runs the
            // check.
            question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertEquals("Eine neuere Version 2023.2.0 ist verfügbar (installiert: 2023.1.0).", Gui.message());
        assertTrue(stored().getBoolean("updatesautocheck", false));
        Gui.disposeAll();
        // Built without Gui.newApplication, so the files written above are kept for the second
        // start.
        TaxApplication restarted = new TaxApplication();
        restarted.startUp();
        restarted.run(false);
        // The stored choice runs the check at start, and the question is not asked again.
        assertTrue(Gui.message().startsWith("Eine neuere Version"));
        assertTrue(Gui.noWindow(w -> w instanceof AutoUpdateQuestion));
    }
}
