package com.ibm.eez.reporting.util;

import com.ibm.eez.sdk.EEZResourceKey;

/**
 * Small conversions shared by the report classes.
 */
public class EEZReportingUtility {

	/**
	 * "name/class/node", or "name/class" for a resource without a node; "" for no key.
	 */
	public static String getResourceDisplayString(EEZResourceKey key) {
		if (key == null) {
			return "";
		}
		StringBuffer buffer = new StringBuffer(String.valueOf(key.getResourceName()));
		buffer.append('/').append(key.getResourceClass());
		if (key.getNodeName() != null && key.getNodeName().length() > 0) {
			buffer.append('/').append(key.getNodeName());
		}
		return buffer.toString();
	}

	/**
	 * Milliseconds to whole seconds, rounded half up: 1499 gives 1, 1500 gives 2.
	 */
	public static long getSecondsValueAndRound(long millis) {
		return Math.round(millis / 1000.0);
	}

	/**
	 * Rounds to the given number of decimal digits, e.g. 33.3333 with 2 gives 33.33.
	 */
	public static float roundPercentage(float value, int digits) {
		double factor = Math.pow(10, digits);
		return (float)(Math.round(value * factor) / factor);
	}
}
