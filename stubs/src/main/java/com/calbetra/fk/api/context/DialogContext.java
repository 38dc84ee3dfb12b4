/* Stand-in for the maker's DialogContext (com.calbetra.fk.api.context.DialogContext): what a dialog loads its settings from; holds nothing here. */
package com.calbetra.fk.api.context;

public class DialogContext {
}
