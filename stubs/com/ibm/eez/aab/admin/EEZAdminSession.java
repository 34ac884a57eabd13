package com.ibm.eez.aab.admin;

/**
 * Stand-in for the product's admin session interface.
 */
public interface EEZAdminSession {

	String getDatabaseSchemaName();

	String getEEZConfigRoot();

	void remove();
}
