/*
 * Supplies the parameter lists and down-time data for shared reports. The data comes from a
 * reporting data reader obtained in the constructor and, for policy and top-level resource
 * lookups, from a management server connection opened per call. A failure while building the
 * reader is stored in ivExceptionThrownInConstructor, and each method that reads data checks it
 * first: the list queries return it as a "code:text" entry, while the policy and event queries
 * rethrow it. eventRecordingUnavailable loads automation events for a time range and passes them
 * to extractSystemAutoDownTimePeriods, which pairs Offline and Online events into down-time
 * intervals. The domain found by the server lookups is kept in ivDesiredDomain and replaced on
 * each such call.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.reporting.entities.EEZReportingEventCommon;
import com.ibm.eez.reporting.entities.EEZTimeInterval;
import com.ibm.eez.reporting.test.EEZLoggerJUnitTest;
import com.ibm.eez.reporting.util.EEZReportingUtility;
import com.ibm.eez.sdk.EEZMessageHandler;
import com.ibm.eez.sdk.EEZPolicyInfo;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.model.EEZAutomationDomain;
import com.ibm.eez.ui.model.EEZAutomationResource;
import com.ibm.eez.ui.model.EEZMgmtServer;
import com.ibm.eez.ui.utils.EEZUILogger;
import com.ibm.eez.utils.EEZLevel;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.ejb.RemoveException;

/**
 * Returns report input data from the database.
 * 
 */
public class EEZReportDataShared extends EEZReportData { // for
															// shared reports

	public static final String cvCopyright = "\nLicensed Materials - Property of Example Corp.\n5724-M00, 5724-S92, 5698-B07\n\u00a9 Copyright Example Corp. 2005, 2008. All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n";

	/**
	 * Class name passed to every logger entering, exiting and exception call in this class.
	 */
	private final String CLASS = "EEZReportDataShared";

	/**
	 * Domain resolved by the most recent server lookup in getCurrentlyActivePolicyForDomain or
	 * getResourcesForDomainAndResourceType; null when that lookup found no match.
	 */
	private EEZAutomationDomain ivDesiredDomain;

	/**
	 * Source of domains, resource classes, resource keys and events; set by either constructor,
	 * but left null when the first constructor fails before the assignment.
	 */
	private EEZReportingDataReaderInterface ivDataReader = null;
	private String ivSchemaName = "EAUTOUSR";

	// exception raised during construction; reported by the query methods
	// instead of real data
	private EEZApplicationException ivExceptionThrownInConstructor = null;

