package com.ibm.eez.reporting;

import com.ibm.eez.reporting.entities.EEZReportingEventCommon;
import com.ibm.eez.reporting.entities.EEZReportingEventCommonComparator;
import com.ibm.eez.reporting.util.EEZReportingUtility;
import com.ibm.eez.sdk.EEZMessageHandler;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.utils.EEZFormatter;
import com.ibm.eez.utils.EEZLevel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * This class is to retrieve data needed to create an Availability and
 * Recovery Report for a single resource
 * 
 */
public class EEZReportDataAvailRecovResource extends EEZReportDataForReports {
	
	public static final String	cvCopyright = "\n" +
			"Licensed Materials - Property of Example Vendor\n" +
			"5724-M00, 5724-S92, 5698-B07\n" +
			"© Copyright Example Vendor 2005, 2008. All Rights Reserved\n" +
			"US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Vendor.\n";
	
	private final String CLASS = "EEZReportDataAvailRecovResource";
	
	private EEZResourceKey					ivRequiredResource = null;
	private EEZReportingResourceElement		ivReportingResourceElement = null;
	private EEZITILCalculations				ivITILCalculations = null;
	
	public EEZReportDataAvailRecovResource(long from, long to, String domainName, String encodedResName, Locale locale) throws EEZApplicationException {
		
		super(from, to, locale, domainName);
		
		String METHOD = "<init>";
		
		try {
			ivRequiredResource = EEZResourceKey.fromCDMSourceToken(encodedResName);
			
			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				Object[] entryParams = { new Long(from), new Long(to), encodedResName, locale, ivRequiredResource};
				ivLogger.entering(CLASS, METHOD, entryParams);
			}
			
			EEZReportingDataReaderInterface reportingDataReader = this.ivMgmtServerFactory.getReportingDataReader(locale, this.getDBSchemaName());
			
			Calendar fromCal = getReportInterval().getFirstInTimeLine();
			Calendar toCal = getReportInterval().getSecondInTimeLine();
			
			Hashtable allEvents = reportingDataReader.getEEZCommonEvents(ivRequiredResource, fromCal, toCal);
			
			Vector saUnavailableEvents = reportingDataReader.getEEZCommonEventsAutomation(domainName, fromCal, toCal);
			
			// extract the events for the resource of interest
			Vector events = (Vector) allEvents.get(ivRequiredResource);
			// Both null (no key for the resource) and an empty vector lead to the else branch.
			if (events != null && events.size() > 0) {
				if(ivLogger.isLoggable(EEZLevel.FINE)) {
	            	ivLogger.fine(CLASS, METHOD, new StringBuffer("retrieved events: ").append(events.size()).toString());
				}
				// The first event serves as the template for every synthesized Unknown event
				// below.
				EEZReportingEventCommon eventForResource = (EEZReportingEventCommon) events.get(0);
				if(ivLogger.isLoggable(EEZLevel.FINE)) {
	            	ivLogger.fine(CLASS, METHOD, new StringBuffer("first event in timespan: ").append(eventForResource).toString());
				}
                
                Vector allOfflineEvents = new Vector();
                
                // make sure no Offline period is left behind where Automation was not available
                for (int i=0; i<saUnavailableEvents.size(); i++) {
                    EEZReportingEventCommon saUnavailEvent = (EEZReportingEventCommon) saUnavailableEvents.get(i);
                    if (saUnavailEvent.getObservedState().equals("Offline")) {
                        // Each SA "Offline" event becomes an "Unknown" event for this resource at
                        // the SA event's timestamp. Identity fields are copied from the first
                        // retrieved event. The desired state "Offline" is only a placeholder and
                        // is replaced after sorting.
                        EEZReportingEventCommon unknown = new EEZReportingEventCommon(eventForResource.getId(), saUnavailEvent.getTimestamp(), eventForResource.getTimeOfInsert(), eventForResource.getResourceName(), eventForResource.getResourceClass(), eventForResource.getNodeName(), eventForResource.getDomainName(), "Unknown", "Offline", eventForResource.getCompoundState(), eventForResource.getOperationalStatus(), eventForResource.getObservedState_previous(), eventForResource.getDesiredState_previous(), eventForResource.getCompoundState_previous(), eventForResource.getOperationalStatus_previous(),false, true);
                    	if(ivLogger.isLoggable(EEZLevel.FINE)) {
                    		ivLogger.fine(CLASS, METHOD, new StringBuffer("unknown event created: ").append(unknown).toString());
                    	}
                        events.add(unknown);
                        // The synthesized events are also kept in a separate list, so they can be
                        // told apart from real events once the vector has been sorted.
                        allOfflineEvents.add(unknown);
                    }
                }

                // if we have created any faked events in between, we must change the desired states of
                // these events to the desired state of the event preceding them after sorting.
                if (allOfflineEvents.size() > 0) {
                    EEZReportingEventCommonComparator commonComparator = new EEZReportingEventCommonComparator();
                    // Sorting must happen before the desired-state pass, because that pass takes
                    // its value from the element at j-1.
                    Collections.sort(events, commonComparator);
                    
                    // skip first event as it must be kept
                    for (int j=1; j<events.size(); j++) {
                        EEZReportingEventCommon repCommon = (EEZReportingEventCommon) events.get(j);
                        if (allOfflineEvents.contains(repCommon)) {
                            EEZReportingEventCommon repCommonBefore = (EEZReportingEventCommon) events.get(j-1);
                            if(ivLogger.isLoggable(EEZLevel.FINE)) {
                        		ivLogger.fine(CLASS, METHOD, new StringBuffer("repCommonBefore: ").append(repCommonBefore).toString());
                            }
                            // The rebuilt event inherits the desired state of the preceding event.
                            // Because events.set has already run for j-1, a run of consecutive
                            // synthesized events all take the desired state of the last real event
                            // before the run.
                            repCommon = new EEZReportingEventCommon(repCommon.getId(), repCommon.getTimestamp(), repCommon.getTimeOfInsert(), repCommon.getResourceName(), repCommon.getResourceClass(), repCommon.getNodeName(), repCommon.getDomainName(), "Unknown", repCommonBefore.getDesiredState(), repCommon.getCompoundState(), repCommon.getOperationalStatus(), repCommon.getObservedState_previous(), repCommon.getDesiredState_previous(), repCommon.getCompoundState_previous(), repCommon.getOperationalStatus_previous(), false, true);
                            if(ivLogger.isLoggable(EEZLevel.FINE)) {
                        		ivLogger.fine(CLASS, METHOD, new StringBuffer("repCommon: ").append(repCommon).toString());
                            }
                            // The replaced object is no longer the one held in allOfflineEvents.
                            // Entries are read only in increasing j, so each index is checked
                            // once.
                            events.set(j, repCommon);
                        }
                    }
                }
                
				// This is built only after the synthesized events have been merged, so the
				// calculated times include the Unknown periods.
				ivReportingResourceElement = new EEZReportingResourceElement(events, getReportInterval());
				ivITILCalculations = new EEZITILCalculations(fromCal, toCal, ivRequiredResource);
				List unexpOutages = ivReportingResourceElement.getListOfUnexpectedOutages(true);
				ivITILCalculations.addIncidentList(ivReportingResourceElement.getListOfUnexpectedOutages(true));
				if(ivLogger.isLoggable(EEZLevel.FINE)) {
                	ivLogger.fine(CLASS, METHOD, new StringBuffer("setup reportingResourceElement and ITILCalculations, found outages: ").append(unexpOutages.size()).toString());
				}

			} else {
				if(ivLogger.isLoggable(EEZLevel.FINE)) {
					ivLogger.fine(CLASS, METHOD, "no events retrieved from the database"); 
				}
				
				// it may be the case that in the report interval there are no events for
				// the requested resource because Automation was not running all the time.
				if (saUnavailableEvents.size() > 0) {
					// events is null when the table held no entry for the resource, so a new
					// vector is created before SA events are appended.
					if (events==null) {
						events = new Vector();
					}
					for (int i=0; i<saUnavailableEvents.size(); i++) {
						EEZReportingEventCommon saUnavailEvent = (EEZReportingEventCommon) saUnavailableEvents.get(i);
						// Only SA "Offline" events produce entries. Identity comes from the
						// requested resource key, the id is 0 and the insert time is the current
						// time.
						if (saUnavailEvent.getObservedState().equals("Offline")) {
							// create an Unknown event for every "Offline" event of SA
							EEZReportingEventCommon unknown = new EEZReportingEventCommon(0, saUnavailEvent.getTimestamp(), Calendar.getInstance(), ivRequiredResource.getResourceName(), ivRequiredResource.getResourceClass(), ivRequiredResource.getNodeName(), ivRequiredResource.getDomainName(), "Unknown", "Offline", "", "", null, null, null, null, false, true);
	                    	if(ivLogger.isLoggable(EEZLevel.FINE)) {
	                    		ivLogger.fine(CLASS, METHOD, new StringBuffer("unknown event created: ").append(unknown).toString());
	                    	}
	                        events.add(unknown);
						}
					}

					// If no SA event was "Offline", both fields stay null, and every getter then
					// returns an empty vector.
					if (events.size() > 0) {
						// re-create everything needed
						this.ivReportingResourceElement = new EEZReportingResourceElement(events, this.getReportInterval());
						this.ivITILCalculations = new EEZITILCalculations(fromCal, toCal, ivRequiredResource);
					}
				}
				
			} // if no events

		} catch (EEZApplicationException e) {
			if(ivLogger.isLoggable(EEZLevel.WARNING)) {
				ivLogger.exception(CLASS, "<init>", e);
			}
			// The exception is logged and rethrown, so no partially built report object escapes;
			// its connection is released first, as the caller gets no object to clean up.
			cleanUp();
			throw e;
		}
		
