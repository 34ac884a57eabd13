package com.ibm.eez.sdk;

import java.util.ArrayList;

/**
 * Stand-in for the product's list of filter criteria; a resource must meet all of them.
 */
public class EEZFilterCriteriaList extends ArrayList {

	private static final long serialVersionUID = 1L;

	public EEZFilterCriteriaList(int capacity) {
		super(capacity);
	}
}
