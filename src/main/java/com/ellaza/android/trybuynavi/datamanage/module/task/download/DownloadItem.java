/*
 * Downloads one data package: a map data part and, for a verify package, a navi data part, each
 * fetched on its own DownloadThread. start() picks the free path (map only) or the pay path (map
 * and navi), skipping a part whose state is already 4 unless it is flagged for update. The inner
 * thread listener writes each thread's events back onto its part as states 1, 2 or 4 plus local
 * size, then forwards them to the one OnDownloadChangedListener. A failing part stops every
 * running thread, and completion is reported once, when the package reaches state 4, both parts
 * have finished, or one fails.
 */
package com.ellaza.android.trybuynavi.datamanage.module.task.download;

import android.util.Log;

import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.util.ZipUtil;
import com.ellaza.android.trybuynavi.util.PathOperator;

import java.io.File;

/***
 * 包括下载普通，验证
 * 支持手动删除
 */
public class DownloadItem implements IDownItem {
	private BaseDataPackage mPackage;
	/**
	 * Starts at -1 so the first progress event is forwarded for any percent of 0 or above; it then
	 * holds the last percent sent on.
	 */
	private int mLastSenderPercent = -1;
	/**
	 * Counts progress events dropped because the percent had not changed; it is only ever
	 * incremented.
	 */
	private int mLostNumber = 0;
	/**
	 * Snapshot of the package flag at construction; start() reads the package again instead of
	 * this field.
	 */
	private boolean mIsVerify;
	private boolean mIsUpdate;

	public interface OnDownloadChangedListener{
		public void onChangedDownLoad(DownloadItem sender);
		public void onCompeletedDownLoad(DownloadItem sender, boolean success);
		public void onUserKillDownLoad(DownloadItem sender);
		public void onStartDownLoad(DownloadItem sender);				
	}
	private boolean mIsSucess;
	private boolean mIsCompeleted;
	private boolean mIsFreeDownload;
	private boolean mIsPayDownload;
	/**
	 * base is dereferenced at once, so it must not be null even though start() checks mPackage for
	 * null.
	 */
	public DownloadItem(BaseDataPackage base) {
		mPackage = base;
        this.mIsVerify = mPackage.isVerify();
        this.mIsUpdate = mPackage.isUpdate();
        
	}
	
	public void start() {
		if (mPackage != null) {
	        if(!mPackage.isVerify()){
	        	startDownFreeData();
	        } else if(mPackage.isVerify()){
	        	startDownPayData();
	        }
		}
	}

	private void startDownFreeData(){
    	// The package-level state is tested here, while the pay path tests the map item's own
    	// state; when state is 4 and no update is flagged, success is reported without starting a
    	// thread.
    	if ((mPackage.getMapDataItem().isUpdate()) || (mPackage.getState() != 4)) {
    		/**强制覆盖修复*/
    		if(mPackage.getMapDataItem().isUpdate()){
    			// Resetting the recorded local size makes getPercent start again from zero for the
    			// forced overwrite.
    			mPackage.getMapDataItem().setLocalFileSize(0);
    		}
    		mIsFreeDownload = true;
    		
    		String url = mPackage.getMapDataItem().getUrlPath();
    		String urlLast = mPackage
    				.getMapDataItem().getUrlPathLast();
    		// The long file size is narrowed to int before it is handed to the thread.
    		int size =(int) mPackage.getMapDataItem().getFileSize();
    		mFreeThread = new DownloadThread(true, urlLast, url, size,
    				mPackage.getMapDataItem().getFileFullName(),
    				mPackage.getMapDataItem().getFileFullTempName());
    		mFreeThread.setOnDownloadChangedListener(mListener);
    		mFreeThread.start();
		} else {
			if (getOnDownloadChangedListener() != null) {
				getOnDownloadChangedListener().onCompeletedDownLoad(this, true);
			}
		}
	}
	
