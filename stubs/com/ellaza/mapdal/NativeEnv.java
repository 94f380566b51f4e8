// Stand-in for the map engine's native environment set-up: it records the data path it is given.
package com.ellaza.mapdal;

import android.content.Context;

public class NativeEnv {

	private static String dataPath;

	public static void init(Context context, String sdcardPath, String resourcePath, int densityDpi) {
		NativeEnv.dataPath = sdcardPath;
	}

	/** The data folder given to init (ends with "/"), or null before init. */
	public static String getDataPath() {
		return dataPath;
	}
}
