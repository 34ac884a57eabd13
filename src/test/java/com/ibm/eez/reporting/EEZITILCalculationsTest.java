/*
 * Checks MTTR, MTBF and MTBSI in milliseconds as incidents are added; with a single incident only
 * MTTR is defined, and the other two are -1.
 */
package com.ibm.eez.reporting;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class EEZITILCalculationsTest {

	static Calendar at(int day, int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2008, Calendar.JANUARY, day, hour, minute);
		return cal;
	}

	@Test
	public void oneIncidentGivesItsRepairTimeOnly() {
		EEZITILCalculations itil = new EEZITILCalculations(at(30, 0, 0), at(31, 0, 0), null);
		itil.addIncident(at(30, 12, 0), at(30, 12, 20));
		// One 20-minute repair: 20 × 60,000 = 1,200,000 ms.
		assertEquals(1200000, itil.getMTTR());
		assertEquals(-1, itil.getMTBF());
		assertEquals(-1, itil.getMTBSI());
	}

	@Test
	public void twoIncidentsGiveTheGapsBetweenThem() {
		EEZITILCalculations itil = new EEZITILCalculations(at(30, 0, 0), at(31, 23, 0), null);
		itil.addIncident(at(30, 12, 0), at(30, 12, 20));
		assertEquals(1200000, itil.getMTTR());
		itil.addIncident(at(31, 9, 0), at(31, 9, 20));
		assertEquals(1200000, itil.getMTTR());
		// MTBF runs from the first repair's end (12:20 on the 30th) to the next incident's start
		// (9:00 on the 31st): 20 h 40 min. MTBSI runs start to start, 12:00 to 9:00: 21 h.
		assertEquals((20 * 60 + 40) * 60000L, itil.getMTBF());
		assertEquals(21 * 3600000L, itil.getMTBSI());
		assertEquals(2, itil.getIncidentsToITILTimes().size());
	}
}
