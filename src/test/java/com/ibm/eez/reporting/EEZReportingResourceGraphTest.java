/*
 * Each test records generated startup sequences per resource key in ivEvents and builds a startup
 * graph for one root over 10:00 to 12:00, with the Hashtable itself as the event source. Resources
 * and relations come from the demo management server, or, in the nested test, from a topology file
 * written for that test. Group, dependency, cumulative and offset averages, their minimum and
 * maximum, the choice between members, and broken references are checked against sums of the given
 * seconds.
 */
package com.ibm.eez.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.eez.reporting.entities.EEZTimeInterval;
import com.ibm.eez.reporting.test.EEZReportingEventGenerator;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.ui.model.EEZAutomationResource;
import com.ibm.eez.ui.model.EEZMgmtServer;
import com.ibm.eez.ui.utils.EEZUILogger;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * Group and dependency times of the startup graph, on the demo topology with events of known
 * length: each resource starts up in a given number of seconds.
 */
public class EEZReportingResourceGraphTest {

	static final EEZResourceKey WEB = new EEZResourceKey("FriendlyE2E", "", "Web Shop", "ResourceGroup");
	static final EEZResourceKey LNXREF = new EEZResourceKey("FriendlyE2E", "", "Linux Web Server", "ResourceReference");
	static final EEZResourceKey WINREF = new EEZResourceKey("FriendlyE2E", "", "Windows Web Server", "ResourceReference");
	static final EEZResourceKey APACHE = new EEZResourceKey("FriendlyLinux", "", "Apache", "IBM.ResourceGroup");
	static final EEZResourceKey HTTPD = new EEZResourceKey("FriendlyLinux", "lnxnode1", "httpd", "IBM.Application");
	static final EEZResourceKey WEBIP = new EEZResourceKey("FriendlyLinux", "lnxnode1", "WebIP", "IBM.ServiceIP");
	static final EEZResourceKey IIS = new EEZResourceKey("FriendlyWindows", "winnode1", "IIS", "IBM.Application");
	static final EEZResourceKey WINIP = new EEZResourceKey("FriendlyWindows", "winnode1", "WinIP", "IBM.ServiceIP");

	private Calendar ivFrom;
	private Calendar ivTo;
	/**
	 * Keyed by resource key; JUnit creates a new instance for each test method, so every test
	 * starts with an empty table.
	 */
	private Hashtable ivEvents = new Hashtable();
	private EEZMgmtServer ivServer;

	@Before
	public void setUp() throws Exception {
		ivFrom = EEZReportingResourceElementTest.at(10, 0, 0);
		ivTo = EEZReportingResourceElementTest.at(12, 0, 0);
		ivServer = new EEZMgmtServer("friendly", "2809", new Hashtable(), "0", Locale.US, new EEZUILogger("test"), null, "user", null, true);
	}

	/** Startups of the given seconds, one after another. */
	private void startups(EEZResourceKey key, int[] seconds) {
		EEZReportingEventGenerator generator = new EEZReportingEventGenerator();
		Vector events = new Vector();
		// A clone, because the loop advances start and ivFrom must keep the period start.
		Calendar start = (Calendar)ivFrom.clone();
		for (int i = 0; i < seconds.length; i++) {
			// Startup i begins 10 minutes after startup i - 1, starting at 10:00, so that
			// sequences of one resource do not overlap.
			events.addAll(generator.getRegularStartupShutdownSequence(key, start, seconds[i], 60));
			start.add(Calendar.MINUTE, 10);
		}
		// put replaces any events recorded earlier for the same key.
		ivEvents.put(key, events);
	}

	private EEZReportingResourceGraph graph(EEZResourceKey root) throws Exception {
		EEZResourceKeyList keys = new EEZResourceKeyList();
		keys.add(root);
		EEZAutomationResource res = ivServer.getResources(keys, null)[0];
		return new EEZReportingResourceGraph(res, ivFrom, ivTo, EEZReportingResourceGraph.TYPE_STARTUP_GRAPH, ivEvents);
	}

	@Test
	public void collectionWaitsForItsLongestMemberAndDependenciesComeFirst() throws Exception {
		startups(WEBIP, new int[] { 20 });
		startups(HTTPD, new int[] { 40 });
		EEZReportingResourceGraph graph = graph(APACHE);
		// httpd starts after WebIP: 20 s dependency, then its own 40 s
		assertEquals(20000, graph.getDependentTimeAvg(HTTPD));
		assertEquals(40000, graph.getGroupTimeAvg(HTTPD));
		// Cumulative is dependency plus own group time: 20 s + 40 s = 60 s. The Apache group's
		// cumulative is the same 60 s, from its longest path.
		assertEquals(60000, graph.getCumulativeTimeAvg(HTTPD));
		assertEquals(20000, graph.getOffsetAvg(HTTPD));
		assertEquals(0, graph.getOffsetAvg(WEBIP));
		assertEquals(60000, graph.getCumulativeTimeAvg(APACHE));
		assertTrue(!graph.isNonGroupResource(APACHE));
		assertEquals(1, graph.getNumberOfStartupsOrShutdowns(HTTPD));
	}

