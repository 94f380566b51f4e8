/*
 * Drives the main map screen of the navigation app: it finds and links the bar widgets, turns
 * touches and long presses into map and bubble actions, and answers the back key and options menu.
 * registerListener must run first, because most other methods use the widgets it stores and
 * registerCamera needs the parentView it sets. A long press starts a reverse-geocoding query; the
 * result comes back through onResult, is posted to mHandler and shown by prepareBubble and
 * showTip, which keep the tapped coordinates in lastPoi. The inherited status field switches
 * between NO_INTERCEPTION and INTERCEPTION as actions are pushed and views refreshed, and it
 * survives through storeUIData and reStoreUIData. mHandler2, naviHandler and initHandler carry UI
 * work that callers request through small public methods.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.BackType;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.navi.NaviMapView;
import com.ellaza.android.overlay.GLAnnotIconInfo;
import com.ellaza.android.overlay.MMarker;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.geocode.InverseGeocodeObject;
import com.ellaza.android.search.poi.POISearcher;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.ad.view.MapAdView;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.module.task.RequestDataAtask;
import com.ellaza.android.trybuynavi.datamanage.util.UpdateCompatibleDataUtil;
import com.ellaza.android.trybuynavi.datamanage.view.DataInfoViewEvent;
import com.ellaza.android.trybuynavi.map.ConfirmExit;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.share.ShareAction;
import com.ellaza.android.trybuynavi.share.model.ShareModel;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.DialogUtil;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.Utility;
import com.ellaza.android.trybuynavi.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图页监听类
 */
public class MapViewEvent extends ViewEventAbs implements View.OnTouchListener,SearcherListener {

	/**
	 * Read by showContinueDialog: when this is false and the data state is trial data, the confirm
	 * button refuses to start navigation.
	 */
	public boolean isOfflineRoute = false;
	/**
	 * 判断状态,如果执行新的事件时,则禁止LSDLayer层级的点击,点击后重置为0
	 */
	public static final int NO_INTERCEPTION = 0;
	/**
	 * Value stored in the inherited status field. refreshView type 6, doRefreshView action 1010
	 * and dealMap set it; each sendActionAndPushHistory override and refreshView type 1 reset it
	 * to NO_INTERCEPTION.
	 */
	public static final int INTERCEPTION = 25;

