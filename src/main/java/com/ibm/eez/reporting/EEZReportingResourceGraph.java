/*
 * Builds a startup or shutdown timing graph for one automation resource and computes, for average,
 * minimum and maximum figures, how long each resource in it takes and when it starts relative to
 * the root. Construction walks startup or shutdown relations and group membership outward from the
 * root, fetching newly found resources per domain, recording each edge as a graph link and each
 * reached key once. Reporting events for all reached keys, read from the data reader or supplied
 * by the caller, become one reporting element per key. Then, per mode, a recursive traversal is
 * repeated until the propagated start offsets stop changing, filling per-mode tables that the
 * public getters read.
 */
package com.ibm.eez.reporting;

import com.ibm.eez.reporting.entities.EEZTimeInterval;
import com.ibm.eez.reporting.util.EEZReportingUtility;
import com.ibm.eez.sdk.EEZKey;
import com.ibm.eez.sdk.EEZRelation;
import com.ibm.eez.sdk.EEZRelationList;
import com.ibm.eez.sdk.EEZResource;
import com.ibm.eez.sdk.EEZResourceKey;
import com.ibm.eez.sdk.EEZResourceKeyList;
import com.ibm.eez.sdk.exceptions.EEZApplicationException;
import com.ibm.eez.ui.model.EEZAutomationDomain;
import com.ibm.eez.ui.model.EEZAutomationResource;
import com.ibm.eez.ui.model.EEZMgmtServer;
import com.ibm.eez.ui.utils.EEZUILogger;
import com.ibm.eez.utils.EEZLevel;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * All computation happens during construction; afterwards the instance is only read, and the
 * derived-time getters return -1 and the offset getters 0 for keys without computed data.
 */
public class EEZReportingResourceGraph 
{
	
	public static final String cvCopyright = "\nLicensed Materials - Property of Examplesoft\n5724-M00, 5724-S92, 5698-B07\n" +
	"© Copyright Examplesoft 2005, 2008. All Rights Reserved\n" +
	"US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
	"restricted by GSA ADP Schedule Contract with Examplesoft.\n";	
	

	/**
	 * Graph type selectors; any value other than the startup one is treated as shutdown, both when
	 * relations are chosen and when measured times and counts are read.
	 */
	public static final String TYPE_STARTUP_GRAPH = "TYPE_STARTUP_GRAPH";
	public static final String TYPE_SHUTDOWN_GRAPH = "TYPE_SHUTDOWN_GRAPH";
	
	private final static String  CLASS = "EEZReportingResourceGraph";    //$NON-NLS-1$
	
	/**
	 * Mode selectors passed through the traversal; each mode reads and writes its own set of
	 * cumulative, dependent, group, offset and chosen-key tables.
	 */
	private static final int TIME_AVERAGE = 0;
	private static final int TIME_MAXIMUM = 1;
	private static final int TIME_MINIMUM = 2;
	
	/**
	 * Key the traversal starts from; it is also the first entry of the contained key list and the
	 * reference domain for display strings.
	 */
	private EEZResourceKey ivRootResource;
	private String ivGraphType;
	private EEZReportingDataReaderInterface ivDataReader;
	private EEZMgmtServer ivMgmtServer;
	/**
	 * Every key reached from the root, root first; a contains check before each add keeps it free
	 * of duplicates, which also stops the recursive walk from expanding a resource twice.
	 */
	private EEZResourceKeyList ivContainedResKeys;
	/**
	 * Parent-to-child links for both dependency relations and group membership, in the order they
	 * were found; all child lookups scan this vector.
	 */
	private Vector ivGraphLinks = new Vector();//of EEZReportingGraphLink
	/**
	 * Events per resource key, each value a Vector; either supplied by the caller or loaded for
	 * all contained keys once the walk is done.
	 */
	private Hashtable ivReportingEvents;
	private Hashtable ivReportingResourceElements = new Hashtable();//of EEZReportingResourceElement objects
	/**
	 * Per-mode result tables keyed by resource key: cumulative time is dependent time plus group
	 * time, and any of them may hold -1 for unknown. The Min and Max sets below follow the same
	 * layout.
	 */
	private Hashtable ivCumTimePerResourceAvg = new Hashtable();
	private Hashtable ivDepTimePerResourceAvg = new Hashtable();
	private Hashtable ivGroupTimePerResourceAvg = new Hashtable();
	
	private Hashtable ivCumTimePerResourceMin = new Hashtable();
	private Hashtable ivDepTimePerResourceMin = new Hashtable();
	private Hashtable ivGroupTimePerResourceMin = new Hashtable();
	
	private Hashtable ivCumTimePerResourceMax = new Hashtable();
	private Hashtable ivDepTimePerResourceMax = new Hashtable();
	private Hashtable ivGroupTimePerResourceMax = new Hashtable();
	
	/**
	 * Final start offset of each key per mode, filled after the traversal for that mode has
	 * converged.
	 */
	private Hashtable ivOffsetPerResourceAvg = new Hashtable();
	private Hashtable ivOffsetPerResourceMin = new Hashtable();
	private Hashtable ivOffsetPerResourceMax = new Hashtable();
	
	/**
	 * Keys evaluated on the counted path in the last pass of each mode; members of choice groups
	 * that were only tried are not added.
	 */
	private HashSet ivChosenResKeysAvg = new HashSet();
	private HashSet ivChosenResKeysMin = new HashSet();
	private HashSet ivChosenResKeysMax = new HashSet();
	
	/**
	 * Resource-reference keys whose target could not be resolved or had no data, each mapped to an
	 * Exception describing why; a later entry for a key replaces the earlier one.
	 */
	private Hashtable ivBrokenReferences = new Hashtable();  //resKey, exception
	
	private EEZUILogger ivLogger;

	/**
	 * Loads events through the data reader; the reader is assigned before init because createGraph
	 * asks it for events when none were supplied.
	 */
	public EEZReportingResourceGraph(EEZAutomationResource rootResource, 
									 Calendar from, 
									 Calendar to,
									 String type,
									 EEZReportingDataReaderInterface dataReader) 
	  throws EEZApplicationException, RemoteException
	{
	    
	    ivDataReader = dataReader;
	    
	    init(rootResource, from, to, type, null);
	}
	
	/**
	 * Uses the caller's event table, keyed by resource key with Vector values; the data reader
	 * stays unset, so this path relies on repEvents being non-null.
	 */
	public EEZReportingResourceGraph(EEZAutomationResource rootResource, 
									 Calendar from, 
									 Calendar to,
									 String type,
									 Hashtable repEvents)
      throws EEZApplicationException, RemoteException
    
	{
	    init(rootResource, from, to, type, repEvents);
	}
	
