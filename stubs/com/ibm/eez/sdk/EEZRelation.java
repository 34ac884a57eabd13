package com.ibm.eez.sdk;

/**
 * Stand-in for the product's relation between two resources, such as StartAfter.
 */
public class EEZRelation {

	private final EEZKey ivSourceKey;
	private final EEZKey ivTargetKey;
	private final String ivRelationName;

	public EEZRelation(EEZKey sourceKey, EEZKey targetKey, String relationName) {
		ivSourceKey = sourceKey;
		ivTargetKey = targetKey;
		ivRelationName = relationName;
	}

	public EEZKey getTargetKey() {
		return ivTargetKey;
	}

	public EEZKey getSourceKey() {
		return ivSourceKey;
	}

	public String getRelationName() {
		return ivRelationName;
	}
}
