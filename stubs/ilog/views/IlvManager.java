/*
 * Keeps diagram objects in a list and draws them directly: links first, then nodes, so node boxes
 * cover link ends; node bounds come from the diagrammer's layout.
 */
package ilog.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the diagram library's manager, a plain renderer: it holds the nodes and links of a
 * diagram and draws them. A node is a rounded box with its "name" text, filled grey when its
 * "isRoot" is "true", with a mark for its "state" (information, warning, warningInfo). A link is a
 * line with an arrow head, blue for "type" group and magenta for relationship, labelled with its
 * "name".
 */
public class IlvManager {

	public static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
	private static final int MARGIN = 10;

	/** A node or a link of the diagram, with its properties. */
	public static class Graphic {
		public final Map ivProperties = new HashMap();
		public final Graphic ivFrom;
		public final Graphic ivTo;
		/** Set by the layout for nodes. */
		public IlvRect ivBounds;

		private final boolean ivLink;

		public Graphic(boolean link, Graphic from, Graphic to) {
			ivLink = link;
			ivFrom = from;
			ivTo = to;
		}

		public boolean isLink() {
			return ivLink;
		}

		public String property(String name) {
			Object value = ivProperties.get(name);
			return value == null ? "" : value.toString();
		}
	}

	private final List ivObjects = new ArrayList();

	public void addObject(Graphic object) {
		ivObjects.add(object);
	}

	public List getObjects() {
		return ivObjects;
	}

	/**
	 * The box starts at the origin, adds a margin and is empty while no node is placed; the
	 * library's box encloses only the objects themselves.
	 */
	IlvRect computeBBox() {
		float maxX = 0;
		float maxY = 0;
		for (Iterator it = ivObjects.iterator(); it.hasNext();) {
			Graphic g = (Graphic)it.next();
			if (g.ivBounds != null) {
				maxX = Math.max(maxX, g.ivBounds.x + g.ivBounds.width);
				maxY = Math.max(maxY, g.ivBounds.y + g.ivBounds.height);
			}
		}
		return maxX == 0 ? new IlvRect(0, 0, 0, 0) : new IlvRect(0, 0, maxX + MARGIN, maxY + MARGIN);
	}

	/**
	 * The view, transformer and flag are ignored, so drawing is unscaled; the library's print
	 * draws through the given transformer.
	 */
	public void print(Graphics graphics, IlvRect rect, IlvManagerView view, IlvTransformer transformer, boolean b) {
		Graphics2D g = (Graphics2D)graphics;
		AffineTransform saved = g.getTransform();
		g.translate(-rect.x, -rect.y);
		g.setFont(FONT);
		FontMetrics fm = g.getFontMetrics();
		for (Iterator it = ivObjects.iterator(); it.hasNext();) {
			Graphic link = (Graphic)it.next();
			if (link.isLink() && link.ivFrom != null && link.ivTo != null && link.ivFrom.ivBounds != null && link.ivTo.ivBounds != null) {
				drawLink(g, fm, link);
			}
		}
		for (Iterator it = ivObjects.iterator(); it.hasNext();) {
			Graphic node = (Graphic)it.next();
			if (!node.isLink() && node.ivBounds != null) {
				drawNode(g, fm, node);
			}
		}
		g.setTransform(saved);
	}

	private void drawNode(Graphics2D g, FontMetrics fm, Graphic node) {
		IlvRect r = node.ivBounds;
		int x = (int)r.x, y = (int)r.y, w = (int)r.width, h = (int)r.height;
		g.setColor("true".equals(node.property("isRoot")) ? new Color(200, 200, 200) : new Color(173, 216, 230));
		g.fillRoundRect(x, y, w, h, 12, 12);
		g.setColor(Color.DARK_GRAY);
		g.setStroke(new BasicStroke(1));
		g.drawRoundRect(x, y, w, h, 12, 12);
		g.setColor(Color.BLACK);
		String[] lines = node.property("name").split("\n");
		int lineY = y + 5 + fm.getAscent();
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x + (w - fm.stringWidth(lines[i])) / 2, lineY);
			lineY += fm.getHeight();
		}
		String state = node.property("state");
		if (state.equals("warning") || state.equals("warningInfo")) {
			g.setColor(Color.ORANGE);
			g.fillPolygon(new Polygon(new int[] { x + 2, x + 8, x + 14 }, new int[] { y + 14, y + 2, y + 14 }, 3));
			g.setColor(Color.BLACK);
			g.drawString("!", x + 7, y + 13);
		}
		if (state.equals("information") || state.equals("warningInfo")) {
			g.setColor(Color.BLUE);
			g.fillOval(x + w - 14, y + 2, 12, 12);
			g.setColor(Color.WHITE);
			g.drawString("i", x + w - 9, y + 12);
		}
	}

	private void drawLink(Graphics2D g, FontMetrics fm, Graphic link) {
		IlvRect a = link.ivFrom.ivBounds;
		IlvRect b = link.ivTo.ivBounds;
		float x1 = a.x + a.width / 2, x2 = b.x + b.width / 2;
		float y1 = a.y + a.height / 2, y2 = b.y + b.height / 2;
		if (b.y > a.y + a.height) {
			y1 = a.y + a.height;
			y2 = b.y;
		} else if (a.y > b.y + b.height) {
			y1 = a.y;
			y2 = b.y + b.height;
		}
		String type = link.property("type");
		g.setColor(type.equals("group") ? Color.BLUE : type.equals("relationship") ? Color.MAGENTA : Color.BLACK);
		g.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
		double angle = Math.atan2(y2 - y1, x2 - x1);
		Polygon head = new Polygon();
		head.addPoint((int)x2, (int)y2);
		head.addPoint((int)(x2 - 8 * Math.cos(angle - 0.4)), (int)(y2 - 8 * Math.sin(angle - 0.4)));
		head.addPoint((int)(x2 - 8 * Math.cos(angle + 0.4)), (int)(y2 - 8 * Math.sin(angle + 0.4)));
		g.fillPolygon(head);
		String name = link.property("name");
		if (name.length() > 0) {
			g.setColor(Color.BLACK);
			g.drawString(name, (x1 + x2) / 2 - fm.stringWidth(name) / 2f, (y1 + y2) / 2);
		}
	}
}
