/* Stand-in for the maker's component helper (com.calbetra.util.ComponentUtil). */
package com.calbetra.util;

import java.awt.Component;

import javax.swing.SwingUtilities;

public final class ComponentUtil {

    private ComponentUtil() {
    }

    /** The nearest enclosing component of the type, or null. */
    public static <T> T getAncestor(Class<T> type, Component component) {
        return type.cast(SwingUtilities.getAncestorOfClass(type, component));
    }
}
