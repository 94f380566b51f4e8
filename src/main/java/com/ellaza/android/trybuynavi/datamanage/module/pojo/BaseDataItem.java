package com.ellaza.android.trybuynavi.datamanage.module.pojo;

import com.ellaza.android.trybuynavi.util.PathOperator;

/**
 * One downloadable file of a data package: its URL relative to the download root, the final and
 * the temp file it is written to, its sizes, version and download state (0 none, 1 pause,
 * 2 loading, 3 waiting, 4 loaded, 5 unauthorised, 6 version error).
 */
public abstract class BaseDataItem {
	private String mProvinceName;
	private String mProvinceAliasName;
	private String mUrlPath;
	private long mFileSize;
	private long mLocalFileSize;
	private int mVersion;
	private String mVersionName;
	private String mMd5;
	private String mFileFullName;
	private String mFileFullTempName;
	private String mVersionPath;
	private int mState;
	private boolean mIsUpdate;

	/**
	 * 网络根路径
	 */
	protected abstract String getRootPath();

	/**
	 * 备用网络根路径
	 */
	protected abstract String getRootPathLast();

	public String getProvinceName() {
		return mProvinceName;
	}

	public void setProvinceName(String name) {
		mProvinceName = name;
	}

	public void setProvinceAliasName(String aliasName) {
		mProvinceAliasName = aliasName;
	}

	/**
	 * @param path 相对于下载根路径的地址
	 */
	public void setUrlPath(String path) {
		mUrlPath = path;
	}

	/**
	 * 下载地址：根路径+相对地址
	 */
	public String getUrlPath() {
		return toAbsoluteUrl(getRootPath());
	}

	/**
	 * 备用下载地址：备用根路径+相对地址
	 */
	public String getUrlPathLast() {
		return toAbsoluteUrl(getRootPathLast());
	}

	/**
	 * Joined as DataItem.getAbsoluteUrl does, with no slash added; without a root the relative
	 * address is returned.
	 */
	private String toAbsoluteUrl(String root) {
		if (mUrlPath == null || root == null) {
			return mUrlPath;
		}
		return root + mUrlPath;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public void setFileSize(long size) {
		mFileSize = size;
	}

	public long getLocalFileSize() {
		return mLocalFileSize;
	}

	public void setLocalFileSize(long size) {
		mLocalFileSize = size;
	}

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int version) {
		mVersion = version;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public void setVersionName(String versionName) {
		mVersionName = versionName;
	}

	public String getMd5() {
		return mMd5;
	}

	public void setMd5(String md5) {
		mMd5 = md5;
	}

	public String getFileFullName() {
		return mFileFullName;
	}

	public void setFileFullName(String name) {
		mFileFullName = name;
	}

	public String getFileFullTempName() {
		return mFileFullTempName;
	}

	public void setFileFullTempName(String name) {
		mFileFullTempName = name;
	}

	/**
	 * The path the licence checker reads the data version from.
	 */
	public String getVersionPath() {
		return mVersionPath;
	}

	public void setVersionPath(String path) {
		mVersionPath = path;
	}

	/**
	 * The final file's name, or the URL's file name when no final file is set.
	 */
	public String getFileName() {
		return PathOperator.getFileName(mFileFullName != null ? mFileFullName : mUrlPath);
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		mState = state;
	}

	public boolean isUpdate() {
		return mIsUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		mIsUpdate = isUpdate;
	}
}
