package com.ibm.eez.reporting;

import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.ui.utils.EEZFormatter;
import com.ibm.eez.ui.utils.EEZUILogger;
import com.ibm.eez.ui.utils.EEZUtilities;
import com.ibm.eez.utils.EEZLevel;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.util.IlvClassLoaderUtil;
import ilog.views.util.IlvProductUtil;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 *   
 * <code>EEZRepGraphImageGenerator</code> ImageGenerator for group- and dependency 
 * graphs;
 * Resources with broken references or without temporal data are marked
 * with an information or warning decoration
 * 
 * @see  EEZReportingResourceGraph
 * 
 */

public class EEZRepGraphImageGenerator {
	
	
	// Constant text containing the Copyright for licensed materials of IBM.              
	public static final String cvCopyright =
			"\nLicensed Materials - Property of IBM"
			+ "\n5724-M00, 5724-S92, 5698-B07"
			+ "\n\u00a9 Copyright IBM Corp. 2005, 2008. All Rights Reserved"
			+ "\nUS Government Users Restricted Rights - Use, duplication, or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

	private static final String CLASSNAME = "EEZRepGraphImageGenerator";

	private static boolean cvUnitTest = false;
	
	private static final String CSS_FILE_NAME = "eezrepi.css";

	private IlvDiagrammer ivDiagrammer;

	//	maps resource keys to their diagram nodes
	private Hashtable ivResourceTree; 
	// list of resources to display
	private List ivResourceToDisplay;

	// counter for link indices
	private int ivLinkID = 0;
	// counter for node indices
	private int ivNodeID = 0;
	//	locale
	private Locale ivLocale;

	// used Logger
	private EEZUILogger ivLogger;

	// height and width of generated Image
	private int ivImageHeight;
	private int ivImageWidth;
	

	public EEZRepGraphImageGenerator(Locale theLocale) {
		ivImageWidth = 0;
		ivImageHeight = 0;

		// This is a JVM-wide system property. It only takes effect if set before AWT first
		// initialises in this process, so it must come before any diagram or image object is
		// created.
		System.setProperty("java.awt.headless", "true");

		IlvClassLoaderUtil.registerClassLoader(getClass().getClassLoader());

		IlvProductUtil.registerApplication("IBM Tivoli");
		ivDiagrammer = new IlvDiagrammer();
		ivResourceTree =  new Hashtable();
		ivResourceToDisplay = new ArrayList();

		this.ivLocale = theLocale;
		ivLogger = new EEZUILogger("EEZReportingLogger");
	}

