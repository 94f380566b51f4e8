/*
 * Defines the integer codes for data-download requests, module actions and page refreshes, and
 * only passes an action on to the base dispatcher while the app is not exiting. The codes fall
 * into three ranges: 100x for modules and download tasks, 200x for requests on download items, and
 * 400x for refreshes and pay or package-info actions. The 200x request codes and 4007 are the ones
 * that DataModule turns into download work.
 */
package com.ellaza.android.trybuynavi.datamanage.action;

import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.trybuynavi.search.action.BaseActionAbs;
import com.ellaza.android.trybuynavi.util.FrameHelper;

//添加，删除，开始，暂停下载动作

/**数据表操作，相应的请求，刷新页面入口*/
public class DataAction extends BaseActionAbs{
	
	/**下载器action*/
	public static final int ACTION_DOWNLOAD_MANAGER = 1001 ;
	/**下载任务action*/
	public static final int ACTION_DOWNLOAD_ITEM = 1002 ;
	/**语音资源功能模块action*/
	public static final int ACTION_DOWNLOAD_VOICE = 1003 ;
	/**电子眼资源功能模块action*/
	public static final int ACTION_DOWNLOAD_ELEEYE = 1004 ;
	
	/**请求基本数据下载*/
	public static final int REQUEST_BASE_DOWNLOAD_START = 2001 ;
	
	/**请求一组数据加入下载队列action*/
	public static final int REQUEST_ARRAY_DOWNLOAD_START = 2005 ;
	/**请求一组数据暂停下载action*/
	public static final int REQUEST_ARRAY_DOWNLOAD_STOP = 2006 ;
	/**请求一组数据从下载队列移除action*/
	public static final int REQUEST_ARRAY_DOWNLOAD_REMOVE = 2007 ;
	/**请求一组数据删除动作action*/
	public static final int REQUEST_ARRAY_DOWNLOAD_DELETE = 2008 ;
	
	/**请求地图数据从下载队列移除*/
	public static final int REQUEST_MAP_DOWNLOAD_REMOVE = 2009 ;
	/**请求导航数据从下载队列移除*/
	public static final int REQUEST_NAVI_DOWNLOAD_REMOVE = 2010 ;
	
	/**请求地图数据删除动作action*/
	public static final int REQUEST_MAP_DOWNLOAD_DELETE = 2011 ;
	/**请求导航数据删除动作action*/
	public static final int REQUEST_NAVI_DOWNLOAD_DELETE = 2012 ;
	
	/**全部下载状态改变*/
	public static final int REQUEST_ARRAY_ALL_DOWNLOAD_STOP = 4007 ;
	
	/**刷新下载进度*/
	public static final int REFRESH_ARRAY_DOWNLOAD_PROGRESS = 4001 ;
	/**刷新下载状态和自动更新状态*/
	public static final int REFRESH_DATAINFOVIEW_TASK = 4002;
	/**刷新电子眼状态*/
	public static final int REFRESH_DATAELEEYEVIEW_TASK = 4003 ;
	/**刷新付费按钮状态*/
	public static final int ACTION_PAY_REFRESH = 4004;
	
	
	/**请求数据下载packageinfo*/
	public static final int ACTION_MEAL_DATA_INFO = 4005;
	/**刷新数据下载套餐页面*/
	public static final int REFRESH_MEALDATAVIEW_TASK = 4006;
	
	
	/**
	 * Both handles go unchanged to BaseActionAbs, which does the actual routing of actions.
	 */
	public DataAction(IViewHandle pageHandle, IModuleHandle funcHandle) {
		super(pageHandle, funcHandle);
	}

	@Override
	public void action(ActPara actPara) {
		// While FrameHelper.getExit() is true, the action is dropped without any callback or
		// error, so no download change can start during shutdown.
		if(!FrameHelper.getExit()){//如果不在退出状态，则可进群行下载相关操作
			super.action(actPara);
		}
	}

}
