package com.ibm.eez.reporting;

import com.ibm.icu.text.Collator;

import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

/**
 * Orders rows held as Vectors whose element 0 is the display string, using the collator for the
 * given locale.
 */
public class EEZResourceDisplayStringComparator implements Comparator {
	public static final String cvCopyright = 
		"\nLicensed Materials - Property of Example Vendor\n" +
		"5724-M00, 5724-S92, 5698-B07\n" +
		"© Copyright Example Vendor 2005, 2008. All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Example Vendor.\n";
	
	private Collator			ivCollator;
	
	/**
	 * Create a new comparator for resource display strings.
	 * 
	 * @param loc - locale to use for the comparison
	 * 
	 */
	public EEZResourceDisplayStringComparator ( Locale loc ) {
		
		// Save off the Collator to use
		ivCollator = Collator.getInstance ( loc );
		
	} // end - constructor

	/**
	 * Comparator - Compare Vectors looking at the first element in the Vector (which 
	 * represents the display string.)
	 * 
	 * 
	 * @param arg0 - Vector to compare
	 * @param arg1 - Vector to compare
	 * 
	 * @return the collator result of comparing the two display strings
	 */
	public int compare(Object arg0, Object arg1) {
		Vector resVector1;
		Vector resVector2;
		
		// Cast the arguments to Vectors
		resVector1 = (Vector)arg0;
		resVector2 = (Vector)arg1;
		// An empty Vector throws ArrayIndexOutOfBoundsException here. A first element that is not
		// a String throws ClassCastException.
		String displayString1 = (String)resVector1.get(0);
		String displayString2 = (String)resVector2.get(0);
		
		// Compare the display strings
		int resultValue = ivCollator.compare ( displayString1, displayString2 );
		
		return resultValue;
	}
}
