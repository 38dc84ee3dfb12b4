/* Stand-in for the maker's string helper (com.calbetra.util.StringHelper). */
package com.calbetra.util;

public class StringHelper {

    protected StringHelper() {
    }

    /** Null-safe equality. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