	/**
	 * Generate an image according the time data and relationsships given in the 
	 * resource graph. The maximum number of levels displayed in the image is
	 * defined by the indication resourceDepth (0 displays all resources).
	 * Broken references and missing time data are indicated by decoration
	 * icons on the resource node
	 * 
	 * @param theResGraph - the resource graph
	 * 
	 * @param resourceDepth - the maximum number of levels displayed in the image
	 * 
	 * @return byte[] - the generated Image
	 */
	public byte[] generateImage(EEZReportingResourceGraph theResGraph,
							    int resourceDepth){
		final String methodName = "generateImage";
		ivLogger.entering(CLASSNAME, methodName);

		// creates the CSS file used for definition of image layout
		createCSS();
		
		// create nodes and links according to the group- and dependency graph
		createRelevantNodes(theResGraph, resourceDepth);

		// This lookup relies on createRelevantNodes having filled ivResourceTree. With a negative
		// resourceDepth no resource is added, so n is null here.
		final Object n = ivResourceTree.get(theResGraph.getRoot());
		ivDiagrammer.setObjectProperty(n,"isRoot" , "true");

		try{
			// The relative file URL resolves against the working directory, the same place
			// createCSS writes the file. If loading fails, it is only logged and layout continues
			// without these styles.
			ivDiagrammer.setStyleSheet(
				new URL("file:" + CSS_FILE_NAME));
		} catch (Exception exc){
			ivLogger.severe(CLASSNAME, methodName, "could not read " +  CSS_FILE_NAME);
			ivLogger.exception(CLASSNAME, methodName, exc);
		}

		// layouts  of the nodes and links are automatically computed with the CSS settings
		ivDiagrammer.layoutAllNodes();
		// Links are routed after the nodes are placed, and labels after the links, so each step
		// sees the final positions of the one before.
		ivDiagrammer.layoutLinks();
		ivDiagrammer.layoutLabels();
		ivDiagrammer.fitToContents();

		// the ilog manager view is used to render the diagram into an image
		IlvManagerView mgrview = (IlvManagerView)ivDiagrammer.getEngine().getReferenceView();
		IlvManager mgr = mgrview.getManager();
		// get bounding box of part of the image
		IlvRect bbox = mgrview.computeBBox();
		// The default size is used only when the bounding box has no width or height. For example,
		// a width of 812.6 becomes 812 + 1 = 813.
		ivImageWidth = 1500;
		if (bbox.width != 0) {
			// add 1 because the float size is truncated
			ivImageWidth = (int) bbox.width + 1;
		}
		ivImageHeight = 750;
		if (bbox.height != 0) {
			// add 1 because the float size is truncated
			ivImageHeight = (int) bbox.height + 1;
		}
		if (ivLogger.isLoggable(EEZLevel.FINER)){
			StringBuffer m = new StringBuffer();
			m.append("imageHeight/imageWidth:  ");
			m.append(ivImageHeight);
			m.append(", ");
			m.append(ivImageWidth);
			ivLogger.finer(CLASSNAME, methodName, m.toString());
		}   
		BufferedImage image = new BufferedImage(ivImageWidth,ivImageHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphic = (Graphics2D)image.getGraphics();
		graphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphic.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		graphic.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// New TYPE_INT_RGB pixels start as 0, so the whole image is filled with the current colour
		// before the diagram is drawn over it.
		graphic.fillRect(0, 0, ivImageWidth , ivImageHeight);
		// The view's bounding box and an identity transformer are used, so the diagram is drawn at
		// manager coordinates into an image sized from that box.
		mgr.print(graphic,
				mgrview.computeBBox(null),
				mgrview,
				new IlvTransformer(), false);

		// cvUnitTest is static, so once generateImageTestMode has run, every instance in this JVM
		// takes the file branch and returns an empty array.
		if (!cvUnitTest){
			//	ByteArrayOutputStream Objekt anlegen
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			try{
				//	JPEGEncoer Objekt anlegen
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(byteOutput);
				JPEGEncodeParam encpar = encoder.getDefaultJPEGEncodeParam(image);
				// Quality 1.0 is the highest JPEG quality, and the second argument forces baseline
				// encoding.
				encpar.setQuality(1.0f, true);

				encoder.encode(image, encpar);
				return byteOutput.toByteArray();

			} catch (IOException e){
				if (ivLogger.isLoggable(EEZLevel.WARNING)){
					ivLogger.exception(CLASSNAME, methodName, e);
				}
			}
		} else {
			FileOutputStream out = null;
			// only required for testing purposes
			try {
				out = new FileOutputStream("C:\\test.jpg");
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
				JPEGEncodeParam encpar = encoder.getDefaultJPEGEncodeParam(image);
				encpar.setQuality(1.0f, true);

				encoder.encode(image, encpar); 
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					// Empty
				}
			}
		} 
		// This is reached in test mode and after an encoding IOException. Callers get an empty
		// array, never null.
		return new byte[0];
	}