	@Test
	public void minimumAndMaximumFollowTheSingleStartups() throws Exception {
		startups(WEBIP, new int[] { 10, 30 });
		startups(HTTPD, new int[] { 40 });
		EEZReportingResourceGraph graph = graph(APACHE);
		// WebIP starts in 10 s and 30 s, and httpd once in 40 s: the minimum is 10 + 40 = 50 s,
		// the maximum 30 + 40 = 70 s and the average 20 + 40 = 60 s.
		assertEquals(50000, graph.getCumulativeTimeMin(APACHE));
		assertEquals(70000, graph.getCumulativeTimeMax(APACHE));
		assertEquals(60000, graph.getCumulativeTimeAvg(APACHE));
	}

	@Test
	public void choiceTakesTheMemberWithMostStartups() throws Exception {
		startups(WEBIP, new int[] { 20 });
		startups(HTTPD, new int[] { 40 });
		startups(WINIP, new int[] { 5, 5 });
		startups(IIS, new int[] { 10, 10 });
		startups(LNXREF, new int[] { 1 });
		startups(WINREF, new int[] { 1, 1 });
		EEZReportingResourceGraph graph = graph(WEB);
		// the Windows reference (15 s) is chosen over the Linux one (60 s): it has more startups
		assertEquals(15000, graph.getCumulativeTimeAvg(WINREF));
		// The Linux path is WebIP 20 s plus httpd 40 s; the Windows one is WinIP 5 s plus IIS 10
		// s. The references' own 1 s startups do not add to either total.
		assertEquals(60000, graph.getCumulativeTimeAvg(LNXREF));
		assertEquals(15000, graph.getGroupTimeAvg(WEB));
		// the Shop Database that Web Shop starts after has no data: the reference counts as broken
		assertTrue(graph.containsIncompleteTimeData());
		assertTrue(graph.isBrokenReference(new EEZResourceKey("FriendlyE2E", "", "Shop Database", "ResourceReference")));
		assertTrue(!graph.isBrokenReference(WINREF));
	}

	@Test
	public void nestedGroupKeepsTheOuterGroupsDiscardedNodes() throws Exception {
		// Outer starts after D, which starts after X. Outer's members are Inner, which starts after
		// X too and has a member of its own, and Late, which starts after X as well.
		File topology = File.createTempFile("nested", ".topology");
		// Pipe-separated records: one domain line, then resource lines, member lines (group,
		// member) and StartAfter relation lines (source, target), keyed by the ids in the second
		// field.
		Files.write(topology.toPath(), ("domain|T||P|2008-01-30 08:00:00|d|p.xml|P-1\n"
			+ "resource|outer|T||Outer|IBM.ResourceGroup|typeResourceGroup|Collection|true|Outer|g.gif\n"
			+ "resource|inner|T||Inner|IBM.ResourceGroup|typeResourceGroup|Collection|false|Inner|g.gif\n"
			+ "resource|d|T|n|D|IBM.Application|typeResource||false|D|a.gif\n"
			+ "resource|x|T|n|X|IBM.Application|typeResource||false|X|a.gif\n"
			+ "resource|a|T|n|A|IBM.Application|typeResource||false|A|a.gif\n"
			+ "resource|late|T|n|Late|IBM.Application|typeResource||false|Late|a.gif\n"
			+ "member|outer|inner\nmember|outer|late\nmember|inner|a\n"
			+ "relation|outer|d|StartAfter\nrelation|d|x|StartAfter\nrelation|inner|x|StartAfter\nrelation|late|x|StartAfter\n").getBytes());
		// The property is set only around construction, and the file is deleted right afterwards,
		// so the server has read the topology by the time the constructor returns.
		System.setProperty(EEZMgmtServer.TOPOLOGY_PROPERTY, topology.getPath());
		ivServer = new EEZMgmtServer(null, "2809", new Hashtable(), "0", Locale.US, new EEZUILogger("test"), null, "user", null, false);
		System.clearProperty(EEZMgmtServer.TOPOLOGY_PROPERTY);
		topology.delete();
		EEZResourceKey late = new EEZResourceKey("T", "n", "Late", "IBM.Application");
		startups(new EEZResourceKey("T", "n", "D", "IBM.Application"), new int[] { 10 });
		startups(new EEZResourceKey("T", "n", "X", "IBM.Application"), new int[] { 20 });
		startups(new EEZResourceKey("T", "n", "A", "IBM.Application"), new int[] { 5 });
		startups(late, new int[] { 30 });
		EEZReportingResourceGraph graph = graph(new EEZResourceKey("T", "", "Outer", "IBM.ResourceGroup"));
		// X is counted under Outer's dependencies, not again under Late
		assertEquals(-1, graph.getDependentTimeAvg(late));
		// Late's cumulative time is only its own 30 s startup.
		assertEquals(30000, graph.getCumulativeTimeAvg(late));
	}

	@Test
	public void singleStartupsOfTheRoot() throws Exception {
		startups(IIS, new int[] { 10, 30 });
		EEZReportingResourceGraph graph = graph(IIS);
		// Two startups of the root itself, in time order, so the second one is the 30 s startup.
		assertEquals(2, graph.getSingleStartupsOrShutdownsForRootResource().size());
		assertEquals(30000, ((EEZTimeInterval)graph.getSingleStartupsOrShutdownsForRootResource().get(1)).getDuration());
	}
}
