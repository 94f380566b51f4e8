/*
 * Keeps a download queue of data packages: mLoadList holds started downloads and mWaitList holds
 * packages waiting their turn. Start, stop, remove and delete calls change these lists and reset
 * item states, temp files or finished files. They then call autoStartThread, which starts the head
 * of the wait list only when nothing is loading, and updateLoadSerial, which renumbers the queue
 * order. startBaseLoads queues base packages ahead of ordinary ones, and startThreads lets a
 * waiting base package replace the package it was asked to start. Each DownloadItem created here
 * reports back through the callbacks below, which free the lists, start the next package and
 * forward events to the outer listener.
 */
package com.ellaza.android.trybuynavi.datamanage.module.task.download;

import android.util.Log;

import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataItem;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.util.ZipUtil;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.util.DebugWrite;
import com.ellaza.android.trybuynavi.util.PathOperator;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Registers itself as the listener of every DownloadItem that startThreads creates, so download
 * events pass through the callbacks here before reaching mOnListener.
 */
public class DownloadItemManager implements IDownItemManager, DownloadItem.OnDownloadChangedListener {
	/**
	 * Started downloads; removeLoadingItem stops the DownloadItem before dropping it, and
	 * isLoading prunes entries whose package is no longer in state 2, moving state-3 ones back to
	 * mWaitList.
	 */
	private List<IDownItem> mLoadList = new LinkedList<IDownItem>();
	/**
	 * Queued packages in order; autoStartThread only ever starts index 0, and addToWaitting
	 * refuses a package already in either list.
	 */
	private List<BaseDataPackage> mWaitList = new LinkedList<BaseDataPackage>();
	private IDownItemManager.OnDownloadChangedListener mOnListener;
	/**
	 * Fetched once at construction and compared by identity (==) in startLoads and the callbacks,
	 * so only these exact instances count as base packages.
	 */
	private BaseDataPackage mMapBasePackage = DataManager.getMapBaseData();
	private BaseDataPackage mNaviBasePackage = DataManager.getNaviBaseData();
	private BaseDataPackage mBaseResourcePackage = DataManager.getBaseResource();
	private BaseDataPackage mBaseCmrPackage = DataManager.getBaseCmrData();
	private BaseDataPackage mAllBasePackage = DataManager.getAutoDownPackage();
	/**
	 * Static, so startBaseLoads tries the base resource unzip at most once per process; its else
	 * branch also sets the flag, which skips the unzip on later calls too.
	 */
	private static boolean mTryUnZIP = false;
	/**
	 * Set to false here each time startBaseLoads begins an unzip.
	 */
	public static boolean mUnZiped = false;
	public DownloadItemManager() {
		
	}
	@Override
	public synchronized void removeNaviLoads(BaseDataPackage[] items) {
		stopLoads(items);
		deleteNaviCache(items);
	}

	@Override
	public synchronized void removeMapLoads(BaseDataPackage[] items) {
		stopLoads(items);
		deleteMapCache(items);
	}

	@Override
	public synchronized void deleteNaviLoads(BaseDataPackage[] items) {
		stopLoads(items);
		deleteNaviFile(items);
	}

	@Override
	public synchronized void deleteMapLoads(BaseDataPackage[] items) {
		stopLoads(items);
		deleteMapFile(items);
	}
	
	@Override
	public synchronized void startBaseLoadsWithoutNormalData(){
		startBaseLoads();
		if(!isExsitLoading()){
			autoStartThread();
		}
		
	}

