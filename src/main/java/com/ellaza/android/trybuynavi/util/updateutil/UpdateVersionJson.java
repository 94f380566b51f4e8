package com.ellaza.android.trybuynavi.util.updateutil;

import java.util.List;

/**
 * The version answer of the update server (read with Gson).
 */
public class UpdateVersionJson {

	/** Version number, the version name without dots ("5.1.2" is 512). */
	private int versionCode;
	/** One line per change. */
	private List<String> updateDescribe;
	/** Size of the package. */
	private int size;
	/** Where the package is downloaded. */
	private String url;
	/** MD5 of the package. */
	private String mdvalue;

	public int getVersionCode() {
		return versionCode;
	}

	public List<String> getUpdateDescribe() {
		return updateDescribe;
	}

	public int getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public String getMdvalue() {
		return mdvalue;
	}
}
