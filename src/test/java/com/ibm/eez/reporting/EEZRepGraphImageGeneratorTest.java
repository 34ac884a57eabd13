/*
 * Builds the demo shop's startup graph from a management server plus a reporting reader over the
 * demo backend, renders it with EEZRepGraphImageGenerator and decodes the bytes with ImageIO. The
 * decoded size must match what the generator reports. Pixel colours are then sampled where the
 * root box and a member box should be drawn, and a depth limit of 1 must give a smaller image than
 * depth 0.
 */
package com.ibm.eez.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.ui.model.EEZAutomationResource;
import com.ibm.eez.ui.model.EEZDemoBackend;
import com.ibm.eez.ui.model.EEZMgmtServer;
import com.ibm.eez.ui.utils.EEZUILogger;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The JPEG image of the demo shop's startup graph.
 */
public class EEZRepGraphImageGeneratorTest {

	/**
	 * The shop resource is the first element of what the server returns for the single key, and
	 * the graph covers the whole day used by DemoReportsTest.
	 */
	private EEZReportingResourceGraph shopGraph() throws Exception {
		EEZMgmtServer server = new EEZMgmtServer("friendly", "2809", new Hashtable(), "0", Locale.US, new EEZUILogger("test"), null, "user", null, true);
		EEZResourceKeyList keys = new EEZResourceKeyList();
		keys.add(new EEZResourceKey("FriendlyE2E", "", "Friendly Computer Shop", "ResourceGroup"));
		EEZAutomationResource shop = server.getResources(keys, null)[0];
		return new EEZReportingResourceGraph(shop, DemoReportsTest.at(0), DemoReportsTest.at(24), EEZReportingResourceGraph.TYPE_STARTUP_GRAPH,
			new EEZFriendlyReportingDataReader(new EEZDemoBackend("friendly", new EEZUILogger("test"))));
	}

	/** The decoded image, which must have the size the generator reports. */
	private static BufferedImage image(EEZRepGraphImageGenerator generator, EEZReportingResourceGraph graph, int depth) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(generator.generateImage(graph, depth)));
		assertEquals(generator.getImageWidth(), image.getWidth());
		assertEquals(generator.getImageHeight(), image.getHeight());
		return image;
	}

	/** Light blue (member) or grey (root) box fill at the pixel. */
	private static boolean boxFill(BufferedImage image, int x, int y, int r, int g, int b) {
		int rgb = image.getRGB(x, y);
		// Shifts pull out the red, green and blue channels, and each must lie within 11 of the
		// expected value, because compression shifts the colours slightly.
		return Math.abs(((rgb >> 16) & 255) - r) < 12 && Math.abs(((rgb >> 8) & 255) - g) < 12 && Math.abs((rgb & 255) - b) < 12;
	}

	@Test
	public void imageShowsTheGraph() throws Exception {
		EEZReportingResourceGraph graph = shopGraph();
		BufferedImage image = image(new EEZRepGraphImageGenerator(Locale.US), graph, 0);
		// the root's grey box is at the top, in the middle
		assertTrue(boxFill(image, image.getWidth() / 2 - 40, 14, 200, 200, 200));
		// Counts the rows of pixel column 15 that carry the light blue member fill; more than 10
		// such rows means a box is drawn at the left edge.
		int blue = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			if (boxFill(image, 15, y, 173, 216, 230)) {
				blue++;
			}
		}
		assertTrue("a member box at the left", blue > 10);
	}

	@Test
	public void depthLimitShowsFewerLevels() throws Exception {
		EEZReportingResourceGraph graph = shopGraph();
		BufferedImage all = image(new EEZRepGraphImageGenerator(Locale.US), graph, 0);
		BufferedImage one = image(new EEZRepGraphImageGenerator(Locale.US), graph, 1);
		// Both dimensions must shrink strictly when depth 1 cuts the lower levels.
		assertTrue(one.getHeight() < all.getHeight());
		assertTrue(one.getWidth() < all.getWidth());
	}
}
