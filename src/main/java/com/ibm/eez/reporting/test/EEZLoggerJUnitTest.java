/*
 * Provides an EEZLogger for tests that writes exception, fine, finer and severe messages to
 * standard output and drops the other calls. Each printed line has the form class, colon, method,
 * colon, tab, then the message, so test output can be traced to the method that logged it.
 */
package com.ibm.eez.reporting.test;

import com.ibm.eez.utils.EEZLevel;
import com.ibm.eez.utils.EEZLogger;

/**
 * Each method shown replaces the base implementation; an empty body discards the call.
 */
public class EEZLoggerJUnitTest extends EEZLogger {
	
	/**
	 * @see com.ibm.eez.utils.EEZLogger#config(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void config(String sourceClass, String sourceMethod, String message) {

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#entering(java.lang.String, java.lang.String, java.lang.Object[])
	 */
	public void entering(String sourceClass, String sourceMethod, Object[] params) {

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#entering(java.lang.String, java.lang.String)
	 */
	public void entering(String sourceClass, String sourceMethod) {

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#exception(java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	public void exception(String sourceClass, String sourceMethod, Throwable anException) {
		// Prints only the exception message, not the stack trace; an exception without a message
		// prints the text null.
		System.out.println(sourceClass + ": " + sourceMethod + ": \t" + anException.getMessage());

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#exiting(java.lang.String, java.lang.String, java.lang.Object)
	 */
	public void exiting(String sourceClass, String sourceMethod, Object result) {

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#exiting(java.lang.String, java.lang.String)
	 */
	public void exiting(String sourceClass, String sourceMethod) {

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#fine(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void fine(String sourceClass, String sourceMethod, String message) {
		// Uses the same format as finer and severe, so the level is not visible in the output.
		System.out.println(sourceClass + ": " + sourceMethod + ": \t" + message);

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#finer(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void finer(String sourceClass, String sourceMethod, String message) {
		System.out.println(sourceClass + ": " + sourceMethod + ": \t" + message);

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#finest(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void finest(String sourceClass, String sourceMethod, String message) {

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#info(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void info(String sourceClass, String sourceMethod, String message) {

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#isLoggable(com.ibm.eez.utils.EEZLevel)
	 */
	public boolean isLoggable(EEZLevel level) {
		// Because every level is reported as loggable, callers that check isLoggable before
		// building a message always build it, even for levels whose method then discards it.
		return true;
	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#severe(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void severe(String sourceClass, String sourceMethod, String message) {
		// Goes to standard output, not standard error, so severe lines appear in order among the
		// other printed lines.
		System.out.println(sourceClass + ": " + sourceMethod + ": \t" + message);

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#throwing(java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	public void throwing(String sourceClass, String sourceMethod, Throwable thrown) {

	}

	/**
	 * @see com.ibm.eez.utils.EEZLogger#warning(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void warning(String sourceClass, String sourceMethod, String message) {

	}

}