    private void startDownPayData(){
    	/**强制覆盖修复*/
    	  if(mPackage.getMapDataItem().isUpdate()){
    		  mPackage.getMapDataItem().setLocalFileSize(0);
    		}
    	  if(mPackage.getNaviDataItem().isUpdate()){
    		  mPackage.getNaviDataItem().setLocalFileSize(0);

    		}
    	  
    	
		// Each part runs independently, so a pay package may start zero, one or two threads here.
		if ((mPackage.getMapDataItem().getState() != 4) || (mPackage.getMapDataItem().isUpdate())) {
			mIsFreeDownload = true;
			
    		String url = mPackage.getMapDataItem().getUrlPath();
    		String urlLast = mPackage
    				.getMapDataItem().getUrlPathLast();
    		Log.e("data","DownloadItem url="+url);
    		Log.e("data","DownloadItem urlLast="+urlLast);
    		int size =(int) mPackage.getMapDataItem().getFileSize();
    		mFreeThread = new DownloadThread(true, urlLast, url, size,
    				mPackage.getMapDataItem().getFileFullName(),
    				mPackage.getMapDataItem().getFileFullTempName());
    		mFreeThread.setOnDownloadChangedListener(mListener);
    		mFreeThread.start();
		} 
		
		/**验证下载*/
		if ((mPackage.getNaviDataItem().getState() != 4) || (mPackage.getNaviDataItem().isUpdate())) {
			mIsPayDownload = true;
    		String urlPay = mPackage.getNaviDataItem().getUrlPath();
    		
    		String urlPayLast = mPackage.getNaviDataItem().getUrlPathLast();
    		Log.e("data","DownloadItem code 128"+mPackage.getNaviDataItem().getS());
			Log.e("data","DownloadItem navi urlLast="+urlPayLast);
			Log.e("data","DownloadItem navi urlLast="+mPackage.getNaviDataItem().getProvinceName());
    		int sizePay =(int) mPackage.getNaviDataItem().getFileSize();
    		mPayThread = new DownloadThread(true, urlPayLast, urlPay, sizePay,
    				mPackage.getNaviDataItem().getFileFullName(),
    				mPackage.getNaviDataItem().getFileFullTempName());
    		mPayThread.setOnDownloadChangedListener(mListener);
    		mPayThread.start();
		} 
		
		// Neither part needed work, so the item counts as finished successfully straight away.
		if ((!mIsFreeDownload) && (!mIsPayDownload)) {
			if (getOnDownloadChangedListener() != null) {
				getOnDownloadChangedListener().onCompeletedDownLoad(this, true);
			}
		}    		

    }
	@Override
	public BaseDataPackage getPackage() {
		return mPackage;
	}

	private DownloadThread mFreeThread;
	private DownloadThread mPayThread;
	
	/**
	 * Clearing the references after kill means later events from these threads no longer match
	 * mFreeThread or mPayThread, so they skip the part-state updates below.
	 */
	public void stop() {
		if (mFreeThread != null) {
			mFreeThread.kill();
			mFreeThread = null;
		}
		if (mPayThread != null) {
			mPayThread.kill();
			mPayThread = null;
		}

	
	}

	private OnDownloadChangedListener mDownloadListener;

	public void setOnDownloadChangedListener(OnDownloadChangedListener listener) {
		mDownloadListener = listener;
	}

	public OnDownloadChangedListener getOnDownloadChangedListener() {
		return mDownloadListener;
	}

