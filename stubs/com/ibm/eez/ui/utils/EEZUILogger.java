package com.ibm.eez.ui.utils;

import com.ibm.eez.utils.EEZLogger;

/**
 * Stand-in for the product's UI logger: a java.util.logging logger of the given name whose
 * messages carry the trace prefix.
 */
public class EEZUILogger extends EEZLogger {

	public EEZUILogger(String name) {
		super(name);
	}

	public void setTracePrefix(String prefix) {
		setPrefix(prefix);
	}
}
