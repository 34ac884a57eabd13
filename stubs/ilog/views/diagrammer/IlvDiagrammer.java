package ilog.views.diagrammer;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the diagram library's diagrammer, a plain renderer: it keeps the nodes, links and
 * properties it is given, and layoutAllNodes places the nodes top-down by their distance from the
 * root node (whose "isRoot" is "true") along the links, each level centred. Nodes that no link
 * reaches form a last level. The style sheet is accepted and not interpreted; links are drawn
 * straight, so link and label layout have nothing to do.
 */
public class IlvDiagrammer {

	private static final int H_GAP = 22;
	private static final int V_GAP = 40;
	private static final int MARGIN = 10;

	/** The engine of the diagrammer; its reference view shows the manager. */
	public class Engine {
		public Object getReferenceView() {
			return ivView;
		}
	}

	private final IlvManager ivManager = new IlvManager();
	private final IlvManagerView ivView = new IlvManagerView(ivManager);
	private final Engine ivEngine = new Engine();

	public void setObjectProperty(Object object, String property, Object value) {
		if (object != null) {
			((IlvManager.Graphic)object).ivProperties.put(property, value);
		}
	}

	public void setStyleSheet(URL url) {
	}

	public void layoutAllNodes() {
		List nodes = new ArrayList();
		IlvManager.Graphic root = null;
		for (Iterator it = ivManager.getObjects().iterator(); it.hasNext();) {
			IlvManager.Graphic g = (IlvManager.Graphic)it.next();
			if (!g.isLink()) {
				nodes.add(g);
				if (root == null || "true".equals(g.property("isRoot")) && !"true".equals(root.property("isRoot"))) {
					root = g;
				}
			}
		}
		List levels = new ArrayList();
		List placed = new ArrayList();
		List level = new ArrayList();
		if (root != null) {
			level.add(root);
			placed.add(root);
		}
		while (!level.isEmpty()) {
			levels.add(level);
			List next = new ArrayList();
			for (Iterator it = ivManager.getObjects().iterator(); it.hasNext();) {
				IlvManager.Graphic link = (IlvManager.Graphic)it.next();
				if (link.isLink() && link.ivFrom != null && link.ivTo != null) {
					addNeighbour(level, link.ivFrom, link.ivTo, next, placed);
					addNeighbour(level, link.ivTo, link.ivFrom, next, placed);
				}
			}
			level = next;
		}
		nodes.removeAll(placed);
		if (!nodes.isEmpty()) {
			levels.add(nodes);
		}
		place(levels);
	}

	private static void addNeighbour(List level, IlvManager.Graphic end, IlvManager.Graphic other, List next, List placed) {
		if (level.contains(end) && !placed.contains(other)) {
			next.add(other);
			placed.add(other);
		}
	}

	private void place(List levels) {
		FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(IlvManager.FONT);
		float maxWidth = 0;
		float[] widths = new float[levels.size()];
		for (int i = 0; i < levels.size(); i++) {
			for (Iterator it = ((List)levels.get(i)).iterator(); it.hasNext();) {
				IlvManager.Graphic node = (IlvManager.Graphic)it.next();
				String[] lines = node.property("name").split("\n");
				int w = 90;
				for (int l = 0; l < lines.length; l++) {
					w = Math.max(w, fm.stringWidth(lines[l]) + 24);
				}
				node.ivBounds = new IlvRect(0, 0, w, Math.max(30, lines.length * fm.getHeight() + 10));
				widths[i] += w + (widths[i] > 0 ? H_GAP : 0);
			}
			maxWidth = Math.max(maxWidth, widths[i]);
		}
		float y = MARGIN;
		for (int i = 0; i < levels.size(); i++) {
			float x = MARGIN + (maxWidth - widths[i]) / 2;
			float height = 0;
			for (Iterator it = ((List)levels.get(i)).iterator(); it.hasNext();) {
				IlvManager.Graphic node = (IlvManager.Graphic)it.next();
				node.ivBounds.x = x;
				node.ivBounds.y = y;
				x += node.ivBounds.width + H_GAP;
				height = Math.max(height, node.ivBounds.height);
			}
			y += height + V_GAP;
		}
	}

	public void layoutLinks() {
	}

	public void layoutLabels() {
	}

	public void fitToContents() {
	}

	public Engine getEngine() {
		return ivEngine;
	}

	public Object createNode(String tag) {
		return new IlvManager.Graphic(false, null, null);
	}

	public Object createLink(String tag, Object from, Object to) {
		return new IlvManager.Graphic(true, (IlvManager.Graphic)from, (IlvManager.Graphic)to);
	}

	public void addObject(Object object, Object parent) {
		ivManager.addObject((IlvManager.Graphic)object);
	}

	/**
	 * The image size follows the layout, so a preferred size has no effect.
	 */
	public void setPreferredSize(Dimension d) {
	}
}