		if(ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD);
		}
	}
	
	/**
	 * Returns uptime, downtime and unknown time as percentages of their sum, in that order, or an
	 * empty vector when no value is known.
	 */
	public Vector getAvailabilityOverview() {
		
		String METHOD = "getAvailabilityOverview";
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}
		
		Vector result = new Vector();
		
		if (ivReportingResourceElement != null) {
			
			long uptime = ivReportingResourceElement.getOverallUptime();
			long downtime = ivReportingResourceElement.getOverallDowntime();
			long unknownTime = ivReportingResourceElement.getUnknownTime();
			
			boolean noDataAvailable = false;   // use this to revoke result adding in case there's no data at all
		
			// A negative value means "not available". The result is dropped only when all three
			// are negative; otherwise each missing value counts as 0. These checks run before any
			// value is reset, so the all-negative case is still detected.
			if (uptime < 0) {
				if (downtime < 0 && unknownTime < 0) {
					noDataAvailable = true;
				} else {
					uptime = 0;
				}
			}
			
			if (downtime < 0) {
				if (uptime < 0 && unknownTime < 0) {
					noDataAvailable = true;
				} else {
					downtime = 0;
				}
			}
			
			if (unknownTime < 0) {
				if (uptime < 0 && downtime < 0) {
					noDataAvailable = true;
				} else {
					unknownTime = 0;
				}
			}
			
			if (!noDataAvailable) {
				// The divisor is one hundredth of the total, so each quotient is already a
				// percentage. For example, uptime 3600000, downtime 1200000 and unknown -1 give a
				// divisor of 48000 and results of 75.0, 25.0 and 0.0.
				float divisor = ((float) (uptime + downtime + unknownTime)) / 100;			
				result.add(new Float(EEZReportingUtility.roundPercentage(uptime / divisor, 2)));
				result.add(new Float(EEZReportingUtility.roundPercentage(downtime / divisor, 2)));
				result.add(new Float(EEZReportingUtility.roundPercentage(unknownTime / divisor, 2)));
			}
			
			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				ivLogger.exiting(CLASS, METHOD, result);
			}
		}
		
		return result;
	}

	/**
	 * Same scheme as getAvailabilityOverview, applied to planned uptime, unplanned downtime and
	 * planned startup time.
	 */
	public Vector getUnexpectedDowntimeInRelationToPlan() {
		
		String METHOD = "getUnexpectedDowntimeInRelationToPlan";
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}
		
		Vector result = new Vector();
		
		if (ivReportingResourceElement != null) {
			
			long plannedUptime = ivReportingResourceElement.getPlannedUptime();
			long unplannedDowntime = ivReportingResourceElement.getUnplannedDowntime();
			long plannedStartuptime = ivReportingResourceElement.getPlannedStartupTime();
			
			boolean noDataAvailable = false;   // use this to revoke result adding in case there's no data at all
			
			if (plannedUptime < 0) {
				if (unplannedDowntime < 0 && plannedStartuptime < 0) {
					noDataAvailable = true;
				} else {
					plannedUptime = 0;
				}
			}
			
			if (unplannedDowntime < 0) {
				if (plannedUptime < 0 && plannedStartuptime < 0) {
					noDataAvailable = true;
				} else {
					unplannedDowntime = 0;
				}
			}
			
			if (plannedStartuptime < 0) {
				if (plannedUptime < 0 && unplannedDowntime < 0) {
					noDataAvailable = true;
				} else {
					plannedStartuptime = 0;
				}
			}
			
			if (!noDataAvailable) {
				float divisor = ((float) (plannedUptime + unplannedDowntime + plannedStartuptime)) / 100;
				result.add(new Float(EEZReportingUtility.roundPercentage(plannedUptime / divisor, 2)));
				result.add(new Float(EEZReportingUtility.roundPercentage(unplannedDowntime / divisor, 2)));
				result.add(new Float(EEZReportingUtility.roundPercentage(plannedStartuptime / divisor, 2)));
			}
			
			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				ivLogger.exiting(CLASS, METHOD, result);
			}

		}
		
		return result;
	}

	
	/**
	 * Same scheme, applied to planned downtime, unplanned downtime and planned startup time.
	 */
	public Vector getDifferentDowntimes() {
		
		String METHOD = "getDifferentDowntimes";
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		Vector result = new Vector();
		
		if (ivReportingResourceElement != null) {
			
			long plannedDowntime = ivReportingResourceElement.getPlannedDowntime();
			long unplannedDowntime = ivReportingResourceElement.getUnplannedDowntime();
			long plannedStartuptime = ivReportingResourceElement.getPlannedStartupTime();
			
			boolean noDataAvailable = false;   // use this to revoke result adding in case there's no data at all

			if (plannedDowntime < 0) {
				if (unplannedDowntime < 0 && plannedStartuptime < 0) {
					noDataAvailable = true;
				} else {
					plannedDowntime = 0;
				}
			}
			
			if (unplannedDowntime < 0) {
				if (plannedDowntime < 0 && plannedStartuptime < 0) {
					noDataAvailable = true;
				} else {
					unplannedDowntime = 0;
				}
			}
			
			if (plannedStartuptime < 0) {
				if (plannedDowntime < 0 && unplannedDowntime < 0) {
					noDataAvailable = true;
				} else {
					plannedStartuptime = 0;
				}
			}
			
			if (!noDataAvailable) {
				float divisor = ((float) (plannedDowntime + unplannedDowntime + plannedStartuptime)) / 100;
				result.add(new Float(EEZReportingUtility.roundPercentage(plannedDowntime / divisor, 2)));
				result.add(new Float(EEZReportingUtility.roundPercentage(unplannedDowntime / divisor, 2)));
				result.add(new Float(EEZReportingUtility.roundPercentage(plannedStartuptime / divisor, 2)));
			}
			
			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				ivLogger.exiting(CLASS, METHOD, result);
			}
			
		}
		
		return result;
	}
	
	/**
	 * This method provides a table with all summarized times of the resource
	 */
	public Vector getAllTimesForSummary() {
		
		String METHOD = "getAllTimesForSummary";
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		String unknown = "";
		try {
			EEZMessageHandler stringHandler = EEZMessageHandler.getInstance("EEZUIStrings", "com.ibm.eez.ui.nls", ivLocale.toString());
			unknown = stringHandler.getString("TXT_DOMAIN_STATE_UNKNOWN");
		} catch (EEZApplicationException e) {
			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				ivLogger.exception(CLASS, METHOD, e);
			}
			// If the label cannot be loaded, the exception message is shown in its place.
			unknown = e.getMessage();
		}
		
		Vector result = new Vector();
		
		if (ivReportingResourceElement != null) {
			Vector tmp = new Vector();
			tmp.add(setNegativeTimeValueToZero(ivReportingResourceElement.getOverallUptime()));
			tmp.add(setNegativeTimeValueToZero(ivReportingResourceElement.getPlannedUptime()));
			tmp.add(setNegativeTimeValueToZero(ivReportingResourceElement.getUnplannedUptime()));

			tmp.add(setNegativeTimeValueToZero(ivReportingResourceElement.getOverallDowntime()));
			tmp.add(setNegativeTimeValueToZero(ivReportingResourceElement.getPlannedDowntime()));
			tmp.add(setNegativeTimeValueToZero(ivReportingResourceElement.getUnplannedDowntime()));
			
			tmp.add(setNegativeTimeValueToZero(ivReportingResourceElement.getPlannedStartupTime()));
			
			tmp.add(EEZReportingUtility.getResourceDisplayString(ivRequiredResource));
			tmp.add(unknown);
			tmp.add(setNegativeTimeValueToZero(ivReportingResourceElement.getUnknownTime()));

			result.add(tmp);
			
			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				ivLogger.exiting(CLASS, METHOD, result);
			}
		}
		
		return result;
	}

	/**
	 * Builds the points of a step chart. Each row is {Calendar, observed level, desired level}.
	 */
	public Vector getOverviewForStateEvolution() {
		
		String METHOD = "getOverviewForStateEvolution";
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		Vector result = new Vector();
		
		if (ivReportingResourceElement != null) {

			Hashtable desiredStateEv = ivReportingResourceElement.getDesiredStateEvolution();
			Hashtable observedStateEv = ivReportingResourceElement.getObservedStateEvolution();
			
			Hashtable stateMapperOS = new Hashtable();
			// Observed Online maps to 1.9, while desired Online maps to 2.0. Starting and Stopping
			// share 1.0. A state missing from a mapper yields a null level.
			stateMapperOS.put("Unknown", new Float(-1.0F));
			stateMapperOS.put("Offline", new Float(0.0F));
			stateMapperOS.put("Stopping", new Float(1.0F));
			stateMapperOS.put("Starting", new Float(1.0F));
			stateMapperOS.put("Online", new Float(1.9));

			Hashtable stateMapperDS = new Hashtable();
			stateMapperDS.put("Offline", new Float(0.0F));
			stateMapperDS.put("Online", new Float(2.0));
			stateMapperDS.put("Unknown", new Float(-1.0F));
			
			//using an arraylist for the keys from both hashtables so they can easily be iterated and sorted
		    ArrayList keysDesiredState = new ArrayList(desiredStateEv.keySet());
		    ArrayList keysObservedState = new ArrayList(observedStateEv.keySet());
			Collections.sort(keysDesiredState);
			Collections.sort(keysObservedState);
			
			//create an arraylist which will have all timestamps from the os and ds hashtables
			// this way we can easily check if we have a desired or observed state for a certain timestamp
			ArrayList listWithAllTimestamps = new ArrayList();
			listWithAllTimestamps.addAll(keysDesiredState);
			listWithAllTimestamps.addAll(keysObservedState);
			
			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				StringBuffer logentry = new StringBuffer("all timestamps found: ");
				Iterator iter = listWithAllTimestamps.iterator();
				while (iter.hasNext()) {
					Calendar element = (Calendar) iter.next();
					logentry.append(new StringBuffer("\n\t").append(element.getTime().toString()).toString());
				}
				ivLogger.finest(CLASS, METHOD, logentry.toString());
			}

			//As duplicate entries are not allowed, only adding all entries to a hashset
			//will give a hashset containing all entries without duplicates.
			//that's why there is now a new, sorted list without duplicates
			HashSet set = new HashSet(listWithAllTimestamps);
			listWithAllTimestamps.clear();
			listWithAllTimestamps.addAll(set);
			Collections.sort(listWithAllTimestamps);

			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				StringBuffer logentry = new StringBuffer("sorted and cleared list: ");
				Iterator iter = listWithAllTimestamps.iterator();
				while (iter.hasNext()) {
					Calendar element = (Calendar) iter.next();
					logentry.append(new StringBuffer("\n\t").append(element.getTime().toString()).toString());
				}
				ivLogger.finest(CLASS, METHOD, logentry.toString());
			}

			//the previous states start with the first known DS and OS.
			//In case we don't get a value for a timestamp from the hashtables,
			//we use the previous state for it
			String previousDS = "";
			String previousOS = "";
			
			//if there are no entries in the arraylists for the os and ds, setting the value to unknown
			if (keysDesiredState.size() == 0) {
                previousDS = "Unknown";
            } else {
            	// The starting "previous" state is the earliest recorded state. If the first
            	// timestamp has no value on one side, that side takes its earliest value, even
            	// though that value comes from a later time.
            	previousDS = (String) desiredStateEv.get(keysDesiredState.get(0));
            }
            if (keysObservedState.size() == 0) {
                previousOS = "Unknown";
            } else {
            	previousOS=(String) observedStateEv.get(keysObservedState.get(0));
            }
			
			//status OS and DS for the running iteration
			boolean firstIteration = true;
			String currentOS = "";
			String currentDS = "";
			
			//go through the arraylist which consists of all timestamps and check for each timestamp if there
			//is a related value (state) in the os or ds hashtables. If not, nothing was changed in the state at that
			//point of time. That´s why we then use the previous value.
			Iterator iter = listWithAllTimestamps.iterator();
			while (iter.hasNext()) {
				Calendar element = (Calendar) iter.next();
				
				//get the values for os and ds for that timestamp
				currentOS = (String) observedStateEv.get(element);
				currentDS = (String) desiredStateEv.get(element);
				
				if (ivLogger.isLoggable(EEZLevel.FINER)) {
					ivLogger.finest(CLASS, METHOD, new StringBuffer(element.getTime().toString()).append(":: OS: ").append(currentOS).append(", DS: ").append(currentDS).toString());
				}

				if(firstIteration) {
					
					Vector tmp = new Vector();
					
					//for the first iteration we just use the value we find for the OS and DS
					if(currentDS == null) {
						currentDS = previousDS;
					}
					if(currentOS == null) {
						currentOS = previousOS;
					}
					
					// The first point never lies before the start of the report interval.
					if(element.before(getReportInterval().getFirstInTimeLine())){
						element = getReportInterval().getFirstInTimeLine();
					}

					tmp.add(element);
					tmp.add(stateMapperOS.get(currentOS));
					tmp.add(stateMapperDS.get(currentDS));
					result.add(tmp);
					firstIteration = false;
				}
				else {
					
					if(currentOS == null) {
						currentOS = previousOS;
					}
					if(currentDS == null) {
						currentDS = previousDS;
					}
					
					//using previousOS and previousDS in the first vector.	
					//if no entry for current in the hashtables existed,
					//current then contains nothing else than previous
					Vector tmp = new Vector();
					tmp.add(element);
					tmp.add(stateMapperOS.get(previousOS));
					tmp.add(stateMapperDS.get(previousDS));
					result.add(tmp);

					//using currentOS and currentDS in the second vector
					tmp = new Vector();
					tmp.add(element);
					tmp.add(stateMapperOS.get(currentOS));
					tmp.add(stateMapperDS.get(currentDS));
					result.add(tmp);

					//in case we are at the last entry of the listWithAllTimestamps arraylist
					//add an extra entry for the end of the time line
					if((listWithAllTimestamps.get(listWithAllTimestamps.size()-1)).equals(element)){
						//use currentOS and currentDS here instead of the
						//previous ones, as we are at the end of the timeline
						element = getReportInterval().getSecondInTimeLine();
						tmp = new Vector();
						tmp.add(element);
						tmp.add(stateMapperOS.get(currentOS));
						tmp.add(stateMapperDS.get(currentDS));
						result.add(tmp);
					}	
				}
				
				//the current os and ds state will be used as previous for the next iteration
				previousDS = currentDS;
				previousOS = currentOS;
			}
			
			//in case the only entry in the table is the one from the beginning
			//of the timeline, we have to add an entry for the end of the timeline
            if(result.size() == 1) {
                Calendar element = getReportInterval().getSecondInTimeLine();
                Vector tmp = new Vector();
                tmp.add(element);
                tmp.add(stateMapperOS.get(currentOS));
                tmp.add(stateMapperDS.get(currentDS));
                result.add(tmp);
            }
			
            if (ivLogger.isLoggable(EEZLevel.FINER)) {
            	ivLogger.exiting(CLASS, METHOD, result);
			}
		}
		
		return result;
	}
	
	public Vector getUnexpectedOutagesAndCorrespondingRecoveryTimesOverview() {
	
		String METHOD = "getUnexpectedOutagesAndCorrespondingRecoveryTimesOverview";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}
		
		Vector result = new Vector();
		
		// ivITILCalculations is assigned together with ivReportingResourceElement on both
		// construction paths, so this check covers it as well.
		if (ivReportingResourceElement != null) {
			Vector tmp = new Vector();
			// The row holds MTTR, MTBF and MTBSI as localized time spans, followed by the incident
			// count.
			tmp.add(EEZFormatter.getTimeSpanString(this.ivITILCalculations.getMTTR(), this.ivLocale));
			tmp.add(EEZFormatter.getTimeSpanString(this.ivITILCalculations.getMTBF(), this.ivLocale));
			tmp.add(EEZFormatter.getTimeSpanString(this.ivITILCalculations.getMTBSI(), this.ivLocale));
			tmp.add(new Integer(this.ivITILCalculations.getIncidents().size()));	
			result.add(tmp);
			
            if (ivLogger.isLoggable(EEZLevel.FINER)) {
            	ivLogger.exiting(CLASS, METHOD, result);
			}
		}
	
		return result;
	}
	
	public Vector getMTTR_MTBF_MTBSITimesPerIncident() {

		String METHOD = "getMTTR_MTBF_MTBSITimesPerIncident";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		Vector result = new Vector();
		
		if (ivReportingResourceElement != null) {
			
			Vector incidentsToITILTimes = ivITILCalculations.getIncidentsToITILTimes();
			
			Iterator iter = incidentsToITILTimes.iterator();
			while (iter.hasNext()) {
				EEZITILCalculations.ItilIncident incident = (EEZITILCalculations.ItilIncident) iter.next();
				Calendar cal = incident.getTimeOfIncident();
			    Calendar repairedAgain = incident.getRepairedAgain();
			    long mttr = incident.getMttrContributor();
			    long mtbf = incident.getMtbfContributor();
			    long mtbsi = incident.getMtbsiContributor();
					
				// The per-incident row has eight columns: incident time, then MTTR, MTBF and MTBSI
				// each as a localized span and a rounded seconds value, and finally the repair
				// time.
				Vector tmp = new Vector();
				tmp.add(cal);
				tmp.add(EEZFormatter.getTimeSpanString(mttr, this.ivLocale));
				tmp.add(EEZReportingUtility.getSecondsValueAndRound(mttr));
				tmp.add(EEZFormatter.getTimeSpanString(mtbf, this.ivLocale));
				tmp.add(EEZReportingUtility.getSecondsValueAndRound(mtbf));
				tmp.add(EEZFormatter.getTimeSpanString(mtbsi, this.ivLocale));
				tmp.add(EEZReportingUtility.getSecondsValueAndRound(mtbsi));
				tmp.add(repairedAgain);
	
				result.add(tmp);
			}
			
	        if (ivLogger.isLoggable(EEZLevel.FINER)) {
	        	ivLogger.exiting(CLASS, METHOD, result);
			}
		}
		
		return result;
	}

	
	// -----------------------------------------------------
	//    private helpers
	// -----------------------------------------------------
	
	private String setNegativeTimeValueToZero(long value) {
		// Only exactly -1 is treated as missing. Other negative values are formatted unchanged.
		if (value == -1) {
			value = 0;
		}
		return EEZFormatter.getTimeSpanString(value, this.ivLocale);
	}
	
}
