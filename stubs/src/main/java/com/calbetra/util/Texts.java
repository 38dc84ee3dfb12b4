/* Stand-in for the maker's text helper (com.calbetra.util.Texts), the same as StringHelper. */
package com.calbetra.util;

public final class Texts extends StringHelper {

    private Texts() {
    }
}
