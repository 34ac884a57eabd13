package com.ibm.eez.utils;

import java.util.logging.Level;

/**
 * Stand-in for the product's log level type: each constant hands on to a java.util.logging level.
 */
public class EEZLevel {

	public static final EEZLevel FINEST = new EEZLevel(Level.FINEST);
	public static final EEZLevel FINER = new EEZLevel(Level.FINER);
	public static final EEZLevel FINE = new EEZLevel(Level.FINE);
	public static final EEZLevel INFO = new EEZLevel(Level.INFO);
	public static final EEZLevel WARNING = new EEZLevel(Level.WARNING);
	public static final EEZLevel SEVERE = new EEZLevel(Level.SEVERE);

	private final Level ivLevel;

	private EEZLevel(Level level) {
		ivLevel = level;
	}

	Level getLevel() {
		return ivLevel;
	}
}
