/*
 * Reads recorded state-change events, and lists of domains, resource classes and resource keys,
 * from one EEZ_EVENTS table through JDBC, opening a new connection for each query. The public
 * getters only supply a filter with its values. readEvents adds the time window and turns rows
 * into EEZReportingEventCommon objects, and toTable groups them per resource key. readColumn and
 * readKeys go through query for rows of strings. Every SQLException is logged and turned into an
 * EEZApplicationException through failure. The table name, the message handler and the logger are
 * fixed at construction and are the only state the calls share.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.reporting.entities.EEZReportingEventCommon;
import com.ibm.eez.sdk.EEZMessageHandler;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.utils.EEZUILogger;
import com.ibm.eez.utils.EEZLevel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Reads the event history from the table EEZ_EVENTS of the given schema (see eez_events.sql)
 * through JDBC. The system properties eez.reporting.jdbc.url, eez.reporting.jdbc.user and
 * eez.reporting.jdbc.password say where the database is.
 *
 * For a time range from..to, each resource gets its last event at or before from, so that its
 * state at the start is known, and every event after from up to to, in time order.
 */
public class EEZReportingDataReader implements EEZReportingDataReaderInterface {

	/**
	 * Read from the system properties on every connect; user and password default to empty strings
	 * and the URL has no default.
	 */
	public static final String URL_PROPERTY = "eez.reporting.jdbc.url";
	public static final String USER_PROPERTY = "eez.reporting.jdbc.user";
	public static final String PASSWORD_PROPERTY = "eez.reporting.jdbc.password";

	private static final String CLASS = "EEZReportingDataReader";

	/**
	 * Resource class of the automation manager records that getEEZCommonEventsAutomation selects.
	 */
	private static final String AUTOMATION_CLASS = "IBM.SAManager";

	/**
	 * The order of these columns is the order of the positional rs.getX(1) to rs.getX(17) reads in
	 * readEvents, which follow the constructor's parameter order, so all three must change
	 * together.
	 */
	private static final String COLUMNS = "ID, EVENT_TIME, INSERT_TIME, RESOURCE_NAME, RESOURCE_CLASS, NODE_NAME, DOMAIN_NAME, "
		+ "OBSERVED_STATE, DESIRED_STATE, COMPOUND_STATE, OPERATIONAL_STATUS, OBSERVED_STATE_PREV, DESIRED_STATE_PREV, "
		+ "COMPOUND_STATE_PREV, OPERATIONAL_STATUS_PREV, UNPLANNED, INCLUDED_FOR_AUTOMATION";

	/**
	 * Schema and table name built once; every query concatenates it into its SQL text.
	 */
	private final String ivTable;
	private final EEZMessageHandler ivMessageHandler;
	private final EEZUILogger ivLogger = new EEZUILogger("EEZReportingLogger");

	public EEZReportingDataReader(Locale locale, String schemaName) throws EEZApplicationException {
		// The schema is put in double quotes with any quote inside doubled, so it stays one
		// identifier: my"s gives "my""s".EEZ_EVENTS.
		ivTable = "\"" + schemaName.replace("\"", "\"\"") + "\".EEZ_EVENTS";
		ivMessageHandler = EEZMessageHandler.getInstance("EEZReportingMessages", "com.ibm.eez.reporting.nls", locale.toString());
	}

	public EEZReportingDataReader(Locale locale) throws EEZApplicationException {
		this(locale, "EAUTOUSR");
	}

	public Hashtable getEEZCommonEvents(Calendar fromTime, Calendar toTime) throws EEZApplicationException {
		// An empty filter selects the events of every resource in every domain.
		return toTable(readEvents("", new String[0], fromTime, toTime));
	}

	public Hashtable getEEZCommonEvents(EEZResourceKeyList resources, Calendar fromTime, Calendar toTime) throws EEZApplicationException {
		// One query runs per key and the per-key tables are merged; a key listed twice has its
		// entry replaced by the later query, and an empty list gives an empty table.
		Hashtable result = new Hashtable();
		for (Iterator it = resources.iterator(); it.hasNext();) {
			result.putAll(getEEZCommonEvents((EEZResourceKey)it.next(), fromTime, toTime));
		}
		return result;
	}

