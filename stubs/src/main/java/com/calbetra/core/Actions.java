/* Stand-in for the maker's action lookup (com.calbetra.core.Actions). */
package com.calbetra.core;

import java.awt.Component;

public final class Actions {

    private Actions() {
    }

    /** The first of the actions that matches the command, or null. */
    public static CommandAction find(ActionHandler handler, CommandAction[] actions, String command) {
        for (CommandAction action : actions) {
            if (action.matches(command, handler)) {
                return action;
            }
        }
        return null;
    }

    /** Dispatches the command to the first matching action; returns whether it acted. */
    public static boolean dispatch(ActionHandler handler, CommandAction[] actions, Component source, String command,
            ActionHandler.Message message) {
        CommandAction action = find(handler, actions, command);
        return action != null && action.dispatch(handler, source, command, message);
    }
}
