/*
 * Checks what startUp writes to this edition's log file in the preferences folder, and the
 * dashboard that run builds. The log keeps growing from run to run, so the test only looks at the
 * text added after the length it read before startUp. The dashboard check moves the real pointer
 * away, then sends synthetic mouse events to a tile and reads the info card.
 */
package com.calbetra.arnp.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.swing.IFButton;
import com.calbetra.swing.IFLabel;
import com.calbetra.util.Folders;

import java.awt.Component;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartUpTest {

    @AfterEach
    void close() throws Exception {
        Gui.disposeAll();
    }

    @Test
    void startUpLogsBuildModulesAndFingerprintsIntoThePreferencesFolder() throws Exception {
        TaxApplication app = Gui.newApplication(false);
        File log = new File(Folders.getPreferencesFolder(), "logs/arnp2023.log");
        // The log must exist before startUp, since readString fails on a missing file.
        int before = Files.readString(log.toPath()).length();
        app.startUp();
        assertEquals("31. Dezember 2023", app.getFormattedDate());
        String text = Files.readString(log.toPath()).substring(before);
        // The second argument puts the new log text into the failure message.
        assertTrue(text.contains("Example Canton Tax 2023 (version: 2023.1.0, build number: 1"), text);
        // Modules are listed one per line as "name rrevision", so the settings entry
        // module.arnp-desktop=2023 reads "arnp-desktop r2023".
        assertTrue(text.contains("Application modules:" + System.lineSeparator() + "arnp-desktop r2023"), text);
        // 64 hex digits: the SHA-256 of the texts group's resource, zero-padded by
        // getFingerprint's %064x format.
        assertTrue(text.matches("(?s).*Resource group fingerprints: .*texts: [0-9a-f]{64}.*"), text);
    }

    @Test
    void dashboardHasEightTilesAndTheCardFollowsThePointer() throws Exception {
        // Moves the real pointer to the corner, so its enter and exit events on tiles cannot
        // change the card during the test.
        new Robot().mouseMove(0, 0);
        TaxApplication app = Gui.newApplication(false);
        app.startUp();
        app.run(false);
        DashboardFrame dashboard = (DashboardFrame) Gui.window(w -> w instanceof DashboardFrame);
        assertEquals(DesktopMessages.getString("dashboard.window.title", TaxApplication.APPLICATION_NAME), dashboard.getTitle());
        // Only tiles with an icon count; IFButtons without an icon are ignored.
        assertEquals(8, Gui.all(dashboard, IFButton.class).stream().filter(b -> b.getIcon() != null).count());
        IFButton quit = Gui.one(dashboard, IFButton.class, b -> "QUIT".equals(b.getActionCommand()));
        assertEquals("Beenden", quit.getText());
        IFButton open = Gui.one(dashboard, IFButton.class, b -> "OPEN".equals(b.getActionCommand()));
        hover(open, MouseEvent.MOUSE_ENTERED);
        String card = "<html><div align=center style=\"font-size:1.05em;\">%s</div></html>";
        assertEquals(String.format(card, "Öffnen Sie eine gespeicherte Steuererklärung 2023."), card(dashboard));
        hover(open, MouseEvent.MOUSE_EXITED);
        // After the pointer leaves, the card keeps its HTML frame with empty text.
        assertEquals(String.format(card, ""), card(dashboard));
    }

    private static void hover(Component tile, int id) throws Exception {
        Gui.edt(() -> {
            // Arguments: time 0, no modifiers, point (1,1), click count 0, not a popup trigger.
            tile.dispatchEvent(new MouseEvent(tile, id, 0, 0, 1, 1, 0, false));
            return null;
        });
    }

    private static String card(DashboardFrame dashboard) throws Exception {
        // Texts of the showing IFLabels joined with no separator, so hidden labels do not add to
        // the card.
        return Gui.edt(() -> Gui.all(dashboard, IFLabel.class).stream().filter(Component::isShowing)
                .map(IFLabel::getText).collect(Collectors.joining()));
    }
}
