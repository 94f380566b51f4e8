/*
 * Drives the map screen's tool bar: it inflates its layout, registers itself with the NaviManager
 * singleton as a view controller and navigation-data listener, and then reacts to numbered view
 * events in onNaviViewChangeEvent by showing or hiding its panels, navigation buttons and GPS
 * label. Button clicks toggle traffic, 3D tilt, sound and "my POI" display, open the city picker,
 * GPS screen and driving recorder, or start navigation to saved home, company and address slots
 * through mViewEvent. A GpsStatus listener counts satellites and sends the count as event 23,
 * which the same event handler shows in the label. Checkbox states persist in default
 * SharedPreferences. setMessgeView must be called before navigation events arrive, setViewEvent
 * before any action is sent, and destory when the bar is discarded.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.NaviStateInit;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.navi.NaviController;
import com.ellaza.android.naviengine.NaviData;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.teamlocation.utils.LogTools;
import com.ellaza.android.trybuynavi.city.CityActivity;
import com.ellaza.android.trybuynavi.gpsstate.AHDGPSActivity;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.map.view.hud.MapHudView;
import com.ellaza.android.trybuynavi.pojo.CityInfo;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.tachograph.action.TGAction;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;
import com.ellaza.android.trybuynavi.util.Utility;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * 地图控件
 */
public class MapToolsBar extends LinearLayout implements View.OnClickListener,NaviViewEvents,NaviManager.NaviDataChange{
	
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	public static final String KEY_TMC_NOT_ALERT = "shard_key_not_alert";
	
	private MapViewEvent mapViewEvent;
	
	private static final String mNotifyKey="notifykey";
	private int qihu_down=0;
	private int qihu_update=1;
	private int qihu_install=2;
	private int progress = 0;
	private RemoteViews view = null;
	private Notification notification = new Notification();
	private NotificationManager managers = null;
	private PendingIntent pIntent = null;
	SharedPreferences sp;
	private String mSavePath;
	/**
	 * Set by initView; used for preferences, toasts, dialogs and starting activities, and cast to
	 * Activity or MapViewActivity in several places, so the bar must be created with an activity
	 * context.
	 */
	private Context mContext;
	
	public boolean isHudShow(){
		return false;
	}
	
	private MapLeftBar leftBar;
	/**
	 * Index of the saved-address slot the user last tapped (0 home, 1 company, 2 address 1), or -1
	 * when none is pending; openTool and setOftenAddress reset it to -1.
	 */
	private int mOften_address_id = -1;
	/**
	 * Assigned in initNewToolBar, so the overridden setVisibility below only works after initView
	 * has run.
	 */
	private LinearLayout ll_toolbar;
	
	public void setLeftBar(MapLeftBar l){
		this.leftBar=l;
	}
	
	public void setHudView(MapHudView h){
	}

	/**
	 * Overridden to change only the inner ll_toolbar, not this LinearLayout, so getVisibility()
	 * keeps reporting the outer view's own state; code that must hide or show the whole bar calls
	 * super.setVisibility instead (events 6, 20 and 46). Becoming visible also refreshes the
	 * map-type icon, because the display mode may have changed while hidden.
	 */
	@Override
	public void setVisibility(int visibility) {
		ll_toolbar.setVisibility(visibility);
		if(visibility==View.VISIBLE){
			setNewToolbarMapType();
		}
	}

	/**
	 * imbtn_mycar is filled in later by event 32, which passes the button as the event object.
	 */
	private ImageButton imbtn_expand,imbtn_mycar;
	/**
	 * Shows the satellite count delivered by event 23; hidden while GPS is disabled or the count
	 * is zero.
	 */
	private TextView tv_map_gps_statenum;
	
	public void setMapViewEvent(MapViewEvent e){
		mapViewEvent=e;
	}

	/**
	 * Both constructors delegate to initView, so inflation and listener registration happen
	 * whether the bar is built in code or from XML.
	 */
	public MapToolsBar(Context context) {
		super(context);
		initView(context);
	}	

	public MapToolsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	

	/**
	 * Used by goDrivingRecorder, startNavi, goToSearch and getPoiFromMap to push actions; it has
	 * no default, so setViewEvent must come before any of those run.
	 */
	private ViewEventAbs mViewEvent;
	public void setViewEvent(ViewEventAbs viewEvent) {
		mViewEvent = viewEvent;
	}
	
	private static Intent setActivity(final ComponentName className) {

		return setActivity(className,
				Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
						| Intent.FLAG_ACTIVITY_NEW_TASK);
	}
	
