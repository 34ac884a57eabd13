package com.ibm.eez.reporting;

import com.ibm.eez.reporting.entities.EEZReportingEventCommon;
import com.ibm.eez.reporting.entities.EEZTimeInterval;
import com.ibm.eez.reporting.util.EEZReportingUtility;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.ui.utils.EEZUILogger;
import com.ibm.eez.utils.EEZLevel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Wrapperclass for a set of <code>EEZReportingEventCommon</code> objects that provide the basis
 * to extract and calculate different timestamps from the data. At first this concerns startup
 * and shutdown times/counts for a certain service.
 */
public class EEZReportingResourceElement
{
	public static final String cvCopyright =
		"\nLicensed Materials - Property of Acme Systems\n"+
		"5724-M00, 5724-S92, 5698-B07\n"+
		"\u00A9 Copyright Acme Systems 2005, 2008. All Rights Reserved\n"+
		"US Government Users Restricted Rights - Use, duplication, or disclosure\n"+
		"restricted by GSA ADP Schedule Contract with Acme Systems.\n";
	
	/** Signals which class this logging output is from. */
	private final String CLASS = "EEZReportingResourceElement";
	
	/** Expected <code>Vector</code> of <code>EEZReportingEventCommon</code> objects.*/
	private Vector ivReportingEventsSpecific;
	
	/** The applied upper and lower limits for the calculations. */
	private EEZTimeInterval ivTimeInterval;

	/** Indicates, that a recalculation for all Startup/Shutdown times is necessary. */
	private boolean ivReCalcRequiredStartup = true;
	private boolean ivReCalcRequiredShutdown = true;
	private boolean ivReCalcRequiredOutages = true;
	/**
	 * Set again by setReportingEventsSpecific, which forces the next getter to rebuild its list.
	 */
	private boolean ivReCalcRequiredEventTimes = true;
	
	/** Indicates, if these values were used for ITIL calculations */
	private boolean ivUsedForITILCalculations = false;
	
	/** Indicates, if a timespan was added to one of the lists. */
	private boolean ivTimespanAdded = false;
	
	/** List of time intervals of startups. */
	private List ivListOfStartups;
	
	/** List of time intervals of shutdowns. */
	private List ivListOfShutdowns;

	/** List of time intervals of unexpected outages. */
	private List ivListOfUnexpectedOutages;

	/** List of time intervals in the requested time line that represent the different states. */
	private List ivListOfPlannedShutdownTime = null;
	private List ivListOfUnplannedShutdownTime = null;
	private List ivListOfPlannedStartupTime = null;
	private List ivListOfUnplannedStartupTime = null;
	private List ivListOfUnplannedStartupTimeIncident = null;
	private List ivListOfPlannedOfflineTime = null;
	private List ivListOfUnplannedOfflineTime = null;
	private List ivListOfPlannedOnlineTime = null;
	private List ivListOfUnplannedOnlineTime = null;
	private List ivListOfUnknownTime = null;

	/** The calculated values. -1 is the indicator, that a calculation has not been done before. */
	private long ivStartupMaxInMs = -1;
	private long ivStartupMinInMs = -1;
	private long ivStartupAvgInMs = -1;
	private long ivShutdownMaxInMs = -1;
	private long ivShutdownMinInMs = -1;
	private long ivShutdownAvgInMs = -1;
	
	/** Special Logger object for the EEZ report data. */
	private EEZUILogger ivLogger = new EEZUILogger("EEZReportingLogger");

	/**
	 * Constructor, that only takes a period and sets up the default <code>Vector</code>
	 * @param timeInterval defines the time interval (lower and upper timestamp) 
	 * in that the calculations should be done
	 */
	public EEZReportingResourceElement(EEZTimeInterval timeInterval)
	{
		this(null, timeInterval);
	}
	
	/**
	 * Constructor
	 * @param reportingEventsSpecific Expected <code>Vector</code> of 
	 * <code>EEZReportingEventCommon</code> objects.
	 * @param timeInterval defines the time interval (lower and upper timestamp) 
	 * in that the calculations should be done
	 */
	public EEZReportingResourceElement(Vector reportingEventsSpecific, 
			EEZTimeInterval timeInterval)
	{
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.entering(CLASS, "<init>");
		}
		ivTimeInterval = timeInterval;
		resetArrays();

