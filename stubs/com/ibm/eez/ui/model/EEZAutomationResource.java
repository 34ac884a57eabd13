package com.ibm.eez.ui.model;

import com.ibm.eez.sdk.EEZRelationList;
import com.ibm.eez.sdk.EEZResource;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the product's automation resource as the management server shows it. Its children
 * are the members of a group, or the referenced resource of a reference when the server knows it.
 * Startup relations are those it is the source of, shutdown relations those it is the target of.
 */
public class EEZAutomationResource extends EEZResource {

	private final EEZTopology.Resource ivData;
	private final EEZAutomationDomain ivDomain;

	EEZAutomationResource(EEZTopology.Resource data, EEZAutomationDomain domain) {
		super(data.ivKey, data.ivType);
		ivData = data;
		ivDomain = domain;
	}

	public Object getDisplayString() {
		return ivData.ivDisplayString;
	}

	public EEZAutomationDomain getDomain() {
		return ivDomain;
	}

	public EEZRelationList getStartupRelations() {
		EEZRelationList list = new EEZRelationList();
		list.addAll(ivData.ivStartupRelations);
		return list;
	}

	public EEZRelationList getShutdownRelations() {
		EEZRelationList list = new EEZRelationList();
		list.addAll(ivData.ivShutdownRelations);
		return list;
	}

	public EEZAutomationResource[] getChildren() throws EEZApplicationException {
		List keys = new ArrayList(ivData.ivMembers);
		if (ivData.ivReferencedKey != null) {
			keys.add(ivData.ivReferencedKey);
		}
		List children = new ArrayList();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			EEZAutomationResource child = ivDomain.getMgmtServer().getResourceFromCache((EEZResourceKey)it.next());
			if (child != null) {
				children.add(child);
			}
		}
		return (EEZAutomationResource[])children.toArray(new EEZAutomationResource[0]);
	}

	public EEZResourceKey getReferencedResourceKey() {
		return ivData.ivReferencedKey;
	}

	public String getGroupClass() {
		return ivData.ivGroupClass;
	}

	public String getBaseImageSrc() {
		return ivData.ivImage;
	}

	public String getDomainName() {
		return resourceKey().getDomainName();
	}

	public String getNodeName() {
		return resourceKey().getNodeName();
	}

	public String getResourceName() {
		return resourceKey().getResourceName();
	}

	boolean isTopLevel() {
		return ivData.ivTopLevel;
	}
}