	/**
	 * used right now only for test purposes
	 * 
	 * @param  theResGraph - the reporting resource graph to process
	 * 
	 * @return IlvDiagrammer - the ilog diagrammer object
	 */
	public IlvDiagrammer generateImageTestMode(EEZReportingResourceGraph theResGraph){
		final String methodName = "generateImageTestMode";

		// Nothing shown resets this flag, so it stays set for later calls. It also marks every
		// node with both decorations.
		cvUnitTest = true;
		ivLogger.entering(CLASSNAME, methodName);
		// create image in test mode
		generateImage(theResGraph, 3);
		ivDiagrammer.setPreferredSize(new Dimension(1000,500));
		return ivDiagrammer;
	}

	
	/**
	 * 	Collects the resources to display and creates their nodes and links.
	 * 
	 * 	Group membership and dependency links are traversed from the root
	 * 	down to its children
	 * 
	 *  Tiefe der Traversation wird mittels resourceDepth gesteuert,
	 *  0 displays all resources
	 */	
	private void createRelevantNodes(EEZReportingResourceGraph theResGraph,
			 						 int resourceDepth){
		final String methodName = "createRelevantNodes";
		ivLogger.entering(CLASSNAME, methodName);

		EEZReportingGraphLink[] links = theResGraph.getAllGraphLinks();
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			StringBuffer msg = new StringBuffer();
			msg.append("Number of resources taken into account for graph image generation,");
			msg.append(" number:");
			msg.append(theResGraph.getAllResources().length);
			ivLogger.finer(CLASSNAME, methodName, msg.toString());
		}
		
		EEZResourceKey root = theResGraph.getRoot();

		// Zero shows every resource in the order getAllResources returns them, and skips the
		// traversal.
		if (resourceDepth == 0){
			EEZResourceKey[] resources = theResGraph.getAllResources();
			for (int i = 0; i < resources.length; i++){
				EEZResourceKey rsc = resources[i];
				ivResourceToDisplay.add(rsc);
			}
		} else {
			// traversation over group- und dependency links
			iterateOverGroupAndDepChildren(
					root,
					theResGraph,
					resourceDepth, 0);
		}

		// Node IDs follow the order of ivResourceToDisplay. All nodes must exist in ivResourceTree
		// before the link loop below looks them up.
		for (Iterator iter = ivResourceToDisplay.iterator(); iter.hasNext();){					
			EEZResourceKey currentR = (EEZResourceKey)iter.next();
			final Object newNode = createIlogNode(theResGraph, currentR);
			boolean info = theResGraph.isBrokenReference(currentR);
			boolean warning = !theResGraph.isTimeDataAvailable(currentR);

			if (cvUnitTest) {
				info = true;
				warning = true;
			}
			// A resource with both conditions gets the combined state, which the stylesheet maps
			// to two decorations. The values here must match the node[state=...] selectors written
			// in createCSS.
			if (info && warning) {
				ivLogger.finer(CLASSNAME, methodName,
						"broken reference " + currentR.getResourceName());
				
				ivDiagrammer.setObjectProperty(newNode, "state", "warningInfo");
				
			} else if (info) {
				ivLogger.finer(CLASSNAME, methodName,
						"broken reference " + currentR.getResourceName());
				
				ivDiagrammer.setObjectProperty(newNode,"state","information");
				
			} else if (warning) {
				ivLogger.finer(CLASSNAME, methodName,
						"no time data available " + currentR.getResourceName());
				
				ivDiagrammer.setObjectProperty(newNode,"state","warning");
			}
			
			// This map is read by createIlogLink and by the root lookup in generateImage.
			ivResourceTree.put(currentR,newNode);
			ivDiagrammer.addObject(newNode, null);
		}
		
