/*
 * Builds the data behind a startup/shutdown report for one resource in one domain. The constructor
 * does all the remote work up front. It decodes the resource key, finds the domain and the
 * resource through the management server, and builds a startup graph and a shutdown graph over the
 * report interval. It then renders both graphs as images and records each image's height-to-width
 * ratio. The public getters only read these fields and turn graph values into Vectors of rows,
 * formatting time spans with the report locale. When the constructor completes, both graphs are
 * set; on a remote or application error it calls cleanUp and throws, so no object is returned.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.reporting.entities.EEZTimeInterval;
import com.ibm.eez.reporting.util.EEZReportingUtility;
import com.ibm.eez.sdk.EEZMessage;
import com.ibm.eez.sdk.EEZMessageHandler;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.model.EEZAutomationDomain;
import com.ibm.eez.ui.model.EEZAutomationResource;
import com.ibm.eez.ui.utils.EEZFormatter;
import com.ibm.eez.utils.EEZLevel;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class EEZReportDataStartupShutdownResource extends EEZReportDataForReports {

	public static final String cvCopyright = "\n" + "Licensed Materials - Property of Example Vendor\n" + "5724-M00, 5724-S92, 5698-B07\n" //$NON-NLS-1$
			+ "\u00A9 Copyright Example Vendor 2005, 2008. All Rights Reserved\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication, or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n";	 //$NON-NLS-1$

	private final String CLASS = "EEZReportDataStartupShutdownResource";

	private EEZAutomationDomain ivDesiredDomain = null;

	private EEZMessageHandler ivMessageHandlerUIStrings = null;

	private EEZResourceKey ivRequiredResource = null;

	private EEZAutomationResource ivRequiredAutomationResource = null;

	private EEZReportingResourceGraph ivStartupGraph = null;

	private EEZReportingResourceGraph ivShutdownGraph = null;

	/**
	 * Number of non-group rows kept at the end of the list by getNonGroupResourceOffsets; when
	 * there are more entries, the middle of the list collapses into one "..." row.
	 */
	private static int cvLimit = 40;

	/**
	 * The constructor replaces these one-byte arrays with the rendered shutdown and startup
	 * images, which are then passed unchanged as cells of the summary row.
	 */
	private byte[] ivStartupImageByteArry = new byte[1];

	private byte[] ivShutdownImageByteArry = new byte[1];

	/**
	 * Each holds the height divided by the width of its own rendered image and goes into the
	 * summary row next to that image.
	 */
	private Float ivStartupRatio = new Float(1), ivShutdownRatio = new Float(1);

	/**
	 * Creates a report data object to be used for the EEZReportStartupShutdown
	 * report.
	 * 
	 * @param from
	 * @param to
	 * @param domainName
	 *            The name of the selected domain.
	 * @param encodedResName
	 *            The CDM source token of the selected resource.
	 * @param graphDepth
	 * @param locale
	 */
	public EEZReportDataStartupShutdownResource(long from, long to, String domainName,
			String encodedResName, int graphDepth, Locale locale)
			throws EEZApplicationException {

		super(from, to, locale, domainName);
		final String METHOD = "<init>";
		// Decoded before the entry trace so that the trace can log the decoded key next to the raw
		// token.
		ivRequiredResource = EEZResourceKey.fromCDMSourceToken(encodedResName);
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			Object[] entryParams = { new Long(from), new Long(to), encodedResName, new Integer(graphDepth), locale,
					ivRequiredResource };
			ivLogger.entering(CLASS, METHOD, entryParams);
		}

		// create resource graphs for startups and shutdowns
		try {
			EEZReportingDataReaderInterface reportingDataReader = ivMgmtServerFactory.getReportingDataReader(locale,
					getDBSchemaName());

			// UI string bundle for the given locale, used in this class only by
			// fillResultVectorForResourceKey for the "not applicable" count cell.
			ivMessageHandlerUIStrings = EEZMessageHandler.getInstance("EEZUIStrings",
					"com.ibm.eez.ui.nls", locale.toString());

			EEZResourceKeyList resourceKeyList = new EEZResourceKeyList();
			// getResources takes a key list, so the single requested key is wrapped in a
			// one-element list.
			resourceKeyList.add(ivRequiredResource);

			ivLogger.fine(CLASS, METHOD, "before calendar settings");
			// The interval comes from the superclass constructor, which receives from and to; both
			// graphs below share these two calendars.
			Calendar fromCal = this.getReportInterval().getFirstInTimeLine();
			Calendar toCal = this.getReportInterval().getSecondInTimeLine();
			if (ivLogger.isLoggable(EEZLevel.FINE))
				ivLogger.fine(CLASS, METHOD, "mgmtServer instance created: " + ivMgmtServer);
			ivDesiredDomain = ivMgmtServer.findDomain(domainName);
			// fall back to searching all domains by name
			if (ivDesiredDomain == null) {
				EEZAutomationDomain[] domains = ivMgmtServer.getAllDomains();
				for (int i = 0; i < domains.length; i++) {
					EEZAutomationDomain domain = domains[i];
					// If several domains share the name, the last match wins.
					if (domain.getDomainName().equals(domainName))
						ivDesiredDomain = domain;
				}
			}
			// Reached only when neither lookup matched; the exception is caught by the
			// EEZApplicationException handler below, which calls cleanUp before rethrowing.
			if (ivDesiredDomain == null) {
				String[] fillIns = new String[] {};
				EEZMessageHandler messageHandler = EEZMessageHandler.getInstance("EEZAABMessages",
						"com.ibm.eez.aab.nls", ivLocale.toString());
				EEZMessage msg = messageHandler.getEEZMessage("EEZJ0019E", fillIns);
				EEZApplicationException exception = new EEZApplicationException(msg);
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
					ivLogger.exception(CLASS, METHOD, exception);
				}
				throw exception;
			}

			if (ivLogger.isLoggable(EEZLevel.FINE)) {
				ivLogger.fine(CLASS, METHOD, "domain found: " + ivDesiredDomain.getDomainName());
			}

			EEZAutomationResource[] resources = ivMgmtServer.getResources(resourceKeyList, ivDesiredDomain);

			// the last returned resource is used
			for (int j = 0; j < resources.length; j++) {
				EEZAutomationResource resource = resources[j];
				ivRequiredAutomationResource = resource;
			}
			// An empty result array leaves the field null, so a resource-not-found message is
			// thrown here and also passes through cleanUp.
			if (ivRequiredAutomationResource == null) {
				String[] fillIns = new String[] {};
				EEZMessage msg = ivMessageHandler.getEEZMessage(
						"EEZR0014E", fillIns);
				EEZApplicationException exception = new EEZApplicationException(msg);
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
					ivLogger.exception(CLASS, METHOD, exception);
				}
				throw exception;
			}

			if (ivLogger.isLoggable(EEZLevel.FINE)) {
				ivLogger.fine(CLASS, METHOD, "resource found: " + ivRequiredAutomationResource.getResourceName());
			}
			// Both graphs use the same resource, interval and reader and differ only in the type
			// string passed.
			ivStartupGraph = new EEZReportingResourceGraph(ivRequiredAutomationResource, fromCal, toCal,
					"TYPE_STARTUP_GRAPH", reportingDataReader);

			ivShutdownGraph = new EEZReportingResourceGraph(ivRequiredAutomationResource, fromCal, toCal,
					"TYPE_SHUTDOWN_GRAPH", reportingDataReader);

			if (ivLogger.isLoggable(EEZLevel.FINE)) {
				ivLogger.fine(CLASS, METHOD, "startup and shutdown graph created successfully");
			}

			// The shutdown image is rendered first and its size is read from this generator; a new
			// generator is then made for the startup image, so each ratio is taken from the
			// generator that rendered that image.
			EEZRepGraphImageGenerator graphImageGenerator = new EEZRepGraphImageGenerator(ivLocale);
			ivShutdownImageByteArry = graphImageGenerator.generateImage(ivShutdownGraph, graphDepth);

			float height = graphImageGenerator.getImageHeight();
			float width = graphImageGenerator.getImageWidth();
			// Float division, so a 300-high, 600-wide image gives 0.5, and a zero width gives
			// infinity or NaN rather than an exception.
			float ratio = height / width;

			ivShutdownRatio = new Float(ratio);

			graphImageGenerator = new EEZRepGraphImageGenerator(ivLocale);
			ivStartupImageByteArry = graphImageGenerator.generateImage(ivStartupGraph, graphDepth);
			height = graphImageGenerator.getImageHeight();
			width = graphImageGenerator.getImageWidth();
			ratio = height / width;
			ivStartupRatio = new Float(ratio);

			if (ivLogger.isLoggable(EEZLevel.FINE)) {
				ivLogger.fine(CLASS, METHOD, "startup and shutdown graph image should be created successfully");
				ivLogger.fine(CLASS, METHOD, "ivStartupImageByteArry: " + ivStartupImageByteArry.length);
				ivLogger.fine(CLASS, METHOD, "ivStartupRatio: " + ivStartupRatio.floatValue());
				ivLogger.fine(CLASS, METHOD, "ivShutdownImageByteArry: " + ivShutdownImageByteArry.length);
				ivLogger.fine(CLASS, METHOD, "ivShutdownRatio: " + ivShutdownRatio.floatValue());
			}
		} catch (RemoteException e) {
			if (ivLogger.isLoggable(EEZLevel.WARNING)) {
				ivLogger.exception(CLASS, METHOD, e);
			}
			// The remote error text becomes the single fill-in of the wrapped message.
			String[] fillins = new String[1];
			fillins[0] = e.getMessage();
			// Called before throwing because the caller never receives this object.
			cleanUp();
			throw new EEZApplicationException(ivMessageHandler.getEEZMessage(
					"EEZR0010E", fillins));
		} catch (EEZApplicationException e) {
			// The caller gets no object to clean up, so the connection is released here.
			cleanUp();
			throw e;
		}

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD);
		}
	}

	/**
	 * This method determines and returns the startup times for all resources
	 * included in the startup graph of the selected resource.
	 */
	public Vector getStartupForSelectedResource() {

		final String METHOD = "getStartupForSelectedResource";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		Vector result = new Vector();

		if (ivStartupGraph != null) {

			// One row per resource in the startup graph, each built by
			// fillResultVectorForResourceKey with eight cells.
			EEZResourceKey[] resourceKeys = ivStartupGraph.getAllResources();

			for (int i = 0; i < resourceKeys.length; i++) {
				EEZResourceKey resKey = resourceKeys[i];

				Vector tmp = fillResultVectorForResourceKey(ivStartupGraph.getDisplayString(resKey), resKey,
						ivStartupGraph);

				result.add(tmp);

			}

			// Rows are sorted once, after all are built, with a comparator created with the report
			// locale; a graph with no resources gives an empty Vector.
			Collections.sort(result, new EEZResourceDisplayStringComparator(ivLocale));
		}

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result);
		}

		return result;
	}

	/**
	 * This method determines and returns the shutdown times for all resources
	 * included in the shutdown graph of the selected resource.
	 */
	public Vector getShutdownForSelectedResource() {

		final String METHOD = "getShutdownForSelectedResource";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		Vector result = new Vector();

		if (ivShutdownGraph != null) {

			// Same row building as the startup version, taken from the shutdown graph.
			EEZResourceKey[] resourceKeys = ivShutdownGraph.getAllResources();

			for (int i = 0; i < resourceKeys.length; i++) {
				EEZResourceKey resKey = resourceKeys[i];

				Vector tmp = fillResultVectorForResourceKey(ivShutdownGraph.getDisplayString(resKey), resKey,
						ivShutdownGraph);

				result.add(tmp);
			}

			Collections.sort(result, new EEZResourceDisplayStringComparator(ivLocale));
		}

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result);
		}

		return result;
	}

	/**
	 * Returns one row with the resource, cumulative and group times of the
	 * startup graph followed by those of the shutdown graph, then both images,
	 * the display string of the resource and both image ratios.
	 */
	public Vector getSummaryStartupsShutdownsForSelectedResource() {
		final String METHOD = "getSummaryStartupsShutdownsForSelectedResource";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		Vector result = new Vector();

		if (ivRequiredAutomationResource != null) {
			Vector tmp = new Vector();
			// Two passes, startup then shutdown, each adding nine formatted spans: resource,
			// cumulative and group times, each as min, avg, max. Cells 0 to 8 are startup, 9 to 17
			// shutdown, 18 and 19 the images, 20 the display string and 21 and 22 the ratios, for
			// 23 cells in one row.
			for (int i = 0; i < 2; i++) {

				EEZReportingResourceGraph graph = null;
				if (i == 0)
					graph = ivStartupGraph;
				else
					graph = ivShutdownGraph;

				// Every value is taken for the selected resource key, not summed over the graph.
				long resTimeMin = graph.getResTimeMin(ivRequiredResource);
				tmp.add(EEZFormatter.getTimeSpanString(resTimeMin, ivLocale));

				long resTimeAvg = graph.getResTimeAvg(ivRequiredResource);
				tmp.add(EEZFormatter.getTimeSpanString(resTimeAvg, ivLocale));

				long resTimeMax = graph.getResTimeMax(ivRequiredResource);
				tmp.add(EEZFormatter.getTimeSpanString(resTimeMax, ivLocale));

				long cumTimeMin = graph.getCumulativeTimeMin(ivRequiredResource);
				tmp.add(EEZFormatter.getTimeSpanString(cumTimeMin, ivLocale));

				long cumTimeAvg = graph.getCumulativeTimeAvg(ivRequiredResource);
				tmp.add(EEZFormatter.getTimeSpanString(cumTimeAvg, ivLocale));

				long cumTimeMax = graph.getCumulativeTimeMax(ivRequiredResource);
				tmp.add(EEZFormatter.getTimeSpanString(cumTimeMax, ivLocale));

				long groupTimeMin = graph.getGroupTimeMin(ivRequiredResource);
				tmp.add(EEZFormatter.getTimeSpanString(groupTimeMin, ivLocale));

				long groupTimeAvg = graph.getGroupTimeAvg(ivRequiredResource);
				tmp.add(EEZFormatter.getTimeSpanString(groupTimeAvg, ivLocale));

				long groupTimeMax = graph.getGroupTimeMax(ivRequiredResource);
				tmp.add(EEZFormatter.getTimeSpanString(groupTimeMax, ivLocale));

			}

			tmp.add(ivStartupImageByteArry);
			tmp.add(ivShutdownImageByteArry);
			tmp.add(ivRequiredAutomationResource.getDisplayString());
			tmp.add(ivStartupRatio);
			tmp.add(ivShutdownRatio);

			result.add(tmp);

		}

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result);
		}

		return result;

	}

	/**
	 * Returns one row per individual startup of the root resource, holding the interval's start
	 * Calendar unformatted and its formatted duration, in the order the graph's list gives them,
	 * with no sorting.
	 */
	public Vector getSingleStartupsForSelectedResource() {

		final String METHOD = "getSingleStartupsForSelectedResource";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		Vector result = new Vector();

		if (ivStartupGraph != null) {
			List startups = ivStartupGraph.getSingleStartupsOrShutdownsForRootResource();

			Iterator iter = startups.iterator();
			while (iter.hasNext()) {
				// Any list element that is not an EEZTimeInterval throws ClassCastException here.
				EEZTimeInterval startup = (EEZTimeInterval) iter.next();

				Vector tmp = new Vector();
				tmp.add(startup.getFirstInTimeLine());
				tmp.add(EEZFormatter.getTimeSpanString(startup.getDuration(), ivLocale));

				result.add(tmp);

			}
		}

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result);
		}

		return result;
	}

	/**
	 * Same as the startup version, but over the shutdown graph's individual shutdowns.
	 */
	public Vector getSingleShutdownsForSelectedResource() {

		final String METHOD = "getSingleShutdownsForSelectedResource";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		Vector result = new Vector();

		if (ivShutdownGraph != null) {
			List shutdowns = ivShutdownGraph.getSingleStartupsOrShutdownsForRootResource();

			Iterator iter = shutdowns.iterator();
			while (iter.hasNext()) {
				EEZTimeInterval shutdown = (EEZTimeInterval) iter.next();

				Vector tmp = new Vector();
				tmp.add(shutdown.getFirstInTimeLine());
				tmp.add(EEZFormatter.getTimeSpanString(shutdown.getDuration(), ivLocale));

				result.add(tmp);

			}
		}

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result);
		}

		return result;
	}

	/**
	 * Returns label, offset and duration of the non-group resources; when there
	 * are more than cvLimit, the skipped entries are replaced by one "..." row.
	 */
	public Vector getNonGroupResourceOffsets(boolean startup) {

		final String METHOD = "getNonGroupResourceOffsets";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD);
		}

		EEZReportingResourceGraph graph = startup ? ivStartupGraph : ivShutdownGraph;

		Vector result = new Vector();

		if (graph != null) {
			// The collapsing below works on positions in this array, as ordered by the descending
			// offset comparator.
			EEZResourceKey[] nonGroupRes = graph.getChosenNonGroupResources(EEZRepResourceOffsetComparator.DESCENDING);

			// diff is how many entries exceed cvLimit; it is zero or negative when nothing needs
			// collapsing.
			int diff = nonGroupRes.length - cvLimit;
			boolean skipBars = false;

			if (diff > 0) {
				skipBars = true;
			}

			for (int i = 0; i < nonGroupRes.length; i++) {
				// With 50 entries, diff is 10: index 0 is kept, index 1 becomes the "..." row,
				// indices 2 to 9 are skipped and 10 to 49 are kept, giving 42 rows. With 41
				// entries diff is 1, this condition never holds, and all entries are shown.
				if (skipBars && i > 0 && i < diff)
					if (i == 1) {
						Vector tmp = new Vector();
						tmp.add("...");
						// The placeholder row uses offset 0 and duration 1 instead of values from
						// the graph.
						tmp.add(new Long(0));
						tmp.add(new Long(1));
						result.add(tmp);
					} else
						continue;
				else {
					EEZResourceKey key = nonGroupRes[i];

					// Both values are averages, and the duration is the group time, which also
					// appears in the label, such as "name (span)".
					long offset = graph.getOffsetAvg(key);
					long duration = graph.getGroupTimeAvg(key);

					Vector tmp = new Vector();
					tmp.add(graph.getDisplayString(key) + " (" //$NON-NLS-1$
							+ EEZFormatter.getTimeSpanString(duration, ivLocale) + ")");//$NON-NLS-1$
					// Offset and duration cells are converted to rounded seconds by the utility,
					// while the label keeps the formatted span.
					tmp.add(EEZReportingUtility.getSecondsValueAndRound(offset));
					tmp.add(EEZReportingUtility.getSecondsValueAndRound(duration));

					result.add(tmp);
				}

			}
		}
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, result);
		}

		return result;

	}

	/*
	 * PRECONDITION: resDisplayString = graph.getDisplayString(resKey)
	 * Builds one table row: display string, group and cumulative times and
	 * the number of startups or shutdowns (or "not applicable" for groups).
	 */
	private Vector fillResultVectorForResourceKey(String resDisplayString, EEZResourceKey resKey,
			EEZReportingResourceGraph graph) {
		Vector tmp = new Vector();

		tmp.add(resDisplayString);

		long resTimeMin = graph.getGroupTimeMin(resKey);
		tmp.add(EEZFormatter.getTimeSpanString(resTimeMin, ivLocale));

		long resTimeAvg = graph.getGroupTimeAvg(resKey);
		tmp.add(EEZFormatter.getTimeSpanString(resTimeAvg, ivLocale));

		long resTimeMax = graph.getGroupTimeMax(resKey);
		tmp.add(EEZFormatter.getTimeSpanString(resTimeMax, ivLocale));

		long cumTimeMin = graph.getCumulativeTimeMin(resKey);
		tmp.add(EEZFormatter.getTimeSpanString(cumTimeMin, ivLocale));

		long cumTimeAvg = graph.getCumulativeTimeAvg(resKey);
		tmp.add(EEZFormatter.getTimeSpanString(cumTimeAvg, ivLocale));

		long cumTimeMax = graph.getCumulativeTimeMax(resKey);
		tmp.add(EEZFormatter.getTimeSpanString(cumTimeMax, ivLocale));

		// Only non-group resources get a count of startups or shutdowns; group rows get the
		// localized "not applicable" text, so the last cell is a String in both cases.
		if (graph.isNonGroupResource(resKey)) {
			int numberOfStartupOrShutdowns = graph.getNumberOfStartupsOrShutdowns(resKey);
			tmp.add(numberOfStartupOrShutdowns + ""); //$NON-NLS-1$
		} else {
			tmp.add(ivMessageHandlerUIStrings.getString("TXT_OBSERVED_STATE_NOT_APPLICABLE"));
		}

		return tmp;
	}

	/**
	 * @param startupGraph
	 *            true: startup, false: shutdown
	 * @return whether the graph contains incomplete time data
	 */
	public boolean showErrorIconForGraph(boolean startupGraph) {
		final String METHOD = "showErrorIconForGraph";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD, new Object[] { new Boolean(startupGraph) });
		}

		// Returns false when the chosen graph is null.
		EEZReportingResourceGraph graph = (startupGraph ? ivStartupGraph : ivShutdownGraph);

		boolean result = false;

		if (graph != null) {
			result = graph.containsIncompleteTimeData();
		}

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, new Boolean(result));
		}

		return result;
	}

	/**
	 * Returns whether the chosen startup or shutdown graph has broken references, or false when
	 * that graph is null.
	 */
	public boolean showWarningIconForGraph(boolean startupGraph) {
		final String METHOD = "showWarningIconForGraph";

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD, new Object[] { new Boolean(startupGraph) });
		}

		EEZReportingResourceGraph graph = (startupGraph ? ivStartupGraph : ivShutdownGraph);

		boolean result = false;

		if (graph != null) {
			result = graph.hasBrokenReferences();
		}

		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD, new Boolean(result));
		}

		return result;
	}

}