	private void init(
			EEZAutomationResource rootResource, 
			Calendar from, 
			Calendar to, 
			String type, 
			Hashtable repEvents)
	throws RemoteException, EEZApplicationException
	{
		ivGraphType = type;
		// The management server of the root's domain serves every later lookup, including those
		// for resources in other domains.
		ivMgmtServer = rootResource.getDomain().getMgmtServer();
		ivReportingEvents = repEvents;
		ivContainedResKeys = new EEZResourceKeyList();
		ivRootResource = rootResource.resourceKey();
		// The root is added before the walk so relations pointing back to it do not add it a
		// second time.
		ivContainedResKeys.add(ivRootResource);
		// The logger must exist before createGraph, which logs through it.
		ivLogger = new EEZUILogger("EEZReportingLogger");
		// createGraph fills the links and reporting elements that calculateCumulativeTimes reads,
		// so the two calls must stay in this order.
		createGraph(rootResource, type, from, to);
		calculateCumulativeTimes();
	}	
	
	private void createGraph(
			EEZAutomationResource rootResource, 
			String type, 
			Calendar from, 
			Calendar to) 
	throws RemoteException, EEZApplicationException
	{
	    final String METHOD = "createGraph"; //$NON-NLS-1$
	    
	    if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD, new Object[] {rootResource.getDisplayString(), type, from, to});
		}
		
		//Iterate through all the resources, build list of
		//resources contained in that group (that should contain
		// all resources contained directly or indirectly by the group)
		//and build a list of links representing the 
		// relations among the resources
		buildContainedResKeysList(rootResource, type);
		
		// Events are loaded only after the walk, so the reader is asked once with the complete key
		// list.
		if (ivReportingEvents == null) {
			ivReportingEvents = ivDataReader.getEEZCommonEvents(ivContainedResKeys, from, to);
		}
		//init resource elements
		EEZTimeInterval timeInterval = new EEZTimeInterval(from, to);
		// One reporting element per contained key; a key missing from the event table gets null as
		// its event list.
		for (Iterator it = ivContainedResKeys.iterator(); it.hasNext();) {
			EEZResourceKey resKey = (EEZResourceKey) it.next();
			Vector repEvents = (Vector) ivReportingEvents.get(resKey);
			EEZReportingResourceElement repResEl = new EEZReportingResourceElement(repEvents, timeInterval);
			ivReportingResourceElements.put(resKey, repResEl);
		}
			
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD);
		}
	}
	
	/**
	 * Depth-first walk: addChildKeys records links from res and returns only keys not seen before,
	 * grouped by domain; those are fetched with one server call per domain and walked in turn.
	 * Because already contained keys are never returned, a cycle in the relations does not lead to
	 * repeated expansion.
	 */
	private void buildContainedResKeysList(EEZAutomationResource res, String type) 
	throws RemoteException, EEZApplicationException
	{
	    final String METHOD = "buildContainedResKeysList"; //$NON-NLS-1$
	    
		//HashMap with EEZAutomationDomain as keys and EEZResourceKeyLists as values
		HashMap childKeysMap = addChildKeys(res, type);
			
		Iterator keys = childKeysMap.keySet().iterator();
		while (keys.hasNext()) {
			EEZAutomationDomain domain = (EEZAutomationDomain) keys.next();
			// The list for res's own domain is always present and may be empty when every child
			// was already known.
			EEZResourceKeyList childKeysForDomain = (EEZResourceKeyList) childKeysMap.get(domain);
		
			//Retrieve all the children for this domain:
			EEZAutomationResource[] children = ivMgmtServer.getResources(childKeysForDomain, domain);
			
			for (int i = 0; i < children.length; i++) {
				EEZAutomationResource child = children[i];
				buildContainedResKeysList(child, type);
			}
		}
	}
	
	/**
	 * Returns a map from domain to the keys first discovered here, adds those keys to
	 * ivContainedResKeys, and appends a link for every relation and member of res whether or not
	 * the child was already known. Dependency children are all filed under res's own domain, group
	 * members under their own domain.
	 */
	private HashMap addChildKeys(EEZAutomationResource res, String type) 
	throws RemoteException, EEZApplicationException
	{
	    final String METHOD = "addChildKeys"; //$NON-NLS-1$
	    
	    if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD, new Object[] {res.getDisplayString(), type});
		}
		
		HashMap childKeysMap = new HashMap();
		
		EEZResourceKeyList childKeys = new EEZResourceKeyList();
		childKeysMap.put(res.getDomain(), childKeys);
		
		EEZRelationList relList;
		// The graph type decides which relation set forms the dependency edges; members are added
		// the same way for both types.
		if (TYPE_STARTUP_GRAPH.equals(type)) {
			relList = res.getStartupRelations();
		} else {
			relList = res.getShutdownRelations();
		}
		
		for (Iterator it = relList.iterator(); it.hasNext();) 
		{
		    EEZKey childKey;
		    String direction;
		    
			EEZRelation rel = (EEZRelation) it.next();
			
			// A relation can name res on either end: when res is the target, the source becomes
			// the child and the link is marked backward; otherwise the target is the child and the
			// link is forward. The link always has res as its parent.
			if (rel.getTargetKey().equals(res.resourceKey())) {
			    childKey = rel.getSourceKey();
			    direction = "filterValueDirectionBackward";
			}
			else {
			    childKey = rel.getTargetKey();
			    direction = "filterValueDirectionForward";
			}
			
			// Only keys new to the graph are returned for fetching; the link below is still
			// recorded for known keys.
			if (!ivContainedResKeys.contains(childKey)) {
				childKeys.add(childKey);
				ivContainedResKeys.add(childKey);
			}
			
			if (ivLogger.isLoggable(EEZLevel.FINER)) {
				ivLogger.finer(CLASS, METHOD, new StringBuffer("Create graph link. Source: ") //$NON-NLS-1$
							.append(res.resourceKey()).append(", Target: ") //$NON-NLS-1$
							.append(childKey).append(", RelName: ") //$NON-NLS-1$
							.append(rel.getRelationName()).toString());
			}

			// The child key is cast to a resource key, so relation ends are expected to be
			// resource keys.
			EEZReportingGraphLink graphLink = 
			   new EEZReportingGraphLink(res.resourceKey(),
                (EEZResourceKey)childKey,
                rel.getRelationName(),
                "typeResourceToResource",
                direction );
			
			ivGraphLinks.add(graphLink);
		}
		
		//handle group members
		try {
			// Members are fetched from the resource itself; failures here are handled by the catch
			// below instead of ending the walk at once.
			EEZAutomationResource[] groupMembers = res.getChildren();
			if (groupMembers != null && groupMembers.length > 0) {
				for (int i = 0; i < groupMembers.length; i++) {
					EEZAutomationResource member = groupMembers[i];
					if (!ivContainedResKeys.contains(member.resourceKey())) {
						EEZAutomationDomain domain =  member.getDomain();
						//lookup domain in map
						EEZResourceKeyList childrenForDomain = (EEZResourceKeyList) childKeysMap.get(domain);
						if (childrenForDomain != null) {
							childrenForDomain.add(member.resourceKey());
							ivContainedResKeys.add(member.resourceKey());
						} else {
							childrenForDomain = new EEZResourceKeyList();
							childrenForDomain.add(member.resourceKey());
							ivContainedResKeys.add(member.resourceKey());
							childKeysMap.put(domain, childrenForDomain);
						}
					}
					if (ivLogger.isLoggable(EEZLevel.FINER)) {
						ivLogger.finer(CLASS, METHOD, new StringBuffer("Create graph link for group member. Source: ") //$NON-NLS-1$
								.append(res.resourceKey()).append(", Target: ") //$NON-NLS-1$
								.append(member.resourceKey()).toString());
					}
					// Membership links carry an empty relation name and are always forward; one is
					// added for every member, new or not.
					EEZReportingGraphLink graphLink = 
					    new EEZReportingGraphLink(res.resourceKey(), member.resourceKey(), "", "typeGroupMembership", "filterValueDirectionForward" );
					ivGraphLinks.add(graphLink);
				}
			} else {//no children
			    // A resource reference with no members has no resolved target; it is recorded as
			    // broken instead of failing the graph.
			    if (res.isOfType("typeResourceReference")) {
			        if (ivLogger.isLoggable(EEZLevel.FINE)) {
		                ivLogger.fine(CLASS, METHOD, new StringBuffer("Referenced resource not found: ") //$NON-NLS-1$
		                        .append(EEZReportingUtility.getResourceDisplayString(res.getReferencedResourceKey()))
		                        .toString());
		            }
			        ivBrokenReferences.put(res.resourceKey(), new Exception("Referenced resource not found: " + EEZReportingUtility.getResourceDisplayString(res.getReferencedResourceKey())));
			    }
			}
		} catch (EEZApplicationException e) {
		    // Failing to read members is fatal for ordinary resources and the exception is
		    // rethrown; for a reference it is recorded as broken, and the walk continues with the
		    // links already added for it.
		    if (!res.isOfType("typeResourceReference")) {
		        if (ivLogger.isLoggable(EEZLevel.FINE)) {
			        ivLogger.fine(CLASS, METHOD, new StringBuffer("The following exception occurred while getting group members for ") //$NON-NLS-1$
			                .append(res.getDisplayString()).append(" and will be thrown to caller.") //$NON-NLS-1$
			                .toString());
			        ivLogger.throwing(CLASS, METHOD, e);
			    }
		        throw e;
		    }
		    else {
		        if (ivLogger.isLoggable(EEZLevel.FINE)) {
		            ivLogger.fine(CLASS, METHOD, new StringBuffer("Referenced resource for ") //$NON-NLS-1$
		                    .append(res.getDisplayString())
		                    .append("could not be resolved due to the following exception.") //$NON-NLS-1$
		                    .toString());
		            ivLogger.exception(CLASS, METHOD, e);
		        }
		        ivBrokenReferences.put(res.resourceKey(), e);
		    }
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD);
		}
		
		return childKeysMap;
	}
	
	/**
	 * Runs the three modes one after another; each fills only its own tables, apart from the
	 * broken-reference table, where a later mode may replace an entry with an equivalent one.
	 */
	private void calculateCumulativeTimes() {
		calculateCumulativeTimes(TIME_AVERAGE);
		calculateCumulativeTimes(TIME_MINIMUM);
		calculateCumulativeTimes(TIME_MAXIMUM);
	}
	
	/**
	 * Repeats the traversal from the root until a pass produces the same group and dependency
	 * offsets as the pass before it. Each pass reads the previous pass's offsets to shift
	 * dependency times, so offsets found late in one pass are applied in the next. The first pass
	 * sees empty previous tables, so every offset it reads is 0.
	 */
	private void calculateCumulativeTimes(int timeToUse) 
	{
	    final String METHOD = "calculateCumulativeTimes"; //$NON-NLS-1$
	    
	    if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.entering(CLASS, METHOD, new Object[] {new Integer(timeToUse)});
		}
		
		Hashtable offsetsPropagatedByGroup = new Hashtable();
		Hashtable offsetsPropagatedByDependency = new Hashtable();
		Hashtable prevOffsetsPropagatedByGroup = new Hashtable();
		Hashtable prevOffsetsPropagatedByDependency = new Hashtable();
		int i = 0;
		do {
			i++;
			// Snapshots are taken before clearing; a shallow clone is enough because the values
			// are immutable Long objects.
			prevOffsetsPropagatedByGroup = (Hashtable) offsetsPropagatedByGroup.clone();
			prevOffsetsPropagatedByDependency = (Hashtable) offsetsPropagatedByDependency.clone();
			//clear calc. times
			if (timeToUse == TIME_MINIMUM) {
				ivCumTimePerResourceMin.clear();
				ivChosenResKeysMin.clear();
			} else if (timeToUse == TIME_MAXIMUM) {
				ivCumTimePerResourceMax.clear();
				ivChosenResKeysMax.clear();
			} else if (timeToUse == TIME_AVERAGE) {
				ivCumTimePerResourceAvg.clear();
				ivChosenResKeysAvg.clear();
			}
			offsetsPropagatedByGroup.clear();
			offsetsPropagatedByDependency.clear();
			// The root starts at offset 0, with a fresh visited table and an empty discard list,
			// and marks chosen keys.
			calcCumulativeTime(ivRootResource, 
                               new Hashtable(), //entry format: res1 -> {res2, res3, res4 }
                               new EEZResourceKeyList(), //nodesToDiscard
                               false, //rememberNodes 
                               0L,    //offset
                               false, //propagatedByDependency
                               offsetsPropagatedByGroup, //store for propagated offsets by group
                               offsetsPropagatedByDependency, //store for propagated offsets by dependency
                               prevOffsetsPropagatedByGroup, //previously calculated offsets by group
                               prevOffsetsPropagatedByDependency, //previously calculated offsets by dependency
                               true, //storeChosenResKey
                               timeToUse);
		} while (!prevOffsetsPropagatedByGroup.equals(offsetsPropagatedByGroup) 
				|| !prevOffsetsPropagatedByDependency.equals(offsetsPropagatedByDependency));
		
		if (ivLogger.isLoggable(EEZLevel.FINE)) {
			ivLogger.fine(CLASS, METHOD, new StringBuffer("Traversed graph ") //$NON-NLS-1$
					.append(i).append(" times to calculate cumulative times.").toString()); //$NON-NLS-1$
		}
		
		// After the loop the previous and current tables are equal, so passing the previous ones
		// gives the same final offsets.
		calculateOffsetPerResource(prevOffsetsPropagatedByGroup, prevOffsetsPropagatedByDependency, timeToUse);
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			ivLogger.exiting(CLASS, METHOD);
		}
	}
	
	/** Calculates the cumulative elapsed time from the specified node in the graph
	 *  Side-effects:
	 *  	- the calculated STARTUP / SHUTDOWN times are stored in the ivCumTimePerResource Hashtable
	 *  	- if rememberNodes is set to true, the list of traversed nodes is returned 
	 *  	  by way of visitedNodes
	 *  @param key the resource key to start traversal at
	 *  @param visitedNodes list of nodes visited already. Used to detect cycles
	 *  @param rememberNodes flag used internally to determine if visited nodes should be remembered
	 *  @param offset the maximum offset in time between the beginning of this subgraph and the beginning 
	 * 		  of the root of the entire graph
	 *	@return cumulative time, or {@link java.lang.Long} -1 if the time is unknown 
	 * 		    (for example because of insufficient data) or undefined (error)
	 */
	private long calcCumulativeTime(EEZResourceKey key, 
								    Hashtable visitedNodes, 
								    EEZResourceKeyList nodesToDiscard, 
								    boolean rememberNodes,
								    long offset,
								    boolean propagatedByDependency,
								    Hashtable offsetsPropagatedByGroup,
								    Hashtable offsetsPropagatedByDependency,
								    Hashtable prevOffsetsPropagatedByGroup,
								    Hashtable prevOffsetsPropagatedByDependency,
								    boolean storeChosenResourceKey,
								    int timeToUse)
	{
	    final String METHOD = "calcCumulativeTime"; //$NON-NLS-1$
	    
	    if (ivLogger.isLoggable(EEZLevel.FINER)) {
			StringBuffer enteringText = new StringBuffer("Res: "); //$NON-NLS-1$
			enteringText.append(EEZReportingUtility.getResourceDisplayString(key));
			
			enteringText.append(", visitedNodes: "); //$NON-NLS-1$
			for (Enumeration enumeration = visitedNodes.keys(); enumeration.hasMoreElements();) {
				EEZResourceKey rKey = (EEZResourceKey) enumeration.nextElement();
				enteringText.append(EEZReportingUtility.getResourceDisplayString(rKey));
				enteringText.append(": "); //$NON-NLS-1$
				EEZResourceKeyList rKeyList = (EEZResourceKeyList) visitedNodes.get(rKey);
				for (Iterator iter = rKeyList.iterator(); iter.hasNext();) {
					EEZResourceKey element = (EEZResourceKey) iter.next();
					enteringText.append(EEZReportingUtility.getResourceDisplayString(element));
					if (iter.hasNext()) {
						enteringText.append(", "); //$NON-NLS-1$
					}
				}
			}
			
			enteringText.append(", nodesToDiscard: "); //$NON-NLS-1$
			for (Iterator iter = nodesToDiscard.iterator(); iter.hasNext();) {
				EEZResourceKey discardKey = (EEZResourceKey) iter.next();
				enteringText.append(EEZReportingUtility.getResourceDisplayString(discardKey));
				if (iter.hasNext()) {
					enteringText.append(", "); //$NON-NLS-1$
				}
			}
			
			enteringText.append(", rememberNodes="); //$NON-NLS-1$
			enteringText.append(rememberNodes);
			enteringText.append(", offset="); //$NON-NLS-1$
			enteringText.append(offset);
			enteringText.append(", propagatedByDependency="); //$NON-NLS-1$
			enteringText.append(propagatedByDependency);
			enteringText.append(", storeChosenResKey="); //$NON-NLS-1$
			enteringText.append(storeChosenResourceKey);
			enteringText.append(", timeToUse=");
			enteringText.append(timeToUse);
	
			ivLogger.entering(CLASS, METHOD, new Object[] {enteringText});
		}
		
		// -1 marks unknown throughout; taking the maximum with a start value of -1 lets any
		// non-negative time replace it.
		long cumTime = -1L;
		long depTime = -1L;
		long groupTime = -1L;
		
		// Both child lists come from the links recorded while building, not from the server.
		EEZResourceKey[] depChildren = getDependencyChildren(key);
		EEZResourceKey[] groupMembers = getGroupMembers(key);
		
		//get resource from cache
		EEZAutomationResource res = ivMgmtServer.getResourceFromCache(key);
		
		// A key on the discard list was already counted in the dependency subtree of an enclosing
		// group; it adds nothing and stores no offset or time, but still goes through the visited
		// and chosen bookkeeping below.
		if (nodesToDiscard.contains(key)) { //Skip this resource:
		    cumTime = -1L;
		} else {
		    //store offset
		    storeOffset(key, offset, propagatedByDependency, offsetsPropagatedByGroup, offsetsPropagatedByDependency);
		
			// A resource with neither dependencies nor members contributes only its own measured
			// time, which getResTime reports as -1 for groups.
			if (depChildren.length == 0 && groupMembers.length == 0) {
				groupTime = getResTime(res, nodesToDiscard, timeToUse);
			} else {
				if (depChildren.length > 0) {
					// collect the nodes visited in the dependency subgraph of this key
					EEZResourceKeyList visitedNodesDependencyGraph = new EEZResourceKeyList();
					// The empty list registered under this key collects every node reached below
					// it through dependencies, because each descendant called with rememberNodes
					// true appends itself to all open lists in visitedNodes.
					visitedNodes.put(key, visitedNodesDependencyGraph);
					
					for (int i = 0;i<depChildren.length;i++) {
						EEZResourceKey depKey = depChildren[i];
						// Dependencies start at this node's offset and are flagged as
						// dependency-propagated, so storeOffset keeps their smallest offset.
						long depTimeCurr = calcCumulativeTime(depKey,
							    visitedNodes,
			                    nodesToDiscard,
                                true,
              					offset,
       						    true, //propagatedByDependency
       						    offsetsPropagatedByGroup,
       						    offsetsPropagatedByDependency,
           					    prevOffsetsPropagatedByGroup,
           					    prevOffsetsPropagatedByDependency,
       						    storeChosenResourceKey,
       						    timeToUse);
						
						//calculate delta offset to add
						long depOffset = getOffset(depKey, 
												   prevOffsetsPropagatedByGroup, 
												   prevOffsetsPropagatedByDependency);
						long ownOffset = getOffset(key, 
												   prevOffsetsPropagatedByGroup, 
												   prevOffsetsPropagatedByDependency);
						// A dependency may start earlier than this node elsewhere in the graph;
						// shifting its time by the difference of last pass's offsets gives its end
						// relative to this node's start. Example: own offset 10, dependency offset
						// 4, dependency time 20 gives 20 + (4 - 10) = 14; a result below 0 becomes
						// 0, while unknown -1 is left as is.
						long deltaOffset = depOffset - ownOffset;
						if (depTimeCurr != -1) {
                            depTimeCurr = depTimeCurr + deltaOffset;
                            if (depTimeCurr < 0) {
                                depTimeCurr = 0;
                            }
						}
						// The slowest dependency decides; with times 14, -1 and 9 depTime becomes
						// 14.
						if (depTimeCurr > depTime) { //take largest value
							depTime = depTimeCurr;
						} 
					}
					
					// group members start after the dependencies
					if (depTime != -1) {
						// With offset 10 and depTime 14, the members are evaluated at offset 24.
						offset += depTime;
					}
				}
				
				if (groupMembers.length > 0) {
					// Nodes collected under this key during its dependency pass; null when the key
					// has no dependencies.
					EEZResourceKeyList nodesToDiscardFromDepTree = 
								(EEZResourceKeyList) visitedNodes.get(key);
					final int discardedBefore = nodesToDiscard.size();
					if (nodesToDiscardFromDepTree != null) {
						// Nodes already reached through this key's dependencies are skipped while
						// the members are evaluated, so their time is not counted again under the
						// group. Only these entries are taken out after the members are done; an
						// outer group's entries stay.
						nodesToDiscard.addAll(nodesToDiscardFromDepTree);
					}
			
					String groupClass = res.getGroupClass();
					
					// References and Collection groups count all members in parallel, so the group
					// time is the longest member; members 8, -1 and 15 give 15.
					if (res.isOfType("typeResourceReference") 
					        || groupClass.equals("Collection")) { //$NON-NLS-1$
						for (int i = 0; i < groupMembers.length; i++) {
							EEZResourceKey memberKey = groupMembers[i];
							// Members share this call's visited table and rememberNodes flag,
							// start at the shifted offset, and are flagged as group-propagated, so
							// storeOffset keeps their largest offset.
							long memberTime = calcCumulativeTime(memberKey,
									 			                 visitedNodes, 
                                                                 nodesToDiscard, 
													             rememberNodes, 
													             offset, 
													             false, 
													             offsetsPropagatedByGroup,
													             offsetsPropagatedByDependency,
													             prevOffsetsPropagatedByGroup,
													             prevOffsetsPropagatedByDependency,
													             storeChosenResourceKey,
													             timeToUse);
							if (memberTime > groupTime) {
								groupTime = memberTime;
							}
						}
						// A reference whose members yielded no data falls back to its own measured
						// time and is marked broken, replacing any earlier entry for its key.
						if (groupTime == -1 && res.isOfType("typeResourceReference")) {
						    groupTime = getResTime(res, nodesToDiscard, timeToUse);
						    ivBrokenReferences.put(res.resourceKey(), new Exception("No data available for referenced resource: " + EEZReportingUtility.getResourceDisplayString(res.getReferencedResourceKey())));
						}
						
					} else {//one member is chosen
						// Any other group class counts only one member, picked below according to
						// the mode.
						EEZResourceKey chosenMember = null;
						if (timeToUse == TIME_MINIMUM || timeToUse == TIME_MAXIMUM) {
						    // Each member is tried with a fresh visited table and without marking
						    // chosen keys; the trials still store offsets and, being the first to
						    // write, per-resource times that the later evaluation of the chosen
						    // member leaves in place.
						    for (int i = 0; i < groupMembers.length; i++) {
								EEZResourceKey memberKey = groupMembers[i];
								long memberTime = calcCumulativeTime(memberKey,
				                                                     new Hashtable(),
				                                                     nodesToDiscard,
				                                                     false, 
				                                                     offset, 
				                                                     false,
				                                                     offsetsPropagatedByGroup,
				                                                     offsetsPropagatedByDependency,
				                                                     prevOffsetsPropagatedByGroup,
				                                                     prevOffsetsPropagatedByDependency,
				                                                     false,
				                                                     timeToUse);

								// Maximum picks the strictly largest time, so ties keep the
								// earlier member and a member at -1 is never picked; minimum picks
								// the smallest known time. Example: 30, -1, 12 picks the first
								// member for maximum and the third for minimum.
								if (timeToUse == TIME_MAXIMUM && memberTime > groupTime
								    ||
								    timeToUse == TIME_MINIMUM && memberTime != -1 && (memberTime < groupTime || groupTime == -1)) {
								    groupTime = memberTime;
								    chosenMember = memberKey;
								}
					        }
						} else {
	                        // For averages the member with the most recorded startups or shutdowns
	                        // is chosen, ties keeping the earlier member; the trial result is
	                        // ignored and the call runs only for the offsets and times it stores.
	                        int maxNumber = -1;
	                        for (int i = 0; i < groupMembers.length; i++) {
								EEZResourceKey memberKey = groupMembers[i];
								calcCumulativeTime(memberKey,
				                                                     new Hashtable(),
				                                                     nodesToDiscard,
				                                                     false, 
				                                                     offset, 
				                                                     false,
				                                                     offsetsPropagatedByGroup,
				                                                     offsetsPropagatedByDependency,
				                                                     prevOffsetsPropagatedByGroup,
				                                                     prevOffsetsPropagatedByDependency,
				                                                     false,
				                                                     timeToUse);
	        					int number = getNumberOfStartupsOrShutdowns(memberKey);
	        					if (number > maxNumber) {
	        					    maxNumber = number;
	        					    chosenMember = memberKey;
	        					}
	        				}
						}//Finally, calculate the time for the member we decided upon:
						// The chosen member is evaluated again with the chosen-key flag passed on,
						// so only it and its subtree are marked; when no member qualified,
						// groupTime stays -1.
						if (chosenMember != null) { 
							groupTime = calcCumulativeTime(chosenMember,
									 			           visitedNodes, // This time we pass the visited nodes collection proper.
                                                           nodesToDiscard,
											               rememberNodes, 
											               offset, 
											               false,
											               offsetsPropagatedByGroup,
											               offsetsPropagatedByDependency,
											               prevOffsetsPropagatedByGroup,
											               prevOffsetsPropagatedByDependency,
											               storeChosenResourceKey,
											               timeToUse);
						}
					}
					if (nodesToDiscardFromDepTree != null) {
						nodesToDiscard.subList(discardedBefore, nodesToDiscard.size()).clear();
					}
				} else {//no group
					// Dependencies but no members: the node's own measured time follows after its
					// dependencies.
					groupTime = getResTime(res, nodesToDiscard, timeToUse);
				}
			}
			//calculate combined cumulative time:
			if (groupTime != -1 && depTime != -1) {
				// Dependencies finish before the group part starts, so the two add up: 14 and 5
				// give 19. With only one known that one is used, and with neither cumTime stays
				// -1.
				cumTime = depTime + groupTime;
			} else if (groupTime != -1) {
				cumTime = groupTime;
			} else if (depTime != -1) {
				cumTime = depTime;
			}
			// Only the first evaluation of a key in a pass is stored; later ones, reached through
			// another path or after a choice-group trial, are ignored.
			if (timeToUse == TIME_MINIMUM && ivCumTimePerResourceMin.get(key) == null) {
				ivCumTimePerResourceMin.put(key, new Long(cumTime));
				ivDepTimePerResourceMin.put(key, new Long(depTime));
				ivGroupTimePerResourceMin.put(key, new Long(groupTime));
			} else if (timeToUse == TIME_MAXIMUM && ivCumTimePerResourceMax.get(key) == null) {
                ivCumTimePerResourceMax.put(key, new Long(cumTime));
                ivDepTimePerResourceMax.put(key, new Long(depTime));
                ivGroupTimePerResourceMax.put(key, new Long(groupTime));
            } else if (timeToUse == TIME_AVERAGE && ivCumTimePerResourceAvg.get(key) == null) {
                ivCumTimePerResourceAvg.put(key, new Long(cumTime));
                ivDepTimePerResourceAvg.put(key, new Long(depTime));
                ivGroupTimePerResourceAvg.put(key, new Long(groupTime));
            }
		}
		
		// Appends this key to every dependency collection still open higher up the recursion, so
		// each ancestor with dependencies learns it was reached below it.
		if (rememberNodes) {
			for (Enumeration enu = visitedNodes.keys(); enu.hasMoreElements();) {
				EEZResourceKey resKey = (EEZResourceKey) enu.nextElement();
				EEZResourceKeyList visitedDepNodesForKey = (EEZResourceKeyList) visitedNodes.get(resKey);
				visitedDepNodesForKey.add(key);
			}
		}
		
		//do after setting remember nodes
		visitedNodes.remove(key);
		
		// Trial evaluations of choice-group members pass false, so only keys on the counted path
		// are marked; a discarded key is still marked when the flag is set.
		if (storeChosenResourceKey) {
			if (timeToUse == TIME_MINIMUM) {
				ivChosenResKeysMin.add(key);
			} else if (timeToUse == TIME_MAXIMUM) {
				ivChosenResKeysMax.add(key);
			} else if (timeToUse == TIME_AVERAGE) {
				ivChosenResKeysAvg.add(key);
			}
		}
		
		if (ivLogger.isLoggable(EEZLevel.FINER)) {
			StringBuffer buf = new StringBuffer("Res: "); //$NON-NLS-1$
			buf.append(EEZReportingUtility.getResourceDisplayString(key));
			buf.append(", Cum.Time: ").append(cumTime); //$NON-NLS-1$
			buf.append(", Dep.Time: ").append(depTime); //$NON-NLS-1$
			buf.append(", Group.Time: ").append(groupTime); //$NON-NLS-1$
			
			ivLogger.exiting(CLASS, METHOD, buf);
		}
		
		return cumTime;
	}
	
	/**
	 * Records the offset at which key was reached in this pass. Dependency paths keep the smallest
	 * offset and group paths the largest: reached by dependency at 10 then 4 keeps 4, by group at
	 * 10 then 4 keeps 10.
	 */
	private void storeOffset(
			EEZResourceKey key, 
			long offset, 
			boolean propagatedByDependency, 
			Hashtable offsetsPropagatedByGroup, 
			Hashtable offsetsPropagatedByDependency) 
	{
		if (propagatedByDependency) {
			Long storedOffsetPropagatedByDependency = 
			  (Long) offsetsPropagatedByDependency.get(key);
			if (storedOffsetPropagatedByDependency != null) {
				long storedOffsetTime = storedOffsetPropagatedByDependency.longValue();
				if (offset < storedOffsetTime) { //store min. offset
					offsetsPropagatedByDependency.put(key, new Long(offset));
			    }
			} else {
				offsetsPropagatedByDependency.put(key, new Long(offset));
			}
		} else {
			Long storedOffsetPropagatedByGroup = 
			  (Long) offsetsPropagatedByGroup.get(key);
			if (storedOffsetPropagatedByGroup != null) {
				long storedOffsetTime = storedOffsetPropagatedByGroup.longValue();
				if (offset > storedOffsetTime) { //store max. offset
					offsetsPropagatedByGroup.put(key, new Long(offset));
				}
			} else {
				offsetsPropagatedByGroup.put(key, new Long(offset));
			}
		}
	}
	
	/**
	 * Final start offset per key for a mode: the propagated offset, with the group value
	 * preferred, plus the key's dependent time when known, which places the key's own part after
	 * its dependencies. Example: offset 10 and dependent time 5 give 15; a key never reached gets
	 * 0.
	 */
	private void calculateOffsetPerResource(
			Hashtable offsetsPropagatedByGroup,
			Hashtable offsetsPropagatedByDependency, 
			int timeToUse) 
	{
		EEZResourceKey[] allResources = getAllResources();
		for (int i = 0; i < allResources.length; i++) {
			EEZResourceKey key = allResources[i];
			
			long offset = getOffset(key, offsetsPropagatedByGroup, offsetsPropagatedByDependency);
			
			long depTime = -1;
			
			if (timeToUse == TIME_MINIMUM) {
			    depTime = getDependentTimeMin(key);
			} else if (timeToUse == TIME_MAXIMUM) {
			    depTime = getDependentTimeMax(key);
			} else if (timeToUse == TIME_AVERAGE) {
			    depTime = getDependentTimeAvg(key);
			}
				
			if (depTime != -1) {
				offset += depTime;
			}
			
			if (timeToUse == TIME_MINIMUM) {
			    ivOffsetPerResourceMin.put(key, new Long(offset));
			} else if (timeToUse == TIME_MAXIMUM) {
			    ivOffsetPerResourceMax.put(key, new Long(offset));
			} else if (timeToUse == TIME_AVERAGE) {
			    ivOffsetPerResourceAvg.put(key, new Long(offset));
			}
		}
	}
	
	//Reads offset: first propagated by group has precedence.
	//If none exists, propagated by dependency is interpreted.
	//If none exists, 0 is returned.
	private long getOffset(
			EEZResourceKey key, 
			Hashtable offsetsPropagatedByGroup, 
			Hashtable offsetsPropagatedByDependency) 
	{
		long offset = 0;
		Long storedOffsetPropagatedByGroup = 
		  (Long) offsetsPropagatedByGroup.get(key);
		if (storedOffsetPropagatedByGroup != null) {
			offset = storedOffsetPropagatedByGroup.longValue();
		} else {
			Long storedOffsetPropagatedByDependency = 
			  (Long) offsetsPropagatedByDependency.get(key);
			if (storedOffsetPropagatedByDependency != null) {
				offset = storedOffsetPropagatedByDependency.longValue();
			}
		}
		return offset;
	}
	
	/**
	 * Measured time of one resource for the mode, or -1 when the key is discarded or the resource
	 * is a group, whose time comes only from its members. Any mode other than maximum and minimum
	 * reads the average.
	 */
	private long getResTime(EEZResource res, EEZResourceKeyList nodesToDiscard, int timeToUse) {
		long resTime = -1L;
		EEZResourceKey key = res.resourceKey();
		if (!nodesToDiscard.contains(key)) {
		    if (!res.isOfType("typeResourceGroup")) {
		        if (timeToUse == TIME_MAXIMUM) {
		            resTime = getResTimeMax(key);
		        } else if (timeToUse == TIME_MINIMUM) {
		            resTime = getResTimeMin(key);
		        } else {
		            resTime = getResTimeAvg(key);
		        }
		    }
		}
		return resTime;
	}
	
	/**
	 * @return the root element of the entire reporting graph.
	 */ 
	public EEZResourceKey getRoot() {
		return ivRootResource;
	}
	
	public EEZReportingGraphLink[] getAllGraphLinks() {
		// Returns a new array, so changing it does not alter the graph's link vector.
		EEZReportingGraphLink[] arGraphLinks = new EEZReportingGraphLink[ivGraphLinks.size()];
		ivGraphLinks.copyInto(arGraphLinks);
		return arGraphLinks;
	}
	
	public EEZResourceKey[] getAllResources() {
		// Order matches discovery order, with the root first.
		return (EEZResourceKey[]) (ivContainedResKeys.toArray(new EEZResourceKey[ivContainedResKeys.size()]));
	}
	
	public EEZReportingGraphLink[] getDependencyLinks(EEZResourceKey key) {
		return getLinksForType(key, "typeResourceToResource");
	}
	
	public EEZReportingGraphLink[] getGroupMembershipLinks(EEZResourceKey key) {
		return getLinksForType(key, "typeGroupMembership");
	}
	
	/**
	 * Linear scan over all links, keeping those whose parent is key and whose relation type
	 * matches, in the order the links were added.
	 */
	private EEZReportingGraphLink[] getLinksForType(EEZResourceKey key, String type) {
		Vector links = new Vector();
		for (Iterator it = ivGraphLinks.iterator(); it.hasNext(); ) {
			EEZReportingGraphLink link = (EEZReportingGraphLink) it.next();
			if (link.getParent().equals(key)
					&& link.getRelationType().equals(type)) {
				links.add(link);
			}
		}
		EEZReportingGraphLink[] arLinks = new EEZReportingGraphLink[links.size()];
		links.copyInto(arLinks);
		return arLinks;
	}
	
	
	/**
	 * Children come back in link order; a key without dependency links gets an empty array.
	 */
	public EEZResourceKey[] getDependencyChildren(EEZResourceKey key) {
		EEZReportingGraphLink[] links = getDependencyLinks(key);
		EEZResourceKey[] dependentResources = new EEZResourceKey[links.length];
		for (int i = 0; i < links.length; i++) {
			EEZReportingGraphLink link = links[i];
			dependentResources[i] = link.getChild();
		}
		return dependentResources;
	}
	
	public EEZResourceKey[] getGroupMembers(EEZResourceKey key) {
		EEZReportingGraphLink[] links = getGroupMembershipLinks(key);
		EEZResourceKey[] members = new EEZResourceKey[links.length];
		for (int i = 0; i < links.length; i++) {
			EEZReportingGraphLink link = links[i];
			members[i] = link.getChild();
		}
		return members;
	}
	
	
	
	public String getDisplayString(EEZResourceKey key) {
		StringBuffer displayString = new StringBuffer();
		// The resource is taken from the server cache, so the key should be one reached while
		// building the graph.
		EEZAutomationResource res = ivMgmtServer.getResourceFromCache(key);
		// prefix the domain name for resources outside the root's domain
		if (!key.getDomainName().equals(ivRootResource.getDomainName())) {
		    displayString.append(key.getDomainName());
            displayString.append(": "); //$NON-NLS-1$
		}
		displayString.append(res.getDisplayString());
		return displayString.toString();
	}
	
	public String getImageSrc(EEZResourceKey key) {
		EEZAutomationResource res = ivMgmtServer.getResourceFromCache(key);
		return res.getBaseImageSrc();
	}
	
	
	/**
	 * Reads the stored element for the key, so the key must be one of the contained keys; startup
	 * graphs read startup times, any other type shutdown times.
	 */
	public long getResTimeAvg(EEZResourceKey resKey) {
		long resTime = -1L;
		EEZReportingResourceElement repResEl = (EEZReportingResourceElement) ivReportingResourceElements.get(resKey);
		if (TYPE_STARTUP_GRAPH.equals(ivGraphType)) {
			resTime = repResEl.getStartupTimeAvg();
		} else {
			resTime = repResEl.getShutdownTimeAvg();
		}
		return resTime;
	}
	
	public long getResTimeMin(EEZResourceKey resKey) {
		long resTime = -1L;
		EEZReportingResourceElement repResEl = (EEZReportingResourceElement) ivReportingResourceElements.get(resKey);
		if (TYPE_STARTUP_GRAPH.equals(ivGraphType)) {
			resTime = repResEl.getStartupTimeMin();
		} else {
			resTime = repResEl.getShutdownTimeMin();
		}
		return resTime;
	}
	
	public long getResTimeMax(EEZResourceKey resKey) {
		long resTime = -1L;
		EEZReportingResourceElement repResEl = (EEZReportingResourceElement) ivReportingResourceElements.get(resKey);
		if (TYPE_STARTUP_GRAPH.equals(ivGraphType)) {
			resTime = repResEl.getStartupTimeMax();
		} else {
			resTime = repResEl.getShutdownTimeMax();
		}
		return resTime;
	}
	
	/**
	 * This getter and the dependent and cumulative ones below return -1 both when the stored value
	 * is -1 and when the key was never evaluated, for example because it was discarded.
	 */
	public long getGroupTimeAvg(EEZResourceKey resKey) {
		Long groupTimeObj = (Long) ivGroupTimePerResourceAvg.get(resKey);
		long groupTime = -1;
		if (groupTimeObj != null) {
			groupTime = groupTimeObj.longValue();
		}
		return groupTime;
	}
	
	public long getGroupTimeMin(EEZResourceKey resKey) {
		Long groupTimeObj = (Long) ivGroupTimePerResourceMin.get(resKey);
		long groupTime = -1;
		if (groupTimeObj != null) {
			groupTime = groupTimeObj.longValue();
		}
		return groupTime;
	}
	
	public long getGroupTimeMax(EEZResourceKey resKey) {
		Long groupTimeObj = (Long) ivGroupTimePerResourceMax.get(resKey);
		long groupTime = -1;
		if (groupTimeObj != null) {
			groupTime = groupTimeObj.longValue();
		}
		return groupTime;
	}
	
	public long getDependentTimeAvg(EEZResourceKey resKey) {
		Long depTimeObj = (Long) ivDepTimePerResourceAvg.get(resKey);
		long depTime = -1L;
		if (depTimeObj != null) {
			depTime = depTimeObj.longValue();
		}
		return depTime;
	}
	
	public long getDependentTimeMin(EEZResourceKey resKey) {
		Long depTimeObj = (Long) ivDepTimePerResourceMin.get(resKey);
		long depTime = -1L;
		if (depTimeObj != null) {
			depTime = depTimeObj.longValue();
		}
		return depTime;
	}
	
	public long getDependentTimeMax(EEZResourceKey resKey) {
		Long depTimeObj = (Long) ivDepTimePerResourceMax.get(resKey);
		long depTime = -1L;
		if (depTimeObj != null) {
			depTime = depTimeObj.longValue();
		}
		return depTime;
	}
	
	public long getCumulativeTimeAvg(EEZResourceKey resKey) {
		Long cumTimeObj = (Long) ivCumTimePerResourceAvg.get(resKey);
		long cumTime = -1L;
		if (cumTimeObj != null) {
			cumTime = cumTimeObj.longValue();
		}
		return cumTime;
	}
	
	public long getCumulativeTimeMin(EEZResourceKey resKey) {
		Long cumTimeObj = (Long) ivCumTimePerResourceMin.get(resKey);
		long cumTime = -1L;
		if (cumTimeObj != null) {
			cumTime = cumTimeObj.longValue();
		}
		return cumTime;
	}
	
	public long getCumulativeTimeMax(EEZResourceKey resKey) {
		Long cumTimeObj = (Long) ivCumTimePerResourceMax.get(resKey);
		long cumTime = -1L;
		if (cumTimeObj != null) {
			cumTime = cumTimeObj.longValue();
		}
		return cumTime;
	}
	
	public boolean isTimeDataAvailable(EEZResourceKey resKey) {
		// Judged by the average group time only; the minimum and maximum tables are not consulted.
		if (getGroupTimeAvg(resKey) != -1) {
			return true;
		}
		return false;
	}
	
	public boolean containsIncompleteTimeData() {
		// True when any evaluated resource has no average group time; Long equality compares by
		// value, so a new Long matches stored ones.
		return ivGroupTimePerResourceAvg.containsValue(new Long(-1));
	}
	
	public boolean isNonGroupResource(EEZResourceKey resKey) {
		// A key with no membership links counts as non-group, including a group or reference that
		// had no members.
		if (getGroupMembers(resKey).length == 0) {
			return true;
		}
		return false;
	}
	
	public int getNumberOfStartupsOrShutdowns(EEZResourceKey resKey) {
		// Counts are what the average mode uses to pick one member of a choice group.
		EEZReportingResourceElement repResEl = (EEZReportingResourceElement) ivReportingResourceElements.get(resKey);
		int result;
		if (TYPE_STARTUP_GRAPH.equals(ivGraphType)) {
			result = repResEl.getNumberOfStartups();
		} else {
			result = repResEl.getNumberOfShutdowns();
		}
		return result;
	}
	
	public Hashtable getBrokenReferences() {
	    // Returns the table itself, so callers see the graph's own entries and changes they make
	    // affect it.
	    return ivBrokenReferences;
	}
	
	public boolean hasBrokenReferences() {
	    return !ivBrokenReferences.isEmpty();
	}
	
	public boolean isBrokenReference(EEZResourceKey resKey) {
	    return ivBrokenReferences.containsKey(resKey);
	}
	
	public List getSingleStartupsOrShutdownsForRootResource() {
	    // Uses the root's reporting element, so the list covers only the root resource, not its
	    // members or dependencies.
	    EEZReportingResourceElement reportingResourceElement = (EEZReportingResourceElement)ivReportingResourceElements.get(ivRootResource);
	    
	    if (TYPE_STARTUP_GRAPH.equals(ivGraphType)) {
	        return reportingResourceElement.getListOfStartups();
	    }
	    else {
	        return reportingResourceElement.getListOfShutdowns();
	    }
	}	
	
	private long getOffset(EEZResourceKey key, Hashtable offsetsPerResource) {
		long offset = 0L;
		// Keys without a stored offset read as 0, the same start as the root.
		Long offsetLong = (Long) offsetsPerResource.get(key);
	    if (offsetLong != null) {
			offset = offsetLong.longValue();
		}
		return offset;
	}
	
	public long getOffsetAvg(EEZResourceKey key) {
		return getOffset(key, ivOffsetPerResourceAvg);
	}
	
	public long getOffsetMin(EEZResourceKey key) {
		return getOffset(key, ivOffsetPerResourceMin);
	}
	
	public long getOffsetMax(EEZResourceKey key) {
		return getOffset(key, ivOffsetPerResourceMax);
	}
	
	/**
	 * @param sortOrder sort order passed to the offset comparator
	 * in order to sort chosen non group resources
	 */
	public EEZResourceKey[] getChosenNonGroupResources(int sortOrder) {
		// Only keys chosen in the average pass are considered; those without membership links are
		// sorted by a comparator that is given this graph. Keys the comparator ranks equal keep
		// the HashSet's iteration order, which is unspecified.
		Vector nonGroupResources = new Vector();
		for (Iterator it = ivChosenResKeysAvg.iterator(); it.hasNext();) {
			EEZResourceKey key = (EEZResourceKey) it.next();
			EEZResourceKey[] groupMembers = getGroupMembers(key);
			if (groupMembers.length == 0) {
				nonGroupResources.add(key);
			} 
		}
		
		EEZRepResourceOffsetComparator comp = 
			new EEZRepResourceOffsetComparator(this, sortOrder);
		Collections.sort(nonGroupResources, comp);
		
		EEZResourceKey[] nonGroupResKeysAr = new EEZResourceKey[nonGroupResources.size()];
		nonGroupResources.copyInto(nonGroupResKeysAr);
		return nonGroupResKeysAr;
	}
}
