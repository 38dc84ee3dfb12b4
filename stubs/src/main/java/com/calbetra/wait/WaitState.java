/* Stand-in for the maker's wait state (com.calbetra.wait.WaitState): a window's cursor while it waits. */
package com.calbetra.wait;

import java.awt.Component;
import java.awt.Cursor;

public class WaitState {

    private final Component component;
    private Cursor previous;

    public WaitState(Component component) {
        this.component = component;
    }

    public void start() {
        previous = component.getCursor();
        component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void stop() {
        component.setCursor(previous);
    }
}
