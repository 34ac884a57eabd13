/*
 * Holds one relationship between two resource keys: a parent, a child, and the relation's name,
 * type and direction as plain strings. All fields are private, set once by the constructor and
 * only read through getters, so a link does not change after it is created.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.sdk.EEZResourceKey;

public class EEZReportingGraphLink {

	public static final String cvCopyright =
          "\n" + //$NON-NLS-1$
          "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
          "5724-M00, 5724-S92, 5698-B07\n" + //$NON-NLS-1$
          "\u00A9 Copyright Example Vendor 2005, 2008. All Rights Reserved\n" + //$NON-NLS-1$
          "US Government Users Restricted Rights - Use, duplication, or disclosure\n" + //$NON-NLS-1$
          "restricted by GSA ADP Schedule Contract with Example Vendor.\n"; //$NON-NLS-1$

	private EEZResourceKey ivParent;
	private EEZResourceKey ivChild;
	private String ivRelationName;
	private String ivRelationType;
	private String ivRelationDirection;

	public EEZReportingGraphLink(
			EEZResourceKey parent,
			EEZResourceKey child,
			String name,
			String type,
			String direction)
	{
		this.ivParent = parent;
		this.ivChild = child;
		this.ivRelationName = name;
		this.ivRelationType = type;
		this.ivRelationDirection = direction;
	}

	public EEZResourceKey getChild() {
		return ivChild;
	}

	public EEZResourceKey getParent() {
		return ivParent;
	}

	public String getRelationDirection() {
		return ivRelationDirection;
	}

	public String getRelationName() {
		return ivRelationName;
	}

	public String getRelationType() {
		return ivRelationType;
	}

	/**
	 * Prints the child's name/class/node, the relation name, a comma, the type, then the parent's
	 * name/class/node. The direction is left out, and a null child or parent throws
	 * NullPointerException.
	 */
	public String toString() {
		return getChild().getResourceName() + "/" + //$NON-NLS-1$
			getChild().getResourceClass() + "/" + //$NON-NLS-1$
			getChild().getNodeName() + " " + //$NON-NLS-1$
			getRelationName() + ", " + //$NON-NLS-1$
			getRelationType() + " " + //$NON-NLS-1$
			getParent().getResourceName() + "/" + //$NON-NLS-1$
			getParent().getResourceClass() + "/" + //$NON-NLS-1$
			getParent().getNodeName();
	}

}
