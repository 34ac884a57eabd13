/*
 * Sorts events by time stamp alone through Calendar.compareTo; equal instants compare as equal,
 * and a null time stamp throws.
 */
package com.ibm.eez.reporting.entities;

import java.util.Comparator;

/**
 * Orders EEZReportingEventCommon objects by their time stamp.
 */
public class EEZReportingEventCommonComparator implements Comparator {

	public EEZReportingEventCommonComparator() {
	}

	public int compare(Object a, Object b) {
		return ((EEZReportingEventCommon)a).getTimestamp().compareTo(((EEZReportingEventCommon)b).getTimestamp());
	}
}