		// A null argument becomes an empty Vector, so later code never checks for null.
		if (reportingEventsSpecific != null)
		{
			ivReportingEventsSpecific = reportingEventsSpecific;
			if (ivLogger.isLoggable(EEZLevel.FINEST))
			{
				ivLogger.finest(CLASS, "<init>", "Events found for resource: "+
						getResourceKey());
				StringBuffer events = new StringBuffer();
				EEZReportingEventCommon eventCommon;
				for (Iterator iter = reportingEventsSpecific.iterator(); iter.hasNext();)
				{
					eventCommon = (EEZReportingEventCommon)iter.next();
					events.append(eventCommon.toStringStatesOnly() + "\n");
				}
				ivLogger.finest(CLASS, "<init>", events.toString());
			}
		}
		else
		{
			ivReportingEventsSpecific = new Vector();
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.exiting(CLASS, "<init>");
		}
	}	
	
	/**
	 * Resets all arrays that are used for internal calculations.
	 */
	private void resetArrays()
	{
		ivListOfShutdowns = new ArrayList();
		ivListOfStartups = new ArrayList();
		
		ivListOfUnexpectedOutages = new ArrayList();
		
		ivListOfPlannedShutdownTime = new ArrayList();
		ivListOfUnplannedShutdownTime = new ArrayList();
		ivListOfPlannedStartupTime = new ArrayList();
		ivListOfUnplannedStartupTime = new ArrayList();
		ivListOfUnplannedStartupTimeIncident = new ArrayList();
		ivListOfPlannedOfflineTime = new ArrayList();
		ivListOfUnplannedOfflineTime = new ArrayList();
		ivListOfPlannedOnlineTime = new ArrayList();
		ivListOfUnplannedOnlineTime = new ArrayList();
		ivListOfUnknownTime = new ArrayList();
	}
	
	/**
	 * Returns the calculated maximum startup time 
	 * in ms ( <code>-1</code> if no startup object was detected.
	 * @return Returns a long.
	 */
	public long getStartupTimeMax()
	{
		String METHOD = "getStartupTimeMax";
		
		// -1 doubles as "not calculated" and "no startup found"; both lead to a rescan.
		if ((ivStartupMaxInMs == -1) || (ivReCalcRequiredStartup))
		{
			extractStartupsFromEventsSpecificAndCalculate();
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+ivStartupMaxInMs);
		}	
		return ivStartupMaxInMs;
	}

	/**
	 * Returns the calculated minimum startup time 
	 * (<code>-1</code> if no startup object was detected.
	 * @return Returns a long.
	 */
	public long getStartupTimeMin()
	{
		String METHOD = "getStartupTimeMin";
		
		if ((ivStartupMinInMs == -1) || (ivReCalcRequiredStartup))
		{
			extractStartupsFromEventsSpecificAndCalculate();
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+ivStartupMinInMs);
		}	
		
		return ivStartupMinInMs;
	}
	
	/**
	 * Returns the calculated average startup time 
	 * (<code>-1</code> if no startup object was detected.
	 * @return Returns a long.
	 */
	public long getStartupTimeAvg()
	{
		String METHOD = "getStartupTimeAvg";
		
		if ((ivStartupAvgInMs == -1) || (ivReCalcRequiredStartup))
		{
			extractStartupsFromEventsSpecificAndCalculate();
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+ivStartupAvgInMs);
		}	
		
		return ivStartupAvgInMs;
	}

	/**
	 * Returns the calculated maximum shutdown time 
	 * (<code>-1</code> if no shutdown object was detected.
	 * @return Returns a long.
	 */
	public long getShutdownTimeMax()
	{
		String METHOD = "getShutdownTimeMax";
		if ((ivShutdownMaxInMs == -1) || (ivReCalcRequiredShutdown))
		{
			extractShutdownsFromEventsSpecificAndCalculate();
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+ivShutdownMaxInMs);
		}	
		
		return ivShutdownMaxInMs;
	}

	/**
	 * Returns the calculated minimum shutdown time 
	 * (<code>-1</code> if no shutdown object was detected.
	 * @return Returns a long.
	 */
	public long getShutdownTimeMin()
	{
		String METHOD = "getShutdownTimeMin";
		
		if ((ivShutdownMinInMs == -1) || (ivReCalcRequiredShutdown))
		{
			extractShutdownsFromEventsSpecificAndCalculate();
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+ivShutdownMinInMs);
		}		
		
		return ivShutdownMinInMs;
	}
	
	/**
	 * Returns the calculated average shutdown time 
	 * (<code>-1</code> if no shutdown object was detected.
	 * @return Returns a long.
	 */
	public long getShutdownTimeAvg()
	{
		String METHOD = "getShutdownTimeAvg";
		
		if ((ivShutdownAvgInMs == -1) || (ivReCalcRequiredShutdown))
		{
			extractShutdownsFromEventsSpecificAndCalculate();
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+ivShutdownAvgInMs);
		}
		
		return ivShutdownAvgInMs;
	}

	/**
	 * Returns the number of calculated startup processes.
	 * @return int count
	 */
	public int getNumberOfStartups()
	{
		String METHOD = "getNumberOfStartups";
		
		// An empty list triggers a scan, so an element without startups scans again on every call.
		if ((ivListOfStartups.size() == 0) || 
			(ivReCalcRequiredStartup))
		{
			extractStartupsFromEventsSpecificAndCalculate();
		}

		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					ivListOfStartups.size());
		}	
		
		return ivListOfStartups.size();
	}	

	/**
	 * Returns the number of calculated shutdown processes.
	 * @return int count
	 */
	public int getNumberOfShutdowns()
	{
		String METHOD = "getNumberOfShutdowns";
		
		if ((ivListOfShutdowns.size() == 0) || 
			(ivReCalcRequiredShutdown))
		{
			extractShutdownsFromEventsSpecificAndCalculate();
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					ivListOfShutdowns.size());
		}
		
		return ivListOfShutdowns.size();
	}
	
	/**
	 * Returns a list of <code>EEZTimeInterval</code> objects for all detected startups.
	 * @return <code>List</code> of <code>EEZTimeInterval</code> objects
	 */
	public List getListOfStartups()
	{
		String METHOD = "getListOfStartups";
		
		if ((ivListOfStartups.size() == 0) || 
			(ivReCalcRequiredStartup))
		{
			extractStartupsFromEventsSpecificAndCalculate();
		}

		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					ivListOfStartups);
		}

		return ivListOfStartups;
	}

	/**
	 * Returns a list of <code>EEZTimeInterval</code> objects for all detected shutdowns.
	 * @return <code>List</code> of <code>EEZTimeInterval</code> objects
	 */
	public List getListOfShutdowns()
	{
		String METHOD = "getListOfShutdowns";
		if ((ivListOfShutdowns.size() == 0) || 
			(ivReCalcRequiredShutdown))
		{
			extractShutdownsFromEventsSpecificAndCalculate();
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					ivListOfShutdowns);
		}

		return ivListOfShutdowns;
	}
	
	/**
	 * Returns the number of detected outages.
	 * @param usedForITILCalcs boolean value to define, wheather the calculation has to be an
	 *                         ITIL compliant calculation.
	 * @return count as <code>int</code>
	 */
	public int getNumberOfUnexpectedOutages(boolean usedForITILCalcs)
	{
		String METHOD = "getNumberOfUnexpectedOutages";
		// Recomputed when the list is empty, when flagged, or when the ITIL mode differs from the
		// last run, since the same events give different lists per mode.
		if ((ivListOfUnexpectedOutages.size() == 0) ||
			(ivReCalcRequiredOutages) || (usedForITILCalcs != ivUsedForITILCalculations))
		{
			extractUnexpectedOutages(usedForITILCalcs);
			ivUsedForITILCalculations = usedForITILCalcs;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility. 
					getResourceDisplayString(getResourceKey())+ ": "+
					ivListOfUnexpectedOutages.size()+", usedForItilCalculations: "+
					usedForITILCalcs);
		}
		
		return ivListOfUnexpectedOutages.size();
	}
	
	/**
	 * Returns a list of <code>EEZTimeInterval</code> objects for all detected outages.
	 * @param usedForITILCalcs boolean value to define, wheather the calculation has to be an
	 *                         ITIL compliant calculation.
	 * @return List of <code>EEZTimeInterval</code> objects.
	 */
	public List getListOfUnexpectedOutages(boolean usedForITILCalcs)
	{
		String METHOD = "getListOfUnexpectedOutages";
		if ((ivListOfUnexpectedOutages.size() == 0) ||
			(ivReCalcRequiredOutages) || (usedForITILCalcs != ivUsedForITILCalculations))
		{
			extractUnexpectedOutages(usedForITILCalcs);
			ivUsedForITILCalculations = usedForITILCalcs;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					ivListOfUnexpectedOutages+", usedForItilCalculations: "+
					usedForITILCalcs);
		}
		
		return ivListOfUnexpectedOutages;
	}
	
	/**
	 * Returns the value for the overall planned shutdown time.
	 * @return long value
	 */
	public long getPlannedShutdownTime()
	{
		String METHOD = "getPlannedShutdownTime";
		// Extracts the event times on the first use after a reset. -1 then separates "no interval
		// of this kind" from a total of zero.
		long result = getSumOfEventIntervalTimes(ivListOfPlannedShutdownTime);
		
		if (ivListOfPlannedShutdownTime.size() == 0)
		{
			result = -1;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}
		
		return result;
	}

	/**
	 * Returns the value for the overall unplanned shutdown time.
	 * @return long value
	 */
	public long getUnplannedShutdownTime()
	{
		String METHOD = "getUnplannedShutdownTime";
		long result = getSumOfEventIntervalTimes(ivListOfUnplannedShutdownTime);
		
		if (ivListOfUnplannedShutdownTime.size() == 0)
		{
			result = -1;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}		
		
		return result;
	}

	/**
	 * Returns the value for the overall planned startup time.
	 * @return long value
	 */
	public long getPlannedStartupTime()
	{
		String METHOD = "getPlannedStartupTime";
		long result = getSumOfEventIntervalTimes(ivListOfPlannedStartupTime);
		
		if (ivListOfPlannedStartupTime.size() == 0)
		{
			result = -1;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}		
		
		return result;
	}

	/**
	 * Returns the value for the overall unplanned startup time.
	 * @return long value
	 */
	public long getUnplannedStartupTime()
	{
		String METHOD = "getUnplannedStartupTime";
		long result = getSumOfEventIntervalTimes(ivListOfUnplannedStartupTime);
		
		if (ivListOfUnplannedStartupTime.size() == 0)
		{
			result = -1;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}		
		
		return result;
	}

	/**
	 * Returns the value for the overall unplanned startup time incident.
	 * @return long value
	 */
	public long getUnplannedStartupTimeIncident()
	{
		String METHOD = "getUnplannedStartupTimeIncident";
		long result = getSumOfEventIntervalTimes(ivListOfUnplannedStartupTimeIncident);
		
		if (ivListOfUnplannedStartupTimeIncident.size() == 0)
		{
			result = -1;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}		
		
		return result;
	}

	/**
	 * Returns the value for the overall planned offline time.
	 * @return long value
	 */
	public long getPlannedOfflineTime()
	{
		String METHOD = "getPlannedOfflineTime";
		long result = getSumOfEventIntervalTimes(ivListOfPlannedOfflineTime);
		
		if (ivListOfPlannedOfflineTime.size() == 0)
		{
			result = -1;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}		
		
		return result;
	}

	/**
	 * Returns the value for the overall unplanned offline time.
	 * @return long value
	 */
	public long getUnplannedOfflineTime()
	{
		String METHOD = "getUnplannedOfflineTime";
		long result = getSumOfEventIntervalTimes(ivListOfUnplannedOfflineTime);
		
		if (ivListOfUnplannedOfflineTime.size() == 0)
		{
			result = -1;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}		
		
		return result;
	}

	/**
	 * Returns the value for the overall planned online time.
	 * @return long value
	 */
	public long getPlannedOnlineTime()
	{
		String METHOD = "getPlannedOnlineTime";
		long result = getSumOfEventIntervalTimes(ivListOfPlannedOnlineTime);
		
		if (ivListOfPlannedOnlineTime.size() == 0)
		{
			result = -1;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}		
		
		return result;
	}

	/**
	 * Returns the value for the overall unplanned online time.
	 * @return long value
	 */
	public long getUnplannedOnlineTime()
	{
		String METHOD = "getUnplannedOnlineTime";
		long result = getSumOfEventIntervalTimes(ivListOfUnplannedOnlineTime);
		
		if (ivListOfUnplannedOnlineTime.size() == 0)
		{
			result = -1;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}		
		
		return result;
	}

	/**
	 * Returns the value for the overall unknown time.
	 * @return long value
	 */
	public long getUnknownTime()
	{	
		String METHOD = "getUnknownTime";
		long result = getSumOfEventIntervalTimes(ivListOfUnknownTime);
		
		if (ivListOfUnknownTime.size() == 0)
		{
			result = -1;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}			
		
		return result;	
	}
	
	/**
	 * Returns the overall uptime (planned and unplanned) of a resource.
	 * @return Returns a long.
	 */
	public long getOverallUptime()
	{
		String METHOD = "getOverallUptime";
		long result = 0;
		long t1 = getUnplannedOnlineTime();
		long t2 = getPlannedOnlineTime();
		
		// Returns -1 only if both parts are missing; a missing part counts as 0. Example:
		// unplanned online -1 and planned online 3000 give 3000.
		if ((t1 == -1) && (t2 == -1))
		{
			return -1;
		}
		else
		{
			if (t1 == -1)
			{
				t1 = 0;
			}
			if (t2 == -1)
			{
				t2 = 0;
			}
			result = t1 + t2;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}			

		return result;
	}

	/**
	 * Returns the overall planned uptime of a resource.
	 * @return Returns a long.
	 */
	public long getPlannedUptime()
	{
		return getPlannedOnlineTime();
	}
	
	/**
	 * Returns the overall unplanned uptime of a resource.
	 * @return Returns a long.
	 */
	public long getUnplannedUptime()
	{
		return getUnplannedOnlineTime();
	}
	
	/**
	 * Returns the overall downtime (planned and unplanned) of a resource.
	 * @return Returns a long.
	 */
	public long getOverallDowntime()
	{
		String METHOD = "getOverallDowntime";
		// Planned startup time counts toward overall downtime, but not toward planned downtime.
		// Example: -1, 5000 and -1 give 5000.
		long t1 = getPlannedDowntime();
		long t2 = getUnplannedDowntime();
		long t3 = getPlannedStartupTime();
		
		long result = 0;
		if ((t1 == -1) && (t2 == -1) && (t3 == -1))
		{
			result = -1;
		}
		else
		{
			if (t1 == -1)
			{
				t1 = 0;
			}
			if (t2 == -1)
			{
				t2 = 0;
			}
			if (t3 == -1)
			{
				t3 = 0;
			}
			result = t1 + t2 + t3;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}
		
		return result;
	}

	/**
	 * Returns the overall planned downtime of a resource.
	 * @return Returns a long.
	 */
	public long getPlannedDowntime()
	{
		String METHOD = "getPlannedDowntime";
		// Unplanned startups without the incident condition count here as planned downtime;
		// incident startups count as unplanned downtime.
		long t1 = getUnplannedStartupTime();
		long t2 = getPlannedOfflineTime();
		long t3 = getPlannedShutdownTime();
		
		long result = 0;
		if ((t1 == -1) && (t2 == -1) && (t3 == -1))
		{
			result = -1;
		}
		else
		{
			if (t1 == -1)
			{
				t1 = 0;
			}
			if (t2 == -1)
			{
				t2 = 0;
			}
			if (t3 == -1)
			{
				t3 = 0;
			}
			result = t1 + t2 + t3;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}

		return result;
	}

	/**
	 * Returns the overall unplanned downtime of a resource.
	 * @return Returns a long.
	 */
	public long getUnplannedDowntime()
	{
		String METHOD = "getUnplannedDowntime";
		long t1 = getUnplannedOfflineTime();
		long t2 = getUnplannedShutdownTime();
		long t3 = getUnplannedStartupTimeIncident();
		
		long result = 0;
		if ((t1 == -1) && (t2 == -1) && (t3 == -1))
		{
			result = -1;
		}
		else
		{
			if (t1 == -1)
			{
				t1 = 0;
			}
			if (t2 == -1)
			{
				t2 = 0;
			}
			if (t3 == -1)
			{
				t3 = 0;
			}
			result = t1 + t2 + t3;
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					result);
		}
		
		return result;
	}
	
	/**
	 * Returns a hashtable that contains the full evolution of desired states for the defined period.
	 * @return <code>Hashtable</code> containing timestamps as keys and desired states as values 
	 */
	public Hashtable getDesiredStateEvolution()
	{
		String METHOD = "getDesiredStateEvolution";
		Hashtable rv = new Hashtable();
		EEZReportingEventCommon event = null;
		EEZReportingEventCommon prev = null;
		for (int i = 0; i < ivReportingEventsSpecific.size(); i++)
		{
			event = (EEZReportingEventCommon)ivReportingEventsSpecific.get(i);
			// Events without a desired state are skipped. Each other event is compared with the
			// event directly before it, even when that one was skipped, and is entered when its
			// state differs.
			if (event.getDesiredState() != null)
			{
				if (i == 0)
				{
					// Keys are timestamps in a Hashtable, so order is not kept and a later event
					// with an equal timestamp overwrites the earlier one.
					rv.put(event.getTimestamp(),event.getDesiredState());
				}
				else
				{
					prev = (EEZReportingEventCommon)ivReportingEventsSpecific.get(i-1);
					if (!event.getDesiredState().equals(prev.getDesiredState()))
					{
						rv.put(event.getTimestamp(),event.getDesiredState());
					}
				}
			}
		}
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					rv.toString());
		}
		return rv;
	}

	/**
	 * Returns a hashtable that contains the full evolution of observed states for the defined period.
	 * @return <code>Hashtable</code> containing timestamps as keys and observed states as values 
	 */
	public Hashtable getObservedStateEvolution()
	{
		String METHOD = "getObservedStateEvolution";
		Hashtable rv = new Hashtable();
		EEZReportingEventCommon event = null;
		EEZReportingEventCommon prev = null;
		for (int i = 0; i < ivReportingEventsSpecific.size(); i++)
		{
			event = (EEZReportingEventCommon)ivReportingEventsSpecific.get(i);
			if (i == 0)
			{
				rv.put(event.getTimestamp(),event.getObservedState());
			}
			else
			{
				prev = (EEZReportingEventCommon)ivReportingEventsSpecific.get(i-1);
				// Every event must have a non-null observed state; it is compared with equals here
				// and in all predicates.
				if (!prev.getObservedState().equals(event.getObservedState()))
				{
					rv.put(event.getTimestamp(),event.getObservedState());
				}
			}
		}

		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.finer(CLASS, METHOD, EEZReportingUtility.
					getResourceDisplayString(getResourceKey())+ ": "+
					rv.toString());
		}
		return rv;	
	}
	
	/**
	 * Sums up the durations of the given time intervals, extracting the event times first if required.
	 */
	private long getSumOfEventIntervalTimes(List list)
	{
		// Extraction runs once per event set. The flag is cleared here and only set again by
		// setReportingEventsSpecific, which also empties the lists.
		if (ivReCalcRequiredEventTimes)
		{
			extractEventTimes();
		}
		
		long rv = 0;
		EEZTimeInterval interval = null;
		for (int i = 0; i < list.size(); i++)
		{
			interval = (EEZTimeInterval)list.get(i) ;
			rv += (interval).getDuration();
		}
		
		ivReCalcRequiredEventTimes = false;
		
		return rv;
	}
		
	/**
	 * Extracts configured start/stop pairs, that define startups out of 
	 * the list of EEZReportingEvents and calculates the according times.
	 */
	private void extractStartupsFromEventsSpecificAndCalculate()
	{
		EEZReportingEventCommon starting = null;
		EEZReportingEventCommon currentEvent;
		String METHOD = "extractStartupsFromEventsSpecificAndCalculate";

		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.entering(CLASS, METHOD, new Object[] {EEZReportingUtility.
					getResourceDisplayString(getResourceKey())});
		}
		
		// apply special rules for the beginning of the defined timeline
		int start = getIterationStartPosition();
				
		EEZTimeInterval timeInterval;
		for (int i = start; i < ivReportingEventsSpecific.size(); i++)
		{
			currentEvent = (EEZReportingEventCommon)ivReportingEventsSpecific.get(i);
			//check if we detected a start-state
			if (currentEvent.getObservedState().equals("Starting"))
			{
				// A Starting opens a startup only after Offline, at the timeline start, or after
				// Stopping while desired state was Online both now and before. Only the first
				// qualifying Starting is kept, so the duration runs from the earliest one.
				boolean addStart = false;
				//the observed state is "Starting" -locic has to be done to be sure the state is relevant
				if (currentEvent.getObservedState_previous() == null)
				{ //first event, not yet running: we can proof relevance, because all start up times HAVE to be detected
					addStart = true;
				}
				else
				{
					if (currentEvent.getObservedState_previous().equals("Offline"))
					{ //new start detected
						addStart = true;
					}
					if (currentEvent.getObservedState_previous().equals("Stopping"))
					{ //instance reported a stopping with "ONLINE" desired state 
					  //so we expect a new "Starting"
						if (currentEvent.getDesiredState().equals("Online") &&
							currentEvent.getDesiredState_previous().equals("Online"))
						{
							addStart = true;
						}
					}
				}
				if (addStart)
				{
					if (starting == null)
					{
						starting = currentEvent;
					}
				}
			}
			else if (currentEvent.getObservedState().equals("Online"))
			{
				if (starting != null)
				{
					//found begin and end: calculate the timeinterval between "Starting" and "Online"
					timeInterval = new EEZTimeInterval(starting.getTimestamp(),
							currentEvent.getTimestamp());
					ivListOfStartups.add(timeInterval);					
					if (ivLogger.isLoggable(EEZLevel.FINER))
					{
						ivLogger.finer(CLASS, METHOD, "startup added: " + timeInterval.toString());
					}
				}
				
				starting = null;
			}
			else if (currentEvent.getObservedState().equals("Offline"))
			{
				//we will not have a startup detected (or an unfinished one)
				starting = null;
			}
			else if (currentEvent.getObservedState().equals("Stopping"))
			{
				// Stopping cancels a pending startup unless it directly follows Starting. States
				// other than those handled here, such as Unknown, leave a pending startup open.
				if (currentEvent.getObservedState_previous() == null)
				{
					starting = null;
				}
				else if (!currentEvent.getObservedState_previous().equals("Starting"))
				{
					starting = null;
				}
			}
		}		

		calculateTimeValues(true);
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.exiting(CLASS, METHOD);
		}
	}
	
	/**
	 * Extracts configured stop/offline pairs, that define shutdowns out of 
	 * the list of EEZReportingEvents and calculates the according times.
	 */
	private void extractShutdownsFromEventsSpecificAndCalculate()
	{
		// this String is just for proper Logging output
		String METHOD = "extractShutdownsFromEventsSpecificAndCalculate";
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.entering(CLASS, METHOD, new Object[] {EEZReportingUtility.
					getResourceDisplayString(getResourceKey())});
		}
		
		EEZReportingEventCommon currentEvent;
		EEZReportingEventCommon stopping = null;
		
		int start = getIterationStartPosition();
		
		EEZTimeInterval timeInterval;
		for (int i = start; i < ivReportingEventsSpecific.size(); i++)
		{
			currentEvent = (EEZReportingEventCommon)ivReportingEventsSpecific.get(i);
			//check if we detected a stop-state
			if (currentEvent.getObservedState().equals("Stopping"))
			{
				// Only a Stopping that follows Online, or that has no previous state, opens a
				// shutdown, and only if it is not flagged unplanned. Unlike isPlannedStopping,
				// isIncludedForAutomation is not consulted here. Repeated Stopping events keep the
				// first one as the start.
				boolean addStop = false;
				//the observed state is "Stopping" -locic has to be done to be sure if the state is new and relevant
				if (currentEvent.getObservedState_previous() == null)
				{		//begin Timeline
					addStop = true;
				}
				else if (currentEvent.getObservedState_previous().equals("Online"))
				{		//new stop detected
					addStop = true;
				}
				//only planned stops that are not already tracked set a new flag
				if (addStop && (stopping == null) && !currentEvent.isUnplanned())
				{
					stopping = currentEvent;
				}
			}
			else if (currentEvent.getObservedState().equals("Offline"))
			{
				//check if a flag was set
				if (stopping != null)
				{
					//found begin and end: calculate the timeinterval and add to the list
					timeInterval = new EEZTimeInterval(stopping.getTimestamp(),
							currentEvent.getTimestamp());
					ivListOfShutdowns.add(timeInterval);
					if (ivLogger.isLoggable(EEZLevel.FINER))
					{
						ivLogger.finer(CLASS, METHOD, "shutdown added: "+timeInterval.toString());
					}
				}
				//remove the STOP flag
				stopping = null;
			}
			else if (currentEvent.getObservedState().equals("Online") ||
					  currentEvent.getObservedState().equals("Starting"))
			{
				// Online or Starting before any Offline means the stop did not complete, so no
				// shutdown is recorded.
				stopping = null;
			}
		}
		
		calculateTimeValues(false);
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.exiting(CLASS, METHOD);
		}
	}
	
	/**
	 * Takes the time line given by ivTimeInterval and fills up the
	 * different <code>Lists</code> with <code>EEZTimeInterval</code>s.
	 */
	private void extractEventTimes()
	{
		String METHOD = "extractEventTimes";
		
		EEZReportingEventCommon event = null;
		//special rule for resources that have only one good event in this selected time line
		if (ivReportingEventsSpecific.size() == 1)
		{
			event = (EEZReportingEventCommon)ivReportingEventsSpecific.get(0);
			EEZReportingEventCommon newEvent = new EEZReportingEventCommon(
				event.getId(),
				ivTimeInterval.getSecondInTimeLine(),
				event.getTimeOfInsert(),
				event.getResourceName(),
				event.getResourceClass(),
				event.getNodeName(),
				event.getDomainName(),
				event.getObservedState(),
				event.getDesiredState(),
				event.getCompoundState(),
				event.getOperationalStatus(),
				event.getObservedState_previous(),
				event.getDesiredState_previous(),
				event.getCompoundState_previous(),
				event.getOperationalStatus_previous(),
				event.isUnplanned(),
				event.isIncludedForAutomation());
			// With a single event, a copy of it stamped with the end of the period is appended to
			// the events Vector. The interval loop then has a closing point. The Vector passed to
			// the constructor or setter is kept, not copied, so the caller sees this extra
			// element, and later startup and shutdown scans iterate over it too.
			ivReportingEventsSpecific.add(newEvent);
		}
		
		EEZReportingEventCommon previous = null;
		// With no events the loop does nothing and every time list stays empty, so all time
		// getters return -1.
		for (int i = 0; i < ivReportingEventsSpecific.size();i++)
		{
			event = (EEZReportingEventCommon)ivReportingEventsSpecific.get(i);
			
			if (previous == null)
			{
				previous = event;
				//we have the first interesting event. Check, if the time for that event was found before the 
				//lower limit. If thats the case, replace the time with the defined period
				if (previous.getTimestamp().before(ivTimeInterval.getFirstInTimeLine()))
				{
					EEZReportingEventCommon newEvent = new EEZReportingEventCommon(
							previous.getId(),
							ivTimeInterval.getFirstInTimeLine(),
							previous.getTimeOfInsert(),
							previous.getResourceName(),
							previous.getResourceClass(),
							previous.getNodeName(),
							previous.getDomainName(),
							previous.getObservedState(),
							previous.getDesiredState(),
							previous.getCompoundState(),
							previous.getOperationalStatus(),
							previous.getObservedState_previous(),
							previous.getDesiredState_previous(),
							previous.getCompoundState_previous(),
							previous.getOperationalStatus_previous(),
							previous.isUnplanned(),
							previous.isIncludedForAutomation());
					previous = newEvent;
				}
				else if (previous.getTimestamp().after(ivTimeInterval.getFirstInTimeLine()))
				{		// the first event lies after the begin of the period,
						// so the time before it is unknown
					EEZTimeInterval timeInterval = new EEZTimeInterval(
								ivTimeInterval.getFirstInTimeLine(), previous.getTimestamp());
					ivListOfUnknownTime.add(timeInterval);
					if (ivLogger.isLoggable(EEZLevel.FINER))
					{
						ivLogger.finer(CLASS, METHOD, "Unknown added as begin of timeInterval" +
								", since no 'former' event was detected: " + timeInterval);
					}		
				}

			}
			else
			{			//determine, if we have to add the updated or not
				if (!event.equals(previous))
				{
					// An event equal to the held one produces no interval. Otherwise the returned
					// event becomes the new start point. It stays the old one when
					// determineEventTimeType adds nothing, so that span keeps growing.
					previous = determineEventTimeType(event, previous, null);
				}
				//if its the last loop: get last record and determine, if the rest of the interval has to be added
				if (i == ivReportingEventsSpecific.size() - 1)
				{
					// On the last event the rest of the period is filled. If the last call added
					// an interval, the tail runs from this event to the period end and is classed
					// by its state. Otherwise an unplanned span is still open, and the tail runs
					// from the held event to the period end. Example: unplanned Offline at 10:00,
					// last event Starting at 10:05, period end 12:00. This gives one unplanned
					// offline interval 10:00-12:00.
					if (ivTimespanAdded)
					{
						determineEventTimeType(event, 
								event,
			  			    	ivTimeInterval.getSecondInTimeLine());
					}					
					else
					{
						determineEventTimeType(previous, 
							  previous, 
							  ivTimeInterval.getSecondInTimeLine());
					}
				}
			}
		}
	
	}

	/**
	 * Determines the type of interval for the given events and adds it to the matching list.
	 * @param event The current event.
	 * @param previous The preceding event
	 * @param endOfPeriod Special time for the last elemet of  the resource-chain.
	 * @return The updated <code>EEZReportingEventCommon</code>.
	 */
	private EEZReportingEventCommon determineEventTimeType(
			EEZReportingEventCommon event, 
			EEZReportingEventCommon previous, 
			Calendar endOfPeriod)
	{
		String METHOD = "determineEventTimeType";
		EEZTimeInterval timeInterval = new EEZTimeInterval(previous.getTimestamp(),
							  		event.getTimestamp());
		boolean lastRun = false;
		// Reset on every call, so after the call the flag tells only whether this call added an
		// interval; extractEventTimes relies on that for the tail.
		ivTimespanAdded = false;
		//Spezialfall: es wurde der letzte Eintrag der Tabelle erreicht,
		//das bedeutet, es muss der Rest der Periode behandelt werden
		if (endOfPeriod != null)
		{
			lastRun = true;
			// In the tail run the interval starts at the timestamp of the event argument. Callers
			// pass the held event as both arguments when the open span must be covered from its
			// start.
			timeInterval = new EEZTimeInterval(event.getTimestamp(),endOfPeriod);
			if (ivLogger.isLoggable(EEZLevel.FINER))
			{
				ivLogger.finer(CLASS, METHOD, "Filling up last bit of selected timespan: "+
						timeInterval);
			}
		}
		
		// Order matters. The incident check must come before isUnplannedStarting, because an
		// incident is a Starting that also passes isUnplannedStarting. Swapping them would book
		// incidents as unplanned startup time, which goes into planned rather than unplanned
		// downtime. A held state matching no branch adds nothing.
		if (isPlannedStopping(previous))
		{ 
			ivListOfPlannedShutdownTime.add(timeInterval);
			ivTimespanAdded = true;
			previous = event;
			if (ivLogger.isLoggable(EEZLevel.FINER))
			{
				ivLogger.finer(CLASS, METHOD, "Planned Shutdown added: " + timeInterval);
			}
		}
		else if (isUnplannedStopping(previous))
		{	
			// An unplanned stop, incident start or offline span is closed only by a planned Online
			// event or by the final tail. Events in between are absorbed into it. Example:
			// unplanned Offline at 10:00, Starting at 10:05, planned Online at 10:20 gives one
			// unplanned offline interval 10:00-10:20. An Online that is itself unplanned and
			// included for automation does not close it.
			if ( isPlannedOnline(event) || lastRun )
			{
				ivListOfUnplannedShutdownTime.add(timeInterval);
				ivTimespanAdded = true;
				previous = event;
				if (ivLogger.isLoggable(EEZLevel.FINER))
				{
					ivLogger.finer(CLASS, METHOD, "Unplanned Stopping added: " + timeInterval);
				}
			}
		}
		else if (isPlannedStarting(previous))
		{
			ivListOfPlannedStartupTime.add(timeInterval);	
			ivTimespanAdded = true;
			previous = event;
			if (ivLogger.isLoggable(EEZLevel.FINER))
			{
				ivLogger.finer(CLASS, METHOD, "Planned Starting added: "+ timeInterval);
			}
		} 
		else if (isUnplannedStartingIncident(previous))
		{
			if ( isPlannedOnline(event) || lastRun )
			{
				ivListOfUnplannedStartupTimeIncident.add(timeInterval);
				ivTimespanAdded = true;
				previous = event;
				if (ivLogger.isLoggable(EEZLevel.FINER))
				{
					ivLogger.finer(CLASS, METHOD, "Unplanned Starting (Incident) added: "+ timeInterval);
				}
			}
		}
		else if (isUnplannedStarting(previous))
		{
			ivListOfUnplannedStartupTime.add(timeInterval);
			ivTimespanAdded = true;				
			previous = event;
			if (ivLogger.isLoggable(EEZLevel.FINER))
			{
				ivLogger.finer(CLASS, METHOD, "Unplanned Starting added: "+timeInterval);
			}
		}
		else if (isPlannedOffline(previous))
		{
			ivListOfPlannedOfflineTime.add(timeInterval); 
			ivTimespanAdded = true;
			previous = event;
			if (ivLogger.isLoggable(EEZLevel.FINER))
			{
				ivLogger.finer(CLASS, METHOD, "Planned Offline added: "+ timeInterval);
			}
		}
		else if (isUnplannedOffline(previous))
		{	
			if ( isPlannedOnline(event) || lastRun )
			{
				ivListOfUnplannedOfflineTime.add(timeInterval); 
				ivTimespanAdded = true;
				previous = event;
				if (ivLogger.isLoggable(EEZLevel.FINER))
				{
					ivLogger.finer(CLASS, METHOD, "Unplanned Offline added: "+ timeInterval);
				}
			}
		}

		else if (isPlannedOnline(previous))
		{
			ivListOfPlannedOnlineTime.add(timeInterval); 
			ivTimespanAdded = true;
			previous = event;
			if (ivLogger.isLoggable(EEZLevel.FINER))
			{
				ivLogger.finer(CLASS, METHOD, "Planned Online added: "+ timeInterval);
			}
		}
		else if (isUnplannedOnline(previous))
		{
			ivListOfUnplannedOnlineTime.add(timeInterval); 					
			ivTimespanAdded = true;
			previous = event;
			if (ivLogger.isLoggable(EEZLevel.FINER))
			{
				ivLogger.finer(CLASS, METHOD, "Unplanned Online added: "+ timeInterval);
			}
		}
		else if (isUnkown(previous))
		{
			ivListOfUnknownTime.add(timeInterval);
			ivTimespanAdded = true;
			previous = event;	
			if (ivLogger.isLoggable(EEZLevel.FINER))
			{
				ivLogger.finer(CLASS, METHOD, "Unknown added: "+ timeInterval);
			}
		}
		// Returns the previous event unchanged when no interval was added; the caller keeps it as
		// the start of the still-open span.
		return previous;
	}
	
	/**
	 * Determines unplanned incidents with their begin and end time.
	 * @param usedForITILCalcs Parameter, which decides whether they will be evaluated for ITIL calculations.
	 */
	private void extractUnexpectedOutages(boolean usedForITILCalcs)
	{
		String METHOD = "extractUnexpectedOutages";
		EEZReportingEventCommon current = null;
		EEZReportingEventCommon startOfIncident = null;
		
		if (ivLogger.isLoggable(EEZLevel.FINER))
		{
			ivLogger.entering(CLASS, METHOD, new Boolean[] {new Boolean(usedForITILCalcs)});
		}
		
		// Cleared first because the result depends on the ITIL flag and the list is rebuilt from
		// scratch on each call.
		ivListOfUnexpectedOutages.clear();
		
		for (int i = 0; i < ivReportingEventsSpecific.size(); i++)
		{
			current =  (EEZReportingEventCommon)ivReportingEventsSpecific.get(i);
			
			if (startOfIncident == null)
			{
				// An incident starts only at the timeline start or right after Online. It must be
				// an unplanned stop, offline or start that is included for automation. Once open,
				// any Online event closes it, planned or not.
				if  (current.getObservedState_previous() == null)
				{
					if (isUnplannedStopping(current) || isUnplannedOffline(current) || isUnplannedStarting(current))
					{
						startOfIncident = current;
					}
				}
				else if (current.getObservedState_previous().equals("Online"))
				{
					if (isUnplannedStopping(current) || isUnplannedOffline(current) || isUnplannedStarting(current))
					{
						startOfIncident = current;
					}	
				}
			}
			else if (isOnline(current))
			{
				EEZTimeInterval timeInterval = new EEZTimeInterval(startOfIncident.getTimestamp(), current.getTimestamp());
				ivListOfUnexpectedOutages.add(timeInterval);
				if (ivLogger.isLoggable(EEZLevel.FINER))
				{
					ivLogger.finer(CLASS, METHOD, "Unexpected Outage(Incident) added: " + timeInterval);
				}
				
				startOfIncident = null;
			}
		}

		// if we have an unclosed incident and we do not calculate for ITIL, we have to add an end
		if ((!usedForITILCalcs) && (startOfIncident != null))
		{
			// An open incident is closed at the timestamp of the last event, not at the period
			// end, and only for non-ITIL results. ITIL results drop it.
			ivListOfUnexpectedOutages.add(new EEZTimeInterval(
					startOfIncident.getTimestamp(), current.getTimestamp()));
		}
		
		ivReCalcRequiredOutages = false;
	}

	private boolean isOnline(EEZReportingEventCommon event)
	{
		boolean rv = false;
		
		rv = event.getObservedState().equals("Online");
		
		return rv;
	}
	
	private boolean isUnplannedStopping(EEZReportingEventCommon event)
	{
		boolean rv = false;
		
		rv = event.getObservedState().equals("Stopping");
		//Stopping happened UNPLANNED?
		rv = rv && event.isUnplanned();
		//Do we have to add it to calculation?
		rv = rv && event.isIncludedForAutomation();
		
		return rv;
	}
	
	/**
	 * A subset of isUnplannedStarting that also needs the previous desired state to be Online.
	 * getDesiredState_previous is dereferenced once the first checks pass, so it must not be null
	 * then.
	 */
	private boolean isUnplannedStartingIncident(EEZReportingEventCommon event)
	{
		boolean rv = false;
		
		rv = event.getObservedState().equals("Starting");
		//Starting happened UNPLANNED?
		rv = rv && event.isUnplanned();
		//Do we have to add it to calculation?
		rv = rv && event.isIncludedForAutomation();
		//we had an online instance before
		rv = rv && event.getDesiredState_previous().equals("Online");
		
		return rv;
	}

	private boolean isUnplannedStarting(EEZReportingEventCommon event)
	{
		boolean rv = false;
		
		rv = event.getObservedState().equals("Starting");
		//Starting happened UNPLANNED?
		rv = rv && event.isUnplanned();
		//Do we have to add it to calculation?
		rv = rv && event.isIncludedForAutomation();
		
		return rv;
	}

	
	private boolean isPlannedStopping(EEZReportingEventCommon event)
	{
		boolean rv = false;
		
		// An event excluded from automation counts as planned even when flagged unplanned. So each
		// Stopping, Starting, Offline or Online event is exactly one of planned or unplanned. This
		// split applies in all the planned/unplanned predicates below.
		rv = event.getObservedState().equals("Stopping");
		//stopping happened PLANNED?
		rv = rv && (	!event.isUnplanned() || 
						!event.isIncludedForAutomation());

		
		return rv;		
	}
	
	private boolean isPlannedStarting(EEZReportingEventCommon event)
	{
		boolean rv = false;
		
		rv = event.getObservedState().equals("Starting");
		//startup happened PLANNED?
		rv = rv && (	!event.isUnplanned() ||
						!event.isIncludedForAutomation());
		
		return rv;
	}
	
	private boolean isUnplannedOffline(EEZReportingEventCommon event)
	{
		boolean rv = false;
		
		rv	= event.getObservedState().equals("Offline");
		//offline happened UNPLANNED?
		rv = rv && event.isUnplanned();
		//Do we have to add it to calculation?
		rv = rv && event.isIncludedForAutomation();
		
		return rv;
	}

	private boolean isPlannedOffline(EEZReportingEventCommon event)
	{
		boolean rv = false;
		
		rv	= event.getObservedState().equals("Offline");
		//offline happened PLANNED?
		rv = rv && (	!event.isUnplanned() ||
						!event.isIncludedForAutomation());
		
		return rv;
	}

	private boolean isPlannedOnline(EEZReportingEventCommon event)
	{
		boolean rv = false;
		
		rv = event.getObservedState().equals("Online");
		//Online happened PLANNED?
		rv = rv && (	!event.isUnplanned() ||
						!event.isIncludedForAutomation());
		
		return rv;		
	}

	private boolean isUnplannedOnline(EEZReportingEventCommon event)
	{
		boolean rv = false;
		rv = event.getObservedState().equals("Online");
		//Online happened UNPLANNED?
		rv = rv && event.isUnplanned();
		//Do we have to add it to calculation?
		rv = rv && event.isIncludedForAutomation();
		
		return rv;		
	}

	private boolean isUnkown(EEZReportingEventCommon event)
	{
		boolean rv = false;
		
		rv = event.getObservedState().equals("Unknown");
		
		return rv;
	}

	/**
	 * Calculates the min/max/avg-values for startup OR shutdown resp.
	 * @param startup Parameter, which decides whether the startups 
	 * or the shutdowns are calculated.
	 */
	private void calculateTimeValues(boolean startup)
	{
		String METHOD = "calculateTimeValues";
		List valuesList = null;
		
		if (startup)
		{
			valuesList = ivListOfStartups;
		}
		else
		{
			valuesList = ivListOfShutdowns;
		}
		
		// An empty list leaves the cached values at -1 and the recalculation flag set. So with no
		// pairs found every getter rescans, but nothing accumulates. After a run that finds pairs
		// the flag is cleared and the list is non-empty, so the scan is not repeated.
		if (valuesList.size() > 0)
		{
			EEZTimeInterval timeInterval;
			//get the first element as base for calculation
			long longest = 0;
			// The shortest starts from the first duration and the longest from 0. Durations are
			// non-negative, so both end at the true extremes.
			long shortest = ((EEZTimeInterval)valuesList.get(0)).getDuration();
			long completeTime = 0;
			//iterate through the list and calculate min/max and sum values
			for (Iterator iter = valuesList.iterator(); iter.hasNext();)
			{
				timeInterval = (EEZTimeInterval)iter.next();
				long duration = timeInterval.getDuration();
				
				if (duration > longest)
				{
					longest = duration;
				}
	
				if (duration < shortest)
				{
					shortest = duration;
				}
				
				completeTime = completeTime + duration;
			}

			// Example: durations 1000, 2000 and 4000 give sum 7000, average 2333.33 rounded to
			// 2333, max 4000 and min 1000.
			if (startup)
			{
				//calculatet the average
				double tmpStartupAvg = (double) completeTime/ivListOfStartups.size();
				//set the values (rounds result to long)
				ivStartupAvgInMs = Math.round(tmpStartupAvg);
				ivStartupMaxInMs = longest;
				ivStartupMinInMs = shortest;
										
				ivReCalcRequiredStartup = false;
				
				if (ivLogger.isLoggable(EEZLevel.FINER))
				{
					ivLogger.finer(CLASS, METHOD, "startup time values calculated: " +
								  "min: "+ivStartupMinInMs + ", " +
								  "max: "+ivStartupMaxInMs + ", " +
								  "avg: "+ivStartupAvgInMs);
				}
			}
			else
			{
				//calculatet the average
				double tmpShutdownAvg = (double) completeTime/ivListOfShutdowns.size();
				//set the values (rounds result to long)
				ivShutdownAvgInMs = Math.round(tmpShutdownAvg);
				ivShutdownMaxInMs = longest;
				ivShutdownMinInMs = shortest;
										
				ivReCalcRequiredShutdown = false;
				
				if (ivLogger.isLoggable(EEZLevel.FINER))
				{
					ivLogger.finer(CLASS, METHOD, "shutdown time values calculated: " +
								  "min: "+ivShutdownMinInMs + ", " +
								  "max: "+ivShutdownMaxInMs + ", " +
								  "avg: "+ivShutdownAvgInMs);
				}
			}
		}		
	}
	
	/**
	 * Returns the key of the resource, for which this class contains events.
	 * It is detected in the first refered EEZReportingEventCommon instance.
	 * @return The <code>EEZResourceKey</code> of the element
	 */
	
	public EEZResourceKey getResourceKey()
	{
		// The key is taken from the first event; with no events null is returned.
		if (ivReportingEventsSpecific != null)
		{
			if (ivReportingEventsSpecific.size() > 0)
			{
				EEZReportingEventCommon reportingEventCommon = 
					(EEZReportingEventCommon)ivReportingEventsSpecific.get(0);
				return reportingEventCommon.getResourceKey();
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Sets the internal <code>Vector</code> with the new tables
	 * @param reportingEventsSpecific new <code>Vector of EEZReportingEventCommon</code>
	 */
	public void setReportingEventsSpecific(Vector reportingEventsSpecific)
	{
		// force recalculation
		ivReCalcRequiredShutdown = true;
		ivReCalcRequiredStartup = true;
		ivReCalcRequiredOutages = true;
		ivReCalcRequiredEventTimes = true;
		// The cached min, max and average values go back to -1, since a recalculation over a set
		// without pairs leaves them as they are.
		ivStartupMaxInMs = ivStartupMinInMs = ivStartupAvgInMs = -1;
		ivShutdownMaxInMs = ivShutdownMinInMs = ivShutdownAvgInMs = -1;
		resetArrays();
		
		if (reportingEventsSpecific != null)
		{
			ivReportingEventsSpecific = reportingEventsSpecific;
		}
		else
		{
			ivReportingEventsSpecific = new Vector();
		}
	}
	
	public String toString()
	{
		// The key comes from the first event, so an element without events shows "null". The list
		// getters below may also trigger extraction.
		StringBuffer buffer = new StringBuffer(String.valueOf(getResourceKey()));
		
		buffer.append("\n");
		buffer.append("Startups: \n");
		EEZTimeInterval element;
		for (Iterator iter = getListOfStartups().iterator(); iter.hasNext();)
		{
			element = (EEZTimeInterval)iter.next();
			buffer.append("\n\t");
			buffer.append(element);			
		}
		buffer.append("\n\n");
		buffer.append("Shutdowns: \n");
		for (Iterator iter = getListOfShutdowns().iterator(); iter.hasNext();)
		{
			element = (EEZTimeInterval)iter.next();
			buffer.append("\n\t");
			buffer.append(element);			
		}
		
		return buffer.toString();
	}
	
	/**
	 * Returns 1 if the first event lies before the begin of the time line, otherwise 0.
	 */
	private int getIterationStartPosition()
	{
		// Returns 1 only when the first event lies before the period start. An empty list gives 0.
		int startPosition = 0;
		if (ivReportingEventsSpecific.size() > 0)
		{
			EEZReportingEventCommon firstEvent = 
				(EEZReportingEventCommon)ivReportingEventsSpecific.get(0);
			if (firstEvent.getTimestamp().before(ivTimeInterval.getFirstInTimeLine()))
			{
				startPosition = 1;
			}
		}
		return startPosition;
	}
}
