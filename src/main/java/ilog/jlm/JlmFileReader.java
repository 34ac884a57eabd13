package ilog.jlm;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads a license file line by line, from its URL or from bytes already read from it. When
 * skipComments is set, blank lines and lines starting with '#' are passed over.
 */
public class JlmFileReader {

	private BufferedReader ivReader;
	private final boolean ivSkipComments;

	public JlmFileReader(URL url, byte[] content, boolean skipComments) {
		ivSkipComments = skipComments;
		ivReader = reader(new ByteArrayInputStream(content));
	}

	/**
	 * A file that cannot be opened leaves the reader closed (see isOpen), or throws when
	 * mustExist is set.
	 */
	public JlmFileReader(URL url, boolean mustExist, boolean skipComments) throws IOException {
		ivSkipComments = skipComments;
		try {
			ivReader = reader(url.openStream());
		} catch (FileNotFoundException e) {
			if (mustExist) {
				throw e;
			}
		}
	}

	private static BufferedReader reader(InputStream in) {
		return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	public boolean isOpen() {
		return ivReader != null;
	}

	/**
	 * @return the next line, or null at the end
	 */
	public String readLine() throws IOException {
		String line = ivReader.readLine();
		while (ivSkipComments && line != null && (line.trim().length() == 0 || line.trim().startsWith("#"))) {
			line = ivReader.readLine();
		}
		return line;
	}

	public void close() {
		if (ivReader != null) {
			try {
				ivReader.close();
			} catch (IOException e) {
				// nothing left to read
			}
			ivReader = null;
		}
	}
}
