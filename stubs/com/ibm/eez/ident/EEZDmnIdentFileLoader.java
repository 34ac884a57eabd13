package com.ibm.eez.ident;

import com.ibm.eez.sdk.EEZUserCredential;
import com.ibm.eez.ui.utils.EEZUILogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the product's domain identity file loader: a properties file whose keys are
 * domain names and whose values are the user ids for them.
 */
public class EEZDmnIdentFileLoader {

	private final Properties ivUsers = new Properties();

	public EEZDmnIdentFileLoader(String file, EEZUILogger logger) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			ivUsers.load(in);
		}
	}

	/**
	 * null for a domain that the file does not name.
	 */
	public EEZUserCredential getUserCredentialByDomainName(String domainName) {
		String user = ivUsers.getProperty(domainName);
		return user == null ? null : new EEZUserCredential(user);
	}
}
