package com.ibm.eez.reporting;

import com.ibm.eez.reporting.entities.EEZReportingEventCommon;
import com.ibm.eez.reporting.test.EEZReportingEventGenerator;
import com.ibm.eez.sdk.EEZDomain;
import com.ibm.eez.sdk.EEZDomainList;
import com.ibm.eez.sdk.EEZFilterCriteria;
import com.ibm.eez.sdk.EEZFilterCriteriaList;
import com.ibm.eez.sdk.EEZResource;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.sdk.EEZResourceList;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.model.EEZDemoBackend;
import com.ibm.eez.ui.utils.EEZUILogger;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Builds synthetic reporting events from the resources of the demo backend instead of reading
 * stored events. Intervals, counts and outages are drawn at random, so each call gives different
 * values.
 */
public class EEZFriendlyReportingDataReader implements EEZReportingDataReaderInterface {

	public final static String cvCopyright = "\nLicensed Materials - Property of IBM\n5724-M00, 5724-S92, 5698-B07\n© Copyright IBM Corp. 2005, 2008. All Rights Reserved\n"
		+ "US Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

	EEZReportingEventGenerator ivReportingEventGenerator = new EEZReportingEventGenerator();

	private EEZUILogger ivLogger = null;

	private final String CLASS = "EEZFriendlyReportingDataReader";

