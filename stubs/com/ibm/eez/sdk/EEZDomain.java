package com.ibm.eez.sdk;

/**
 * Stand-in for the product's SDK domain: a domain name.
 */
public class EEZDomain {

	private final String ivDomainName;

	public EEZDomain(String domainName) {
		ivDomainName = domainName;
	}

	public String getDomainName() {
		return ivDomainName;
	}
}
