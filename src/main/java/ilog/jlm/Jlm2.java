/*
 * Loads a license key file once into a header value and a list of keys, recording a status code
 * instead of throwing on failure. The static load methods decide whether an instance comes from a
 * shared cache keyed by URL and type or is parsed fresh. The lookup methods then filter the loaded
 * keys by module name, minimum version, license type and application name.
 */
package ilog.jlm;

import ilog.views.util.IlvClassLoaderUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

final public class Jlm2 implements JlmParameters {

	/**
	 * Zero after a successful parse; each failure path leaves its own non-zero code.
	 */
	private int status;
	private String name = null;
	private ArrayList<JlmKey> keys = null;
	private URL url = null;
	private String header = null;
	/**
	 * Shared by all threads and guarded by synchronizing on the map itself in load; the code shown
	 * never removes entries.
	 */
	private static final HashMap<CacheKey,Jlm2> cache = new HashMap<CacheKey,Jlm2>();

	/**
	 * Copies status, name, URL and header but starts with an empty key list, so keys added to the
	 * copy do not touch this instance.
	 */
	public Jlm2 getEmptyCopy() {
		return new Jlm2(this);
	}

	private Jlm2(Jlm2 other) {
		status = other.status;
		name = other.name;
		keys = new ArrayList<JlmKey>();
		url = other.url;
		header = other.header;
	}

	private Jlm2(URL fileUrl, byte content[], boolean readerOption, int type) {
		status = 0;
		keys = new ArrayList<JlmKey>();
		name = null;
		if (fileUrl == null) {
			status = 8192;
			return;
		}
		name = fileUrl.toString();
		url = fileUrl;
		try {
			JlmFileReader reader = content != null ? new JlmFileReader(fileUrl, content, readerOption) : new JlmFileReader(fileUrl,
					false, readerOption);
			try {
				if (!reader.isOpen()) {
					status = 0x400000;
					return;
				}
				header = null;
				// The first line holds the header keyword followed by its value
				String line = reader.readLine();
				if (line != null) {
					String tokens[] = JlmKey.tokenize(line);
					if (tokens.length != 0
							&& JlmKey
									.matchesKeyword(tokens[0], JlmKey.HEADER_KEYWORD)
							&& tokens.length != 1) {
						String value = "";
						for (int j = 1; j < tokens.length; j++) {
							// Tokens are joined with no separator, so a header line with the
							// tokens keyword, a and b yields the header ab.
							value += tokens[j];
						}

						header = value;
					}
				}
				if (header == null) {
					status = 2048;
					return;
				}
				// Every following line describes a key; keys with a non-zero status are skipped
				String keyLine;
				while ((keyLine = reader.readLine()) != null) {
					JlmKey jlmkey = new JlmKey(this, keyLine, type);
					if (jlmkey.getStatus() != 0)
						continue;
					keys.add(jlmkey);
				}
				// Status is cleared only after every key line is read; an IOException part-way
				// goes to the catch below, which sets a non-zero code while the keys read so far
				// stay in the list.
				status = 0;
			} finally {
				reader.close();
			}
			return;

		} catch (IOException e) {
			status = 0x400000;
		}
		return;
	}

	public void add(JlmKey key) {
		keys.add(key);
	}

	final int getStatus() {
		return status;
	}

	final String getName() {
		if (name == null) {
			name = new String(JLM_FILE);
		}
		return name;
	}

	final void setHeader(String value) {
		header = value;
	}

	final String getHeader() {
		return header;
	}

	final URL getUrl() {
		return url;
	}

	static final int getDefaultCapacity() {
		return 200;
	}

	static final int getDefaultTimeout() {
		return 60;
	}

	static final int getDefaultVersion() {
		return 1;
	}

	final JlmKey findKey(int licenseType, String moduleName, double minVersion) {
		return findKey(licenseType, moduleName, minVersion, null);
	}

	public final Collection<JlmKey> getKeys() {
		return keys;
	}

	final JlmKey[] getKeyArray() {
		return (JlmKey[]) keys.toArray(new JlmKey[0]);
	}

