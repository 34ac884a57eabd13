package com.ibm.eez.sdk;

import java.util.ArrayList;

/**
 * Stand-in for the product's list of resource keys.
 */
public class EEZResourceKeyList extends ArrayList {

	private static final long serialVersionUID = 1L;

	public EEZResourceKeyList() {
	}
}
