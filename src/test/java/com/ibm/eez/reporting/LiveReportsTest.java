/*
 * Before the whole class, creates a temporary configuration root holding the engine properties,
 * which name the SHOPHIST schema, and a topology file of one group with two applications. It also
 * fills an in-memory H2 database: eez_events.sql creates the tables, the test events go into
 * EAUTOUSR.EEZ_EVENTS, and the rows are then copied into SHOPHIST and deleted from the first
 * table. Before each test, setUp sets the UI mode to normal and points the configuration root,
 * topology file and JDBC URL properties at these resources. Tests then check the reader's filters,
 * the shared parameter lists, and every report against durations read off the inserted times.
 */
package com.ibm.eez.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.eez.reporting.entities.EEZReportingEventCommon;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every report class in live mode, on events that the test writes to an H2 database and on a
 * topology file of its own. The period is 10:00 to 12:00.
 */
public class LiveReportsTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the rows written once in createDatabaseAndSettings remain for every test.
	 */
	static final String URL = "jdbc:h2:mem:live;DB_CLOSE_DELAY=-1";
	static final EEZResourceKey APP1 = new EEZResourceKey("Shop", "n1", "App1", "IBM.Application");
	static final EEZResourceKey APP2 = new EEZResourceKey("Shop", "n1", "App2", "IBM.Application");
	static final EEZResourceKey SA = new EEZResourceKey("Shop", "n1", "Shop", "IBM.SAManager");
	static final String GROUP = new EEZResourceKey("Shop", "", "Shop Group", "IBM.ResourceGroup").toCDMSourceToken();
	static final long FROM = DemoReportsTest.at(10).getTimeInMillis();
	static final long TO = DemoReportsTest.at(12).getTimeInMillis();

	private static File cvRoot;
	/**
	 * Counts up from 1 to give each inserted row a distinct value in the first column.
	 */
	private static int cvId = 0;

	@BeforeClass
	public static void createDatabaseAndSettings() throws Exception {
		cvRoot = Files.createTempDirectory("eez").toFile();
		new File(cvRoot, "cfg").mkdirs();
		write("cfg/eez.automation.engine.properties", "eez.database.schema=SHOPHIST\n");
		write("cfg/eez.automation.engine.dif.properties", "Shop=operator\n");
		write("shop.topology", "domain|Shop||Shop Policy|2008-01-30 08:00:00|Shop resources|Shop.xml|SHOP-1\n"
			+ "resource|grp|Shop||Shop Group|IBM.ResourceGroup|typeResourceGroup|Collection|true|Shop Group|g.gif\n"
			+ "resource|app1|Shop|n1|App1|IBM.Application|typeResource||false|App1|a.gif\n"
			+ "resource|app2|Shop|n1|App2|IBM.Application|typeResource||false|App2|a.gif\n"
			+ "member|grp|app1\nmember|grp|app2\nrelation|app2|app1|StartAfter\n");
		// try-with-resources closes the connection at the end; the URL setting keeps the data.
		try (Connection con = DriverManager.getConnection(URL)) {
			con.createStatement().execute("RUNSCRIPT FROM 'classpath:com/ibm/eez/reporting/eez_events.sql'");
			// App1: one outage 10:10-10:23, recovered by a 3 minute startup
			insert(con, APP1, "08:00", "Offline", "Offline", "Online", "Online", false);
			insert(con, APP1, "09:00", "Online", "Online", "Starting", "Online", false);
			insert(con, APP1, "10:10", "Offline", "Online", "Online", "Online", true);
			insert(con, APP1, "10:20", "Starting", "Online", "Offline", "Online", true);
			insert(con, APP1, "10:23", "Online", "Online", "Starting", "Online", false);
			// App2: startups of 4 and 6 minutes, outages 10:30-10:37 and 11:00-11:02
			insert(con, APP2, "09:30", "Offline", "Offline", "Stopping", "Offline", false);
			// App2's startups are 10:00 to 10:04 and 10:31 to 10:37, an average of 5 minutes;
			// App1's only startup in the period is 10:20 to 10:23.
			insert(con, APP2, "10:00", "Starting", "Online", "Offline", "Offline", false);
			insert(con, APP2, "10:04", "Online", "Online", "Starting", "Online", false);
			insert(con, APP2, "10:30", "Offline", "Online", "Online", "Online", true);
			insert(con, APP2, "10:31", "Starting", "Online", "Offline", "Online", true);
			insert(con, APP2, "10:37", "Online", "Online", "Starting", "Online", false);
			insert(con, APP2, "11:00", "Offline", "Online", "Online", "Online", true);
			insert(con, APP2, "11:02", "Online", "Online", "Offline", "Online", false);
			insert(con, APP2, "12:30", "Stopping", "Offline", "Online", "Online", false);
			// the automation manager is offline 09:30-10:45 and from 11:30
			insert(con, SA, "09:30", "Offline", "Online", "Online", "Online", false);
			// With the period starting at 10:00, these events give recording gaps of 10:00 to
			// 10:45 and 11:30 to 12:00.
			insert(con, SA, "10:45", "Online", "Online", "Offline", "Online", false);
			insert(con, SA, "11:30", "Offline", "Online", "Online", "Online", false);
			// A second domain, so the domain list holds two names and the unfiltered read finds
			// four keys.
			insert(con, new EEZResourceKey("Other", "n9", "App9", "IBM.Application"), "10:30", "Online", "Online", "Offline", "Online", false);
			// the reports read the schema that the configuration names
			con.createStatement().execute("CREATE SCHEMA SHOPHIST");
			con.createStatement().execute("CREATE TABLE SHOPHIST.EEZ_EVENTS AS SELECT * FROM EAUTOUSR.EEZ_EVENTS");
			// After the copy, only SHOPHIST holds events, so a reader pointed at the default
			// schema would find none.
			con.createStatement().execute("DELETE FROM EAUTOUSR.EEZ_EVENTS");
		}
	}

	private static void write(String file, String text) throws Exception {
		Files.write(new File(cvRoot, file).toPath(), text.getBytes("UTF-8"));
	}

	private static void insert(Connection con, EEZResourceKey key, String time, String observed, String desired,
			String observedPrevious, String desiredPrevious, boolean unplanned) throws Exception {
		// Parses "HH:MM" into whole hours and minutes of the fixed test day; seconds and
		// milliseconds stay zero.
		Calendar cal = DemoReportsTest.at(Integer.parseInt(time.substring(0, 2)));
		cal.set(Calendar.MINUTE, Integer.parseInt(time.substring(3)));
		// Fifteen columns: the id, two equal timestamps, name, class, node, domain, observed state
		// and desired state, then the previous states and the unplanned flag, with fixed status
		// texts in between.
		PreparedStatement stmt = con.prepareStatement("INSERT INTO EAUTOUSR.EEZ_EVENTS VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'Ok', '', ?, ?, 'Ok', '', ?, TRUE)");
		stmt.setLong(1, ++cvId);
		stmt.setTimestamp(2, new Timestamp(cal.getTimeInMillis()));
		stmt.setTimestamp(3, new Timestamp(cal.getTimeInMillis()));
		String[] values = { key.getResourceName(), key.getResourceClass(), key.getNodeName(), key.getDomainName(), observed, desired };
		for (int i = 0; i < values.length; i++) {
			stmt.setString(4 + i, values[i]);
		}
		stmt.setString(10, observedPrevious);
		stmt.setString(11, desiredPrevious);
		stmt.setBoolean(12, unplanned);
		stmt.execute();
	}

	@Before
	public void setUp() throws Exception {
		// Overrides the demo mode that DemoReportsTest leaves in the JVM-wide property.
		DemoReportsTest.useUIMode("normal");
		System.setProperty("eez.config.root", cvRoot.getPath());
		System.setProperty("eez.reporting.topology", new File(cvRoot, "shop.topology").getPath());
		System.setProperty("eez.reporting.jdbc.url", URL);
	}

	static Calendar cal(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return cal;
	}

	@Test
	public void readerKeepsTheLastEventBeforeThePeriod() throws Exception {
		Vector events = (Vector)new EEZReportingDataReader(Locale.US, "SHOPHIST").getEEZCommonEvents(APP1, cal(FROM), cal(TO)).get(APP1);
		// App1 keeps its 10:10, 10:20 and 10:23 events plus the last one before 10:00, the 09:00
		// Online; the 08:00 event is dropped.
		assertEquals(4, events.size());
		assertEquals("Online", ((EEZReportingEventCommon)events.get(0)).getObservedState());
		assertEquals(DemoReportsTest.at(9), ((EEZReportingEventCommon)events.get(0)).getTimestamp());
		// App2's Stopping at 12:30 lies after the period
		Vector app2 = (Vector)new EEZReportingDataReader(Locale.US, "SHOPHIST").getEEZCommonEvents(APP2, cal(FROM), cal(TO)).get(APP2);
		// Its last event in the period is the 11:02 Online.
		assertEquals("Online", ((EEZReportingEventCommon)app2.lastElement()).getObservedState());
	}

	@Test
	public void readerFilters() throws Exception {
		EEZReportingDataReader reader = new EEZReportingDataReader(Locale.US, "SHOPHIST");
		// Four keys in all periods: App1, App2, the automation manager and App9; the Shop domain
		// alone has three.
		assertEquals(4, reader.getEEZCommonEvents(cal(FROM), cal(TO)).size());
		assertEquals(3, reader.getEEZCommonEvents("Shop", cal(FROM), cal(TO)).size());
		assertEquals(Arrays.asList(SA), Arrays.asList(reader.getEEZCommonEvents("Shop", "IBM.SAManager", cal(FROM), cal(TO)).keySet().toArray()));
		EEZResourceKeyList keys = new EEZResourceKeyList();
		keys.add(APP1);
		keys.add(APP2);
		// Copying into a Hashtable gives a key set that compares equal to the requested keys by
		// value.
		assertEquals(new Hashtable(reader.getEEZCommonEvents(keys, cal(FROM), cal(TO))).keySet(), new java.util.HashSet(keys));
		assertEquals(3, reader.getEEZCommonEventsAutomation("Shop", cal(FROM), cal(TO)).size());
		assertEquals(Arrays.asList("Other", "Shop"), reader.getAllEEZDomains());
		assertEquals(Arrays.asList("IBM.Application", "IBM.SAManager"), reader.getAllEEZResourceClasses("Shop"));
		// Keys and names come back sorted, and the class filter drops the SAManager key.
		assertEquals(Arrays.asList(APP1, APP2, SA), reader.getAllEEZResourceKeys("Shop"));
		assertEquals(Arrays.asList(APP1, APP2), reader.getAllEEZResourceKeys("Shop", "IBM.Application"));
	}

	@Test
	public void databaseErrorsBecomeApplicationExceptions() throws Exception {
		try {
			// The NOSCHEMA schema has no events table, and the resulting database error surfaces
			// with key EEZR0010E.
			new EEZReportingDataReader(Locale.US, "NOSCHEMA").getAllEEZDomains();
			fail();
		} catch (EEZApplicationException e) {
			assertEquals("EEZR0010E", e.getEEZMessage().getKey());
		}
	}

	@Test
	public void sharedParameterListsPolicyAndAutomationDowntimes() throws Exception {
		EEZReportDataShared shared = new EEZReportDataShared(Locale.US);
		assertEquals(Arrays.asList("Other", "Shop"), shared.getAvailableDomains());
		// Only IBM.Application is listed; the automation manager's class is left out.
		assertEquals(Arrays.asList("IBM.Application"), shared.getResourceClassesForDomain("Shop"));
		assertEquals(Arrays.asList(GROUP), DemoReportsTest.column(shared.getResourcesForDomainAndResourceType("Shop", "param_value_top_level_res"), 2));
		assertEquals(2, shared.getResourcesForDomainAndResourceType("Shop", "param_value_all").size());
		assertEquals(Arrays.asList("Shop Policy", "2008-01-30 08:00:00", "Shop resources", "Shop.xml", "SHOP-1"),
			shared.getCurrentlyActivePolicyForDomain("Shop"));
		// For an unknown domain, the first row carries a warning message in column 1 instead of a
		// resource.
		Vector error = (Vector)shared.getResourcesForDomainAndResourceType("Nowhere", "param_value_top_level_res").get(0);
		assertTrue(((String)error.get(1)).startsWith("EEZU0500W:"));
		Vector down = shared.eventRecordingUnavailable("Shop", FROM, TO);
		assertEquals(2, down.size());
		// The first gap is clipped to the period start, 10:00 to 10:45; the second runs from 11:30
		// to the period end at 12:00.
		assertEquals(Arrays.asList(cal(FROM), cal(FROM + 45 * 60000)), down.get(0));
		assertEquals(Arrays.asList(cal(FROM + 90 * 60000), cal(TO)), down.get(1));
	}

	@Test
	public void outageOfKnownLengthGivesTheMTTR() throws Exception {
		EEZReportDataAvailRecovResource report = new EEZReportDataAvailRecovResource(FROM, TO, "Shop", APP1.toCDMSourceToken(), Locale.US);
		Vector overview = (Vector)report.getUnexpectedOutagesAndCorrespondingRecoveryTimesOverview().get(0);
		// App1's outage runs from 10:10 to 10:23: 13 minutes, shown as 0:13:00 and given as 780
		// seconds in the per-incident row.
		assertEquals("0:13:00", overview.get(0));
		assertEquals(Integer.valueOf(1), overview.get(3));
		assertEquals(Long.valueOf(780), ((Vector)report.getMTTR_MTBF_MTBSITimesPerIncident().get(0)).get(2));
		assertEquals(3, report.getAvailabilityOverview().size());
		report.cleanUp();
	}

	@Test
	public void moreOutagesRankHigher() throws Exception {
		Vector rows = new EEZReportDataHighestNoOfUnexpOutages(FROM, TO, "Shop", "param_value_all", Locale.US).getHighestNoOfUnexpectedOutages(5);
		// App2 has two outages (10:30 to 10:37 and 11:00 to 11:02) and ranks above App1 with one.
		assertEquals(Arrays.asList("App2/IBM.Application/n1", "App1/IBM.Application/n1"), DemoReportsTest.column(rows, 1));
		assertEquals(Arrays.asList("2", "1"), DemoReportsTest.column(rows, 3));
	}

	@Test
	public void startupAverages() throws Exception {
		Vector rows = new EEZReportDataStartupShutdownLongest(FROM, TO, "Shop", "IBM.Application", Locale.US).getResourcesWithLongestStartupsForDomain(5);
		// App2 averages (4 + 6) / 2 = 5 minutes, or 300,000 ms, over two startups; App1 has a
		// single 3-minute startup.
		assertEquals(Arrays.asList(Long.valueOf(300000), Long.valueOf(180000)), DemoReportsTest.column(rows, 5));
		assertEquals(Arrays.asList("2", "1"), DemoReportsTest.column(rows, 6));
	}

	@Test
	public void startupGraphOfTheGroup() throws Exception {
		EEZReportDataStartupShutdownResource report = new EEZReportDataStartupShutdownResource(FROM, TO, "Shop", GROUP, 0, Locale.US);
		Vector rows = report.getStartupForSelectedResource();
		// App1, App2 and the group, in that order.
		assertEquals(Arrays.asList("App1", "App2", "Shop Group"), DemoReportsTest.column(rows, 0));
		// App2 starts after App1 (3 min) and takes 5 min itself
		assertEquals("0:08:00", ((Vector)rows.get(1)).get(5));
		// The group's cumulative time equals its longest path, App2's 8 minutes.
		assertEquals("0:08:00", ((Vector)rows.get(2)).get(5));
		// Every resource here has complete startup data, so no warning icon is shown.
		assertTrue(!report.showWarningIconForGraph(true));
		report.cleanUp();
	}
}
