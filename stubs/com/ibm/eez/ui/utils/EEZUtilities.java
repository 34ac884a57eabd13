package com.ibm.eez.ui.utils;

import java.io.File;

/**
 * Stand-in for the product's UI utilities: the folder of the web application is the one that the
 * system property eez.war.path names, or else the working folder.
 */
public class EEZUtilities {

	public static final String WAR_PATH_PROPERTY = "eez.war.path";

	/**
	 * @return the folder, always ending with a separator
	 */
	public static String getFullPathToE2EWarFile(EEZUILogger logger) {
		String path = System.getProperty(WAR_PATH_PROPERTY, System.getProperty("user.dir"));
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
