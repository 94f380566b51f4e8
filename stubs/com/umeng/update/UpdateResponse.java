// Stand-in for the update SDK's description of a newer version, as the update server gave it.
package com.umeng.update;

public class UpdateResponse {
	final int versionCode;
	final String versionName;
	final String updateLog;
	final String url;
	final long size;

	UpdateResponse(int versionCode, String versionName, String updateLog, String url, long size) {
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.updateLog = updateLog;
		this.url = url;
		this.size = size;
	}
}