	/**
	 * Assigned in registerListener, but most of this class calls NaviManager.getNaviManager()
	 * directly instead of reading this field.
	 */
	private NaviManager naviManager = null;
	public static final String TAG = "MapViewEvent";
	/*
	 * 网络连接等待对话框对象
	 */
	public ProgressDialog loc_ProgerssDialog;
	/*
	 * 进度对话框对象
	 */
	public ProgressDialog checkProgressDialog;
	/*
	 * 手势监听
	 */
	private GestureDetector mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
		// Fed by onTouch with every touch event. Each scroll, like each fling below, calls
		// doLockMap(false) on the navi controller.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			NaviManager.getNaviManager().getNaviController().doLockMap(false);
			return true;
		}

		// Lets the bubble overlay run canClean on a plain tap, then keeps the default return
		// value.
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			
			NaviManager.getNaviManager().getBubbleOverlay().canClean();
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			NaviManager.getNaviManager().getNaviController().doLockMap(false);
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		// Only in pick-point state does a confirmed single tap reach the bubble overlay, the same
		// way onLongPressDown handles that state.
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// 选点状态时，处理点击
			if (NaviManager.getNaviManager().isGetPoint()) {
				// Screen coordinates are cut to whole pixels before screen2World converts them to
				// a world Point.
				int x = (int)e.getX();
				int y = (int)e.getY();
				NaviMapView naviMapView = NaviManager.getNaviManager().getNaviMapView();
				Point point = naviMapView.getController().screen2World(new PointF(x, y));
				NaviManager.getNaviManager().getBubbleOverlay().onTap(point);
			}
			return super.onSingleTapConfirmed(e);
		}
		
	});

	/**
	 * Of the widget fields from here to dataDownloadPrompt, all except qhGudieView are filled in
	 * registerListener and stay null until it runs; the null checks in the visibility getters,
	 * keyBack and configurationChanged rely on this.
	 */
	private MapAdView mapAdView;
	private MapZoomBar zoomBar;
	private QhGuideView qhGudieView;
	private MapTopInfoBar topInfoBar;
	private MapLeftBar leftBar;
	private MapBottomBar bottomBar;
	private MapToolsBar toolBar;
	private LinearLayout naviHudBox;
	private LinearLayout naviMessageBox;
	private MapTopToolsBar topToolsBar;
	private AhdGuideView ahdGuideView;
	private MapTopBar topBar;
	private TryBuyPrompt tryBuyPrompt;
	private DataDownloadPrompt dataDownloadPrompt;
	/**
	 * what 0 opens navigation to Config.poiObject unless isOnClickBack is set. what 1 turns track
	 * mode off and pushes a route request to MapAction whose array holds the current position
	 * first and Config.poiObject second.
	 */
	private Handler naviHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (!isOnClickBack) {
					goToNavi();
				}
				break;
			case 1:
				POIObject poiObj = ((NaviApplication) context.getApplicationContext()).getMyPosPoi();
				ViewPara vp = new ViewPara();
				vp.setActionType(1073742825);
				vp.setObj(new POIObject[] { poiObj, Config.poiObject });
				vp.arg1 = 1002;
				vp.arg2 = 3001;
				((NaviApplication) getContext().getApplicationContext()).setTrackMode(false);
				sendActionAndPushHistory(vp, MapAction.class);
				MapViewEvent.truncateHistory();
				break;
			}
		}
	};
	private boolean isOnClickBack = false;
	public static final int CHANGE_CITY_BACK = 888;

	/**
	 * Holds the srcTag names of refresh sources other than MapAction, RouteAction, OptionAction
	 * and NearbyAction. It is cleared when arg1 is 1005, or when keyBack lets bottomBar take the
	 * back press while the list is non-empty.
	 */
	private List<String> modTypeList = new ArrayList<String>();
	public static final int REFRESH_TYPE_MENU = 2001;
	
	
	/**
	 * Receives the InverseGeocodeObject that onResult posts and builds two POIs: poiObject at the
	 * geocoded point and poi at the tapped lat/lon fields that getGeoCoding stored. The bubble
	 * name is the POI name followed by the direction text, or by "附近" when that text is empty; for
	 * example a POI name "X" with no direction gives "X附近".
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			POIObject poiObject = new POIObject();
			if (msg != null) {

				InverseGeocodeObject inverseDetail = (InverseGeocodeObject) msg.obj;
				if (inverseDetail != null) {

					if (!StringUtil.isNull(StringUtil.trim(inverseDetail.getPoiName()))) {
						poiObject.setName(inverseDetail.getPoiName());
						// When the geocoded address is blank, the address falls back to city
						// followed by road name, and only if both are non-empty; otherwise it
						// stays unset.
						if (!StringUtil.isNull(StringUtil.trim(inverseDetail.getPoiAddress()))) { // 设置详细地址
							poiObject.setAddress(inverseDetail.getPoiAddress());
						} else {
							if (!StringUtil.isNull(inverseDetail.getPoiCity()) && !StringUtil.isNull(inverseDetail.getRoadName())) {
								poiObject.setAddress(inverseDetail.getPoiCity() + inverseDetail.getRoadName());
							}
						}
						poiObject.setCity(inverseDetail.getPoiCity());

						POIObject poi = new POIObject();
						poi.setLat(lat); // 点击坐标的lat
						poi.setLon(lon); // 点击坐标的lon
						poiObject.setLat(inverseDetail.getLat()); // 逆向编译点的lat
						poiObject.setLon(inverseDetail.getLon()); // 逆向编译点的lon
						// The direction text comes from both points, the geocoded one and the
						// tapped one, and has every space removed, so a text made only of spaces
						// counts as empty.
						String direction = FrameHelper.getPOIPlaceMessage(getContext(), poiObject, poi).replace(" ", "");
						// 有方位信息则使用方位，没有则使用“附近”
						String name = "";
						if (direction.equalsIgnoreCase("")) {
							name = "附近";
						} else {
							name = direction;
						}
						poi.setName(poiObject.getName() + name); // 设置name
						
						
						if (!StringUtil.isNull(StringUtil.trim(inverseDetail.getPoiAddress()))) { // 设置详细地址
							poi.setAddress(inverseDetail.getPoiAddress());
						} else {
							if (!StringUtil.isNull(inverseDetail.getPoiCity()) && !StringUtil.isNull(inverseDetail.getRoadName())) {
								poi.setAddress(inverseDetail.getPoiCity() + inverseDetail.getRoadName());
							}
						}
						poi.setCity(inverseDetail.getPoiCity());
						// detail is true here, so prepareBubble places the bubble at lastPoi's
						// coordinates and not at poi's.
						prepareBubble(poi.getLat(), poi.getLon(), poi.getName(), poi.getAddress(), true);
						// 将气泡的数据传入
						NaviApplication naviApp = (NaviApplication) context.getApplicationContext();
						naviApp.setBubblePoi(poi); // 存储poi点
					} else {
						// With no POI name, the message depends on the province: a null province
						// gives the data/network message, a blank one gives the no-information
						// message, and any other gives the failure message. In each case the
						// bubble is cleared.
						if (inverseDetail.getProvince() == null) {
							Toast.makeText(context, "无法获取数据，请检查离线数据或网络.", Toast.LENGTH_SHORT).show();
							NaviManager.getNaviManager().getBubbleOverlay().clean();
						} else {
							if (StringUtil.isNull(StringUtil.trim(inverseDetail.getProvince()))) {
								Toast.makeText(context, "暂不提供此区域的信息.", Toast.LENGTH_SHORT).show();
								NaviManager.getNaviManager().getBubbleOverlay().clean();
							} else {
								Toast.makeText(context, "获取此区域信息失败.", Toast.LENGTH_SHORT).show();
								NaviManager.getNaviManager().getBubbleOverlay().clean();
							}
						}
					}
				}
			}
		}

	};
	/**
	 * Set by prepareBubble when it shows the loading bubble (detail false). The later detail
	 * bubble reads its coordinates, so a detail call needs a loading call before it.
	 */
	private POIObject lastPoi;
	/**
	 * Tapped point saved by getGeoCoding: lat comes from point.y and lon from point.x.
	 */
	private int lat;
	private int lon;



	/**
	 * Makes checkClearFlag start ClearGene at most once per instance of this class.
	 */
	private boolean clearFlag = true;
	/**
	 * Flipped by dealMute each time it runs.
	 */
	private boolean isMute = false;

	/**
	 * Set through setOnMapViewEventChangedListener. It gets try-buy visibility changes, and in
	 * keyBack it can claim the back press.
	 */
	private OnMapViewEventChangedListener mOnDisclaimerVisibilityChangedListener;

	private View bubbleLayout;

	private SurfaceView cameraView;

	private Camera camera;

	/**
	 * Makes exit() run its body only once.
	 */
	private boolean isExit = false;


	/**
	 * In this class only onTryBuyPromptVisibilityChanged and onKeyback are called; when onKeyback
	 * returns true, keyBack stops all of its later back handling.
	 */
	public interface OnMapViewEventChangedListener {
		public void onQGPromptVisibilityChanged(View view, int visibility);
		
		public void onTryBuyPromptVisibilityChanged(View view, int visibility);
		
		public void onDisclaimerVisibilityChanged(View view, int visibility);

		public boolean onKeyback(MapViewEvent mapViewEvent);
	}

	/*
	 * 根据设置初始化车标
	 */
	Handler initHandler = new Handler(){
		// Logo modes 1, 2 and 3 set the same halo background with a different car image. Any other
		// value leaves the drawables as they are, but the map is still invalidated. Runs when
		// initUserSetting posts its empty message.
		public void handleMessage(Message msg) {
			int logotype = ((NaviApplication) context.getApplicationContext()).getCarLogoMode(context);

			if (logotype == 1) {
				NaviManager.getNaviManager().getNaviMapView().getUiController().setCarBgDrawable("res/loc/ic_car_halos.png");
				NaviManager.getNaviManager().getNaviMapView().getUiController().setCarDrawable("res/loc/cars0.png");
			} else if (logotype == 2) {
				NaviManager.getNaviManager().getNaviMapView().getUiController().setCarBgDrawable("res/loc/ic_car_halos.png");
				NaviManager.getNaviManager().getNaviMapView().getUiController().setCarDrawable("res/loc/car_open.png");
			} else if (logotype == 3) {
				NaviManager.getNaviManager().getNaviMapView().getUiController().setCarBgDrawable("res/loc/ic_car_halos.png");
				NaviManager.getNaviManager().getNaviMapView().getUiController().setCarDrawable("res/loc/car_sport.png");
			}
			NaviManager.getNaviManager().getNaviMapView().postInvalidate();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * what 0 refreshes the try/buy prompt (tryandbuyViewupDate), 2 dismisses the progress dialog,
	 * 3 shows the data-download prompt unless the guide view is visible (showDataDownHandlerView),
	 * and 4 goes to setQhInstaViewVisiblity. Posting lets callers queue these UI changes for the
	 * handler's thread.
	 */
	Handler mHandler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 根据许可情况显示试用或购买框
				setTryAndBuyView();
				if(LicenseCheckResult.NaviDataState_TryData){
					boolean mapInitialized = MapViewActivity.isMapInitialized;
				}
				break;
			case 1:
				if(ahdGuideView!=null&&ahdGuideView.getVisibility()==View.VISIBLE){
					
				}
				break;
			case 2:
				dismissPrgressDialog();
				break;
			case 3:
				if(ahdGuideView!=null&&ahdGuideView.getVisibility()==View.VISIBLE){
					
					
				}else{
					showDataDownPromptView();
				}
				break;
			
			case 4:
				setQhInstaViewVisiblity(View.VISIBLE);
				break;
			}

		};
	};
	

	
	/**
	 * Built in the constructor with this object as its result listener. getGeoCoding cancels any
	 * pending query before it starts a new one.
	 */
	private POISearcher inverseGeocodeSearcher = null;
	public MapViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
		inverseGeocodeSearcher = new POISearcherImpl(context);
		inverseGeocodeSearcher.setOnResultListener(this);
	}
	
	/**
	 * 添加一个临时的覆盖物到主页来显示
	 * 
	 * @param naviMapView
	 */
	public void addBubble(NaviMapView naviMapView, View viewBubble) {

	}

	
	/**
	 * 长按事件。在activity中触发。
	 * @param point		长按的点。
	 */
	public void onLongPressDown(Point point) {
		//判断是否为选点状态，为选点状态，点击选点按钮
		if (NaviManager.getNaviManager().isGetPoint()) {
			// In pick-point state a long press acts like a tap on the bubble overlay. Otherwise it
			// starts reverse geocoding, except during simulated navigation, when it does nothing.
			NaviManager.getNaviManager().getBubbleOverlay().onTap(point);
			
		} else if(!NaviManager.getNaviManager().getNaviController().isSimulating()){
			//如果不是选点状态和模拟导航时，为反编译
			getGeoCoding(point);
		}
	}
	
	/**
	 * 使点的经纬度移动到地图中心
	 *
	 */
	private void movePointToMapCenter(Point point) {
		// Recenters the map through the navi controller; the map view it reads is not used.
		NaviMapView naviMapView = NaviManager.getNaviManager().getNaviMapView();
		NaviManager.getNaviManager().getNaviController().setCenter(point);
	}

	public void setBubbleLayout(View viewBubble) {
		bubbleLayout = viewBubble;
	}
	
	/**
	 * qhGuideViewIsShow 千寻安装View所需要的标志位
	 * @return
	 */
	public int geAhdGuideViewVisibility() {
		// Reports INVISIBLE before registerListener has bound the view, so callers need no null
		// check; geTryBuyVisibility and geDataVisibility below work the same way.
		if (ahdGuideView == null ) {
			return View.INVISIBLE;
		}else{
			return ahdGuideView.getVisibility();
		}
		
		
	}
	/**
	 * 根据键值设置千寻界面是否显示
	 */
	public void setQhInstaViewVisiblity(int Visible) {
	}
	
	/**
	 * 获取试用环境界面状态
	 * @return
	 */
	public int geTryBuyVisibility(){
		if (tryBuyPrompt == null ) {
			return View.INVISIBLE;
		}else{
			return tryBuyPrompt.getVisibility();
		}
	}
	
	/**
	 * 获取数据下载界面状态
	 * @return
	 */
	public int geDataVisibility(){
		if (dataDownloadPrompt == null ) {
			return View.INVISIBLE;
		}else{
			return dataDownloadPrompt.getVisibility();
		}
	}
	
	/**
	 * 判断数据下载部分是否显示
	 * 此方法用于下拉菜单（左上角）的显示与否
	 * @return	true：隐藏   false：显示
	 */
	private boolean declareDataDownIsHide() {
		//数据更新提示框还没有隐藏时
		return dataDownloadPrompt.getVisibility() != View.VISIBLE;
	}

	
	/**
	 * 判断试用或购买部分是否显示
	 * 此方法用于下拉菜单（左上角）的显示与否
	 * @return	true：隐藏   false：显示
	 */
	private boolean declareTryBuyIsHide() {
		boolean declareTryBuy = true;
		return declareTryBuy;
	}
	
	/**
	 * 判断checkProgressDialog提示是否显示
	 * * 此方法用于下拉菜单（左上角）的显示与否
	 * @return	true：隐藏   false：显示
	 */
	private boolean declareProIsHide() {
		// True when no progress dialog exists or it is not showing; canPopMenu uses this to hold
		// back the menu while the dialog is up.
		boolean flag = false;
		if (checkProgressDialog == null || (checkProgressDialog != null && !checkProgressDialog.isShowing())) {
			flag = true;		
		} 
		
		return flag;
	}
	
	public void setOnMapViewEventChangedListener(OnMapViewEventChangedListener listener) {
		mOnDisclaimerVisibilityChangedListener = listener;
	}
	
	public OnMapViewEventChangedListener getOnMapViewEventChangedListener() {
		return mOnDisclaimerVisibilityChangedListener;
	}

	/**
	 * Stores parentView, finds each widget and links them to each other and to this event object.
	 * Near the end it registers this instance with RequestDataAtask, ViewEventAbs,
	 * DataInfoViewEvent and Config, so a later MapViewEvent replaces those references.
	 */
	@Override
	public void registerListener(View v) {
		parentView = v;
		
		naviManager = NaviManager.getNaviManager();
		
		UpdateCompatibleDataUtil instance = UpdateCompatibleDataUtil.getInstance(context);
		instance.setViewEvent(this);
		
		
		
		bottomBar = (MapBottomBar) v.findViewById(R.id.bottombar);
		bottomBar.setViewEvent(this);
		
		leftBar = (MapLeftBar) v.findViewById(R.id.navi_leftbar);

		leftBar.setViewEvent(this);
		bottomBar.setLeftBar(leftBar);
		naviMessageBox = (LinearLayout) v.findViewById(R.id.navi_guide);
		bottomBar.setMessageView(naviMessageBox);
		//顶部信息框
		topInfoBar = (MapTopInfoBar) v.findViewById(R.id.navi_top_info);
		// Sharing joins title and content with "：" (title "A", content "B" gives "A：B") and pushes
		// it to ShareAction with action type 1024.
		topInfoBar.setOnClickShareListener(new MapTopInfoBar.OnClickShareListener() {
			
			@Override
			public void onClick(String title, String neirong) {
				ViewPara para = new ViewPara();
				para.setActionType(1024);
				ShareModel model = new ShareModel();
				model.setName(title + "：" + neirong);
				para.setObj(model);
				sendActionAndPushHistory(para, ShareAction.class);
			}
		});
		
		//tmc信息框
		MapTmcProgress tmcLeft = (MapTmcProgress) v.findViewById(R.id.left_tmc);
		MapTmcProgress tmcRight = (MapTmcProgress) v.findViewById(R.id.right_tmc);
		
		leftBar.setTmcProgress(tmcLeft,tmcRight,topInfoBar);
		
		bottomBar.setTmcProgress(tmcRight);
		
		topBar = ((MapTopBar) v.findViewById(R.id.navi_topbar));

		topBar.setTmcProgress(tmcRight);
		
		// Margins are given in dp and turned into pixels with Utility.dipTopx: the left TMC bar
		// sits 196dp from the top and 60dp from the bottom, the right one 48dp from the top.
		RelativeLayout.LayoutParams tmcLeftRL = (RelativeLayout.LayoutParams) tmcLeft.getLayoutParams();
		tmcLeftRL.topMargin = Utility.dipTopx(context, 196);
		tmcLeftRL.bottomMargin = Utility.dipTopx(context, 60);
		
		
		RelativeLayout.LayoutParams tmcRightRL = (RelativeLayout.LayoutParams) tmcRight.getLayoutParams();
		tmcRightRL.topMargin = Utility.dipTopx(context, 48);
		
		topToolsBar = (MapTopToolsBar) v.findViewById(R.id.navi_toptoolsbar);
		
		topToolsBar.setViewEvent(this);
		
		toolBar = (MapToolsBar) v.findViewById(R.id.navi_toolbar);
		
		
		
		leftBar.setToolBar(toolBar);
		leftBar.setBottomBar(bottomBar);
		toolBar.setLeftBar(leftBar);
		// The HUD box comes from bottomBar rather than from the layout, so bottomBar must be bound
		// before this line.
		naviHudBox = bottomBar.getLl_navi_hud();
		toolBar.setMessgeView(naviHudBox);
		toolBar.setMapViewEvent(this);
		toolBar.setViewEvent(this);
		mapAdView = (MapAdView) v.findViewById(R.id.map_top_ad);
		mapAdView.setViewEvent(this);
		MapDataStateView mapDataStateView = (MapDataStateView) v.findViewById(R.id.map_data_state_id);
		mapDataStateView.setMapViewEvent(this);
		// 放大图
		
		topBar.setExpandView((ImageView) v.findViewById(R.id.navi_expand_shu), (ImageButton) v.findViewById(R.id.btn_close_expandview_shu),
				v.findViewById(R.id.expand_proxy));
		
		ImageView image = (ImageView) v.findViewById(R.id.expand_area);
		topBar.setLandsExpandView(image, (ImageButton) v.findViewById(R.id.btn_close_expandview), v.findViewById(R.id.landexpand_proxy));
		
		zoomBar = (MapZoomBar) v.findViewById(R.id.navi_zoombar);
		zoomBar.setBottomBar(bottomBar);
		ahdGuideView = (AhdGuideView) v.findViewById(R.id.ahd_guideview);
		ahdGuideView.setMapViewEvent(this);
		
		dataDownloadPrompt = (DataDownloadPrompt) v.findViewById(R.id.data_download_prompt);
		dataDownloadPrompt.setMapViewEvent(this);
		tryBuyPrompt = (TryBuyPrompt) v.findViewById(R.id.try_buy_prompt);
		tryBuyPrompt.setMapViewEvent(this);
		// Passes try-buy visibility changes on to the listener; while no listener is set they are
		// dropped.
		tryBuyPrompt.setOnVisibilityChangedListener(new TryBuyPrompt.OnVisibilityChangedListener() {
			@Override
			public void onVisibilityChanged(View view, int visibility) {
				if (mOnDisclaimerVisibilityChangedListener != null) {
					mOnDisclaimerVisibilityChangedListener.onTryBuyPromptVisibilityChanged(view, visibility);
				}
			}
		});
		((MapDisclaimer) v.findViewById(R.id.map_disclaimer_view)).setMapViewEvent(this);
		
		RequestDataAtask.setMapViewEvent(this);
		ViewEventAbs.setMapViewEvent(this);
		DataInfoViewEvent.setMapViewEvent(this);
		Config.mapViewEvent = this;
	}
	
	
	
	
	/**
	 * Needs registerListener to have run, because it reads parentView and leftBar. The camera
	 * surface goes in at child index 1 of map_area, above child 0 in drawing order; push-buffer
	 * type is the surface type the legacy camera preview uses.
	 */
	public void registerCamera(SurfaceView surfaceView) {
		cameraView = surfaceView;
		RelativeLayout navi_area = (RelativeLayout)parentView.findViewById(R.id.navi_area); 
		RelativeLayout map_area = (RelativeLayout)navi_area.findViewById(R.id.map_area); 
		map_area.addView(cameraView, 1);
		cameraView.getHolder().addCallback(new SufaceListener());
		cameraView.getHolder().setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		leftBar.setCarmeraView(cameraView);
		cameraView.setVisibility(View.VISIBLE);
		// After the AR view event, checkClearFlag may start ClearGene, but only on the first
		// camera registration of this instance.
		NaviManager.getNaviManager().sendNaviViewEvents(20, NaviManager.NaviViewType.ar);
		checkClearFlag();
	}
	
	/**
	 * surfaceCreated opens the camera and starts preview, surfaceChanged starts one accelerometer
	 * reading, and surfaceDestroyed releases the camera. The shared camera field is reset to null
	 * on release so the next surfaceCreated opens it again.
	 */
	private final class SufaceListener implements SurfaceHolder.Callback {
        private SensorManager sensorMgr;
        /**
         * Orientation step from 0 to 2; multiplied by 90 it gives the rotation in degrees. priOri
         * keeps the last step applied, and -1 forces the next reading to be applied.
         */
        private int ori = -1;
        private int priOri = -1;
        private SensorEventListener lsn = new SensorEventListener(){

            @Override
            public void onSensorChanged(SensorEvent e) {
            	// The listener removes itself on its first event, so each startSensor call gives
            	// one orientation sample.
            	sensorMgr.unregisterListener(lsn);
                // The x reading is cut to an int before the tests: 7.3 becomes 7, giving step 0
                // and 0°; -5.9 becomes -5, giving step 2 and 180°; -4.9 becomes -4, giving step 1
                // and 90°.
                int x = (int)e.values[0];
                if (x >= 5) {
                	ori = 0;
                }else if(x <= -5){
                	ori = 2;
                }else{
                	ori = 1;
                }
                // Rotation is reapplied only when the step changes, because changeOrientation
                // stops and restarts the preview.
                if (priOri != ori){
                	changeOrientation(ori * 90);
                	priOri = ori;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
            
        };
        
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
            startSensor();            
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
     
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (camera == null) {
                // Camera.open() opens the first back-facing camera; priOri is reset so the next
                // sensor reading rotates the fresh camera.
                camera = Camera.open();
                try {
                	// A failure to attach the preview display is only printed, and startPreview is
                	// still attempted below.
                	camera.setPreviewDisplay(cameraView.getHolder());
				} catch (Exception e) {
					e.printStackTrace();
				}
                priOri = -1;
            }
            try {
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

		private void getWH(Camera.Parameters p, double deviceX) {
			double d = 10;
			List<Camera.Size> ms = p.getSupportedPictureSizes();
			int h = 0, w = 0;
			for (Camera.Size s : ms) {
				double systemX = (double) s.height * s.width;
				double t = Math.abs(systemX - deviceX);
				if (t <= d) {
					d = t;
					w = s.width;
					h = s.height;
				}
			}
		}
		
		/**
		 * Stops the preview, sets the orientation string from the current configuration and the
		 * rotation in degrees, and restarts the preview. Any exception is printed and ends the
		 * method.
		 */
		private void changeOrientation(int value) {
			if (camera != null) {
				try {
					String orien = "landscape";
					if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
						orien = "portrait";
					}
					camera.stopPreview();
					Camera.Parameters params = camera.getParameters();
					params.set("orientation", orien);
					params.setRotation(value);
					params.set("rotation", value);
					camera.setParameters(params);
					// Camera.setDisplayOrientation exists only from API level 8.
					if (Build.VERSION.SDK_INT >= 8) {
						camera.setDisplayOrientation(value);
					}
					camera.startPreview();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Stores the SensorManager in a field so the listener can unregister itself on its first
		 * reading; it samples at game rate.
		 */
		private void startSensor() {
            sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorMgr.registerListener(lsn, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }
	
	/**
	 * Animates the map to the point where the long press ended.
	 */
	public void onLongPressUp(Point point) {
		NaviManager.getNaviManager().animateTo(point);
	}
	
	@Override
	public void registerListener(Dialog dialog) {

	}

	/**
	 * The object array has the layout dealMap reads for arg1 1004: the POI list, the index 1, and
	 * a third element. The array length of 3 makes dealMap call addPoiOverLays with false.
	 */
	public void goToNavi() {
		ViewPara poiPara = new ViewPara();
		poiPara.actionType = 1073742825;
		poiPara.arg1 = 1004;
		
		List<POIObject> poiList = new ArrayList<POIObject>();
		poiList.add(Config.poiObject);
		poiPara.obj = new Object[] { poiList, Integer.valueOf(1),false };
		sendActionAndPushHistory(poiPara, MapAction.class);
	}

	/**
	 * 刷新地图NaviMapView
	 */
	public void refreshView(int type, Object obj) {
		// Type 6 resets and sets INTERCEPTION; 1 restores NO_INTERCEPTION; 2 sends an asynchronous
		// DataAction 4004; CHANGE_CITY_BACK and 1021 pass obj, cast to ViewPara, to the toolbar.
		// Any other type does nothing.
		if (type == 6) {
			reset();
			this.status = INTERCEPTION;
		}else if(type == 1){ 
			status = NO_INTERCEPTION;
		}else if(type == 2){ 
			FuncPara fp = new FuncPara();
			fp.actionType = 4004;
			fp.setFunctionType(FuncPara.FuncType.asynch);
			sendAction(fp, DataAction.class);
		}else if(type == CHANGE_CITY_BACK) {
			toolBar.setCityName((ViewPara)obj);
		}else if (type == 1021) {
			toolBar.setOftenAddress((ViewPara) obj);
		}
	}
	
	/***
	 * 地图刷新
	 */
	@Override
	public void doRefreshView(ViewPara viewPara) {
		// Resets first, then updates modTypeList from the source tag, then dispatches on
		// actionType. Only the first matching branch runs; the last one compares against
		// SearchAction and sends view event 5.
		reset();
		if (viewPara.arg1 == 1005) {
			modTypeList.clear();
		}else if(viewPara != null &&viewPara.srcTag != null && !viewPara.srcTag.toString().equals(MapAction.class.getName()) &&
				!viewPara.srcTag.toString().equals(RouteAction.class.getName()) && !viewPara.srcTag.toString().equals(OptionAction.class.getName()) 
				&& !viewPara.srcTag.toString().equals(NearbyAction.class.getName())){
			modTypeList.add(viewPara.srcTag.toString());
		}
		if (viewPara.actionType == 1010) {
			
			NaviManager.getNaviManager().sendNaviViewEvents(1);
			this.status = INTERCEPTION;
			if (viewPara.arg2 == 3) {
				RouteObject routeObject = (RouteObject) ((Object[]) viewPara.getObj())[0];
				// A route distance of 10 or more only shows a toast; the route is still displayed.
				if (routeObject.getDis() >= 10) { 
					Toast.makeText(context, R.string.walk_toofar, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (viewPara.actionType == 1008) { 
			// Operation type 0 also makes isNaviStatus return true, which changes how the menu and
			// back key behave.
			NaviManager.getNaviManager().getNaviController().setMapOperationType(0);
			NaviManager.getNaviManager().sendNaviViewEvents(4, true);
		}else if(viewPara.actionType == REFRESH_TYPE_MENU){
			if(bottomBar != null){
				bottomBar.setBottomMenuVisibility(View.VISIBLE);
			}
		}else if (viewPara.actionType == 1073742825) {
			dealMap(viewPara);
		} else if (SearchAction.class.getName().equals(viewPara.getSrcTag().toString())) {
			NaviManager.getNaviManager().sendNaviViewEvents(5);
		}  
	}

	/**
	 * 处理地图刷新
	 * @param viewPara
	 */
	private void dealMap(ViewPara viewPara) {
		// arg1 1005 repeats the route-display branch of doRefreshView. arg1 1004 expects objs[0]
		// to be a POI list and objs[1] an index. The index is read through its string form, so
		// Integer and numeric String both work. A 3-element array adds overlays with false, any
		// other length with true.
		if (viewPara.arg1 == 1005) {
			NaviManager.getNaviManager().sendNaviViewEvents(1);
			this.status = INTERCEPTION;
			if (viewPara.arg2 == 3) {
				RouteObject routeObject = (RouteObject) ((Object[]) viewPara.getObj())[0];
				if (routeObject.getDis() >= 10) { 
					Toast.makeText(context, R.string.walk_toofar, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (viewPara.arg1 == 1004) {
			Object[] objs = (Object[]) viewPara.obj;
			List<POIObject> pois = (List<POIObject>) objs[0];
			int pos = Integer.parseInt(objs[1]+"");
			NaviManager.getNaviManager().sendNaviViewEvents(6, Integer.valueOf(pois.size()));
			this.status = INTERCEPTION;
			if (objs.length == 3) {
				NaviManager.getNaviManager().addPoiOverLays(pois, pos, false);
			}else{
				NaviManager.getNaviManager().addPoiOverLays(pois, pos, true);
			}
		}
	}

	@Override
	public Object storeUIData() {
		return new Integer(status);
	}

	@Override
	public void reStoreUIData(Object obj) {
		super.reStoreUIData(obj);
		reset();
		if (obj != null) {
			status = ((Integer) obj).intValue();
		}
	}

	@Override
	public void ModuleEvent(ActPara actPara) {

	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void sendActionAndPushHistory(ActPara actPara, Class clazz) {
		super.sendActionAndPushHistory(actPara, clazz);
		this.status = NO_INTERCEPTION;
	}

	@Override
	public void sendActionAndPushHistory(ActPara actPara) {
		super.sendActionAndPushHistory(actPara);
		this.status = NO_INTERCEPTION;
	}

	@Override
	public boolean keyBack() {
		if (!super.keyBack()) {
			if(modTypeList.size() !=0 && bottomBar.keyBack()){
				modTypeList.clear();
				return true;
			}
			// An empty branch means that widget took the back press and nothing further runs.
			if (toolBar != null && toolBar.keyback()) { // 如果工具栏的按钮动画还未执行完返回键不响应
				
			} else if (bottomBar != null && bottomBar.naviBack()) {
				
			} else if (topInfoBar != null && topInfoBar.getVisibility() != View.GONE && topInfoBar.keyBack()) {
				
			} else {
				if(mOnDisclaimerVisibilityChangedListener != null){
					boolean isInterrupt = mOnDisclaimerVisibilityChangedListener.onKeyback(this);
					if(isInterrupt){
					   return true;	
					}				
				}
				
				if (bottomBar != null && !bottomBar.keyBack()) {
					if (NaviManager.getNaviManager().isGetPoint()) {
						NaviManager.getNaviManager().clearBubbleWithOverlay(false);
						NaviManager.getNaviManager().setGetPoint(false);
						goBack();
					} else {
						FrameHelper.hideView(parentView);
						// MapBottomBar.tempFlag is static and shared. The simulation, history and
						// exit steps run only while it is 0, and after an exit attempt it is set
						// back to 0.
						if (MapBottomBar.tempFlag == 0) {
							// 模拟导航情况
							if (NaviManager.getNaviManager().getNaviController().isSimulating()) {
								NaviManager.getNaviManager().getNaviController().stopSimulation();
								NaviManager.getNaviManager().sendNaviViewEvents(17);
							} else {
								if (toolBar != null) {
									toolBar.clickCallBack();
								}
								BackType type = goBack();
								// 如果工具栏的按钮动画还未执行完返回键不响应
								if ((type == BackType.fail || type == BackType.unknow)
										&& (toolBar == null || !toolBar.keyback())) {
									if (isNaviStatus()) { // 导航退出提示对话框
										goNaviExit();
									} else { // 如果数据面板指示状态布局可见
										// A visible data-download prompt is only hidden when the
										// license is valid; without a license the exit dialog
										// opens instead.
										if(dataDownloadPrompt.getVisibility()==View.VISIBLE){  
											if (LicenseCheckResult.isLicenseValidate) {
												dataDownloadPrompt.setVisibility(View.GONE);
											} else{
												goExit();
											}
										}else {
											// 退出程序提示对话框  
											goExit();
										}
									}
									MapBottomBar.tempFlag = 0; // 刷新成无锁定状态
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch turns track mode off, sends view event 40 and unregisters the compass
		// listener. Returning false leaves the event unconsumed, so the map view still handles it.
		NaviApplication app = (NaviApplication) context.getApplicationContext();
		app.setTrackMode(false);
		NaviManager.getNaviManager().sendNaviViewEvents(40, false);
		mGestureDetector.onTouchEvent(event);
		MapCompassBar mMapCompassBar = (MapCompassBar) topBar.findViewById(R.id.map_compass);
		mMapCompassBar.unregisterListener();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			NaviManager.getNaviManager().showButtonTip(leftBar.getMyCarView(), "点击回到我的位置");
		}
		
		return false;
	}

	// 继续上次导航对话框
	public void showContinueDialog() {
		// The dialog is shown before setContentView because AlertDialog installs its own layout
		// when it is first created, which would replace content set earlier. It cannot be
		// cancelled, so only its two buttons close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_continue);
		dialog.setCancelable(false);
		TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_txt1);
		tv_msg.setText(R.string.dialog_msg_navi_continue);
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//没路线但是由于是试用或者没有下载离线，所以不能导航且给语音提示
				if (!isOfflineRoute && LicenseCheckResult.NaviDataState_TryData) {
					
					Toast.makeText(context,"请下载离线数据", Toast.LENGTH_SHORT).show();
					NaviManager.getNaviManager().getNaviController().playText("请下载离线数据");
				} else {
					NaviApplication app = (NaviApplication) context.getApplicationContext();
					app.setTrackMode(false);
					NaviManager.getNaviManager().getNaviController().setCarImage(true);  
					NaviManager.getNaviManager().disEnableLoc();
					NaviManager.getNaviManager().getNaviController().initRoute();
					NaviManager.getNaviManager().mustToNavi();
					// 导航(启动)
					MapbarExternal.onEvent(context,"navi_event", "继续上次导航"); // 继续上次导航
					// 发送统计信息
					MapbarExternal.onResume(context,
							"com.ellaza.android.gpsnavi.MapNaviFirstActivity");
					
					dialog.cancel();
				}
			}
		});

		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviManager.getNaviManager().getNaviController().removeRouteInfo();
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				
				// When the preference has never been stored, no-route playback is enabled.
				boolean onRoutePlayState = sp.getBoolean("ENABLENOROUTEPLAYSTATE", true);
				NaviManager.getNaviManager().getNaviController().enableNoRoutePlay(onRoutePlayState);
				dialog.cancel();
			}
		});
	}

	/**
	 * 发起逆编码，并显示气泡动画
	 * @param point
	 *            逆编码点。
	 */
	public void getGeoCoding(Point point) {
		// Sets the shared SearchManager.OFFLINE flag, cancels any earlier query (ignoring errors),
		// and starts a new one. It then shows a loading bubble with detail false, which records
		// lastPoi for the detail bubble that mHandler builds later.
		int lat = point.y;
		int lon = point.x;
		SearchManager.OFFLINE = true;
		try {
			if (inverseGeocodeSearcher != null) {
				inverseGeocodeSearcher.cancel();
			}
		} catch (Exception e) {

		}
		inverseGeocodeSearcher.getInverseGeocoding(point, true);
		this.lat = lat;
		this.lon = lon;
		prepareBubble(lat, lon, context.getString(R.string.map_bubble_loading),
				null, false);
	}

	@Override
	public void onResult(Object result, int arg1, int arg2) {
		if (result != null) {
			InverseGeocodeObject inverseDetail = (InverseGeocodeObject) result;
			Message msg = Message.obtain();
			msg.obj = inverseDetail;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		}
	}

	private void prepareBubble(int lat, int lon, String name, String address, boolean detail) {
		// A name equal to the network-failure string shows a toast and clears the bubble instead
		// of drawing one.
		if (context.getString(R.string.network_failed).equals(name)) {
			DialogUtil.showToast(context, R.string.network_failed);
			NaviManager.getNaviManager().getBubbleOverlay().clean();
		}else{
			POIObject poi = new POIObject();
			// A loading bubble (detail false) records its own coordinates in lastPoi; a detail
			// bubble reuses them, so both bubbles appear at the tapped point.
			if (!detail) {
				lastPoi = poi;
				poi.setLat(lat);
				poi.setLon(lon);
			}else {
				poi.setLat(lastPoi.getLat());
				poi.setLon(lastPoi.getLon());
			}
			poi.setName(name);
			poi.setAddress(address);
			GLAnnotIconInfo mIconInfo = new GLAnnotIconInfo();
			//定义泡泡点图标
			mIconInfo.iconId = 1101; 
			MMarker marker = new MMarker(poi, mIconInfo);
			marker.offsetX = 2;
			marker.offsetY = 0;
			marker.mIsDetailTip = detail;
			showTip(marker);
		}
		
	}

	public void showTip(MMarker tip) {
		// A marker or POI that is null is ignored. A non-blank phone number marks the bubble as
		// able to call. Existing bubbles are cleared before the new marker is added, so it
		// replaces the previous one.
		if (tip != null && tip.mPoi != null) {
			String phone = tip.mPoi.getPhone();
			//判断是否可以显示电话
			if (phone != null && !"".equals(phone.trim())) {
				tip.mIsAvailPhone = true;
			}
			  
			NaviManager.getNaviManager().clearBubbleWithOverlay(false);
			NaviManager.getNaviManager().getBubbleOverlay().addOverlay(tip);
		}
	}

	/**
	 * Runs once per instance: the flag is cleared right after ClearGene is started.
	 */
	private void checkClearFlag() {
		if (clearFlag) {
			Intent i=new Intent();
			i.setClass(context, ClearGene.class);
			context.startActivity(i);
			clearFlag = false;
		}
	}

	/**
	 * 是否可以弹出菜单
	 * @return
	 */
	private boolean canPopMenu() {
		// The menu may open only while this view is active, no simulation or real navigation is
		// running, the data prompt is hidden and no progress dialog is showing.
		return isActivate && !NaviManager.getNaviManager().getNaviController().isSimulating() && !leftBar.isRealNavi() 
				&& declareDataDownIsHide() && declareTryBuyIsHide() && declareProIsHide();
	};
	
	@Override
	public void configurationChanged(Configuration newConfig) {
		// Portrait shows the zoom bar and landscape hides it. The early returns happen before
		// super.configurationChanged, so it is skipped when the widgets are not yet bound.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (bottomBar == null || zoomBar == null) {
				return;
			}
				
			bottomBar.landscape_orention(false);
			zoomBar.setZoomBarVisible(true);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (bottomBar == null || zoomBar == null || leftBar == null) {
				return;
			}
			bottomBar.landscape_orention(true);
			zoomBar.setZoomBarVisible(false);
		}
		super.configurationChanged(newConfig);
	}

	
	private boolean isNaviStatus() {
		boolean viewFlag;
		// The top progress bar counts only while a route exists. Navigation status is also true
		// when the bottom bar shows its navigation menu or the map operation type is 0.
		if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
			viewFlag = topBar.findViewById(R.id.progressbar_updown_top).getVisibility() == View.VISIBLE;
		} else {
			viewFlag = false;
		}
		
		return  viewFlag || bottomBar.isNaviMenu() || NaviManager.getNaviManager().getNaviController().getMapOperationType() == 0; 
		
	}

	/**
	 * Always returns true; items are added only when super created no menu and canPopMenu allows
	 * it.
	 */
	@Override
	public boolean createOptionsMenu(Menu menu) {
		boolean isCreateMenu = super.createOptionsMenu(menu);
		if (!isCreateMenu) {
			// 已经出现了对话框的情况下不弹框
			if (canPopMenu()) {
				createMenu(menu);
			}
		}
		return true;
	}

	@Override
	public boolean prepareOptionsMenu(Menu menu) {
		// Group 0 is removed first so items are not added again on each preparation. The return
		// value decides whether the menu shows, so it also stays closed while the HUD panel is
		// visible.
		boolean isShowMenu = false;
		menu.removeGroup(0);
		boolean isCreateMenu = super.createOptionsMenu(menu);
		if (!isCreateMenu) {
			// 已经出现了对话框的情况下不弹框, 如果hud消息面板可见,不弹框
			if (canPopMenu() && !toolBar.isHudShow()) {
				createMenu(menu);
				isShowMenu = true;
			}
		}
		return isShowMenu;
	}

	private void createMenu(Menu menu) {		
		// During navigation status no items are added; with the map locked, view events 46 and 47
		// are sent based on the toolbar menu button's visibility. Otherwise each entry of
		// R.array.menu_map gets its array index as both id and order.
		menu.removeGroup(0);
		if (isNaviStatus()) {
			if (NaviManager.getNaviManager().getNaviController().isLockMap() && toolBar != null) {
				if (!toolBar.getMeauBtnVisibilty()) {
					NaviManager.getNaviManager().sendNaviViewEvents(46, true);  
					NaviManager.getNaviManager().sendNaviViewEvents(47, null);
				}else{
					NaviManager.getNaviManager().sendNaviViewEvents(46, false);
				}
			}
		} else {
			String[] items = context.getResources().getStringArray(R.array.menu_map);
			for (int i = 0; i < items.length; i++) {
				MenuItem item = menu.add(0, i, i, items[i]);
				item.setIcon(Utils.getMapMenuIcon(i));
			}
		}
	}

	@Override
	public boolean optionsItemSelected(MenuItem item) {
		// Item ids are the array indices from createMenu; during navigation status selections are
		// ignored.
		if (!isNaviStatus()) {
			responeMapMenu(item.getItemId());
		} 
		return true;
	}

	/**
	 * 普通模式菜单
	 * @param itemId
	 */
	private void responeMapMenu(int itemId) {
		// Ids follow the order of R.array.menu_map: 0 search, 1 route, 2 toolbar, 3 options, 4
		// clear, 5 exit. Reordering the array changes what each item does.
		switch (itemId) {
		case 0:
			startSearch();
			break;
		case 1:
			startRoute();
			break;
		case 2:
			showLayer();
			break;
		case 3:
			startOption();
			break;
		case 4:
			clearLayer();
			break;
		case 5:
			goExit();
			break;
		}
	}

	/**
	 * 导航菜单
	 * @param itemId
	 */
	private void responeNaviMenu(int itemId) {
		// Uses the same id scheme, with route detail, route deletion and mute toggle in places 2
		// to 4.
		switch (itemId) {
		case 0:
			startSearch();
			break;
		case 1:
			startRoute();
			break;
		case 2:
			routeLineDetail();
			break;
		case 3:
			delRouteLine();
			break;
		case 4:
			dealMute();
			break;
		case 5:
			goExit();
			break;
		}
	}

	private void goExit() {
		// Opens the exit confirmation, which receives this event object.
		new ConfirmExit().exit(context, this);
	}
	
	private void goNaviExit() {
		// Opens the confirmation for leaving navigation, which receives this event object.
		new ConfirmExit().exitNavi(context, this);
	}

	public void resume() {
		// Registers the hosting activity as accelerometer listener, so context must be a
		// MapViewActivity; pause unregisters it. The 3D compass is turned off only after the map
		// is initialized.
		super.resume();
		NaviManager.getNaviManager().sendNaviViewEvents(38, NaviManager.ActivityState.resume);
		MapbarExternal.onResume(context);
		SensorManager sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorMgr.registerListener((MapViewActivity) context, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		if (MapViewActivity.isMapInitialized) {
			NaviManager.getNaviManager().getNaviLocation().disEnableCompass3D(); // 关闭指南针
		}
	}

	/**
	 * Activity pause时调用
	 */
	public void pause() {
		// Counterpart of resume: sends the pause state and removes the activity's accelerometer
		// listener.
		NaviManager.getNaviManager().sendNaviViewEvents(38, NaviManager.ActivityState.pause);
		MapbarExternal.onPause(context);
		SensorManager sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorMgr.unregisterListener((MapViewActivity) context);
	}

	/**
	 * 显示全部路线
	 */
	private void routeLineDetail() {
		// Delegates to the bottom bar to show the whole route.
		bottomBar.showAllRoute();
	}

	/**
	 * 处理静音切换
	 */
	private void dealMute() {
		// enableSound receives the value isMute takes next: false becomes true with
		// enableSound(true), and true becomes false with enableSound(false).
		if (isMute) {
			NaviManager.getNaviManager().getNaviController().enableSound(false);
			isMute = false;
		} else {
			NaviManager.getNaviManager().getNaviController().enableSound(true);
			isMute = true;
		}
	}

	/***
	 * 删除路线
	 */
	private void delRouteLine() {
		// Delegates route deletion to the bottom bar.
		bottomBar.delRouteLine();
	}

	/***
	 * 事件通知
	 */
	public void notifyEvent(int type) {
		// Forwards any event type to NaviManager, always with false as its argument.
		NaviManager.getNaviManager().sendNaviViewEvents(type, false);   
	}

	/**
	 * 显示左下工具栏
	 */
	private void showLayer() {
		// Toggles the toolbar: closes it through clickCallBack when shown, opens it otherwise.
		if (toolBar.isShow()) {
			toolBar.clickCallBack();
		} else {
			toolBar.openTool();
		}
	}

	/**
	 * 清除路线和覆盖物
	 */
	private void clearLayer() {
		// Truncates history, then removes overlays, the end point, the line view and route info.
		// It restores no-route playback from preferences, re-enables location, and ends with
		// refreshView(1, null) so status returns to NO_INTERCEPTION.
		truncateHistory();
		NaviManager naviManager = NaviManager.getNaviManager();
		naviManager.cleanOverlay();
		naviManager.cleanEnd();
		/**
		 * 地标覆盖物状态重置 
		 */
		naviManager.cleanOverlay();
		
		naviManager.clearLineView();
		naviManager.getNaviController().removeRouteInfo();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean onRoutePlayState = sp.getBoolean("ENABLENOROUTEPLAYSTATE", true);
		
		NaviManager.getNaviManager().getNaviController().enableNoRoutePlay(onRoutePlayState);
		
		naviManager.getNaviController().setCarImage(false);
		naviManager.enableLoc();
		naviManager.sendNaviViewEvents(5);
		NaviManager.getNaviManager().sendNaviViewEvents(34);
		refreshView(1, null);
	}
	
	/**
	 * 摧毁tool bar
	 */
	public void destory(){
		// Requires registerListener to have set toolBar.
		toolBar.destory();
	}

	private void startRoute() {
		// Delegates route planning to the bottom bar.
		bottomBar.startRoute();
	}

	public void exit() {
		// Runs once. If the current position lacks a name or an address, it returns before
		// anything is saved. Otherwise it saves zoom, position and map center to the default
		// preferences and commits them synchronously.
		if (isExit) {
			return;
		}
		super.exit();
		isExit = true;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sp.edit();
		NaviApplication app = (NaviApplication) getContext().getApplicationContext();
		POIObject poi = app.getMyPosPoi();
		if (poi == null || poi.getName() == null || poi.getAddress() == null) {
			return;
		}
		//存储地图最后缩放比例
		editor.putInt("key_quit_mapzoom", (int) NaviManager.getNaviManager().getNaviMapView().getController().getZoomLevel());
		//存储我的位置的lat和lon
		editor.putInt("my_position_lat", poi.getLat());
		editor.putInt("my_position_lon", poi.getLon());
		editor.putString("my_position_name", poi.getName());
		editor.putString("my_position_address", poi.getAddress());
		// The city is written only when non-empty, so a city stored earlier stays in place
		// otherwise.
		if (poi.getCity() != null && !"".equals(poi.getCity())) {
			editor.putString("my_position_city", poi.getCity());
		}
		//存储地图中心lat和lon
		Point centerPoint = NaviManager.getNaviManager().getNaviMapView().getController().getMapCenter();
		// Stores the center like getGeoCoding reads points: y as lat and x as lon.
		editor.putInt("center_position_lat", centerPoint.y);
		editor.putInt("center_position_lon", centerPoint.x);
		editor.commit();
	}
	
	
	private void startOption() {
			// Pushes to OptionAction with action type 1073741915; the override resets status.
			ViewPara optionPara = new ViewPara();
			optionPara.actionType = 1073741915;
			sendActionAndPushHistory(optionPara, OptionAction.class);
			}
	
	
	private void startSearch(){
		// Pushes to SearchAction with action type 10001; the override resets status.
		ViewPara para = new ViewPara();
		para.actionType = 10001;
		sendActionAndPushHistory(para, SearchAction.class);
	}


	/*
	 * 更新试用或购买view
	 */
	public void tryandbuyViewupDate() {
		// Queues message 0 so the try/buy prompt is refreshed on mHandler2's thread.
		mHandler2.sendEmptyMessage(0);
	}

	/*
	 * 更新千寻界面
	 */
	public void qhGudiViewViewupDate() {
		// Queues message 4 for the guide view.
		mHandler2.sendEmptyMessage(4);
	}

	/**
	 * 显示或者隐藏进度
	 * 
	 * @param isShow
	 *            true显示 false隐藏
	 */
	public void showOrDisProgressDialog(boolean isShow) {
		// Passing false queues message 2, which dismisses the progress dialog.
		if (isShow) {
			mHandler2.sendEmptyMessage(1);
		} else {
			mHandler2.sendEmptyMessage(2);
		}
	}

	/**
	 * 根据许可情况刷新试用或购买界面
	 */
	public void setTryAndBuyView() {
		// Dismisses any progress dialog, then shows and refreshes the try/buy prompt only when the
		// license is invalid and the guide view is not visible.
		dismissPrgressDialog();

		if (tryBuyPrompt != null && !LicenseCheckResult.isLicenseValidate) {
			if (!LicenseCheckResult.isLicenseValidate) {
				if (ahdGuideView == null || ahdGuideView.getVisibility() != View.VISIBLE) {
							tryBuyPrompt.setVisibility(View.VISIBLE);
							tryBuyPrompt.upDateUI();
				}
				} else {
					tryBuyPrompt.setVisibility(View.GONE);
				}
		}
	}

	/**
	 * 显示进度对话框
	 */
	public void showPrgressDialog(String msg) {
		// Acts only when no dialog is showing, so a call while it is up does not change its
		// message. Back and search keys are swallowed and it cannot be cancelled; dismissing it
		// sets the field back to null, so the next call builds a new dialog.
		if (checkProgressDialog == null || (checkProgressDialog != null && !checkProgressDialog.isShowing())) {
			if (checkProgressDialog == null) {
				checkProgressDialog = new ProgressDialog(context);
			}
			checkProgressDialog.setMessage(msg);

			checkProgressDialog.setCanceledOnTouchOutside(false);

			// 屏蔽返回键和搜索键
			checkProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent evnet) {
					if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});

			checkProgressDialog.setCancelable(false);
			checkProgressDialog.setCanceledOnTouchOutside(false);
			checkProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface arg0) {
					checkProgressDialog = null;
					if (RequestDataAtask.netDialog != null) {
						RequestDataAtask.netDialog.isShowing();
					}
				}
			});
			checkProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					checkProgressDialog = null;
				}
			});
			checkProgressDialog.show();
		}

	}

	/**
	 * 关闭进度对话框
	 */
	public void dismissPrgressDialog() {
		// Nulls the field after dismissing, so showPrgressDialog creates a fresh dialog next time.
		if (checkProgressDialog != null && checkProgressDialog.isShowing()) {
			checkProgressDialog.dismiss();
			checkProgressDialog = null;
		}
	}

	/*
	 * 发送异步操作更新数据提示框 
	 */
	public void showDataDownHandlerView() {
		// Queues message 3; the prompt then stays hidden while the guide view is visible.
		mHandler2.sendEmptyMessage(3);
	}

	/*
	 * 显示数据下载框
	 */
	public void showDataDownPromptView() {
		// Makes the data-download prompt visible; does nothing before registerListener has bound
		// it.
		if (dataDownloadPrompt != null) {
			if (dataDownloadPrompt.getVisibility() != View.VISIBLE) {
				dataDownloadPrompt.setVisibility(View.VISIBLE);
			}
		}

	}
	
	/*
	 * 初始化设定小车之前内存中存储的logo
	 */
	public void initUserSetting(){
		// Queues the car logo setup on initHandler instead of running it during this call.
		initHandler.sendEmptyMessage(0);
	}

	/**
	 * Delegates leaving navigation to the bottom bar.
	 */
	public void exitNavi() {
		bottomBar.exitNavi();
	}
	/**
	 * @param leftBar the leftBar to set
	 */
	public void setLeftBar(MapLeftBar leftBar) {
		// Replaces the bar used by canPopMenu, onTouch and registerCamera; the other bars keep the
		// leftBar they were linked to in registerListener.
		this.leftBar = leftBar;
	}
	
}
