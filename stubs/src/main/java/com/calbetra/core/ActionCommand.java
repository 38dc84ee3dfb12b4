/* Stand-in for the maker's command (com.calbetra.core.ActionCommand) a CommandHandler dispatches. */
package com.calbetra.core;

import java.awt.Component;

public interface ActionCommand {

    boolean isCommand(String command, CommandHandler handler);

    String getActionCommand();

    /** Returns whether this command acted on the target. */
    <T extends CommandHandler> boolean dispatch(T target, Component source, String command, CommandHandler.Arguments args);
}
