package com.ibm.websphere.security.auth;

import java.security.AccessController;

import javax.security.auth.Subject;

/**
 * Stand-in for the application server's security subject access: the Subject of the current
 * access control context, null when there is none.
 */
public class WSSubject {

	@SuppressWarnings("removal")
	public static Subject getCallerSubject() {
		return Subject.getSubject(AccessController.getContext());
	}
}
