package com.ibm.eez.sdk;

import java.util.ArrayList;

/**
 * Stand-in for the product's list of domains.
 */
public class EEZDomainList extends ArrayList {

	private static final long serialVersionUID = 1L;
}
