package com.ibm.eez.reporting.test;

import com.ibm.eez.reporting.entities.EEZReportingEventCommon;
import com.ibm.eez.sdk.EEZResourceKey;

import java.util.Calendar;
import java.util.Vector;

/**
 * Generates the events of startup and shutdown sequences for the demo reader. Each event has its
 * own Calendar, its previous states are those of the event before it, and the first event of a
 * sequence follows an Offline resource.
 */
public class EEZReportingEventGenerator {

	private long ivNextId = 1;

	public EEZReportingEventGenerator() {
	}

	/**
	 * A planned startup and shutdown starting at from: Offline, Starting after interval seconds,
	 * Online after another interval, Stopping after onlineSeconds and Offline after another
	 * interval.
	 */
	public Vector getRegularStartupShutdownSequence(EEZResourceKey key, Calendar from, int interval, int onlineSeconds) {
		Vector events = startup(key, from, interval);
		shutdown(events, key, onlineSeconds, interval);
		return events;
	}

	/**
	 * The regular sequence with an unplanned outage in the middle of the online time: the resource
	 * goes Offline unplanned, is started again unplanned after outageDur seconds and is Online
	 * interval seconds later; the rest of the online time follows.
	 */
	public Vector getStartupShutdownSequenceWithOutageDuringOnlineTime(EEZResourceKey key, Calendar from, int interval,
			int onlineSeconds, int outageDur) {
		Vector events = startup(key, from, interval);
		int firstHalf = onlineSeconds / 2;
		add(events, key, firstHalf, "Offline", "Online", "Error", true);
		add(events, key, outageDur, "Starting", "Online", "Warning", true);
		add(events, key, interval, "Online", "Online", "Ok", false);
		shutdown(events, key, onlineSeconds - firstHalf, interval);
		return events;
	}

	private Vector startup(EEZResourceKey key, Calendar from, int interval) {
		Vector events = new Vector();
		events.add(event(key, (Calendar)from.clone(), "Offline", "Offline", "Ok", "Offline", "Offline", "Ok", false));
		add(events, key, interval, "Starting", "Online", "Warning", false);
		add(events, key, interval, "Online", "Online", "Ok", false);
		return events;
	}

	private void shutdown(Vector events, EEZResourceKey key, int onlineSeconds, int interval) {
		add(events, key, onlineSeconds, "Stopping", "Offline", "Warning", false);
		add(events, key, interval, "Offline", "Offline", "Ok", false);
	}

	/**
	 * Appends an event the given seconds after the last one, chaining the previous states.
	 */
	private void add(Vector events, EEZResourceKey key, int seconds, String observed, String desired, String compound,
			boolean unplanned) {
		EEZReportingEventCommon last = (EEZReportingEventCommon)events.lastElement();
		Calendar time = (Calendar)last.getTimestamp().clone();
		time.add(Calendar.SECOND, seconds);
		events.add(event(key, time, observed, desired, compound, last.getObservedState(), last.getDesiredState(),
			last.getCompoundState(), unplanned));
	}

	private EEZReportingEventCommon event(EEZResourceKey key, Calendar time, String observed, String desired,
			String compound, String observedPrevious, String desiredPrevious, String compoundPrevious, boolean unplanned) {
		return new EEZReportingEventCommon(ivNextId++, time, (Calendar)time.clone(), key.getResourceName(),
			key.getResourceClass(), key.getNodeName(), key.getDomainName(), observed, desired, compound, "",
			observedPrevious, desiredPrevious, compoundPrevious, "", unplanned, true);
	}
}
