package com.ellaza.android.framework;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Process-wide task keys, shared data and the locks of the framework.
 */
public class Global {
	/** Woken when a single-instance activity is shown again. */
	public static final Object waitFlag = new Object();
	/** [0] is set true when a direct module call has answered. */
	public static final boolean[] responseFlag = new boolean[1];

	private static int lastKey = 0;
	private static final HashSet<Integer> aTaskKeys = new HashSet<Integer>();
	private static final HashMap<String, Object> data = new HashMap<String, Object>();

	/** A key not in use by any running task; never -1 or 0. */
	public static synchronized int generateATaskKey() {
		do {
			lastKey = lastKey == Integer.MAX_VALUE ? 1 : lastKey + 1;
		} while (aTaskKeys.contains(lastKey));
		aTaskKeys.add(lastKey);
		return lastKey;
	}

	public static synchronized void removeATaskKey(Integer key) {
		aTaskKeys.remove(key);
	}

	public static synchronized void addData(String key, Object value) {
		data.put(key, value);
	}

	public static synchronized Object getData(String key) {
		return data.get(key);
	}
}
