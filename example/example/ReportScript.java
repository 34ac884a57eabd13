/*
 * Runs each report data class of the reporting package once for one domain and time range and
 * prints what every query returns. main turns the arguments into epoch milliseconds and lists the
 * domain's parameter values through EEZReportDataShared. It then picks one resource token and runs
 * the availability, outage, longest startup and shutdown, and single-resource reports in that
 * order, calling cleanUp on each after its last query. print and text render each returned Vector
 * row, and write stores the two graph images found in the summary row.
 */
package example;

import com.ibm.eez.reporting.EEZReportDataAvailRecovResource;
import com.ibm.eez.reporting.EEZReportDataHighestNoOfUnexpOutages;
import com.ibm.eez.reporting.EEZReportDataShared;
import com.ibm.eez.reporting.EEZReportDataStartupShutdownLongest;
import com.ibm.eez.reporting.EEZReportDataStartupShutdownResource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Does what a report script does: takes the report parameters, prints the parameter lists and the
 * rows of each report, and writes the startup and shutdown graph images to JPEG files.
 *
 * Arguments: from to domain topN [resource token], times as 2008-01-30T00:00.
 * Without the system property eez.war.path the demo settings under example/war are used.
 */
public class ReportScript {

	public static void main(String[] args) throws Exception {
		// With fewer than four arguments the run ends with exit status 2 before any report object
		// is built.
		if (args.length < 4) {
			System.err.println("usage: ReportScript from to domain topN [resource token]");
			System.exit(2);
		}
		// The property is set only when it is unset, so a value given with -D on the command line
		// wins over the demo path.
		if (System.getProperty("eez.war.path") == null) {
			System.setProperty("eez.war.path", "example/war");
		}
		// A time that does not parse throws out of main before any query runs.
		long from = time(args[0]);
		long to = time(args[1]);
		String domain = args[2];
		// A topN that is not a whole number throws NumberFormatException here.
		int topN = Integer.parseInt(args[3]);
		// The same locale is passed to every report object below.
		Locale locale = Locale.getDefault();

		EEZReportDataShared shared = new EEZReportDataShared(locale);
		print("Domains", shared.getAvailableDomains());
		print("Resource classes of " + domain, shared.getResourceClassesForDomain(domain));
		// The list is kept in a variable because the default resource token is taken from it
		// further down.
		Vector topLevel = shared.getResourcesForDomainAndResourceType(domain, "param_value_top_level_res");
		print("Top-level resources of " + domain, topLevel);
		print("Active policy of " + domain, shared.getCurrentlyActivePolicyForDomain(domain));
		print("Automation unavailable", shared.eventRecordingUnavailable(domain, from, to));

		// Without a fifth argument the token is element 2 of the first top-level row, so the
		// domain must have at least one such row with three elements or this line throws.
		String token = args.length > 4 ? args[4] : (String)((Vector)topLevel.get(0)).get(2);
		System.out.println("Resource: " + token);

		EEZReportDataAvailRecovResource avail = new EEZReportDataAvailRecovResource(from, to, domain, token, locale);
		print("Availability overview (up, down, unknown %)", avail.getAvailabilityOverview());
		print("Unexpected downtime in relation to plan (%)", avail.getUnexpectedDowntimeInRelationToPlan());
		print("Downtimes (planned, unplanned, startup %)", avail.getDifferentDowntimes());
		print("All times", avail.getAllTimesForSummary());
		print("State evolution", avail.getOverviewForStateEvolution());
		print("Outages and recovery (MTTR, MTBF, MTBSI, incidents)", avail.getUnexpectedOutagesAndCorrespondingRecoveryTimesOverview());
		print("Times per incident", avail.getMTTR_MTBF_MTBSITimesPerIncident());
		// Each report object is cleaned up right after its last query and before the next one is
		// built.
		avail.cleanUp();

		// The domain-wide reports take the string param_value_all where the resource reports take
		// the token.
		EEZReportDataHighestNoOfUnexpOutages outages = new EEZReportDataHighestNoOfUnexpOutages(from, to, domain, "param_value_all", locale);
		print("Top " + topN + " unexpected outages", outages.getHighestNoOfUnexpectedOutages(topN));
		outages.cleanUp();

		EEZReportDataStartupShutdownLongest longest = new EEZReportDataStartupShutdownLongest(from, to, domain, "param_value_all", locale);
		print("Top " + topN + " longest startups", longest.getResourcesWithLongestStartupsForDomain(topN));
		print("Top " + topN + " longest shutdowns", longest.getResourcesWithLongestShutdownsForDomain(topN));
		print("Longest startups chart", longest.getResourcesWithLongestStartupsForDomainChartOnly(topN));
		print("Longest shutdowns chart", longest.getResourcesWithLongestShutdownsForDomainChartOnly(topN));
		longest.cleanUp();

		EEZReportDataStartupShutdownResource graph = new EEZReportDataStartupShutdownResource(from, to, domain, token, 0, locale);
		print("Startups", graph.getStartupForSelectedResource());
		print("Shutdowns", graph.getShutdownForSelectedResource());
		print("Single startups", graph.getSingleStartupsForSelectedResource());
		print("Single shutdowns", graph.getSingleShutdownsForSelectedResource());
		print("Startup offsets", graph.getNonGroupResourceOffsets(true));
		print("Shutdown offsets", graph.getNonGroupResourceOffsets(false));
		System.out.println("Incomplete time data: " + graph.showErrorIconForGraph(true) + ", broken references: " + graph.showWarningIconForGraph(true));
		// Only the first summary row is used; its elements 18 and 19 are cast to byte arrays and
		// written as the two JPEG images.
		Vector summary = (Vector)graph.getSummaryStartupsShutdownsForSelectedResource().get(0);
		print("Summary", graph.getSummaryStartupsShutdownsForSelectedResource());
		// Both files go to the working directory and replace any file of the same name.
		write("startup-graph.jpg", (byte[])summary.get(18));
		write("shutdown-graph.jpg", (byte[])summary.get(19));
		graph.cleanUp();
	}

