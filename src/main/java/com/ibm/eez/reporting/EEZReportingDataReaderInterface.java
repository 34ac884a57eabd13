package com.ibm.eez.reporting;

import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Interface for accessing historical reporting data.
 */
public interface EEZReportingDataReaderInterface {

	/**
	 * Reads the history data and returns the registered events.
	 */
	
	public Hashtable getEEZCommonEvents(Calendar fromTime, Calendar toTime) throws EEZApplicationException;

	/**
	 * These overloads return the same kind of Hashtable as the form above, narrowed to a list of
	 * resources, one resource, one domain, or a domain and a resource type, each bounded by
	 * fromTime and toTime.
	 */
	public Hashtable getEEZCommonEvents(EEZResourceKeyList resources, Calendar fromTime, Calendar toTime) throws EEZApplicationException;

	public Hashtable getEEZCommonEvents(EEZResourceKey resource, Calendar fromTime, Calendar toTime) throws EEZApplicationException;

	public Hashtable getEEZCommonEvents(String domainName, Calendar fromTime, Calendar toTime) throws EEZApplicationException;

	public Hashtable getEEZCommonEvents(String domainName, String resType, Calendar fromTime, Calendar toTime) throws EEZApplicationException;
	
	/**
	 * Reads the automation history data.
	 *
	 * @return Vector with events
	 */
	
	public Vector getEEZCommonEventsAutomation(String domainName, Calendar fromTime, Calendar toTime) throws EEZApplicationException;
	
	/**
	 * Determines all domains of the registered resources.
	 *
	 * @return List of all domains.
	 */
	public Vector getAllEEZDomains() throws EEZApplicationException;
	
	/**
	 * Determines all resource classes of the registered resources.
	 *
	 * @return List of all resource classes.
	 */
	
	public Vector getAllEEZResourceClasses(String automationSiteName) throws EEZApplicationException;
	

	/**
	 * Determines the resource keys of the registered resources.
	 *
	 * @return List of all resource keys.
	 */
	
	public Vector getAllEEZResourceKeys(String resourceType) throws EEZApplicationException;
	
	/**
	 * Same as the one-argument form, narrowed to one automation site.
	 */
	public Vector getAllEEZResourceKeys(String automationSiteName, String resourceType) throws EEZApplicationException;
	
}
