package com.ibm.eez.ui.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the product's UI mode: the key "mode" of eezui.properties in the folder that the
 * system property CONFIG_HOME names; "normal" when the file or the key is missing.
 */
public class EEZUIMode {

	public static String getUIMode() {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(new File(System.getProperty("CONFIG_HOME"), "eezui.properties"))) {
			props.load(in);
		} catch (IOException e) {
			return "normal";
		}
		return props.getProperty("mode", "normal").trim();
	}
}
