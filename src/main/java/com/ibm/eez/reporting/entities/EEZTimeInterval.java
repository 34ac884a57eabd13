package com.ibm.eez.reporting.entities;

import java.util.Calendar;

/**
 * A span between two points in time, given in either order.
 */
public class EEZTimeInterval {

	private Calendar ivFirst;
	private Calendar ivSecond;

	public EEZTimeInterval(Calendar first, Calendar second) {
		if (second.before(first)) {
			ivFirst = second;
			ivSecond = first;
		} else {
			ivFirst = first;
			ivSecond = second;
		}
	}

	/**
	 * @return the earlier of the two points
	 */
	public Calendar getFirstInTimeLine() {
		return ivFirst;
	}

	/**
	 * @return the later of the two points
	 */
	public Calendar getSecondInTimeLine() {
		return ivSecond;
	}

	/**
	 * @return the length in milliseconds
	 */
	public long getDuration() {
		return ivSecond.getTimeInMillis() - ivFirst.getTimeInMillis();
	}

	public String toString() {
		return ivFirst.getTime() + " - " + ivSecond.getTime() + " (" + getDuration() + " ms)";
	}
}
