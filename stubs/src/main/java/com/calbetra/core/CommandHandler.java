/* Stand-in for the maker's command handler (com.calbetra.core.CommandHandler): a window that takes commands. */
package com.calbetra.core;

import java.awt.Component;

public interface CommandHandler {

    /** Arguments of a command. */
    class Arguments extends ActionSupport.Parameters {
        private static final long serialVersionUID = 1L;
    }

    void handleCommand(Component source, String command, Arguments args);

    ActionCommand findCommand(String command);
}
