/*
 * Builds EEZReportingResourceElement from generated event sequences over a fixed period and checks
 * each time bucket in milliseconds against sums worked out from the event times. The period always
 * starts at or before the first event, so any time before it shows up as unknown. Some tests then
 * change the event list by cutting it, replacing it or inserting Unknown events, and check how
 * each bucket shifts. A value of -1 marks a bucket that has no time at all.
 */
package com.ibm.eez.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.eez.reporting.entities.EEZReportingEventCommon;
import com.ibm.eez.reporting.entities.EEZTimeInterval;
import com.ibm.eez.reporting.test.EEZReportingEventGenerator;
import com.ibm.eez.sdk.EEZResourceKey;

import java.util.Calendar;
import java.util.Vector;

import org.junit.Test;

/**
 * Classification of a resource's events into planned, unplanned and unknown times, startups,
 * shutdowns and unexpected outages.
 */
public class EEZReportingResourceElementTest {

	static final EEZResourceKey KEY = new EEZResourceKey("D", "node1", "app", "IBM.Application");

	/**
	 * Clearing before set zeroes the milliseconds and every unset field, so equal arguments give
	 * equal Calendars; the date is fixed and the time zone is the default.
	 */
	static Calendar at(int hour, int minute, int second) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2008, Calendar.JANUARY, 30, hour, minute, second);
		return cal;
	}

	/** 10:00 Offline, 10:01 Starting, 10:02 Online, 10:32 unplanned Offline, 10:32:30 unplanned
	 * Starting, 10:33:30 Online, 11:03:30 Stopping, 11:04:30 Offline. */
	static Vector outageSequence() {
		return new EEZReportingEventGenerator().getStartupShutdownSequenceWithOutageDuringOnlineTime(KEY, at(10, 0, 0), 60, 3600, 30);
	}

	@Test
	public void plannedUnplannedAndOutageTimes() {
		EEZReportingResourceElement element = new EEZReportingResourceElement(outageSequence(), new EEZTimeInterval(at(10, 0, 0), at(12, 0, 0)));
		// Planned offline is 10:00 to 10:01 (60 s) plus 11:04:30 to the period end at 12:00 (3330
		// s).
		assertEquals(60000 + 3330000, element.getPlannedOfflineTime());
		assertEquals(60000, element.getPlannedStartupTime());
		// Planned online is 10:02 to 10:32 plus 10:33:30 to 11:03:30: two halves of 30 minutes
		// each.
		assertEquals(3600000, element.getPlannedOnlineTime());
		// The unplanned offline time spans 10:32 to 10:33:30 (90 s), including the unplanned
		// Starting, and equals the unplanned downtime and the outage length below.
		assertEquals(90000, element.getUnplannedOfflineTime());
		assertEquals(60000, element.getPlannedShutdownTime());
		assertEquals(-1, element.getUnknownTime());
		assertEquals(90000, element.getUnplannedDowntime());
		assertEquals(3600000, element.getOverallUptime());
		assertEquals(1, element.getNumberOfUnexpectedOutages(true));
		assertEquals(90000, ((EEZTimeInterval)element.getListOfUnexpectedOutages(true).get(0)).getDuration());
		// Two startups, 10:01 to 10:02 and 10:32:30 to 10:33:30, so the average is 60 s, although
		// only the first counts as planned startup time.
		assertEquals(2, element.getNumberOfStartups());
		assertEquals(60000, element.getStartupTimeAvg());
		assertEquals(1, element.getNumberOfShutdowns());
	}

	@Test
	public void replacedEventsWithoutPairsGiveNoTimes() {
		EEZReportingResourceElement element = new EEZReportingResourceElement(outageSequence(), new EEZTimeInterval(at(10, 0, 0), at(12, 0, 0)));
		assertEquals(60000, element.getStartupTimeMin());
		assertEquals(60000, element.getShutdownTimeAvg());
		// With an empty specific event list there are no startup or shutdown pairs, so the minimum
		// and average become -1.
		element.setReportingEventsSpecific(new Vector());
		assertEquals(-1, element.getStartupTimeMin());
		assertEquals(-1, element.getShutdownTimeAvg());
		assertTrue(element.toString().startsWith("null"));
	}

	@Test
	public void timeBeforeFirstEventIsUnknown() {
		Vector events = new EEZReportingEventGenerator().getRegularStartupShutdownSequence(KEY, at(10, 0, 0), 60, 600);
		EEZReportingResourceElement element = new EEZReportingResourceElement(events, new EEZTimeInterval(at(9, 50, 0), at(11, 0, 0)));
		// The period starts at 9:50 and the first event comes at 10:00, giving 10 minutes of
		// unknown time; with no outage the unplanned downtime is -1, not 0.
		assertEquals(600000, element.getUnknownTime());
		assertEquals(-1, element.getUnplannedDowntime());
		assertEquals(0, element.getNumberOfUnexpectedOutages(false));
	}

	@Test
	public void openOutageCountsOnlyOutsideItil() {
		Vector events = outageSequence();
		// cut the sequence after the unplanned Offline: the outage is still open
		events.setSize(4);
		// After setSize(4) the events are 10:00 Offline, 10:01 Starting, 10:02 Online and 10:32
		// unplanned Offline, and nothing ends the outage before 12:00: 88 minutes.
		EEZReportingResourceElement element = new EEZReportingResourceElement(events, new EEZTimeInterval(at(10, 0, 0), at(12, 0, 0)));
		// With true an outage that has no recovery is not counted; with false it is.
		assertEquals(0, element.getNumberOfUnexpectedOutages(true));
		assertEquals(1, element.getNumberOfUnexpectedOutages(false));
		// the unplanned offline time runs to the end of the period
		assertEquals(88 * 60000, element.getUnplannedOfflineTime());
	}

	@Test
	public void unknownEventsGiveUnknownTime() {
		Vector events = outageSequence();
		// Inserted at index 3 and 4, right after 10:02 Online and before the 10:32 event, so the
		// list stays in time order: Unknown from 10:10, Online again at 10:20.
		events.add(3, new EEZReportingEventCommon(0, at(10, 10, 0), at(10, 10, 0), "app", "IBM.Application", "node1", "D",
			"Unknown", "Online", "", "", "Online", "Online", "Ok", "", false, true));
		events.add(4, new EEZReportingEventCommon(0, at(10, 20, 0), at(10, 20, 0), "app", "IBM.Application", "node1", "D",
			"Online", "Online", "Ok", "", "Unknown", "Online", "", "", false, true));
		EEZReportingResourceElement element = new EEZReportingResourceElement(events, new EEZTimeInterval(at(10, 0, 0), at(12, 0, 0)));
		// 10:10 to 10:20 is 600 s of unknown time, taken out of the 3600 s of planned online time,
		// which leaves 3000 s.
		assertEquals(600000, element.getUnknownTime());
		assertEquals(3000000, element.getPlannedOnlineTime());
	}
}
