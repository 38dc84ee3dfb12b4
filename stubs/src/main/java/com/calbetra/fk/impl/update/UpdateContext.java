/* Stand-in for the maker's UpdateContext (com.calbetra.fk.impl.update.UpdateContext): the context of a value update; holds nothing here. */
package com.calbetra.fk.impl.update;

public class UpdateContext {
}