	@Override
	public synchronized void startLoads(BaseDataPackage[] items) {
		if (items == null || items.length == 0) {
			return;
		}
		List<BaseDataPackage> tempItems = new LinkedList<BaseDataPackage>();
		for (int index = 0, count = items.length; index < count; index++) {
			// Base packages are filtered by identity because startBaseLoads queues them under its
			// own conditions; the base CMR package is not in this filter and is queued like any
			// other item.
			if (items[index] != mMapBasePackage && items[index] != mNaviBasePackage
					&& items[index] != mBaseResourcePackage && items[index] != mAllBasePackage)
				tempItems.add(items[index]);
		}
		
		// Base packages are queued before the caller's items, so they sit ahead of them in
		// mWaitList.
		startBaseLoads();
		
		BaseDataPackage[] bdps = tempItems.toArray(new BaseDataPackage[0]);
		if (bdps == null || bdps.length == 0) {
			if(!isExsitLoading()){
				autoStartThread();
			}
			return;
		} else {
			for (int index = 0, count = bdps.length; index < count; index++) {
				// addToWaitting skips an item already queued or with nothing left to fetch, so not
				// every item ends up waiting.
				addToWaitting(bdps[index]);
			}
			if(!isExsitLoading()){
				autoStartThread();
			}
			// Renumbering runs after the start, so a package that is the only one loading gets
			// serial 1.
			updateLoadSerial(null);
		}
	}

	/**
	 * Numbers packages 1, 2, 3 and so on in the order load list, wait list, stopItems, then any
	 * other package DataManager reports as loading. The DownSerialUpdate flag marks packages
	 * already numbered so the DataManager pass skips them. Example: one loading, two waiting and
	 * one stopped get 1 to 4, and the remaining DataManager packages start at 5.
	 */
	private synchronized void updateLoadSerial(BaseDataPackage[] stopItems) {
		int serial = 1;
		for (int index = 0, count = mLoadList.size(); index < count; index++) {
			mLoadList.get(index).getPackage().setDownSerialCode(serial);
			mLoadList.get(index).getPackage().setDownSerialUpdate(true);
			serial++;
		}
		for (int index = 0, count = mWaitList.size(); index < count; index++) {
			mWaitList.get(index).setDownSerialCode(serial);
			mWaitList.get(index).setDownSerialUpdate(true);
			serial++;
		}
		if(stopItems != null && stopItems.length !=0){
			for(int index = 0, count = stopItems.length; index < count; index++){
				stopItems[index].setDownSerialCode(serial);
				stopItems[index].setDownSerialUpdate(true);
				serial++;
			}
		}
		List<BaseDataPackage> allItems = DataManager.getLoaddingDataPackages();
		if (allItems != null && allItems.size() != 0) {
			for (int index = 0, count = allItems.size(); index < count; index++) {
				if (!allItems.get(index).getDownSerialUpdate()) {
					allItems.get(index).setDownSerialCode(serial);
					allItems.get(index).setDownSerialUpdate(true);
					serial++;
				}
			}
		}
		
		// Every flag must be cleared, or the next call's DataManager pass would skip these
		// packages and leave their old serials.
		for (int index = 0, count = mLoadList.size(); index < count; index++) {
			mLoadList.get(index).getPackage().setDownSerialUpdate(false);
		}
		for (int index = 0, count = mWaitList.size(); index < count; index++) {
			mWaitList.get(index).setDownSerialUpdate(false);
		}
		if(stopItems != null && stopItems.length !=0){
			for(int index = 0, count = stopItems.length; index < count; index++){
				stopItems[index].setDownSerialUpdate(false);
			}
		}
		allItems = DataManager.getLoaddingDataPackages();
		if (allItems != null && allItems.size() != 0) {
			for (int index = 0, count = allItems.size(); index < count; index++) {
				allItems.get(index).setDownSerialUpdate(false);
			}
		}
	}

	/**
	 * Goes through getLoaddings, so it also prunes mLoadList as a side effect.
	 */
	private synchronized boolean isExsitLoading() {
		boolean isOk = false;
		IDownItem[] items = getLoaddings();
		if (items != null && items.length > 0) {
			isOk = true;
		}
		return isOk;
	}

