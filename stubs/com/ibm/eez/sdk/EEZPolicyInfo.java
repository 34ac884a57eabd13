/*
 * Holds five policy strings set at construction; four of its getters return them typed as Object.
 */
package com.ibm.eez.sdk;

/**
 * Stand-in for the product's policy information of a domain.
 */
public class EEZPolicyInfo {

	private final String ivPolicyName;
	private final String ivActivationTime;
	private final String ivDescription;
	private final String ivFilename;
	private final String ivPolicyToken;

	public EEZPolicyInfo(String policyName, String activationTime, String description, String filename, String policyToken) {
		ivPolicyName = policyName;
		ivActivationTime = activationTime;
		ivDescription = description;
		ivFilename = filename;
		ivPolicyToken = policyToken;
	}

	public String getPolicyName() {
		return ivPolicyName;
	}

	public Object getPolicyActivationTime() {
		return ivActivationTime;
	}

	public Object getPolicyDescription() {
		return ivDescription;
	}

	public Object getFilename() {
		return ivFilename;
	}

	public Object getPolicyToken() {
		return ivPolicyToken;
	}

	public String toString() {
		return ivPolicyName + " (" + ivFilename + ", activated " + ivActivationTime + ")";
	}
}