	private static Intent setActivity(final ComponentName className,
			final int launchFlags) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
		return intent;
	}
	
     private void installApk(){ 
    	    String sdpath = Environment.getExternalStorageDirectory() + "/"; 
			mSavePath = sdpath + "download"; 
			File apkfile = new File(mSavePath,"360MobileSafe_complete.apk");
	        if (apkfile.exists()) { 
	        Intent i = new Intent(Intent.ACTION_VIEW); 
	        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive"); 
	        mContext.startActivity(i);
      }
   }


	/**
	 * Order matters here: the layout is added as a child before this.findViewById calls on
	 * tools_new and others, imbtn_tmc is looked up before checkBoxListener uses it, and
	 * initNewToolBar assigns ll_toolbar before anything can call setVisibility.
	 */
	private void initView(Context context) {
		mContext = context;
		// Inflated with no parent and added as a child of this bar by the addView call below.
		map_toolsbar = LayoutInflater.from(mContext).inflate(R.layout.map_toolsbar, null);
		imbtn_expand= (ImageButton)map_toolsbar.findViewById(R.id.imbtn_expand);
		imbtn_expand.setOnClickListener(this);
		tv_map_gps_statenum = (TextView)map_toolsbar.findViewById(R.id.tv_map_gps_statenum);
		
		// Registering here means the NaviManager can deliver view events and navigation data to
		// this bar from the moment it is constructed.
		NaviManager.getNaviManager().addNaviViewControllers(this);
		NaviManager.getNaviManager().addDataChangeListener(this);
		
		this.addView(map_toolsbar);
		
		// The tip key derived from the tools_new badge view is the preference that event 56 later
		// switches to false.
		final View tiptoolsView = findViewById(R.id.tools_new);
		toolTipKey = AndroidUtil.generateViewTipKey(tiptoolsView, context);
		getToolHeight();
		
		//常用设置按钮响应
		map_toolsbar.findViewById(R.id.tool_home).setOnClickListener(this);
		map_toolsbar.findViewById(R.id.tool_company).setOnClickListener(this);
		map_toolsbar.findViewById(R.id.tool_address1).setOnClickListener(this);
		
		//底部工具栏按钮响应
		imbtn_gps = map_toolsbar.findViewById(R.id.imbtn_gps);
		imbtn_tmc = map_toolsbar.findViewById(R.id.imbtn_tmc);
		
		map_toolsbar.findViewById(R.id.toolbar_mypoi).setOnClickListener(this);
		map_toolsbar.findViewById(R.id.imbtn_gps).setOnClickListener(this);
		map_toolsbar.findViewById(R.id.imbtn_tmc).setOnClickListener(this);
		map_toolsbar.findViewById(R.id.imbtn_screenshot).setOnClickListener(this);//截图
		
		imbtn_3d= (ToggleButton) map_toolsbar.findViewById(R.id.imbtn_3d);
		imbtn_3d.setOnClickListener(this);
		
		//城市选择
		city_text= (TextView) map_toolsbar.findViewById(R.id.city_text);
		city_text.setOnClickListener(this);
		map_toolsbar.findViewById(R.id.ll_city).setOnClickListener(this);
		
		// The "new" badge on the friend entry stays visible until the preference flag has been
		// written by the qihu button's click handler.
		if (isFriendFirstClicked()) {
			map_toolsbar.findViewById(R.id.tools_friend_new).setVisibility(View.GONE);
		}else {
			map_toolsbar.findViewById(R.id.tools_friend_new).setVisibility(View.VISIBLE);
		}
		bar_battery= (ProgressBar)map_toolsbar.findViewById(R.id.mapbar_battery);
		map_toolsbar.findViewById(R.id.btn_qihu_d).setVisibility(View.VISIBLE);
		map_toolsbar.findViewById(R.id.imbtn_qihu).setVisibility(View.VISIBLE);
		// Besides folding the panel, the first click writes the friend flag and hides the badge,
		// so the badge does not come back on later launches.
		map_toolsbar.findViewById(R.id.imbtn_qihu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				foldTools();
				if (!isFriendFirstClicked()) {
					map_toolsbar.findViewById(R.id.tools_friend_new).setVisibility(View.GONE);
					setFriendClicked();
				}
	             }
			
		});
		
		// startLoactionService creates the LocationManager only if it is still null;
		// updateGPSCount then fetches it again and adds the satellite listener.
		startLoactionService();
		updateGPSCount();
		
		// Listeners are attached before checkBoxInitState, so the stored states applied there go
		// through the same listeners; Android fires them only when setChecked actually changes the
		// checked state.
		checkBoxListener();
		
		// 加载新版工具栏
		initNewToolBar();
		// 设置checkbox的初始状态
		checkBoxInitState();
		
		// The driving-recorder entry is handled by the shared onClick, which also hides its
		// tools_new2 badge.
		imbtn_drivingrecorder = findViewById(R.id.toolsbar_drivingrecorder);
		imbtn_drivingrecorder.setOnClickListener(this);
		
	}
	/**
	 * 判断是不2D还是3D状态
	 */
	public static boolean is3d=false;
	/**
	 * Sets the shared static is3d flag: 3D means the camera is tilted (elevation not 90) and the
	 * zoom is at least 12. Example: elevation 40 at zoom 14 gives true; elevation 40 at zoom 10 or
	 * elevation 90 at any zoom gives false. Without a map view the flag keeps its previous value.
	 */
	private void check2D3D(){
		if(NaviManager.getNaviManager()!=null&&NaviManager.getNaviManager().getNaviMapView()!=null){
			
			if(NaviManager.getNaviManager().getNaviMapView().getController().getElevation()!=90
					&&NaviManager.getNaviManager().getNaviMapView().getController().getZoomLevel()>=12){
				is3d=true;
			}else{
				is3d=false;
			}
		}
	}
	
	/**
	 * Local copy of the controller's traffic flag, used to pick the ib_tmc image; initTMCState
	 * reloads it when the navigation view takes over.
	 */
	private boolean bTMCState = false;
	private void initTMCState(){
		bTMCState = NaviManager.getNaviManager().getNaviMapView().getController().isTraffic();
		((ImageButton)map_toolsbar.findViewById(R.id.ib_tmc)).setImageResource(bTMCState?R.drawable.tool_button_tmc_pressed:R.drawable.tool_button_tmc_normal);
	}

	// 加载新版工具栏
	private RelativeLayout layout;
	/**
	 * Sets up the second tool row shown during navigation: the map-type compass, traffic,
	 * driving-recorder and mute buttons.
	 */
	private void initNewToolBar() {
		layout=(RelativeLayout)map_toolsbar.findViewById(R.id.btn_qihu_navi);
		  map_toolsbar.findViewById(R.id.qihu_navi_dr).setVisibility(View.VISIBLE);
		         layout.setVisibility(View.VISIBLE);
		
		ll_toolbar = (LinearLayout)map_toolsbar.findViewById(R.id.ll_toolbar);
		
		// 设置按钮背景
		setNewToolbarMapType();
		// Event 58 makes onNaviViewChangeEvent read the display mode again and redraw this
		// button's background.
		findViewById(R.id.ib_gps).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	NaviManager.getNaviManager().sendNaviViewEvents(58);
			}
		});
		map_toolsbar.findViewById(R.id.ib_tmc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling setChecked on checkbox_tmc fires its change listener. That listener
				// folds the tools, checks the network and saves the preference, so this handler
				// only keeps the image and the controller in step with the box, which the network
				// check may leave off.
				bTMCState = !bTMCState;
				((ToggleButton)map_toolsbar.findViewById(R.id.imbtn_tmc).findViewById(R.id.checkbox_tmc)).setChecked(bTMCState);
				bTMCState = ((ToggleButton)map_toolsbar.findViewById(R.id.imbtn_tmc).findViewById(R.id.checkbox_tmc)).isChecked();
				NaviManager.getNaviManager().getNaviMapView().getController().setTraffic(bTMCState); 
				((ImageButton)map_toolsbar.findViewById(R.id.ib_tmc)).setImageResource(bTMCState?R.drawable.tool_button_tmc_pressed:R.drawable.tool_button_tmc_normal);
			}
		});
			
		// Opens the driving recorder from the navigation row; the analytics label differs from the
		// map-panel entry so the two entry points can be told apart.
		map_toolsbar.findViewById(R.id.ib_reality).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   
				foldTools();
				MapNaviAnalysis.onEvent(NaviApplication.getInstance(),"drivingrecorder_event","行车记录仪导航入口");
                goDrivingRecorder();
			}
		});
		
		bar_battery_route= (ProgressBar)map_toolsbar.findViewById(R.id.ib_qihu);
		bar_battery_route.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// isMute starts from the inverse of the controller's sound-enabled flag; without a
		// controller it is false.
		if(NaviManager.getNaviManager().getNaviController()!=null)
		isMute=!NaviManager.getNaviManager().getNaviController().isEnableSound();
		else
			isMute=false;
		// The icon reflects the starting isMute value so the button and the controller's sound
		// setting begin in step.
		if(!isMute){
			map_toolsbar.findViewById(R.id.ib_mute).setBackgroundResource(R.drawable.tool_button_mute_open);
		}else{
			map_toolsbar.findViewById(R.id.ib_mute).setBackgroundResource(R.drawable.tool_button_mute);
		}
		map_toolsbar.findViewById(R.id.ib_mute).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dealMute();
			}
		});
	}

	private boolean isMute=false;
	/**
	 * Toggles sound on the navigation controller and swaps the icon; isMute always holds the
	 * opposite of the sound-enabled state that was last set. Unlike initNewToolBar, it reads the
	 * controller without a null check.
	 */
	private void dealMute() {
		if(isMute){
			NaviManager.getNaviManager().getNaviController().enableSound(true);
			map_toolsbar.findViewById(R.id.ib_mute).setBackgroundResource(R.drawable.tool_button_mute_open);
			isMute=false;
		}else{
			NaviManager.getNaviManager().getNaviController().enableSound(false);
			map_toolsbar.findViewById(R.id.ib_mute).setBackgroundResource(R.drawable.tool_button_mute);
			isMute=true;
		}
	}

	/**
	 * checkbox初始状态设置
	 */
	private void checkBoxInitState(){
		CheckBox checkbox_mypoi=(CheckBox) map_toolsbar.findViewById(R.id.checkbox_mypoi);
		ToggleButton checkbox_tmc=(ToggleButton) map_toolsbar.findViewById(R.id.checkbox_tmc);
		
		if(NaviManager.getNaviManager()!=null&&NaviManager.getNaviManager().getNaviMapView()!=null){
			// Traffic is switched on in the controller before the box is checked, so the
			// controller is already on when the listener runs.
			if(getCheckBoxState(CHECKBOX.checkbox_tmc))
				NaviManager.getNaviManager().getNaviMapView().getController().setTraffic(true);
			checkbox_tmc.setChecked(getCheckBoxState(CHECKBOX.checkbox_tmc));
			checkbox_mypoi.setChecked(getCheckBoxState(CHECKBOX.checkbox_mypoi));
			return ;
		}
	}
	
	/**
	 * Each constant's name is also its preference key in saveCheckBoxState and getCheckBoxState.
	 */
	private enum CHECKBOX{
		checkbox_oil,checkbox_mypoi,checkbox_tmc,checkbox_hotel
	}
	/**
	 * commit() writes synchronously, so the value can be read back straight away by
	 * getCheckBoxState.
	 */
	private void saveCheckBoxState(CHECKBOX checkBox,boolean checked){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor=sp.edit();
        switch (checkBox) {
		case checkbox_oil:
			editor.putBoolean("checkbox_oil", checked);
			break;
		case checkbox_mypoi:
			editor.putBoolean("checkbox_mypoi", checked);
			break;
		case checkbox_tmc:
			editor.putBoolean("checkbox_tmc", checked);
			break;
		case checkbox_hotel:
			editor.putBoolean("checkbox_hotel", checked);
			break;
			
		default:
			break;
		}
        editor.commit();
	}
	
	/**
	 * Defaults when nothing is stored: my-POI is on, while oil, traffic and hotel are off.
	 */
	private boolean getCheckBoxState(CHECKBOX checkBox){
		boolean checked=false;
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(mContext);
        switch (checkBox) {
		case checkbox_oil:
			checked=sp.getBoolean("checkbox_oil", false);
			break;
		case checkbox_mypoi:
			checked=sp.getBoolean("checkbox_mypoi", true);
			break;
		case checkbox_tmc:
			checked=sp.getBoolean("checkbox_tmc", false);
			break;
		case checkbox_hotel:
			checked=sp.getBoolean("checkbox_hotel", false);
			break;
		default:
			
			break;
		}
		return checked;
	}
	
	
	/**
	 * Wires the my-POI and traffic boxes; these listeners hold the real side effects, and the
	 * buttons that toggle the boxes rely on them.
	 */
	public void checkBoxListener(){
		((CheckBox)(map_toolsbar.findViewById(R.id.checkbox_mypoi))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		     	 ((NaviApplication)mContext.getApplicationContext()).setShowMyPoi(isChecked);
		     	
		     	 if(isChecked){
		     		NaviManager.getNaviManager().showMyPoiList();
		     		saveCheckBoxState(CHECKBOX.checkbox_mypoi,true);
		     	 }
		     	 else{
		     		NaviManager.getNaviManager().clearMyPois();
		     		saveCheckBoxState(CHECKBOX.checkbox_mypoi,false);
		     	 }
			}
			
		});
		((ToggleButton)(imbtn_tmc.findViewById(R.id.checkbox_tmc))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				foldTools();
				if(!isChecked){
					NaviManager.getNaviManager().getNaviMapView().getController().setTraffic(false);
					((ToggleButton)(imbtn_tmc.findViewById(R.id.checkbox_tmc))).setChecked(false);
					saveCheckBoxState(CHECKBOX.checkbox_tmc, false);
				}else{
					if(new NaviStateInit(mContext).checkPhoneNet()){
						NaviManager.getNaviManager().getNaviMapView().getController().setTraffic(true);
						 // 设置按钮背景
				        ((ToggleButton)(imbtn_tmc.findViewById(R.id.checkbox_tmc))).setChecked(true);
						saveCheckBoxState(CHECKBOX.checkbox_tmc, true);
					}else{
						Toast.makeText(mContext,"实时路况未开启，需要联网使用。",Toast.LENGTH_SHORT).show();
						compoundButton.setChecked(false);
					}
				}
			}
		});
	}
	
	private void showTMCDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_checkbox);
		dialog.findViewById(R.id.navi_dialog_item1).setVisibility(View.GONE);
		((TextView)dialog.findViewById(R.id.tv_txt1)).setText(R.string.net_alert_open);
		((TextView)dialog.findViewById(R.id.route_dialog_confirm)).setText(R.string.net_setting);
		
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
				mContext.startActivity(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				saveCheckBoxState(CHECKBOX.checkbox_tmc, true);
			}
		});
		
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	  private void checkEgg() {
	      String str = "2013-01-31 00:00:00";  
	      SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	     
	      Calendar.getInstance().getTime();
	     
	      try {
	    	  	sdf.parse(str);
			} catch (ParseException e) {
	        e.printStackTrace();
			}
	      
	  }

	private View imbtn_gps, imbtn_tmc;
	private View imbtn_drivingrecorder;
	private TextView city_text;
	private ToggleButton imbtn_3d;
	private NaviController mNaviController;
	/**
	 * Last view type delivered by event 20; while it is ar, several events leave the bar untouched
	 * or hidden.
	 */
	private NaviManager.NaviViewType naviViewType = NaviManager.NaviViewType.maps;
	
	/**
	 * Loaded in openTool; the home, company and address buttons index it directly, and they sit in
	 * the panel that openTool fills.
	 */
	private Vector<POIObject> oftenAddressVector;
	private int gpsCount = 0;
	
	private View map_toolsbar;
	private LinearLayout messageView;
	
    private ProgressBar bar_battery,bar_battery_route;
	private String toolTipKey = "";
	
	private boolean ifRealityNavi = false;

	public void setIfRealityNavi(boolean ifRealityNavi) {
		this.ifRealityNavi = ifRealityNavi;
	}
	
	/**
	 * Lets onNaviDataChange switch to the navigation layout only once per route; indexShow re-arms
	 * it when not simulating.
	 */
	private boolean isTopPos = true;
	private boolean isNavi=false;
	
	@Override
	public void onNaviDataChange(NaviData naviData) {
		// Requires non-null data, an existing route and the armed flag; after the switch, later
		// data updates do nothing until isTopPos is set again.
		if (naviData != null &&  NaviManager.getNaviManager().getNaviController().isRouteExist() && isTopPos) {
			change4NaviView();
			isTopPos = false;
		}
	}
	
	private int toolbar_height;
	private int pro=-1;
	/**
	 * 底部按钮被点击回调
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navi_overview:
			NaviManager.getNaviManager().getNaviController().doLockMap(false);
			NaviManager.getNaviManager().viewRouteonNav();
			break;
		case R.id.btn_navi_menu:
			// The tag holds the LockCar state last set by setNaviMenuState and decides what a tap
			// does.
			LockCar lockCar = (LockCar) btn_navi_menu.getTag();
			switch (lockCar) {
			case MENU:
				// Opening the menu starts a 10-second timer. bMenuStateChange is cleared after
				// setNaviMenuState sets it, so the timer closes the menu only if nothing else
				// changes the state during the wait; any earlier timer is dropped first.
				setNaviMenuState(LockCar.CLOSE);
				NaviManager.getNaviManager().sendNaviViewEvents(46,true);
				bMenuStateChange = false;
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 10000);
				MapbarExternal.onEvent(mContext,"navi_event","导航状态下显示菜单");
				break;
			case CLOSE:
				setNaviMenuState(LockCar.MENU);
				NaviManager.getNaviManager().sendNaviViewEvents(46,false);
				break;
			// Returns to following the car: map operation type 0, car image on, map locked. The
			// bottom bar's navigation index view is found through the parent and hidden.
			case CONTINUE:
				setNaviMenuState(LockCar.MENU);
				NaviManager.getNaviManager().getNaviController().setMapOperationType(0);
				NaviManager.getNaviManager().getNaviController().setCarImage(true);
				NaviManager.getNaviManager().disEnableLoc();
				NaviManager.getNaviManager().getNaviController().doLockMap(true);
				NaviManager.getNaviManager().disEnableLoc();
				((MapBottomBar)((ViewGroup) getParent()).findViewById(R.id.bottombar)).findViewById(R.id.ll_navi_bottom_index).setVisibility(View.GONE);
				//释放内存
				MapViewEvent.truncateHistory();
					break;
			default:
				break;
			}
			break;
			case R.id.imbtn_expand:
				if(isShow()) {
					
					foldTools();
				}else {
					openTool();
				}
			break;
			case R.id.ll_city:
			// Both the city text and its container open the city picker, with request code 888
			// identifying the result.
			case R.id.city_text:{
			foldTools();
			final Intent intent = new Intent(mContext, CityActivity.class);
			((Activity) mContext).startActivityForResult(intent,888);
			}break;
			case R.id.imbtn_3d:
				
				// When switching from 2D to 3D at a zoom below 13, the map is first zoomed to 13.
				// Because check2D3D only counts zoom 12 and above as 3D, a tilt at a lower zoom
				// would still read as 2D.
				if(!is3d){
					if( NaviManager.getNaviManager().getNaviMapView().getController().getZoomLevel()<13.0F){
						NaviManager.getNaviManager().getNaviController().zoomTo(13);
					}
				}
				
				// Elevation 90 is the flat view that check2D3D treats as 2D; 40 tilts the map.
				// is3d is flipped here rather than recomputed.
				if(is3d){
					NaviManager.getNaviManager().getNaviMapView().getController().setElevation(90);
				}else{
					NaviManager.getNaviManager().getNaviMapView().getController().setElevation(40);
				}
				is3d=!is3d;
				NaviManager.getNaviManager().enableLoc();
				foldTools();
				break;
			// Only toggles the traffic box; its change listener does the network check, the
			// controller update and the saving.
			case R.id.imbtn_tmc:
				foldTools();
				if(((ToggleButton)(map_toolsbar.findViewById(R.id.imbtn_tmc).findViewById(R.id.checkbox_tmc))).isChecked()){
					
					((ToggleButton)(map_toolsbar.findViewById(R.id.imbtn_tmc).findViewById(R.id.checkbox_tmc))).setChecked(false);
				}else{
					((ToggleButton)(map_toolsbar.findViewById(R.id.imbtn_tmc).findViewById(R.id.checkbox_tmc))).setChecked(true);
				}
		      break;
			case R.id.toolsbar_drivingrecorder:
				   findViewById(R.id.tools_new2).setVisibility(View.GONE);
			       MapNaviAnalysis.onEvent(NaviApplication.getInstance(),"drivingrecorder_event","行车记录仪地图入口");
		          goDrivingRecorder();
			    break;
			case R.id.imbtn_gps:
				goGPSView();
				break;
			// A slot counts as set only when both latitude and longitude are above zero. Otherwise
			// the add dialog opens, and mOften_address_id stays set so setOftenAddress knows which
			// slot to fill.
			case R.id.tool_home:
				//家已设置则直接导航，否则弹出添加常用地址的对话框
				this.mOften_address_id = 0;
				POIObject poi_home = this.oftenAddressVector.get(mOften_address_id);
				if(poi_home.getLat() > 0 && poi_home.getLon() > 0){
					startNavi(poi_home);
				} else {
					showOftenAddressOperatorDialog();
				}
				foldTools();
				break;
			case R.id.tool_company:
				//公司已设置则直接导航，否则弹出添加常用地址的对话框
				this.mOften_address_id = 1;
				POIObject poi_company = this.oftenAddressVector.get(mOften_address_id);
				if(poi_company.getLat() > 0 && poi_company.getLon() > 0){
					startNavi(poi_company);
				} else {
					showOftenAddressOperatorDialog();
				}
				foldTools();
				break; 
			case R.id.tool_address1:
				//地址1已设置则直接导航，否则弹出添加常用地址的对话框
				this.mOften_address_id = 2;
				POIObject poi_address1 = this.oftenAddressVector.get(mOften_address_id);
				if(poi_address1.getLat() > 0 && poi_address1.getLon() > 0){
					startNavi(poi_address1);
				} else {
					showOftenAddressOperatorDialog();
				}
				foldTools();
				break;
			// Pushes the screenshot action onto the map view event history; the action type is
			// passed through as given.
			case R.id.imbtn_screenshot:
				foldTools();
				 ViewPara vp = new ViewPara();
				 vp.setActionType(32768);
				 NaviManager.getNaviManager().getMapViewEvent().sendActionAndPushHistory(vp);
				break;
				
			// Toggling the box runs its listener, which updates the map and the stored preference.
			case R.id.toolbar_mypoi:
				if(((CheckBox)(map_toolsbar.findViewById(R.id.checkbox_mypoi))).isChecked())
				{	
					((CheckBox)(map_toolsbar.findViewById(R.id.checkbox_mypoi))).setChecked(false);}
				else
				{	
					((CheckBox)(map_toolsbar.findViewById(R.id.checkbox_mypoi))).setChecked(true);
				}
				break;
			default:
				break;
		}
	}

	private void saveEnableNoRoutePlayState(boolean flag){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean("ENABLENOROUTEPLAYSTATE", flag);
		editor.commit();
	}
	
	private boolean getEnableNoRoutePlayState(){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(mContext);
		return sp.getBoolean("ENABLENOROUTEPLAYSTATE", true);
	}
	
	
	
	/**
	 * Requests portrait and then landscape, so the activity ends in landscape. The map view's
	 * layout params are shrunk to 1x1 pixel, aligned to the bottom and given negative margins so
	 * it sits off-screen, and then the recorder action is pushed to TGAction.
	 */
	private void goDrivingRecorder(){
		
		((MapViewActivity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((MapViewActivity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 地图视图缩到最小并移出屏幕
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) NaviManager.getNaviManager().mNaviMapView.getLayoutParams();
		lp.width=1;
		lp.height=1;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(-10, -10, 0, 0);
		
		final ViewPara vp=new ViewPara();
		vp.setActionType(4096);
		mViewEvent.sendActionAndPushHistory(vp, TGAction.class);
		
	}
	private void goRealityView() {
	}
	
	/**
	 * Folds the panel before launching the GPS status activity, so the panel is closed on return.
	 */
	private void goGPSView(){
		foldTools();
		Intent intent = new Intent();
		intent.setClass(mContext, AHDGPSActivity.class);
		mContext.startActivity(intent);

	}
	
	/**
	 * Called by most tool actions so the panel closes after use; it also resets the expand button
	 * to its closed image.
	 */
	public void foldTools(){
		findViewById(R.id.ll_tools_bar).setVisibility(View.GONE);
		findViewById(R.id.imbtn_expand).setBackgroundResource(R.drawable.btn_tool_btn_n);
	}
	
	/**
	 * Opening the panel refreshes everything it shows: the 2D/3D state, the traffic box, the
	 * orientation layout, the city name and the saved-address icons. The address list is read
	 * again each time so edits made elsewhere show up.
	 */
	public void openTool(){
		mOften_address_id = -1;
		findViewById(R.id.tools_new).setVisibility(View.GONE);
		
		check2D3D();
		
		findViewById(R.id.ll_tools_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.imbtn_expand).setBackgroundResource(R.drawable.btn_tool_btn_s);
		// The 3D toggle is hidden while a route exists or NaviManager reports any lines. When
		// shown, the toggle is checked when the map is currently 2D.
		if(NaviManager.getNaviManager().getNaviController().isRouteExist() || NaviManager.getNaviManager().getLineSize() > 0){
			map_toolsbar.findViewById(R.id.ll_3d).setVisibility(View.GONE);
		} else {
				if(is3d){
					map_toolsbar.findViewById(R.id.ll_3d).setVisibility(View.VISIBLE);
					imbtn_3d.setChecked(false);
				}else {
					map_toolsbar.findViewById(R.id.ll_3d).setVisibility(View.VISIBLE);
					imbtn_3d.setChecked(true);
				}
		}
		//实时路况
		if(NaviManager.getNaviManager().getNaviMapView().getController().isTraffic()){
			((ToggleButton)(map_toolsbar.findViewById(R.id.imbtn_tmc).findViewById(R.id.checkbox_tmc))).setChecked(true);
		}else{
			((ToggleButton)(map_toolsbar.findViewById(R.id.imbtn_tmc).findViewById(R.id.checkbox_tmc))).setChecked(false);
		}
		
		final Configuration configuration = mContext.getResources().getConfiguration();  
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {  
        	switchViewStype(2); 
        }  
        else {  
        	switchViewStype(1);
        } 
        
        //初始化城市名称
        city_text.setText(initCityName());
        oftenAddressVector = FavoriteProviderUtil.getAllOfenAddress(mContext,-1,false);
    	//家
    	if(oftenAddressVector != null && !checkOftenAddressIsNull(oftenAddressVector.size() > 0 ? oftenAddressVector.get(0) : null)){
    		((ImageView)findViewById(R.id.tool_home_ic)).setImageResource(R.drawable.toolbar_home_added);
    	} else {
    		((ImageView)findViewById(R.id.tool_home_ic)).setImageResource(R.drawable.toolbar_home);
    	}
    	//公司
    	if(oftenAddressVector != null && !checkOftenAddressIsNull(oftenAddressVector.size() > 1 ? oftenAddressVector.get(1) : null)){
    		((ImageView)findViewById(R.id.tool_company_ic)).setImageResource(R.drawable.toolbar_company_added);
    	} else {
    		((ImageView)findViewById(R.id.tool_company_ic)).setImageResource(R.drawable.toolbar_company);
    	}
    	//地址1
    	if(oftenAddressVector != null && !checkOftenAddressIsNull(oftenAddressVector.size() > 2 ? oftenAddressVector.get(2) : null)){
    		((ImageView)findViewById(R.id.tool_address1_ic)).setImageResource(R.drawable.toolbar_address1_added);
    	} else {
    		((ImageView)findViewById(R.id.tool_address1_ic)).setImageResource(R.drawable.toolbar_address1);
    	}
    	//地址1
    	if(oftenAddressVector != null && !checkOftenAddressIsNull(oftenAddressVector.size() > 2 ? oftenAddressVector.get(2) : null)){
    		((TextView)findViewById(R.id.tool_address1_text)).setText(oftenAddressVector.get(2).getOftenAddressName());
    	} 
	}
	
	public boolean isShow(){
		return findViewById(R.id.ll_tools_bar).getVisibility()==View.VISIBLE;
	}
	
	/**
	 * When the controller is not simulating, leaves navigation mode and re-arms isTopPos, so the
	 * next route's data can switch the layout again.
	 */
	private void indexShow(){
		if (!NaviManager.getNaviManager().getNaviController().isSimulating()) {
			isNavi = false;
			if (map_toolsbar != null){
					isTopPos = true;
		        }
		  }
	}
	
	/**
	 * Dispatches on the event type from NaviManager; obj is a Boolean, a NaviViewType, a count or
	 * a button depending on the type. Several cases touch btn_hud, btn_navi_menu and
	 * btn_navi_overview, which exist only after setMessgeView.
	 */
	@Override
	public void onNaviViewChangeEvent(int type, Object obj) {
		switch (type) {
		case 1:
		case 17:
			// Outside the ar view the navigation buttons are hidden. The overridden setVisibility
			// shows ll_toolbar while the inflated bar itself is hidden.
			if(naviViewType != NaviManager.NaviViewType.ar){
				btn_hud.setVisibility(View.GONE);
				btn_navi_menu.setVisibility(View.GONE);
				btn_navi_overview.setVisibility(View.GONE);
				if (map_toolsbar != null) {
					setVisibility(View.VISIBLE);
					map_toolsbar.setVisibility(View.GONE);
				}
			}
			break;
		case 4:
			change4NaviView();
			btn_navi_menu.setVisibility(View.VISIBLE);
			btn_navi_overview.setVisibility(View.VISIBLE);
            
			break;
		case 5:
			// No change when the map is in operation type 0 with a route; with a route in any
			// other mode only fl_toolsbar is hidden.
			if (NaviManager.getNaviManager().getNaviMapView().getMapOperationType() == 0
					&& NaviManager.getNaviManager().getNaviController().isRouteExist()) {
				LogTools.d("MapToolsBar - 导航状态 工具栏不显示");
				break;
			}
			if (NaviManager.getNaviManager().getNaviController().isRouteExist()){ //导航状态屏蔽
				findViewById(R.id.fl_toolsbar).setVisibility(View.GONE);	
				break;
			}else{
				findViewById(R.id.fl_toolsbar).setVisibility(View.VISIBLE);
				findViewById(R.id.imbtn_expand).setVisibility(View.VISIBLE);
				
				//保证底部工具栏都隐藏，只显示顶部的搜索栏等工具
				setVisibility(View.GONE);
				if (findViewById(R.id.ll_out) != null)
					findViewById(R.id.ll_out).setVisibility(View.VISIBLE);
				map_toolsbar.setVisibility(View.VISIBLE);
			}
			indexShow();
			if (!NaviManager.getNaviManager().getNaviController().isRouteExist()) {
				checkEgg();
				
				btn_navi_menu.setVisibility(View.GONE);
				btn_hud.setVisibility(View.GONE);
				btn_navi_overview.setVisibility(View.GONE);
			}
			break;

		case 6:
			btn_hud.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
			findViewById(R.id.fl_toolsbar).setVisibility(View.VISIBLE);
			indexShow();
			checkEgg();
			// Without a route the outer view is made visible via super, and the plain map tools
			// are shown. With a route the navigation row and buttons are shown and fl_toolsbar is
			// hidden.
			if (!NaviManager.getNaviManager().getNaviController().isRouteExist()){
				super.setVisibility(View.VISIBLE);
				findViewById(R.id.ll_out).setVisibility(View.VISIBLE);
				
				btn_navi_menu.setVisibility(View.GONE);
				btn_navi_overview.setVisibility(View.GONE);
				ll_toolbar.setVisibility(View.GONE);
				findViewById(R.id.fl_toolsbar).setVisibility(View.VISIBLE);
			} else {
				btn_navi_menu.setVisibility(View.VISIBLE);
				btn_navi_overview.setVisibility(View.VISIBLE);
				ll_toolbar.setVisibility(View.VISIBLE);
				setNewToolbarMapType();
				findViewById(R.id.fl_toolsbar).setVisibility(View.GONE);
			}
			break;

		case 7:
			// While isNavi is true, event 23 does not make the satellite label visible again.
			isNavi = true;
			btn_hud.setVisibility(View.GONE);
			btn_navi_menu.setVisibility(View.VISIBLE);
			btn_navi_overview.setVisibility(View.VISIBLE);
			setVisibility(View.GONE);
			break;
		case 15:
			findViewById(R.id.fl_toolsbar).setVisibility(View.GONE);
			break;
		case 19: {
			// Recomputes the screen-dependent values and relays out for the current orientation,
			// folding the panel first.
			getToolHeight();
			foldTools();
			final Configuration configuration = mContext.getResources().getConfiguration();  
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {  
            	switchViewStype(2); 
            }  
            else {  
            	switchViewStype(1);
            } 
		}
			break;
		case 20: {
		    // obj must be a NaviViewType. In maps the inner toolbar shows only when the map is not
		    // locked, in ar the whole bar is hidden via super, and any other type hides the inner
		    // toolbar.
		    naviViewType = (NaviManager.NaviViewType) obj;
			super.setVisibility(View.VISIBLE);
			if(naviViewType == NaviManager.NaviViewType.maps){
				if (NaviManager.getNaviManager().getNaviController().isLockMap()){
					setVisibility(View.GONE);
				}else
					setVisibility(View.VISIBLE);
			}else if(naviViewType == NaviManager.NaviViewType.ar){
				super.setVisibility(View.GONE);
			}else
				  {
					setVisibility(View.GONE);
			      }
		}
			break;
		case 22:
			if (mNaviController == null) {
				mNaviController = NaviManager.getNaviManager().getNaviController();
			}
			break;
		case 23:
			try {
				// Clamps the count to 12; a value that does not parse becomes 0. Example: "15"
				// gives 12, "7" gives 7, "abc" gives 0. The label shows the number only when it is
				// above zero and GPS is not disabled.
				gpsCount = Integer.parseInt(obj.toString())>=12?12:Integer.parseInt(obj.toString());
			} catch (NumberFormatException e) {
				gpsCount = 0;
			}
			if(gpsCount>0&&!gpsLock){
				if(!isNavi&&tv_map_gps_statenum.getVisibility()!=View.VISIBLE){
					tv_map_gps_statenum.setVisibility(View.VISIBLE);
				}
		        tv_map_gps_statenum.setText(""+gpsCount);
	        }
			else{
				if(tv_map_gps_statenum.getVisibility()!=View.GONE){
					tv_map_gps_statenum.setVisibility(View.GONE);
				}
			}
			
			break;
		case 27:{
			// obj is a Boolean. When true in landscape, the navigation buttons are hidden;
			// otherwise menu and overview are shown.
			if((Boolean)obj){
				if(isLandscape()){
					btn_navi_menu.setVisibility(View.GONE);
					btn_hud.setVisibility(View.GONE);
					btn_navi_overview.setVisibility(View.GONE);
				}else{
					btn_navi_menu.setVisibility(View.VISIBLE);
					btn_navi_overview.setVisibility(View.VISIBLE);
				}
			}else{
				btn_navi_menu.setVisibility(View.VISIBLE);
				btn_navi_overview.setVisibility(View.VISIBLE);
			}
		}break;
		case 28:
			if(naviViewType != NaviManager.NaviViewType.ar){
				// obj true hides the inner toolbar. The buttons copy getVisibility(), which
				// reports this LinearLayout's own visibility, not ll_toolbar's, because only
				// setVisibility is overridden.
				setVisibility((Boolean)obj ? View.GONE : View.VISIBLE);
				btn_navi_menu.setVisibility(getVisibility());
				btn_navi_overview.setVisibility(getVisibility());
				if(!(Boolean)obj){
					setNaviMenuState(LockCar.CONTINUE);
					btn_hud.setVisibility(View.VISIBLE);
				}else{
					setNaviMenuState(LockCar.MENU);
					btn_hud.setVisibility(View.GONE);
				}
			}
			break;
		case 29:
			setNewToolbarMapType();
			break;
		case 32:
			if(imbtn_mycar == null && obj instanceof ImageButton){
				imbtn_mycar = (ImageButton) obj;
			}
			break;
		case 36:
			foldTools();
			break;
		case 40:
			foldTools();
			break;
		// In ar view only ll_toolbar is hidden. Otherwise obj chooses the menu state (CONTINUE
		// when a route exists, CLOSE or MENU otherwise) and the visibility of the toolbar and HUD
		// button. The full toolbar is shown only when obj is true and the controller is not
		// simulating.
		case 46: {
			if(naviViewType == NaviManager.NaviViewType.ar){
				findViewById(R.id.ll_toolbar).setVisibility(View.GONE);
				break;
			}
			if((Boolean)obj){
				if(getVisibility() != View.VISIBLE){
					if(NaviManager.getNaviManager().getNaviController().isRouteExist()){
						setNaviMenuState(LockCar.CONTINUE);
					}else{
						setNaviMenuState(LockCar.CLOSE);
					}
				}
			}else if(NaviManager.getNaviManager().getNaviController().isRouteExist()
					&& !NaviManager.getNaviManager().getNaviController().isLockMap()){
				setNaviMenuState(LockCar.CONTINUE);
			}else{
				setNaviMenuState(LockCar.MENU);
			}
			final int visibility = (Boolean)obj ? View.VISIBLE : View.GONE;
			setVisibility(visibility);
			btn_hud.setVisibility(visibility);
			if((Boolean)obj && !NaviManager.getNaviManager().getNaviController().isSimulating()){
				map_toolsbar.setVisibility(View.VISIBLE);
				super.setVisibility(View.VISIBLE);
				findViewById(R.id.ll_toolbar).setVisibility(View.VISIBLE);
				setNewToolbarMapType();
			}else{
				findViewById(R.id.ll_toolbar).setVisibility(View.GONE);
			}
		}
			break;
		case 47: {
			// Same timed auto-close as tapping the menu button while in MENU state, but without
			// sending event 46 or the analytics event.
			setNaviMenuState(LockCar.CLOSE);
			bMenuStateChange = false;
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 10000);
		}
			break;
		case 50:
			checkBoxInitState();
			break;
		case 51: {
			if (NaviManager.getNaviManager().getNaviMapView().getMapOperationType() == 0
					&& NaviManager.getNaviManager().getNaviController().isRouteExist()) {
				break;
			}
			map_toolsbar.setVisibility(View.VISIBLE);
		}
			break;
		case 56: {
			// Marks the tool tip as seen by writing false under the key made in initView; nothing
			// is written once it is already false.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
			if(sp.getBoolean(toolTipKey, true)){
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(toolTipKey, false);
				editor.commit();
			}
		}
			break;
		case 58:
			((NaviApplication) mContext.getApplicationContext()).getDisplayMode(mContext);
			setNewToolbarMapType();
			break;
		default:
			break;
		}
	}
	
	private boolean isLandscape(){
		final Configuration config = getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * 根据屏幕方向调整工具栏的位置
	 * @param style
	 */
	public void switchViewStype(int style) {
		View bar_group = (ViewGroup)this.getParent();
		RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) bar_group.findViewById(R.id.navi_toolbar).getLayoutParams();
		
		RelativeLayout.LayoutParams rl3 = (RelativeLayout.LayoutParams) bar_group.findViewById(R.id.ll_toolbar).getLayoutParams();
		switch (style) {
		case 1:
			rl2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			//得到底部插件按钮的宽度，以便于顶部按钮的布局
			View v1 = ((ViewGroup)this.getParent()).findViewById(R.id.bottombar_btn_group);
			v1.measure(0, 0);
			final int i1 = v1.getMeasuredWidth()>v1.getMeasuredHeight()?v1.getMeasuredHeight():v1.getMeasuredWidth();
			rl2.setMargins(0, Utility.dipTopx(mContext, 10), i1, 0);
			rl3.rightMargin = Utility.dipTopx(mContext, 16); 
			rl3.topMargin = Utility.dipTopx(mContext, 43);	
			break;
		case 2:
			View v =((ViewGroup)this.getParent()).findViewById(R.id.bottombar_btn_group);
			v.measure(0, 0);
			final int i = v.getMeasuredWidth()>v.getMeasuredHeight()?v.getMeasuredHeight():v.getMeasuredWidth();
			rl2.setMargins(0, Utility.dipTopx(mContext, 10), 0,i);
			// Passing 0 as the anchor removes the right-align rule that style 1 may have added.
			rl2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			rl3.rightMargin = Utility.dipTopx(mContext, 5); 
			rl3.topMargin = Utility.dipTopx(mContext, 80);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Landscape stores the screen width and portrait the screen height. Any other orientation
	 * leaves toolbar_height as it was.
	 */
	private void getToolHeight(){
		final Configuration config = mContext.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			toolbar_height = ((NaviApplication)mContext.getApplicationContext()).getScreenWidth();
		}else if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
			toolbar_height = ((NaviApplication)mContext.getApplicationContext()).getScreenHeight();
		}
	}
	
	/**
	 * Entering the navigation layout hides the top search tools and reloads the traffic icon from
	 * the controller.
	 */
	private void change4NaviView() {
		isNavi = true;
		if (findViewById(R.id.ll_out) != null)
				findViewById(R.id.ll_out).setVisibility(View.GONE);
		initTMCState();
	}
	
	/**
	 * Removes the location and GPS status listeners from the shared LocationManager so it stops
	 * calling back into this view.
	 */
	public void destory() {
		if (manager != null) {
			manager.removeUpdates(locationListener);
			if (mStatusListener != null) {
				manager.removeGpsStatusListener(mStatusListener);
			}
		}
	}

	
	public void clickCallBack() {
		foldTools();
	}

	public boolean keyback() {
		return false;
	}
	
	
	/**
	 * The navigation buttons live in a separate layout passed in here, not in this bar's own
	 * layout. Their clicks go to onClick, and the menu starts in MENU state.
	 */
	public void setMessgeView(final LinearLayout view) {
		messageView = view;
		btn_hud = (Button)messageView.findViewById(R.id.btn_hud);
		btn_hud.setOnClickListener(this);
		btn_navi_menu = (Button)messageView.findViewById(R.id.btn_navi_menu);
		btn_navi_menu.setOnClickListener(this);
		btn_navi_overview = (Button)messageView.findViewById(R.id.btn_navi_overview);
		btn_navi_overview.setOnClickListener(this);
		setNaviMenuState(LockCar.MENU);
	}
	 
	private Button btn_navi_menu, btn_navi_overview,btn_hud;
	/**
	 * Handles the delayed message 0 posted when the menu opens. It closes the menu only if no
	 * setNaviMenuState call happened since scheduling and the button is still visible. Example:
	 * open the menu, tap close within 10 s, and the timer does nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//10S定时关闭
			if(!bMenuStateChange && btn_navi_menu.getVisibility()==View.VISIBLE){
				setNaviMenuState(LockCar.MENU);
				NaviManager.getNaviManager().sendNaviViewEvents(46,false);
			}
		}
	};
	private boolean bMenuStateChange = false;
	/**
	 * True while the menu button shows CLOSE or CONTINUE and false for MENU, as set in
	 * setNaviMenuState.
	 */
	private boolean bMeauBtnVisible = false;
	
	
	public boolean getMeauBtnVisibilty(){
		return bMeauBtnVisible;
	}
	/**
	 * Every call sets bMenuStateChange, which tells a pending 10-second timer that the state moved
	 * on. The new state is stored as the button's tag for onClick to read.
	 */
	public void setNaviMenuState(LockCar lockCar){
		bMenuStateChange = true;
		btn_navi_menu.setTag(lockCar);
		switch (lockCar) {
		case MENU:
			bMeauBtnVisible = false;
			btn_navi_menu.setBackgroundResource(R.drawable.navi_menu);
			break;
		case CLOSE:
			bMeauBtnVisible = true;
			btn_navi_menu.setBackgroundResource(R.drawable.navi_close);
			break;
		case CONTINUE:
			bMeauBtnVisible = true;
			btn_navi_menu.setBackgroundResource(R.drawable.navi_continue);
			break;
		default:
			break;
		}
	}
	
	enum LockCar {
		MENU, CLOSE, CONTINUE
	}
	
	/**
	 * Shared by startLoactionService, updateGPSCount and destory.
	 */
	LocationManager manager = null;
	GpsStatus.Listener mStatusListener = null;
	/**
	 * Set by the location listener when the GPS provider is disabled or enabled; while true, event
	 * 23 keeps the satellite label hidden.
	 */
	private boolean gpsLock = false;
	
	/**
	 * Counts every satellite reported in each status update, not only those used in a fix, and
	 * sends the total as event 23. A stop event is forwarded as event 59. The listener is added
	 * only when a "gps" provider exists, and exceptions are ignored.
	 */
	private void updateGPSCount(){
		manager = (LocationManager) ((Activity) mContext)
				.getSystemService(Context.LOCATION_SERVICE);
		mStatusListener = new GpsStatus.Listener() {
			
			@Override
			public void onGpsStatusChanged(int event) {
				switch (event) {
				case GpsStatus.GPS_EVENT_STOPPED:
					NaviManager.getNaviManager().sendNaviViewEvents(59);
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:// 周期的报告卫星的状态
					GpsStatus status = manager.getGpsStatus(null);
					Iterable<GpsSatellite> allSatellites = status.getSatellites();
					Iterator<GpsSatellite> it = allSatellites.iterator();
					int size = 0;
					while (it.hasNext()) {
						size++;
						it.next();
					}
					NaviManager.getNaviManager().sendNaviViewEvents(23, size);
					break;
				default:
					break;
				}
			}
		};
		try {
			if (manager.getAllProviders().contains("gps")) {
				manager.addGpsStatusListener(mStatusListener);
			}
		} catch (Exception e) {

		}
	}
	
	LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {
			// Only the enable and disable callbacks matter here; they keep gpsLock in step with
			// the provider.
			gpsLock = false;
		}

		@Override
		public void onProviderDisabled(String provider) {
			gpsLock = true;
			if(tv_map_gps_statenum.getVisibility()!=View.GONE){
				tv_map_gps_statenum.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLocationChanged(Location location) {
		}
	};
	
	/**
	 * Asks for GPS updates every 1000 ms with no minimum distance, only when the provider is
	 * enabled at this moment. A device without a "gps" provider gets a toast instead, and
	 * exceptions are printed.
	 */
	public void startLoactionService(){
		String service = Context.LOCATION_SERVICE;
		try {
			if(manager == null){
				manager = (LocationManager) ((Activity) mContext).getSystemService(service);
			}
			if (!manager.getAllProviders().contains("gps")) {// 不支持gps
				Toast.makeText(mContext, R.string.devices_no_gps,
						Toast.LENGTH_SHORT).show();
			} else {
				if (manager.isProviderEnabled("gps")) {
					manager.requestLocationUpdates("gps", 1000, 0, locationListener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isFirst = true;
	/**
	 * Runs its body only on the first size change. The flag is flipped before the parent and top
	 * bar lookups, so if either is missing the top bar's length setup is never retried.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (isFirst){
			isFirst = !isFirst;
			
			//此处设置其他控件的初始化距离
			View bar_group = (ViewGroup)this.getParent();
			if (bar_group == null)
				return;
			MapTopToolsBar mapTopToolsBar  = (MapTopToolsBar) bar_group.findViewById(R.id.navi_toptoolsbar);
			if (mapTopToolsBar == null)
				return;
			mapTopToolsBar.setNormalToolsLength();
		
		}
	}

	/**
	 * 是否第一次点击好友界面
	 */
	private String FRIEND_FIRST_CLICK = "tools_bar_friend_first_click";
	/**
	 * Returns the stored flag: false until setFriendClicked has written true.
	 */
	private boolean isFriendFirstClicked(){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(mContext);
		Boolean isFirst = sp.getBoolean(FRIEND_FIRST_CLICK,false);
		return isFirst;
	}
	private void setFriendClicked(){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean(FRIEND_FIRST_CLICK, true);
		editor.commit();
	}
	
	/**
	 * Uses the application's center POI city, falling back to the stored last city and then a
	 * built-in default. Names longer than three characters keep their first two plus "...", e.g. a
	 * five-character name becomes two characters followed by "...".
	 */
	private String initCityName(){
		String cityname ="北京市";
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		if(((NaviApplication) mContext.getApplicationContext()).getCenterPoi()==null) cityname = sp.getString("lastlocationcity","北京市");
		else cityname = ((NaviApplication) mContext.getApplicationContext()).getCenterPoi().getCity();
		if (cityname == null || StringUtil.isNull(cityname)) {
			cityname = sp.getString("lastlocationcity","北京市");
		}
		if(cityname.length()>3){
			cityname = cityname.substring(0,2) + "...";
		}
		return cityname;
	}
	
	/**
	 * With no argument, shows the center POI's city and stores it as the last city. Otherwise it
	 * reads the CityInfo in the intent extra "cityResult", moves the map there and shows its name;
	 * a null intent returns without changes. The label uses the same 3-character shortening as
	 * initCityName.
	 */
	public void setCityName(final ViewPara obj){
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		final SharedPreferences.Editor editor = sp.edit();
		String cityname = "";
		if(obj == null){
			final POIObject centerPOI = ((NaviApplication) mContext.getApplicationContext()).getCenterPoi();
			if(centerPOI == null || StringUtil.isNull(centerPOI.getCity())){
				cityname = sp.getString("lastlocationcity","北京市");
			}else{
				cityname = ((NaviApplication) mContext.getApplicationContext()).getCenterPoi().getCity();
				if(!StringUtil.isequals(cityname)){
					editor.putString("lastlocationcity", cityname);
			        editor.commit();
				}
			}
		}else{
			Intent i = (Intent)obj.getObj();
			if(i == null) {
				return ;
			}
			final CityInfo cityInfo = (CityInfo)i.getSerializableExtra("cityResult");
			if(!StringUtil.isNull(cityInfo.getLocation()) && !StringUtil.isequals(cityInfo.getName())){
			    try {
			    	// The location is "lat,lon": index 1 becomes x and longitude, index 0 becomes
			    	// y and latitude, both times 100000 and truncated. Example: "39.9,116.4" gives
			    	// lat 3990000 and lon 11640000. If a number fails to parse, the map and center
			    	// POI stay unchanged.
			    	final String[] latlon = cityInfo.getLocation().split(",");
				    final Point gp = new Point((int)(Double.parseDouble(latlon[1])*100000),(int)(Double.parseDouble(latlon[0])*100000));
				    NaviManager.getNaviManager().onMapZoomChanged(9);
				    ((NaviApplication) mContext.getApplicationContext()).setTrackMode(false);
				    NaviManager.getNaviManager().animateTo(gp);
				    POIObject poiObject = new POIObject();
				    poiObject.setCity(cityInfo.getName());
				    poiObject.setLon((int)(Double.parseDouble(latlon[1])*100000));
				    poiObject.setLat((int)(Double.parseDouble(latlon[0])*100000));
				    ((NaviApplication) mContext.getApplicationContext()).setCenterPoi(poiObject);
					NaviManager.getNaviManager().getCenterPoiGenCodeing();
							  
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// Reads the center POI's city whether or not it was just replaced, so the label shows
			// the picked city after a successful move.
			cityname =  ((NaviApplication) mContext.getApplicationContext()).getCenterPoi().getCity().trim();
			if(!StringUtil.isequals(cityname)){
				editor.putString("lastlocationcity", cityname);
		        editor.commit();
			}
			
		}
		cityname = cityname.trim();
		if(cityname.length() > 3){
			city_text.setText(cityname.substring(0, 2) + "...");
		}else{
			city_text.setText(cityname);
		}
	}
	
	/**
	 * Stores the picked place under the name of the slot the user tapped, then clears the pending
	 * slot. With no pending slot or a null POI it does nothing.
	 */
	public void setOftenAddress(final ViewPara obj){
		final POIObject poi = (POIObject)obj.getObj();
		if(poi != null && mOften_address_id != -1){
			Toast.makeText(mContext, "常用地址添加成功，如需修改请到更多常用数据中编辑", Toast.LENGTH_LONG).show();
			final String oftenAddressName = this.oftenAddressVector.get(mOften_address_id).getOftenAddressName();
			FavoriteProviderUtil.updateOftenDataAddress(mContext, poi, oftenAddressName, -1);
			mOften_address_id = -1;
		}
	}
	
	/**
	 * Builds a two-point route request from the current position to poi, turns off track mode, and
	 * pushes it to MapAction with the given action codes.
	 */
	public void startNavi(POIObject poi){
		final ViewPara vp = new ViewPara();
		vp.setActionType(1073742825);
		vp.arg1 = 1002;
		vp.arg2 = 3001;
		final NaviApplication app = (NaviApplication)mContext.getApplicationContext();
		final POIObject[] pois = {app.getMyPosPoi(), poi};
		vp.setObj(pois);
		((NaviApplication) mContext.getApplicationContext()).setTrackMode(false);
		mViewEvent.sendActionAndPushHistory(vp, MapAction.class);
	}
	
	/**
	 * show() comes before setContentView because AlertDialog installs its own content when first
	 * shown, which would replace a layout set earlier. Only the search and pick-on-map options
	 * stay visible; rename and delete are hidden.
	 */
	public void showOftenAddressOperatorDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setContentView(R.layout.option_maindata_edit_dialog);
		((TextView)dialog.findViewById(R.id.route_dialog_title)).setText("添加常用地址-" + oftenAddressVector.get(mOften_address_id).getOftenAddressName());
		
		final TextView search = (TextView)dialog.findViewById(R.id.option_dialog_search);
		final TextView map = (TextView)dialog.findViewById(R.id.option_dialog_map);
		final TextView rename = (TextView)dialog.findViewById(R.id.option_dialog_rename);
		final TextView delete = (TextView)dialog.findViewById(R.id.option_dialog_delete);
		final TextView cancel = (TextView)dialog.findViewById(R.id.option_dialog_cancel);
		final View renameLine = dialog.findViewById(R.id.option_rename_line);
		
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSearch();
				dialog.dismiss();
			}
		});
		
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPoiFromMap();
				dialog.dismiss();
			}
		});
		
		rename.setVisibility(View.GONE);
		renameLine.setVisibility(View.GONE);
		delete.setVisibility(View.GONE);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
	}
	
	/**
	 * Opens search in the mode given by arg1 and leaves mOften_address_id set, so a later
	 * setOftenAddress call can store the chosen place.
	 */
	public void goToSearch(){
		ViewPara para = new ViewPara();
		para.actionType = 10001;
		para.arg1 = 4001;
		mViewEvent.sendActionAndPushHistory(para,SearchAction.class);
	}
	
	/**
	 * Turns off track mode, so the map stops following the car while the user picks a point for
	 * the pending slot.
	 */
	public void getPoiFromMap(){
		final ViewPara vp = new ViewPara();
		vp.setActionType(1007);
		((NaviApplication) mContext.getApplicationContext()).setTrackMode(false);
		mViewEvent.sendActionAndPushHistory(vp, MapAction.class);
	}
	
	/**
	 * True for a null POI, a non-positive latitude or longitude, or a missing name. The tool
	 * buttons check only the coordinates, so a slot with coordinates but no name still navigates.
	 */
	public boolean checkOftenAddressIsNull(POIObject poi){
		boolean isNull = false;
		if(poi == null || !(poi.getLat() > 0) || !(poi.getLon() > 0) || poi.getOftenAddressName() == null){
			isNull = true;
		} else {
			isNull = false;
		}
		return isNull;
	}
	
	/**
	 * 设置新工具栏地图类型，三种地图模式间切换
	 */
	private void setNewToolbarMapType() {
		final int maptype = ((NaviApplication) mContext.getApplicationContext()).getDisplayMode(mContext);
		switch (maptype) {
		case 1:
			findViewById(R.id.ib_gps).setBackgroundResource(R.drawable.compass_maptype_normal);
			break;
		case 2:
			findViewById(R.id.ib_gps).setBackgroundResource(R.drawable.compass_maptype_true);
			break;
		case 4:
			findViewById(R.id.ib_gps).setBackgroundResource(R.drawable.compass_maptype_3d);
			break;
		default:
			break;
		}
	}
}