	public Hashtable getEEZCommonEvents(EEZResourceKey resource, Calendar fromTime, Calendar toTime) throws EEZApplicationException {
		// The four key parts are bound to the placeholders in this order.
		return toTable(readEvents("DOMAIN_NAME = ? AND NODE_NAME = ? AND RESOURCE_NAME = ? AND RESOURCE_CLASS = ?",
			new String[] { resource.getDomainName(), resource.getNodeName(), resource.getResourceName(), resource.getResourceClass() },
			fromTime, toTime));
	}

	public Hashtable getEEZCommonEvents(String domainName, Calendar fromTime, Calendar toTime) throws EEZApplicationException {
		return toTable(readEvents("DOMAIN_NAME = ?", new String[] { domainName }, fromTime, toTime));
	}

	public Hashtable getEEZCommonEvents(String domainName, String resType, Calendar fromTime, Calendar toTime) throws EEZApplicationException {
		return toTable(readEvents("DOMAIN_NAME = ? AND RESOURCE_CLASS = ?", new String[] { domainName, resType }, fromTime, toTime));
	}

	/**
	 * The events of the domain's automation manager records (class IBM.SAManager), in time order.
	 */
	public Vector getEEZCommonEventsAutomation(String domainName, Calendar fromTime, Calendar toTime) throws EEZApplicationException {
		// Unlike the other event getters, the events come back as one flat Vector, not grouped by
		// key.
		return readEvents("DOMAIN_NAME = ? AND RESOURCE_CLASS = ?", new String[] { domainName, AUTOMATION_CLASS }, fromTime, toTime);
	}

	public Vector getAllEEZDomains() throws EEZApplicationException {
		// The lists are distinct and sorted by the database.
		return readColumn("SELECT DISTINCT DOMAIN_NAME FROM " + ivTable + " ORDER BY DOMAIN_NAME", new String[0]);
	}

	public Vector getAllEEZResourceClasses(String automationSiteName) throws EEZApplicationException {
		return readColumn("SELECT DISTINCT RESOURCE_CLASS FROM " + ivTable + " WHERE DOMAIN_NAME = ? ORDER BY RESOURCE_CLASS",
			new String[] { automationSiteName });
	}

	public Vector getAllEEZResourceKeys(String automationSiteName) throws EEZApplicationException {
		return readKeys("DOMAIN_NAME = ?", new String[] { automationSiteName });
	}

	public Vector getAllEEZResourceKeys(String automationSiteName, String resourceType) throws EEZApplicationException {
		return readKeys("DOMAIN_NAME = ? AND RESOURCE_CLASS = ?", new String[] { automationSiteName, resourceType });
	}

