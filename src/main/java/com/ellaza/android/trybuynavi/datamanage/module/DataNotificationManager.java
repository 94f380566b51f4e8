/*
 * Keeps one status-bar notification in step with the download state that DataManager reports for
 * data packages. init registers a state listener and builds the shared NotificationManager,
 * Notification and launch intent once. After that, listener callbacks and the public
 * tryCloseNotify, closeNotify and tryCloseSoft calls all lead into the two-argument refreshData,
 * moving to the main thread through HandlerManager when called from another thread. That method
 * chooses which package to show and remembers it in mNotifyDisplay; the four-argument overload
 * then sets the icon, progress bar and text and posts or cancels NOTIFICATION_ID. Nothing is shown
 * until init has run.
 */
package com.ellaza.android.trybuynavi.datamanage.module;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.HandlerManager;

//启动推送
public class DataNotificationManager{

	/** 通知显示ID */
	private static final int NOTIFICATION_ID = 1024*1024+18 ;
	/** 刷新状态*/
	private static final int STATE_REFRESH = 1 ;
	/** 完成状态*/
	private static final int STATE_COMPELETED = 2 ;
	/** 退出状态*/
	private static final int STATE_EXSIT_SOFT = 3 ;
	/** 取消状态*/
	private static final int STATE_CLOSE_NOTIFY = 4 ;
	/** 通知显示界面*/
	private static Notification notification = null ;
	/** 通知管理器*/
	private static NotificationManager manager = null ;
	/** 当前通知对应的包*/
	private static BaseDataPackage mNotifyDisplay = null ;
	
	/** 通知显示启动标记*/
	private static final String mNotifyKey = "notifykey" ;
	/** 状态管理*/
	private static enumDataManagerState mState = enumDataManagerState.UnInit;
	
	/**
	 * Set to true by tryCloseNotify when the launch intent carries the notification extra; this
	 * class never reads it.
	 */
	public static boolean START_DATA = false ;
	
	/**
	 * The listener is registered first, then the manager and notification are built; without this
	 * call both stay null and every update path returns early.
	 */
	public static void init(){
		initListener() ;
		initManager() ;
	}
	
	/** 尝试关闭启动API*/
	public static void tryCloseNotify(Intent intent) {
		// The key matches the extra that initManager puts on the notification's launch intent, so
		// this detects a start from a notification tap; closeNotify(null) then cancels the
		// notification whichever package it shows.
		if(intent.getExtras()!=null && intent.getExtras().containsKey(mNotifyKey) ){
			START_DATA = true ;
			closeNotify(null);
		}
	}
	
	/** 是否为直接进入数据界面*/
	public static boolean isDirectDataModule(Intent intent) {
		// Same test as tryCloseNotify, but with no side effects.
		if(intent.getExtras()!=null && intent.getExtras().containsKey(mNotifyKey) ){
			return true ;
		}
		return false ;
	}

	
	/**关闭状态栏
	 * @param pack 空--表示强制刷新
	 * 		 	    非空--对应包
	 */
	public static void closeNotify(final BaseDataPackage pack){
		// Without init both fields are null and the call does nothing.
		if(notification != null && manager != null){
			if(HandlerManager.isMainThread()){
				if(notification != null && manager != null){
					refreshData(STATE_CLOSE_NOTIFY,pack) ;
				}
			}else{
				HandlerManager.sendMainThreadMessage(pack == null ? new Object() : pack, new HandlerManager.OnMessageListener() {
					@Override
					public void onMessage(Object data) {
						BaseDataPackage tPack = (BaseDataPackage)data ;
						if(notification != null && manager != null){
							refreshData(STATE_CLOSE_NOTIFY,tPack) ;
						}
					}
				}) ;
			}
	    }
	}

	/** 系统退出时，刷新通知显示*/
	public static void tryCloseSoft() {
		//存在下载，则显示
		if(mNotifyDisplay != null && DataStateManager.isExsitsLoading()){
			// Runs only while a package is displayed and some download is still loading, so
			// exiting with nothing in progress leaves the notification as it is.
			if(HandlerManager.isMainThread()){
				refreshData(STATE_EXSIT_SOFT,null) ;
			}else{
				HandlerManager.sendMainThreadMessage(new Object(), new HandlerManager.OnMessageListener() {
					@Override
					public void onMessage(Object data) {
						refreshData(STATE_EXSIT_SOFT,null) ;
					}
				}) ;
			}
		}
	}
	
	private static void initListener() {
		DataManager.addOnDataManagerStateListener(new OnDataStateChangedListener() {
			@Override
			public void onStateChanged(enumDataManagerState state) {
				// The previous state is kept so that a move away from Loading can be detected; for
				// example Loading then any other state calls isCloseDataNotify, while each Loading
				// callback calls isShowDataNotify.
				enumDataManagerState tempState = mState ;
				mState = state ;
				//下载中
				if(mState == enumDataManagerState.Loading){
					isShowDataNotify();
				}
				//下载中，其他状态
				if(mState != enumDataManagerState.Loading && tempState == enumDataManagerState.Loading){
					isCloseDataNotify() ;
				}
			}
			@Override
			public void onRefreshChanged() {
				//当前是下载中
				isRefreshDataNotify() ;
			}
		}) ;
	}