	public EEZFriendlyReportingDataReader( EEZDemoBackend demoBackend ) throws EEZApplicationException {
		ivLogger = new EEZUILogger( "EEZReportingLogger" );
		ivDemoBackend = demoBackend;
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportingDataReaderInterface#getEEZCommonEvents(String, Calendar, Calendar)
	 */
	public Hashtable getEEZCommonEvents( String domain, Calendar from, Calendar to ) throws EEZApplicationException {
		// create demo data for a domain
		EEZResourceList resList = null;
		try {
			// Only resources, resource references and resource groups are selected. The same
			// filter is used by getAllEEZResourceClasses and getAllEEZResourceKeys(String).
			EEZFilterCriteria crit = new EEZFilterCriteria( "filterResourceType", "=", new String[] { "typeResource", "typeResourceReference", "typeResourceGroup" } );
			EEZFilterCriteriaList critList = new EEZFilterCriteriaList( 1 );
			critList.add( crit );
			resList = ivDemoBackend.findResources( domain, critList );
		} catch ( RemoteException e ) {
			e.printStackTrace();
		}

		return generateRepEvents( resList, from, to );
	}

	/**
	 * Returns a table from EEZResourceKey to a Vector holding the events of all startup and
	 * shutdown sequences of that resource, one sequence after another. Resources sharing a key end
	 * up in the same Vector.
	 */
	private Hashtable generateRepEvents( EEZResourceList resList, Calendar from, Calendar to ) {
		String METHOD = "generateRepEvents";

		Hashtable repEvents = new Hashtable();
		Iterator it = resList.iterator();
		Random randomGenerator = new Random();

		// Whole seconds between from and to, e.g. one day gives 86400. The narrowing to int wraps
		// for spans longer than about 68 years.
		int secondsDifference = (int)( ( to.getTimeInMillis() - from.getTimeInMillis() ) / 1000 );

		while ( it.hasNext() ) {
			EEZResource res = (EEZResource)it.next();
			EEZResourceKey key = res.resourceKey();
			Vector resEvents;

			// values set for each resource
			int maxInterval = 75;
			// Ordinary resources get a base gap of 0 to 74 s. Groups redraw below until the gap is
			// between 100 and 199 s.
			int intervalOriginal = randomGenerator.nextInt( maxInterval );// s, defines the max interval between two action events, we also add something in between of this
			if ( res.getResourceType().equals( "typeResourceGroup" ) ) {
				maxInterval = 200;// consider a group
				while ( intervalOriginal < 100 ) {
					intervalOriginal = randomGenerator.nextInt( maxInterval );
				}
			}
			int interval = intervalOriginal;
			// Draws 0 to 10. Zero is raised to 1 below, so every resource has at least one
			// sequence and the online-time division never divides by zero.
			int numberOfStartups = randomGenerator.nextInt( 11 );// 0<x<=10
			// This one group key gets seven sequences where the period has room for them.
			if ( key.equals( new EEZResourceKey( "FriendlyE2E", "", "Friendly Computer Shop", "ResourceGroup" ) ) ) {
				numberOfStartups = 7;
			}
			// Budget per sequence is 6 * (75 + 20) = 570 s for a resource and 6 * (200 + 20) =
			// 1320 s for a group. The 20 covers the extra step of up to 19 s added to the gap
			// after each sequence.
			int maxDurationOfSingleStartupAndShutdownSequence = 6 *
				( maxInterval + 20 );// s, defines the max duration we need for this startup-shutdown sequence
			// A period with room for fewer budgets than drawn gets as many sequences as fit, and at
			// least one, so the events stay inside it.
			numberOfStartups = Math.max( 1, Math.min( numberOfStartups,
				secondsDifference / maxDurationOfSingleStartupAndShutdownSequence ) );
			int durationAllStartupShutdownSequences =
				maxDurationOfSingleStartupAndShutdownSequence *
					numberOfStartups;// s, number of startup and shutdown sequences the resource will have in the current reporting period
			// Example: a one-day span with seven resource sequences gives (86400 - 7 * 570) / 7 =
			// 11772 s online each, with the integer division dropping the remainder. A span shorter
			// than one budget gives no online time.
			int secondsOnlineTime = Math.max( 0, secondsDifference - durationAllStartupShutdownSequences ) /
				numberOfStartups;// s, determine the online time after every startup depending on the complete time in between of from and to
			ivLogger.info( CLASS, METHOD, key.toString() + ", numberOfStartups:" + numberOfStartups +
				", secondsOnlineTime:" +
				secondsOnlineTime );

			// Cloned so that moving the start time forward leaves the caller's from untouched.
			Calendar tmpFrom = (Calendar)from.clone();
			tmpFrom.add( Calendar.SECOND, interval );// we have to calculate the line to start data generation
			for ( int j = 0; j < numberOfStartups; j++ ) {
				// Sequences alternate, starting with a regular one, so seven sequences give four
				// regular ones and three with an outage.
				if ( ( j % 2 ) == 0 ) {// every second time we want to generate non-outage events
					resEvents = ivReportingEventGenerator.getRegularStartupShutdownSequence( key, tmpFrom, interval, secondsOnlineTime );
				} else {
					// The outage lasts 1 to 59 s, with a zero draw replaced by 4.
					int outageDur = randomGenerator.nextInt( 60 );
					if ( outageDur == 0 ) {
						outageDur = 4;// avoid an outage without duration
					}
					resEvents = ivReportingEventGenerator.getStartupShutdownSequenceWithOutageDuringOnlineTime( key, tmpFrom, interval, secondsOnlineTime, outageDur );
				}

				// changing the values at the end again!
				int intervalStep = randomGenerator.nextInt( 20 );
				interval = intervalOriginal + intervalStep;

				// The next sequence starts one gap after the last event of this one, which keeps a
				// resource's sequences in time order.
				tmpFrom = ( (EEZReportingEventCommon)resEvents.lastElement() ).getTimestamp();
				tmpFrom.add( Calendar.SECOND, interval );// next tmpFrom
				// The Vector of the first sequence becomes the table value, and later sequences
				// are appended to it.
				Vector prevEvents = (Vector)repEvents.get( key );
				if ( prevEvents == null ) {
					repEvents.put( key, resEvents );
				} else {
					prevEvents.addAll( resEvents );
				}
			}
		}
		return repEvents;
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportingDataReaderInterface#getEEZCommonEvents(String, String, Calendar, Calendar)
	 */
	public Hashtable getEEZCommonEvents( String domain, String rsrcClass, Calendar from, Calendar to ) throws EEZApplicationException {
		// create demo data for a resourc class
		EEZResourceList resList = null;
		try {
			EEZFilterCriteria crit = new EEZFilterCriteria( "filterResourceClass", "=", new String[] { rsrcClass } );
			EEZFilterCriteriaList critList = new EEZFilterCriteriaList( 1 );
			critList.add( crit );
			resList = ivDemoBackend.findResources( domain, critList );
		} catch ( RemoteException e ) {
			e.printStackTrace();
		}

		return generateRepEvents( resList, from, to );
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportingDataReaderInterface#getEEZCommonEvents(EEZResourceKey, Calendar,
	 *      Calendar)
	 */
	public Hashtable getEEZCommonEvents( EEZResourceKey resourceKey, Calendar from, Calendar to ) throws EEZApplicationException {
		// create demo data for a resource key
		EEZResourceList resList = null;
		try {
			EEZResourceKeyList resKeyList = new EEZResourceKeyList();
			resKeyList.add( resourceKey );
			resList = ivDemoBackend.getResources( resKeyList );
		} catch ( RemoteException e ) {
			e.printStackTrace();
		}

		return generateRepEvents( resList, from, to );
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportingDataReaderInterface#getEEZCommonEvents(EEZResourceKeyList, Calendar,
	 *      Calendar)
	 */
	public Hashtable getEEZCommonEvents( EEZResourceKeyList resourceKeys, Calendar from, Calendar to ) throws EEZApplicationException {
		// create demo data for a list of resource keys
		EEZResourceList resList = null;
		try {
			resList = ivDemoBackend.getResources( resourceKeys );
		} catch ( RemoteException e ) {
			e.printStackTrace();
		}
		return generateRepEvents( resList, from, to );
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportingDataReaderInterface#getEEZCommonEvents(Calendar, Calendar)
	 */
	public Hashtable getEEZCommonEvents( Calendar from, Calendar to ) throws EEZApplicationException {
		// This overload always returns an empty table.
		Hashtable resourceEvents = new Hashtable();
		return resourceEvents;
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportingDataReaderInterface#getEEZCommonEventsAutomation
	 */
	public Vector getEEZCommonEventsAutomation( String domainName, Calendar from, Calendar to ) throws EEZApplicationException {
		// Always returns an empty Vector.
		Vector events = new Vector();
		return events;
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportingDataReaderInterface#getAllEEZDomains()
	 */
	public Vector getAllEEZDomains() throws EEZApplicationException {
		// Each top-level domain name is followed directly by its subdomain names, and only one
		// level below the top is visited. If the backend fails, the names gathered so far are
		// returned.
		Vector allDomains = new Vector( 5 );
		try {
			EEZDomainList topLevelDoms = ivDemoBackend.findTopLevelDomains();
			Iterator it = topLevelDoms.iterator();
			while ( it.hasNext() ) {
				EEZDomain dom = (EEZDomain)it.next();
				allDomains.add( dom.getDomainName() );
				EEZDomainList subDomains = ivDemoBackend.findSubDomains( dom.getDomainName() );
				Iterator subDomIt = subDomains.iterator();
				while ( subDomIt.hasNext() ) {
					EEZDomain subDomain = (EEZDomain)subDomIt.next();
					allDomains.add( subDomain.getDomainName() );
				}
			}
			return allDomains;
		} catch ( RemoteException e ) {
			e.printStackTrace();
		}
		return allDomains;
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportingDataReaderInterface#getAllEEZResourceClasses(String)
	 */
	public Vector getAllEEZResourceClasses( String domain ) throws EEZApplicationException {
		// create demo data for a domain
		EEZResourceList resList = null;
		Vector allResourceClasses = new Vector();
		try {
			EEZFilterCriteria crit = new EEZFilterCriteria( "filterResourceType", "=", new String[] { "typeResource", "typeResourceReference", "typeResourceGroup" } );
			EEZFilterCriteriaList critList = new EEZFilterCriteriaList( 1 );
			critList.add( crit );
			resList = ivDemoBackend.findResources( domain, critList );
			Iterator it = resList.iterator();
			while ( it.hasNext() ) {
				EEZResource res = (EEZResource)it.next();
				String resClass = res.getResourceClass();
				// Keeps each class once, in the order first met.
				if ( allResourceClasses.contains( resClass ) == false ) {
					allResourceClasses.add( resClass );
				}
			}
			return allResourceClasses;
		} catch ( RemoteException e ) {
			e.printStackTrace();
		}
		return allResourceClasses;
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportingDataReaderInterface#getAllEEZResourceKeys(String)
	 */
	public Vector getAllEEZResourceKeys( String domain ) throws EEZApplicationException {
		// create demo data for a domain
		EEZResourceList resList = null;
		Vector allResKeys = new Vector();
		try {
			EEZFilterCriteria crit = new EEZFilterCriteria( "filterResourceType", "=", new String[] { "typeResource", "typeResourceReference", "typeResourceGroup" } );
			EEZFilterCriteriaList critList = new EEZFilterCriteriaList( 1 );
			critList.add( crit );
			resList = ivDemoBackend.findResources( domain, critList );
			Iterator it = resList.iterator();
			while ( it.hasNext() ) {
				EEZResource res = (EEZResource)it.next();
				EEZResourceKey resKey = res.resourceKey();
				// Keys are added as found, without removing duplicates.
				allResKeys.add( resKey );
			}
			return allResKeys;
		} catch ( RemoteException e ) {
			e.printStackTrace();
		}
		return allResKeys;
	}

	/**
	 * @see com.ibm.eez.reporting.EEZReportingDataReaderInterface#getAllEEZResourceKeys(String, String)
	 */
	public Vector getAllEEZResourceKeys( String domain, String resourceClass ) throws EEZApplicationException {
		// create demo data for a domain
		EEZResourceList resList = null;
		Vector allResKeys = new Vector();
		try {
			EEZFilterCriteria crit = new EEZFilterCriteria( "filterResourceClass", "=", new String[] { resourceClass } );
			EEZFilterCriteriaList critList = new EEZFilterCriteriaList( 1 );
			critList.add( crit );
			resList = ivDemoBackend.findResources( domain, critList );
			Iterator it = resList.iterator();
			while ( it.hasNext() ) {
				EEZResource res = (EEZResource)it.next();
				EEZResourceKey resKey = res.resourceKey();
				allResKeys.add( resKey );
			}
			return allResKeys;
		} catch ( RemoteException e ) {
			e.printStackTrace();
		}
		return allResKeys;
	}

	private EEZDemoBackend ivDemoBackend;
}