	// A license type of 15 matches every key type except 4
	final JlmKey findKey(int licenseType, String moduleName, double minVersion, String applicationName) {
		Iterator<JlmKey> it = getKeys().iterator();
		while (it.hasNext()) {
			JlmKey jlmkey = (JlmKey) it.next();
			int keyLicenseType = jlmkey.getLicenseType();
			// Returns the first passing key in file order; moduleName must not be null since
			// compareTo is called on it, and a null application name on either side counts as a
			// match.
			if (jlmkey.isValid() && moduleName.compareTo(jlmkey.getModuleName()) == 0
					&& jlmkey.getModuleVersion() >= minVersion
					&& (licenseType == 15 && keyLicenseType != 4 || licenseType == keyLicenseType)
					&& (applicationName == null || jlmkey.getApplicationName() == null || jlmkey
							.getApplicationName().compareTo(applicationName) == 0)) {
				return jlmkey;
			}
		}
		return null;
	}

	// Returns null as soon as a matching key has no application name
	final String[] getApplicationNames(int licenseType, String moduleName, double minVersion) {
		ArrayList names = new ArrayList();
		int count = keys.size();
		for (int j = 0; j < count; j++) {
			JlmKey jlmkey = keys.get(j);
			// Unlike findKey, this filter does not check isValid and lets type 15 match keys of
			// every type, type 4 included.
			if (moduleName.compareTo(jlmkey.getModuleName()) != 0
					|| jlmkey.getModuleVersion() < minVersion
					|| licenseType != 15 && licenseType != jlmkey.getLicenseType()) {
				continue;
			}
			String applicationName = jlmkey.getApplicationName();
			if (applicationName == null) {
				return null;
			}
			int l;
			// The linear search keeps names unique while preserving the order of first appearance.
			for (l = 0; l < names.size(); l++) {
				if (applicationName.compareTo((String) names.get(l)) == 0) {
					break;
				}
			}
			if (l >= names.size()) {
				names.add(applicationName);
			}
		}
		return (String[]) names.toArray(new String[0]);
	}

	final boolean matches(JlmKey key) {
		return false;
	}

	static Jlm2 load(URL fileUrl, byte content[], boolean readerOption, int type, boolean useCache) {
		Jlm2 jlm2 = null;
		// Only URL loads with caching requested use the cache; explicit content always gets a
		// fresh instance. readerOption is not part of the cache key, so a cached instance keeps
		// the option it was first read with.
		if ((fileUrl != null) && (content == null) && useCache) {
			CacheKey cacheKey = new CacheKey(fileUrl, type);
			synchronized (cache) {
				jlm2 = (Jlm2) cache.get(cacheKey);
				if (jlm2 == null) {
					jlm2 = new Jlm2(fileUrl, null, readerOption, type);
					cache.put(cacheKey, jlm2);
				}
			}
		} else {
			jlm2 = new Jlm2(fileUrl, content, readerOption, type);
		}
		return jlm2;
	}

	static Jlm2 load(String fileName, boolean readerOption, int type, boolean useCache) {
		Jlm2 jlm2 = load(resolveUrl(fileName), null, readerOption, type, useCache);
		// When the path did not resolve, the constructor leaves name null, so the requested file
		// name is recorded instead.
		if (jlm2.name == null)
			jlm2.name = fileName;
		return jlm2;
	}

	static Jlm2 createDefault() {
		return load(new String(JLM_FILE), false, 0, false);
	}

	static URL resolveUrl(String path) {
		try {
			return IlvClassLoaderUtil.getResource(Jlm2.class, path);
		} catch (NoClassDefFoundError e) {
			// Without the utility class on the classpath, the path is looked up from the classpath
			// root through this class's own resource lookup.
			return Jlm2.class.getResource("/" + path);
		}
	}

	private static final class CacheKey {

		public boolean equals(Object other) {
			if (other instanceof CacheKey) {
				CacheKey key = (CacheKey) other;
				return url.equals(key.url) && type == key.type;
			} else {
				return false;
			}
		}

		public int hashCode() {
			return url.hashCode() + 77 * type;
		}

		CacheKey(URL url, int type) {
			this.url = url;
			this.type = type;
		}

		private URL url;
		private int type;
	}

}
