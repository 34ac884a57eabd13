package com.ibm.eez.ui.utils;

import java.util.Locale;

/**
 * Stand-in for the product's formatter: a time span as hours:minutes:seconds, rounded to the
 * second; a negative (unknown) span gives an empty string.
 */
public class EEZFormatter {

	public static String getTimeSpanString(long millis, Locale locale) {
		if (millis < 0) {
			return "";
		}
		long seconds = Math.round(millis / 1000.0);
		return String.format(locale, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}
}