	/** 尝试显示完成状态*/
	private static void isCloseDataNotify() {
		// loadcompeleted itself checks the thread again; both paths end in a STATE_COMPELETED
		// update.
		if(mState != enumDataManagerState.Loading){
			if(!HandlerManager.isMainThread()){
				HandlerManager.sendMainThreadMessage(new Object(), new HandlerManager.OnMessageListener() {
					@Override
					public void onMessage(Object data) {
						loadcompeleted() ;
					}
				}) ;
			}else{
				loadcompeleted() ;
			}
		}
	}

	/** 刷新通知框*/
	private static void isRefreshDataNotify() {
		//如果是下载中，则刷新通知栏
		if(mState == enumDataManagerState.Loading){
			// Same work as isShowDataNotify: a STATE_REFRESH update run on the main thread.
			if(!HandlerManager.isMainThread()){
				HandlerManager.sendMainThreadMessage(new Object(), new HandlerManager.OnMessageListener() {
					@Override
					public void onMessage(Object data) {
						refreshData(STATE_REFRESH,null) ;
					}
				}) ;
			}else{
				refreshData(STATE_REFRESH,null) ;
			}
		}
	}

	/** 显示通知视图*/
	private static void isShowDataNotify() {
		//如果是下载中，则刷新通知栏
		if(mState == enumDataManagerState.Loading){
			if(!HandlerManager.isMainThread()){
				HandlerManager.sendMainThreadMessage(new Object(), new HandlerManager.OnMessageListener() {
					@Override
					public void onMessage(Object data) {
						refreshData(STATE_REFRESH,null) ;
					}
				}) ;
			}else{
				refreshData(STATE_REFRESH,null) ;
			}
		}
	}

