package com.ibm.eez.ui.model;

import com.ibm.eez.sdk.EEZPolicyInfo;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.sdk.EEZUserCredential;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.utils.EEZUILogger;
import com.ibm.eez.utils.EEZLevel;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.RemoveException;
import javax.security.auth.Subject;

/**
 * Stand-in for the product's management server connection. It does not connect anywhere: it
 * reads the domains, resources, relations and policies of a topology file (see EEZTopology). In
 * demo mode that is the demo data shipped beside it; otherwise the file that the system property
 * eez.reporting.topology names. A file that cannot be read fails the connection with a
 * RemoteException; the constructor also declares EEZApplicationException, as a real connection
 * may fail with one.
 */
public class EEZMgmtServer {

	public static final String TOPOLOGY_PROPERTY = "eez.reporting.topology";

	private static final String CLASS = "EEZMgmtServer";

	private final URL ivSource;
	private final Map ivDomains = new LinkedHashMap();
	private final Map ivResources = new LinkedHashMap();
	private final Hashtable ivCredentials;
	private boolean ivConnected = true;

	public EEZMgmtServer(String serverName, String port, Hashtable credentials, String uniqueId, Locale locale,
			EEZUILogger logger, Subject subject, String userId, Object unused, boolean demo) throws RemoteException, EEZApplicationException {
		ivCredentials = credentials;
		try {
			String file = System.getProperty(TOPOLOGY_PROPERTY);
			ivSource = demo ? EEZMgmtServer.class.getResource(serverName + ".topology")
					: (file == null ? null : new File(file).toURI().toURL());
			EEZTopology topology = new EEZTopology(ivSource);
			for (Iterator it = topology.ivDomains.values().iterator(); it.hasNext();) {
				EEZTopology.Domain domain = (EEZTopology.Domain)it.next();
				ivDomains.put(domain.ivName, new EEZAutomationDomain(domain.ivName, this, domain.ivPolicy));
			}
			for (Iterator it = topology.ivResources.values().iterator(); it.hasNext();) {
				EEZTopology.Resource res = (EEZTopology.Resource)it.next();
				EEZAutomationDomain domain = (EEZAutomationDomain)ivDomains.get(res.ivKey.getDomainName());
				ivResources.put(res.ivKey, new EEZAutomationResource(res, domain));
			}
		} catch (IOException e) {
			throw new RemoteException("Management server data cannot be read", e);
		}
		final String METHOD = "<init>";
		if (logger.isLoggable(EEZLevel.FINE)) {
			logger.fine(CLASS, METHOD, "read " + ivDomains.size() + " domains and " + ivResources.size() + " resources from " + ivSource);
		}
	}

	public EEZAutomationDomain[] getAllDomains() throws RemoteException {
		return (EEZAutomationDomain[])ivDomains.values().toArray(new EEZAutomationDomain[0]);
	}

	public EEZAutomationDomain findDomain(String name) throws RemoteException {
		return (EEZAutomationDomain)ivDomains.get(name);
	}

	/**
	 * A null credential (a domain without one) is not stored.
	 */
	public void addCredential(String domainName, EEZUserCredential credential) {
		if (credential != null) {
			ivCredentials.put(domainName, credential);
		}
	}

	public void disconnect() throws RemoteException, RemoveException {
		ivConnected = false;
	}

	/**
	 * The resources of the given keys, in key order. A key is resolved in its own domain, so keys
	 * of other domains than the one given are found as well; unknown keys are left out.
	 */
	public EEZAutomationResource[] getResources(EEZResourceKeyList keys, EEZAutomationDomain domain) throws RemoteException {
		if (!ivConnected) {
			throw new RemoteException("The connection to the management server was closed");
		}
		List result = new ArrayList();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			EEZAutomationResource res = getResourceFromCache((EEZResourceKey)it.next());
			if (res != null) {
				result.add(res);
			}
		}
		return (EEZAutomationResource[])result.toArray(new EEZAutomationResource[0]);
	}

	public EEZAutomationResource getResourceFromCache(EEZResourceKey key) {
		return (EEZAutomationResource)ivResources.get(key);
	}

	List getTopLevelResources(String domainName) {
		List result = new ArrayList();
		for (Iterator it = ivResources.values().iterator(); it.hasNext();) {
			EEZAutomationResource res = (EEZAutomationResource)it.next();
			if (res.getDomainName().equals(domainName) && res.isTopLevel()) {
				result.add(res);
			}
		}
		return result;
	}

	/**
	 * Reads the domain's policy from the topology file again.
	 */
	EEZPolicyInfo readPolicy(String domainName) throws IOException {
		EEZTopology.Domain domain = (EEZTopology.Domain)new EEZTopology(ivSource).ivDomains.get(domainName);
		return domain == null ? null : domain.ivPolicy;
	}
}
