package com.ibm.eez.ui.model;

import com.ibm.eez.sdk.EEZDomain;
import com.ibm.eez.sdk.EEZDomainList;
import com.ibm.eez.sdk.EEZFilterCriteria;
import com.ibm.eez.sdk.EEZFilterCriteriaList;
import com.ibm.eez.sdk.EEZResource;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.sdk.EEZResourceList;
import com.ibm.eez.ui.utils.EEZUILogger;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Stand-in for the product's demo backend: serves the domains and resources of the demo topology
 * file shipped beside it ("friendly" names friendly.topology).
 */
public class EEZDemoBackend {

	private final EEZTopology ivTopology;

	public EEZDemoBackend(String name, EEZUILogger logger) {
		try {
			ivTopology = new EEZTopology(EEZDemoBackend.class.getResource(name + ".topology"));
		} catch (IOException e) {
			throw new IllegalStateException("Demo topology " + name + " cannot be read", e);
		}
	}

	/**
	 * Resources of the domain that meet every criterion; filterResourceType and
	 * filterResourceClass take "=" and a list of accepted values.
	 */
	public EEZResourceList findResources(String domain, EEZFilterCriteriaList criteria) throws RemoteException {
		EEZResourceList result = new EEZResourceList();
		for (Iterator it = ivTopology.ivResources.values().iterator(); it.hasNext();) {
			EEZTopology.Resource res = (EEZTopology.Resource)it.next();
			boolean matches = res.ivKey.getDomainName().equals(domain);
			for (Iterator crit = criteria.iterator(); matches && crit.hasNext();) {
				EEZFilterCriteria criterion = (EEZFilterCriteria)crit.next();
				String value = criterion.getName().equals("filterResourceType") ? res.ivType : res.ivKey.getResourceClass();
				matches = Arrays.asList(criterion.getValues()).contains(value);
			}
			if (matches) {
				result.add(new EEZResource(res.ivKey, res.ivType));
			}
		}
		return result;
	}

	/**
	 * The resources of the keys that the topology holds, in key order; unknown keys are left out.
	 */
	public EEZResourceList getResources(EEZResourceKeyList keys) throws RemoteException {
		EEZResourceList result = new EEZResourceList();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			EEZTopology.Resource res = (EEZTopology.Resource)ivTopology.ivResources.get(it.next());
			if (res != null) {
				result.add(new EEZResource(res.ivKey, res.ivType));
			}
		}
		return result;
	}

	public EEZDomainList findTopLevelDomains() throws RemoteException {
		return findSubDomains("");
	}

	public EEZDomainList findSubDomains(String domain) throws RemoteException {
		EEZDomainList result = new EEZDomainList();
		for (Iterator it = ivTopology.ivDomains.values().iterator(); it.hasNext();) {
			EEZTopology.Domain dom = (EEZTopology.Domain)it.next();
			if (dom.ivParent.equals(domain)) {
				result.add(new EEZDomain(dom.ivName));
			}
		}
		return result;
	}
}
