/* Stand-in for the maker's form context (com.calbetra.forms.model.FormContext): what a form frame shows. */
package com.calbetra.forms.model;

import com.calbetra.desktop.attachments.ui.UploadPane;
import com.calbetra.fk.impl.model.CaseModel;

import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class FormContext {

    private final CaseModel caseModel;
    private final Boolean readOnly;
    private final File file;
    private final String wizardSignature;
    private final JPanel uploadPanes = new JPanel();

    public FormContext(CaseModel caseModel, boolean readOnly, File file, String wizardSignature) {
        this.caseModel = caseModel;
        this.readOnly = readOnly;
        this.file = file;
        this.wizardSignature = wizardSignature;
        uploadPanes.setLayout(new BoxLayout(uploadPanes, BoxLayout.Y_AXIS));
    }

    public CaseModel getCaseModel() {
        return caseModel;
    }

    public Boolean getReadOnly() {
        return readOnly;
    }

    public File getFile() {
        return file;
    }

    public String getWizardSignature() {
        return wizardSignature;
    }

    /** The area of the form frame that holds the upload panes. */
    public JPanel getUploadPanes() {
        return uploadPanes;
    }

    /** Adds the pane to the frame, also after the frame is built. */
    public void addUploadPane(UploadPane pane) {
        uploadPanes.add(pane);
        uploadPanes.revalidate();
    }
}
