// Stand-in for the update SDK's download callback (the type of UmengUpdateAgent.setOnDownloadListener).
package com.umeng.update;

public interface UmengDownloadListener {
	/** The new version's package is being fetched from url (by the browser). */
	void onDownloadStart(String url);
}
