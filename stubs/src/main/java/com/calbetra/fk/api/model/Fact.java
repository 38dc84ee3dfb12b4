/* Stand-in for the maker's Fact (com.calbetra.fk.api.model.Fact): a fact of the case a settings page may show; holds nothing here. */
package com.calbetra.fk.api.model;

public class Fact {
}
