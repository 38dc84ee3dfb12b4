/* Stand-in for the maker's value scopes (com.calbetra.data.Scope). */
package com.calbetra.data;

public enum Scope {
    GLOBAL
}
