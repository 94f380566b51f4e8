package com.ellaza.android.trybuynavi.util;

/**
 * Fitting a set of points to the screen.
 */
public class MapToolsUtil {

	private static final int MIN_LEVEL = 1;
	private static final int MAX_LEVEL = 18;
	private static final int TILE_SIZE = 256;

	/**
	 * The largest map level (web mercator, 256-pixel tiles) at which the box given in degrees
	 * fits into width x height pixels.
	 */
	public static int getLevel(int width, int height, double minLat,
			double minLon, double maxLat, double maxLon) {
		double lonSpan = Math.abs(maxLon - minLon) / 360.0;
		double latSpan = Math.abs(mercatorY(maxLat) - mercatorY(minLat));
		double level = MAX_LEVEL;
		if (lonSpan > 0) {
			level = Math.min(level, log2(width / (TILE_SIZE * lonSpan)));
		}
		if (latSpan > 0) {
			level = Math.min(level, log2(height / (TILE_SIZE * latSpan)));
		}
		int result = (int) Math.floor(level);
		return Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, result));
	}

	/**
	 * {lon, lat} of the middle of the box (same units as the arguments).
	 */
	public static int[] getCenter(int minLat, int minLon, int maxLat, int maxLon) {
		return new int[] { (minLon + maxLon) / 2, (minLat + maxLat) / 2 };
	}

	/** Mercator y of a latitude, as a fraction of the world height. */
	private static double mercatorY(double lat) {
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2);
	}
}
