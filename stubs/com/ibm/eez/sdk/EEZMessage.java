package com.ibm.eez.sdk;

/**
 * Stand-in for the product's message type: a message key and its formatted text.
 */
public class EEZMessage {

	private final String ivKey;
	private final String ivText;

	public EEZMessage(String key, String text) {
		ivKey = key;
		ivText = text;
	}

	public String getKey() {
		return ivKey;
	}

	public String getText() {
		return ivText;
	}

	public String toString() {
		return ivKey + ": " + ivText;
	}
}
