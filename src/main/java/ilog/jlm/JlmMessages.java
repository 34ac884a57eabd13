package ilog.jlm;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the license classes, from the bundle ilog.jlm.JlmMessages; a key without a text is
 * returned as it is.
 */
public class JlmMessages {

	public static String getMessage(String key) {
		try {
			return ResourceBundle.getBundle("ilog.jlm.JlmMessages").getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
