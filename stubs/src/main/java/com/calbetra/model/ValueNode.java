/* Stand-in for the maker's value node (com.calbetra.model.ValueNode): a value of the case at a path. */
package com.calbetra.model;

import com.calbetra.data.DocumentCollection;
import com.calbetra.data.Scope;
import com.calbetra.fk.impl.update.UpdateContext;

public class ValueNode {

    /** Who changes a value. */
    public enum UpdateSource {
        INTERNAL
    }

    private final String path;

    public ValueNode(String path) {
        this.path = path;
    }

    public void updateValue(DocumentCollection documents, Scope scope, Object value, UpdateContext context, UpdateSource source) {
        documents.setValue(scope, path, value);
    }
}
