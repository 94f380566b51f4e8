/*
 * Routes download commands to a DownloadItemManager and relays download events back to the view
 * layer. execute reads the action type. For starting commands (2005, 2001) it first requires a
 * mounted SD card, enough free space after pending downloads, and a network link. It then turns
 * the parameter object into a null-free package array, calls the matching manager operation,
 * updates the application's auto-download list and refreshes DataManager state. The constructor
 * registers network, SD card, data-package and download listeners: on a Wifi link the
 * auto-download list is restarted, while loading over other links shows a dialog that can stop
 * downloads. Download events reach the view only while FrameHelper.getExit() is false.
 */
package com.ellaza.android.trybuynavi.datamanage.module.task;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.DataNotificationManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.task.download.DownloadItem;
import com.ellaza.android.trybuynavi.datamanage.module.task.download.DownloadItemManager;
import com.ellaza.android.trybuynavi.datamanage.module.task.download.IDownItem;
import com.ellaza.android.trybuynavi.datamanage.module.task.download.IDownItemManager;
import com.ellaza.android.trybuynavi.search.module.ManualAsynchTask;
import com.ellaza.android.trybuynavi.util.DialogUtil;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Each instance owns one DownloadItemManager. Every command branch, listener and the network
 * dialog act on it, so state started by one call is visible to the others.
 */
public class DownloadAsynchTask extends ManualAsynchTask {

	/** 下载管理器 */
	private DownloadItemManager mDownManager = new DownloadItemManager();
	/** 手机卡状态监听 */
	private SdcardUtil.OnSdcardChangedListener mOnSdcardListener;
	/** 手机网络状态监听 */
	private NetInfoUtil.OnNetstateChangedListener mOnNetStateListener;
	/** 手机卡状态工具类 */
	private SdcardUtil mSdcardUtil = SdcardUtil.getInstance();	
	/** 手机网络状态工具类 */
	private NetInfoUtil mNetStateUtil = NetInfoUtil.getInstance();
	/** 最小可用空间30M */
	private final static long MIN_AVAILABLE_SIZE = 30 * 1024 * 1024;
	/**
	 * Time in milliseconds of the last accepted refresh. It starts at 0, so the first isCanRefresh
	 * call always passes because the current time minus 0 exceeds 2000.
	 */
	private long mLastUpdateTime = 0;	
	/**
	 * Registered with DataManager in initClass, so verification events for any package can stop
	 * this task's matching download.
	 */
	private BaseDataPackage.OnStateChangedListener mOnDataStateListener;

	/** 判断当前是否可以更新两次下载更新的时间间隔判断 */
	public boolean isCanRefresh() {
		// Returns true at most once per 2000 ms and records the accepted time. Example: last
		// accepted at 10000, a call at 11500 gives 1500, returns false and leaves 10000 stored; a
		// call at 12100 gives 2100, returns true and stores 12100.
		boolean canRefresh = false;
		long currentTime = System.currentTimeMillis();
		long lastTime = currentTime - mLastUpdateTime;
		if (lastTime > 2000) {
			canRefresh = true;
			mLastUpdateTime = currentTime;
		}
		return canRefresh;
	}
	
	/** 构造函数 */
	public DownloadAsynchTask(ModuleAbs func, Context context, FuncPara para) {
		super(func, context, para);
		// Listeners are registered during construction, so each new instance adds its own set to
		// DataManager and to the SdcardUtil and NetInfoUtil objects from getInstance().
		initClass();
	}

	/** 初始化 */
	private void initClass() {
		// 创建三个监听
		mOnSdcardListener = new OnDataSdcardChangedListener();
		mOnNetStateListener = new OnDataNetStateChangedListener();
		mOnDataStateListener = new OnDatapacakgeStateChanged();

		DataManager.addOnDataPackageStateListener(mOnDataStateListener);

		// The download listener is attached before any command can run, so events from the first
		// startLoads already reach OnArrayDownloadChangedResult.
		mDownManager.setOnDownloadChangedListener(new OnArrayDownloadChangedResult());
		mSdcardUtil.addListener(mOnSdcardListener);
		mNetStateUtil.addListener(mOnNetStateListener);
	}
	
	@Override
	protected void doTask() {
	}

