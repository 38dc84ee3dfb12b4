/* Stand-in for the maker's form action handler (com.calbetra.forms.action.ActionHandler). */
package com.calbetra.forms.action;

import com.calbetra.core.ActionSupport;

import java.awt.Component;

public interface ActionHandler {

    void handleAction(Component source, String actionCommand, ActionSupport.Parameters parameters);
}
