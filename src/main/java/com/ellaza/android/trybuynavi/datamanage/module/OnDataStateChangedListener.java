package com.ellaza.android.trybuynavi.datamanage.module;

/**
 * 数据更新的回调
 *         
 */
public interface OnDataStateChangedListener {
	/**
	 * 状态变化
	 * 
	 * @param newState 新的状态
	 */
	public void onStateChanged(enumDataManagerState newState);

	/**
	 * 有新的更新通知
	 */
	public void onRefreshChanged();
}
