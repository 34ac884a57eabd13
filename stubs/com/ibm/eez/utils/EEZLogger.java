/*
 * Hands each call to a java.util.logging logger; the level methods and exception put the trace
 * prefix before the message, while entering, exiting and throwing pass theirs on unchanged.
 */
package com.ibm.eez.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the product's logger: every call hands on to java.util.logging, under the logger
 * name given by the subclass ("com.ibm.eez" by default).
 */
public class EEZLogger {

	private final Logger ivLogger;

	private String ivTracePrefix = "";

	public EEZLogger() {
		this("com.ibm.eez");
	}

	protected EEZLogger(String name) {
		ivLogger = Logger.getLogger(name);
	}

	protected void setPrefix(String prefix) {
		ivTracePrefix = prefix == null ? "" : prefix + ": ";
	}

	public boolean isLoggable(EEZLevel level) {
		return ivLogger.isLoggable(level.getLevel());
	}

	public void entering(String sourceClass, String sourceMethod) {
		ivLogger.entering(sourceClass, sourceMethod);
	}

	public void entering(String sourceClass, String sourceMethod, Object[] params) {
		ivLogger.entering(sourceClass, sourceMethod, params);
	}

	public void exiting(String sourceClass, String sourceMethod) {
		ivLogger.exiting(sourceClass, sourceMethod);
	}

	public void exiting(String sourceClass, String sourceMethod, Object result) {
		ivLogger.exiting(sourceClass, sourceMethod, result);
	}

	public void exception(String sourceClass, String sourceMethod, Throwable thrown) {
		ivLogger.logp(Level.WARNING, sourceClass, sourceMethod, ivTracePrefix + thrown.getMessage(), thrown);
	}

	public void throwing(String sourceClass, String sourceMethod, Throwable thrown) {
		ivLogger.throwing(sourceClass, sourceMethod, thrown);
	}

	public void fine(String sourceClass, String sourceMethod, String message) {
		ivLogger.logp(Level.FINE, sourceClass, sourceMethod, ivTracePrefix + message);
	}

	public void finer(String sourceClass, String sourceMethod, String message) {
		ivLogger.logp(Level.FINER, sourceClass, sourceMethod, ivTracePrefix + message);
	}

	public void finest(String sourceClass, String sourceMethod, String message) {
		ivLogger.logp(Level.FINEST, sourceClass, sourceMethod, ivTracePrefix + message);
	}

	public void info(String sourceClass, String sourceMethod, String message) {
		ivLogger.logp(Level.INFO, sourceClass, sourceMethod, ivTracePrefix + message);
	}

	public void warning(String sourceClass, String sourceMethod, String message) {
		ivLogger.logp(Level.WARNING, sourceClass, sourceMethod, ivTracePrefix + message);
	}

	public void severe(String sourceClass, String sourceMethod, String message) {
		ivLogger.logp(Level.SEVERE, sourceClass, sourceMethod, ivTracePrefix + message);
	}
}
