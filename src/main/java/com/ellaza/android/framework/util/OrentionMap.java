package com.ellaza.android.framework.util;

import com.ellaza.android.framework.core.view.IActivityProxy;

import java.util.LinkedHashMap;

/**
 * Activity proxies by bind key, the most recently put or moved one on top.
 */
public class OrentionMap {
	private final LinkedHashMap<Integer, IActivityProxy> map = new LinkedHashMap<Integer, IActivityProxy>();

	public synchronized void put(int key, IActivityProxy proxy) {
		map.remove(key);
		map.put(key, proxy);
	}

	public synchronized IActivityProxy get(int key) {
		return map.get(key);
	}

	public synchronized IActivityProxy remove(int key) {
		return map.remove(key);
	}

	public synchronized boolean containsKey(int key) {
		return map.containsKey(key);
	}

	/** The proxy put or moved last, or null when the map is empty. */
	public synchronized IActivityProxy getTopObject() {
		IActivityProxy top = null;
		for (IActivityProxy p : map.values()) {
			top = p;
		}
		return top;
	}

	public synchronized IActivityProxy[] getAll() {
		return map.values().toArray(new IActivityProxy[map.size()]);
	}

	public synchronized void moveToTop(int key) {
		IActivityProxy p = map.remove(key);
		if (p != null) {
			map.put(key, p);
		}
	}

	public synchronized void clear() {
		map.clear();
	}
}
