package ilog.jlm;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * One key line of a license file:
 * <pre>
 * KEY module version expiry-date [application name]
 * </pre>
 * for example <code>KEY Reporting 1.2 2008-12-31 "Report Studio"</code>. Tokens are separated by
 * blanks; a token in double quotes may hold blanks. The application name is the rest of the line,
 * its blanks normalized. The license type is the type the file was loaded for. A key is valid up to
 * and including its expiry date.
 */
public class JlmKey {

	public static final String HEADER_KEYWORD = "LICENSE_FILE";

	public static final String KEY_KEYWORD = "KEY";

	/** Status of a line that is not a key line, has too few tokens, or a bad version or date. */
	public static final int STATUS_MALFORMED = 1;

	private int ivStatus = 0;
	private final int ivLicenseType;
	private String ivModuleName;
	private double ivModuleVersion;
	private LocalDate ivExpiry;
	private String ivApplicationName;

	public JlmKey(Jlm2 file, String line, int type) {
		ivLicenseType = type;
		String[] tokens = tokenize(line);
		if (tokens.length < 4 || !matchesKeyword(tokens[0], KEY_KEYWORD)) {
			ivStatus = STATUS_MALFORMED;
			return;
		}
		try {
			ivModuleName = tokens[1];
			ivModuleVersion = Double.parseDouble(tokens[2]);
			ivExpiry = LocalDate.parse(tokens[3]);
		} catch (NumberFormatException | DateTimeParseException e) {
			ivStatus = STATUS_MALFORMED;
			return;
		}
		if (tokens.length > 4) {
			StringBuffer name = new StringBuffer();
			for (int i = 4; i < tokens.length; i++) {
				name.append(' ').append(tokens[i]);
			}
			ivApplicationName = new JlmApplicationName(name.toString()).toString();
		}
	}

	/**
	 * Splits a line at blanks; double quotes group blanks into one token and are dropped.
	 */
	public static String[] tokenize(String line) {
		List tokens = new ArrayList();
		StringBuffer token = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				if (token == null) {
					token = new StringBuffer();
				}
			} else if (Character.isWhitespace(c) && !quoted) {
				if (token != null) {
					tokens.add(token.toString());
					token = null;
				}
			} else {
				if (token == null) {
					token = new StringBuffer();
				}
				token.append(c);
			}
		}
		if (token != null) {
			tokens.add(token.toString());
		}
		return (String[])tokens.toArray(new String[0]);
	}

	public static boolean matchesKeyword(String token, String keyword) {
		return token.equalsIgnoreCase(keyword);
	}

	/**
	 * @return 0 for a key line that parsed, STATUS_MALFORMED otherwise
	 */
	public int getStatus() {
		return ivStatus;
	}

	public int getLicenseType() {
		return ivLicenseType;
	}

	public String getModuleName() {
		return ivModuleName;
	}

	public double getModuleVersion() {
		return ivModuleVersion;
	}

	/**
	 * False once the expiry date has passed.
	 */
	public boolean isValid() {
		return ivStatus == 0 && !LocalDate.now().isAfter(ivExpiry);
	}

	/**
	 * @return the application name, or null when the key names none
	 */
	public String getApplicationName() {
		return ivApplicationName;
	}
}
