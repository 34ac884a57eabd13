package com.ibm.eez.helper;

import com.ibm.eez.aab.EEZStatefulSession;
import com.ibm.eez.aab.admin.EEZAdminSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the product's connection helper. It connects nowhere: its admin session takes the
 * configuration root from the system property eez.config.root and the database schema name from
 * the key eez.database.schema of &lt;config root&gt;/cfg/eez.automation.engine.properties.
 */
public class EEZConnectionHelper {

	public static final String CONFIG_ROOT_PROPERTY = "eez.config.root";

	public EEZConnectionHelper(String host, String port) {
	}

	public void setCellScopeNeeded(boolean b) {
	}

	public void setCurrLocale(String locale) {
	}

	public EEZAdminSession getAdminSession() {
		return new AdminSession(System.getProperty(CONFIG_ROOT_PROPERTY));
	}

	private static class AdminSession implements EEZAdminSession, EEZStatefulSession {

		private final String ivConfigRoot;
		private boolean ivRemoved = false;

		AdminSession(String configRoot) {
			ivConfigRoot = configRoot;
		}

		public void setLocaleName(String locale) {
		}

		/**
		 * null when the root is not set, or the file or the key is missing.
		 */
		public String getDatabaseSchemaName() {
			checkActive();
			if (ivConfigRoot == null) {
				return null;
			}
			Properties props = new Properties();
			try (InputStream in = new FileInputStream(new File(ivConfigRoot, "cfg/eez.automation.engine.properties"))) {
				props.load(in);
			} catch (IOException e) {
				return null;
			}
			return props.getProperty("eez.database.schema");
		}

		public String getEEZConfigRoot() {
			checkActive();
			return ivConfigRoot;
		}

		public void remove() {
			ivRemoved = true;
		}

		private void checkActive() {
			if (ivRemoved) {
				throw new IllegalStateException("The admin session was removed");
			}
		}
	}
}
