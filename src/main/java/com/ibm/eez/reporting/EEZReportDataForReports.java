/*
 * Extends the shared report data with a management server connection for a named domain. The
 * four-argument constructor asks a factory whether demo mode applies. Outside demo mode it first
 * loads the schema name and config root, then gets the server from the factory using that config
 * root. Callers must call cleanUp to disconnect the server when finished.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.model.EEZMgmtServer;
import com.ibm.eez.ui.utils.EEZUILogger;
import com.ibm.eez.utils.EEZLevel;

import java.rmi.RemoteException;
import java.util.Locale;

public class EEZReportDataForReports extends EEZReportData {
	
	private static final String CLASS = "EEZReportDataForReports";
	
	EEZMgmtServerFactory ivMgmtServerFactory = null;
	EEZMgmtServer ivMgmtServer = null;

	public EEZReportDataForReports(long from, long to, Locale locale, String domainName) throws EEZApplicationException {
		super(from, to, locale);
		String METHOD = "<init>";
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			Object[] entryParams = { new Long(from), new Long(to), domainName };
  			ivLogger.entering(CLASS, METHOD, entryParams); 
  		}
		try {
			ivMgmtServerFactory = new EEZMgmtServerFactory();
			// In demo mode no admin session is opened, so the config root passed below is still
			// "".
			if(!ivMgmtServerFactory.isDemoMode()) {
				runExceptionThrowingInstantiationCode();
			}
			ivMgmtServer = ivMgmtServerFactory.getMgmtServer(ivMessageHandler, domainName, (EEZUILogger)ivLogger, ivLocale, getEEZConfigRoot());
		} catch (EEZApplicationException e) {
			if (ivLogger.isLoggable(EEZLevel.WARNING)) {
				ivLogger.exception(CLASS, "<init>", e); //$NON-NLS-1$
			}
			throw e;
		} catch (RemoteException e) {
			if (ivLogger.isLoggable(EEZLevel.WARNING)) {
				ivLogger.exception(CLASS, "<init>", e); //$NON-NLS-1$
			}
			// The RemoteException text becomes the only fill-in of message EEZR0010E, so callers
			// only ever see EEZApplicationException.
			String[] fillins = new String[1];
			fillins[0] = e.getMessage();
			throw new EEZApplicationException(ivMessageHandler.getEEZMessage("EEZR0010E", fillins));
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
  			ivLogger.exiting(CLASS, METHOD); 
  		}
		
	}
	
	/**
	 * Leaves ivMgmtServerFactory and ivMgmtServer null, so cleanUp then only logs.
	 */
	public EEZReportDataForReports(long from, long to) throws EEZApplicationException {
		super(from, to);
	}

	public void cleanUp() {
		String METHOD = "cleanUp";
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
  			ivLogger.entering(CLASS, METHOD); 
  		}
  		
  		// Disconnect failures are logged at FINE and not rethrown.
  		if (ivMgmtServer != null) {
  			try {
  				ivMgmtServer.disconnect();
  				if (ivLogger.isLoggable(EEZLevel.FINER)) {
  	  			ivLogger.exiting(CLASS, METHOD); 
  	  		}
  			} catch (Exception e) {
  				if (ivLogger.isLoggable(EEZLevel.FINE)) {
  	  			ivLogger.exception(CLASS, METHOD, e); 
  	  		}
  			}	
  		}
  		
  		if (ivLogger.isLoggable(EEZLevel.FINER)) {
  			ivLogger.exiting(CLASS, METHOD); 
  		}
	}

	
}
