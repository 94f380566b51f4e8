// Stand-in for the navigation engine's native licence checker; it accepts no licence and grants nothing.
package com.ellaza.navi;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NaviDataMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Calendar;

/**
 * Accepts no licence file and grants nothing: no province, no base-data right, no camera right.
 * It only reads the headers of data files.
 */
public final class LicenseChecker {

	/** init results: the device id is empty. */
	private static final int ERROR_NO_DEVICE_ID = 1;
	/** init results: there is no licence file. */
	private static final int ERROR_NO_LICENSE_FILE = 2;
	/** init results: the licence file is not accepted. */
	private static final int ERROR_LICENSE_REJECTED = 3;

	/** Bit of checkProvince/checkBaseData: the data file exists. */
	private static final int STATE_EXIST = 0x1;
	/** First line of a data file that carries a header. */
	private static final String HEADER_MARK = "NAVIDATA";

	private static final int[] NO_PROVINCES = new int[0];

	private LicenseChecker() {
	}

	private static File dataFile(String relative) {
		String root = NativeEnv.getDataPath();
		return root == null ? null : new File(root, relative);
	}

	/** Never succeeds: a licence file, if present, is not accepted. */
	public static int init(String deviceId, String model) {
		if (deviceId == null || deviceId.trim().length() == 0) {
			return ERROR_NO_DEVICE_ID;
		}
		File license = dataFile("license.dat");
		return license != null && license.isFile() ? ERROR_LICENSE_REJECTED : ERROR_NO_LICENSE_FILE;
	}

	public static void cleanUp() {
	}

	/** The rights of the accepted licence, one per line; none is accepted, so empty. */
	public static String getHeader() {
		return "";
	}

	/** Admin codes of the licensed provinces: none. */
	public static int[] getProvinces() {
		return NO_PROVINCES;
	}

	/** No province is ever authorised: no right bits, whatever the code. */
	public static int checkProvince(int adminCode) {
		return 0;
	}

	/** Only the exist bit of the base data; never a right. */
	public static int checkBaseData() {
		File base = dataFile("cn/base.dat");
		return base != null && base.isFile() ? STATE_EXIST : 0;
	}

	/** No camera right is ever granted. */
	public static LicenseRight getCameraRight() {
		return null;
	}

	/**
	 * Reads the header of a data file (path absolute, or relative to the data folder). The header
	 * is the file's first line: "NAVIDATA;compile=YYYY-MM-DD;data=v1,v2;mapbar=version". A missing
	 * file, or one without that line, gives fileExist = false.
	 */
	public static NaviDataMetadata readMetadata(String path) {
		NaviDataMetadata metadata = new NaviDataMetadata();
		if (path == null) {
			return metadata;
		}
		File file = new File(path);
		if (!file.isFile()) {
			file = dataFile(path);
		}
		if (file == null || !file.isFile()) {
			return metadata;
		}
		String line = firstLine(file);
		if (line == null || !line.startsWith(HEADER_MARK + ";")) {
			return metadata;
		}
		metadata.fileExist = true;
		Calendar modified = Calendar.getInstance();
		modified.setTimeInMillis(file.lastModified());
		metadata.compileTime.year = modified.get(Calendar.YEAR);
		metadata.compileTime.month = modified.get(Calendar.MONTH) + 1;
		metadata.compileTime.day = modified.get(Calendar.DAY_OF_MONTH);
		for (String field : line.substring(HEADER_MARK.length() + 1).split(";")) {
			int eq = field.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = field.substring(0, eq).trim();
			String value = field.substring(eq + 1).trim();
			if ("compile".equals(key)) {
				String[] ymd = value.split("-");
				if (ymd.length == 3) {
					metadata.compileTime.year = Integer.parseInt(ymd[0]);
					metadata.compileTime.month = Integer.parseInt(ymd[1]);
					metadata.compileTime.day = Integer.parseInt(ymd[2]);
				}
			} else if ("data".equals(key) && value.length() > 0) {
				String[] parts = value.split(",");
				metadata.dataVersions = new NaviDataMetadata.Version[parts.length];
				for (int i = 0; i < parts.length; i++) {
					metadata.dataVersions[i] = new NaviDataMetadata.Version(parts[i].trim());
				}
			} else if ("mapbar".equals(key)) {
				metadata.mapbarVersion = new NaviDataMetadata.Version(value);
			}
		}
		return metadata;
	}

	private static String firstLine(File file) {
		byte[] buf = new byte[512];
		int len = 0;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			int n;
			while (len < buf.length && (n = in.read(buf, len, buf.length - len)) > 0) {
				len += n;
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		String text = new String(buf, 0, len, Charset.forName("UTF-8"));
		int end = text.indexOf('\n');
		return (end < 0 ? text : text.substring(0, end)).trim();
	}
}
