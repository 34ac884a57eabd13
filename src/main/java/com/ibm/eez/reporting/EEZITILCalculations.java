package com.ibm.eez.reporting;

import com.ibm.eez.reporting.entities.EEZTimeInterval;
import com.ibm.eez.sdk.EEZResourceKey;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Helper class used to do various ITIL related calculations for a defined timespan (complete timespan) for
 * a specified group of incidents of systems and/or software. <br>
 * <br>
 * A incident is a down-time out of the complete timespan. Multiple incidents can be added successively through
 * addIncident( ) or as a list through addIncidentList( ). When calculating the ITIL values, each incident is
 * iterated.<br>
 * <br>
 * Additionally, it is possible to get the ITIL Times for each incident - they have been defined for each
 * incident. Be sure of use the same calendar when creating the calendar-parameters for the ctor and for the
 * parameters of addIncident. Otherwise, strange values are possible.
 */
public class EEZITILCalculations {

	public static final String cvCopyright = "\nLicensed Materials - Property of IBM\n5724-M00, 5724-S92, 5698-B07\n© Copyright IBM Corp. 2005, 2008. All Rights Reserved\n"
		+ "US Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
	/**
	 * Holds EEZTimeInterval objects. calcAllTimes casts each entry, so any other type fails there
	 * rather than when it is added.
	 */
	private List ivIncidents;
	private Calendar ivTimeSpanBegin;
	private Calendar ivTimeSpanEnd;
	private EEZResourceKey rootResource;
	/**
	 * These three totals and incidentAndITILTimes are rebuilt by calcAllTimes whenever
	 * ivCalculated is false.
	 */
	private long ivCompleteTimeToRepair = -1;
	private long ivCompleteTimeBetweenFailures = -1;
	private long ivCompleteTimeBetweenSystemIncidents = -1;
	private boolean ivCalculated = false;
	private Vector incidentAndITILTimes;

	/**
	 * Create an instance for calculating ITIL times which are defined between two points in the time.
	 * 
	 * @param timeSpanBegin The begin of the complete timespan to which the ITIL values are calculated.
	 * @param timeSpanEnd The end of the complete timespan to which the ITIL values are calculated.
	 */
	public EEZITILCalculations( Calendar timeSpanBegin, Calendar timeSpanEnd, EEZResourceKey rootResource ) {
		// The Calendar objects are kept as given, so changing them afterwards changes the
		// timespan.
		ivTimeSpanBegin = timeSpanBegin;
		ivTimeSpanEnd = timeSpanEnd;
		ivIncidents = new ArrayList();
		this.rootResource = rootResource;
		incidentAndITILTimes = new Vector();
	}

	/**
	 * Add an incident. Internally creates a TimeInterval.
	 * 
	 * @param incidentBegin The begin of the incident (resource is down).
	 * @param incidentEnd The end of the incident (resource is there again).
	 */
	public void addIncident( Calendar incidentBegin, Calendar incidentEnd ) {
		EEZTimeInterval timeInterval = new EEZTimeInterval( incidentBegin, incidentEnd );
		ivIncidents.add( timeInterval );
		// Invalidates the cached totals so the next getter recalculates.
		ivCalculated = false;
	}

	/**
	 * Add a list of incidents (List of TimeInterval).
	 * 
	 * @param listOfIncidents A list of incidents, can be empty list.
	 */
	public void addIncidentList( List listOfIncidents ) {
		// A null list makes addAll throw a NullPointerException. Entries are not type-checked
		// here.
		ivIncidents.addAll( listOfIncidents );
		ivCalculated = false;
	}

	/**
	 * @return The Mean-Time-To-Repair-value as long (miliseconds). Will return -1 if no incidents are stored.
	 */
	public long getMTTR( ) {
		calcAllTimes( );
		if ( ivIncidents.size( ) > 0 ) {
			// Integer division truncates to whole milliseconds.
			return ivCompleteTimeToRepair / ivIncidents.size( );
		} else {
			return -1;
		}
	}

	/**
	 * @return The Mean-Time-Between-Failure-value as long (milliseconds). Will return -1 if fewer than two
	 *         incidents are stored.
	 */
	public long getMTBF( ) {
		calcAllTimes( );
		if ( ivIncidents.size( ) > 1 ) {
			// n incidents have n - 1 gaps between them, hence the divisor. A single incident has
			// no gap.
			return ivCompleteTimeBetweenFailures / ( ivIncidents.size( ) - 1 );
		} else {
			return -1;
		}
	}

	/**
	 * @return The Mean-Time-Between-Sytem-Incident-value as long (milliseconds). Will return -1 if fewer than two
	 *         incidents are stored.
	 */
	public long getMTBSI( ) {
		calcAllTimes( );
		if ( ivIncidents.size( ) > 1 ) {
			return ivCompleteTimeBetweenSystemIncidents / ( ivIncidents.size( ) - 1 );
		} else {
			return -1;
		}
	}

	/**
	 * @return The duration of the complete timespan in milliseconds.
	 */
	public long getCompleteTimespanDurance( ) {
		// Independent of the stored incidents.
		return ivTimeSpanEnd.getTimeInMillis( ) - ivTimeSpanBegin.getTimeInMillis( );
	}

