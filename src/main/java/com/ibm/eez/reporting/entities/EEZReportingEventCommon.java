/*
 * Holds one recorded state change of a resource as the reader builds it from a table row, with no
 * setters after construction. getResourceKey builds the resource's key from the domain, node, name
 * and class fields. equals and hashCode both work from the same array of all seventeen fields,
 * comparing the two times by milliseconds, so Calendars for the same instant in different zones
 * still count as equal. toString and toStringStatesOnly compose the key and the current and
 * previous states for logging.
 */
package com.ibm.eez.reporting.entities;

import com.ibm.eez.sdk.EEZResourceKey;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

/**
 * One recorded state change of a resource: its new observed, desired and compound state and
 * operational status, the ones before, and whether the change was unplanned and counts for
 * automation.
 */
public class EEZReportingEventCommon {

	/**
	 * Event ID; readEvents uses it to order events that share a time.
	 */
	private long ivId;
	/**
	 * Time of the state change, which the reader's window and the comparator use, as opposed to
	 * the time the row was stored.
	 */
	private Calendar ivTimestamp;
	private Calendar ivTimeOfInsert;
	private String ivResourceName;
	private String ivResourceClass;
	private String ivNodeName;
	private String ivDomainName;
	private String ivObservedState;
	private String ivDesiredState;
	private String ivCompoundState;
	private String ivOperationalStatus;
	private String ivObservedStatePrevious;
	private String ivDesiredStatePrevious;
	private String ivCompoundStatePrevious;
	private String ivOperationalStatusPrevious;
	/**
	 * Set for changes that were not planned, such as the outage events of the generator.
	 */
	private boolean ivUnplanned;
	private boolean ivIncludedForAutomation;

	/**
	 * The parameter order matches the column order the reader reads; the Calendars are stored as
	 * passed, without copying.
	 */
	public EEZReportingEventCommon(long id, Calendar timestamp, Calendar timeOfInsert, String resourceName,
			String resourceClass, String nodeName, String domainName, String observedState, String desiredState,
			String compoundState, String operationalStatus, String observedStatePrevious,
			String desiredStatePrevious, String compoundStatePrevious, String operationalStatusPrevious,
			boolean unplanned, boolean includedForAutomation) {
		ivId = id;
		ivTimestamp = timestamp;
		ivTimeOfInsert = timeOfInsert;
		ivResourceName = resourceName;
		ivResourceClass = resourceClass;
		ivNodeName = nodeName;
		ivDomainName = domainName;
		ivObservedState = observedState;
		ivDesiredState = desiredState;
		ivCompoundState = compoundState;
		ivOperationalStatus = operationalStatus;
		ivObservedStatePrevious = observedStatePrevious;
		ivDesiredStatePrevious = desiredStatePrevious;
		ivCompoundStatePrevious = compoundStatePrevious;
		ivOperationalStatusPrevious = operationalStatusPrevious;
		ivUnplanned = unplanned;
		ivIncludedForAutomation = includedForAutomation;
	}

	public long getId() {
		return ivId;
	}

	public Calendar getTimestamp() {
		return ivTimestamp;
	}

	public Calendar getTimeOfInsert() {
		return ivTimeOfInsert;
	}

	public String getResourceName() {
		return ivResourceName;
	}

	public String getResourceClass() {
		return ivResourceClass;
	}

	public String getNodeName() {
		return ivNodeName;
	}

	public String getDomainName() {
		return ivDomainName;
	}

	public String getObservedState() {
		return ivObservedState;
	}

	public String getDesiredState() {
		return ivDesiredState;
	}

	public String getCompoundState() {
		return ivCompoundState;
	}

	public String getOperationalStatus() {
		return ivOperationalStatus;
	}

	public String getObservedState_previous() {
		return ivObservedStatePrevious;
	}

	public String getDesiredState_previous() {
		return ivDesiredStatePrevious;
	}

	public String getCompoundState_previous() {
		return ivCompoundStatePrevious;
	}

	public String getOperationalStatus_previous() {
		return ivOperationalStatusPrevious;
	}

	public boolean isUnplanned() {
		return ivUnplanned;
	}

	public boolean isIncludedForAutomation() {
		return ivIncludedForAutomation;
	}

	public EEZResourceKey getResourceKey() {
		// A new key is built on every call, so callers that group by it depend on key equality,
		// not identity.
		return new EEZResourceKey(ivDomainName, ivNodeName, ivResourceName, ivResourceClass);
	}

	/** The fields that equality compares; the two times as milliseconds. */
	private Object[] fields() {
		// The two Calendars go in as milliseconds, so equality ignores zone and other Calendar
		// settings.
		return new Object[] { Long.valueOf(ivId), millis(ivTimestamp), millis(ivTimeOfInsert), ivResourceName,
			ivResourceClass, ivNodeName, ivDomainName, ivObservedState, ivDesiredState, ivCompoundState,
			ivOperationalStatus, ivObservedStatePrevious, ivDesiredStatePrevious, ivCompoundStatePrevious,
			ivOperationalStatusPrevious, Boolean.valueOf(ivUnplanned), Boolean.valueOf(ivIncludedForAutomation) };
	}

	private static Long millis(Calendar cal) {
		// A missing time stays null, which Arrays.equals and Objects.hash both accept.
		return cal == null ? null : Long.valueOf(cal.getTimeInMillis());
	}

	public boolean equals(Object other) {
		// The instanceof test lets an instance of a subclass compare equal when all seventeen
		// fields match.
		return other instanceof EEZReportingEventCommon
			&& Arrays.equals(fields(), ((EEZReportingEventCommon)other).fields());
	}

	public int hashCode() {
		// The array is passed as the whole varargs array, so the hash is built from its elements,
		// in line with Arrays.equals in equals.
		return Objects.hash(fields());
	}

	public String toString() {
		return "EEZReportingEventCommon[id=" + ivId + ", " + getResourceKey() + ", " + toStringStatesOnly()
			+ ", unplanned=" + ivUnplanned + ", includedForAutomation=" + ivIncludedForAutomation + "]";
	}

	/**
	 * The time and the states, e.g. "Mon Jan 07 10:00:00 CET 2008: OS Online (Starting), DS Online
	 * (Online), CS Ok (Warning), OpS  ()".
	 */
	public String toStringStatesOnly() {
		// A null time prints as null instead of throwing.
		return (ivTimestamp == null ? null : ivTimestamp.getTime()) + ": OS " + ivObservedState + " (" + ivObservedStatePrevious
			+ "), DS " + ivDesiredState + " (" + ivDesiredStatePrevious + "), CS " + ivCompoundState + " ("
			+ ivCompoundStatePrevious + "), OpS " + ivOperationalStatus + " (" + ivOperationalStatusPrevious + ")";
	}
}