	private static void initManager() {
		if(manager == null ){
			// The manager == null guard means the notification, its PendingIntent and its
			// RemoteViews are built only once, even if init is called again.
			manager = (NotificationManager)FrameHelper.getAppContext().getSystemService(Service.NOTIFICATION_SERVICE) ;
			notification = new Notification(R.drawable.notify_logo, "\u56fe\u5427\u6570\u636e\u4e0b\u8f7d\u63d0\u793a",
					System.currentTimeMillis());
			//点击进入数据界面
			Intent notificationIntent = setActivity(new ComponentName(FrameHelper.getAppContext().getPackageName(),
					MapViewActivity.class.getName()));
			// tryCloseNotify and isDirectDataModule look for this key. With request code 0 and
			// FLAG_UPDATE_CURRENT, an existing matching PendingIntent has its extras replaced
			// instead of a second one being created.
			notificationIntent.putExtra(mNotifyKey, mNotifyKey) ;
			notification.contentIntent = PendingIntent.getActivity(FrameHelper.getAppContext(), 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        // Every later update changes this one RemoteViews and posts it again under
	        // NOTIFICATION_ID.
	        notification.contentView = new RemoteViews(FrameHelper.getAppContext().getPackageName(), R.layout.data_manager_notify);
		}
	}
	
	private static Intent setActivity(ComponentName cn) {
		// A launcher-style intent; NEW_TASK is required when starting an activity from a
		// non-activity context, and RESET_TASK_IF_NEEDED brings an existing task forward like a
		// launcher tap.
		return setActivity(cn, Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	}
	
	private static Intent setActivity(ComponentName cn, int flag) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(cn);
		intent.setFlags(flag);
		return intent;
	}

	/** 尝试显示完成状态*/
	private static void loadcompeleted() {
		if(notification != null && manager != null){
			if(HandlerManager.isMainThread()){
				if(notification != null && manager != null){
					refreshData(STATE_COMPELETED,null) ;
				}
			}else{
				HandlerManager.sendMainThreadMessage(new Object(), new HandlerManager.OnMessageListener() {
					@Override
					public void onMessage(Object data) {
						if(notification != null && manager != null){
							refreshData(STATE_COMPELETED,null) ;
						}
					}
				}) ;
			}
	    }
	}
	
	/** 刷新数据
	 * @param type
	 * @param pack 对应的包信息
	 */
	private static void refreshData(int type, final BaseDataPackage pack) {
		// Close requests are handled entirely here; the other types pick a package whose state,
		// progress and province name go to the drawing overload.
		int dataState=0,progress=0;
		String proName = "" ;
		if(type == STATE_CLOSE_NOTIFY){
			// closeNotify(p) with the displayed p cancels; with a different package q it only
			// forgets the displayed one and leaves the notification up; with null it always
			// cancels. Every branch clears mNotifyDisplay.
			if(pack != null && pack == mNotifyDisplay){
				if(manager!=null){
					manager.cancel(NOTIFICATION_ID);
				}
				mNotifyDisplay = null ;
			}else if(pack != null && pack != mNotifyDisplay){
				mNotifyDisplay = null ;
			}else{
				if(manager!=null){
					manager.cancel(NOTIFICATION_ID);
				}
				mNotifyDisplay = null ;
			}
			return ;
		}else{
			//指定包
			if(type == STATE_EXSIT_SOFT){
				// The exit and completed cases reuse the package shown last instead of querying
				// DataStateManager again.
				if(mNotifyDisplay == null){
					return ;
				}
				dataState = mNotifyDisplay.getState();
				progress = mNotifyDisplay.getProgress();
				proName = mNotifyDisplay.getProvinceName() ;
			}else if(type == STATE_REFRESH && !FrameHelper.getExit() && DataStateManager.isExsitsLoading() 
					&& notification != null && manager != null){
				// A refresh follows whichever package DataStateManager reports as loading; it is
				// skipped while the app is exiting or when nothing loads, and a null result
				// forgets the displayed package.
				BaseDataPackage item = DataStateManager.getExsitsLoading();
				if(item==null){
					mNotifyDisplay = null ;
					return ;
				}
				mNotifyDisplay = item ;
				dataState = mNotifyDisplay.getState();
				progress = mNotifyDisplay.getProgress();
				proName = mNotifyDisplay.getProvinceName() ;
			}else if(type == STATE_REFRESH){
				return ;
			}else if(type == STATE_COMPELETED){
				if(mNotifyDisplay == null){
					return ;
				}
				dataState = mNotifyDisplay.getState();
				progress = mNotifyDisplay.getProgress();
				proName = mNotifyDisplay.getProvinceName() ;
			}
			
			// Exceptions from the remote view or notify calls are printed rather than thrown back
			// into the listener callback.
			try{
				//刷新数据
				refreshData(type ,proName , progress , dataState);
			}catch(Exception e){
				e.printStackTrace() ;
			}
		}
	}

	/** 刷新数据
	 * @param isExsitSoft
	 * @param proName
	 * @param progress
	 * @param dataState
	 */
	private static void refreshData(int isExsitSoft,final String proName,final int progress,final int dataState) {
		//关闭界面
		if(isExsitSoft == STATE_CLOSE_NOTIFY){
			if(manager!=null){
				manager.cancel(NOTIFICATION_ID);
			}
		//退出提示
		}else if(isExsitSoft == STATE_EXSIT_SOFT){
			// A package with state -1 gets no exit notification.
			if(dataState==-1){
				return ;
			}
			//状态4：下载完成
			if(dataState == 4){
				//刷新进度
				notification.icon = R.drawable.notify_completed ;
				// A maximum of 100 treats progress as a percentage: progress 37 fills 37% of the
				// bar, and the paused and loading texts end in "37%".
				notification.contentView.setProgressBar(R.id.data_manager_notify_progress_id, 100, progress, false);
				notification.contentView.setTextViewText(R.id.data_manager_notify_center_city_id, 
						new StringBuilder(String.valueOf(proName)).append("    ").append("\u5b8c\u6210").toString()) ;
				manager.notify(NOTIFICATION_ID, notification);
                
			}else{
                //刷新进度
				notification.icon = R.drawable.notify_pause ;
				notification.contentView.setProgressBar(R.id.data_manager_notify_progress_id, 100, progress, false);
				notification.contentView.setTextViewText(R.id.data_manager_notify_center_city_id, 
						new StringBuilder(String.valueOf(proName)).append("    ").append("\u6682\u505c")
						.append("    ").append(progress).append("%").toString()) ;
				manager.notify(NOTIFICATION_ID, notification);
			}
		//刷新提示
		}else if(isExsitSoft == STATE_REFRESH && notification != null && manager != null){

				//刷新进度
				notification.icon = R.drawable.notify_loading ;
				// A loading update changes only the icon, the bar and the text, then posts again
				// under the same ID, which replaces the shown notification.
				notification.contentView.setProgressBar(R.id.data_manager_notify_progress_id, 100, progress, false);
				notification.contentView.setTextViewText(R.id.data_manager_notify_center_city_id, 
						new StringBuilder(String.valueOf(proName)).append("    ").append("\u4e0b\u8f7d\u4e2d")
						.append("    ").append(progress).append("%").toString()) ;
				manager.notify(NOTIFICATION_ID, notification);
		//完成提示
		}else if(isExsitSoft == STATE_COMPELETED){
			// When loading ends normally, a package in state 4 has its notification removed and
			// any other state leaves a paused entry with its percentage; on exit, state 4 instead
			// stays visible with the completed icon.
			if(dataState == 4){
             manager.cancel(NOTIFICATION_ID);
			}else{
				//刷新进度
				notification.icon = R.drawable.notify_pause ;
				notification.contentView.setProgressBar(R.id.data_manager_notify_progress_id, 100, progress, false);
				notification.contentView.setTextViewText(R.id.data_manager_notify_center_city_id, 
						new StringBuilder(String.valueOf(proName)).append("    ").append("\u6682\u505c")
						.append("    ").append(progress).append("%").toString()) ;
				manager.notify(NOTIFICATION_ID, notification);
			}
		}
		
	}
}
