package com.ibm.eez.sdk;

/**
 * Stand-in for the product's user credential of a domain.
 */
public class EEZUserCredential {

	private final String ivUsername;

	public EEZUserCredential(String username) {
		ivUsername = username;
	}

	public Object getUsername() {
		return ivUsername;
	}
}
