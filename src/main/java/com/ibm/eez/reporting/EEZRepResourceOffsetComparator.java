package com.ibm.eez.reporting;

import com.ibm.eez.sdk.EEZResourceKey;

import java.util.Comparator;

/**
 *   
 * <code>EEZRepResourceOffsetComparator</code>
 * 
 * @see  EEZReportingResourceGraph
 * 
 */

public class EEZRepResourceOffsetComparator implements Comparator {

	// Constant text containing the Copyright for licensed materials of IBM.              
	static final String cvCopyright =
			"\nLicensed Materials - Property of IBM"
			+ "\n5724-M00, 5724-S92, 5698-B07"
			+ "\n\u00a9 Copyright IBM Corp. 2005, 2008. All Rights Reserved"
			+ "\nUS Government Users Restricted Rights - Use, duplication, or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

	/**
	 * Defines the sort order.
	 */
	public static final int ASCENDING = 0;
	/**
	 * Any value other than ASCENDING sorts in descending order.
	 */
	public static final int DESCENDING = 1;

	// reporting resource graph containing the historic data
	private EEZReportingResourceGraph ivGraph;
	// defines the sort order.
	private int ivSortOrder;
	
	/**
	 * Builds a new EEZRepResourceOffsetComparator object.
	 * 
	 * @param theRptResourceGraph - reporting resource graph containing the historic data
	 * @param theSortOrder - identifies the sort order (ASCENDING or DESCENDING)
	 */
	public EEZRepResourceOffsetComparator(EEZReportingResourceGraph theRptResourceGraph,
								   		  int theSortOrder) {
		// The graph is kept by reference, so compare reads its current values.
		ivGraph = theRptResourceGraph;
		ivSortOrder = theSortOrder;
	}
	
	/**
	 * Compare resources according to their offset average in the reporting
	 * data; equal offsets are compared by their group time average
	 * 
	 * @param resource1 - first resource to compare
	 * @param resource2 - second resource to compare
	 * 
	 * @return integer value indicating comparison result: (0) equal  
	 * 								   	 				   (>0) greater 
	 *                                 					   (<0) less
	 */
	public int compare(Object resource1, Object resource2) {
		int result = 0;
		EEZResourceKey resourceKey1 = (EEZResourceKey)resource1;
		EEZResourceKey resourceKey2 = (EEZResourceKey)resource2;

		// Both arguments must be EEZResourceKey, or the casts above throw. Equal offsets fall back
		// to the group time average.
		Long offset1 = new Long(ivGraph.getOffsetAvg(resourceKey1));
		Long offset2= new Long(ivGraph.getOffsetAvg(resourceKey2));
		if (ivSortOrder == ASCENDING) {	
			result = offset1.compareTo(offset2);
			if (result == 0) {
				Long duration1 = new Long(ivGraph.getGroupTimeAvg(resourceKey1));
				Long duration2= new Long(ivGraph.getGroupTimeAvg(resourceKey2));
				result = duration1.compareTo(duration2);
			}
		}
		else {
			// Descending
			result = offset2.compareTo(offset1);
			if (result == 0) {
				Long duration1 = new Long(ivGraph.getGroupTimeAvg(resourceKey1));
				Long duration2= new Long(ivGraph.getGroupTimeAvg(resourceKey2));
				result = duration2.compareTo(duration1);
			}
		}
		return result;
	}

}
