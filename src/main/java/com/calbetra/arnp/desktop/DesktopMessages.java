/*
 * Gives static access to texts from the desktop message bundle, either in the default locale or in
 * a given locale, filling in the supplied arguments.
 */
package com.calbetra.arnp.desktop;

import com.calbetra.i18n.MessageBundle;

import java.util.Locale;

public class DesktopMessages {

	private final static MessageBundle messages = new MessageBundle("config.desktop_text");
	
	public DesktopMessages() {
		super();
	}

	public static String getString(String key, Object... arguments) {
		return messages.getString(key, arguments);
	}
	
	public static String getString(Locale locale, String key, Object... arguments) {
		return messages.getLocalizedString(locale, key, arguments);
	}
	
}
