package ilog.views.util;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the diagram library's product registration: records the application names and
 * checks nothing.
 */
public class IlvProductUtil {

	private static final CopyOnWriteArraySet cvApplications = new CopyOnWriteArraySet();

	public static void registerApplication(String name) {
		cvApplications.add(name);
	}
}
