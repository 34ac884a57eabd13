/*
 * Each test sets the UI mode to demo, builds one report class over a whole day and checks the
 * counts, orderings and derived values in its rows. The day runs from FROM to TO and reuses the
 * fixed date of EEZReportingResourceElementTest. Report rows come back as a Vector of Vectors, so
 * column and roundedAverage pick single cells out of them by position. The mode is held in a
 * JVM-wide system property, so it stays set after these tests until another test class, such as
 * LiveReportsTest, overwrites it.
 */
package com.ibm.eez.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.eez.reporting.util.EEZReportingUtility;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

/**
 * Every report class in demo mode: the rows come from the demo topology and generated events.
 */
public class DemoReportsTest {

	/**
	 * CDM source token of the demo's top-level group; tests pass it as the selected resource and
	 * find it again in the third column of the top-level resource list.
	 */
	static final String SHOP = new EEZResourceKey("FriendlyE2E", "", "Friendly Computer Shop", "ResourceGroup").toCDMSourceToken();
	/**
	 * Hour 24 is valid only because Calendar is lenient by default: it rolls over to midnight of
	 * the next day, so the period is exactly one day in the default time zone.
	 */
	static final long FROM = at(0).getTimeInMillis();
	static final long TO = at(24).getTimeInMillis();

	static Calendar at(int hour) {
		return EEZReportingResourceElementTest.at(hour, 0, 0);
	}

	/** Points the web application folder at one whose UI settings say "demo". */
	static void useUIMode(String mode) throws Exception {
		// A fresh temporary folder on each call keeps files from earlier calls out of the way;
		// only the system property decides which folder is read.
		File war = Files.createTempDirectory("war").toFile();
		File config = new File(war, "WEB-INF/config");
		// Creates WEB-INF and config in one step; the boolean result is ignored, and the following
		// write fails if the folders are missing.
		config.mkdirs();
		Files.write(new File(config, "eezui.properties").toPath(), ("mode=" + mode + "\n").getBytes());
		// The property stays set for the rest of the JVM, so the mode persists into later tests
		// unless they set it again.
		System.setProperty("eez.war.path", war.getPath());
	}

	@Before
	public void setUp() throws Exception {
		useUIMode("demo");
	}

