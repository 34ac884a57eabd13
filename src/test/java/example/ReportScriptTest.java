package example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The example in demo mode, with the settings that ship for it, writes both graph images.
 */
public class ReportScriptTest {

	@Test
	public void demoRunWritesTheGraphImages() throws Exception {
		System.clearProperty("eez.war.path");
		new File("startup-graph.jpg").delete();
		new File("shutdown-graph.jpg").delete();
		ReportScript.main(new String[] { "2008-01-30T00:00", "2008-01-31T00:00", "FriendlyE2E", "3" });
		assertTrue(System.getProperty("CONFIG_HOME").endsWith("example/war/WEB-INF/config/"));
		assertNotNull(ImageIO.read(new File("startup-graph.jpg")));
		assertNotNull(ImageIO.read(new File("shutdown-graph.jpg")));
	}
}
