package com.ibm.eez.sdk;

import com.ibm.eez.sdk.exceptions.EEZApplicationException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the product's message handler: looks messages up in the resource bundle
 * package.bundle for a locale (such as "en_US") and fills them in with MessageFormat.
 */
public class EEZMessageHandler {

	private final ResourceBundle ivBundle;
	private final Locale ivLocale;

	private EEZMessageHandler(ResourceBundle bundle, Locale locale) {
		ivBundle = bundle;
		ivLocale = locale;
	}

	public static EEZMessageHandler getInstance(String bundle, String pkg, String locale) throws EEZApplicationException {
		String[] parts = (locale == null ? "" : locale).split("_", 3);
		Locale loc = new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
		try {
			return new EEZMessageHandler(ResourceBundle.getBundle(pkg + "." + bundle, loc), loc);
		} catch (MissingResourceException e) {
			throw new EEZApplicationException(new EEZMessage(pkg + "." + bundle, "Resource bundle not found: " + e.getMessage()));
		}
	}

	public EEZMessage getEEZMessage(String key, String[] fillins) {
		return new EEZMessage(key, new MessageFormat(getString(key), ivLocale).format(fillins));
	}

	/**
	 * A key that the bundle does not hold is returned as it is.
	 */
	public String getString(String key) {
		try {
			return ivBundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
