package com.ibm.eez.ui.model;

import com.ibm.eez.sdk.EEZPolicyInfo;
import com.ibm.eez.sdk.EEZRelation;
import com.ibm.eez.sdk.EEZResourceKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the product's management server and demo backend: reads a topology
 * file shared by both. One record a line, fields separated by '|', '#' starts a comment:
 * <pre>
 * domain|name|parent domain or empty|policy name|activation time|description|file name|policy token
 * resource|id|domain|node|name|class|type|group class|top level (true/false)|display string|image
 * member|group id|member id
 * reference|reference id|domain|node|name|class      (the referenced resource, found or not)
 * relation|source id|target id|relation name          (the source starts after the target)
 * </pre>
 */
class EEZTopology {

	/** One domain record. */
	static class Domain {
		String ivName;
		String ivParent;
		EEZPolicyInfo ivPolicy;
	}

	/** One resource record with its members, referenced key and relations. */
	static class Resource {
		EEZResourceKey ivKey;
		String ivType;
		String ivGroupClass;
		boolean ivTopLevel;
		String ivDisplayString;
		String ivImage;
		List ivMembers = new ArrayList();
		EEZResourceKey ivReferencedKey;
		List ivStartupRelations = new ArrayList();
		List ivShutdownRelations = new ArrayList();
	}

	final Map ivDomains = new LinkedHashMap();
	final Map ivResources = new LinkedHashMap();

	EEZTopology(URL source) throws IOException {
		if (source == null) {
			throw new IOException("No topology file given");
		}
		Map byId = new HashMap();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(source.openStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				if (f[0].equals("domain")) {
					Domain domain = new Domain();
					domain.ivName = f[1];
					domain.ivParent = f[2];
					domain.ivPolicy = f[3].length() == 0 ? null : new EEZPolicyInfo(f[3], f[4], f[5], f[6], f[7]);
					ivDomains.put(domain.ivName, domain);
				} else if (f[0].equals("resource")) {
					Resource res = new Resource();
					res.ivKey = new EEZResourceKey(f[2], f[3], f[4], f[5]);
					res.ivType = f[6];
					res.ivGroupClass = f[7].length() == 0 ? null : f[7];
					res.ivTopLevel = Boolean.parseBoolean(f[8]);
					res.ivDisplayString = f[9];
					res.ivImage = f[10];
					byId.put(f[1], res);
					ivResources.put(res.ivKey, res);
				} else if (f[0].equals("member")) {
					resource(byId, f[1]).ivMembers.add(resource(byId, f[2]).ivKey);
				} else if (f[0].equals("reference")) {
					resource(byId, f[1]).ivReferencedKey = new EEZResourceKey(f[2], f[3], f[4], f[5]);
				} else if (f[0].equals("relation")) {
					Resource from = resource(byId, f[1]);
					Resource to = resource(byId, f[2]);
					EEZRelation relation = new EEZRelation(from.ivKey, to.ivKey, f[3]);
					from.ivStartupRelations.add(relation);
					to.ivShutdownRelations.add(relation);
				} else {
					throw new IOException("Unknown topology record: " + line);
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException("Incomplete topology record in " + source, e);
		}
	}

	private static Resource resource(Map byId, String id) throws IOException {
		Resource res = (Resource)byId.get(id);
		if (res == null) {
			throw new IOException("Unknown resource id in topology: " + id);
		}
		return res;
	}
}
