/*
 * Builds the data behind reports on the resources with the longest startups and shutdowns. The
 * main constructor reads event data for a time range. The read covers a domain's top-level
 * resources, the whole domain or one named resource. Each group of events becomes a resource
 * element, and the elements go into two lists, one sorted in startup mode and one in shutdown
 * mode. The lists are filled only by the constructors, and the four getters only read them. The
 * table getters return rows in list order with rank, formatted times, raw average and count, while
 * the chart getters return at most 40 rows in reverse order with a numbered label and the average
 * in seconds.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.reporting.test.EEZLoggerJUnitTest;
import com.ibm.eez.reporting.util.EEZReportingUtility;
import com.ibm.eez.sdk.EEZMessageHandler;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.model.EEZAutomationDomain;
import com.ibm.eez.ui.model.EEZAutomationResource;
import com.ibm.eez.ui.utils.EEZFormatter;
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

/**
 * This class is the data provider for the reports on the resources with the
 * longest startups and shutdowns.
 */

public class EEZReportDataStartupShutdownLongest extends
		EEZReportDataForReports {

	/**
	 * Class name passed to every entering, exiting, fine and exception call so log records
	 * identify this class.
	 */
	private final String CLASS = "EEZReportDataStartupShutdownLongest";

	/**
	 * Raw lists of EEZReportingResourceElement, filled in a constructor and then only read; an
	 * element with both startups and shutdowns is the same object in both lists.
	 */
	private ArrayList ivReportingResourceElementListStartups,
			ivReportingResourceElementListShutdowns;

	public final static String cvCopyright = "\n"
			+ "Licensed Materials - Property of IBM\n"
			+ "5724-M00, 5724-S92, 5698-B07\n"
			+ "\u00a9 Copyright IBM Corp. 2005, 2008. All Rights Reserved\n"
			+ "US Government Users Restricted Rights - Use, duplication, or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

	/**
	 * Set only in the top-level-resources mode of the main constructor; it stays null in the other
	 * modes or when no domain matches.
	 */
	private EEZAutomationDomain ivDesiredDomain = null;

	/**
	 * Reads the events of the given domain and time range and sorts the
	 * resources by their startup and shutdown times.
	 * 
	 * @param from
	 *            long
	 * @param to
	 *            long
	 * @param domainName
	 *            String
	 * @param resourceSelectionLimitedTo
	 *            String
	 * @param locale
	 *            Locale
	 * @throws EEZApplicationException
	 *             if the events could not be read
	 */
	public EEZReportDataStartupShutdownLongest(long from, long to,
			String domainName, String resourceSelectionLimitedTo, Locale locale)
			throws EEZApplicationException {
		super(from, to, locale, domainName);
		final String METHOD = "<init>";
		// This entry trace runs before the next line replaces ivLogger, so it relies on a logger
		// already assigned before this constructor body runs; every later trace goes to the
		// "EEZReportingLogger" logger.
		if (ivLogger.isLoggable(EEZLevel.FINER))
			ivLogger.entering(CLASS, METHOD, new Object[] { new Long(from),
					new Long(to), domainName,resourceSelectionLimitedTo,locale });
		ivLogger = new EEZUILogger("EEZReportingLogger");
		// Both lists start empty, so if no events are read the getters return empty Vectors
		// instead of failing.
		ivReportingResourceElementListStartups = new ArrayList();
		ivReportingResourceElementListShutdowns = new ArrayList();
		try {
			Calendar fromCal = this.getReportInterval().getFirstInTimeLine();
			Calendar toCal = this.getReportInterval().getSecondInTimeLine();
			// An empty table is the default so that when the top-level branch finds no resource
			// keys, no read happens and the values check below skips all processing.
			Hashtable allEvents = new Hashtable();

			EEZReportingDataReaderInterface reportingDataReader = ivMgmtServerFactory
					.getReportingDataReader(this.ivLocale, this.getDBSchemaName());


			// resourceSelectionLimitedTo must not be null, because a NullPointerException here is
			// not caught by either handler below; the two fixed values select a mode and any other
			// value is taken as a resource name.
			if (resourceSelectionLimitedTo.equals("param_value_top_level_res")) {

				ivLogger.fine(CLASS, METHOD,"TOP_LEVEL_RES selected ");
				EEZResourceKeyList resourceKeyList = new EEZResourceKeyList();

				// If findDomain returns null, every domain is scanned for an exact name match;
				// when several match, the last one in the array wins.
				ivDesiredDomain = ivMgmtServer.findDomain(domainName);
				if (ivDesiredDomain==null){
					//search all domains for the one named domainName
					EEZAutomationDomain[] domains = ivMgmtServer.getAllDomains();
					for (int i = 0; i < domains.length; i++) {
						EEZAutomationDomain domain = domains[i];
						if (domain.getDomainName().equals(domainName)){
							ivDesiredDomain=domain;
						}			
					}
				}
				// Without a matching domain the key list stays empty and no events are read for
				// this mode.
				if (ivDesiredDomain!=null){
					//Now get all top level resources and add to list
					EEZAutomationResource resources [] = ivDesiredDomain.getTopLevelResources();
					for (int i = 0; i < resources.length; i++) {
						EEZAutomationResource resource = resources[i];
						resourceKeyList.add(resource.resourceKey());
					}
				}

				if (resourceKeyList.size()>0){
					ivLogger.fine(CLASS, METHOD,"retrieving data for resourceKeys");
					allEvents = reportingDataReader.getEEZCommonEvents(resourceKeyList, fromCal, toCal);
				}
			} else if (resourceSelectionLimitedTo.equals("param_value_all")){
				allEvents = reportingDataReader.getEEZCommonEvents(domainName, fromCal, toCal);
			} else {
				//resourceSelectionLimitedTo is a resource and not one of the parameter options (all, top_level_res)
				allEvents = reportingDataReader.getEEZCommonEvents(domainName, resourceSelectionLimitedTo, fromCal, toCal);
			}


			// Each value in the table is cast to a Vector of events for one resource, and a value
			// of another type would throw ClassCastException.
			Collection values = allEvents.values();
			if (values.size() > 0) {
				//create a EEZReportingResourceElement object for each set of events
				Iterator iter = values.iterator();
				while (iter.hasNext()) {
					Vector events = (Vector) iter.next();
					EEZReportingResourceElement elementForEvents = new EEZReportingResourceElement(
							events, this.getReportInterval());

					// Resources with class "AGT" or name "SYSOPS_NV" are left out of both lists;
					// the class test tolerates a null class, but a null resource name would throw
					// here.
					if ("AGT".equals(elementForEvents.getResourceKey().getResourceClass()) 
							|| elementForEvents.getResourceKey().getResourceName().equals("SYSOPS_NV")){
						//skip AGT and SYSOPS Resource
					} else {
						//Put the EEZReportingResourceElement object in the Lists
						if (elementForEvents.getNumberOfStartups() > 0) {
							ivReportingResourceElementListStartups
									.add(elementForEvents);
						}
						if (elementForEvents.getNumberOfShutdowns() > 0) {
							ivReportingResourceElementListShutdowns
									.add(elementForEvents);
						}
					}
				}

				//create the comparators and sort the elements
				EEZReportingResElementComparator comparatorStartups = new EEZReportingResElementComparator(
						ivLocale, EEZReportingResElementComparator.COMPARE_STARTUPS, ivLogger);
				EEZReportingResElementComparator comparatorShutdowns = new EEZReportingResElementComparator(
						ivLocale, EEZReportingResElementComparator.COMPARE_SHUTDOWNS, ivLogger);
				// The getters read from index 0 upward and number rows from 1, so the ranking
				// shown in the report is exactly the order this comparator produces.
				Collections.sort(ivReportingResourceElementListStartups,
						comparatorStartups);
				Collections.sort(ivReportingResourceElementListShutdowns,
						comparatorShutdowns);

				//print the sorted elements if log level fine
				if (ivLogger.isLoggable(EEZLevel.FINE)) {
					Iterator iter1 = ivReportingResourceElementListStartups
							.iterator();
					while (iter1.hasNext()) {
						EEZReportingResourceElement element = (EEZReportingResourceElement) iter1
								.next();
						ivLogger.fine(CLASS, METHOD, String.valueOf(element.getResourceKey().getResourceName())
								+ element.getResourceKey().getResourceClass()
								+ element.getResourceKey().getNodeName());
					}
				}

			} //endof if

		} catch (RemoteException e) {
			if (ivLogger.isLoggable(EEZLevel.WARNING)) {
				ivLogger.exception(CLASS, METHOD, e);
			}
			// A RemoteException is reported as message EEZR0010E with the remote error text as its
			// fill-in, after cleanUp has run.
			String[] fillins = { e.getMessage() };
			cleanUp();
			throw new EEZApplicationException(ivMessageHandler.getEEZMessage(
					"EEZR0010E", fillins));
		} catch (EEZApplicationException ae) {
			if (ivLogger.isLoggable(EEZLevel.WARNING)) {
				ivLogger.exception(CLASS, METHOD, ae);
			}
			// An application exception gets the same cleanUp call but is rethrown unchanged.
			cleanUp();
			throw ae;
		}

		// Reached only when no exception was thrown, so the exit trace marks a fully built object.
		if (ivLogger.isLoggable(EEZLevel.FINER))
			ivLogger.exiting(CLASS, METHOD);
	}

	//for junit only
	public EEZReportDataStartupShutdownLongest(long from, long to,
			ArrayList repResourceElements) throws EEZApplicationException {
		// The fields that the main constructor's path uses here (locale, logger, server factory,
		// message handler) are assigned directly in this constructor.
		super(from, to);
		// The caller's list itself becomes the startup list, so sorting below reorders the
		// caller's list; the shutdown list is a shallow clone, sharing the element objects but
		// keeping its own order.
		ivReportingResourceElementListStartups = repResourceElements;
		ivReportingResourceElementListShutdowns = (ArrayList) ivReportingResourceElementListStartups
				.clone();
		ivLocale = Locale.getDefault();
		ivLogger = new EEZLoggerJUnitTest();
		ivMgmtServerFactory = new EEZMgmtServerFactory();
		ivMessageHandler = EEZMessageHandler.getInstance(
				"EEZReportingMessages",
				"com.ibm.eez.reporting.nls", ivLocale.toString());
		// Printing the averages before and after the two sorts lets a test compare the orders the
		// two comparators produce.
		System.out.println("BEFORE SORT: STARTUP: " + printList(true));
		System.out.println("BEFORE SORT: SHUTDOWN: " + printList(false));
		EEZReportingResElementComparator comparatorStartups = new EEZReportingResElementComparator(
				ivLocale, EEZReportingResElementComparator.COMPARE_STARTUPS, ivLogger);
		EEZReportingResElementComparator comparatorShutdowns = new EEZReportingResElementComparator(
				ivLocale, EEZReportingResElementComparator.COMPARE_SHUTDOWNS, ivLogger);
		Collections.sort(ivReportingResourceElementListStartups,
				comparatorStartups);
		Collections.sort(ivReportingResourceElementListShutdowns,
				comparatorShutdowns);
		System.out.println("AFTER SORT: STARTUP: " + printList(true));
		System.out.println("AFTER SORT: SHUTDOWN: " + printList(false));

	}

	/**
	 * Returns one row per resource with the longest startups: rank, resource,
	 * minimum, maximum and average startup time, average in milliseconds and
	 * number of startups.
	 * 
	 * @param sizeOfList
	 *            int
	 * @return Vector
	 * @throws EEZApplicationException
	 */
	public Vector getResourcesWithLongestStartupsForDomain(int sizeOfList)
			throws EEZApplicationException {

		final String METHOD = "getResourcesWithLongestStartupsForDomain";
		if (ivLogger.isLoggable(EEZLevel.FINER))
			ivLogger.entering(CLASS, METHOD,
					new Object[] { new Integer(sizeOfList) });
		int size = this.ivReportingResourceElementListStartups.size();

		Vector result = new Vector();
		if (size > 0) {
			// maximum is the smaller of the list size and sizeOfList; with 12 elements and
			// sizeOfList 10 the result has 10 rows, and a sizeOfList of zero or less gives no
			// rows.
			int maximum = size;
			if (size > sizeOfList)
				maximum = sizeOfList;
			for (int i = 0; i < maximum; i++) {
				EEZReportingResourceElement element = (EEZReportingResourceElement) ivReportingResourceElementListStartups
						.get(i);

				Vector tmp = new Vector();
				// Columns per row: rank as Integer, display name, formatted minimum, maximum and
				// average, the average as a Long, then the startup count as a String.
				tmp.add(new Integer(i + 1));
				tmp.add(EEZReportingUtility.getResourceDisplayString(element
						.getResourceKey()));
				tmp.add(EEZFormatter.getTimeSpanString(element
						.getStartupTimeMin(), ivLocale));
				tmp.add(EEZFormatter.getTimeSpanString(element
						.getStartupTimeMax(), ivLocale));
				tmp.add(EEZFormatter.getTimeSpanString(element
						.getStartupTimeAvg(), ivLocale));
				// The unformatted average sits next to its formatted text, so the raw number stays
				// available alongside the locale-formatted string.
				tmp.add(new Long(element.getStartupTimeAvg()));
				tmp.add(new StringBuffer().append(element.getNumberOfStartups())
						.toString());
				result.add(tmp);
			}
		} else {
			if (ivLogger.isLoggable(EEZLevel.FINE))
				ivLogger.fine(CLASS, METHOD, "no startup data available");
		}
		if (ivLogger.isLoggable(EEZLevel.FINER))
			ivLogger.exiting(CLASS, METHOD, result);
		return result;
	}

	/**
	 * getResourcesWithLongestStartupsForDomainChartOnly returns the resources
	 * with the longest startups for a chart, at most 40, in reverse order. Each
	 * row holds the numbered resource label and the average startup time in
	 * seconds.
	 * 
	 * @param sizeOfList
	 *            int
	 * @return Vector
	 * @throws EEZApplicationException
	 */

	public Vector getResourcesWithLongestStartupsForDomainChartOnly(
			int sizeOfList) throws EEZApplicationException {

		final String METHOD = "getResourcesWithLongestStartupsForDomainChartOnly";
		if (ivLogger.isLoggable(EEZLevel.FINER))
			ivLogger.entering(CLASS, METHOD,
					new Object[] { new Integer(sizeOfList) });
		int size = this.ivReportingResourceElementListStartups.size();

		Vector result = new Vector();

		//special handling in case more than 40 entries are requested
		if (sizeOfList > 40) {
			if (ivLogger.isLoggable(EEZLevel.FINER))
				ivLogger
						.fine(CLASS, METHOD,
								"requested number of top resources reduced from "
										+ sizeOfList + " to 40.");
			sizeOfList = 40;
		}

		if (size > 0) {
			int maximum = size;
			if (size > sizeOfList)
				maximum = sizeOfList;
			for (int i = 0; i < maximum; i++) {
				// Rows are read backwards: with maximum 3, i = 0 takes index 2 labelled "3: ", and
				// i = 2 takes index 0 labelled "1: ", so the top-ranked resource is the last row.
				EEZReportingResourceElement element = (EEZReportingResourceElement) ivReportingResourceElementListStartups
						.get((maximum - i) - 1);

				Vector tmp = new Vector();

				// The label number equals the element's 1-based position in the sorted list, so
				// the numbering matches the table getter's ranks even though the row order is
				// reversed.
				int no = (maximum - i);
				StringBuffer buffer = new StringBuffer("");
				buffer.append(no);
				buffer.append(": ");
				buffer.append(EEZReportingUtility.getResourceDisplayString(element.getResourceKey()));
				
				if (ivLogger.isLoggable(EEZLevel.FINER))
					ivLogger.fine(CLASS, METHOD,"Resource For Chart:  " + buffer.toString());
		
				tmp.add(buffer.toString());
				// The second column is the average startup time converted by
				// getSecondsValueAndRound instead of a formatted time span.
				tmp.add(EEZReportingUtility.getSecondsValueAndRound(element.getStartupTimeAvg()));
				result.add(tmp);
			}
		} else {
			if (ivLogger.isLoggable(EEZLevel.FINE))
				ivLogger.fine(CLASS, METHOD, "no startup data available");
		}
		if (ivLogger.isLoggable(EEZLevel.FINER))
			ivLogger.exiting(CLASS, METHOD, result);
		return result;
	}

	/**
	 * Returns one row per resource with the longest shutdowns: rank, resource,
	 * minimum, maximum and average shutdown time, average in milliseconds and
	 * number of shutdowns.
	 * 
	 * @param sizeOfList
	 *            int
	 * @return Vector
	 * @throws EEZApplicationException
	 */
	public Vector getResourcesWithLongestShutdownsForDomain(int sizeOfList)
			throws EEZApplicationException {
		// The size is read before the entry trace; nothing changes the list in between, so the
		// order has no effect.
		int size = this.ivReportingResourceElementListShutdowns.size();
		final String METHOD = "getResourcesWithLongestShutdownsForDomain";
		if (ivLogger.isLoggable(EEZLevel.FINER))
			ivLogger.entering(CLASS, METHOD,
					new Object[] { new Integer(sizeOfList) });
		Vector result = new Vector();
		if (size > 0) {
			// Same limit rule as the startup table: the smaller of list size and sizeOfList, with
			// zero or less giving an empty result.
			int maximum = size;
			if (size > sizeOfList)
				maximum = sizeOfList;
			for (int i = 0; i < maximum; i++) {
				EEZReportingResourceElement element = (EEZReportingResourceElement) ivReportingResourceElementListShutdowns
						.get(i);
				Vector tmp = new Vector();
				// Columns mirror the startup table, using shutdown minimum, maximum, average, raw
				// average and shutdown count.
				tmp.add(new Integer((i + 1)));
				tmp.add(EEZReportingUtility.getResourceDisplayString(element
						.getResourceKey()));
				tmp.add(EEZFormatter.getTimeSpanString(element
						.getShutdownTimeMin(), ivLocale));
				tmp.add(EEZFormatter.getTimeSpanString(element
						.getShutdownTimeMax(), ivLocale));
				tmp.add(EEZFormatter.getTimeSpanString(element
						.getShutdownTimeAvg(), ivLocale));
				tmp.add(new Long(element.getShutdownTimeAvg()));
				tmp.add(new StringBuffer().append(
						element.getNumberOfShutdowns()).toString());
				result.add(tmp);
			}
		} else {
			if (ivLogger.isLoggable(EEZLevel.FINE))
				ivLogger.fine(CLASS, METHOD, "no shutdown data available");
		}
		if (ivLogger.isLoggable(EEZLevel.FINER))
			ivLogger.exiting(CLASS, METHOD, result);
		return result;
	}

	/**
	 *
	 * getResourcesWithLongestShutdownsForDomainChartOnly returns the resources
	 * with the longest shutdowns for a chart, at most 40, in reverse order.
	 * Each row holds the numbered resource label and the average shutdown time
	 * in seconds.
	 *
	 * @param sizeOfList
	 *            int
	 * @return Vector
	 * @throws EEZApplicationException
	 */
	public Vector getResourcesWithLongestShutdownsForDomainChartOnly(
			int sizeOfList) throws EEZApplicationException {

		final String METHOD = "getResourcesWithLongestShutdownsForDomainChartOnly";
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD,
					new Object[] { new Integer(sizeOfList) });
		}
		int size = this.ivReportingResourceElementListShutdowns.size();

		//special handling in case more than 40 entries are requested
		if (sizeOfList > 40) {
			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				ivLogger
						.fine(CLASS, METHOD,
								"requested number of top resources reduced from "
										+ sizeOfList + " to 40.");
			}
			sizeOfList = 40;
		}

		Vector result = new Vector();
		if (size > 0) {
			int maximum = size;
			if (size > sizeOfList) {
				maximum = sizeOfList;
			}
			for (int i = 0; i < maximum; i++) {
				// Reverse reading as in the startup chart: index maximum-i-1 is labelled with
				// maximum-i, so row labels count down to 1.
				EEZReportingResourceElement element = (EEZReportingResourceElement) ivReportingResourceElementListShutdowns
						.get(maximum-i-1);
				Vector tmp = new Vector();

				int no = (maximum-i);
				StringBuffer buffer = new StringBuffer("");
				buffer.append(no);
				buffer.append(": ");
				buffer.append(EEZReportingUtility.getResourceDisplayString(element.getResourceKey()));
				
				if (ivLogger.isLoggable(EEZLevel.FINE))
					ivLogger.fine(CLASS, METHOD,"xxxx:  "
							+ buffer.toString());

				tmp.add(buffer.toString());
				// The value column is the average shutdown time converted by
				// getSecondsValueAndRound.
				tmp
						.add(EEZReportingUtility
								.getSecondsValueAndRound(element
										.getShutdownTimeAvg()));
				result.add(tmp);
			}
		} else {
			if (ivLogger.isLoggable(EEZLevel.FINE))
				ivLogger.fine(CLASS, METHOD, "no startup data available");
		}
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result);
		}
		return result;
	}

	//for junit only
	private String printList(boolean startups) {

		// Produces the list's label followed by each element's average and ", "; an empty list
		// yields only the label and tab.
		StringBuffer buffer = new StringBuffer();
		ArrayList printObject;
		if (startups) {
			printObject = ivReportingResourceElementListStartups;
			buffer.append("ivReportingResourceElementListStartups:\t");
		} else {
			printObject = ivReportingResourceElementListShutdowns;
			buffer.append("ivReportingResourceElementListShutdowns:\t");
		}
		Iterator iter = printObject.iterator();
		while (iter.hasNext()) {
			EEZReportingResourceElement element = (EEZReportingResourceElement) iter
					.next();
			// The printed value is the startup or shutdown average chosen by getCompareValue,
			// matching the list being printed.
			long value = getCompareValue(element, startups);
			buffer.append(value);
			buffer.append(", ");
		}
		return buffer.toString();
	}

	//for junit only
	private long getCompareValue(EEZReportingResourceElement element,
			boolean startups) {
		long tmp;
		// true selects the average startup time and false the average shutdown time; no other
		// value is consulted.
		if (startups) {
			tmp = element.getStartupTimeAvg();
		} else {
			tmp = element.getShutdownTimeAvg();
		}
		return tmp;
	}
}
