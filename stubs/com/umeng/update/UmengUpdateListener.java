// Stand-in for the update SDK's answer callback.
package com.umeng.update;

public interface UmengUpdateListener {
	/**
	 * status: UmengUpdateAgent.STATUS_YES (0, newer version, info given), STATUS_NO (1),
	 * STATUS_NO_NETWORK (2) or STATUS_BAD_ANSWER (3); info is null unless status is 0.
	 */
	void onUpdateReturned(int status, UpdateResponse info);
}
