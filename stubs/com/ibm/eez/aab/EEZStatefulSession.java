package com.ibm.eez.aab;

/**
 * Stand-in for the product's stateful session interface.
 */
public interface EEZStatefulSession {

	void setLocaleName(String locale);
}
