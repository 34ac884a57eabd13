package com.ibm.eez.sdk.exceptions;

import com.ibm.eez.sdk.EEZMessage;

/**
 * Stand-in for the product's application exception: carries one EEZMessage.
 */
public class EEZApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final EEZMessage ivMessage;

	public EEZApplicationException(EEZMessage message) {
		super(message.toString());
		ivMessage = message;
	}

	public EEZMessage getEEZMessage() {
		return ivMessage;
	}
}
