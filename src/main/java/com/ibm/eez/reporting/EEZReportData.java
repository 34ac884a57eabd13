/*
 * Holds the reporting time interval, logger, locale and message handler that the report data
 * classes share, plus the database schema name and configuration root used to locate report data.
 * The constructors turn millisecond bounds into a Calendar interval and set up logging and the
 * message handler. runExceptionThrowingInstantiationCode must be called afterwards to read the
 * schema name and config root from an admin session; until it runs, or if it returns nothing
 * usable, the defaults stay in place. Subclasses read these values through the getters.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.aab.EEZStatefulSession;
import com.ibm.eez.aab.admin.EEZAdminSession;
import com.ibm.eez.helper.EEZConnectionHelper;
import com.ibm.eez.reporting.entities.EEZTimeInterval;
import com.ibm.eez.sdk.EEZMessageHandler;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.utils.EEZUILogger;
import com.ibm.eez.utils.EEZLevel;
import com.ibm.eez.utils.EEZLogger;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Locale;

public abstract class EEZReportData {
	
	//Do not translate these strings
	public static final String cvCopyright = "\n" +  //$NON-NLS-1$
			"Licensed Materials - Property of IBM\n" +  //$NON-NLS-1$
			"5724-M00, 5724-S92, 5698-B07\n" +  //$NON-NLS-1$
			"\u00A9 Copyright IBM Corp. 2005, 2008. All Rights Reserved\n" +  //$NON-NLS-1$     
			"US Government Users Restricted Rights - Use, duplication, or disclosure\n" +  //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp.\n";  //$NON-NLS-1$
	
	private static final String CLASS = "EEZReportData";

	/**
	 * Default schema name, replaced only when the admin session returns a name that is neither
	 * null nor empty.
	 */
	private String ivDBSchemaName = "EAUTOUSR"; 
	
	/**
	 * Stays empty until runExceptionThrowingInstantiationCode gets a non-empty config root from
	 * the admin session.
	 */
	private String ivEEZConfigRoot = ""; 
	
	EEZTimeInterval ivReportInterval;
	EEZLogger ivLogger;
	Locale ivLocale;
	EEZMessageHandler ivMessageHandler;
	
	/**
	 * The millisecond values become default-time-zone Calendars and are passed unchanged; nothing
	 * here checks that from precedes to. The message handler is created here, so demo mode, which
	 * skips runExceptionThrowingInstantiationCode, has it too.
	 */
	public EEZReportData(long from, long to, Locale locale) {
		Calendar fromCal = Calendar.getInstance();
		fromCal.setTimeInMillis(from);
		Calendar toCal = Calendar.getInstance();
		toCal.setTimeInMillis(to);
		ivReportInterval = new EEZTimeInterval(fromCal, toCal);
		ivLogger = new EEZUILogger("EEZReportingLogger");
		ivLocale = locale;
		((EEZUILogger)ivLogger).setTracePrefix("EEZRep");
		try {
			ivMessageHandler = EEZMessageHandler.getInstance("EEZReportingMessages", "com.ibm.eez.reporting.nls", ivLocale.toString());
		} catch (EEZApplicationException e) {
			// A lookup failure is only logged, so the object is still built but ivMessageHandler
			// stays null.
			if (ivLogger.isLoggable(EEZLevel.WARNING)) {
				ivLogger.exception(CLASS, "<init>", e); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Unlike the locale constructor, this one uses the JVM default locale, sets no trace prefix,
	 * and lets a message handler failure propagate to the caller.
	 */
	public EEZReportData(long from, long to) throws EEZApplicationException {
		Calendar fromCal = Calendar.getInstance();
		fromCal.setTimeInMillis(from);
		Calendar toCal = Calendar.getInstance();
		toCal.setTimeInMillis(to);
		ivReportInterval = new EEZTimeInterval(fromCal, toCal);
		ivLogger = new EEZUILogger("EEZReportingLogger");
		ivLocale = Locale.getDefault();
		ivMessageHandler = EEZMessageHandler.getInstance("EEZReportingMessages", "com.ibm.eez.reporting.nls", ivLocale.toString());
		
	}
	
	/**
	 * Needs ivLocale, so it can only run after a constructor. It reloads the message handler,
	 * opens a cell-scoped admin session in the instance locale, and reads the schema name and
	 * config root from it. Remote or application failures propagate to the caller.
	 */
	void runExceptionThrowingInstantiationCode() throws RemoteException, EEZApplicationException {
		ivMessageHandler = EEZMessageHandler.getInstance("EEZReportingMessages", "com.ibm.eez.reporting.nls", ivLocale.toString());
		EEZAdminSession adminSession = null;
		try {
			EEZConnectionHelper connectionHelper = new EEZConnectionHelper(null, "2809");
			connectionHelper.setCellScopeNeeded( true);
			connectionHelper.setCurrLocale( ivLocale.toString());
			adminSession = connectionHelper.getAdminSession();
			
			((EEZStatefulSession)adminSession).setLocaleName( ivLocale.toString());
	
			String schemaName = adminSession.getDatabaseSchemaName();
			if (ivLogger.isLoggable(EEZLevel.INFO)) {
				ivLogger.info(CLASS, "<init>", "schema name is: " + schemaName);	 //$NON-NLS-1$ //$NON-NLS-2$ 
			}	
			
			// Example: a returned "" keeps "EAUTOUSR" without any log entry; only a null name
			// produces the warning.
			if (schemaName != null) {
				if (!schemaName.equals(""))		 //$NON-NLS-1$
				{
					ivDBSchemaName = schemaName;
				}
			}
			else {
				if (ivLogger.isLoggable(EEZLevel.WARNING)) {
					ivLogger.warning(CLASS, "<init>", "schema name for eautodb is null, might be missing in eez.automation.engine.properties");	 //$NON-NLS-1$ //$NON-NLS-2$ 
				}
			}
			
			String eezConfigRoot = adminSession.getEEZConfigRoot();
			if (ivLogger.isLoggable(EEZLevel.INFO)) {
				ivLogger.info(CLASS, "<init>", "config root is: " + eezConfigRoot);	 //$NON-NLS-1$ //$NON-NLS-2$ 
			}
			
			// Unlike the schema name, a null or empty config root is not logged as a warning; the
			// previous value is simply kept.
			if (eezConfigRoot != null) {
				if (!eezConfigRoot.equals(""))	 //$NON-NLS-1$
				{
					ivEEZConfigRoot = eezConfigRoot;
				}
			}
		} 
		finally {
			// The session is removed whether the reads succeeded or threw. Errors from remove are
			// swallowed so they cannot replace the exception already in flight.
			if (adminSession != null) {
				try { adminSession.remove(); } catch (Exception e) {} //ensure that the EJBObject is destroyed
			}
		}
	}

	public EEZTimeInterval getReportInterval() {
		return ivReportInterval;
	}

	public void setReportInterval(EEZTimeInterval reportInterval) {
		ivReportInterval = reportInterval;
	}
	
	public String getDBSchemaName()
	{
		return ivDBSchemaName;
	}
	
	public String getEEZConfigRoot() {
		return ivEEZConfigRoot;
	}
	
}
