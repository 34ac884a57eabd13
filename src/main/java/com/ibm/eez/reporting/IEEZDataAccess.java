/*
 * Declares the reporting data queries as an interface, so callers depend on these signatures
 * rather than on one data source. Every query returns a raw Vector, so the element type is not
 * fixed by the signature and callers must cast what they take out. Most queries are bounded by a
 * start and an end Calendar and are scoped by one resource key, a cluster set name or a domain
 * name.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;

import java.util.Calendar;
import java.util.Vector;

public interface IEEZDataAccess {
	public static final String cvCopyright = 
		"\nLicensed Materials - Property of Example Vendor\n" +
		"5724-M00, 5724-S92, 5698-B07\n" +
		"© Copyright Example Vendor 2005, 2008. All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Example Vendor.\n";
	public Vector getCurrentlyActivePolicyForDomain(String domainName);
	/**
	 * Takes a whole EEZResourceKeyList instead of a single key or a domain name.
	 */
	public Vector getCurrentlyActivePoliciesFor(EEZResourceKeyList fullList);
	
	/**
	 * Unlike most queries here, this one takes no time window, only the domain name.
	 */
	public Vector eventRecordingMovedWithinCluster ( String domainName );
	
	public Vector getStartupForSelectedResource(Calendar startTime, Calendar endTime, EEZResourceKey key);
	public Vector getShutdownForSelectedResource(Calendar startTime, Calendar endTime, EEZResourceKey key);
	public Vector getSingleStartupsForSelectedResource(Calendar startTime, Calendar endTime, EEZResourceKey key);
	public Vector getSingleShutdownsForSelectedResource(Calendar startTime, Calendar endTime, EEZResourceKey key);
	public Vector getStartupShutdownSummaryForClusterSet(Calendar startTime, Calendar endTime, String clusterSetName);
	public Vector getStartupShutdownForResourcesInClusterSet(Calendar startTime, Calendar endTime, String clusterSetName);
	public Vector getResourcesWithLongestStartupsForDomain(Calendar startTime, Calendar endTime, String domainName);
	public Vector getResourcesWithLongestShutdownsForDomain(Calendar startTime, Calendar endTime, String domainName);
	public Vector getResourcesWithHighestNoOfUnexpOutagesForDomain(Calendar startTime, Calendar endTime, String domainName);
	public Vector getAllUpAndDowntimesForSelectedResource(Calendar startTime, Calendar endTime, EEZResourceKey key);
	public Vector getStateEvolutionForSelectedResource(Calendar startTime, Calendar endTime, EEZResourceKey key);
	public Vector getMTTR_MTBF_MTBSIForSelectedResource(Calendar startTime, Calendar endTime, EEZResourceKey key);
}
