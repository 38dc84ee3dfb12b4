/* Stand-in for the maker's action handler (com.calbetra.core.ActionHandler): a dialog that takes actions. */
package com.calbetra.core;

import java.awt.Component;

public interface ActionHandler {

    /** Data of an action. */
    class Message extends ActionSupport.Parameters {
        private static final long serialVersionUID = 1L;
    }

    void handleAction(Component source, String command, Message message);

    CommandAction findAction(String command);
}
