/*
 * Keys are equal when all four parts match, nulls included. toCDMSourceToken writes a null part as
 * empty, so fromCDMSourceToken reads it back as an empty string. For example, the parts d, n,
 * "a,b" and c give d,n,a\,b,c. A token that splits into other than four parts throws
 * IllegalArgumentException.
 */
package com.ibm.eez.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the product's resource key: domain, node, resource name and class, with value
 * equality. The CDM source token joins the four parts with ',' and escapes '\' and ',' inside them
 * with '\', so that fromCDMSourceToken gives back an equal key.
 */
public class EEZResourceKey extends EEZKey {

	private static final char SEPARATOR = ',';
	private static final char ESCAPE = '\\';

	private final String ivDomainName;
	private final String ivNodeName;
	private final String ivResourceName;
	private final String ivResourceClass;

	public EEZResourceKey(String domainName, String nodeName, String resourceName, String resourceClass) {
		ivDomainName = domainName;
		ivNodeName = nodeName;
		ivResourceName = resourceName;
		ivResourceClass = resourceClass;
	}

	public static EEZResourceKey fromCDMSourceToken(String token) {
		List parts = new ArrayList();
		StringBuffer part = new StringBuffer();
		for (int i = 0; i < token.length(); i++) {
			char c = token.charAt(i);
			if (c == ESCAPE && i + 1 < token.length()) {
				part.append(token.charAt(++i));
			} else if (c == SEPARATOR) {
				parts.add(part.toString());
				part = new StringBuffer();
			} else {
				part.append(c);
			}
		}
		parts.add(part.toString());
		if (parts.size() != 4) {
			throw new IllegalArgumentException("Not a resource token: " + token);
		}
		return new EEZResourceKey((String)parts.get(0), (String)parts.get(1), (String)parts.get(2), (String)parts.get(3));
	}

	public String toCDMSourceToken() {
		StringBuffer token = new StringBuffer();
		String[] parts = { ivDomainName, ivNodeName, ivResourceName, ivResourceClass };
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				token.append(SEPARATOR);
			}
			String part = parts[i] == null ? "" : parts[i];
			for (int j = 0; j < part.length(); j++) {
				char c = part.charAt(j);
				if (c == SEPARATOR || c == ESCAPE) {
					token.append(ESCAPE);
				}
				token.append(c);
			}
		}
		return token.toString();
	}

	public String getResourceName() {
		return ivResourceName;
	}

	public String getResourceClass() {
		return ivResourceClass;
	}

	public String getNodeName() {
		return ivNodeName;
	}

	public String getDomainName() {
		return ivDomainName;
	}

	public boolean equals(Object other) {
		if (!(other instanceof EEZResourceKey)) {
			return false;
		}
		EEZResourceKey key = (EEZResourceKey)other;
		return Objects.equals(ivDomainName, key.ivDomainName) && Objects.equals(ivNodeName, key.ivNodeName)
			&& Objects.equals(ivResourceName, key.ivResourceName) && Objects.equals(ivResourceClass, key.ivResourceClass);
	}

	public int hashCode() {
		return Objects.hash(ivDomainName, ivNodeName, ivResourceName, ivResourceClass);
	}

	public String toString() {
		return "EEZResourceKey[" + ivDomainName + ", " + ivNodeName + ", " + ivResourceName + ", " + ivResourceClass + "]";
	}
}