	/**
	 * The events matching the filter in the window of the class comment, in time order.
	 */
	private Vector readEvents(String filter, String[] values, Calendar fromTime, Calendar toTime) throws EEZApplicationException {
		final String METHOD = "readEvents";
		// With an empty filter no AND is added, so the WHERE clause holds only the time window.
		String where = filter.length() == 0 ? "" : filter + " AND ";
		// For each resource the query keeps every event after from up to to, plus the event at the
		// latest time at or before from; with events at 9:00, 9:30, 10:15 and 11:00, from 10:00
		// and to 11:00 it returns 9:30, 10:15 and 11:00. Equal times are ordered by ID so the
		// order is stable.
		String sql = "SELECT " + COLUMNS + " FROM " + ivTable + " e WHERE " + where + "e.EVENT_TIME <= ? AND (e.EVENT_TIME > ? OR "
			+ "e.EVENT_TIME = (SELECT MAX(p.EVENT_TIME) FROM " + ivTable + " p WHERE p.DOMAIN_NAME = e.DOMAIN_NAME AND "
			+ "p.NODE_NAME = e.NODE_NAME AND p.RESOURCE_NAME = e.RESOURCE_NAME AND p.RESOURCE_CLASS = e.RESOURCE_CLASS AND "
			+ "p.EVENT_TIME <= ?)) ORDER BY e.EVENT_TIME, e.ID";
		Vector events = new Vector();
		// The connection and statement are closed when the block ends, whether it ends normally or
		// through an exception.
		try (Connection con = connect(); PreparedStatement stmt = prepare(con, sql, values)) {
			Timestamp from = new Timestamp(fromTime.getTimeInMillis());
			// The filter values take placeholders 1 to n, so the timestamps go after them: to at
			// n+1, then from twice for the comparison and the subquery; with one domain value they
			// are 2, 3 and 4.
			stmt.setTimestamp(values.length + 1, new Timestamp(toTime.getTimeInMillis()));
			stmt.setTimestamp(values.length + 2, from);
			stmt.setTimestamp(values.length + 3, from);
			try (ResultSet rs = stmt.executeQuery()) {
				while (rs.next()) {
					events.add(new EEZReportingEventCommon(rs.getLong(1), calendar(rs.getTimestamp(2)), calendar(rs.getTimestamp(3)),
						rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9),
						rs.getString(10), rs.getString(11), rs.getString(12), rs.getString(13), rs.getString(14),
						rs.getString(15), rs.getBoolean(16), rs.getBoolean(17)));
				}
			}
		} catch (SQLException e) {
			throw failure(e);
		}
		// The count is logged only when FINE is enabled.
		if (ivLogger.isLoggable(EEZLevel.FINE)) {
			ivLogger.fine(CLASS, METHOD, "read " + events.size() + " events where " + filter);
		}
		return events;
	}

	/**
	 * Groups time-ordered events by resource key; each Vector stays in time order.
	 */
	private static Hashtable toTable(Vector events) {
		// Keys are compared through EEZResourceKey's equals and hashCode; because the input is in
		// time order, each key's Vector is too, and empty input gives an empty table.
		Hashtable table = new Hashtable();
		for (Iterator it = events.iterator(); it.hasNext();) {
			EEZReportingEventCommon event = (EEZReportingEventCommon)it.next();
			Vector forKey = (Vector)table.get(event.getResourceKey());
			if (forKey == null) {
				forKey = new Vector();
				table.put(event.getResourceKey(), forKey);
			}
			forKey.add(event);
		}
		return table;
	}

	private Vector readKeys(String filter, String[] values) throws EEZApplicationException {
		// Keys are sorted by resource name, then class, then node.
		String sql = "SELECT DISTINCT DOMAIN_NAME, NODE_NAME, RESOURCE_NAME, RESOURCE_CLASS FROM " + ivTable + " WHERE " + filter
			+ " ORDER BY RESOURCE_NAME, RESOURCE_CLASS, NODE_NAME";
		Vector keys = new Vector();
		for (Iterator it = query(sql, values).iterator(); it.hasNext();) {
			String[] row = (String[])it.next();
			keys.add(new EEZResourceKey(row[0], row[1], row[2], row[3]));
		}
		return keys;
	}

	private Vector readColumn(String sql, String[] values) throws EEZApplicationException {
		Vector result = new Vector();
		for (Iterator it = query(sql, values).iterator(); it.hasNext();) {
			// Only the first column of each row is kept.
			result.add(((String[])it.next())[0]);
		}
		return result;
	}

	/**
	 * The rows of a query whose columns are all strings.
	 */
	private List query(String sql, String[] values) throws EEZApplicationException {
		List rows = new ArrayList();
		try (Connection con = connect(); PreparedStatement stmt = prepare(con, sql, values); ResultSet rs = stmt.executeQuery()) {
			// The column count comes from the result metadata, and every column is read as a
			// string, so a null column stays null in the row.
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] row = new String[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			throw failure(e);
		}
		return rows;
	}

	private static PreparedStatement prepare(Connection con, String sql, String[] values) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// JDBC placeholders count from 1, hence i + 1.
			stmt.setString(i + 1, values[i]);
		}
		return stmt;
	}

	private static Connection connect() throws SQLException {
		// DriverManager picks the driver from the URL; when the URL property is unset, null is
		// passed.
		return DriverManager.getConnection(System.getProperty(URL_PROPERTY), System.getProperty(USER_PROPERTY, ""),
			System.getProperty(PASSWORD_PROPERTY, ""));
	}

	private static Calendar calendar(Timestamp time) {
		// Only the instant is carried over; the Calendar gets the JVM's default zone and locale.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time.getTime());
		return cal;
	}

	private EEZApplicationException failure(SQLException e) {
		final String METHOD = "failure";
		// The stack is logged only when WARNING is enabled.
		if (ivLogger.isLoggable(EEZLevel.WARNING)) {
			ivLogger.exception(CLASS, METHOD, e);
		}
		// The exception is returned rather than thrown so callers write throw failure(e) and the
		// compiler sees that the method ends there; only the SQL message text is placed into
		// message EEZR0010E.
		return new EEZApplicationException(ivMessageHandler.getEEZMessage("EEZR0010E", new String[] { e.getMessage() }));
	}
}
