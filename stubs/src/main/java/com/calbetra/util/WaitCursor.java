/* Stand-in for the maker's wait cursor (com.calbetra.util.WaitCursor). */
package com.calbetra.util;

import com.calbetra.wait.WaitState;

import java.awt.Component;

public final class WaitCursor {

    private WaitCursor() {
    }

    /** A wait state for the window (the owner), or for the source when the owner is no component. */
    public static WaitState create(Component source, Object owner) {
        return new WaitState(owner instanceof Component ? (Component) owner : source);
    }

    public static void start(WaitState state) {
        state.start();
    }

    public static void stop(WaitState state) {
        state.stop();
    }
}
