/* Stand-in for the maker's PreferencesContext (com.calbetra.fk.api.context.PreferencesContext): what a preferences page reads from; holds nothing here. */
package com.calbetra.fk.api.context;

public class PreferencesContext {
}