	private synchronized void addToWaitting(BaseDataPackage item) {
		if (isExsit(item)) {
			return;
		}
		// Nothing is queued when the map item is in state 4, the navi item is in 4, 5 or 6, and
		// neither is flagged for update. Example: map 4 and navi 5 with no updates returns here;
		// map 4 with isUpdate true goes on.
		if (item.getMapDataItem().getState() == 4
				&& ((item.getNaviDataItem().getState() == 4
				       || item.getNaviDataItem().getState() == 5
				         || item.getNaviDataItem().getState() == 6)
				       && !item.getMapDataItem().isUpdate() 
				         && !item.getNaviDataItem().isUpdate())) {
			return;
		} else {
			// Each item that still needs fetching moves to state 3, gets its temp file created if
			// absent, and takes its local size from any bytes already in that file.
			if (item.getMapDataItem().getState() != 4 || item.getMapDataItem().isUpdate()) {
				item.getMapDataItem().setState(3);
				createDownLoadFile(item.getMapDataItem().getFileFullTempName());
				updateLocalSize(item.getMapDataItem());
			}
			// The navi item is prepared only for verified packages; other packages are queued with
			// their map item alone.
			if (item.isVerify()) {
				if (item.getNaviDataItem().getState() != 4 || item.getNaviDataItem().isUpdate()) {
					item.getNaviDataItem().setState(3);
					createDownLoadFile(item.getNaviDataItem().getFileFullTempName());
					updateLocalSize(item.getNaviDataItem());
				}
			}
			mWaitList.add(item);
		}
	}
	/**
	 * Leaves the size unchanged when the temp file is missing or is not a regular file.
	 */
	private void updateLocalSize(BaseDataItem item){
		File f = new File(item.getFileFullTempName());
		if(f.exists()&&f.isFile()){
			item.setLocalFileSize(f.length());
		}
	}
	/**
	 * Creates the parent directories and an empty file; an IOException is printed and swallowed,
	 * so the caller goes on without the file.
	 */
	private void createDownLoadFile(String fileName){
		File mDownPath = new File(PathOperator.getPathName(fileName));
		File mDownFile = new File(fileName);
		if (!mDownPath.exists())
			mDownPath.mkdirs();
		if (!mDownFile.exists())
			try {
				mDownFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	/**
	 * Queues each base package that is not yet in state 4 or is flagged for update, unless it is
	 * already waiting or loading.
	 */
	private synchronized void startBaseLoads(){
		// 目录，基础数据，如果没下载就下载
		if ((mBaseResourcePackage.getNaviDataItem().getState() == 4 && !mBaseResourcePackage
				.getNaviDataItem().isUpdate())) 
		{
			// When the base resource navi item is in state 4 with no update, its zip is unpacked
			// asynchronously into the zip's own directory instead of being downloaded.
			if (!mTryUnZIP) 
			{
				mTryUnZIP = true;
				mUnZiped = false;
				File zipFile = new File(mBaseResourcePackage.getNaviDataItem().getFileFullName());
				ZipUtil.unAsycFile(zipFile,
						PathOperator.getPathName(mBaseResourcePackage.getNaviDataItem().getFileFullName()), null,
						null);
			}
		} else {
			// Because the flag is set here, once the resource has been queued, later calls in this
			// process skip the unzip even after the resource reaches state 4.
			mTryUnZIP = true;
			boolean isWait = isWaitting(mBaseResourcePackage);
			boolean isLoad = isLoading(mBaseResourcePackage);
			if(!isWait&&!isLoad){
				addToWaitting(mBaseResourcePackage);
			}
		}
		if (mMapBasePackage.getState() != 4 || mMapBasePackage.isUpdate()) {
			boolean isWait = isWaitting(mMapBasePackage);
			boolean isLoad = isLoading(mMapBasePackage);
			if(!isWait&&!isLoad){
				addToWaitting(mMapBasePackage);
			}
		}
		// The navi base package is queued only when DataManager's base data is verified.
		if (mNaviBasePackage.getState() != 4 || mNaviBasePackage.isUpdate()) {
			boolean isVerity = DataManager.getBaseData().isVerify();
			if (isVerity) {
				boolean isWait = isWaitting(mNaviBasePackage);
				boolean isLoad = isLoading(mNaviBasePackage);
				if(!isWait&&!isLoad){
					addToWaitting(mNaviBasePackage);
				}
			}
		}
	}

	@Override
	public void stopAllLoads(BaseDataPackage[] items){
		stopThreads(items);
		updateLoadSerial(items);
	}
	@Override
	public synchronized void stopLoads(BaseDataPackage[] items) {
		stopThreads(items);
		// Starts the head of the wait list if stopping left nothing loading.
		autoStartThread();
		updateLoadSerial(items);
	}

	@Override
	public synchronized void removeLoads(BaseDataPackage[] items) {
		if (items == null || items.length == 0) {
			return;
		}
		for (int index = 0, count = items.length; index < count; index++) {
			BaseDataPackage item = items[index];
			boolean isOk = isLoading(item);
			if (isOk) {
				removeLoadingItem(item);
			}
			if (isWaitting(item)) {
				removeWaitingItem(item);
			}
		}
		deleteCache(items);
		autoStartThread();
		updateLoadSerial(items);
	}

	@Override
	public synchronized void deleteLoads(BaseDataPackage[] items) {
		if (items == null || items.length == 0) {
			return;
		}
		for (int index = 0, count = items.length; index < count; index++) {
			BaseDataPackage item = items[index];
			boolean isOk = isLoading(item);
			if (isOk) {
				removeLoadingItem(item);
			}
			if (isWaitting(item)) {
				removeWaitingItem(item);
			}
		}
		deleteCache(items);
		// Finished files go after the temp files, so map items end in state 0, and for verified
		// packages navi items do too.
		deleteLoadFiles(items);
		autoStartThread();
		updateLoadSerial(items);
	}
	
	/**
	 * Starts only when no download is active, and only the first waiting package; startThreads may
	 * swap it for a waiting base package.
	 */
	private synchronized void autoStartThread(){
		IDownItem[] items = getLoaddings();
		if ((items == null || items.length == 0) && mWaitList.size() > 0) {
			BaseDataPackage lastItem = mWaitList.get(0);
			boolean isStart = isLoading(lastItem);
			if (!isStart) {
				startThreads(new BaseDataPackage[] { lastItem });
			}
		}
	}
	/**
	 * Checks both lists with equals; unlike isLoading, it does not prune mLoadList.
	 */
	public synchronized boolean isExsit(BaseDataPackage item) {
		boolean isExsit = false;
		for (int index = 0, count = mLoadList.size(); index < count; index++) {
			isExsit = mLoadList.get(index).getPackage().equals(item);
			if (isExsit) {
				return isExsit;
			}
		}
		for (int index = 0, count = mWaitList.size(); index < count; index++) {
			isExsit = mWaitList.get(index).equals(item);
			if (isExsit) {
				return isExsit;
			}
		}
		return isExsit;
	}

	/**
	 * Reports whether the package has a started download in state 2, and repairs mLoadList on the
	 * way. An entry in state 3 is moved back to the end of mWaitList, and an entry in any other
	 * state is dropped.
	 */
	private synchronized boolean isLoading(BaseDataPackage item) {
		boolean isOk = false;
		IDownItem downItem = null;
		for (int index = 0, count = mLoadList.size(); index < count; index++) {
			boolean isExsit = mLoadList.get(index).getPackage().equals(item);
			if (isExsit) {
				isOk = true;
				downItem = mLoadList.get(index);
				break;
			}
		}
		if (isOk && (downItem.getPackage().getState() == 2)) {
			isOk = true;
		} else if (isOk && (downItem.getPackage().getState() == 3)) {
			mLoadList.remove(downItem);
			boolean isAdd = mWaitList.contains(downItem.getPackage());
			if (!isAdd) {
				mWaitList.add(downItem.getPackage());
			}
			isOk = false;
		} else {
			mLoadList.remove(downItem);
			isOk = false;
		}
		return isOk;
	}

	private synchronized boolean isWaitting(BaseDataPackage item) {
		boolean isExsit = false;
		for (int index = 0, count = mWaitList.size(); index < count; index++) {
			isExsit = mWaitList.get(index).equals(item);
			if (isExsit) {
				return true;
			}
		}
		return false;
	}

	private synchronized IDownItem getLoadItem(BaseDataPackage item) {
		for (int index = 0, count = mLoadList.size(); index < count; index++) {
			boolean isExsit = mLoadList.get(index).getPackage().equals(item);
			if (isExsit) {
				return mLoadList.get(index);
			}
		}
		return null;
	}

	/**
	 * Stops and unlists each package whether it is loading, waiting or both; it always returns
	 * true.
	 */
	private synchronized boolean stopThreads(BaseDataPackage[] items) {
		if (items == null || items.length == 0) {
			return true;
		}
		for (int index = 0, count = items.length; index < count; index++) {
			IDownItem downItem = getLoadItem(items[index]);
			if (downItem != null) {
				if (downItem != null) {
					removeLoadingItem(items[index]);
				}
				if (isWaitting(items[index])) {
					removeWaitingItem(items[index]);
				}
			} else {
				if (isWaitting(items[index])) {
					removeWaitingItem(items[index]);
				}
			}
		}
		return true;
	}

	/**
	 * Does nothing while a base resource, map base or navi base download is running, so at most
	 * one of those runs at a time.
	 */
	private synchronized boolean startThreads(BaseDataPackage[] items) {
		if (isLoading(mBaseResourcePackage) || isLoading(mMapBasePackage) || isLoading(mNaviBasePackage)) {
			return true;
		}
		// later checks take precedence: the base resource package is started first
		if(isWaitting(mNaviBasePackage)){
			items = new BaseDataPackage[]{mNaviBasePackage};
		}
		if(isWaitting(mBaseCmrPackage)){
			items = new BaseDataPackage[]{mBaseCmrPackage};
		}
		if(isWaitting(mMapBasePackage)){
			items = new BaseDataPackage[]{mMapBasePackage};
		}
		if(isWaitting(mBaseResourcePackage)){
			items = new BaseDataPackage[]{mBaseResourcePackage};
		}
		// With no base package waiting and no items given, nothing starts.
		if (items == null || items.length == 0) {
			return true;
		}
		for (int index = 0, count = items.length; index < count; index++) {
			if (isWaitting(items[index]))
				removeWaitingItem(items[index]);
			// A new DownloadItem starts when the package is not loading, or when its verified flag
			// differs from the running item's; in that case the old item is stopped first.
			if (!isLoading(items[index]) || (items[index].isVerify() != getLoadItem(items[index]).isVerify())) {
				if (isLoading(items[index]))
					removeLoadingItem(items[index]);
				DownloadItem item = new DownloadItem(items[index]);
				item.setOnDownloadChangedListener(this);
				mLoadList.add(item);
				// Items go to state 2 before start so isLoading keeps this entry; items in state 4
				// with no update are left alone.
				if (items[index].getMapDataItem().getState() != 4
						|| items[index].getMapDataItem().isUpdate()) {
					items[index].getMapDataItem().setState(2);
				}
				if (items[index].isVerify()) {
					if (items[index].getNaviDataItem().getState() != 4
							|| items[index].getNaviDataItem().isUpdate()) {
						items[index].getNaviDataItem().setState(2);
					}
				}
				item.start();
			}
		}
		return true;
	}

	/**
	 * Stops the download thread of the first matching entry before removing it; it returns true
	 * even when nothing matched.
	 */
	private synchronized boolean removeLoadingItem(BaseDataPackage item) {
		for (int index = 0, count = mLoadList.size(); index < count; index++) {
			boolean isOk = mLoadList.get(index).getPackage().equals(item);
			if (isOk) {
				((DownloadItem) mLoadList.get(index)).stop();
				mLoadList.remove(index);
				return true;
			}
		}
		return true;
	}

	/**
	 * Resets the map item and, for verified packages, the navi item to state 1 unless they are in
	 * state 4; it returns false when the package was not waiting.
	 */
	private synchronized boolean removeWaitingItem(BaseDataPackage item) {
		for (int index = 0, count = mWaitList.size(); index < count; index++) {
			boolean isOk = mWaitList.get(index).equals(item);
			if (isOk) {
				mWaitList.remove(index);
				if (item.getMapDataItem().getState() != 4) {
					item.getMapDataItem().setState(1);
				}
				if (item.isVerify()) {
					if (item.getNaviDataItem().getState() != 4) {
						item.getNaviDataItem().setState(1);
					}
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized IDownItem[] getLoaddings() {
		IDownItem[] items = mLoadList.toArray(new IDownItem[0]);
		if (items == null || items.length == 0)
			return items;
		for (int index = 0, count = items.length; index < count; index++) {
			isLoading(items[index].getPackage());
		}
		items = mLoadList.toArray(new IDownItem[0]);
		return items;
	}

	@Override
	public synchronized BaseDataPackage[] getWaittings() {
		return mWaitList.toArray(new BaseDataPackage[0]);
	}

	@Override
	public void setOnDownloadChangedListener(IDownItemManager.OnDownloadChangedListener listener) {
		this.mOnListener = listener;
	}

	@Override
	public IDownItemManager.OnDownloadChangedListener getOnDownloadChangedListener() {
		return this.mOnListener;
	}

	@Override
	public void onStartDownLoad(DownloadItem sender) {
		if (sender.getPackage() == mMapBasePackage || sender.getPackage() == mNaviBasePackage
				|| sender.getPackage() == mBaseResourcePackage)
			return;
		if (getOnDownloadChangedListener() != null)
			getOnDownloadChangedListener().onStartDownLoad(sender);
	}

	@Override
	public void onCompeletedDownLoad(DownloadItem sender, boolean isSuccess) {
		// Frees the package from both lists first, so autoStartThread below does not count it as
		// active.
		boolean isOk = isLoading(sender.getPackage());
		if (isOk) {
			removeLoadingItem(sender.getPackage());
		}
		if (isWaitting(sender.getPackage())) {
			removeWaitingItem(sender.getPackage());
		}
		// On success the update flags are cleared; the navi flag is cleared only when the sender
		// was verified.
		if (sender.isVerify() && isSuccess) {
			sender.getPackage().getMapDataItem().setUpdate(false);
			sender.getPackage().getNaviDataItem().setUpdate(false);
		} else if (!sender.isVerify() && isSuccess) {
			sender.getPackage().getMapDataItem().setUpdate(false);
		}
		// A failed base download stops everything and notifies the listener inside
		// isBaseDataError, so the normal path is skipped and no next package starts.
		boolean isBaseDownError = isBaseDataError(sender, isSuccess);
		if (!isBaseDownError) {
			autoStartThread();
			// The navi base state change, camera check and map reload below run only when an outer
			// listener is set.
			if (getOnDownloadChangedListener() != null) {
				Log.e("data", "DownloadItemManager 790"+isSuccess);
				getOnDownloadChangedListener().onCompeletedDownLoad(sender, isSuccess);
				if (sender.getPackage() == mNaviBasePackage) {
					DebugWrite.writeLog("下载完导航基础数据后更新导航基础数据状态为完成");
					mNaviBasePackage.getNaviDataItem().setState(4);
				}
				// Camera license state is checked again when the base or advanced CMR package
				// reaches state 4.
				if (sender.getPackage().getState() == 4) {
					if (sender.getPackage() == DataManager.getBaseCmrData()
							|| sender.getPackage() == DataManager.getAdvancedCmrData()) {
						LicenseCheck.checkCameraState();
					}
				}
				// 在下载完省地图数据以后重加载地图图元
				if (sender.getPackage().isVerify() && sender.getPackage().getState() == 4 && DataManager.isProvinceData(sender.getPackage())) {
					NaviManager.getNaviManager().getNaviController().reset();
					NaviManager.getNaviManager().reloadMapHandler.sendEmptyMessage(0);
				}
			}
		}
	}

	/**
	 * Returns true only for a failed map base, navi base or base resource download. Example:
	 * waiting A and B and loading C are all stopped, and with both lists then empty,
	 * updateLoadSerial numbers A, B and C as 1, 2 and 3.
	 */
	private boolean isBaseDataError(DownloadItem sender, boolean isSuccess) {
		boolean isError = false;
		if (!isSuccess && (sender.getPackage() == mMapBasePackage || sender.getPackage() == mNaviBasePackage
				|| sender.getPackage() == mBaseResourcePackage)) {
			isError = true;
			List<BaseDataPackage> stopItem = new LinkedList<BaseDataPackage>();
			if (mWaitList != null && mWaitList.size() != 0) {
				stopItem.addAll(mWaitList);
			}
			if (mLoadList != null && mLoadList.size() != 0) {
				for (int index = mLoadList.size() - 1; index > -1; index--) {
					stopItem.add(mLoadList.get(index).getPackage());
				}
			}
			if (stopItem.size() > 0) {
				stopLoads(stopItem.toArray(new BaseDataPackage[0]));
			}
			if (getOnDownloadChangedListener() != null){
				Log.e("data", "DownloadItemManager 855"+isSuccess);
				getOnDownloadChangedListener().onCompeletedDownLoad(sender, isSuccess);
			}
				
		}
		return isError;
	}

	@Override
	public void onChangedDownLoad(DownloadItem sender) {
		if (getOnDownloadChangedListener() != null)
			getOnDownloadChangedListener().onChangedDownLoad(sender);
	}

	@Override
	public void onUserKillDownLoad(DownloadItem sender) {
		// Kills of base packages are ignored entirely: no state reset and no forwarding.
		if (sender.getPackage() == mMapBasePackage || sender.getPackage() == mNaviBasePackage
				|| sender.getPackage() == mBaseResourcePackage)
			return;
		// Items in state 4 keep their state; others go to state 1, as in removeWaitingItem.
		if (sender.getPackage().getMapDataItem().getState() != 4) {
			sender.getPackage().getMapDataItem().setState(1);
		}
		if (sender.getPackage().isVerify()) {
			if (sender.getPackage().getNaviDataItem().getState() != 4) {
				sender.getPackage().getNaviDataItem().setState(1);
			}
		}
		if (getOnDownloadChangedListener() != null)
			getOnDownloadChangedListener().onUserKillDownLoad(sender);
	}

	/**
	 * Deletes each map temp file. An item flagged for update gets its size restored to the full
	 * file size and returns to state 4; any other item gets size 0 and state 0.
	 */
	public static boolean deleteMapCache(BaseDataPackage[] items) {
		boolean isOk = true;
		if (items == null || items.length == 0)
			return isOk;
		for (int index = 0, count = items.length; index < count; index++) {
			{
				String fileName = items[index].getMapDataItem().getFileFullTempName();
				File f = new File(fileName);
				if (f.exists()) {
					f.delete();
				}
				if (items[index].getMapDataItem().isUpdate()) {
					items[index].getMapDataItem().setLocalFileSize(items[index].getMapDataItem().getFileSize());
					items[index].getMapDataItem().setState(4);
				} else {
					items[index].getMapDataItem().setLocalFileSize(0);
					items[index].getMapDataItem().setState(0);
				}
			}
		}
		return isOk;
	}

	/**
	 * Applies the same rule as deleteMapCache to the navi item.
	 */
	public static boolean deleteNaviCache(BaseDataPackage[] items) {
		boolean isOk = true;
		if (items == null || items.length == 0)
			return isOk;
		for (int index = 0, count = items.length; index < count; index++) {
			{
				String fileName = items[index].getNaviDataItem().getFileFullTempName();
				File f = new File(fileName);
				if (f.exists()) {
					f.delete();
				}
				if (items[index].getNaviDataItem().isUpdate()) {
					items[index].getNaviDataItem().setLocalFileSize(items[index].getNaviDataItem().getFileSize());
					items[index].getNaviDataItem().setState(4);
				} else {
					items[index].getNaviDataItem().setLocalFileSize(0);
					items[index].getNaviDataItem().setState(0);
				}
			}
		}
		return isOk;
	}
	
	/**
	 * Deletes the finished map file and resets the item to size 0 and state 0 whatever its update
	 * flag; it always returns true.
	 */
	public static boolean deleteMapFile(BaseDataPackage[] items) {
		boolean isOk = true;
		if (items == null || items.length == 0)
			return isOk;
		for (int index = 0, count = items.length; index < count; index++) {
			{
				String fileName = items[index].getMapDataItem().getFileFullName();
				File f = new File(fileName);
				if (f.exists()) {
					f.delete();
				}
				items[index].getMapDataItem().setLocalFileSize(0);
				items[index].getMapDataItem().setState(0);
			}
		}
		return isOk;
	}
	
	/**
	 * Navi counterpart of deleteMapFile, with the same reset to size 0 and state 0.
	 */
	public static boolean deleteNaviFile(BaseDataPackage[] items) {
		boolean isOk = true;
		if (items == null || items.length == 0)
			return isOk;
		for (int index = 0, count = items.length; index < count; index++) {
			{
				String fileName = items[index].getNaviDataItem().getFileFullName();
				File f = new File(fileName);
				if (f.exists()) {
					f.delete();
				}
				items[index].getNaviDataItem().setLocalFileSize(0);
				items[index].getNaviDataItem().setState(0);
			}
		}
		return isOk;
	}

	/**
	 * Deletes the temp files of the map item and, for verified packages, the navi item. Only items
	 * not in state 4 get their size and state reset, using the same update rule as deleteMapCache.
	 */
	public static boolean deleteCache(BaseDataPackage[] items) {
		boolean isOk = true;
		if (items == null || items.length == 0)
			return isOk;
		for (int index = 0, count = items.length; index < count; index++) {
			{
				String fileName = items[index].getMapDataItem().getFileFullTempName();
				File f = new File(fileName);
				if (f.exists()) {
					f.delete();
				}
				if (items[index].getMapDataItem().getState() != 4) {
					if (items[index].getMapDataItem().isUpdate()) {
						items[index].getMapDataItem().setLocalFileSize(items[index].getMapDataItem().getFileSize());
						items[index].getMapDataItem().setState(4);
					} else {
						items[index].getMapDataItem().setLocalFileSize(0);
						items[index].getMapDataItem().setState(0);
					}
				}
			}
			if (items[index].isVerify()) {
				String fileName = items[index].getNaviDataItem().getFileFullTempName();
				File f = new File(fileName);
				if (f.exists()) {
					f.delete();
				}
				if (items[index].getNaviDataItem().getState() != 4) {
					if (items[index].getNaviDataItem().isUpdate()) {
						items[index].getNaviDataItem().setLocalFileSize(items[index].getNaviDataItem().getFileSize());
						items[index].getNaviDataItem().setState(4);
					} else {
						items[index].getNaviDataItem().setLocalFileSize(0);
						items[index].getNaviDataItem().setState(0);
					}
				}
			}
			// This passes only the current item, so the finished files of the other items are
			// kept.
			if (items[index].isVerify() && items[index].getState() != 4) {
				deleteLoadFiles(new BaseDataPackage[] { items[index] });
			}
		}
		return isOk;
	}

	/**
	 * Deletes finished files and resets sizes and states to 0; the navi item is touched only for
	 * verified packages.
	 */
	public static boolean deleteLoadFiles(BaseDataPackage[] items) {
		boolean isOk = true;
		if (items == null || items.length == 0)
			return isOk;
		for (int index = 0, count = items.length; index < count; index++) {
			{
				String fileName = items[index].getMapDataItem().getFileFullName();
				File f = new File(fileName);
				if (f.exists()) {
					f.delete();
				}
				items[index].getMapDataItem().setLocalFileSize(0);
				items[index].getMapDataItem().setState(0);
			}
			if (items[index].isVerify()) {
				String fileName = items[index].getNaviDataItem().getFileFullName();
				File f = new File(fileName);
				if (f.exists()) {
					f.delete();
				}
				items[index].getNaviDataItem().setLocalFileSize(0);
				items[index].getNaviDataItem().setState(0);
			}
		}
		return isOk;
	}
}
