/*
 * Wraps an application name in a normalized form, trimmed with each whitespace run reduced to one
 * space, and compares names by that form.
 */
package ilog.jlm;

final class JlmApplicationName {

	JlmApplicationName(String s) {
		value = normalize(s);
	}

	// Trims the text and collapses each run of whitespace into a single space
	static String normalize(String text) {
		StringBuffer buffer = new StringBuffer();
		String trimmed = text.trim();
		int length = trimmed.length();
		boolean inWhitespace = false;
		for (int j = 0; j < length; j++) {
			char c = trimmed.charAt(j);
			if (Character.isWhitespace(c)) {
				if (!inWhitespace) {
					inWhitespace = true;
					buffer.append(' ');
				}
			} else {
				inWhitespace = false;
				buffer.append(c);
			}
		}

		String result = buffer.toString();
		return result;
	}

	public boolean equals(Object other) {
		// Any object is accepted and normalized through toString, so a raw String can equal this
		// name; a null argument throws.
		String normalized = normalize(other.toString());
		if (value.equals(normalized))
			return true;
		else
			return false;
	}

	boolean sameAs(JlmApplicationName other) {
		// No normalization is needed here, because the other name was already normalized by its
		// constructor.
		String otherValue = other.toString();
		if (value.equals(otherValue))
			return true;
		else
			return false;
	}

	public String toString() {
		return value;
	}

	public int hashCode() {
		return value.hashCode();
	}

	private String value;
}
