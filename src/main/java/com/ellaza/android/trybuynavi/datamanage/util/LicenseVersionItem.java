package com.ellaza.android.trybuynavi.datamanage.util;

/**
 * What the licence grants for one kind of data: whether it is granted, up to which version, and
 * the local data's download state.
 */
public class LicenseVersionItem {
	private boolean mVertify;
	private String mVersion;
	private int mState;

	public boolean getVertify() {
		return mVertify;
	}

	public void setVertify(boolean vertify) {
		mVertify = vertify;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	public void setState(int state) {
		mState = state;
	}
}
