package com.ibm.eez.sdk;

/**
 * Stand-in for the product's SDK resource: its key, its type (typeResource, typeResourceGroup,
 * typeResourceReference) and class.
 */
public class EEZResource {

	private final EEZResourceKey ivKey;
	private final String ivResourceType;

	public EEZResource(EEZResourceKey key, String resourceType) {
		ivKey = key;
		ivResourceType = resourceType;
	}

	public EEZResourceKey resourceKey() {
		return ivKey;
	}

	public boolean isOfType(String type) {
		return ivResourceType.equals(type);
	}

	public String getResourceType() {
		return ivResourceType;
	}

	public String getResourceClass() {
		return ivKey.getResourceClass();
	}
}
