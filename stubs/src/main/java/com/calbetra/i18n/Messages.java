/* Stand-in for the maker's framework texts (com.calbetra.i18n.Messages), bundle com/calbetra/i18n/messages. */
package com.calbetra.i18n;

import java.util.Locale;

public final class Messages {

    private static final MessageBundle BUNDLE = new MessageBundle("com.calbetra.i18n.messages");

    private Messages() {
    }

    public static String getString(Locale locale, String key, Object... arguments) {
        return BUNDLE.getLocalizedString(locale, key, arguments);
    }

    public static String getString(String key, Object... arguments) {
        return BUNDLE.getString(key, arguments);
    }
}
