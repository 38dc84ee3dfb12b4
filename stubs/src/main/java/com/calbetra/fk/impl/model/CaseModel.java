/*
 * Stand-in for the maker's case model (com.calbetra.fk.impl.model.CaseModel). A case file is a
 * properties file: "doctype" (the tax year) and the case's values in global scope.
 */
package com.calbetra.fk.impl.model;

import com.calbetra.data.DocumentCollection;
import com.calbetra.data.Scope;
import com.calbetra.model.NodeModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CaseModel {

    private final String doctype;
    private final NodeModel nodeModel = new NodeModel();
    private final DocumentCollection documents = new DocumentCollection();

    public CaseModel(String doctype) {
        this.doctype = doctype;
    }

    public static CaseModel load(File file) throws IOException {
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        }
        String doctype = values.getProperty("doctype");
        if (doctype == null) {
            throw new IOException("No case file (doctype missing): " + file);
        }
        CaseModel model = new CaseModel(doctype);
        for (String path : values.stringPropertyNames()) {
            model.getDocuments().setValue(Scope.GLOBAL, path, values.getProperty(path));
        }
        return model;
    }

    public String getDoctype() {
        return doctype;
    }

    public NodeModel getNodeModel() {
        return nodeModel;
    }

    public DocumentCollection getDocuments() {
        return documents;
    }
}
