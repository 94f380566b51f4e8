/*
 * Callback with one no-argument method that signals the data was refreshed.
 */
package com.ellaza.android.trybuynavi.friendshare.overlay;

/**
 * 
 * 数据刷新监听器
 * */
public interface FriendShareDataReflashListener {
	public void  dataReflash() ;
}
