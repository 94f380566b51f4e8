package com.ellaza.android.trybuynavi.datamanage.util;

/**
 * The version information read from a data file's header.
 */
public class VersionItem {
	private int mVersion;
	private String mDataVersion;
	private String mDataVersionDecode;
	private String mMapbarVersion;
	private String mCompilerDate;

	/**
	 * 版本号(yyyymm)
	 */
	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int version) {
		mVersion = version;
	}

	public String getDataVersion() {
		return mDataVersion;
	}

	public void setDataVersion(String dataVersion) {
		mDataVersion = dataVersion;
	}

	public String getDataVersionDecode() {
		return mDataVersionDecode;
	}

	public void setDataVersionDecode(String dataVersionDecode) {
		mDataVersionDecode = dataVersionDecode;
	}

	public void setMapbarVersion(String mapbarVersion) {
		mMapbarVersion = mapbarVersion;
	}

	public void setCompilerDate(String compilerDate) {
		mCompilerDate = compilerDate;
	}

	/**
	 * The data's identity, sent as gc= with catalogue and licence requests: its data version.
	 */
	public String getGuid() {
		return mDataVersion;
	}
}
