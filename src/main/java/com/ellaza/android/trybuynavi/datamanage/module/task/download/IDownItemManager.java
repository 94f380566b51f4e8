/*
 * Contract for a manager that starts, stops, removes and deletes downloads of data packages passed
 * as arrays, with separate map and navigation variants of remove and delete. Callers can read the
 * packages still waiting and the items now downloading, and can register a listener whose
 * callbacks receive a DownloadItem.
 */
package com.ellaza.android.trybuynavi.datamanage.module.task.download;

import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;

public interface IDownItemManager {
	
	/**
	* 开始下载
	*/
	void startLoads(final BaseDataPackage[] datas);
	
	/**
	 * 停止下载
	 */
	void stopLoads(final BaseDataPackage[] datas);
	/**
	 * 停止所有下载
	 */
	void stopAllLoads(final BaseDataPackage[] datas);
	
	void removeMapLoads(final BaseDataPackage[] datas);
	void removeNaviLoads(final BaseDataPackage[] datas);
	void removeLoads(final BaseDataPackage[] datas);
	
	void deleteMapLoads(final BaseDataPackage[] datas);
	void deleteNaviLoads(final BaseDataPackage[] datas);
	void deleteLoads(final BaseDataPackage[] datas);
	
	BaseDataPackage[] getWaittings();
	IDownItem[] getLoaddings();
	public void startBaseLoadsWithoutNormalData();
	void setOnDownloadChangedListener(OnDownloadChangedListener downloadListener);
	public OnDownloadChangedListener getOnDownloadChangedListener();
	/**
	 * 下载监听回调接口
	 */
	public static interface OnDownloadChangedListener {
		/**
		 * 下载开始
		 * @param downloadItem
		 */
		void  onStartDownLoad(DownloadItem downloadItem);
		/**
		 * 下载进度调用
		 * @param downloadItem
		 */
		void  onChangedDownLoad(DownloadItem downloadItem);
		
		/**
		 * 下载完成调用
		 * @param downloadItem
		 */
		void  onCompeletedDownLoad(DownloadItem downloadItem,boolean success);
		/**
		 * 用户终止时回调
		 * @param downloadItem
		 */
		void  onUserKillDownLoad(DownloadItem downloadItem);
	}
}
