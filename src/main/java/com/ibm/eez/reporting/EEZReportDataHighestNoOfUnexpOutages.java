/*
 * Builds the data for a report that ranks resources by their number of unexpected outages within
 * the report interval. The constructor picks resources according to the selection parameter: the
 * domain's top-level resources, every resource of the domain, or a given selection. It then reads
 * their events through the reporting data reader and wraps each resource's events in an
 * EEZReportingResourceElement. Elements with at least one unexpected outage are kept and sorted
 * with the outage comparator. getHighestNoOfUnexpectedOutages later turns the front of that sorted
 * list into table rows. On failure the constructor calls cleanUp to disconnect before rethrowing.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.reporting.util.EEZReportingUtility;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.model.EEZAutomationDomain;
import com.ibm.eez.ui.model.EEZAutomationResource;
import com.ibm.eez.ui.utils.EEZUILogger;
import com.ibm.eez.utils.EEZLevel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class EEZReportDataHighestNoOfUnexpOutages extends
		EEZReportDataForReports {
	
	public static final String cvCopyright = "\n" +  //$NON-NLS-1$
			"Licensed Materials - Property of IBM\n" +  //$NON-NLS-1$
			"5724-M00, 5724-S92, 5698-B07\n" +  //$NON-NLS-1$
			"\u00A9 Copyright IBM Corp. 2005, 2008. All Rights Reserved\n" +  //$NON-NLS-1$     
			"US Government Users Restricted Rights - Use, duplication, or disclosure\n" +  //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp.\n";  //$NON-NLS-1$
	
	private final String CLASS = "EEZReportDataHighestNoOfUnexpOutages";
	
	private EEZAutomationDomain ivDesiredDomain = null;
	
	/**
	 * Selection values compared with resourceSelectionLimitedTo. Any other value is handed to the
	 * reader unchanged as the resource selection.
	 */
	private final String TOP_LEVEL_RES = "param_value_top_level_res";
	private final String ALL_RES = "param_value_all";
	
	/**
	 * Filled and sorted once in the constructor; afterwards it is only read by index.
	 */
	private ArrayList ivReportingResourceElementListOutages;
	
	
	public EEZReportDataHighestNoOfUnexpOutages(long from, long to, String domainName, String resourceSelectionLimitedTo,
			Locale locale)
			throws EEZApplicationException {
		super(from, to, locale, domainName);
		String METHOD = "<init>";
		// Replaces the logger built by the superclass; this new logger gets no trace prefix.
		ivLogger = new EEZUILogger("EEZReportingLogger"); //$NON-NLS-1$
		ivReportingResourceElementListOutages = new ArrayList();
		// Replaces the factory made by the superclass constructor; this one supplies the reporting
		// data reader.
		ivMgmtServerFactory = new EEZMgmtServerFactory();
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
  			ivLogger.entering(CLASS, METHOD, new Object[] {new Long(from), new Long(to), domainName, resourceSelectionLimitedTo}); 
		}
		
		try {
			Calendar fromCal = getReportInterval().getFirstInTimeLine();
			Calendar toCal = getReportInterval().getSecondInTimeLine();

			// Starts empty, so a top-level selection that yields no resource keys leads to an
			// empty list and no rows.
			Hashtable allEvents = new Hashtable();
			
			EEZReportingDataReaderInterface reportingDataReader = ivMgmtServerFactory.getReportingDataReader(ivLocale, getDBSchemaName());
			// resourceSelectionLimitedTo must not be null, or equals throws a
			// NullPointerException.
			if (resourceSelectionLimitedTo.equals(TOP_LEVEL_RES)) {
				if (ivLogger.isLoggable(EEZLevel.FINE)) {
					ivLogger.fine(CLASS, METHOD, "TOP_LEVEL_RES selected "); //$NON-NLS-1$
				}
				EEZResourceKeyList resourceKeyList = new EEZResourceKeyList();
				ivDesiredDomain = ivMgmtServer.findDomain(domainName);
				// If findDomain finds nothing, every domain is scanned for an exact name match;
				// with duplicate names, the last match wins.
				if (ivDesiredDomain == null) {
					EEZAutomationDomain [] domains = ivMgmtServer.getAllDomains();
					for(int i = 0 ; i < domains.length ; i++ )
					{
						EEZAutomationDomain domain = domains[i];
						if(domain.getDomainName().equals(domainName)) {
							ivDesiredDomain = domain;
						}
					}
				}
				if (ivDesiredDomain != null) {
					EEZAutomationResource[] resources = ivDesiredDomain.getTopLevelResources();
					for (int i = 0; i < resources.length; i++) {
						EEZAutomationResource resource = resources[i];
						resourceKeyList.add(new EEZResourceKey(resource.getDomainName(),
												resource.getNodeName(), resource.getResourceName(), resource.getResourceClass()));
					}
				}
				// The reader is only called when at least one key was collected.
				if (resourceKeyList.size() > 0) {
					if (ivLogger.isLoggable(EEZLevel.FINE)) {
						ivLogger.fine(CLASS, METHOD,"retrieving data for resourceKeys"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					allEvents = reportingDataReader.getEEZCommonEvents(resourceKeyList, fromCal, toCal);
				}
			}
			else
			if (resourceSelectionLimitedTo.equals(ALL_RES)) {
				allEvents = reportingDataReader.getEEZCommonEvents(domainName, fromCal, toCal);					
			}
			else {
				allEvents = reportingDataReader.getEEZCommonEvents(domainName, resourceSelectionLimitedTo, fromCal, toCal);
			}
				
			// Each value in the table is a Vector holding the events of one resource.
			Collection values = allEvents.values();
			if (values.size() > 0) {
				if (ivLogger.isLoggable(EEZLevel.FINER)) {
					ivLogger.finest(CLASS, METHOD,
							"Number of resources retrieved from database: " + values.size()); //$NON-NLS-1$
				}
				//values are vectors of event objects
				Iterator iter = values.iterator();
				while (iter.hasNext()) {
					Vector events = (Vector)iter.next();
					EEZReportingResourceElement elementForEvents = new EEZReportingResourceElement(events, getReportInterval());
					if (ivLogger.isLoggable(EEZLevel.FINER)) {
						ivLogger.finest(CLASS, METHOD,
								"Resource: " + elementForEvents.getResourceKey() //$NON-NLS-1$
								+ ", number of events retrieved from database: " + events.size()); //$NON-NLS-1$
					}					
					// Resources with zero unexpected outages are dropped here, so every element in
					// the list has a positive count.
					if (elementForEvents.getNumberOfUnexpectedOutages(false) > 0) {
						ivReportingResourceElementListOutages.add(elementForEvents);
					}
				}

				// Orders the list by outage count; the comparator also receives the locale and
				// logger.
				EEZReportingResElementComparator comparatorOutages = new EEZReportingResElementComparator(ivLocale, EEZReportingResElementComparator.COMPARE_OUTAGES, ivLogger);
				Collections.sort(ivReportingResourceElementListOutages, comparatorOutages);
				
				if (ivLogger.isLoggable(EEZLevel.FINER)) {
					Iterator iter1 = ivReportingResourceElementListOutages.iterator();
					while (iter1.hasNext()) {
						EEZReportingResourceElement element = (EEZReportingResourceElement) iter1.next();
						if (ivLogger.isLoggable(EEZLevel.FINER)) {
									ivLogger.finest(CLASS, METHOD,
											element.getResourceKey().toString() 
											+ ", detected outages: " + element.getNumberOfUnexpectedOutages(false)); //$NON-NLS-1$
						}
					}
				}
			}
		} catch (RemoteException e) {
			if (ivLogger.isLoggable(EEZLevel.WARNING)) {
				ivLogger.exception(CLASS, METHOD, e); //$NON-NLS-1$
			}
			String[] fillins = new String[1];
			fillins[0] = e.getMessage();
			// The caller gets no object when the constructor throws, so the server connection
			// opened by the superclass has to be released here.
			cleanUp();
			throw new EEZApplicationException(ivMessageHandler.getEEZMessage("EEZR0010E", fillins));
		} catch (EEZApplicationException e) {
			if (ivLogger.isLoggable(EEZLevel.WARNING)) {
				ivLogger.exception(CLASS, METHOD, e); //$NON-NLS-1$
			}
			cleanUp();
			throw e;			
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
  			ivLogger.exiting(CLASS, METHOD); 
		}
	}

	/**
	 * Returns up to sizeOfList rows from the front of the sorted list. Each row is a Vector of the
	 * Integer rank starting at 1, the resource display string, the label "rank: display string",
	 * and the outage count as a String. Example: with 5 elements and sizeOfList 3, indexes 0 to 2
	 * become ranks 1 to 3; with 2 elements, two rows are returned. A sizeOfList of 0 or less, or
	 * an empty list, yields an empty Vector.
	 */
	public Vector getHighestNoOfUnexpectedOutages(int sizeOfList) throws EEZApplicationException {
		//store only resources with an unexpected outage statistic > 0
		int size = ivReportingResourceElementListOutages.size();
		Vector result = new Vector();
		final String METHOD = "getHighestNoOfUnexpectedOutages";
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
  			ivLogger.entering(CLASS, METHOD); 
		}
		if (size > 0) {
			int maximum = size;
			if (size > sizeOfList) {
				maximum = sizeOfList;
			}
			for (int i = 0; i < maximum; i++) {
				EEZReportingResourceElement element = (EEZReportingResourceElement) ivReportingResourceElementListOutages.get(i);
				// Always true after the filtering in the constructor, so the ranks stay
				// consecutive.
				if (element.getNumberOfUnexpectedOutages(false) > 0) {
					Vector tmp = new Vector();
					tmp.add(new Integer(i+1));
					String resString = EEZReportingUtility.getResourceDisplayString(element.getResourceKey());
					// Builds the label, for example "2: " followed by the display string for index
					// 1.
					String number = "" + (i+1); //$NON-NLS-1$
					StringBuffer numberingBuffer = new StringBuffer(number);
					numberingBuffer.append(": "); //$NON-NLS-1$
					numberingBuffer.append(resString);
					tmp.add(resString);
					tmp.add(numberingBuffer.toString());
					tmp.add("" + element.getNumberOfUnexpectedOutages(false)); //$NON-NLS-1$
					result.add(tmp);
				}
			}
		}
		else {
			if (ivLogger.isLoggable(EEZLevel.FINE)) {
	  			ivLogger.fine(CLASS, METHOD, "no outage data available");
			}
		}
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result); 
		}
		return result;
	}
}
