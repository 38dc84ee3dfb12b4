/* Stand-in for the maker's action (com.calbetra.core.CommandAction) an ActionHandler dispatches. */
package com.calbetra.core;

import java.awt.Component;

public interface CommandAction {

    boolean matches(String actionCommand, ActionHandler actionSource);

    String getActionCommand();

    /** Returns whether this action acted on the handler. */
    <T extends ActionHandler> boolean dispatch(T actionSource, Component source, String command, ActionHandler.Message message);
}
