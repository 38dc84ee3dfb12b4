/* Stand-in for the maker's delegate types (com.calbetra.fk.api.DelegateType). */
package com.calbetra.fk.api;

public enum DelegateType {
    ICTAX_DELEGATE
}