	/**
	 * Returns the cell at index from each row, in row order; an empty rows Vector gives an empty
	 * column, and a row that is not a Vector throws ClassCastException.
	 */
	static Vector column(Vector rows, int index) {
		Vector column = new Vector();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			column.add(((Vector)it.next()).get(index));
		}
		return column;
	}

	/**
	 * Cell 5 of a startup row is a Long millisecond average; converting it to rounded seconds lets
	 * the ranking be checked at the granularity the report sorts by.
	 */
	static long roundedAverage(Vector rows, int index) {
		return EEZReportingUtility.getSecondsValueAndRound(((Long)((Vector)rows.get(index)).get(5)).longValue());
	}

	@Test
	public void sharedParameterLists() throws Exception {
		EEZReportDataShared shared = new EEZReportDataShared(Locale.US);
		assertEquals(Arrays.asList("FriendlyE2E", "FriendlyLinux", "FriendlyAIX", "FriendlyWindows"), shared.getAvailableDomains());
		assertEquals(Arrays.asList("IBM.ResourceGroup", "IBM.Application", "IBM.ServiceIP"), shared.getResourceClassesForDomain("FriendlyLinux"));
		assertEquals(Arrays.asList("IBM.ResourceGroup", "IBM.Application", "IBM.AgFileSystem"), shared.getResourceClassesForDomain("FriendlyAIX"));
		Vector top = shared.getResourcesForDomainAndResourceType("FriendlyE2E", "param_value_top_level_res");
		assertEquals(Arrays.asList("Friendly Computer Shop/ResourceGroup", "Newsletter/ResourceGroup"), column(top, 1));
		assertEquals(SHOP, ((Vector)top.get(0)).get(2));
		// six resources, less the automation manager record
		assertEquals(5, shared.getResourcesForDomainAndResourceType("FriendlyLinux", "param_value_all").size());
		assertEquals(Arrays.asList("httpd/IBM.Application/lnxnode1", "postfix/IBM.Application/lnxnode2"),
			column(shared.getResourcesForDomainAndResourceType("FriendlyLinux", "IBM.Application"), 1));
		assertEquals(Arrays.asList("AIX Database Policy", "2008-01-25 17:40:00", "Database cluster on AIX", "AIXDatabase.xml", "AIX-POLICY-0003"),
			shared.getCurrentlyActivePolicyForDomain("FriendlyAIX"));
		// An empty result means no interval of unavailable event recording is reported for the
		// demo domain in this period.
		assertEquals(0, shared.eventRecordingUnavailable("FriendlyE2E", FROM, TO).size());
	}

	@Test
	public void availabilityAndRecovery() throws Exception {
		EEZReportDataAvailRecovResource report = new EEZReportDataAvailRecovResource(FROM, TO, "FriendlyE2E", SHOP, Locale.US);
		Vector overview = report.getAvailabilityOverview();
		// The first three overview cells are Float percentages; their sum may miss 100 only by
		// rounding, hence the 0.05 tolerance.
		float sum = ((Float)overview.get(0)).floatValue() + ((Float)overview.get(1)).floatValue() + ((Float)overview.get(2)).floatValue();
		assertEquals(100, sum, 0.05);
		assertEquals(3, report.getUnexpectedDowntimeInRelationToPlan().size());
		assertEquals(3, report.getDifferentDowntimes().size());
		// The first summary row carries ten fields.
		assertEquals(10, ((Vector)report.getAllTimesForSummary().get(0)).size());
		assertTrue(report.getOverviewForStateEvolution().size() > 2);
		// the shop always gets seven sequences, three of them with an outage
		assertEquals(Integer.valueOf(3), ((Vector)report.getUnexpectedOutagesAndCorrespondingRecoveryTimesOverview().get(0)).get(3));
		assertEquals(3, report.getMTTR_MTBF_MTBSITimesPerIncident().size());
		report.cleanUp();
	}

	@Test
	public void stateEvolutionOfAnHourRunsForwardInsideIt() throws Exception {
		long to = at(1).getTimeInMillis();
		Vector rows = new EEZReportDataAvailRecovResource(FROM, to, "FriendlyE2E", SHOP, Locale.US).getOverviewForStateEvolution();
		// Starting at FROM makes the first row fail if it lies before the period; each later row
		// must not go back in time or pass the end of the hour.
		long previous = FROM;
		for (Iterator it = rows.iterator(); it.hasNext();) {
			long time = ((Calendar)((Vector)it.next()).get(0)).getTimeInMillis();
			assertTrue(time >= previous && time <= to);
			previous = time;
		}
	}

	@Test
	public void highestNumberOfUnexpectedOutages() throws Exception {
		Vector rows = new EEZReportDataHighestNoOfUnexpOutages(FROM, TO, "FriendlyE2E", "param_value_all", Locale.US)
			.getHighestNoOfUnexpectedOutages(3);
		assertTrue(rows.size() > 0 && rows.size() <= 3);
		// Integer.MAX_VALUE lets the first row pass the non-increasing check whatever its count.
		int previous = Integer.MAX_VALUE;
		for (int i = 0; i < rows.size(); i++) {
			Vector row = (Vector)rows.get(i);
			// Column 0 is the 1-based rank; column 3 holds the outage count as a String, which
			// must be positive and never rise from one row to the next.
			assertEquals(Integer.valueOf(i + 1), row.get(0));
			int outages = Integer.parseInt((String)row.get(3));
			assertTrue(outages > 0 && outages <= previous);
			previous = outages;
		}
	}

	@Test
	public void longestStartupsAndShutdowns() throws Exception {
		EEZReportDataStartupShutdownLongest report = new EEZReportDataStartupShutdownLongest(FROM, TO, "FriendlyLinux", "param_value_all", Locale.US);
		Vector startups = report.getResourcesWithLongestStartupsForDomain(10);
		// Ten is only an upper limit: the Linux domain yields six rows.
		assertEquals(6, startups.size());
		// ranked by the average rounded to seconds; equal seconds are ordered by name
		for (int i = 1; i < startups.size(); i++) {
			assertTrue(roundedAverage(startups, i - 1) >= roundedAverage(startups, i));
		}
		assertEquals(6, report.getResourcesWithLongestShutdownsForDomain(10).size());
		Vector chart = report.getResourcesWithLongestStartupsForDomainChartOnly(2);
		assertEquals(2, chart.size());
		// The second chart row is labelled with rank 1 and the name of the first table row, tying
		// the chart to the table's order.
		assertTrue(((String)((Vector)chart.get(1)).get(0)).startsWith("1: " + ((Vector)startups.get(0)).get(1)));
		assertEquals(2, report.getResourcesWithLongestShutdownsForDomainChartOnly(2).size());
	}

	@Test
	public void startupShutdownGraphOfTheShop() throws Exception {
		EEZReportDataStartupShutdownResource report = new EEZReportDataStartupShutdownResource(FROM, TO, "FriendlyE2E", SHOP, 0, Locale.US);
		Vector names = column(report.getStartupForSelectedResource(), 0);
		// members, references and relation targets in three domains
		assertTrue(names.containsAll(Arrays.asList("Web Shop", "Shop Database", "Payment Service", "FriendlyAIX: DB2",
			"FriendlyLinux: httpd on lnxnode1", "FriendlyWindows: WinIP on winnode1")));
		// Fourteen names in total, counting the members, references and relation targets from the
		// three domains.
		assertEquals(14, names.size());
		assertTrue(column(report.getShutdownForSelectedResource(), 0).contains("FriendlyAIX: db2inst1 on aixnode1"));
		assertTrue(report.showWarningIconForGraph(true));
		// seven sequences, three of them with a second, unplanned startup
		assertEquals(10, report.getSingleStartupsForSelectedResource().size());
		assertTrue(report.getNonGroupResourceOffsets(true).size() > 0);
		Vector summary = (Vector)report.getSummaryStartupsShutdownsForSelectedResource().get(0);
		// The summary row has 23 cells: cells 18 and 19 hold encoded images and cells 21 and 22
		// their height-to-width ratios.
		assertEquals(23, summary.size());
		for (int i = 0; i < 2; i++) {
			// For i = 0 and 1 the image bytes at 18 + i are decoded and their height divided by
			// width is compared with the Float at 21 + i to within 0.0001.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream((byte[])summary.get(18 + i)));
			assertEquals((float)image.getHeight() / image.getWidth(), ((Float)summary.get(21 + i)).floatValue(), 0.0001);
		}
		report.cleanUp();
	}

	@Test
	public void startupShutdownGraphOfAResourceTheDomainLacks() throws Exception {
		// A group key that the demo topology does not contain.
		String ghost = new EEZResourceKey("FriendlyE2E", "", "Ghost", "ResourceGroup").toCDMSourceToken();
		try {
			new EEZReportDataStartupShutdownResource(FROM, TO, "FriendlyE2E", ghost, 0, Locale.US);
			// Reached only if the constructor accepts the unknown resource.
			fail();
		} catch (EEZApplicationException e) {
			assertEquals("EEZR0014E", e.getEEZMessage().getKey());
		}
	}
}