	/**
	 * Bridges thread callbacks to this item: the sender is compared by identity with the two
	 * threads to decide which part to update.
	 */
	private DownloadThread.OnDownloadChangedListener mListener = new DownloadThread.OnDownloadChangedListener() {

		
		@Override
		public void onUserKillDownLoad(DownloadThread sender) {
			if (sender == mFreeThread) {
				mPackage.getMapDataItem().setState(1);
			} else if (sender == mPayThread) {
				mPackage.getNaviDataItem().setState(1);
			}

			if (getOnDownloadChangedListener() != null) {
				getOnDownloadChangedListener().onUserKillDownLoad(DownloadItem.this);
			}
		}
		
		@Override
		public void onStartDownLoad(DownloadThread sender) {
			if (sender == mFreeThread) {
				mPackage.getMapDataItem().setState(2);
			} else if (sender == mPayThread) {
				mPackage.getNaviDataItem().setState(2);
			}
			if (getOnDownloadChangedListener() != null) {
				getOnDownloadChangedListener().onStartDownLoad(DownloadItem.this);
			}
			
		}

		@Override
		public void onCompeletedDownLoad(DownloadThread sender, boolean success) {
			Log.e("data","DownLoadItem 258"+success);
			
			/**基础资源下载成功后解压*/
			if(DataManager.getBaseResource() == getPackage() && success){
				File zipFile = new File(getPackage().getNaviDataItem().getFileFullName());
				ZipUtil.unAsycFile(zipFile, PathOperator.getPathName(getPackage().getNaviDataItem().getFileFullName()),null,null);
			}
			
			//根据免费资源和收费资源的下载结果更新状态
			if (sender == mFreeThread && success) {
				mPackage.getMapDataItem().setState(4);
				mIsFreeDownload = false;
			} else if (sender == mPayThread && success) {
				mPackage.getNaviDataItem().setState(4);
				mIsPayDownload = false;

			} else if (sender == mFreeThread && !success) {
				mPackage.getMapDataItem().setState(1);
				mIsFreeDownload = false;
			} else if (sender == mPayThread && !success) {
				Log.e("data","DownLoadItem 288"+success);

				mPackage.getNaviDataItem().setState(1);
				mIsPayDownload = false;
			}

			/**下载失败，则停止下载*/
			if(!success){
				stop();
			}
			
			if (getOnDownloadChangedListener() != null) {
				// Success is judged on the package as a whole, so one finished part alone does not
				// trigger it unless the package-level state is already 4.
				if (getPackage().getState() == 4) {
					mIsCompeleted = true;
					mIsSucess = true;
					getOnDownloadChangedListener().onCompeletedDownLoad(DownloadItem.this, true);
				} else {
					// Both flags clear without package state 4 means at least one part did not
					// succeed.
					if (!mIsFreeDownload && !mIsPayDownload) {//两个都完成

						Log.e("data","DownLoadItem 314");

						mIsCompeleted = true;
						mIsSucess = false;
						getOnDownloadChangedListener().onCompeletedDownLoad(DownloadItem.this, false);


					} else {//其中一个完成
						// A failure is reported as completion at once; a success with the other
						// part still running is passed on only as a progress change.
						if (success == false) {//完成的那个失败
							Log.e("data","DownLoadItem 321"+success);

							mIsCompeleted = true;
							mIsSucess = false;
							getOnDownloadChangedListener().onCompeletedDownLoad(DownloadItem.this, false);

						} else {
							getOnDownloadChangedListener().onChangedDownLoad(DownloadItem.this);
						}
					}
				}
			}
		}

		@Override
		public void onChangedDownLoad(DownloadThread sender) {
			// Progress events keep the part in state 2 and copy the thread's byte count, which
			// feeds getPercent.
			if (sender == mFreeThread) {
				mPackage.getMapDataItem().setState(2);
				mPackage.getMapDataItem().setLocalFileSize(sender.getLoadFileSize());
			} else if (sender == mPayThread) {
				mPackage.getNaviDataItem().setState(2);
				mPackage.getNaviDataItem().setLocalFileSize(sender.getLoadFileSize());
			}
			if (getOnDownloadChangedListener() != null) {
				int cent = getPercent();
				// Throttles progress: five events in a row all giving 37 percent forward only the
				// first and add four to mLostNumber.
				if (cent == mLastSenderPercent) {
					mLostNumber++;
				} else {
					mLastSenderPercent = cent;
					getOnDownloadChangedListener().onChangedDownLoad(DownloadItem.this);
				}
			}
			
		}

	

		@Override
        public void onUpdateFileSize(DownloadThread sender, long netFileSize) {
            if (sender == mFreeThread) {
                getPackage().getMapDataItem().setFileSize(netFileSize);
            }
            if (sender == mPayThread) {
                getPackage().getNaviDataItem().setFileSize(netFileSize);
            }
        }

    };

	
	/**
	 * Uses the package's combined local and total sizes; multiplying before dividing keeps integer
	 * precision, e.g. 250 of 1000 bytes gives 100*250/1000 = 25, and a total of 0 gives 0.
	 */
	public int getPercent() {
        long localFileSize = getPackage().getLocalFileSize();
        long fileSize = getPackage().getFileSize();
        if (fileSize != 0) {
            return (int) (100 * localFileSize / fileSize);
        }
        return 0;
    }

	@Override
	public boolean isVerify() {
		return mIsVerify;
	}


	@Override
	public boolean isUpdate() {
		return mIsUpdate;
	}


	/**
	 * Set only inside the thread listener's completion handler, so it stays false when start()
	 * reports success without running a thread.
	 */
	@Override
	public boolean isSuccess() {
		return mIsSucess;
	}

	@Override
	public boolean isCompleted() {
		return mIsCompeleted;
	}


	
}
