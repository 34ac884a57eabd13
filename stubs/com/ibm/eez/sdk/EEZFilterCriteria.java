package com.ibm.eez.sdk;

/**
 * Stand-in for the product's filter criterion: an attribute name, an operator and the values it
 * is compared with.
 */
public class EEZFilterCriteria {

	private final String ivName;
	private final String ivOperator;
	private final String[] ivValues;

	public EEZFilterCriteria(String name, String operator, String[] values) {
		ivName = name;
		ivOperator = operator;
		ivValues = values;
	}

	public String getName() {
		return ivName;
	}

	public String getOperator() {
		return ivOperator;
	}

	public String[] getValues() {
		return ivValues;
	}
}
