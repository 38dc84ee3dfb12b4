/*
 * Helpers that let a test drive the program's Swing windows. Reading or changing components goes
 * through edt, which runs a callable on the event thread, waits for it and rethrows its exception
 * in the test thread. Actions that may open a modal dialog go through later instead, and the test
 * thread then polls with window until the dialog is showing. Component searches walk the whole
 * tree depth-first, and a search that finds nothing ends the test through JUnit's fail.
 */
package com.calbetra.arnp.desktop;

import static org.junit.jupiter.api.Assertions.fail;

import com.calbetra.util.Folders;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the program's windows from a test: waits for them, reads and answers them on the event thread. */
final class Gui {

    /**
     * A holder of static helpers only.
     */
    private Gui() {
    }

    /** A new application with empty preferences of this edition and none of the previous one. */
    static TaxApplication newApplication(boolean askForUpdates) throws Exception {
        // Windows of an earlier application are disposed first, so they cannot match a later
        // search.
        disposeAll();
        // Both editions' preference files in the shared preferences folder are deleted, so every
        // new application starts with nothing stored.
        for (String name : new String[] { "arnp2023.properties", "arnp2022.properties" }) {
            Files.deleteIfExists(new File(Folders.getPreferencesFolder(), name).toPath());
        }
        TaxApplication app = new TaxApplication();
        // Set before startUp, so it is in place when the application reads its preferences.
        app.getPreferences().putBoolean("updatesautocheckquestion", askForUpdates);
        return app;
    }

    /**
     * Exceptions thrown by the callable are carried out in an AtomicReference and rethrown here;
     * Errors such as failed assertions are not caught, and invokeAndWait reports them wrapped in
     * an InvocationTargetException, so the test still fails.
     */
    static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Runs on the event thread without waiting, for actions that open a modal dialog. */
    static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    static Window window(Predicate<Window> match) throws Exception {
        // 200 polls, 50 ms apart, give a window about 10 seconds to show; each poll runs on the
        // event thread and only considers showing windows.
        for (int i = 0; i < 200; i++) {
            Window found = edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && match.test(w)) {
                        return w;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        // fail throws, so this return is never reached; it only gives the method its type.
        return fail("no such window");
    }

    static boolean noWindow(Predicate<Window> match) throws Exception {
        // Absence cannot be polled for, so the check runs once after 300 ms and covers only
        // windows showing by then.
        Thread.sleep(300);
        return edt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && match.test(w)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Parents come before their children and the root itself is not included; tests that take
     * get(0) or get(1) rely on this order.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    static <T extends Component> T one(Container root, Class<T> type, Predicate<T> match) {
        // The first match in tree order; otherwise fails with the simple type name, for example
        // "no such JButton".
        return all(root, type).stream().filter(match).findFirst().orElseGet(() -> fail("no such " + type.getSimpleName()));
    }

    /** The text of the message box that comes up; it is closed, and what waited for it has run. */
    static String message() throws Exception {
        // A message box is any showing window that contains a JOptionPane.
        Window box = window(w -> !all((Container) w, JOptionPane.class).isEmpty());
        String text = edt(() -> {
            // Disposing the box ends its modal loop; its JOptionPane stays in the component tree,
            // so the message can still be read.
            box.dispose();
            return String.valueOf(all((Container) box, JOptionPane.class).get(0).getMessage());
        });
        // The code that showed the box resumes in the event being handled, so this empty call
        // returns only after that code has finished.
        edt(() -> null);
        return text;
    }

    /** Chooses the file in the file chooser that comes up. */
    static void choose(File file) throws Exception {
        // A file dialog is any showing window that contains a JFileChooser.
        Window dialog = window(w -> !all((Container) w, JFileChooser.class).isEmpty());
        edt(() -> {
            JFileChooser chooser = all((Container) dialog, JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            // Acts like pressing the approve button, so the waiting open or save dialog returns
            // with the chosen file.
            chooser.approveSelection();
            return null;
        });
    }

    /**
     * Disposes every window the JVM knows, hidden ones included.
     */
    static void disposeAll() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }
}
