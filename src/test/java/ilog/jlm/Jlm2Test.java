/*
 * Tests of Jlm2 that feed it license text, either as bytes behind a made-up file URL or from a
 * file or path. They check the status code, the header, which key lines parse, key lookup, and the
 * application names gathered from matching keys. They also check that a load asking for caching
 * returns the same object for the same URL and arguments.
 */
package ilog.jlm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/**
 * License files built by the tests themselves; every key in them is expired or malformed.
 */
public class Jlm2Test {

	/**
	 * A header line, then four key lines that the tests expect to parse, followed by four that do
	 * not: version "one", a dotted date, a line without KEY, and KEY with only a module name.
	 */
	static final String FILE = "LICENSE_FILE test site\n"
		+ "KEY Reporting 1.5 2008-12-31 \"Report   Studio\"\n"
		+ "KEY Reporting 2.0 2009-06-30 Report Studio\n"
		+ "KEY Reporting 1.0 2007-01-31 Batch Reports\n"
		+ "KEY Graphs 1.0 2008-12-31\n"
		+ "KEY Reporting one 2008-12-31\n"
		+ "KEY Reporting 1.0 31.12.2008\n"
		+ "Reporting 1.0 2008-12-31\n"
		+ "KEY Reporting\n";

	/**
	 * Passes the text as UTF-8 bytes, so the URL only names the source and no file test.lic is
	 * read.
	 */
	static Jlm2 load(String text) throws Exception {
		return Jlm2.load(new URL("file:test.lic"), text.getBytes("UTF-8"), false, 3, false);
	}

	@Test
	public void keysOfAFile() throws Exception {
		Jlm2 jlm = load(FILE);
		assertEquals(0, jlm.getStatus());
		// The header value "test site" is expected back with its space removed.
		assertEquals("testsite", jlm.getHeader());
		// the last four lines do not parse
		assertEquals(4, jlm.getKeys().size());
		// Key zero is the first key line, "Reporting 1.5" with the quoted application name.
		assertEquals(3, jlm.getKeyArray()[0].getLicenseType());
		assertEquals(1.5, jlm.getKeyArray()[0].getModuleVersion(), 0);
	}

	@Test
	public void fileWithoutHeaderHasNoKeys() throws Exception {
		// Cutting up to the first newline drops the LICENSE_FILE line, leaving key lines only; the
		// test expects status 2048 and no keys.
		Jlm2 jlm = load(FILE.substring(FILE.indexOf('\n') + 1));
		assertEquals(2048, jlm.getStatus());
		assertEquals(0, jlm.getKeys().size());
	}

	@Test
	public void expiredKeysAreNeverFound() throws Exception {
		Jlm2 jlm = load(FILE);
		assertNull(jlm.findKey(3, "Reporting", 1.0));
		assertNull(jlm.findKey(15, "Graphs", 1.0, null));
	}

	@Test
	public void applicationNamesOfMatchingKeysOnce() throws Exception {
		Jlm2 jlm = load(FILE);
		// With version 1.0, the three Reporting keys match. "Report   Studio" (the quoted name,
		// with its spaces collapsed) and Report Studio yield one name, kept in first-seen order.
		assertArrayEquals(new String[] { "Report Studio", "Batch Reports" }, jlm.getApplicationNames(3, "Reporting", 1.0));
		assertArrayEquals(new String[] { "Report Studio" }, jlm.getApplicationNames(15, "Reporting", 1.5));
		// No key matches type 4, which gives an empty array rather than null.
		assertArrayEquals(new String[0], jlm.getApplicationNames(4, "Reporting", 1.0));
		// the Graphs key names no application
		assertNull(jlm.getApplicationNames(3, "Graphs", 1.0));
	}

	@Test
	public void missingFileHasAStatus() throws Exception {
		Jlm2 jlm = Jlm2.load(new File("no-such-file.lic").toURI().toURL(), null, false, 3, false);
		assertNotEquals(0, jlm.getStatus());
		// The path-string overload is expected to report a failure through the status too, not by
		// throwing.
		assertNotEquals(0, Jlm2.load("no/such/license.lic", false, 3, false).getStatus());
	}

	@Test
	public void urlLoadsAreCached() throws Exception {
		File file = File.createTempFile("jlm", ".lic");
		Files.write(file.toPath(), FILE.getBytes("UTF-8"));
		URL url = file.toURI().toURL();
		// Null bytes make load read the URL itself; the last argument true asks for caching.
		Jlm2 first = Jlm2.load(url, null, false, 3, true);
		assertEquals(4, first.getKeys().size());
		assertSame(first, Jlm2.load(url, null, false, 3, true));
		// Changing only the int argument gives a different object, so it takes part in the cache
		// lookup.
		assertNotEquals(first, Jlm2.load(url, null, false, 4, true));
	}
}
