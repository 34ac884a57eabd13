package com.ibm.eez.reporting;

import com.ibm.eez.reporting.util.EEZReportingUtility;
import com.ibm.eez.utils.EEZLogger;
import com.ibm.icu.text.Collator;

import java.util.Comparator;
import java.util.Locale;

/**
 * Sorts report resource elements with the largest value first, using the measure picked by the
 * compare type. Ties fall back to locale collation of name, class and node. Comparing any other
 * object type throws ClassCastException.
 */
public class EEZReportingResElementComparator implements Comparator {
	public static final String cvCopyright = 
		"\nLicensed Materials - Property of Example Vendor\n" +
		"5724-M00, 5724-S92, 5698-B07\n" +
		"© Copyright Example Vendor 2005, 2008. All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Example Vendor.\n";
	private EEZLogger                   ivLogger;
	private final String                CLASS  = "EEZReportingResElementComparator";

	private Collator			ivCollator;
	
	public static final int COMPARE_STARTUPS = 0;
	public static final int COMPARE_SHUTDOWNS = 1;
	public static final int COMPARE_OUTAGES = 2;
	
	private int							ivCompareType = COMPARE_STARTUPS;
	
	/**
	 * Create a new EEZReportingResourceElement comparator.
	 * 
	 * @param locale - locale to be used
	 * @param compareType - one of COMPARE_STARTUPS, COMPARE_SHUTDOWNS or COMPARE_OUTAGES
	 * @param logger - logger to be used
	 */
	public EEZReportingResElementComparator ( Locale locale,
		int compareType,
		EEZLogger logger ) {
		
		// The type is not checked here. Any value other than COMPARE_SHUTDOWNS or COMPARE_OUTAGES
		// falls through to the startup comparison.
		ivCompareType = compareType;
		
		// Specify the logger to use
		ivLogger = logger;
		
		// Save off the Collator to use
		ivCollator = Collator.getInstance ( locale );
	} // End - constructor

	/**
	 * Orders resources by descending value, and by name when the values match.
	 * 
	 * @param arg0 - EEZReportingResourceElement to compare
	 * @param arg1 - EEZReportingResourceElement to compare
	 * 
	 * @return -1 if the value of arg0 is greater, 1 if it is smaller, or the
	 *         collator result of the resource names if the values match
	 */
	public int compare(Object arg0, Object arg1) {
        final String METHOD = "compare";

        int result = 0;

        EEZReportingResourceElement firstResource = (EEZReportingResourceElement)arg0;
        EEZReportingResourceElement secondResource = (EEZReportingResourceElement)arg1;

        long firstCompareValue = 0;
        long secondCompareValue = 0;

        // For shutdowns, compare the shutdown time average
        // For outages, compare the number of unexpected outages
        // For startups, compare the startup time average
        
        if ( ivCompareType == COMPARE_SHUTDOWNS ) {
            firstCompareValue = firstResource.getShutdownTimeAvg();
            secondCompareValue = secondResource.getShutdownTimeAvg();
        } else if ( ivCompareType == COMPARE_OUTAGES ) {
            firstCompareValue = firstResource.getNumberOfUnexpectedOutages(false);
            secondCompareValue = secondResource.getNumberOfUnexpectedOutages(false);
        } else {
            firstCompareValue = firstResource.getStartupTimeAvg();
            secondCompareValue = secondResource.getStartupTimeAvg();
        } // End - if/else
		
		// Round the values to seconds so milliseconds do not affect the
		// sort order
		
		// Outages are specified as counts so don't round like would be 
		// done for time values
		if ( ivCompareType != COMPARE_OUTAGES ) {
	        // After rounding, values that round to the same number are equal here, so their order
	        // comes from the name comparison below.
	        firstCompareValue = EEZReportingUtility.getSecondsValueAndRound(firstCompareValue);
	        secondCompareValue = EEZReportingUtility.getSecondsValueAndRound(secondCompareValue);
		} // End - if
        
        // If the values are the same, compare names
        if (firstCompareValue == secondCompareValue) { 

        	// The parts are joined with no separator, so "ab"+"c" and "a"+"bc" give the same
        	// string and compare as equal. A null resource name throws in the StringBuffer
        	// constructor, while a null class or node name is appended as "null".
        	StringBuffer strBuf = new StringBuffer(firstResource.getResourceKey().getResourceName());
	        strBuf.append(firstResource.getResourceKey().getResourceClass());
	        strBuf.append(firstResource.getResourceKey().getNodeName());
	        String firstString = strBuf.toString();
	        
	        strBuf = new StringBuffer(secondResource.getResourceKey().getResourceName());
	        strBuf.append(secondResource.getResourceKey().getResourceClass());
	        strBuf.append(secondResource.getResourceKey().getNodeName());
	        String secondString = strBuf.toString();

	        result = ivCollator.compare( firstString, secondString );
	        
        } else if (firstCompareValue > secondCompareValue ) {
            // Explicit comparisons are used instead of subtracting the longs, because the
            // difference could overflow an int result.
            result = -1;
        } else if (firstCompareValue < secondCompareValue ) {
            result = 1;
        } // End - if/else
        
        // Return the result
        return result;
	} // End - compare

} // End EEZReportingResElementComparator
