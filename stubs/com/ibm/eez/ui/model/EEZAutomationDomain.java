package com.ibm.eez.ui.model;

import com.ibm.eez.sdk.EEZPolicyInfo;

import java.io.IOException;

/**
 * Stand-in for the product's automation domain as the management server shows it: its name, its
 * policy and its top-level resources.
 */
public class EEZAutomationDomain {

	private final String ivDomainName;
	private final EEZMgmtServer ivMgmtServer;
	private EEZPolicyInfo ivPolicyInfo;

	EEZAutomationDomain(String domainName, EEZMgmtServer mgmtServer, EEZPolicyInfo policyInfo) {
		ivDomainName = domainName;
		ivMgmtServer = mgmtServer;
		ivPolicyInfo = policyInfo;
	}

	public String getDomainName() {
		return ivDomainName;
	}

	public EEZAutomationResource[] getTopLevelResources() {
		return (EEZAutomationResource[])ivMgmtServer.getTopLevelResources(ivDomainName).toArray(new EEZAutomationResource[0]);
	}

	/**
	 * Reads the policy again; a topology that cannot be read keeps the one known.
	 */
	public void refresh() {
		try {
			ivPolicyInfo = ivMgmtServer.readPolicy(ivDomainName);
		} catch (IOException e) {
			// keeps the policy read before
		}
	}

	public EEZPolicyInfo getPolicyInfo() {
		return ivPolicyInfo;
	}

	public EEZMgmtServer getMgmtServer() {
		return ivMgmtServer;
	}
}
