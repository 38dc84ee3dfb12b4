/* Stand-in for the maker's attachment filter factory (com.calbetra.desktop.attachments.filter.AttachmentFilterFactory). */
package com.calbetra.desktop.attachments.filter;

import com.calbetra.fk.impl.model.CaseModel;

import java.io.FileFilter;
import java.util.Locale;

public final class AttachmentFilterFactory {

    private AttachmentFilterFactory() {
    }

    /** Accepts the attachment types of a case: PDF and images (and folders, to browse them). */
    public static FileFilter create(CaseModel caseModel, Locale locale) {
        return file -> file.isDirectory()
                || file.getName().toLowerCase(locale).matches(".*\\.(pdf|png|jpe?g|gif|tiff?)");
    }
}
