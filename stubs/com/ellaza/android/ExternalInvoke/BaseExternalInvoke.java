// Stand-in for the maker's external-call library: reads the Intent another app started the navigator with into a method code and its points.
package com.ellaza.android.ExternalInvoke;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ellaza.android.search.poi.POIObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Two kinds of Intent are understood:
 * <ul>
 * <li>a geo: address (ACTION_VIEW "geo:lat,lon", "geo:lat,lon?q=name" or
 * "geo:0,0?q=lat,lon(name)"): method METHOD_SHOW_MAP with that one point, scheme SCHEME_GEO;</li>
 * <li>the extras "method" (int, the method code, e.g. 2000 show on map, 2001 keep as often-used
 * addresses, 2002 route from here, 2005 show once located, 2006 car route, 2007/2008 bus route,
 * 2009 walk route) and "pois" ("name,lat,lon;name,lat,lon..." in degrees), scheme SCHEME_EXTRAS.</li>
 * </ul>
 * The points are given as search POIs (coordinates in 1/100000 degree); startInfo holds the
 * caller's current position when it is known. The answer comes on the main thread after the
 * constructor returns; onRequestStateChanged then tells STATE_DONE, or STATE_NO_REQUEST when the
 * Intent asked for nothing.
 */
public abstract class BaseExternalInvoke {

	static final int SCHEME_EXTRAS = 0;
	static final int SCHEME_GEO = 1;
	static final int METHOD_SHOW_MAP = 2000;
	static final int STATE_DONE = 0;
	static final int STATE_NO_REQUEST = -1;
	private static final Pattern LAT_LON_NAME = Pattern.compile(
			"\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*(?:\\((.*)\\))?\\s*");

	public BaseExternalInvoke(Context context, Intent intent, Location location) {
		final List<Object> startInfo = new ArrayList<Object>();
		if (location != null) {
			startInfo.add(poi("", location.getLatitude(), location.getLongitude()));
		}
		final List<Object> endInfo = new ArrayList<Object>();
		final int scheme;
		final int method;
		Uri data = intent == null ? null : intent.getData();
		if (data != null && "geo".equals(data.getScheme())) {
			scheme = SCHEME_GEO;
			method = readGeo(data, endInfo) ? METHOD_SHOW_MAP : -1;
		} else {
			scheme = SCHEME_EXTRAS;
			method = intent == null ? -1 : intent.getIntExtra("method", -1);
			readPois(intent == null ? null : intent.getStringExtra("pois"), endInfo);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (method < 0) {
					onRequestStateChanged(STATE_NO_REQUEST);
					return;
				}
				onResponseDataFromExternal(scheme, startInfo, endInfo, method);
				onRequestStateChanged(STATE_DONE);
			}
		});
	}

	/** method: what the caller asked for; the lists hold the start and end points. */
	public abstract void onResponseDataFromExternal(int scheme, List<Object> startInfo, List<Object> endInfo,
			int method);

	public abstract void onRequestStateChanged(int state);

	private static boolean readGeo(Uri geo, List<Object> out) {
		// geo:lat,lon[;params][?q=...]
		String ssp = geo.getSchemeSpecificPart();
		String where = ssp;
		String query = null;
		int q = ssp.indexOf('?');
		if (q >= 0) {
			where = ssp.substring(0, q);
			query = ssp.substring(q + 1);
		}
		int semi = where.indexOf(';');
		if (semi >= 0) {
			where = where.substring(0, semi);
		}
		String name = "";
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("q=")) {
					name = Uri.decode(pair.substring(2));
				}
			}
		}
		Matcher inQuery = LAT_LON_NAME.matcher(name);
		if (inQuery.matches()) {
			out.add(poi(inQuery.group(3) == null ? "" : inQuery.group(3), Double.parseDouble(inQuery.group(1)),
					Double.parseDouble(inQuery.group(2))));
			return true;
		}
		Matcher at = LAT_LON_NAME.matcher(where);
		if (!at.matches() || (Double.parseDouble(at.group(1)) == 0 && Double.parseDouble(at.group(2)) == 0)) {
			// "geo:0,0?q=words" asks for a search, which no method here does
			return false;
		}
		out.add(poi(name, Double.parseDouble(at.group(1)), Double.parseDouble(at.group(2))));
		return true;
	}

	private static void readPois(String pois, List<Object> out) {
		if (pois == null) {
			return;
		}
		for (String one : pois.split(";")) {
			String[] f = one.split(",");
			if (f.length != 3) {
				continue;
			}
			try {
				out.add(poi(f[0].trim(), Double.parseDouble(f[1].trim()), Double.parseDouble(f[2].trim())));
			} catch (NumberFormatException e) {
				// a point without coordinates is left out
			}
		}
	}

	private static POIObject poi(String name, double lat, double lon) {
		return new POIObject("", name, "", "", "", "", (int) Math.round(lon * 100000),
				(int) Math.round(lat * 100000), 0, "", false, false);
	}
}
