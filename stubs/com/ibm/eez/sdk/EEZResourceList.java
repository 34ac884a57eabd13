package com.ibm.eez.sdk;

import java.util.ArrayList;

/**
 * Stand-in for the product's list of resources.
 */
public class EEZResourceList extends ArrayList {

	private static final long serialVersionUID = 1L;
}
