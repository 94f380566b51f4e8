/*
 * Builds the offline data management screen, which has two tabs: a map download list and an
 * "other" download list. updateView rebuilds both lists from DataManager. It groups map packages
 * into downloading, downloaded and not-downloaded sections, and forwards clicks in either list to
 * the OnActionListener given through setOnActionListener. A mobile-data notice that the user
 * closes stays hidden for a week, based on a saved timestamp. A "new" badge stays visible until
 * the other tab is first opened, based on a default SharedPreferences flag. The view also sets up
 * a download notification once, and has a worker thread that streams a file to external storage
 * and posts progress messages to a Handler.
 */
package com.ellaza.android.trybuynavi.datamanage.view.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.view.DataListViewAdapter;
import com.ellaza.android.trybuynavi.datamanage.view.DataListViewAdapter.ListViewItemEntity;
import com.ellaza.android.trybuynavi.datamanage.view.DataListViewAdapter.enumListViewType;
import com.ellaza.android.trybuynavi.map.ConfirmExit;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class DataOfflinemapView extends ViewWidgetAbs implements IDataOfflinemapView {
	private Button btn_qihu_battery;
	private LinearLayout ll_title;
	/**
	 * Placeholder only; onCreateView replaces it with the real notification the first time it runs
	 * for this instance.
	 */
	private Notification notification=new Notification();
	/**
	 * Stays null until onCreateView runs, so it also guards the notification setup so that setup
	 * happens once per instance.
	 */
	private NotificationManager managers=null;
	private static final String mNotifyKey="notifykey";
	/**
	 * Static, so all instances share it; it holds the latest download percentage computed by the
	 * worker thread.
	 */
	private static int progress=0;
	/**
	 * Last percentage that was reported; starting at -1 makes sure the first computed value, even
	 * 0, counts as a change.
	 */
	private static int pro=-1;
	private static final int DOWNLOAD=1;
	private static final int DOWNLOAD_FINISH=2;
	private Context mContext;
	private ImageView iv_left;
	private Button btn_right;
	private Button btn_integral;
	private TextView tv_title; 
	NaviApplication app=null;
	private RelativeLayout.LayoutParams keyParams;
	private IDataOfflinemapView.OnActionListener mListener;
	/**
	 * Preference key "DataOfflinemapView_flow_time" that stores when the mobile-data notice was
	 * last closed.
	 */
	private static String mStaticFlowCloseTimeKey=DataOfflinemapView.class.getSimpleName()+"_"+"flow_time";
	private View mMapDownloadTabView;
	private View mOtherDownloadTabView;
	private View mMapDownloadLayout;
	private DataListViewAdapter mDownloadAdapter;
	private ListView mMapDownloadListView;
	private View mFlowLayout;
	private View mFlowDelete;
	private View mResetupSystemMessage;
	private DataListViewAdapter mOtherAdapter;
	private View mOtherDownloadLayout;
	private DataNaviInfo mCustomDataEleeyeView;
	/**保存下载APK的目录*/
	private String mSavePath;
	
	/**
	 * The badge shows while the stored NEW_FEATURE flag is missing or true; showOtherDownload
	 * stores the opposite value to turn it off for good.
	 */
	public static final boolean NEW_FEATURE_SHOW_DEFAULT = true;
	public static final String NEW_FEATURE = "NEW_FEATURE";
	private ImageView dataoffline_btn_new;

	public DataOfflinemapView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	public DataOfflinemapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	@Override
	protected void onCreateView() {
		// 初始化布局文件
		createViewFromId(R.layout.data_offlinemap);

		if(managers==null){
			// Uses the application context rather than this view's context, so the notification
			// objects do not depend on the hosting activity.
			managers=(NotificationManager)((NotificationManager) FrameHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE));
			notification=new Notification(R.drawable.notify_logo, "图吧数据下载提示", System.currentTimeMillis());  
			
			// Builds a launcher-style intent for MapViewActivity; the mNotifyKey extra marks that
			// the launch came from this notification.
			Intent i=setActivity(new ComponentName(FrameHelper.getAppContext().getPackageName(), MapViewActivity.class.getName()));
			i.putExtra(mNotifyKey, mNotifyKey);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
			// replaces its extras with this intent's extras.
			notification.contentIntent=PendingIntent.getActivity(FrameHelper.getAppContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentView=new RemoteViews(FrameHelper.getAppContext().getPackageName(), R.layout.data_manager_notify);
		}
	}
	
	private static Intent setActivity( ComponentName className){
		// The default flags start a new task, or bring an existing one forward; NEW_TASK is
		// required when an activity is started from a non-activity context such as a notification.
		return setActivity( className, Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	}
	private static Intent setActivity( ComponentName className,int flags){
		Intent intent = new Intent(Intent.ACTION_MAIN);  
		intent.addCategory(Intent.CATEGORY_LAUNCHER);  
		intent.setComponent(className);
		intent.setFlags(flags);
		return intent;
	}
	
	
	
	@Override
	protected void onFindView() {
		mMapDownloadTabView = findViewById(R.id.data_offlinemap_mapdownload);
		mOtherDownloadTabView = findViewById(R.id.data_offlinemap_otherdownload);
		mMapDownloadLayout = findViewById(R.id.data_offlinemap_mapdownload_content);
		mOtherDownloadLayout = findViewById(R.id.data_offlinemap_otherdownload_content);
		mMapDownloadListView = (ListView) findViewById(R.id.data_offlinemap_mapdownload_listview);
		mFlowLayout = findViewById(R.id.data_offlinemap_data_message);
		mFlowDelete = findViewById(R.id.data_offlinemap_data_message_delete);
		mResetupSystemMessage = findViewById(R.id.data_offlinemap_data_resetup_message);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_integral = (Button) findViewById(R.id.btn_integral);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Keeps the title container's layout params; this is the params object the layout already
		// holds, not a new one.
		keyParams=(RelativeLayout.LayoutParams)ll_title.getLayoutParams();		
		btn_qihu_battery = (Button) findViewById(R.id.qihu_data_set_battery);		
		dataoffline_btn_new = (ImageView) findViewById(R.id.dataoffline_btn_new);
		// The badge is only ever switched on here, so it depends on the preference as read when
		// the views are looked up.
		if (isNewFeatureShow()) {
			dataoffline_btn_new.setVisibility(View.VISIBLE);
		}
		mCustomDataEleeyeView = (DataNaviInfo) this.findViewById(R.id.customEleeeyeView);
	}

	private boolean isNewFeatureShow() {
		return PreferenceManager.getDefaultSharedPreferences(getContext())
				.getBoolean(NEW_FEATURE, NEW_FEATURE_SHOW_DEFAULT);
	}
	
	public DataNaviInfo getCustomDataEleeyeView() {
		return mCustomDataEleeyeView;
	}

	/**
	 * 设置系统重装状态提示
	 * @param visible
	 */
	public void setResetupState(int visible) {
		// Whatever visibility is passed for the reinstall message, the mobile-data notice is
		// always hidden so the two never show together.
		mResetupSystemMessage.setVisibility(visible);
		mFlowLayout.setVisibility(View.GONE);
	}
	public ListView getMapDownloadListView() {
		return mMapDownloadListView;
	}
	/**
	 * 检查流量提示是否需要展示
	 * @return
	 */
	private boolean checkisShow(){
		boolean isShow=true;
		// The saved close time plus 604,800,000 ms (7 × 24 × 60 × 60 × 1000, one week) marks when
		// the notice may show again; for example, if it was closed 3 days ago, 259,200,000 <
		// 604,800,000 and it stays hidden.
		long saveTime=FrameHelper.readSharedTime(getContext(), mStaticFlowCloseTimeKey);
		long currentTime=System.currentTimeMillis();
		if (currentTime < saveTime + 7 * 24 * 60 * 60 * 1000) {
			isShow=false;
			mFlowLayout.setVisibility(View.GONE);
		}
		return isShow;
	}
	private void showMapDownload() {
		mMapDownloadLayout.setVisibility(View.VISIBLE);
		mOtherDownloadLayout.setVisibility(View.GONE);
		// Disabling the active tab view makes it show as selected and stops it from taking clicks
		// until the other tab is chosen.
		mMapDownloadTabView.setEnabled(false);
		mOtherDownloadTabView.setEnabled(true);
		if(checkisShow()){
			mFlowLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showOtherDownload() {
		MapbarExternal.onEvent(getContext(), "datamanage_event", "数据页面---增强版电子眼按钮");
		mOtherDownloadLayout.setVisibility(View.VISIBLE);
		mMapDownloadLayout.setVisibility(View.GONE);
		mMapDownloadTabView.setEnabled(true);
		mOtherDownloadTabView.setEnabled(false);
		// Writes the flag with commit, a synchronous write, so the badge does not come back on the
		// next onFindView.
		if (isNewFeatureShow()) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(getContext());
			sp.edit().putBoolean(NEW_FEATURE, !NEW_FEATURE_SHOW_DEFAULT)
					.commit();
			dataoffline_btn_new.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Precondition: updateView must have run first, because both adapters are created there; the
	 * result lists map items first, then other items.
	 */
	public List<BaseDataPackage> getLoaddingItems() {
		List<BaseDataPackage> retList = new LinkedList<BaseDataPackage>();
		List<BaseDataPackage> downItems = mDownloadAdapter.getLoadingItems();
		List<BaseDataPackage> otherItem = mOtherAdapter.getLoadingItems();

		if (downItems != null && downItems.size() != 0) {
			retList.addAll(downItems);
		}
		if (otherItem != null && otherItem.size() != 0) {
			retList.addAll(otherItem);
		}
		return retList;
	}


	@Override
	protected void onInitStyleView() {
		mMapDownloadListView.setDivider(getContent().getResources().getDrawable(R.drawable.listview_div));
		mMapDownloadListView.setDividerHeight(0);
		mMapDownloadListView.setCacheColorHint(0);
		mMapDownloadListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		mMapDownloadListView.setFadingEdgeLength(0);
		// Applies the same one-week rule as checkisShow while styling, so a recently closed notice
		// does not show on first layout.
		long saveTime=FrameHelper.readSharedTime(getContext(), mStaticFlowCloseTimeKey);
		long currentTime=System.currentTimeMillis();
		if (currentTime < saveTime + 7 * 24 * 60 * 60 * 1000) {
			mFlowLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRegisterView() {
		// 返回按钮
		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getOnActionListener()!=null){
					// When DataManager.isAllowEntry() is false and the device is on trial data or
					// holds a valid license, Back opens the exit confirmation instead of calling
					// onBack.
					if(!DataManager.isAllowEntry()&&(LicenseCheckResult.NaviDataState_TryData||LicenseCheckResult.isLicenseValidate)){
						new ConfirmExit().exit(getContext(),NaviManager.getNaviManager().getMapViewEvent());
					}else{
						getOnActionListener().onBack();
					}
					
				}
				
			}
		});
		
		// 注册按钮
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onRegister();
				}
			}
		});
		
		// 积分墙
		btn_integral.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onIntegralWall();
				}
			}
		});
		
		// 地图下载按钮
		mMapDownloadTabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMapDownload();
				// Each tab reports its own value to the listener: 10 here, and 100 from the other
				// tab and from the Config.isShowOther path.
				getOnActionListener().changeArg1(10);
			}
		});
		
		// 其他按钮
		mOtherDownloadTabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The notice belongs to the map tab; showOtherDownload does not hide it, so it is
				// hidden here.
				mFlowLayout.setVisibility(View.GONE);
				showOtherDownload();
				getOnActionListener().changeArg1(100);
				MapNaviAnalysis.onEvent(mContext, "data_offline_apk", "导航详情");
			}
		});
		
		// 流量提示关闭
		mFlowDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFlowLayout.setVisibility(View.GONE);
				// Stores the current time; checkisShow and onInitStyleView compare against it to
				// keep the notice hidden for a week.
				FrameHelper.saveSharedTime(getContext(), mStaticFlowCloseTimeKey);
			}
		});
		
		// 360按钮监听
		btn_qihu_battery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		// One-shot request: the flag is cleared before the other tab is opened, so later
		// registrations open the map tab as usual.
		if(Config.isShowOther){
			Config.isShowOther = false;
			mFlowLayout.setVisibility(View.GONE);
			showOtherDownload();
			if (getOnActionListener() != null) {
				getOnActionListener().changeArg1(100);
			}
		}
	}
	public void updateView(){
		// Creates new adapters for both lists on every call; refreshView only redraws the existing
		// ones, so a package whose state changes stays in its old section until updateView runs
		// again.
		updateMapdataView();
		updateOtherdataView();
	}
	public void refreshView(){
		if(mDownloadAdapter!=null){
			mDownloadAdapter.notifyDataSetChanged();
		}
		if(mOtherAdapter!=null){
			mOtherAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 初始化其他下载列表
	 */
	private void updateOtherdataView() {
		List<ListViewItemEntity> list = new LinkedList<ListViewItemEntity>();
		// The other list has exactly one row, holding the package from
		// DataManager.getAdvancedCmrData(); only item clicks are forwarded, and the stop/start
		// callbacks do nothing.
		mOtherAdapter = new DataListViewAdapter(getContext());
		mOtherAdapter.setOnActionListener(new DataListViewAdapter.OnActionListener() {

			@Override
			public void onClickStop(DataListViewAdapter sender) {
			}

			@Override
			public void onClickStart(DataListViewAdapter sender) {
			}

			@Override
			public void onClickItem(DataListViewAdapter sender, int position) {
				
				ListViewItemEntity item = (ListViewItemEntity) sender.getItem(position);
				if (getOnActionListener() != null) {
					getOnActionListener().onClickItem(item);
				}
			}
		});
		DataListViewAdapter.ListViewItemEntity item = new ListViewItemEntity();
		item.setIsType(false);
		item.setDataPackage(DataManager.getAdvancedCmrData());
		list.add(item);
		mOtherAdapter.addItems(list.toArray(new DataListViewAdapter.ListViewItemEntity[0]));
		((ListView) findViewById(R.id.data_offlinemap_otherdownload_listview)).setAdapter(mOtherAdapter);
		mOtherAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化地图列表
	 */
	private void updateMapdataView() {
		List<BaseDataPackage> mDataItems = DataManager.getAllDataPackages();
		// If DataManager returns null, nothing is rebuilt and any earlier map adapter stays on the
		// ListView.
		if (mDataItems != null) {
			int size = mDataItems.size();
			List<DataListViewAdapter.ListViewItemEntity> list = new LinkedList<DataListViewAdapter.ListViewItemEntity>();

			// The downloading section comes straight from DataManager; packages in states 1, 2 or
			// 3 are left out of the other two groups below.
			List<BaseDataPackage> loadingItems = DataManager.getLoaddingDataPackages();
			List<BaseDataPackage> loadedItems = new LinkedList<BaseDataPackage>();
			List<BaseDataPackage> emptyItems = new LinkedList<BaseDataPackage>();
			
				// The auto-download package is sorted before the full list: a package marked
				// isUpdate, or in state 4 or 5, goes to downloaded; every other state not skipped
				// goes to not-downloaded.
				BaseDataPackage tempData = DataManager.getAutoDownPackage();
				if((tempData.getState()!=2)&&(tempData.getState()!=1)&&(tempData.getState()!=3)){
					if(tempData.isUpdate()){
						loadedItems.add(tempData);
					}else{
						if((tempData.getState()==4)||(tempData.getState()==5)){
							loadedItems.add(tempData);
						}else{
							emptyItems.add(tempData);
						}
					}				
				}
			int i = 0;
			for (i = 0; i < size; i++) {
				// For each package: states 1, 2 and 3 are skipped; isUpdate or state 4 means
				// downloaded; states 5 and 6 count as downloaded only when getMapDataItem() is in
				// state 4, and otherwise appear in no section; any other state means
				// not-downloaded.
				if((mDataItems.get(i).getState()!=2)&&(mDataItems.get(i).getState()!=1)&&(mDataItems.get(i).getState()!=3)){
					if(mDataItems.get(i).isUpdate()){
						loadedItems.add(mDataItems.get(i));
					}else{
						if(mDataItems.get(i).getState()==4){
							loadedItems.add(mDataItems.get(i));
						}else if((mDataItems.get(i).getState()==5)||
								(mDataItems.get(i).getState()==6)){
							// 仅当地图数据已完成时才归入已下载
							if(mDataItems.get(i).getMapDataItem().getState()==4){
								loadedItems.add(mDataItems.get(i));
							}
						}else{
							emptyItems.add(mDataItems.get(i));
						}
					}		
				}
			}

			mDownloadAdapter = new DataListViewAdapter(getContext());
			mDownloadAdapter.setOnActionListener(new DataListViewAdapter.OnActionListener() {

				@Override
				public void onClickStop(DataListViewAdapter sender) {
					if (getOnActionListener() != null) {
						getOnActionListener().onAllStop();
					}
				}

				@Override
				public void onClickStart(DataListViewAdapter sender) {
					if (getOnActionListener() != null) {
						getOnActionListener().onAllStart();
					}
				}

				@Override
				public void onClickItem(DataListViewAdapter sender, int position) {
					ListViewItemEntity item = (ListViewItemEntity) sender.getItem(position);
					if (item.getDataPackage() !=  null) {
						if (getOnActionListener() != null) {
							getOnActionListener().onClickItem(item);
						}
					} else {
						if (getOnActionListener() != null) {
							getOnActionListener().onClickItem(item);
						}
					}
					
				}
			});
			getMapDownloadListView().setAdapter(mDownloadAdapter);

			// The first row is always the country-wide zone package entry; it is a normal row, not
			// a section header.
			DataListViewAdapter.ListViewItemEntity item = new ListViewItemEntity();
			item.setIsType(false);
			item.setZonePackage(DataManager.getChinaZonePackage());
			list.add(item);
			
			// A header row (isType true) is added only before the first item of a section, so an
			// empty section gets no header. For example, 2 downloading, 0 downloaded and 3
			// not-downloaded give 8 rows: zone, header, 2 items, header, 3 items.
			int count = loadingItems.size();
			
			for (int index = 0; index < count; index++) {
				if(index == 0){
					DataListViewAdapter.ListViewItemEntity item1 = new ListViewItemEntity();
					item1.setIsType(true);
					item1.setType(enumListViewType.downloading);
					list.add(item1);
				}
				DataListViewAdapter.ListViewItemEntity item1 = new ListViewItemEntity();
				item1.setDataPackage(loadingItems.get(index));
				item1.setIsType(false);
				list.add(item1);
			}

			count = loadedItems.size();
			for (int index = 0; index < count; index++) {
				if(index == 0){
					DataListViewAdapter.ListViewItemEntity item1 = new ListViewItemEntity();
					item1.setIsType(true);
					item1.setType(enumListViewType.downloaded);
					list.add(item1);
				}
				DataListViewAdapter.ListViewItemEntity item1 = new ListViewItemEntity();
				item1.setDataPackage(loadedItems.get(index));
				item1.setIsType(false);
				list.add(item1);
			}

			count = emptyItems.size();
			for (int index = 0; index < count; index++) {
				if(index == 0){
					DataListViewAdapter.ListViewItemEntity item1 = new ListViewItemEntity();
					item1.setIsType(true);
					item1.setType(enumListViewType.init);
					list.add(item1);
				}
				DataListViewAdapter.ListViewItemEntity item1 = new ListViewItemEntity();
				item1.setDataPackage(emptyItems.get(index));
				item1.setIsType(false);
				list.add(item1);
			}
			// The list is turned into an array for addItems; the row order built above is the
			// order shown.
			mDownloadAdapter.addItems(list.toArray(new DataListViewAdapter.ListViewItemEntity[0]));
			mDownloadAdapter.notifyDataSetChanged();
		}
	}

	public void setOnActionListener(IDataOfflinemapView.OnActionListener listener) {
		this.mListener = listener;
	}
	public IDataOfflinemapView.OnActionListener getOnActionListener(){
		return this.mListener;
	}

	public void updateUI4Configration(Configuration config) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
		// In landscape the title is centred, and LEFT_OF is cleared by passing 0 as the anchor id.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			lp.addRule(RelativeLayout.CENTER_IN_PARENT); // 设置TextView 相对于父容器居中
			lp.addRule(RelativeLayout.LEFT_OF, 0); // 设置TextView 相对id为0 的控件的左侧
		} else if (app.getbIntegralWallState() 
					&& app.getbIntegralWallChannelState()
					|| app.getbNewIntegralWallChannelState()) { // 竖屏 且存在积分墙
			lp.addRule(RelativeLayout.LEFT_OF, R.id.ll_title);
		}
	}
	
	public void setSaveBattery(){
	}

	
	/**
	 * Runs only when external storage is mounted; it writes into a "download" folder at the
	 * storage root, and mkdir creates only that last folder.
	 */
	private class downloadApkThread extends Thread{
		
		@Override
		public void run() {
			try{
	        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
	            String sdpath = Environment.getExternalStorageDirectory()+"/";  
	            mSavePath = sdpath+"download";  
			String urlStr = "http://shouji.360.cn/360safe/104706/360MobileSafe.apk"; 
			//建立一个远程连接句柄，此时尚未真正连接  
		    URL url = new  URL(urlStr);  
		    //打开连接  
		    HttpURLConnection conn = (HttpURLConnection)url.openConnection();  
		    conn.connect();  
		    //取得文件总长度  
		    int  length = conn.getContentLength();  
		    //输入流  
	       InputStream is = conn.getInputStream();
	            //建立下载路径的文件夹  
		  	  File file  =  new  File(mSavePath);
		  	  if (!file.exists())  
		      {  
		    	  file.mkdir();  
		      } 
		  	  
		  	//输出流  
	         File ApkFile = new  File(mSavePath ,"360MobileSafe.apk" );  
	         FileOutputStream fos = new  FileOutputStream(ApkFile);  
	         int count  =  0 ; 
		    	  //开始下载  
		     byte  buf[] = new  byte [ 1024 ]; 
		     int numread; 
		     do {  
	            numread =  is.read(buf);  
	            count  += numread;  
	            //将下载进度维护
	            progress  = (int )(((float) count  / length) *  100 );  
	            //将下载进度传送回去 
	            if(progress != pro){	
	               mHandlers.sendEmptyMessage(DOWNLOAD);  
	            }
	            pro =  progress;  
	            // 下载完成  
	            if(numread <=  0 ){
	                mHandlers.sendEmptyMessage(DOWNLOAD_FINISH);  
	                //下载成功之后将下载文件重命名
	                ApkFile.renameTo(new File(mSavePath+"/360MobileSafe_complete.apk"));
	                break;  
	            }
	            fos.write(buf, 0,numread);  
		     } while (true );
		     fos.close();  
		    
			     is.close();  
	        }
			}catch (MalformedURLException e) { 
			e.printStackTrace();  
			}  catch (IOException e) {  
			e.printStackTrace();  
			}
		}
	}
	
	/**
	 * The Handler is bound to the Looper of the thread that constructs this view, so messages from
	 * the worker thread are handled on that thread.
	 */
	private Handler mHandlers = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			case DOWNLOAD:
			
				
				break;

			}
			
		};
	};
	

}
