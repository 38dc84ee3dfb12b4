/*
 * Builds form frames directly with TaxApplication.createFormFrame for new 2023 CaseModels, without
 * the dashboard: setup only calls startUp, not run. The frame is created on the event thread and
 * stays hidden unless a test shows it. Tests then check the read-only flag stored in the case
 * documents, which files the attachment pane accepts, and the buttons of the forms. All windows
 * are disposed after each test.
 */
package com.calbetra.arnp.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calbetra.data.Scope;
import com.calbetra.desktop.attachments.ui.UploadPane;
import com.calbetra.fk.impl.model.CaseModel;
import com.calbetra.forms.model.FormContext;
import com.calbetra.forms.swing.FormComponent;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The form frame that TaxApplication.createFormFrame builds for a case. */
class FormFrameTest {

    @TempDir
    File folder;

    private TaxApplication app;

    @BeforeEach
    void start() throws Exception {
        app = Gui.newApplication(false);
        app.startUp();
    }

    @AfterEach
    void close() throws Exception {
        Gui.disposeAll();
    }

    /**
     * The two trailing nulls of FormContext are left empty here; only the case and the read-only
     * flag vary.
     */
    private Frame frame(CaseModel caseModel, boolean readOnly) throws Exception {
        return Gui.edt(() -> app.createFormFrame(new FormContext(caseModel, readOnly, null, null)));
    }

    @Test
    void readOnlyFlagReachesTheCase() throws Exception {
        // A new CaseModel for each flag, so the value written in the first pass cannot be mistaken
        // for the second.
        for (boolean readOnly : new boolean[] { true, false }) {
            CaseModel caseModel = new CaseModel("2023");
            frame(caseModel, readOnly);
            // The flag is expected under TaxApplication.READ_ONLY_ID in the global scope of the
            // case documents.
            assertEquals(readOnly, caseModel.getDocuments().getValue(Scope.GLOBAL, TaxApplication.READ_ONLY_ID));
        }
    }

    @Test
    void pdfsAndImagesAttachOtherFilesAreRefused() throws Exception {
        // Takes the first UploadPane in the frame; the predicate accepts any.
        UploadPane pane = Gui.one(frame(new CaseModel("2023"), false), UploadPane.class, p -> true);
        // The upper-case ".PDF" ending must be accepted too, because the list is expected to end
        // up with two entries.
        File pdf = new File(folder, "Lohnausweis.PDF");
        File image = new File(folder, "beleg.jpg");
        File text = new File(folder, "notiz.txt");
        for (File file : new File[] { pdf, image, text }) {
            Files.writeString(file.toPath(), "x");
            // Gui.later, because a refused file brings up a modal message box; the three
            // attachments run on the event thread in order.
            Gui.later(() -> pane.attach(file));
        }
        assertEquals("Die Datei notiz.txt ist keine zulässige Beilage (PDF oder Bild).", Gui.message());
        JList<?> list = Gui.one(pane, JList.class, l -> true);
        // Two entries: the PDF and the JPEG, but not the text file.
        assertEquals(2, Gui.edt(() -> list.getModel().getSize()));
    }

    @Test
    void createOnF10aOpensTheChildrenDialogOtherFormsKeepTheirButtons() throws Exception {
        Frame frame = frame(new CaseModel("2023"), false);
        Gui.edt(() -> {
            // Only showing windows are found by Gui.window, and the children dialog needs a
            // visible parent frame.
            frame.setVisible(true);
            return null;
        });
        Gui.window(w -> w == frame);
        FormComponent f10a = Gui.one(frame, FormComponent.class, f -> "F10a".equals(f.getId()));
        assertEquals(List.of("OPEN_DIALOG"), commands(f10a));
        // F10a holds a single button, the OPEN_DIALOG one checked above, so the first JButton is
        // it.
        Gui.later(Gui.one(f10a, JButton.class, b -> true)::doClick);
        // The children dialog is recognised by its component name.
        Gui.window(w -> "personalDataChildren".equals(w.getName()));
        assertEquals(List.of("CREATE", "IMPORT", "COPY", "PASTE"),
                commands(Gui.one(frame, FormComponent.class, f -> "F11".equals(f.getId()))));
    }

    /**
     * The action commands of the form's buttons, in component tree order.
     */
    private static List<String> commands(FormComponent form) throws Exception {
        return Gui.edt(() -> Gui.all(form, JButton.class).stream().map(JButton::getActionCommand).collect(Collectors.toList()));
    }
}
