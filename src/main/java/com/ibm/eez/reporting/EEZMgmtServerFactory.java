/*
 * Builds one management server per factory instance, caches it, and disconnects it. The
 * constructor sets the CONFIG_HOME system property, which isDemoMode needs before it can report
 * demo mode. Demo mode decides both the server's name and locale and which reporting data reader
 * is returned. After the server is built, each of its domains gets a user credential read from a
 * properties file under the configuration root.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.ident.EEZDmnIdentFileLoader;
import com.ibm.eez.sdk.EEZMessageHandler;
import com.ibm.eez.sdk.EEZUserCredential;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.model.EEZAutomationDomain;
import com.ibm.eez.ui.model.EEZDemoBackend;
import com.ibm.eez.ui.model.EEZMgmtServer;
import com.ibm.eez.ui.utils.EEZUILogger;
import com.ibm.eez.ui.utils.EEZUIMode;
import com.ibm.eez.ui.utils.EEZUtilities;
import com.ibm.eez.utils.EEZLevel;
import com.ibm.websphere.security.auth.WSSubject;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

import javax.security.auth.Subject;

public class EEZMgmtServerFactory {

	final String CLASS = "EEZMgmtServerFactory";

	public static final String cvCopyright = "\nLicensed Materials - Property of IBM\n5724-M00, 5724-S92, 5698-B07\n© Copyright IBM Corp. 2005, 2008. All Rights Reserved\n"
		+ "US Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

	/**
	 * Shared by all factory instances and only increased under the class lock, so each created
	 * server gets a different id, e.g. "0", then "1".
	 */
	private static int cvUniqueIdCounter = 0;

	private EEZMgmtServer ivMgmtServer = null;

	private EEZUILogger ivLogger = null;

	public EEZMgmtServerFactory() {
		ivLogger = new EEZUILogger( "EEZReportingLogger" );
		// Must run before any isDemoMode call, because isDemoMode returns false while CONFIG_HOME
		// is unset.
		setConfigHome( );
	}

	public EEZMgmtServer getMgmtServer( EEZMessageHandler msgHandler, String domainName, EEZUILogger logger, Locale locale, String eezConfigRoot ) throws EEZApplicationException {
		final String METHOD = "getMgmtServer";

		// Only the first call builds the server. Later calls return the cached one and ignore all
		// their arguments.
		if ( ivMgmtServer == null ) {
			try {
				Subject subject = null;

				// From here on, the caller's logger replaces the one made in the constructor,
				// including for disconnect.
				ivLogger = logger;

				// get the callers subject
				subject = WSSubject.getCallerSubject( );
				if ( subject != null && ivLogger.isLoggable( EEZLevel.FINE ) ) {
					ivLogger.fine( CLASS, METHOD, "WSSubject.getCallerSubject() subject: " + subject );
				}

				Hashtable flaCredentials = new Hashtable( );

				// demo flag passed to the management server
				boolean demo = false;

				StringBuffer eezConfigFile = new StringBuffer( eezConfigRoot );
				eezConfigFile.append( "/cfg/eez.automation.engine.dif.properties" );
				if ( ivLogger.isLoggable( EEZLevel.FINE ) ) {
					ivLogger.fine( CLASS, METHOD, "Determined auto engine property file: " + eezConfigFile.toString( ) );
				}
				String serverName = null;
				String port = "2809";
				String userId = "dummyUser";
				StringBuffer uniqueId = new StringBuffer( );
				// Locks on the class rather than the instance because the counter is static and
				// shared across instances.
				synchronized ( EEZMgmtServerFactory.class ) {
					uniqueId.append( cvUniqueIdCounter++ );
				}

				// In demo mode the server is named "friendly" and uses the default locale.
				// Otherwise serverName stays null and the caller's locale is used.
				if ( isDemoMode( ) ) {
					demo = true;
					serverName = "friendly";
					ivMgmtServer = new EEZMgmtServer( serverName, port, flaCredentials, uniqueId.toString( ), Locale.getDefault( ), logger, subject, userId, null, demo );
				} else {
					ivMgmtServer = new EEZMgmtServer( serverName, port, flaCredentials, uniqueId.toString( ), locale, logger, subject, userId, null, demo );
				}

				// An IOException while loading credentials is only logged. The server is still
				// returned, with credentials added only for the domains handled before the
				// failure.
				try {
					EEZDmnIdentFileLoader fileLoader = new EEZDmnIdentFileLoader( eezConfigFile.toString( ), logger );
					EEZAutomationDomain[] domains = ivMgmtServer.getAllDomains( );

					for ( int i = 0; i < domains.length; i++ ) {
						EEZAutomationDomain domain = domains[i];
						String currentDomainName = domain.getDomainName( );
						EEZUserCredential userCredential = fileLoader.getUserCredentialByDomainName( currentDomainName );
						ivMgmtServer.addCredential( currentDomainName, userCredential );
						if ( ivLogger.isLoggable( EEZLevel.FINE ) ) {
							ivLogger.fine( CLASS, METHOD, "Credential added to vault: " + currentDomainName + ": user: " + userCredential.getUsername( ) );
						}
					}
				} catch ( IOException e ) {
					if ( ivLogger.isLoggable( EEZLevel.WARNING ) ) {
						ivLogger.exception( CLASS, METHOD, e );
					}
				}
			} catch ( EEZApplicationException e ) {
				// Rethrown unchanged so that it is not wrapped a second time by the generic
				// handler below.
				throw e;
			} catch ( Exception e ) {
				if ( ivLogger.isLoggable( EEZLevel.WARNING ) ) {
					ivLogger.exception( CLASS, METHOD, e );
				}

				// Wraps any other failure in message EEZR0009E, which carries the original
				// message. If the failure happens after the server was assigned, a later call
				// returns that server.
				throw new EEZApplicationException( msgHandler.getEEZMessage( "EEZR0009E", new String[] { e.getMessage( ) } ) );
			}
		}
		return ivMgmtServer;
	}

	private void setConfigHome( ) {
		final String METHOD = "setConfigHome";

		// Produces the WAR path followed by WEB-INF and config, each ending with the platform
		// separator.
		StringBuffer warConfigPath = new StringBuffer( EEZUtilities.getFullPathToE2EWarFile( ivLogger ) );
		warConfigPath.append( "WEB-INF" );
		warConfigPath.append( File.separatorChar );
		warConfigPath.append( "config" );
		warConfigPath.append( File.separatorChar );
		System.setProperty( "CONFIG_HOME", warConfigPath.toString( ) );

		if ( ivLogger.isLoggable( EEZLevel.FINER ) ) {
			ivLogger.finer( CLASS, METHOD, "Config Home: " + warConfigPath );
		}
	}

	/**
	 * Is the current UI in demo mode?
	 * 
	 * @return true if it is the demo UI.
	 */
	public boolean isDemoMode( ) {
		boolean demoMode = false;
		String configHome = System.getProperty( "CONFIG_HOME" );
		if ( configHome != null ) {
			String uiMode = EEZUIMode.getUIMode( );
			// An exact, case-sensitive match against "demo".
			demoMode = uiMode.equals( "demo" );
		}
		return demoMode;
	}

	EEZReportingDataReaderInterface getReportingDataReader( Locale locale, String schemaName ) throws EEZApplicationException {
		EEZReportingDataReaderInterface dataReader;
		if ( isDemoMode( ) ) {
			// Demo mode pairs the demo reader with a demo backend named "friendly". Otherwise the
			// database-backed reader is built from the locale and schema.
			dataReader = new EEZFriendlyReportingDataReader( new EEZDemoBackend( "friendly", ivLogger ) );
		} else {
			dataReader = new EEZReportingDataReader( locale, schemaName );
		}
		return dataReader;
	}

	public void disconnect( ) {
		final String METHOD = "disconnect";
		// Nothing happens if no server was built. The reference is not cleared, so getMgmtServer
		// keeps returning the disconnected instance.
		if ( ivMgmtServer != null ) {
			try {
				ivMgmtServer.disconnect( );
			} catch ( Exception e ) {
				if ( ivLogger.isLoggable( EEZLevel.FINE ) ) {
					ivLogger.exception( CLASS, METHOD, e );
				}
			}
		}
	}
}
