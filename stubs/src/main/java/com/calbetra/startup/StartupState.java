/* Stand-in for the maker's start-up state (com.calbetra.startup.StartupState). */
package com.calbetra.startup;

public final class StartupState {

    private static boolean starting;
    private static boolean started;

    private StartupState() {
    }

    public static void setStarting(boolean value) {
        starting = value;
    }

    public static void setStarted(boolean value) {
        started = value;
    }

    /** True once the program's main has started the application. */
    public static boolean isStarted() {
        return started;
    }
}
