/* Stand-in for the maker's command lookup (com.calbetra.core.CommandLookup). */
package com.calbetra.core;

public final class CommandLookup {

    private CommandLookup() {
    }

    /** The first of the commands that is the given command, or null. */
    public static ActionCommand find(CommandHandler handler, ActionCommand[] commands, String command) {
        for (ActionCommand candidate : commands) {
            if (candidate.isCommand(command, handler)) {
                return candidate;
            }
        }
        return null;
    }
}
