/* Stand-in for the maker's message bundle (com.calbetra.i18n.MessageBundle): ResourceBundle and MessageFormat. */
package com.calbetra.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageBundle {

    private final String baseName;

    public MessageBundle(String baseName) {
        this.baseName = baseName;
    }

    /** The text in the default locale, formatted with the arguments. */
    public String getString(String key, Object... arguments) {
        return getLocalizedString(Locale.getDefault(), key, arguments);
    }

    /** The text in the given locale, formatted with the arguments; a missing key gives "!key!". */
    public String getLocalizedString(Locale locale, String key, Object... arguments) {
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(baseName, locale).getString(key);
        } catch (MissingResourceException e) {
            return "!" + key + "!";
        }
        return arguments == null || arguments.length == 0 ? pattern : new MessageFormat(pattern, locale).format(arguments);
    }
}