	/**
	 * Constructor.
	 */
	public EEZReportDataShared(Locale aLocale) {
		super(0L, 0L, aLocale);
		ivLocale = aLocale;
		final String METHOD = "<init>";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		// One try block covers both the optional instantiation step and the reader lookup, so a
		// failure in the first step means no reader is created.
		EEZApplicationException exception = null;
		try {
			EEZMgmtServerFactory mgmtServerFactory = new EEZMgmtServerFactory();
			if (!mgmtServerFactory.isDemoMode()) {
				// Runs only outside demo mode, and before the reader is requested; if it throws,
				// getReportingDataReader is never called.
				runExceptionThrowingInstantiationCode();
			}
			// The reader is bound to the locale and to the schema name returned by
			// getDBSchemaName.
			ivDataReader = mgmtServerFactory.getReportingDataReader(
					ivLocale,
					getDBSchemaName());
		} catch (RemoteException e) {
			// Wraps the remote failure into an EEZR0010E message with the remote text as its
			// fill-in, so the query methods can report it like any other application error.
			exception = new EEZApplicationException(ivMessageHandler
					.getEEZMessage("EEZR0010E",
							new String[] { e.getMessage() })); //$NON-NLS-1$
			// The constructor does not throw; the object is always built and the stored error is
			// handed out by the query methods instead of data.
			ivExceptionThrownInConstructor = exception;
			if (ivLogger.isLoggable(EEZLevel.WARNING)) {
				ivLogger.exception(CLASS, METHOD, exception);
			}
		}
		catch (EEZApplicationException e){
            if (ivLogger.isLoggable(EEZLevel.WARNING)) {
                ivLogger.exception(CLASS, METHOD, e);
            }
            exception = e;
            ivExceptionThrownInConstructor = exception;
        }
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD);
		}
	}

	 /**
     * Constructor.  Only use if testMode == true.  Used for jUnit testing.
     * @param testMode
     * @throws EEZApplicationException
     */
    public EEZReportDataShared(boolean testMode) throws EEZApplicationException{
        // Test constructor: ivExceptionThrownInConstructor stays null, so every query goes
        // straight to the reader.
        super(0L, 0L);
        //use default locale
        ivLocale = Locale.getDefault();
        //use jUnit logger
        ivLogger = new EEZLoggerJUnitTest();
        // Built directly with only the locale, without the factory or a schema name.
        ivDataReader = new EEZReportingDataReader(ivLocale);
        
    }

	/**
	 * @return the list of all EE 4z domains.
	 * 
	 * @see com.ibm.eez.reporting.EEZReportData#getAvailableDomains()
	 */
	public Vector getAvailableDomains() {
		final String METHOD = "getAvailableDomains";
		// Starts empty so the error branches below can append a message to it.
		Vector result = new Vector(); 
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		// After a failed construction the caller gets a one-element vector holding "code:text" in
		// place of the domain names.
		if (ivExceptionThrownInConstructor == null) {
			try {
				if (ivLogger.isLoggable(EEZLevel.FINER)) {
					ivLogger.entering(CLASS, METHOD);
				}
				result = ivDataReader.getAllEEZDomains();
			} catch (EEZApplicationException e) {
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
					ivLogger.exception(CLASS, METHOD, e);
				}
				// A reader failure is not thrown; the message becomes the only entry, so the
				// caller shows it where the domain names would appear.
				result.add(extractExceptionTextForParameterBox(e));
			}
		} else {
			result.add(extractExceptionTextForParameterBox(ivExceptionThrownInConstructor));
		}

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result);
		}
		return result;
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportData#getResourceClassesForDomain(String)
	 */
	public Vector getResourceClassesForDomain(String domainName) {
		final String METHOD = "getResourceClassesForDomain";
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD, new Object[] { domainName });
		}
		
		Vector result = new Vector();

		if (ivExceptionThrownInConstructor == null) {
			try {
				Vector tmpRes = ivDataReader.getAllEEZResourceClasses(domainName);
				String resClassName;
				// For example, reader entries [A, AGT, B] give a result of [A, B]; order is kept.
				for (int i = 0; i < tmpRes.size(); i++) {
					resClassName = (String)tmpRes.get(i);
					if (!(resClassName.equals("IBM.SAManager"))&&!(resClassName.equals("AGT"))) { //filter out the IBM.SAManager and agent resource classes
						result.add(resClassName);
					}
				}
			} catch (EEZApplicationException e) {
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
					ivLogger.exception(CLASS, METHOD, e);
				}
				result.add(extractExceptionTextForParameterBox(e));
			}
		} else {
			result.add(extractExceptionTextForParameterBox(ivExceptionThrownInConstructor));
		}
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result);
		}
		return result;
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportData#getCurrentlyActivePolicyForDomain(String)
	 */
	public Vector getCurrentlyActivePolicyForDomain(String domainName)
			throws EEZApplicationException {
		final String METHOD = "getCurrentlyActivePolicyForDomain";

		// Stays empty when the domain is unknown or has no policy; otherwise it holds five entries
		// in this order: name, activation time, description, file name and token.
		Vector result = new Vector();
        if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		if (ivExceptionThrownInConstructor == null) {
			try {
				EEZMgmtServerFactory mgmtServerFactory = new EEZMgmtServerFactory();
				// A new server connection is opened for each call, using the configuration root
				// from getEEZConfigRoot.
				EEZMgmtServer mgmtServer = mgmtServerFactory.getMgmtServer(
						ivMessageHandler, domainName, (EEZUILogger) ivLogger, ivLocale, getEEZConfigRoot());
				// The connection is released on every way out, also when a lookup fails.
				try {
					// Looks the domain up by name first; if that returns null, it scans all
					// domains for an exact name match, and with several matches the last one wins.
					ivDesiredDomain =  mgmtServer.findDomain(domainName);
					if (ivDesiredDomain==null){
						EEZAutomationDomain[] domains = mgmtServer.getAllDomains();
						for (int i=0;i<domains.length;i++){
							EEZAutomationDomain domain = domains[i];
							if (domain.getDomainName().equals(domainName)){
								ivDesiredDomain = domain;
							}
						}
					}
				
					if (ivDesiredDomain != null) {
						// The domain is refreshed before its policy info is read.
						ivDesiredDomain.refresh();
						EEZPolicyInfo policyInfo = ivDesiredDomain.getPolicyInfo();
						if (policyInfo != null) {
						    String policyName = policyInfo.getPolicyName();
						    if (ivLogger.isLoggable(EEZLevel.FINE)) {
		                        ivLogger.fine(CLASS, METHOD, "Policy: "+policyInfo.toString());
		                    } 
							if (policyName != null && !policyName.equals("")) { //may be no policy installed, only domain
								if (ivLogger.isLoggable(EEZLevel.FINE)) {
									ivLogger.fine(CLASS, METHOD, "found policy info for domain: " + ivDesiredDomain.getDomainName());
								}
			                
								result.add(policyInfo.getPolicyName());
								result.add(policyInfo.getPolicyActivationTime());
								result.add(policyInfo.getPolicyDescription());
								result.add(policyInfo.getFilename());
								result.add(policyInfo.getPolicyToken());
							}
						}
					}
				} finally {
					mgmtServer.disconnect();
				}
			} catch (RemoteException e) {
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
					ivLogger.exception(CLASS, METHOD, e);
				}
				// Unlike the list queries, this method throws the EEZR0010E message to its caller
				// instead of returning it as data.
				throw new EEZApplicationException(ivMessageHandler.getEEZMessage(
						"EEZR0010E", new String[] { e.getMessage() })); //$NON-NLS-1$
			}
			catch (EEZApplicationException e){
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
                    ivLogger.exception(CLASS, METHOD, e);
                }
                throw e;
            }
			catch (RemoveException e) {
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
					ivLogger.exception(CLASS, METHOD, e);
				}
			}

			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				ivLogger.exiting(CLASS, METHOD, result);
			}
			return result;

		} else {
			// The stored construction failure is rethrown on every call.
			throw ivExceptionThrownInConstructor;
		}
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportData#eventRecordingUnavailable(String, long, long)
	 *
	 * Loads the automation events of the domain for the given time range and returns
	 * the periods in which System Automation was Offline (see extractSystemAutoDownTimePeriods).
	 */
	public Vector eventRecordingUnavailable(String domainName, long from,
			long to) throws EEZApplicationException {
		final String METHOD = "eventRecordingUnavailable";

		// The millisecond bounds become Calendars because both the reader and EEZTimeInterval take
		// Calendar values.
		Calendar fromCal = Calendar.getInstance();
		fromCal.setTimeInMillis(from);
		Calendar toCal = Calendar.getInstance();
		toCal.setTimeInMillis(to);
		
		Object[] params = new Object[3];
		params[0] = domainName;
		params[1] = fromCal;
		params[2] = toCal;

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD, params);
		}

		Vector result = new Vector();
		if (ivExceptionThrownInConstructor == null) {
			try {
				// A reader failure is logged and rethrown unchanged.
				Vector allEvents = ivDataReader.getEEZCommonEventsAutomation(domainName, fromCal, toCal);
				if (ivLogger.isLoggable(EEZLevel.FINE)) {
		            ivLogger.fine(CLASS, METHOD, "retrieved events from database, number: "+allEvents.size());
		        }
				// The interval from fromCal to toCal supplies the start used to clip an early
				// first Offline event and the end used to close a down time that is still open.
				result = extractSystemAutoDownTimePeriods(allEvents, new EEZTimeInterval(fromCal, toCal));
			} catch (EEZApplicationException e) {
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
					ivLogger.exception(CLASS, METHOD, e);
				}
				throw e;
			}

			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				ivLogger.exiting(CLASS, METHOD, result);
			}
			return result;

		} else {
			throw ivExceptionThrownInConstructor;
		}
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportData#getResourcesForDomainAndResourceType(String, String)
	 */
	public Vector getResourcesForDomainAndResourceType(String aDomainName,
			String aResourceType) {
		final String METHOD = "getResourcesForDomainAndResourceType";
		// Each entry is itself a three-element Vector of resource key, display string and CDM
		// source token; error rows keep that shape, with empty first and third elements.
		Vector result = new Vector();

		Object[] params = new Object[2];
		params[0] = aDomainName;
		params[1] = aResourceType;

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD, params);
		}

		if (ivExceptionThrownInConstructor == null) {
			try {
				Vector resourceKeys = new Vector();
				// The type value selects the source: top-level resources come from the live domain
				// on the server, "param_value_all" asks the reader for every key of the domain,
				// and any other value is passed to the reader as a resource type filter.
				if (aResourceType.equals("param_value_top_level_res")) {
					EEZMgmtServerFactory mgmtServerFactory = new EEZMgmtServerFactory();
					EEZMgmtServer mgmtServer;
					mgmtServer = mgmtServerFactory
							.getMgmtServer(ivMessageHandler, aDomainName,
									(EEZUILogger) ivLogger, ivLocale, getEEZConfigRoot());
					ivLogger.fine(CLASS, METHOD, "mgmtServer instance created: "+mgmtServer);
					// Same two-step lookup as in getCurrentlyActivePolicyForDomain: by name first,
					// then a scan of all domains.
					ivDesiredDomain = mgmtServer.findDomain(aDomainName);
					if (ivDesiredDomain==null){
						EEZAutomationDomain[] domains = mgmtServer.getAllDomains();
						for (int i=0;i<domains.length;i++){
							EEZAutomationDomain domain = domains[i];
							if (domain.getDomainName().equals(aDomainName)){
								ivDesiredDomain = domain;
							}
						}
					}
					// For an unknown domain, an EEZU0500W message with the domain name is built
					// from the UI message bundle and thrown after disconnecting; the catch below
					// turns it into an error row.
					if (ivDesiredDomain == null) {
						EEZApplicationException exception;
						String[] fillins = new String[1];
						fillins[0] = aDomainName;
						EEZMessageHandler tmpMsg = EEZMessageHandler.getInstance(
								"EEZUIMessages",
								"com.ibm.eez.ui.nls",
								ivLocale.toString()); //$NON-NLS-1$
						exception = new EEZApplicationException(tmpMsg
								.getEEZMessage("EEZU0500W", fillins)); //$NON-NLS-1$
						
						if (ivLogger.isLoggable(EEZLevel.WARNING)) {
							ivLogger.exception(CLASS, METHOD, exception);
						}

						mgmtServer.disconnect();
						throw exception;
					} else {
						EEZAutomationResource[] resources = ivDesiredDomain
						.getTopLevelResources();
						resourceKeys =  new Vector();
						for (int i = 0; i < resources.length; i++) {
							EEZAutomationResource resource = resources[i];
							resourceKeys.add(resource.resourceKey());
						}
						// Disconnects only after all keys have been copied out of the domain's
						// resources.
						mgmtServer.disconnect();
					}
				} else if (aResourceType.equals("param_value_all")) {
					resourceKeys = ivDataReader.getAllEEZResourceKeys(aDomainName);					
				} else {
					resourceKeys = ivDataReader.getAllEEZResourceKeys(
							aDomainName, aResourceType);
				}

				Iterator iter = resourceKeys.iterator();
				while (iter.hasNext()) {
					EEZResourceKey resourceKey = (EEZResourceKey) iter.next();
                    if(!resourceKey.getResourceClass().equals("IBM.SAManager")){ //filter out the IBM.SAManager resource class
    					Vector tmp = new Vector();
    					tmp.add(resourceKey);
    
    					tmp.add(EEZReportingUtility.getResourceDisplayString(resourceKey)); //$NON-NLS-1$
    					String idString = resourceKey.toCDMSourceToken();
                        tmp.add(idString);

                        result.add(tmp);
    					if (ivLogger.isLoggable(EEZLevel.FINER)) {
    						ivLogger.finest(CLASS, METHOD,
    								"resourceKey: " + resourceKey
                                            + ", resDisplayString: "
    										+ EEZReportingUtility.getResourceDisplayString(resourceKey) + ", cdmSourceToken: "
    										+ resourceKey.toCDMSourceToken());
    					}
                    }
				}
			} catch (EEZApplicationException e) {
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
					ivLogger.exception(CLASS, METHOD, e);
				}
				// Error row: the message sits at the display-string position, between two empty
				// strings.
				Vector tmp = new Vector();
				tmp.add("");
				tmp.add(extractExceptionTextForParameterBox(e));
				tmp.add("");

				result.add(tmp);
			} catch (RemoteException e) {
				// A remote failure becomes an EEZR0010E error row instead of being thrown.
				EEZApplicationException exception = new EEZApplicationException(
						ivMessageHandler.getEEZMessage("EEZR0010E",
								new String[] { e.getMessage() })); //$NON-NLS-1$
				if (ivLogger.isLoggable(EEZLevel.SEVERE)) {
					ivLogger.exception(CLASS, METHOD, exception);
				}
				Vector tmp = new Vector();
				tmp.add("");
				tmp.add(extractExceptionTextForParameterBox(exception));
				tmp.add("");

				result.add(tmp);
			} catch (RemoveException e) {
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
					ivLogger.exception(CLASS, METHOD, e);
				}
			}
		} else {
			// After a failed construction the message string is added as the only entry.
			result.add(extractExceptionTextForParameterBox(ivExceptionThrownInConstructor));
		}

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result);
		}
		return result;
	}

	/**
	 * Extracts the periods from an Offline event to the next Online event (or to the end
	 * of the given period) as pairs of Calendar objects.
	 * @param events automation events in time order
	 * @param period the selected time period
	 * @return a Vector of Vectors, each holding the start and end Calendar of a down time
	 */
	public Vector extractSystemAutoDownTimePeriods(Vector events, EEZTimeInterval period){
		final String METHOD = "extractSystemAutoDownTimePeriods";
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}
		// Walks the events in list order, opening a down time at an Offline event and closing it
		// at the next Online event. Example with a period of 09:00 to 12:00 and events Offline
		// 08:00 (first), Offline 10:05, Online 10:30, Online 10:40, Offline 11:00: the result is
		// [09:00, 10:30] and [11:00, 12:00].
		Iterator it = events.iterator();
		// offline holds the event that opened the current down time, or null when none is open.
		EEZReportingEventCommon currentEvent, offline = null;
		EEZReportingEventCommon newEvent;
		Vector listOfSADowns = new Vector();
		StringBuffer buffer = new StringBuffer("RESULT: ");
		while (it.hasNext()){
			currentEvent = (EEZReportingEventCommon)it.next(); 

			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				StringBuffer buf = new StringBuffer(currentEvent
						.getObservedState());
				buf.append(": \t");
				buf.append(currentEvent.getTimestamp().getTime().toString());
			    ivLogger.finer(CLASS,METHOD, buf.toString());
			}			
			// A further Offline while one is already open is ignored, so the earliest Offline
			// stays the start of the interval.
			if (currentEvent.getObservedState().equals("Offline")){
				if (offline==null){
				    // indexOf returns the position of the first equal element, so only the list's
				    // first event can be moved to the period start.
				    if (events.indexOf(currentEvent)==0 &&
				        currentEvent.getTimestamp().before(period.getFirstInTimeLine())){
				        //currentEvent is the first event in this list but lies before the start of the period:
				        //create a new event at period.getFirstInTimeLine() instead
				        newEvent = new EEZReportingEventCommon(currentEvent.getId(),
				        		period.getFirstInTimeLine(),
				        		currentEvent.getTimeOfInsert(),
				        		currentEvent.getResourceName(),
				        		currentEvent.getResourceClass(),
				        		currentEvent.getNodeName(),
				        		currentEvent.getDomainName(),
				        		currentEvent.getObservedState(),
				        		currentEvent.getDesiredState(),
				        		currentEvent.getCompoundState(),
				        		currentEvent.getOperationalStatus(),
				        		currentEvent.getObservedState_previous(),
				        		currentEvent.getDesiredState_previous(),
				        		currentEvent.getCompoundState_previous(),
				        		currentEvent.getOperationalStatus_previous(),
				        		currentEvent.isUnplanned(),
				        		currentEvent.isIncludedForAutomation());
				        // The copy differs from the original only in its timestamp, which becomes
				        // the period start.
				        currentEvent = newEvent;
				    }
					offline = currentEvent;
				}
			}
			else if (currentEvent.getObservedState().equals("Online")){
				// An Online event with no open Offline adds nothing; events in any other state
				// leave offline untouched.
				if (offline!=null){
					//only consider times spanning complete sequences of Offline and Online events
					Calendar timeOffline = offline.getTimestamp();
					Calendar timeOnline = currentEvent.getTimestamp();
					Vector timeInterval = new Vector();
					timeInterval.add(timeOffline);
					timeInterval.add(timeOnline);
					listOfSADowns.add(timeInterval);
					buffer.append(timeOffline.getTime()).append(" -- ").append(timeOnline.getTime()).append("\n");
				}
				// Each Online event closes the open down time, so the next interval needs a new
				// Offline event.
				offline = null;
			}
		}
		if (offline!=null){
			//no Online event after the last Offline event: the down time lasts until the end of the period
			Vector timeInterval = new Vector();
			timeInterval.add(offline.getTimestamp());
			// With the example above, the trailing Offline at 11:00 has no Online after it and
			// ends at the period end, 12:00.
			timeInterval.add(period.getSecondInTimeLine());
			listOfSADowns.add(timeInterval);
			buffer.append(offline.getTimestamp().getTime()).append(" -- ").append(period.getSecondInTimeLine().getTime()).append("\n");
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, buffer.toString());
		}
		
		return listOfSADowns;
	}

    /**
     * Returns a concatenated text of the message code and text of the exception.
     * 
     * @param e  an EEZApplicationException object.
     * @return the exception message of the form <i>messageCode:messageText</i>.
     */
    private String extractExceptionTextForParameterBox(EEZApplicationException e){
        // Gives text such as "EEZR0010E:" followed by the message text, which the list queries
        // show in place of data.
        StringBuffer buffer = new StringBuffer(e.getEEZMessage().getKey());
        buffer.append(":");
        buffer.append(e.getEEZMessage().getText());
        return buffer.toString();
    }

}