	/**
	 * Calculates all times in relation to each other. The number is given by the number of incidents.
	 */
	private void calcAllTimes( ) {
		// Recalculates only after addIncident or addIncidentList. Changes made through the list
		// from getIncidents do not reset ivCalculated, so they are not seen until the next add.
		if ( !ivCalculated ) {
			// start over, so incidents added after a previous calculation are not counted twice
			ivCompleteTimeToRepair = 0;
			ivCompleteTimeBetweenFailures = 0;
			ivCompleteTimeBetweenSystemIncidents = 0;
			incidentAndITILTimes.clear( );

			// Incidents are not sorted. Gaps are taken between neighbours in list order, so
			// entries added out of chronological order give negative MTBF and MTBSI contributions.
			for ( int counter = 0; counter < ivIncidents.size( ); counter++ ) {
				// defines the time values for each incident
				ItilIncident incidentToItil = new ItilIncident( );

				// the current incident-object
				EEZTimeInterval interval = (EEZTimeInterval)ivIncidents.get( counter );

				// the current MTTR-value
				long duration = interval.getDuration( );

				// the MTTR
				ivCompleteTimeToRepair = ivCompleteTimeToRepair + duration;

				incidentToItil.setTimeOfIncident( interval.getFirstInTimeLine( ) );
				incidentToItil.setRepairedAgain( interval.getSecondInTimeLine( ) );
				// Per-incident repair time, e.g. 12:00 to 12:20 gives 1200000 ms.
				incidentToItil.setMttrContributor( new Long( duration ) );

				if ( counter + 1 < ivIncidents.size( ) ) {
					// counter is not last incident, there is another incident following.
					// get current and following incident for calculation for MTBF/MTBSI

					// following incident
					EEZTimeInterval nextInterval = (EEZTimeInterval)ivIncidents.get( counter + 1 );

					// MTBF: timeinterval between the end of the previous incident
					// and the beginning of the next incident.
					// e.g. the calendars:
					// 30-1-08 12:00 - 30-1-08 12:20 and
					// 31-1-08 9:00 - 31-1-08 9:20
					// --> MTBF=20h 40min
					duration = nextInterval.getFirstInTimeLine( ).getTimeInMillis( ) - interval.getSecondInTimeLine( ).getTimeInMillis( );
					ivCompleteTimeBetweenFailures = ivCompleteTimeBetweenFailures + duration;
					incidentToItil.setMtbfContributor( new Long( duration ) );

					// MTBSI: timeinterval between the beginning of
					// this incident and the beginning of next incident.
					// e.g. the calendars:
					// 30-1-08 12:00 - 30-1-08 12:20 and
					// 31-1-08 9:00 - 31-1-08 9:20
					// --> MTBSI=21h
					duration = nextInterval.getFirstInTimeLine( ).getTimeInMillis( ) - interval.getFirstInTimeLine( ).getTimeInMillis( );
					ivCompleteTimeBetweenSystemIncidents = ivCompleteTimeBetweenSystemIncidents + duration;
					incidentToItil.setMtbsiContributor( new Long( duration ) );
				} else {
					// last incident
					incidentToItil.setMtbfContributor( new Long( -1 ) );
					// -1 marks that no following incident exists, so there is no gap to report.
					incidentToItil.setMtbsiContributor( new Long( -1 ) );
				}
				incidentAndITILTimes.add( incidentToItil );
			}
			ivCalculated = true;
		}
	}

	/**
	 * Gets access to the Vector which contains the relation of incidents to Itil times. Each
	 * Object in the Vector is a "ItilIncident" instance.
	 * 
	 * @return A Vector with ItilIncidents.
	 */
	public Vector getIncidentsToITILTimes( ) {
		// Returns the internal Vector itself. A later recalculation clears and refills the same
		// instance.
		calcAllTimes( );
		return incidentAndITILTimes;
	}

	/**
	 * @return The stored incidents.
	 */
	public List getIncidents( ) {
		// This is the live list: edits through it bypass the recalculation flag.
		return ivIncidents;
	}

	/**
	 * Defines the relation between the ITIL and the incident.
	 */
	class ItilIncident {

		/**
		 * One entry per stored incident, in list order. The MTBF and MTBSI contributors are -1 for
		 * the last entry.
		 */
		private Calendar timeOfIncident;
		private Calendar repairedAgain;
		private Long mttrContributor;
		private Long mtbfContributor;
		private Long mtbsiContributor;

		/**
		 * @return Returns the mtbfContributor.
		 */
		public Long getMtbfContributor( ) {
			return mtbfContributor;
		}

		/**
		 * @param mtbfContributor The mtbfContributor to set.
		 */
		public void setMtbfContributor( Long mtbfContributor ) {
			this.mtbfContributor = mtbfContributor;
		}

		/**
		 * @return Returns the mtbsiContributor.
		 */
		public Long getMtbsiContributor( ) {
			return mtbsiContributor;
		}

		/**
		 * @param mtbsiContributor The mtbsiContributor to set.
		 */
		public void setMtbsiContributor( Long mtbsiContributor ) {
			this.mtbsiContributor = mtbsiContributor;
		}

		/**
		 * @return Returns the mttrContributor.
		 */
		public Long getMttrContributor( ) {
			return mttrContributor;
		}

		/**
		 * @param mttrContributor The mttrContributor to set.
		 */
		public void setMttrContributor( Long mttrContributor ) {
			this.mttrContributor = mttrContributor;
		}

		/**
		 * @return Returns the repairedAgain.
		 */
		public Calendar getRepairedAgain( ) {
			return repairedAgain;
		}

		/**
		 * @param repairedAgain The repairedAgain to set.
		 */
		public void setRepairedAgain( Calendar repairedAgain ) {
			this.repairedAgain = repairedAgain;
		}

		/**
		 * @return Returns the timeOfIncident.
		 */
		public Calendar getTimeOfIncident( ) {
			return timeOfIncident;
		}

		/**
		 * @param timeOfIncident The timeOfIncident to set.
		 */
		public void setTimeOfIncident( Calendar timeOfIncident ) {
			this.timeOfIncident = timeOfIncident;
		}
	}
}