		// create connect links for nodes; a link to a resource that the depth limit leaves out
		// has no node at that end and is not drawn
		for (int i = 0; i < links.length; i++){
			if (!ivResourceTree.containsKey(links[i].getParent())
					|| !ivResourceTree.containsKey(links[i].getChild())) {
				continue;
			}
			final Object link = createIlogLink(theResGraph,links[i]);
			ivDiagrammer.addObject(link, null);		
		}
	}
	
	/**
	 * Adds the provided resource and, recursively, its group members and
	 * dependency children to the list of resources to display, up to the
	 * given depth
	 * 
	 * @param theParent
	 *            the parent resource
	 * @param theResGraph
	 *            the reporting resource graph
	 * @param resourceDepth
	 *            the maximum depth
	 * @param depth
	 *            the current depth
	 */
	private void  iterateOverGroupAndDepChildren(
			EEZResourceKey theParent,
			EEZReportingResourceGraph theResGraph,
			int resourceDepth,
			int depth) {
			
		// The root is at depth 0. For example, resourceDepth 2 shows the root, its children and
		// its grandchildren. Cycles cannot recurse forever, because depth grows by one on each
		// call.
		if (depth <= resourceDepth) {
			// A resource reachable along several paths is listed once. Its children are still
			// visited again on each path.
			if (!ivResourceToDisplay.contains(theParent)){
				ivResourceToDisplay.add(theParent);
			}
			EEZReportingGraphLink[] groupMembershipLinks =
				theResGraph.getGroupMembershipLinks(theParent);
			// Group members are walked before dependency children, so they come earlier in the
			// list and get lower node IDs.
			for (int i = 0; i < groupMembershipLinks.length; i++){
				EEZReportingGraphLink link = groupMembershipLinks[i];
				iterateOverGroupAndDepChildren(
					link.getChild(),
					theResGraph,resourceDepth, depth + 1);
			}

			EEZReportingGraphLink[] dependencyLinks =
				theResGraph.getDependencyLinks(theParent);
			for (int i = 0; i < dependencyLinks.length; i++){
				EEZReportingGraphLink link = dependencyLinks[i];
				iterateOverGroupAndDepChildren(
					link.getChild(),
					theResGraph, resourceDepth, depth + 1);
			}		
			
		} else {
			return;
		}		
	}

	/**
	 *  
	 * creation of an Ilog Node 
	 * 
	 * @param theResource - the resource to process
	 * @param theResGraph - the reporting resource group to process
	 * 
	 * @return Object n - ilog node
	 */
	private Object createIlogNode(EEZReportingResourceGraph theResGraph,
			EEZResourceKey theResource){
		final String methodName = "createIlogNode";
		ivLogger.finer(CLASSNAME,methodName,
				"display node " + theResource.getResourceName());
		
		// The node and link counters are not reset between calls, so IDs keep rising on a reused
		// instance. The first node is "0".
		final Object n = ivDiagrammer.createNode(String.valueOf(ivNodeID ++));
		StringBuffer nodeText = new StringBuffer(theResGraph.getDisplayString(theResource));
		nodeText.append("\n");
		// When the dependent time is positive, the label reads cumulative, then dependent + group
		// in parentheses. Otherwise it shows only the cumulative time.
		if (theResGraph.getDependentTimeAvg(theResource) > 0) {
			nodeText.append(EEZFormatter.getTimeSpanString(
				theResGraph.getCumulativeTimeAvg(theResource), ivLocale));
			nodeText.append(" (");
			nodeText.append(EEZFormatter.getTimeSpanString(
					theResGraph.getDependentTimeAvg(theResource), ivLocale));
			nodeText.append(" + ");
			nodeText.append(EEZFormatter.getTimeSpanString(
					theResGraph.getGroupTimeAvg(theResource), ivLocale));
			nodeText.append(")");
		} else {
			nodeText.append(EEZFormatter.getTimeSpanString(
					theResGraph.getCumulativeTimeAvg(theResource), ivLocale));
		}
		
		ivDiagrammer.setObjectProperty(n, "name", nodeText.toString());
		ivDiagrammer.setObjectProperty(n, "isRoot","false");
		// String.valueOf turns a null path into the text "null" instead of throwing. "resources"
		// is appended without a separator, so the path needs a trailing one.
		StringBuffer imageRoot
				= new StringBuffer(String.valueOf(EEZUtilities.getFullPathToE2EWarFile(ivLogger)));
		imageRoot.append("resources");
		imageRoot.append(File.separatorChar);
		// This value is read by "icon : @iconName" in the stylesheet.
		ivDiagrammer.setObjectProperty(n, "iconName",
				new StringBuffer("file:").append(imageRoot)
					.append(theResGraph.getImageSrc(theResource)).toString());
		return n;
	}
	
	/** 
	 *  
	 * creation of an Ilog Link
	 */
	private Object createIlogLink(EEZReportingResourceGraph theResGraph,
				EEZReportingGraphLink theLink){
		final String methodName = "createIlogLink";
		if (ivLogger.isLoggable(EEZLevel.FINER)){
			ivLogger.finer( CLASSNAME, methodName,
					"dipslay link: " + theLink.toString());
		}
		
		Object lnk = null;
		// Only the forward value draws parent to child. Any other value, including null, reverses
		// the arrow.
		if ("filterValueDirectionForward".equals(
				 theLink.getRelationDirection())) {
			lnk = ivDiagrammer.createLink(String.valueOf(ivLinkID ++),
					ivResourceTree.get(theLink.getParent()),
					ivResourceTree.get(theLink.getChild()));
		} else {
			lnk = ivDiagrammer.createLink(String.valueOf(ivLinkID ++),
					ivResourceTree.get(theLink.getChild()),
					ivResourceTree.get(theLink.getParent()));
		}
		
		// Every relation type other than group membership is styled as a dependency.
		if (theLink.getRelationType().equals(
				"typeGroupMembership")){
			// group
			ivDiagrammer.setObjectProperty(lnk, "type", "group");
		} else {
			// dependency
			ivDiagrammer.setObjectProperty(lnk, "type","relationship" );
		}
		
		// This value feeds the link's label subobject through "label: @name".
		ivDiagrammer.setObjectProperty(lnk, "name", theLink.getRelationName());
		return lnk;
	}
	
	/**
	 * create the CSS file used for describing node- and link- appearance
	 * in the image
	 */
	private void createCSS(){
		final String methodName = "createCSS";
		ivLogger.entering(CLASSNAME, methodName);
		
		StringBuffer imageRoot =
			new StringBuffer(String.valueOf(EEZUtilities.getFullPathToE2EWarFile(ivLogger)));
		imageRoot.append("resources");
		imageRoot.append(File.separatorChar);

		FileWriter out = null;
		try {
			// The file is relative to the working directory and is overwritten on each call. Its
			// name must match the URL loaded in generateImage.
			File cssFile = new File(CSS_FILE_NAME);
			out = new FileWriter(cssFile);
			out.write("SDM {"); 		
			out.write("\nGraphLayout : \"true\";");
			out.write("\nLinkLayout : \"true\";");
			out.write("\n" + "    LabelLayout : true;");		
			out.write("\n}"); 
			out.write("\nnode {");
			out.write("\nclass : ilog.views.sdm.graphic.IlvGeneralNode;");
			out.write("\nshapeType : RoundRectangle;");
			out.write("\nshapeWidth : 90;");
			out.write("\nshapeHeight : 30;");
			out.write("\nhorizontalAutoResizeMode : EXPAND_OR_SHRINK;");
			out.write("\nverticalAutoResizeMode: EXPAND_OR_SHRINK;");
			out.write("\nlabel : @name;");
			out.write("\nlabelPosition : Center;");
			out.write("\nlabelSpacing: 1.0;");
			out.write("\nlabelFont: PLAIN-10;");
			out.write("\nlabelZoomable: true;");
			out.write("\nminLabelZoom: 0.2;");
			out.write("\nmaxLabelZoom: 15.0;");
			out.write("\nfillStyle : RADIAL_GRADIENT;");
			out.write("\nfillColor1 : lightblue;");
			out.write("\nfillColor2 : white;");
			out.write("\nicon : @iconName;");
			out.write("\niconPosition : Top;");
			out.write("\n}");
			// These attribute selectors match the isRoot, state and type properties set with
			// setObjectProperty.
			out.write("\nnode[isRoot=true] " + "{");
			out.write("\nfillColor2 : grey;");		
			out.write("\n}");
			out.write("\nnode[state=information] " + "{");
			out.write("\ndecorations[0] : @#infoIcon;");
			out.write("\ndecorationOptions[0] : DECORATION_OVER;");
			out.write("\ndecorationPositions : 0.1; ");		
			out.write("\n}"); 
			out.write("\nnode[state=warning] " + "{");
			out.write("\ndecorations[0] : @#warningIcon;");
			out.write("\ndecorationOptions[0] : DECORATION_OVER;");
			out.write("\ndecorationPositions : 0.1; ");		
			out.write("\n}"); 
			// The warning icon sits at index 0 and the info icon at index 1, so both are drawn.
			out.write("\nnode[state=warningInfo] " + "{");
			out.write("\ndecorations[1] : @#infoIcon;");
			out.write("\ndecorations[0] : @#warningIcon;");
			out.write("\ndecorationOptions[0] : DECORATION_OVER;");
			out.write("\ndecorationPositions : 0.1; ");		
			out.write("\n}"); 
			out.write("\n#infoIcon {");
			out.write("\nclass: ilog.views.sdm.graphic.IlvGraphicFactories$Icon;");
			// Both decoration icons are 12 by 12.
			out.write("\nIlvRect: 0,0,12" + "," + "12;");
			out.write("\nimageLocation: file:" + "\"");
			out.write(imageRoot.toString());
			out.write("com/ibm/eez/ui/images/information_tcr.gif\";");
			out.write("\n}"); 
			out.write("\n#warningIcon {");
			out.write("\nclass: ilog.views.sdm.graphic.IlvGraphicFactories$Icon;");
			out.write("\nIlvRect: 0,0,12" + "," + "12;");
			out.write("\nimageLocation: file:" + "\"");
			out.write(imageRoot.toString());
			out.write("com/ibm/eez/ui/images/warning_tcr.gif\";");
			out.write("\n}");	 
	
			out.write("\nlink {");
			out.write("\nclass: ilog.views.sdm.graphic.IlvSDMCompositeLink;");
			out.write("\noriented: true;");
			out.write("\nlineWidth : 1;");
			out.write("\narrowRatio : 4;");
			// Each link carries a label child attached to it by the attachmentLabel constraint.
			out.write("\nchildren[0]: @+label1;");
			out.write("\nlabelZoomable: true;");
			out.write("\nlabelAntialiasing: true;");
			out.write("\nconstraints[0]: @=attachmentLabel;");
			out.write("\n}");
			out.write("\nlink[type=group] " + "{");
			out.write("\nforeground : blue;");
			out.write("\n}");
			out.write("\nlink[type=relationship] " + "{");
			out.write("\n" + "   foreground : magenta;");
			out.write("\n}");
			out.write("\nSubobject#label1 {");
			out.write("\nclass:      ilog.views.sdm.graphic.IlvGraphicFactories$ZoomableLabel;");
			out.write("\nlabel:      @name;");
			out.write("\nfont:       PLAIN-10;");
			out.write("\nforeground: black;");
			out.write("\nname:       label;");
			out.write("\nlabelZoomable: true;");
			out.write("\nlabelAntialiasing: true;");
			out.write("\nminLabelZoom: 0.5;");
			out.write("\nmaxLabelZoom: 5.0;");
			out.write("\n}");
			out.write("\nSubobject#attachmentLabel {");
			out.write("\nclass:   ilog.views.graphic.composite.layout.IlvAttachmentConstraint ;");
			out.write("\nhotSpot: TopCenter;");
			out.write("\nanchor:  BottomCenter;");
			out.write("\noffset:  0,0;");
			out.write("\n}");
			
			out.write("\nGraphLayout {");
			out.write("\nenabled           : true;");
			out.write("\ngraphLayout       : Hierarchical;");
			out.write("\nflowDirection     : Bottom;");		
			out.write("\nglobalLinkStyle   : ORTHOGONAL_STYLE;");
			out.write("\nconnectorStyle    : CLIPPED_PINS;");
			out.write("\nhorizontalNodeOffset: 22;");
			out.write("\nverticalNodeOffset : 18;");
			out.write("\n}");	
			out.write("\nLinkLayout {");
			out.write("\nhierarchical: \"true\";");
			out.write("\n}");
	
			out.close();
	
		} catch (FileNotFoundException ex) {
			// Both failures are only logged. generateImage then loads whatever file is present,
			// which may be an older one.
			ivLogger.exception(CLASSNAME, methodName, ex);
		} catch (IOException ioEx) {
			ivLogger.exception(CLASSNAME, methodName, ioEx);
		}
	}

	/**
	 * @return the height of the generated image
	 */
	public int getImageHeight() {
		// This is 0 until generateImage has run.
		return ivImageHeight;
	}

	/**
	 * @return the width of the generated image
	 */
	public int getImageWidth() {
		return ivImageWidth;
	}
}
