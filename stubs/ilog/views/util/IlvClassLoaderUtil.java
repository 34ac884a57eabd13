package ilog.views.util;

import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the diagram library's class loader registry: resources are looked for through the
 * given class's loader, then through the registered loaders.
 */
public class IlvClassLoaderUtil {

	private static final CopyOnWriteArrayList cvLoaders = new CopyOnWriteArrayList();

	public static URL getResource(Class c, String path) {
		URL url = c.getClassLoader() == null ? null : c.getClassLoader().getResource(path);
		for (Iterator it = cvLoaders.iterator(); url == null && it.hasNext();) {
			url = ((ClassLoader)it.next()).getResource(path);
		}
		return url;
	}

	public static void registerClassLoader(ClassLoader cl) {
		cvLoaders.addIfAbsent(cl);
	}
}