	/**
	 * The text is read as an ISO local date-time without zone and placed in the JVM's default
	 * zone, so the same arguments give different instants on machines set to different zones.
	 */
	private static long time(String text) {
		return LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/**
	 * Prints a header line, then each row indented by three blanks through text.
	 */
	private static void print(String title, Vector rows) {
		System.out.println("== " + title);
		for (Iterator it = rows.iterator(); it.hasNext();) {
			System.out.println("   " + text(it.next()));
		}
	}

	/** A row as text, with times as dates and images as their size. */
	private static String text(Object value) {
		// A Calendar shows as its Date's toString, in the JVM's default zone.
		if (value instanceof Calendar) {
			return ((Calendar)value).getTime().toString();
		}
		// Images are shown by size only, e.g. a 1024-byte array prints as <1024 bytes>.
		if (value instanceof byte[]) {
			return "<" + ((byte[])value).length + " bytes>";
		}
		// Nested Vectors are rendered recursively, e.g. a Vector of "a" and a Vector of 1 and 2
		// prints as [a, [1, 2]].
		if (value instanceof Vector) {
			StringBuffer buffer = new StringBuffer("[");
			for (Iterator it = ((Vector)value).iterator(); it.hasNext();) {
				buffer.append(text(it.next())).append(it.hasNext() ? ", " : "]");
			}
			return buffer.toString();
		}
		// Any other value goes through String.valueOf, so null prints as null.
		return String.valueOf(value);
	}

	private static void write(String file, byte[] image) throws IOException {
		// try-with-resources closes the stream even when write throws, and in that case the
		// message below is not printed.
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(image);
		}
		System.out.println("Wrote " + file + " (" + image.length + " bytes)");
	}
}