	/** 
	 * 弹出一个dialog,说明提示用户当前网络的状态 
	 */
	private void showNetChangeDialog() {
		// 自定义事件该如何回调
		DialogUtil.DialogOnClickListener onClickListener = new DialogUtil.DialogOnClickListener() {
					public void onDialogClick(DialogInterface dialog,
							                  int whichButton, int source) {
						// The source value supplied by DialogUtil picks the action. -5 only
						// dismisses, -7 stops packages and then dismisses, and any other value
						// leaves the dialog open.
						switch (source) {
						// 只关闭对话框
						case -5:
							dialog.dismiss();
							break;
						// 停止当前的下载
						case -7:
							// 获取用户当前需要下载的地图数据
							if (getFuncPara() != null) {
								// 处理传递过来的参数并且转成BaseDataPackage
								BaseDataPackage[] items = dealParaToPackageArray(getFuncPara());
								// Only the packages named in getFuncPara() are stopped. Other
								// items in getLoaddings() keep running.
								mDownManager.stopLoads(items);
							}
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				};
		// 弹出自定义的dialog
		View dialogView =LayoutInflater.from(context).inflate(R.layout.layer_net_change_tip, null);
		TextView dialogText = (TextView) dialogView.findViewById(R.id.wifi_message);
		dialogText.setText("\u60a8\u597d\uff0c\u60a8\u5f53\u524d\u7684\u8054\u7f51\u65b9\u5f0f\u4e3a\u624b\u673a\u7f51\u7edc\uff01");
		// Both buttons are handled by the same onClickListener, which tells them apart through the
		// source argument.
		DialogUtil.dialogCustom(context,
				                "\u53cb\u60c5\u63d0\u793a", 
				                dialogView,
				                "\u7ee7\u7eed\u4e0b\u8f7d",
				                "\u53d6\u6d88\u4e0b\u8f7d", onClickListener, null).show();
	}
	
	/** 判断SD卡空间是否大于商定的30M */
	private boolean isSdcardAvailableSize() {
		// Starts true, so the method passes unless the space comparison below fails.
		boolean isSize = true;
		// 首先获取SD可用空间
		long availableSize = SdcardExtendUtil.getSdcardAvailableSize();
		// 得到当前正在下载的地图需要的空间
		IDownItem[] dItems = mDownManager.getLoaddings();
		long dSize = 0;
		if (dItems != null && dItems.length != 0) {
			for (IDownItem item : dItems) {
				BaseDataPackage selectPackage = item.getPackage();
				// The bytes still needed for each running item are its total size minus what is
				// already on disk. For example, a 40 MB package with 15 MB local still needs 25
				// MB.
				long dLength = selectPackage.getFileSize()
						- selectPackage.getLocalFileSize();
				dSize += dLength;
			}
		}
		// 得到等待下载的地图需要的空间
		long wSize = 0;
		// Queued packages are counted the same way. A request is therefore refused when free space
		// cannot cover everything already scheduled plus the 30 MB margin.
		BaseDataPackage[] wItems = mDownManager.getWaittings();
		if (wItems != null && wItems.length != 0) {
			for (BaseDataPackage item : wItems) {
				long dLength = item.getFileSize() - item.getLocalFileSize();
				wSize += dLength;
			}
		}
		// The bytes still owed to running and queued packages are subtracted from free space, and
		// the result is compared with 30 MB. For example, 50 MB free minus 25 MB remaining gives
		// 25 MB, so the check fails. Failing it shows a toast and returns false.
		if ((availableSize - dSize - wSize) < MIN_AVAILABLE_SIZE) {
			isSize = false;
			Toast.makeText(context, "SD\u5361\u7a7a\u95f4\u5c0f\u4e8e30M\uff0c\u4e0d\u80fd\u8fdb\u884c\u4e0b\u8f7d\n\u8bf7\u66f4\u6362SD\u5361\u6216\u8005\u6e05\u7406\u65e0\u6548\u6570\u636e\u4e4b\u540e\u518d\u8fdb\u884c\u4e0b\u8f7d\u6570\u636e", Toast.LENGTH_SHORT).show();
		}
		return isSize;
	}

	/**
	 * <b>功能：</b>数据去处理<br>
	 * @param para
	 */
	public void execute(FuncPara para) {
		// Only the start commands 2005 and 2001 are gated on SD card presence, free space and
		// network. Stop, remove and delete commands run without a card or link. Each failed check
		// shows a toast and returns before funcPara is overwritten.
		if (2005 == para.getActionType() || 2001 == para.getActionType()) {
			// 需要处理的是当前SDcard状态
			if (!SdcardExtendUtil.isExsitsSdcard()) {
				Toast.makeText(context, "SD\u5361\u6ca1\u6709\u88c5\u8f7d\u6210\u529f\uff0c\u4e0d\u80fd\u8fdb\u884c\u4e0b\u8f7d\n\u8bf7\u88c5\u8f7dSD\u5361\u4e4b\u540e\u518d\u8fdb\u884c\u4e0b\u8f7d\u6570\u636e", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!isSdcardAvailableSize()) {
					return;
				}
			}
			if (!mNetStateUtil.isNetLinked()) {
				Toast.makeText(context, "\u624b\u673a\u6ca1\u6709\u8054\u7f51\uff0c\u4e0d\u80fd\u8fdb\u884c\u4e0b\u8f7d\n\u8bf7\u8054\u7f51\u4e4b\u540e\u518d\u8fdb\u884c\u4e0b\u8f7d\u6570\u636e", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// 保存用于异步判断的参数
		funcPara = para;
		// 2001 starts base-data downloads without converting the parameter. Its object is never
		// read, and DataManager.refreshDataState is not called on this path.
		if (para.getActionType() == 2001) {
			startDownloadBase();
		} else {
			// 需要处理的参数为BaseDataPackage[]
			BaseDataPackage[] items = dealParaToPackageArray(para);
			// An empty array skips the switch and the final refresh. This happens when there are
			// no packages, the object has an unsupported type, or every element is null.
			if (items != null && items.length != 0) {
				switch (para.getActionType()) {
				// 开始下载
				case 2005:
					// Started packages are added to the application's auto-download list, which
					// the network listener restarts when Wifi is linked. Every other branch
					// removes them from that list.
					startDownloads(items, para);
					((NaviApplication)context.getApplicationContext()).addAutoDownList(items);
					break;
				// 暂停数据下载
				case 2006:	
					stopDownloads(items, para);
					((NaviApplication)context.getApplicationContext()).removeAutoDownList(items);
					break;
				// 取消下载
				case 2007:
					removeDownloads(items, para);
					// Camera state is rechecked after 2007, 2008, 2010 and 2012. It is not
					// rechecked after the map-only branches 2009 and 2011, or after stops.
					updateCameraState(items);
					if (items.length > 0) {
						// Only the first package's notification is closed, even when several
						// packages are passed.
						DataNotificationManager.closeNotify(items[0]);
					}
					((NaviApplication)context.getApplicationContext()).removeAutoDownList(items);
					break;
				// 删除数据
				case 2008:
					deleteDownloads(items, para);
					updateCameraState(items);
					if (items.length > 0) {
						DataNotificationManager.closeNotify(items[0]);
					}
					((NaviApplication)context.getApplicationContext()).removeAutoDownList(items);
					break;
				// 移除地图数据
				case 2009:
					removeMapDownloads(items, para);
					if (items.length > 0) {
					   DataNotificationManager.closeNotify(items[0]);
					}
					((NaviApplication)context.getApplicationContext()).removeAutoDownList(items);
					break;
				// 移除导航数据	
				case 2010:
					removeNaviDownloads(items, para);
					updateCameraState(items);
					if (items.length > 0) {
					    DataNotificationManager.closeNotify(items[0]);
					}
					((NaviApplication)context.getApplicationContext()).removeAutoDownList(items);
					break;
				// 删除地图数据
				case 2011:	
					deleteMapDownloads(items, para);
					if (items.length > 0) {
					   DataNotificationManager.closeNotify(items[0]);
					}
					((NaviApplication)context.getApplicationContext()).removeAutoDownList(items);
					break;
				// 删除导航数据	
				case 2012:
					deleteNaviDownloads(items, para);
					updateCameraState(items);
					if (items.length > 0) {
					    DataNotificationManager.closeNotify(items[0]);
					}
					((NaviApplication)context.getApplicationContext()).removeAutoDownList(items);
					break;
				// 停止所有下载
				case 4007:
					// The packages are handed to stopAllLoads, and the manager decides which loads
					// actually stop.
					stopAllDownloads(items, para);
					((NaviApplication)context.getApplicationContext()).removeAutoDownList(items);
					break;
				default:
					break;
				}
				// Runs after every branch, including unknown action types, as long as the package
				// array was not empty.
				DataManager.refreshDataState();
			}
		}
	}

	/** 判断当前更新数据是否更新了摄像数据 */
	public static void updateCameraState(BaseDataPackage[] items) {
		// Null or empty input does nothing.
		if (items == null || items.length == 0) {
			return;
		} else {
			boolean isUpdate = false;
			for (int i = 0; i < items.length ; i++) {
				// Compares by reference with DataManager.getAdvancedCmrData(), so only that exact
				// instance counts. The loop keeps scanning after a match, but checkCameraState
				// runs at most once per call.
				if (items[i] == DataManager.getAdvancedCmrData()) {
					isUpdate = true;
				}
			}
			if (isUpdate) {
				LicenseCheck.checkCameraState();
			}
		}
	}
	
	/** 手机网络状态切换 */
	private class OnDataNetStateChangedListener implements NetInfoUtil.OnNetstateChangedListener {
		public void onNetstateChanged(NetInfoUtil sender) {
			// 获取当前手机的网络状态
			if (sender.isNetLinked()
					&& sender.getNetType() == NetInfoUtil.enumNetType.Wifi) {
				// The saved list is wrapped in a fresh FuncPara so dealParaToPackageArray can
				// convert it and drop null entries before restarting.
				List<BaseDataPackage> l = ((NaviApplication)context.getApplicationContext()).getAutoDownList();
				//判断当前是否有自动下载的数据
				if (l != null && l.size() > 0) {
					//创建一个参数
					FuncPara funcPara = new FuncPara();
					funcPara.setObj(l);
					//转换参数
					BaseDataPackage[] items = dealParaToPackageArray(funcPara);
					//启动下载
					mDownManager.startLoads(items);
				}
			} 
			// Only a linked non-Wifi network shows the dialog, and only if something is loading.
			// The two conditions exclude each other, so at most one branch runs per event.
			if (sender.isNetLinked() && sender.getNetType() != NetInfoUtil.enumNetType.Wifi ) {
				//得到所有正在下载的数据
			    IDownItem[] loadingItems = mDownManager.getLoaddings();	
			    //有正在下载的数据,弹出一个dialog
			    if (loadingItems != null && loadingItems.length > 0) {
			    	showNetChangeDialog();
			    }
			}
		}
	}
	
	/** SDcard状态切换 */
	private class OnDataSdcardChangedListener implements SdcardUtil.OnSdcardChangedListener {
		public void onSdcardChanged(SdcardUtil sender) {
		}
	}

	/** 下载更新状态变化监听 */
	public class OnArrayDownloadChangedResult implements IDownItemManager.OnDownloadChangedListener {

		/**
		 * Each download event is sent to the view as a ViewPara with action type 4001 carrying the
		 * DownloadItem, followed by a DataManager refresh. All of this is skipped while
		 * FrameHelper.getExit() is true.
		 */
		public void onStartDownLoad(DownloadItem sender) {
			//当前页在最前面,允许数据刷新
			if (!FrameHelper.getExit()) {
				Log.e("data", "DownloadAsynchTask 526");
				ViewPara viewPara = new ViewPara();
				viewPara.setActionType(4001);
				viewPara.setObj(sender);
				sendAction(viewPara);
				DataManager.refreshDataState();
			}
		}
		/**
		 * 下载结束,结束的状态为:成功,失败
		 */
		public void onCompeletedDownLoad(DownloadItem sender, boolean isSuccess) {
			//当前页在最前面,允许数据刷新
			if (!FrameHelper.getExit()) {
				Log.e("data","DownloadAsynchTask 544" + sender.isCompleted() + "----isSuccess" + isSuccess + "---b=" + DataManager.getAutoDownPackage().isBaseData(sender.getPackage()));
				// Camera state is rechecked on both success and failure. Only success removes the
				// package from the auto-download list.
				updateCameraState(new BaseDataPackage[] {sender.getPackage()});
				ViewPara viewPara = new ViewPara();
				viewPara.setActionType(4001);
				viewPara.setObj(sender);
				sendAction(viewPara);
				//下载完成了直接从当前list中先删除
				if (isSuccess) {
					//从当前需要下载的list中移除
					BaseDataPackage[] items = new BaseDataPackage[] { sender.getPackage() };
					((NaviApplication) context.getApplicationContext()).removeAutoDownList(items);

				}
				// 刷新数据状态缓存
				DataManager.refreshDataState();
			}
		}

		@Override
		public void onChangedDownLoad(DownloadItem sender) {
			//当前页在最前面,允许数据刷新
			if (!FrameHelper.getExit() && isCanRefresh()) {
				Log.e("data", "DownloadAsynchTask 573");
				ViewPara viewPara = new ViewPara();
				viewPara.setActionType(4001);
				viewPara.setObj(sender);
				sendAction(viewPara);
				DataManager.refreshDataState();
			}
		}

		@Override
		public void onUserKillDownLoad(DownloadItem sender) {
			//当前页在最前面,允许数据刷新
			if (!FrameHelper.getExit()) {
				Log.e("data","DownloadAsynchTask 592");
				// A user-stopped download rechecks camera state the same way a completed one does,
				// but leaves the auto-download list unchanged.
				updateCameraState(new BaseDataPackage[] { sender.getPackage() });
				ViewPara viewPara = new ViewPara();
				viewPara.setActionType(4001);
				viewPara.setObj(sender);
				sendAction(viewPara);
				// 刷新数据状态缓存
				DataManager.refreshDataState();
			}
		}
	}
	
	/**
	 * 开始下载基础数据
	 */
	private void startDownloadBase() {	
		mDownManager.startBaseLoadsWithoutNormalData();
	}
	
	/**
	 * <b>功能：</b>开始下载<br>
	 * @param packages 下载的数据
	 * @param funcPara 参数
	 */
	private void startDownloads(BaseDataPackage[] packages, FuncPara funcPara) {
		mDownManager.startLoads(packages);
	}

	/**
	 * <b>功能：</b>停止下载<br>
	 * @param packages 下载的数据
	 * @param funcPara 参数
	 */
	private void stopDownloads(BaseDataPackage[] packages, FuncPara funcPara) {
		mDownManager.stopLoads(packages);
	}

	/**
	 * <b>功能：</b>停止所有正在进行的下载任务<br>
	 * @param packages 下载的数据
	 * @param funcPara 参数
	 */
	private void stopAllDownloads(BaseDataPackage[] packages, FuncPara funcPara) {
		mDownManager.stopAllLoads(packages);
	}
	
	/**
	 * <b>功能：</b>取消下载<br>
	 * @param packages 下载的数据
	 * @param funcPara 参数
	 */
	private void removeDownloads(BaseDataPackage[] packages, FuncPara funcPara) {
		mDownManager.removeLoads(packages);
	}

	/**
	 * <b>功能：</b>删除数据<br>
	 * @param packages 下载的数据
	 * @param funcPara 参数
	 */
	private void deleteDownloads(BaseDataPackage[] packages, FuncPara funcPara) {
		mDownManager.deleteLoads(packages);
	}
	
	/**
	 * <b>功能：</b>删除导航数据<br>
	 * @param packages 下载的数据
	 * @param para 参数
	 */
	private void deleteNaviDownloads(BaseDataPackage[] packages, FuncPara para) {
		//需要先把当前执行的状态重置为默认初始化
		updateNaviDataPackageState(packages, 0);
		// Navigation state is set to 0 on every package before the manager acts, so the reset is
		// already in place when deleteNaviLoads runs.
		mDownManager.deleteNaviLoads(packages);
	}

	
	/**
	 * <b>功能：</b>移除导航数据<br>
	 * @param packages 下载的数据
	 * @param para 参数
	 */
	private void removeNaviDownloads(BaseDataPackage[] packages, FuncPara para) {
		//需要先把当前执行的状态重置为默认初始化
		updateNaviDataPackageState(packages, 0);
		// Same ordering as the delete case: state is reset first, then the manager removes the
		// navigation loads.
		mDownManager.removeNaviLoads(packages);
	}
	
	/** 
	 * 移除地图数据 
	 * */
	private void removeMapDownloads(BaseDataPackage[] packages, FuncPara para) {
		//需要先把当前执行的状态重置为默认初始化
		updateMapDataPackageState(packages, 0);
		// Map state is reset to 0 before removeMapLoads runs, mirroring the navigation branches.
		mDownManager.removeMapLoads(packages);
	}
	
	/** 
	 * 删除地图数据 
	 * */
	private void deleteMapDownloads(BaseDataPackage[] packages, FuncPara para) {
		//需要先把当前执行的状态重置为默认初始化
		updateMapDataPackageState(packages, 0);
		mDownManager.deleteMapLoads(packages);
	}
	
	/**
	 * <b>功能：</b>设置地图数据的状态<br>
	 * @param packages 下载的数据
	 * @param param 状态
	 */
	private void updateMapDataPackageState(BaseDataPackage[] packages, int param) {
		if (packages == null || packages.length == 0) {
			return;
		} else {
			for (int i = 0; i < packages.length; i++) {
				// getMapDataItem() is called on each element without a check. Elements are
				// non-null here because execute builds the array with dealParaToPackageArray.
				packages[i].getMapDataItem().setState(param);
			}
		}
	}
	
	/**
	 * <b>功能：</b>设置导航数据的状态<br>
	 * @param packages 下载的数据
	 * @param param 状态
	 */
	private void updateNaviDataPackageState(BaseDataPackage[] packages, int param) {
		if (packages == null || packages.length == 0) {
			return;
		} else {
			for (int i = 0; i < packages.length; i++) {
				packages[i].getNaviDataItem().setState(param);
			}
		}
	}

	/**
	 * <b>功能：</b>处理传递过来的参数,转成下载任务用的数据包数组<br>
	 */
	private BaseDataPackage[] dealParaToPackageArray(FuncPara funcPara) {
		// Accepts either a BaseDataPackage[] or a List. Any other object, or null, yields an empty
		// array, and the method never returns null.
		BaseDataPackage[] packages = null;
		// 第一种方式传参
		if (funcPara.getObj() instanceof BaseDataPackage[]) {
			packages = (BaseDataPackage[])funcPara.getObj();
		}
		//列表集合
		if (funcPara.getObj() instanceof List<?>) {
			List<?> list = (List<?>) funcPara.getObj();
			// toArray into a BaseDataPackage array throws ArrayStoreException if the list holds
			// elements of another type.
			packages = list.toArray(new BaseDataPackage[list.size()]);
		}
		if (packages == null || packages.length == 0) {
			packages = new BaseDataPackage[0];
		} else {
			//将传递过来的空元素剔除
			List<BaseDataPackage> list = new LinkedList<BaseDataPackage>();
			for (int i = 0; i < packages.length; i++) {
				if (packages[i] != null) {
					list.add(packages[i]);
				}
			}
			packages = list.toArray(new BaseDataPackage[0]);
			if (packages == null || packages.length == 0) {
				packages = new BaseDataPackage[0];
			}
        }
		return packages;
	}
	/**
	 * <b>数据更新引起的状态变化事件</b>为了统一所有Data发生变化的初始化操作
	 */
	public class OnDatapacakgeStateChanged implements
			BaseDataPackage.OnStateChangedListener {
		/**
		 * Both verification callbacks stop a verified package's download, but only if the manager
		 * already holds it according to isExsit. stopDownloads ignores its second argument, so
		 * null is passed.
		 */
		public void onVerifyInited(BaseDataPackage sender, boolean isVerify) {
			// 验证成功后暂停该数据包的下载
			if (isVerify) {
				if (mDownManager.isExsit(sender)) {
					BaseDataPackage[] packagesDownload = new BaseDataPackage[]{ sender};
					stopDownloads(packagesDownload, null);
				}
			}
		}
		/** 开启暂停下载逻辑 */
		public void onVerifyChanged(BaseDataPackage sender, boolean isVerify) {
			if (isVerify) {
				if (mDownManager.isExsit(sender)) {
					BaseDataPackage[] packagesDownload = new BaseDataPackage[]{ sender};
					stopDownloads(packagesDownload, null);
				}
			}
		}
	}

	public void sendAction(ActPara para) {
		// These overrides drop the action entirely while FrameHelper.getExit() is true, so actions
		// sent after exit never reach the superclass.
		if (!FrameHelper.getExit()) {
			super.sendAction(para);
		}
	}

	public void sendAction(ActPara para, Class clzz) {
		if (!FrameHelper.getExit()) {
			super.sendAction(para, clzz);
		}
	}

	public void sendAction(ActPara para, ModType modType) {
		if (!FrameHelper.getExit()) {
			// Only in this overload, a nonzero arg1 replaces the action type before the action is
			// dispatched.
			if (para.arg1 != 0) {
				para.setActionType(para.arg1);
			}
			super.sendAction(para, modType);
		}
	}
}
