// Stand-in for the outside search SDK: reads the plain-text search data under the data path.
package com.ellaza.android.search.offline;

import android.graphics.Point;

import com.ellaza.android.search.poi.PoiCityObj;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The search data: four UTF-8 text files in the folder "search/" under the data path given to
 * MPoiSearcher.initSearchPath. One record per line, fields separated by a TAB; blank lines and
 * lines starting with '#' are skipped; a missing file counts as empty. Coordinates are decimal
 * degrees (longitude, latitude), e.g. 116.39750 39.90850; the SDK hands them out as degrees x 100000.
 *
 * <pre>
 * cities.txt    code  level  name  provinceCode  pinyin  lon  lat
 *               code: integer; level: P province, M city directly under the state (listed with the
 *               provinces, and as a city), C city (provinceCode = the code of its P row, else empty);
 *               pinyin: the name in latin letters (its first letter files the city under A-Z).
 *               e.g. 110000  M  北京市      beijing  116.39750  39.90850
 * pois.txt      id  name  address  phone  typeCode  city  lon  lat
 *               city: a city name of cities.txt; typeCode: a code of types.txt.
 *               e.g. 1001  天安门  北京市东城区东长安街  010-65132255  180  北京市  116.39740  39.90870
 * types.txt     code  name  parentCode
 *               the category tree, in display order; parentCode is empty for a top-level group.
 *               e.g. 150  加油站       and   1501  中国石化  150
 * buslines.txt  name  city  description  stops
 *               description: free text, ';' between its parts (times, fare), may be empty;
 *               stops: stop@lon,lat;stop@lon,lat;... in travel order.
 *               e.g. 1路  北京市  05:00-23:00;票价1元  四惠枢纽站@116.49580,39.90830;大北窑东@116.46880,39.90850
 * </pre>
 */
public class SearchData {

	public static class Poi {
		public String id, name, address, phone, type, city;
		public int lon, lat;
	}

	public static class City {
		public int code, province, lon, lat;
		public String level, name, pinyin;
	}

	public static class Type {
		public String code, name, parent;
	}

	public static class Stop {
		public String name;
		public int lon, lat;
	}

	public static class Line {
		public String name, city, description;
		public List<Stop> stops = new ArrayList<Stop>();
	}

	/** Results per page, and the most results a search keeps (set by initSearchPath, setParams). */
	public static int pageSize = 10;
	public static int maxResults = 200;

	private static String sPath;
	private static List<Poi> sPois;
	private static List<City> sCities;
	private static List<Type> sTypes;
	private static List<Line> sLines;

	/** Sets the data root; the files are read again at the next search. */
	static synchronized void setPath(String dataPath) {
		if (dataPath != null) {
			sPath = dataPath;
		}
		clear();
	}

	/** Drops the loaded records; the next search reads the files again. */
	public static synchronized void clear() {
		sPois = null;
		sCities = null;
		sTypes = null;
		sLines = null;
	}

	public static synchronized List<Poi> pois() {
		if (sPois == null) {
			sPois = new ArrayList<Poi>();
			for (String[] f : read("pois.txt", 8)) {
				Poi p = new Poi();
				p.id = f[0];
				p.name = f[1];
				p.address = f[2];
				p.phone = f[3];
				p.type = f[4];
				p.city = f[5];
				p.lon = degrees(f[6]);
				p.lat = degrees(f[7]);
				sPois.add(p);
			}
		}
		return sPois;
	}

	public static synchronized List<City> cities() {
		// none read yet (the data may have come since): read again
		if (sCities == null || sCities.isEmpty()) {
			sCities = new ArrayList<City>();
			for (String[] f : read("cities.txt", 7)) {
				City c = new City();
				c.code = number(f[0]);
				c.level = f[1].toUpperCase();
				c.name = f[2];
				c.province = number(f[3]);
				c.pinyin = f[4];
				c.lon = degrees(f[5]);
				c.lat = degrees(f[6]);
				sCities.add(c);
			}
		}
		return sCities;
	}

	public static synchronized List<Type> types() {
		if (sTypes == null) {
			sTypes = new ArrayList<Type>();
			for (String[] f : read("types.txt", 3)) {
				Type t = new Type();
				t.code = f[0];
				t.name = f[1];
				t.parent = f[2];
				sTypes.add(t);
			}
		}
		return sTypes;
	}

	public static synchronized List<Line> lines() {
		if (sLines == null) {
			sLines = new ArrayList<Line>();
			for (String[] f : read("buslines.txt", 4)) {
				Line l = new Line();
				l.name = f[0];
				l.city = f[1];
				l.description = f[2];
				for (String s : f[3].split(";")) {
					int at = s.lastIndexOf('@');
					int comma = s.indexOf(',', at + 1);
					if (at > 0 && comma > at) {
						Stop stop = new Stop();
						stop.name = s.substring(0, at).trim();
						stop.lon = degrees(s.substring(at + 1, comma));
						stop.lat = degrees(s.substring(comma + 1));
						l.stops.add(stop);
					}
				}
				sLines.add(l);
			}
		}
		return sLines;
	}

	/** The type with this code, or null. */
	public static Type type(String code) {
		for (Type t : types()) {
			if (t.code.equals(code)) {
				return t;
			}
		}
		return null;
	}

	/** The city (level M or C) with this name, or null. */
	public static City city(String name) {
		for (City c : cities()) {
			if (!"P".equals(c.level) && c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** The city or province with this code, or null. */
	public static City city(int code) {
		for (City c : cities()) {
			if (c.code == code) {
				return c;
			}
		}
		return null;
	}

	/** The city as the SDK hands it out; its first letter is that of its pinyin, upper case. */
	public static PoiCityObj cityObj(City c) {
		String first = c.pinyin.length() > 0 ? c.pinyin.substring(0, 1).toUpperCase() : "";
		return new PoiCityObj(c.name, c.code, first, new Point(c.lon, c.lat), "M".equals(c.level));
	}

	/**
	 * True when a record of city recordCity falls in the searched city: an empty city or "全国"
	 * means everywhere, and a name with or without its suffix matches ("北京" and "北京市").
	 */
	public static boolean inCity(String recordCity, String city) {
		if (city == null || city.trim().length() == 0 || "全国".equals(city.trim())) {
			return true;
		}
		city = city.trim();
		return recordCity.startsWith(city) || city.startsWith(recordCity) && recordCity.length() > 0;
	}

	/** Distance in metres between two points given in degrees x 100000. */
	public static int distance(int lon1, int lat1, int lon2, int lat2) {
		double la1 = Math.toRadians(lat1 / 100000.0), la2 = Math.toRadians(lat2 / 100000.0);
		double dla = la2 - la1, dlo = Math.toRadians((lon2 - lon1) / 100000.0);
		double a = Math.sin(dla / 2) * Math.sin(dla / 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a))));
	}

	private static final String[] DIRECTIONS = { "东", "东北", "北", "西北", "西", "西南", "南", "东南" };

	/** The compass direction (one of 8, in Chinese) of point "to" seen from point "from"; "" if equal. */
	public static String direction(int fromLon, int fromLat, int toLon, int toLat) {
		double dy = toLat - fromLat;
		double dx = (toLon - fromLon) * Math.cos(Math.toRadians(fromLat / 100000.0));
		if (dx == 0 && dy == 0) {
			return "";
		}
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		int sector = (int) Math.round((angle < 0 ? angle + 360 : angle) / 45) % 8;
		return DIRECTIONS[sector];
	}

	private static int degrees(String s) {
		try {
			return (int) Math.round(Double.parseDouble(s.trim()) * 100000);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The records of one file, each padded to n trimmed fields. */
	private static List<String[]> read(String name, int n) {
		if (sPath == null) {
			return Collections.emptyList();
		}
		File file = new File(new File(sPath, "search"), name);
		List<String[]> rows = new ArrayList<String[]>();
		if (!file.isFile()) {
			return rows;
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),
				StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("\uFEFF")) {
					line = line.substring(1);
				}
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\t", -1);
				String[] f = new String[n];
				for (int i = 0; i < n; i++) {
					f[i] = i < parts.length ? parts[i].trim() : "";
				}
				rows.add(f);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rows;
	}
}
