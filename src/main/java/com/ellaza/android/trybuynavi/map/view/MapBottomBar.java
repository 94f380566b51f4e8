/*
 * Builds the map screen's bottom bar from one inflated layout: five reusable buttons, a title
 * strip with road name, satellite count and speed, a prev/next index bar, and two landscape side
 * columns. It re-labels and re-wires them for four modes held in the static viewType, and map mode
 * also splits on bNavi. onClick folds the sibling toolbar, dispatches by mode, and turns presses
 * into ViewPara actions or NaviManager calls. NaviManager drives the bar back through
 * onNaviViewChangeEvent and onNaviDataChange after initView registers it. setViewEvent,
 * setLeftBar, setTmcProgress and setMessageView must be called before the paths that use them run.
 */
package com.ellaza.android.trybuynavi.map.view;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.MPoiObject;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.naviengine.MRouteInfo;
import com.ellaza.android.naviengine.MRoutePoisInfo;
import com.ellaza.android.naviengine.NaviData;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.OnDataStateChangedListener;
import com.ellaza.android.trybuynavi.datamanage.module.enumDataManagerState;
import com.ellaza.android.trybuynavi.gpsstate.AHDGPSActivity;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.NaviManager.NaviViewType;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.DialogUtil;
import com.ellaza.android.trybuynavi.util.HandlerManager;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;
import com.ellaza.android.trybuynavi.util.PoiTransferUtil;
import com.ellaza.android.trybuynavi.util.Utility;
import com.ellaza.android.trybuynavi.util.widget.BottomBtn;

/**
 * 底部bar
 */
public class MapBottomBar extends LinearLayout implements View.OnClickListener,
		NaviManager.NaviDataChange,NaviViewEvents {
	
	/**
	 * Mode codes kept in viewType. initViewByType, onClick, keyBack and landscape_orention each
	 * branch on these four values, and VIEWTYPE_MAP further splits on bNavi into plain map and
	 * navigation layouts.
	 */
	public static final int VIEWTYPE_MAP = 0;
	public static final int VIEWTYPE_ROUTE = 1;
	public static final int VIEWTYPE_SIMULATE = 2;
	public static final int VIEWTYPE_BUS_ROUTE = 3;
	/**
	 * Static, so every MapBottomBar and the static getViewType share one mode. The attribute
	 * constructor overwrites it with the layout value, which defaults to 0 (map).
	 */
	private static int viewType = 0;
	/**
	 * Set when the bus/walk route layout is built and cleared by initViewByType, removeLineInfo
	 * and keyBack. It decides whether prev/next step through route positions, and whether events 1
	 * and 17 return to the bus route layout or the plain route layout.
	 */
	public static boolean isShowBusOrWalk = false;
	/**
	 * Zero-based index of the row picked in the speed dialog, so it equals simulate_speed minus
	 * one after a dialog pick.
	 */
	private static int currentSpeedLevel = 0;
	private static boolean isFirst =true;
	public static int tempFlag =0;
	/**
	 * Mirrors the last isShow passed to show_bottom_menu. It is public and static, so it can be
	 * read without an instance.
	 */
	public static boolean bMenuState = false;
	
	
	private Context mContext;
	private NaviManager naviManager;
	// 隐藏的左右两侧工具条布局
	private View landscape_left_view, landscape_right_view;
	/**
	 * Location and OBD buttons in the left side column. They are hidden and shown together
	 * everywhere, and the btn_six_add guide badge follows them only while showGuide is true.
	 */
	private ImageButton locView, obdView;
	/**
	 * 导航菜单组
	 */
	private View ll_navi_bottom_menu;

	/**
	 * OBD引导提示图标
	 */
	private ImageView btn_six_add;
	// 全览视图
	private View imbtn_view_plus;
	// 放大缩小
	private View zoomIn, zoomOut;
	/**
	 * 当前路名、GPS星数和车速的标题栏
	 */
	private LinearLayout ll_navi_bottom_title;

	/**
	 * 当前路段
	 */
	private TextView btn_navi_bottom_curRoad;

	/**
	 * 上一个/下一个切换栏
	 */
	private View ll_navi_bottom_index;

	/**
	 * GPS星数视图
	 */
	private TextView text_navi_bottom_starnum;

	/**
	 * 车速视图
	 */
	private TextView text_navi_bottom_speed;

	/**
	 * GPS星数布局
	 */
	private RelativeLayout rl_navi_bottom_star;
	private LinearLayout ll_navi_bottom_speed;

	/**
	 * 路线类型信息提示栏
	 */
	private LinearLayout messageView;
	private TextView messageText;
	/**
	 * Any message hides the route-type box. showMessage posts one 3000 ms after showing it, so
	 * messageView must already have been supplied through setMessageView.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			messageView.setVisibility(View.GONE);
		}
	};
	/**
	 * 主界面主按钮
	 */
	private BottomBtn btn_frist;
	private BottomBtn btn_second;
	private BottomBtn btn_third;
	private BottomBtn btn_fourth;
	private BottomBtn btn_fifth;
	private MapLeftBar leftBar;

	/**
	 * 按钮上的提示小图标
	 */
	private ImageView btn_third_add;
	private ImageView btn_fourth_add_1;
	private ImageView btn_fifth_add_1;
	
	public LinearLayout getLl_navi_hud() {
		return ll_navi_hud;
	}

	public void setLl_navi_hud(LinearLayout ll_navi_hud) {
		this.ll_navi_hud = ll_navi_hud;
	}

	private LinearLayout ll_navi_hud;
	private View btn_fifth_add;
	private String thirdBtnTipKey = "";
	private String fourthBtnTipKey = "";
	private String fifthBtnTipKey = "";
	
	
	/**
	 * True in route and bus route modes. Together with isNaviState it makes isNaviMenu true, which
	 * stops imbtn_mycar_show from toggling the location buttons and feeds isNavi.
	 */
	private boolean isRouteState = false;
	
	// Tmc进度

	private MapTmcProgress mapTmcProgress;
	
	/**
	 * 模拟速度
	 */
	private final int MAX_SIMULATE_SPEED = 5;
	/**
	 * Bounds of the simulation multiplier, shown as 1X to 5X. setSpeedImg clamps simulate_speed
	 * into this range, and showSimulateDialog indexes its five radio buttons with simulate_speed -
	 * 1, which relies on that clamp.
	 */
	private final int MIN_SIMULATE_SPEED = 1;
	/**
	 * Current simulation multiplier. It starts at 2, so the label first reads 2X, and is changed
	 * by the minus/plus buttons and the dialog.
	 */
	private int simulate_speed = 2;

	/**
	 * 传递事件的接口
	 */
	private ViewEventAbs mViewEvent;
	/**
	 * Map or AR view, updated by event 20. AR hides the bar and the bottom menu, and
	 * onNaviDataChange ignores data unless this is maps.
	 */
	private NaviViewType mType = NaviViewType.maps;
	/**
	 * Default preferences, kept in a field so the guide badge's click handler can write
	 * show_goobd_guide later.
	 */
	private SharedPreferences sp;

	/**
	 * 根据当前的view type 来设置底部按钮
	 */
	private void initViewByType() {
		// The three mode flags are reset first, so each branch sets only the ones its mode needs.
		// For example, switching from route to map leaves isRouteState false and isNaviMenu
		// follows isNaviState alone.
		bSimulateState = false;
		isShowBusOrWalk = false;
		isRouteState = false;

		// The route and bus route layouts hide the first two buttons, so both are made visible
		// again before the map or simulation layout is applied.
		btn_frist.setVisibility(View.VISIBLE);
		btn_second.setVisibility(View.VISIBLE);
		
		switch (viewType) {
		case VIEWTYPE_SIMULATE:
			bSimulateState = true;
			naviManager.getNaviMapView().getUiController().setArrow(0);
			initViewForSimulate();
			break;
		case VIEWTYPE_MAP:
			// Map mode without navigation gets search, bus, nearby, data and more. With bNavi it
			// gets search, nearby, the route image, route details and settings instead.
			if(!bNavi){
				initViewForMap();
				ll_navi_bottom_index.setVisibility(View.GONE);
				btn_second.setEnabled(true);
				btn_fourth.setEnabled(true);
				btn_second.setVisibility(VISIBLE);
				btn_third.setVisibility(VISIBLE);
			}else{
				initViewForNavi();
				btn_second.setEnabled(true);
			}
			
			break;
		case VIEWTYPE_ROUTE:
			isRouteState = true;
			initViewForRoute();
			btn_second.setEnabled(false);
			btn_fourth.setEnabled(true);
			btn_second.setVisibility(View.GONE);
			// Route mode clears the overlays and showPois, so prev/next step through route
			// segments rather than a POI list.
			naviManager.cleanOverlay();
			showPois = false;
			break;
		case VIEWTYPE_BUS_ROUTE:
			isRouteState = true;
			initViewForBusWalkRoute();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化公交步行的view
	 */
	private void initViewForBusWalkRoute() {
		// Same labels as initViewForRoute but without the orientation-based backgrounds. Setting
		// isShowBusOrWalk here makes onClick, keyBack and events 1 and 17 treat the shown route as
		// a bus/walk route.
		isShowBusOrWalk = true;
		btn_frist.setVisibility(View.GONE);
		btn_second.setVisibility(View.GONE);
		btn_third.setVisibility(View.VISIBLE);
		btn_third.setInfo(R.drawable.ic_replan,"重新规划");
		btn_fourth.setInfo(R.drawable.ic_route_info,"路线详情");
		btn_fifth.setInfo(R.drawable.ic_del_route,"删除路线");
		hideBtnTip();
	}

	private void initViewForRoute() {
		btn_frist.setVisibility(View.GONE);
		btn_second.setVisibility(View.GONE);
		btn_third.setVisibility(View.VISIBLE);
		btn_third.setInfo(R.drawable.ic_replan,"重新规划");
		btn_fourth.setInfo(R.drawable.ic_route_info,"路线详情");
		btn_fifth.setInfo(R.drawable.ic_del_route,"删除路线");

		hideBtnTip();

		// Background type 1 is used in landscape and 2 in portrait, the same mapping that
		// switchViewStype applies. The third button's own background is cleared before the types
		// are set.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			btn_third.clearBackGround();
			btn_frist.setBackGroundType(1);
			btn_second.setBackGroundType(1);
			btn_third.setBackGroundType(1);
			btn_fourth.setBackGroundType(1);
			btn_fifth.setBackGroundType(1);
		} else {
			btn_third.clearBackGround();
			btn_frist.setBackGroundType(2);
			btn_second.setBackGroundType(2);
			btn_third.setBackGroundType(2);
			btn_fourth.setBackGroundType(2);
			btn_fifth.setBackGroundType(2);
		}
	}

	/**
	 * Hides every tip badge on the buttons, including the data-state badge that updateServerState
	 * may have shown on the fourth button.
	 */
	private void hideBtnTip() {
		btn_fourth.setBtnAddVisibility(View.GONE);
		btn_fifth_add.setVisibility(View.GONE);
		btn_third_add.setVisibility(View.GONE);
		btn_fourth_add_1.setVisibility(View.GONE);
		btn_fifth_add_1.setVisibility(View.GONE);
	}

	private void initViewForMap() {

		btn_frist.setInfo(R.drawable.ic_search,"搜索");
		btn_second.setInfo(R.drawable.ic_route,"公交");
		btn_third.setInfo(R.drawable.ic_nearby,"周边");

		// Here the fourth button becomes the data button, with a badge that reflects the current
		// DataManager state.
		updateServerState(false);

		btn_fifth.setInfo(R.drawable.ic_more,"更多");
		btn_fifth.setVisibility(View.VISIBLE);

		ll_navi_bottom_title.setVisibility(View.GONE);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		sp.getBoolean("btn_fifth_add", false);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			btn_frist.setBackGroundType(1);
			btn_second.setBackGroundType(1);
			btn_third.setBackGroundType(1);
			btn_fourth.setBackGroundType(1);
			btn_fifth.setBackGroundType(1);
		} else {
			btn_frist.setBackGroundType(2);
			btn_second.setBackGroundType(2);
			btn_third.setBackGroundType(2);
			btn_fourth.setBackGroundType(2);
			btn_fifth.setBackGroundType(2);
		}
	}
	
	/**
	 * Navigation layout. The third button gets an image-only info whose drawable depends on
	 * orientation; landscape_orention picks that image again when the orientation changes.
	 */
	private void initViewForNavi(){
		btn_frist.setInfo(R.drawable.ic_search,"搜索");
		btn_second.setInfo(R.drawable.ic_nearby,"周边");
		btn_fourth.setInfo(R.drawable.ic_route_info,"路线详情");
		btn_fourth.setBtnAddVisibility(View.GONE);
		btn_fifth.setInfo(R.drawable.ic_navi_set,"设置");
		btn_fifth.setVisibility(View.VISIBLE);

		btn_third_add.setVisibility(View.GONE);
		btn_fourth_add_1.setVisibility(View.GONE);
		btn_fifth_add_1.setVisibility(View.GONE);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			btn_third.setInfo(R.drawable.bg_third_bottom_btn_v);
			btn_third.clearBackGround();
			btn_frist.setBackGroundType(1);
			btn_second.setBackGroundType(1);
			btn_fourth.setBackGroundType(1);
			btn_fifth.setBackGroundType(1);
		} else {
			btn_third.setInfo(R.drawable.bg_third_bottom_btn);
			btn_third.clearBackGround();
			btn_frist.setBackGroundType(2);
			btn_second.setBackGroundType(2);
			btn_fourth.setBackGroundType(2);
			btn_fifth.setBackGroundType(2);
		}
		
	}

	/**
	 * 根据数据管理状态更新数据按钮的提示图标
	 */
	private void updateServerState(boolean init) {
		// Each data-manager state maps to a badge on the fourth button. Default hides it, and
		// Loading, Pause, Update and UnAuthored each show their own image; any other state leaves
		// the badge as it was.
		btn_fourth.setInfo(R.drawable.ic_data,"数据");
		switch (DataManager.getDataState()) {
		case Default:
			btn_fourth.setBtnAddVisibility(View.GONE);
			break;
		case Loading:
			btn_fourth.setBtnAddVisibility(View.VISIBLE);
			btn_fourth.setBtnAddImage(R.drawable.btn_bottombar_service_loading);
			break;
		case Pause:
			btn_fourth.setBtnAddVisibility(View.VISIBLE);
			btn_fourth.setBtnAddImage(R.drawable.btn_bottombar_service_pause);
			break;
		case Update:
			btn_fourth.setBtnAddVisibility(View.VISIBLE);
			btn_fourth.setBtnAddImage(R.drawable.btn_bottombar_service_update);
			break;
		case UnAuthored:
			btn_fourth.setBtnAddVisibility(View.VISIBLE);
			btn_fourth.setBtnAddImage(R.drawable.btn_bottombar_service_unauthored);
			break;
		default:
			break;
		}
	}

	/**
	 * Whether the OBD guide badge is still managed. initView sets it from show_goobd_guide and the
	 * badge click clears it; every later visibility change of btn_six_add checks it first.
	 */
	boolean showGuide  = false;
	private void initListener(){
		// The state callback may arrive off the UI thread, so the update is posted to the main
		// thread when needed. It runs only in map mode, because the other modes reuse the fourth
		// button for other actions.
		DataManager.addOnDataManagerStateListener(new OnDataStateChangedListener() {
			
			@Override
			public void onRefreshChanged() {
				
			}			
			@Override
			public void onStateChanged(enumDataManagerState state) {
				if(viewType==VIEWTYPE_MAP){
					if(!HandlerManager.isMainThread()){
						HandlerManager.sendMainThreadMessage(new Object(), new HandlerManager.OnMessageListener() {
							@Override
							public void onMessage(Object para) {
								updateServerState(true);
							}
						});
					}else {
						updateServerState(true);
					}
				}
			}
		});
	}
	
	/**
	 * Inflation constructor. It reads integer attribute index 0 of the MapBottomBar styleable into
	 * the shared viewType, with 0 as default, before initView builds the buttons for that mode.
	 */
	public MapBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MapBottomBar);
        viewType = a.getInteger(0, 0);
		a.recycle();
		initView(context);

	}

	public static int getViewType() {
		return viewType;
	}

	/**
	 * Code constructor. It keeps whatever mode is already stored in the static viewType.
	 */
	public MapBottomBar(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化 界面
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// The context and application are stored first, because show_bottom_menu and the click
		// handlers reach the application through these fields.
		mContext = context;
		 application=(NaviApplication) mContext.getApplicationContext();
		naviManager = NaviManager.getNaviManager();
		// Every view field below is resolved from this inflated layout, which is added as this
		// bar's child near the end of initView.
		bottomBarView = LayoutInflater.from(mContext).inflate(
				R.layout.map_bottombar, null);

		ll_navi_bottom_menu = bottomBarView
				.findViewById(R.id.ll_navi_bottom_menu);
		ll_navi_bottom_title = (LinearLayout) bottomBarView
				.findViewById(R.id.ll_navi_bottom_title);

		btn_navi_bottom_curRoad = (TextView) bottomBarView
				.findViewById(R.id.btn_navi_bottom_curRoad);

		btn_navi_bottom_curRoad.setOnClickListener(this);

		ll_navi_bottom_index = bottomBarView
				.findViewById(R.id.ll_navi_bottom_index);
		text_navi_bottom_starnum = (TextView) bottomBarView
				.findViewById(R.id.text_navi_bottom_starnum);
		text_navi_bottom_speed = (TextView) bottomBarView
				.findViewById(R.id.text_navi_bottom_speed);
		rl_navi_bottom_star = (RelativeLayout) bottomBarView
				.findViewById(R.id.rl_navi_bottom_star);
		ll_navi_bottom_speed = (LinearLayout)bottomBarView
		.findViewById(R.id.ll_navi_bottom_speed);
		// Tapping either the satellite count or the speed opens the GPS state screen through
		// onClick.
		rl_navi_bottom_star.setOnClickListener(this);
		ll_navi_bottom_speed.setOnClickListener(this);
		btn_frist = ((BottomBtn) bottomBarView.findViewById(R.id.btn_frist));
		btn_second = ((BottomBtn) bottomBarView.findViewById(R.id.btn_second));
		btn_third = ((BottomBtn) bottomBarView.findViewById(R.id.btn_third));
		btn_fourth = ((BottomBtn) bottomBarView.findViewById(R.id.btn_fourth));
		btn_fifth = ((BottomBtn) bottomBarView.findViewById(R.id.btn_fifth));
		btn_fifth_add = bottomBarView.findViewById(R.id.btn_fifth_add);

		// 导航界面隐藏的侧边工具条
		landscape_left_view = bottomBarView
				.findViewById(R.id.landscpe_left_mypos);
		landscape_right_view = bottomBarView
				.findViewById(R.id.landscpe_right_amplify);

		locView = (ImageButton) landscape_left_view
				.findViewById(R.id.imbtn_mycar_plus);
		locView.setOnClickListener(plus_view_click_listener);
		obdView = (ImageButton) landscape_left_view
				.findViewById(R.id.obd_btn_plus);
		obdView.setOnClickListener(plus_view_click_listener);

		btn_six_add = (ImageView) landscape_left_view
				.findViewById(R.id.btn_six_add);
		
		sp=PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// The guide badge is managed when the preference is missing, since the default is true.
		// Its click writes false, hides the badge, drops showGuide and forwards to
		// leftBar.goObdApp, so setLeftBar must have run by then.
		if(sp.getBoolean("show_goobd_guide", true)){
		btn_six_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.edit().putBoolean("show_goobd_guide", false).commit();
                btn_six_add.setVisibility(GONE);
                showGuide = false;
                leftBar.goObdApp();
            }
        });
		
		showGuide = true;
		}else{
			btn_six_add.setVisibility(GONE);
		}
		
		zoomOut = landscape_right_view.findViewById(R.id.imbtn_zoomout_plus);
		zoomIn = landscape_right_view.findViewById(R.id.imbtn_zoomup_plus);

		zoomOut.setOnClickListener(plus_view_click_listener);
		zoomIn.setOnClickListener(plus_view_click_listener);

		imbtn_view_plus = landscape_left_view.findViewById(R.id.imbtn_view_plus);

		btn_frist.setOnClickListener(this);
		btn_second.setOnClickListener(this);
		btn_third.setOnClickListener(this);
		btn_fourth.setOnClickListener(this);
		btn_fifth.setOnClickListener(this);
		imbtn_view_plus.setOnClickListener(plus_view_click_listener);
		ll_navi_bottom_index.findViewById(R.id.btn_pre).setOnClickListener(this);
		ll_navi_bottom_index.findViewById(R.id.btn_next).setOnClickListener(this);

		ll_navi_hud = (LinearLayout) bottomBarView
				.findViewById(R.id.ll_navi_hud);

		btn_third_add = (ImageView) bottomBarView
				.findViewById(R.id.btn_third_add);
		btn_fourth_add_1 = (ImageView) bottomBarView
				.findViewById(R.id.btn_fourth_add_1);
		btn_fifth_add_1 = (ImageView) bottomBarView
				.findViewById(R.id.btn_fifth_add_1);
		

		// Tip key for the fifth button's badge. onClickForMap stores true under this key when the
		// more button is pressed.
		fifthBtnTipKey = AndroidUtil.generateViewTipKey(btn_fifth_add_1,
				context);

		// Runs only after every button and badge is resolved, because each mode's setup touches
		// them.
		initViewByType();

		// Applies the starting orientation. leftBar is only assigned by setLeftBar after
		// construction, so here landscape_orention updates just the side columns and the title
		// margins.
		Configuration configuration = context.getResources()
				.getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			landscape_orention(false);
		} else {
			landscape_orention(true);
		}

		addView(bottomBarView);
		// Registers for navigation data and view events, then pushes the current navigation data
		// once, so the title strip is filled without waiting for the next update.
		NaviManager.getNaviManager().addDataChangeListener(this);
		NaviManager.getNaviManager().addNaviViewControllers(this);
		NaviData naviData = naviManager.getNaviData();
		onNaviDataChange(naviData);
		initListener();
	}
	
	/**
	 * 模拟导航的按钮和速度
	 */
	private void initViewForSimulate() {
		// 方向：横屏为 1，竖屏为 2
		Configuration config = getContext().getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ori = 1;
		} else {
			ori = 2;
		}
		// control bar
		initViewForSimulate(ori, 1);
		// 显示速度
		setSpeedImg(ori);
		// Simulation keeps the bottom menu hidden. show_bottom_menu reads mapTmcProgress, so
		// setTmcProgress must have been called before a simulation layout is built.
		show_bottom_menu(false);
	}

	/**
	 * 按方向设置模拟导航的按钮，ori 为 1 时是横屏
	 */
	private void initViewForSimulate(int ori, int speed) {
		// The first button shows the resume image while the simulation is paused and the pause
		// image otherwise. The third shows the multiplier, for example 3X, between the speed-down
		// and speed-up arrows.
		if (ori == 1) {
			btn_fifth.setVisibility(View.VISIBLE);
			if (naviManager.getNaviController().isPauseSimulation()) {
				btn_frist.setInfo(R.drawable.btn_bottombar_goon_1_land);
			} else {
				btn_frist.setInfo(R.drawable.btn_bottombar_pause_land);
			}
			
			btn_second.setInfo(R.drawable.btn_bottombar_speed_down_land,
					"", BottomBtn.STYLE.STYLE4);
			btn_third.setInfo(R.drawable.bg_speed_bottom_btn_l,
					simulate_speed + "X",BottomBtn.STYLE.STYLE3);
			btn_fourth.setInfo(R.drawable.btn_bottombar_speed_up_land,
					"", BottomBtn.STYLE.STYLE5);
			btn_fifth.setInfo(R.drawable.btn_bottombar_end_land);
		
		} else {
			
			btn_fifth.setVisibility(View.VISIBLE);
		
			if (naviManager.getNaviController().isPauseSimulation()) {
				btn_frist.setInfo(R.drawable.btn_bottombar_goon_1);
			} else {
				btn_frist.setInfo(R.drawable.btn_bottombar_pause);
			}
			

			btn_second.setInfo(R.drawable.btn_bottombar_speed_down,
					"", BottomBtn.STYLE.STYLE1);
			btn_third.setInfo(R.drawable.bg_speed_bottom_btn,
					simulate_speed + "X",BottomBtn.STYLE.STYLE3);
			btn_fourth.setInfo(R.drawable.btn_bottombar_speed_up,
					"", BottomBtn.STYLE.STYLE2);
			btn_fifth.setInfo(R.drawable.btn_bottombar_end);
		}
		// Simulation buttons draw their own images, so every background is cleared after setInfo
		// and every tip badge is hidden.
		btn_frist.clearBackGround();
		btn_second.clearBackGround();
		btn_third.clearBackGround();
		btn_fourth.clearBackGround();
		btn_fifth.clearBackGround();

		hideBtnTip();
	}
	
	/**
	 * Both arrows are enabled first. Plus is then disabled at 5 or above and minus at 1 or below,
	 * and an out-of-range value is clamped without touching the engine or the label. Example: at
	 * 4, plus gives 5, plus is disabled, 5 goes to a running unpaused simulation and the label
	 * reads 5X.
	 */
	private void setSpeedImg(int ori) {
		btn_fourth.setEnabled(true);
		btn_second.setEnabled(true);
		if (simulate_speed >= MAX_SIMULATE_SPEED) {
			btn_fourth.setEnabled(false);
		}
		if (simulate_speed <= MIN_SIMULATE_SPEED) {
			btn_second.setEnabled(false);
		}
		if (simulate_speed > MAX_SIMULATE_SPEED) {
			simulate_speed = MAX_SIMULATE_SPEED;
		} else if (simulate_speed < MIN_SIMULATE_SPEED) {
			simulate_speed = MIN_SIMULATE_SPEED;
		} else {
			// The engine speed changes only while a simulation runs and is not paused. The resume
			// path in onClickForSimulate applies simulate_speed itself, so a change made while
			// paused still takes effect on resume.
			if (naviManager.getNaviController().isPauseSimulation()==false)
				if(naviManager.getNaviController().isSimulating())
				naviManager.getNaviController().setSimulationSpeed(simulate_speed);
			if (ori == 1) {
				btn_third.setInfo(
						R.drawable.bg_speed_bottom_btn_l,
						simulate_speed + "X",BottomBtn.STYLE.STYLE3);
			} else {
				btn_third.setInfo(
						R.drawable.bg_speed_bottom_btn, simulate_speed + "X",BottomBtn.STYLE.STYLE3);
			}
		}
	}

	/**
	 * 选择模拟导航速度的对话框
	 */
	private void showSimulateDialog() {
		// setContentView is called after show so the custom layout replaces the AlertDialog's own
		// content, which is installed when the dialog is first shown.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setContentView(R.layout.speed_dialog);
		final int[] rbIds = { R.id.speed_rb_1, R.id.speed_rb_2,
				R.id.speed_rb_3, R.id.speed_rb_4, R.id.speed_rb_5 };
		int[] tvIds = { R.id.speed_tv_1, R.id.speed_tv_2, R.id.speed_tv_3,
				R.id.speed_tv_4, R.id.speed_tv_5 };
		((RadioButton) dialog.findViewById(rbIds[simulate_speed - 1])).setChecked(true);
		for (int i = 0; i < 5; i++) {
			final int index = i;
			// Returning false leaves the touch unconsumed, so it still reaches the click listener
			// set on the same text below.
			dialog.findViewById(tvIds[i]).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			// The text and the radio of row i both set speed i + 1, so the third row gives 3X.
			// setSpeedImg then updates the arrows, the label and the engine before the dialog
			// closes.
			View.OnClickListener speedClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					simulate_speed = index + 1;
					setSpeedImg(ori);
					dialog.cancel();
					currentSpeedLevel = index;
					((RadioButton) dialog.findViewById(rbIds[currentSpeedLevel])).setChecked(true);
				}
			};
			dialog.findViewById(tvIds[i]).setOnClickListener(speedClickListener);
			dialog.findViewById(rbIds[i]).setOnClickListener(speedClickListener);
		}
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
	}

	/**
	 * Side columns are visible only in landscape, and the right one stays hidden while the route
	 * full view is on. Title margins come from bottonswitchtype. Once leftBar is set, the button
	 * layout comes from switchViewStype and the mode-specific icons follow. bisChange is set so
	 * the event 27 toggle starts from the side-margin layout.
	 */
	public void landscape_orention(boolean isLandscape) {
		bisChange = true;

        bottonswitchtype(isLandscape);
		if (isLandscape) {
            landscape_left_view.setVisibility(View.VISIBLE);
			if(bRouteFullView == false)
                landscape_right_view.setVisibility(View.VISIBLE);
			if(leftBar != null){
				leftBar.hideMyPosAndRoute();

				ori = 1;
				if (bSimulateState) {
					// 更改bar
					initViewForSimulate(ori, simulate_speed);
				}
				switchViewStype(1);
				// With a route and operation type 1, the third button shows the start-navigation
				// image, and in landscape the location buttons and guide badge are hidden.
				if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
					if (NaviManager.getNaviManager().getNaviController().getMapOperationType() == 1) {
						btn_third.setInfo(
								R.drawable.ic_start_navi_o);
						locView.setVisibility(View.GONE);
						obdView.setVisibility(View.GONE);
						if(showGuide)
						    btn_six_add.setVisibility(View.GONE);
					}
				}
				// In navigation map mode the third button's image is picked for the new
				// orientation, overriding the start-navigation image set just above.
				if (bNavi) {
					if (viewType == VIEWTYPE_MAP) {
						
						btn_third.setInfo(
								R.drawable.bg_third_bottom_btn_v);
					}
				}
			}
		} else {
            landscape_left_view.setVisibility(View.GONE);
            landscape_right_view.setVisibility(View.GONE);
			// Portrait hides both side columns and hands location and overview to leftBar, passing
			// whether this bar's overview button was visible.
			if(leftBar != null && locView != null && imbtn_view_plus != null){
				leftBar.showMyPosAndRoute(imbtn_view_plus.getVisibility() == View.VISIBLE);
				ori = 2;
				if (bSimulateState) {
					// 更改bar
					initViewForSimulate(ori, simulate_speed);
				}
				switchViewStype(2);
				if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
					if (NaviManager.getNaviManager().getNaviController().getMapOperationType() == 1) {
						btn_third.setInfo(
								R.drawable.ic_start_navi_v);
					}
				}
				if (bNavi) {
					if (viewType == VIEWTYPE_MAP) {
						
						btn_third.setInfo(
								R.drawable.bg_third_bottom_btn);
					}
				}
			}
		}
	}
	
	/**
	 * Type 1 stacks the buttons in a vertical column at the bottom right and puts the index bar at
	 * the parent bottom. Type 2 lays them out in a full-width row with the index bar above it. HUD
	 * bottom padding is 5 dp for type 1 and 68 dp for type 2; any other value changes nothing.
	 */
	public void switchViewStype(int aStype) {
		LinearLayout btnGroup = (LinearLayout) findViewById(R.id.bottombar_btn_group);
		RelativeLayout.LayoutParams gparams = (RelativeLayout.LayoutParams) btnGroup
				.getLayoutParams();
		LinearLayout btnIndex = (LinearLayout) findViewById(R.id.ll_navi_bottom_index);
		RelativeLayout.LayoutParams iparams = (RelativeLayout.LayoutParams) btnIndex
				.getLayoutParams();

		switch (aStype) {
		case 1:
			// 横屏
		    btnGroup.setOrientation(LinearLayout.VERTICAL);
			btnGroup.setBackgroundResource(R.drawable.bg_bottombar_btn_l_n);

			gparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			gparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			gparams.width = LayoutParams.WRAP_CONTENT;
			gparams.height = LayoutParams.MATCH_PARENT;
			btnGroup.setLayoutParams(gparams);

			// 改bt属性
			btn_frist.setBackGroundType(1);
			btn_second.setBackGroundType(1);
			btn_third.setBackGroundType(1);
			btn_fourth.setBackGroundType(1);
			btn_fifth.setBackGroundType(1);

			
			iparams.addRule(RelativeLayout.ABOVE, -1);
			iparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnIndex.setLayoutParams(iparams);
			
			// Simulation buttons keep no background in either orientation, so the types just set
			// are cleared again.
			switch (viewType) {
			case VIEWTYPE_SIMULATE:
				btn_frist.clearBackGround();
				btn_second.clearBackGround();
				btn_third.clearBackGround();
				btn_fourth.clearBackGround();
				btn_fifth.clearBackGround();
				break;
			}
			
			View hudView = findViewById(R.id.ll_navi_hud);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hudView
					.getLayoutParams();
			hudView.setPadding(Utility.dipTopx(mContext, 10), 0, 0,
					Utility.dipTopx(mContext, 5));
			break;
		case 2:
			// 竖屏
		    btnGroup.setOrientation(LinearLayout.HORIZONTAL);
			btnGroup.setBackgroundResource(R.drawable.bg_bottombar_btn_n);

			gparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			gparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			gparams.height = LayoutParams.WRAP_CONTENT;
			gparams.width = LayoutParams.MATCH_PARENT;
			btnGroup.setLayoutParams(gparams);

			btn_frist.setBackGroundType(2);
			btn_second.setBackGroundType(2);
			btn_third.setBackGroundType(2);
			btn_fourth.setBackGroundType(2);
			btn_fifth.setBackGroundType(2);
			
			// Passing 0 removes the parent-bottom rule, so the ABOVE rule alone places the index
			// bar over the button row.
			iparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			iparams.addRule(RelativeLayout.ABOVE, R.id.bottombar_btn_group);
			switch (viewType) {
			case VIEWTYPE_SIMULATE:
				btn_frist.clearBackGround();
				btn_second.clearBackGround();
				btn_third.clearBackGround();
				btn_fourth.clearBackGround();
				btn_fifth.clearBackGround();
				break;
			}
			hudView = findViewById(R.id.ll_navi_hud);
			hudView.setPadding(Utility.dipTopx(mContext, 10), 0, 0,
					Utility.dipTopx(mContext, 68));
			break;
		default:
			break;
		}

	}
	/**
	 * 是否显示左侧位置和全览按钮
	 * 
	 * @param route
	 */
	public void showMyPosAndRoute(boolean route) {
		// The overview button is always hidden first. Nothing else changes unless the map is
		// locked or the operation type is not 0. Route mode then hides the location buttons. Other
		// modes hide them and return early when route lines exist, unless the bar is visible and
		// isNavi is false.
		imbtn_view_plus.setVisibility(View.GONE);
		if (NaviManager.getNaviManager().getNaviController().isLockMap()
				|| NaviManager.getNaviManager().getNaviController().getMapOperationType() != 0) {

			if (viewType == VIEWTYPE_ROUTE) {
				locView.setVisibility(View.GONE);
				obdView.setVisibility(View.GONE);
				if(showGuide)
				    btn_six_add.setVisibility(GONE);
			} else {
				if (NaviManager.getNaviManager().getLineSize() != 0) {
					if (this.getVisibility() == View.VISIBLE && !isNavi()) {

					} else {
						locView.setVisibility(View.GONE);
						obdView.setVisibility(View.GONE);
						if(showGuide)
						    btn_six_add.setVisibility(GONE);
						return;
					}
				}
				
				locView.setVisibility(View.VISIBLE);
				obdView.setVisibility(View.VISIBLE);
				// The guide badge needs both this bar's flag and leftBar.showGuideLeft, so leftBar
				// must be set before this runs.
				if(showGuide && leftBar.showGuideLeft)
				    btn_six_add.setVisibility(View.VISIBLE);
				else{
					btn_six_add.setVisibility(GONE);
				}
				// Navigation type 2 uses the 3D location icon. Otherwise the icon shows whether
				// the cursor is at the map centre.
				if (NaviManager.getNaviManager().getNaviController().getNaviType() == 2) {
					locView.setImageDrawable(null);
					locView.setImageResource(R.drawable.mylocation_3d);
				} else {
					if (NaviManager.getNaviManager().isCursorCener()) {
						locView.setImageDrawable(null);
						locView.setImageResource(R.drawable.mylocation_normal);
					} else {
						locView.setImageDrawable(null);
						locView.setImageResource(R.drawable.mylocation_my);
					}
				}
			}
		}
	}

	/**
	 * True in route or navigation menu state, or whenever the map operation type is 0.
	 */
	private boolean isNavi() {
		return (isNaviMenu() || NaviManager.getNaviManager().getNaviController()
				.getMapOperationType()==0);
	}
	
	
	@Override
	public void onClick(View v) {
		// Clicks do nothing until setViewEvent supplies the event sink. Before anything else, the
		// sibling navi_toolbar is folded, so the parent must contain a MapToolsBar with that id.
		if (mViewEvent != null) {

			((MapToolsBar) ((ViewGroup) getParent())
					.findViewById(R.id.navi_toolbar)).foldTools();

			// Mode-specific handling of the five buttons comes first. The second switch handles
			// ids that act the same in every mode.
			switch (viewType) {
			case VIEWTYPE_MAP:
				if(!bNavi){
					onClickForMap(v);
				}else {
					onClickForNavi(v);
				}
				
				break;
			case VIEWTYPE_BUS_ROUTE:
			case VIEWTYPE_ROUTE:
				onClickForRoute(v);
				break;
			case VIEWTYPE_SIMULATE:
				onClickForSimulate(v);
				break;
			default:
				break;
			}
			switch (v.getId()) {
		
			case R.id.navi_guide_content:
				messageView.setVisibility(View.GONE);
				startRouteView();
				break;
			case R.id.btn_pre:
				// showPois selects the POI list, isShowBusOrWalk the bus route positions, and
				// otherwise route segments. The opposite arrow is always re-enabled, and a true
				// return disables the arrow that was pressed.
				boolean tag;
	            if (showPois) {
	                tag = naviManager.showPoi(-1);
	            } else {
	                if (isShowBusOrWalk) {
	                    tag = naviManager.dealRoutePosition(-1);
	                } else {
	                    tag = naviManager.showInfo(-1);
	                    MapbarExternal.onEvent(getContext(), "navi_event","上一个路段");
	                }
	            }
	            ll_navi_bottom_index.findViewById(R.id.btn_next).setEnabled(true);
	            if (tag) {
	                ll_navi_bottom_index.findViewById(R.id.btn_pre).setEnabled(false);
	            }
				NaviManager.getNaviManager().sendNaviViewEvents(40, false);
	            break;
	        case R.id.btn_next:
	            if (showPois) {
	                tag = naviManager.showPoi(1);
	            } else {
	                if (isShowBusOrWalk) {
	                    tag = naviManager.dealRoutePosition(1);
	                } else {
	                    tag = naviManager.showInfo(1);
	                    MapbarExternal.onEvent(getContext(), "navi_event","下一个路段");
	                }
	            }
	            ll_navi_bottom_index.findViewById(R.id.btn_pre).setEnabled(true);
	            if (tag) {
	                ll_navi_bottom_index.findViewById(R.id.btn_next).setEnabled(false);
	            }
				NaviManager.getNaviManager().sendNaviViewEvents(40, false);
	            break;
	        case R.id.rl_navi_bottom_star:
	            Intent intent = new Intent();
				intent.setClass(mContext, AHDGPSActivity.class);
				mContext.startActivity(intent);
	            break;
	        case R.id.ll_navi_bottom_speed:
	            Intent intentSpeed = new Intent();
				intentSpeed.setClass(mContext, AHDGPSActivity.class);
				mContext.startActivity(intentSpeed);
	            break;
			default:
				break;
			}

		}
	}
	/**
	 * 导航模式
	 * @param v
	 */
	private void onClickForNavi(View v){
		// Navigation layout: search, nearby, route view, and route details through checkRoute plus
		// event 14. Options also record a statistics pause when a route exists.
		switch (v.getId()) {
		case R.id.btn_frist:
			startSearch();
			break;
		case R.id.btn_second:
			startNearby();
			break;
		case R.id.btn_third:
			checkRoute();
			break;
		case R.id.btn_fourth:
			checkRoute();
			NaviManager.getNaviManager().sendNaviViewEvents(14);
			MapbarExternal.onEvent(getContext(), "navi_event","路线详情");
			break;
		case R.id.btn_fifth:
			startOption();
			if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
				MapbarExternal.onPause(mContext,
						"com.ellaza.android.gpsnavi.MapNaviFirstActivity");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 路线规划
	 * @param v
	 */
	private void onClickForRoute(View v) {
		switch (v.getId()) {
		case R.id.btn_frist:
			startRoute();
			MapbarExternal.onEvent(getContext(), "navi_event","重新规划");
			break;
		case R.id.btn_second:
			// Starts a simulation of the route at MapTopInfoBar.curRouteIndex. The bar switches to
			// simulation mode before the engine starts, and the current simulate_speed is then
			// applied, so the engine matches the label.
			naviManager.getNaviMapView().showCurrentRoute();
			NaviManager.getNaviManager().getNaviController().setCarImage(true);
			NaviManager.getNaviManager().disEnableLoc();
			isSimulateNavi = true;
			setViewType(VIEWTYPE_SIMULATE);
			((NaviApplication) mContext.getApplicationContext()).setTrackMode(false);
			naviManager.getNaviMapView().getUiController().setArrow(0);
			naviManager.getNaviController().takeRoute(MapTopInfoBar.curRouteIndex);
			naviManager.getNaviController().startSimulation();
			naviManager.getNaviController().setSimulationSpeed(simulate_speed);
			naviManager.sendNaviViewEvents(7);
			NaviManager.getNaviManager().sendNaviViewEvents(29,((NaviApplication) mContext.getApplicationContext()).getDisplayMode(mContext));
			NaviManager.getNaviManager().disEnableLoc();
			MapbarExternal.onPause(mContext, "com.ellaza.android.gpsnavi.MapNaviRouteActivity");
            naviManager.enableNaviMode(true);
			break;
		case R.id.btn_third://重新规划
			// Both branches reopen route planning through startRoute. The bus/walk branch adds a
			// statistics pause only when no usable route exists; the other branch logs a replan
			// event.
			if(isShowBusOrWalk){
				MRouteInfo mRouteInfo = NaviManager.getNaviManager().getNaviController().getRouteInfo();
				if(NaviManager.getNaviManager().getNaviController().isRouteExist() && mRouteInfo!=null){
					startRoute();
				} else {
					MapbarExternal.onPause(mContext, "com.ellaza.android.gpsnavi.RouteDetailActivity");
					startRoute();
				}
			}else{
				startRoute();
				MapbarExternal.onEvent(getContext(), "navi_event","重新规划");
			}
            break;
		case R.id.btn_fourth:
			NaviManager.getNaviManager().sendNaviViewEvents(14);
			
			MapbarExternal.onEvent(getContext(), "navi_event","路线详情");
			break;
		case R.id.btn_fifth://删除路线
			MapbarExternal.onEvent(getContext(), "navi_event","删除路线");
			delRouteLine();
			break;
		}
		
	}

	public boolean isNaviMenu() {
		return (isRouteState || isNaviState);
	}

	/**
	 * 删除路线信息
	 * 
	 * @param isDelRouteFile
	 */
	private void removeLineInfo(boolean isDelRouteFile) {

		// Marks and overlays are cleared before the route data is removed. isDelRouteFile is
		// passed through, so delRouteLine deletes the route file and exitNavi keeps it. No-route
		// play is restored from ENABLENOROUTEPLAYSTATE, default true, and action 1009 is sent, so
		// mViewEvent must be set.
		naviManager.cleanEnd();
		naviManager.cleanOverlay();
		naviManager.clearLineView();

		naviManager.getNaviController().removeRouteInfo(isDelRouteFile);
        boolean enableNoRoutePlay = PreferenceManager
                .getDefaultSharedPreferences(mContext).getBoolean("ENABLENOROUTEPLAYSTATE", true);
        naviManager.getNaviController().enableNoRoutePlay(enableNoRoutePlay);
		isShowBusOrWalk = false;

		ViewPara viewPara = new ViewPara();
		viewPara.setActionType(1009);

		mViewEvent.sendAction(viewPara);
	}

	public void delRouteLine() {
		// The confirmation dialog is not cancelled by an outside touch. It is shown before
		// setContentView, as in showSimulateDialog.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_continue);
		dialog.setCanceledOnTouchOutside(false);

		TextView tv = (TextView) dialog.findViewById(R.id.tv_txt1);
		tv.setText(R.string.dialog_delete_route);

		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Confirm clears history, sends events 34 and 5, refreshes, and removes
						// the route together with its file. It then restores location, records a
						// pause for the route or bus route screen, and sets display mode 2 through
						// event 29 and on the application.
						ViewEventAbs.truncateHistory();
						NaviManager.getNaviManager().sendNaviViewEvents(34);
						NaviManager.getNaviManager().sendNaviViewEvents(5);
						mViewEvent.refreshView(1, null);
						removeLineInfo(true);
						NaviManager.getNaviManager().getNaviController()
								.setCarImage(false);
						NaviManager.getNaviManager().enableLoc();
						NaviManager.getNaviManager().sendNaviViewEvents(5);
						dialog.dismiss();
						if(viewType==VIEWTYPE_ROUTE){
							MapbarExternal.onPause(mContext, "com.ellaza.android.gpsnavi.MapNaviRouteActivity");
						}else if(viewType==VIEWTYPE_BUS_ROUTE){
							MapbarExternal.onPause(mContext, "com.ellaza.android.gpsnavi.RouteDetailActivity");
						}
						NaviManager.getNaviManager().sendNaviViewEvents(32,true);
						NaviManager.getNaviManager().enableLoc();
						((NaviApplication) mContext
								.getApplicationContext()).setTrackMode(true);
						NaviManager.getNaviManager().sendNaviViewEvents(29,2);
						((NaviApplication) mContext
								.getApplicationContext()).setDisplayMode(mContext,2);
					}
				});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
	/**
	 * 退出导航
	 */
	public void exitNavi() {

		// Same teardown as the delete confirmation, except that it keeps the route file. It also
		// turns navigation mode off and finishes with operation type 1; it does not write display
		// mode 2 to the application.
		ViewEventAbs.truncateHistory();
		NaviManager.getNaviManager().sendNaviViewEvents(34);
		NaviManager.getNaviManager().sendNaviViewEvents(5);
		mViewEvent.refreshView(1, null);
		removeLineInfo(false);
		NaviManager.getNaviManager().getNaviController()
				.setCarImage(false);
		NaviManager.getNaviManager().enableLoc();
		NaviManager.getNaviManager().sendNaviViewEvents(5);
		NaviManager.getNaviManager().sendNaviViewEvents(32,true);
		NaviManager.getNaviManager().enableLoc();
		((NaviApplication) mContext
				.getApplicationContext()).setTrackMode(true);
		naviManager.enableNaviMode(false);
        NaviManager.getNaviManager().sendNaviViewEvents(29,2);
		NaviManager.getNaviManager().getNaviController().setMapOperationType(1);

	}
	private void onClickForSimulate(View v) {
		switch (v.getId()) {
		case R.id.btn_frist:
			// Pause toggles. Resume applies simulate_speed before the replay, because speed
			// changes made while paused never reached the engine. Pause also sends event 11. The
			// icons follow ori.
			if (naviManager.getNaviController().isPauseSimulation()) {
				naviManager.getNaviController().setSimulationSpeed(
						simulate_speed);
				naviManager.getNaviController().rePlaySimulation();
				if (ori == 1) {
					btn_frist.setInfo(R.drawable.btn_bottombar_pause_land);
				} else {
					btn_frist.setInfo(R.drawable.btn_bottombar_pause);

				}
			} else {
				naviManager.getNaviController().pauseSimulation();
				naviManager.sendNaviViewEvents(11);
				if (ori == 1) {
					btn_frist.setInfo(R.drawable.btn_bottombar_goon_1_land);
				} else {
					btn_frist.setInfo(R.drawable.btn_bottombar_goon_1);
				}
			}
			MapbarExternal.onEvent(mContext,"navi_event","暂停模拟导航");
			break;
		case R.id.btn_second:
			// Minus and plus step by one and rely on setSpeedImg to clamp to 1..5 and update the
			// arrows. For example, minus at 2 gives 1 and disables minus.
			simulate_speed--;
			setSpeedImg(ori);
			MapbarExternal.onEvent(mContext,"navi_event","减速模拟导航");
			break;
		case R.id.btn_third:
			showSimulateDialog();
			MapbarExternal.onEvent(mContext,"navi_event","更多模拟导航速度");
			break;
		case R.id.btn_fourth:
			simulate_speed++;
			setSpeedImg(ori);
			MapbarExternal.onEvent(mContext,"navi_event","加速模拟导航");
			break;
		case R.id.btn_fifth:
			// End stops the simulation, sends event 1, records a statistics pause and turns
			// navigation mode off.
			naviManager.getNaviController().stopSimulation();
			naviManager.sendNaviViewEvents(1);
			MapbarExternal.onPause(mContext,"com.ellaza.android.gpsnavi.NaviSimulatActivity");
			naviManager.enableNaviMode(false);
			break;
		}
	}
	/**
	 * 地图
	 */
	private void onClickForMap(View v) {
		switch (v.getId()) {
		case R.id.btn_frist:
			startSearch();
			break;
		case R.id.btn_second:
			checkRoute();
			break;
		case R.id.btn_third:
			startNearby();
			break;
		case R.id.btn_fourth:
			ViewPara vp = new ViewPara();
			vp.actionType = 1001;
			mViewEvent.sendActionAndPushHistory(vp,
					DataAction.class);
			MapbarExternal.onEvent(mContext,"data_event_index","数据界面");
			break;
		case R.id.btn_fifth:
			// Pressing more stores true under fifthBtnTipKey and hides its badge before opening
			// options.
			if(btn_fifth_add_1!=null){
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(mContext);
				sp.edit().putBoolean(fifthBtnTipKey, true)
						.commit();
				btn_fifth_add_1.setVisibility(View.GONE);
			}
			startOption();
			MapNaviAnalysis.onEvent(mContext, "search_nearby_index", "更多界面");
			break;
		}
	}

	/**
	 * Sets operation type 1. It then opens the existing route's view with track mode on and
	 * navigation mode off, or starts route planning when no route exists.
	 */
	public void checkRoute() {
		naviManager.getNaviController().setMapOperationType(1);
		if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
			startRouteView();
            ((NaviApplication) mContext.getApplicationContext()).setTrackMode(true);
            naviManager.enableNaviMode(false);
		} else {
			startRoute();
			MapNaviAnalysis.onEvent(mContext, "route_event_index", "公交路线");
		}
	}

	/**
	 * Prepares the route info and sends event 1, recording the switch from the first screen to the
	 * route screen for statistics.
	 */
	private void startRouteView() {
		naviManager.initRouteInfo();
		naviManager.sendNaviViewEvents(1);
		MapbarExternal.onPause(mContext, "com.ellaza.android.gpsnavi.MapNaviFirstActivity");
		MapbarExternal.onResume(mContext, "com.ellaza.android.gpsnavi.MapNaviRouteActivity");
		
	}

	/**
	 * Like checkRoute's route branch, but it does nothing when no route exists and leaves the
	 * track and navigation modes unchanged.
	 */
	public void showAllRoute() {
		naviManager.getNaviController().setMapOperationType(1);
		if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
			naviManager.initRouteInfo();
			naviManager.sendNaviViewEvents(1);
			MapbarExternal.onResume(mContext, "com.ellaza.android.gpsnavi.MapNaviRouteActivity");
		}

	}

	/**
	 * 判断是不是在屏幕中心点 如果不是，更改为中心点
	 */
	private POIObject checkCenterPoi() {
		// Returns the my-position POI when the cursor is centred. Otherwise it returns a new POI
		// at the map centre, with x as longitude and y as latitude, which is also stored as the
		// application's centre POI.
		POIObject po;
		if (NaviManager.getNaviManager().isCursorCener()) {
			po = ((NaviApplication) mContext.getApplicationContext()).getMyPosPoi();
		} else {
			Point centerPoint = naviManager.getNaviMapView()
					.getController().getMapCenter();
			po = new POIObject();
			po.setLon(centerPoint.x);
			po.setLat(centerPoint.y);
			((NaviApplication) mContext.getApplicationContext())
					.setCenterPoi(po);
		}
		return po;
	}
	/**
	 * 周边
	 */
	private void startNearby() {
		// Opens the nearby search around the POI from checkCenterPoi, pushing history and turning
		// track mode off.
		ViewPara ap = new ViewPara();
		ap.setObj(checkCenterPoi());
		ap.actionType = 1073741826;
		mViewEvent.sendActionAndPushHistory(ap, NearbyAction.class);
		((NaviApplication) mContext.getApplicationContext())
				.setTrackMode(false);
		MapbarExternal.onEvent(mContext,"nearby_event_index","地图周边");
	}
	/**
	 * 路线
	 */
     public void startRoute() {
		ViewPara routePara = new ViewPara();
    	// With an existing route, the planner receives the route's own points. Without one, it
    	// receives at most the bubble POI as destination.
    	MRouteInfo mRouteInfo = NaviManager.getNaviManager().getNaviController().getRouteInfo();
		if(NaviManager.getNaviManager().getNaviController().isRouteExist() && mRouteInfo!=null){
		
			POIObject[] pois  ;
			MRoutePoisInfo mRoutePoisInfo = mRouteInfo.mRoutePoisInfo;
			// The array holds the start at 0, the end at 1 and via points from 2. For example, two
			// via points give a 4-element array with them at indexes 2 and 3.
			if(mRoutePoisInfo.getViaPois()!=null&&mRoutePoisInfo.getViaPois().size()>0){
				pois =new POIObject[mRoutePoisInfo.getViaPois().size()+2];
				for(int i=0;i<mRoutePoisInfo.getViaPois().size();i++){
					MPoiObject poiObject = (MPoiObject)(mRoutePoisInfo.getViaPois().get(i));
					pois[i+2]= PoiTransferUtil.transferToPOI(poiObject);
				}
			}else{
				pois = new POIObject[2];
			}
			pois[0] =PoiTransferUtil.transferToPOI(mRoutePoisInfo.getStartPoi());
			pois[1] =PoiTransferUtil.transferToPOI(mRoutePoisInfo.getEndPoi());
			routePara.obj = pois;
			MapbarExternal.onPause(mContext, "com.ellaza.android.gpsnavi.MapNaviRouteActivity");
		}else{
			// Only the destination slot is filled, and only from a bubble POI whose name is
			// non-empty and does not contain 我的位置. Otherwise obj is not assigned and planning
			// opens without points.
			POIObject[] pois = new POIObject[2];
			POIObject endPoi = ((NaviApplication) mContext
					.getApplicationContext()).getBubblePoi();
			if (endPoi != null && !StringUtil.isNull(endPoi.getName())&&!endPoi.getName().contains("我的位置")) {
				pois[1] = endPoi;
				routePara.obj = pois;
			}
		}
		routePara.actionType = 0;
		mViewEvent.sendActionAndPushHistory(routePara,
				RouteAction.class);
	}
	/**
	 * 选项
	 */
	private void startOption() {
		// Only initViewForNavi gives the fifth button the 设置 label, so currentView is saved under
		// saved_option_currentview only when options are opened from navigation.
		if("设置".equals(btn_fifth.getText())){
			SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(
					getContext());
			SharedPreferences.Editor editor = shared.edit();
			editor.putInt(SAVED_OPTION_CURRENTVIEW, currentView);
			editor.commit();
		}
		ViewPara optionPara = new ViewPara();
		optionPara.actionType = 1073741915;
		mViewEvent.sendActionAndPushHistory(optionPara,
				OptionAction.class);
	
		
	}
	/**
	 * 搜索
	 */
	private void startSearch() {
		// Opens search with action 10001 and pushes history so the back key returns here.
		ViewPara para = new ViewPara();
		((NaviApplication) mContext.getApplicationContext())
				.getCenterPoi();
		para.actionType = 10001;

		mViewEvent.sendActionAndPushHistory(para,
				SearchAction.class);
		MapNaviAnalysis.onEvent(mContext,"search_event_index","地图搜索");
	}

	public void setViewEvent(ViewEventAbs mViewEvent) {
		this.mViewEvent = mViewEvent;
	}

	/**
	 * 底部菜单栏状态 切换
	 * 
	 * @param aViewType
	 */
	public void setViewType(int aViewType) {
		// Replaces the shared mode and rebuilds the buttons. Every mode change after construction
		// goes through here.
		viewType = aViewType;
		initViewByType();
	}

	/**
	 * 外部设置大view是否可见
	 * 
	 * @param visibility
	 */
	public void setBottomMenuVisibility(int visibility) {
		// Any value other than VISIBLE hides the bottom menu. The same value is then applied to
		// the bar itself.
		if (visibility == View.VISIBLE) {
			show_bottom_menu(true);
		} else {
			show_bottom_menu(false);
		}
		this.setVisibility(visibility);
	}
	/**
	 * 返回键处理
	 * 
	 * @return
	 */
	public boolean naviBack(){
		// Returns true in two cases. In AR during navigation it returns to maps and resets events.
		// In simulation it zeroes the speed, stops a running simulation and sends event 17.
		// Otherwise it returns false.
		boolean ret = true;
		if(isNaviState && (mType == NaviViewType.ar)){
			NaviManager.getNaviManager().sendNaviViewEvents(
  					20, NaviViewType.maps);
			mViewEvent.reset();
		}else if(viewType == VIEWTYPE_SIMULATE){
			text_navi_bottom_speed.setText("0");
			if(naviManager != null && naviManager.getNaviController() != null && 
					naviManager.getNaviController().isSimulating()){
				  naviManager.getNaviController().stopSimulation();
		    }
		    naviManager.sendNaviViewEvents(17);
		}else{
			ret = false;
		}
		return ret;
	}
	/**
	 * 返回键处理
	 * 
	 * @return
	 */
	public boolean keyBack() {
		// AR returns to maps. Map mode during real navigation with a route returns false.
		// Simulation zeroes the speed, stops the simulation and sends event 17. Route modes return
		// false while history remains.
		boolean ret = true;
		// AR 模式下返回地图
		if (mType == NaviViewType.ar) {
			NaviManager.getNaviManager().sendNaviViewEvents(
					20, NaviViewType.maps);
			mViewEvent.reset();
		}// 地图界面实时导航中，不处理
		else if (viewType == VIEWTYPE_MAP  && NaviManager.getNaviManager().getNaviController().isRouteExist()
				&& NaviManager.getNaviManager().getNaviController().isRealNaving()) {
			ret = false;
		} else if (viewType == VIEWTYPE_SIMULATE) {
			text_navi_bottom_speed.setText("0");
			if(naviManager != null && naviManager.getNaviController() != null && naviManager.getNaviController().isSimulating()){
				  naviManager.getNaviController().stopSimulation();
		    }
			naviManager.sendNaviViewEvents(17);
		} else {
			if (viewType == VIEWTYPE_ROUTE || viewType == VIEWTYPE_BUS_ROUTE) {
				// With empty history in route or bus route mode, the bar leaves the route view
				// itself: event 5, track mode off, action 1009. If a route still exists, it
				// resumes the navigation view with a locked map and operation type 0.
				if (ViewEventAbs.getHistorySize() == 0) {
					naviManager.sendNaviViewEvents(5);
					((NaviApplication) mContext.getApplicationContext()).setTrackMode(false);
					isShowBusOrWalk = false;
					
					ViewPara viewPara = new ViewPara();
					viewPara.setActionType(1009);
					mViewEvent.sendAction(viewPara);
				
					if(naviManager.getNaviController().isRouteExist()){
						naviManager.getNaviMapView().showCurrentRoute();
						naviManager.getNaviController().setCarImage(true);
						NaviManager.getNaviManager().disEnableLoc();
						naviManager.getNaviController().setMapOperationType(0);
						naviManager.getNaviMapView().getUiController().setArrow(0);
						naviManager.getNaviController().doLockMap(true);
			            naviManager.enableNaviMode(true);
					}
				} else {
					return false;
				}
			} else if (viewType == VIEWTYPE_MAP) {
				return false;
			}
			// Reached only by route modes with empty history, since map mode has already returned
			// false. The result is the negation of isGetPoint.
			ret = !NaviManager.getNaviManager().isGetPoint();
		}
		return ret;
	}

	
	@Override
	public void onNaviDataChange(NaviData naviData) {
		// Acts only on non-null data while a route exists and the view is maps. In map mode with
		// the menu showing, the title is hidden; otherwise it shows the road name and speed.
		if (naviData != null
				&& NaviManager.getNaviManager().getNaviController()
						.isRouteExist()
				&& mType == NaviViewType.maps) {
			if (viewType == VIEWTYPE_MAP&&ll_navi_bottom_menu.getVisibility() == View.VISIBLE) {
				ll_navi_bottom_title.setVisibility(View.GONE);
			} else {
				if (StringUtil.isNull(StringUtil.trim(naviData.mCurrentRoadName))) {
					btn_navi_bottom_curRoad.setText(mContext.getString(R.string.no_roadname));
				} else {
					String roadName = naviData.mCurrentRoadName;
					// Names longer than 8 characters keep their first 8 plus "...", so a
					// 10-character name shows 8 characters and the ellipsis. A blank name shows
					// the no_roadname string.
					if (roadName.length() > 8) {
						roadName = roadName.subSequence(0, 8) + "...";
					}
					btn_navi_bottom_curRoad.setText(roadName);
				}
				ll_navi_bottom_title.setVisibility(View.VISIBLE);
				// The speed is multiplied by 3.6 and truncated by the int cast. For example, 12.5
				// shows as 45.
				text_navi_bottom_speed.setText(String.valueOf((int)(naviData.mCurSpeed * 3.6)));
			}
		}
	}
	
	
	/**
	 * Last satellite count from event 23, capped at 12. Input that cannot be parsed gives 0.
	 */
	private int gpsCount = 0;
	private int mspeed = 0;
	/**
	 * State of the landscape title-margin toggle in event 27. True means the side margins are in
	 * place or the bar is in portrait; false means setHbottombar has zeroed them.
	 */
	private boolean bisChange = true;
	/**
	 * 是否开启实时导航
	 */
	boolean bNavi = false;
	public boolean isNaviState() {
		return isNaviState;
	}

	/**
	 * True only while initViewByType has built the simulation layout. landscape_orention uses it
	 * to rebuild the simulation buttons after rotation.
	 */
	private boolean bSimulateState = false;
	
	private boolean isLandscape(){
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			return true;
		}
		return false;
	}
	/**
	 * Set by event 6 when a POI list is shown, so prev/next step through POIs. Route mode and
	 * events 4 and 7 clear it, and event 5 clears it when one POI or fewer remain.
	 */
	private boolean showPois = false;
	private void show_bottom_menu(boolean isShow) {
		
		// Needs mapTmcProgress and application to be set. Both the menu and the traffic progress
		// bar depend on online navigation, on engine type 0, and on the application's
		// traffic-block switch.
		bMenuState = isShow;
		boolean bOnlineNavi = false;
		// 引擎类型为 0 时是在线导航
		if (NaviManager.getNaviManager().getNaviController().getEngineType() == 0) {
			bOnlineNavi = true;
		}
		// In AR the traffic progress is hidden. When only hidden, it is shown for online
		// navigation with traffic block on and leftBar absent or allowing it; otherwise it is left
		// unchanged.
		if (!isShow || mType == NaviViewType.ar) {
			ll_navi_bottom_menu.setVisibility(View.GONE);
			if (mType == NaviViewType.ar) {
				mapTmcProgress.setVisibility(View.GONE);
			} else {
				if (bOnlineNavi
						&& (leftBar == null || leftBar.isShowTmc())
						&& application
								.getOpenTrafficBlock()) {
					mapTmcProgress.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Showing the menu hides the progress for online navigation or when traffic block is
			// off. Offline with traffic block on leaves it unchanged.
			ll_navi_bottom_menu.setVisibility(View.VISIBLE);

			if (bOnlineNavi
					||!application
					.getOpenTrafficBlock()) {
				mapTmcProgress.setVisibility(View.GONE);
			}
		}
		LinearLayout btnGroup = (LinearLayout) findViewById(R.id.bottombar_btn_group);
		int btnViewWidth = btnGroup.getWidth();
		int btnViewHeigt = btnGroup.getHeight();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapTmcProgress
				.getLayoutParams();
	}
	/**
	 * Phase flags that events 1 and 17 reset together. isNaviState is set by events 4 and 7,
	 * isRealNavi only by event 4, and isSimulateNavi when a simulation starts from the route
	 * layout.
	 */
	private boolean isNaviState = false;
	private boolean isRealNavi = false;
	private boolean isSimulateNavi = false;
	
	/**
	 * Application object captured in initView. show_bottom_menu and events 7 and 28 read display
	 * mode and traffic settings from it.
	 */
	NaviApplication application;
	@Override
	public void onNaviViewChangeEvent(int eventType, Object obj) {
		switch (eventType) {

		case 1:
				// Returns to a route layout: the bus route one when isShowBusOrWalk, otherwise the
				// route one with all routes drawn. A running simulation is stopped, operation type
				// is set to 1 and the phase flags are cleared.
				NaviManager.getNaviManager().getNaviController().setCarImage(false);
				NaviManager.getNaviManager().enableLoc();
				if(isShowBusOrWalk){
					setViewType(VIEWTYPE_BUS_ROUTE);
				}else {
					setViewType(VIEWTYPE_ROUTE);
					naviManager.getNaviMapView().showAllRoutes(MapTopInfoBar.curRouteIndex);
				}
				ll_navi_bottom_index.setVisibility(View.VISIBLE);
				ll_navi_bottom_title.setVisibility(View.GONE);
				show_bottom_menu(true);
				if(naviManager.getNaviController().isSimulating())
					naviManager.getNaviController().stopSimulation();
				naviManager.getNaviController().setMapOperationType(1);
                naviManager.getNaviMapView().getUiController().removeRouteArraw();
				isNaviState = false;
				isRealNavi = false;
				isSimulateNavi =false;
			break;

		case 4:
			locView.setVisibility(View.GONE);
			obdView.setVisibility(View.GONE);
			if(showGuide)
			    btn_six_add.setVisibility(View.GONE);
			// Skipped when a simulation runs or this bar started one. Otherwise it enters real
			// guidance: navigation map layout, hidden menu, title strip shown and filled if the
			// road name is still blank.
			if (!NaviManager.getNaviManager().getNaviController().isSimulating() && !isSimulateNavi) {
				NaviManager.getNaviManager().getNaviController().setCarImage(true);
				NaviManager.getNaviManager().disEnableLoc();
				naviManager.enableNaviMode(true);
				bNavi = true;
				setViewType(VIEWTYPE_MAP);
				ll_navi_bottom_index.setVisibility(View.GONE);
				showPois = false;
				isNaviState = true;
				isRealNavi = true;
				isSimulateNavi = false;
				show_bottom_menu(false);
				if (StringUtil.isNull(StringUtil.trim("" + btn_navi_bottom_curRoad.getText()))) {
					onNaviDataChange(NaviManager.getNaviManager().getNaviData());
				}
				ll_navi_bottom_title.setVisibility(View.VISIBLE);
				try {
					// A null obj also throws on unboxing, and that case is swallowed here as well.
					showMessage((Boolean) obj);
				} catch (Exception e) {
					// obj 不是 Boolean 时不显示信息框
				}
			}
			break;

		case 5:
			// Reads leftBar.ifPortait, so setLeftBar must have run. The location buttons are
			// hidden in portrait and shown otherwise.
			if (leftBar.ifPortait()) {
				locView.setVisibility(View.GONE);
				obdView.setVisibility(View.GONE);
				if(showGuide)
				    btn_six_add.setVisibility(View.GONE);
			} else {
				locView.setVisibility(View.VISIBLE);
				obdView.setVisibility(View.VISIBLE);
				if(showGuide)
				    btn_six_add.setVisibility(View.VISIBLE);
			}
			// Outside simulation, bNavi follows route existence, and the menu returns only when
			// there is no route.
			if (!NaviManager.getNaviManager().getNaviController().isSimulating()) {
				isNaviState = false;
				if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
					bNavi = true;
					ll_navi_bottom_index.setVisibility(View.GONE);
				} else {
					bNavi = false;
				}
				if (!bNavi) {
					show_bottom_menu(true);
					ll_navi_bottom_title.setVisibility(View.GONE);
				}
				setViewType(VIEWTYPE_MAP);
				// The index bar stays only for a shown POI list with more than one entry.
				// Otherwise showPois is dropped.
				if (showPois && NaviManager.getNaviManager().getPoiListSize() > 1) {
					ll_navi_bottom_index.setVisibility(View.VISIBLE);
				} else {
					showPois = false;
				}
				isRealNavi = false;
				isSimulateNavi = false;
			}
			break;

		case 6:
			locView.setVisibility(View.GONE);
			obdView.setVisibility(View.GONE);
			if(showGuide)
			    btn_six_add.setVisibility(View.GONE);
			if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
				bNavi = true;
			} else {
				bNavi = false;
			}
			setViewType(VIEWTYPE_MAP);
			show_bottom_menu(true);
			ll_navi_bottom_title.setVisibility(View.GONE);
			// Any Integer above 1 shows the index bar. For example, 3 results show prev/next and 1
			// result does not.
			if (obj != null && obj instanceof Integer) {
				if (Integer.parseInt(obj.toString()) > 1){
				    ll_navi_bottom_index.setVisibility(View.VISIBLE);
				}
            }
			showPois = true;
            isRealNavi = false;
            isSimulateNavi =false;
			break;

		case 7:
			// Applies the application's display mode through event 29 and locks the map. The title
			// strip is shown and the index bar hidden while isRealNavi stays false.
			naviManager.sendNaviViewEvents(29, application.getDisplayMode(mContext));
			naviManager.getNaviController().doLockMap(true);
			showPois =false;
            isNaviState = true;
            isRealNavi = false;
            ll_navi_bottom_title.setVisibility(View.VISIBLE);
            ll_navi_bottom_index.setVisibility(View.GONE);
			break;

		case 13:
		    // A Boolean true selects the bus route layout and false the plain route layout. A null
		    // obj throws on unboxing.
		    if ((Boolean) obj) {
                setViewType(VIEWTYPE_BUS_ROUTE);
            } else {
                setViewType(VIEWTYPE_ROUTE);
            }
			break;

		case 14:
			// A non-null obj sets the index bar directly, visible when obj is false. A null obj
			// toggles between the full view and the route details; bRouteFullView also keeps the
			// right column hidden in landscape_orention.
			if (obj != null) {
				ll_navi_bottom_index.setVisibility(!(Boolean) obj ? View.VISIBLE : View.GONE);
				break;
			}
			// 切换路线全览和路线详情
			if (ll_navi_bottom_index.getVisibility() == View.VISIBLE) {
				ll_navi_bottom_index.setVisibility(View.GONE);
				btn_fourth.setInfo(R.drawable.ic_route_show,"路线方案");
				bRouteFullView = true;
				landscape_right_view.setVisibility(View.GONE);
				imbtn_view_plus.setVisibility(View.GONE);
			} else {
				ll_navi_bottom_index.setVisibility(View.VISIBLE);
				btn_fourth.setInfo(R.drawable.ic_route_info,"路线详情");
				bRouteFullView = false;
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					landscape_right_view.setVisibility(View.VISIBLE);
				}
			}
			break;

		case 15:
			boolean isVisible = false;
			// A null obj counts as false and hides the bar.
			if (obj != null) {
				isVisible = (Boolean) obj;
			}
			setVisibility(isVisible ? VISIBLE : GONE);
			break;
			
		case 17:
				// Like event 1, but it shows the car image, disables location and does not redraw
				// all routes.
				NaviManager.getNaviManager().getNaviController().setCarImage(true);
				NaviManager.getNaviManager().disEnableLoc();
				if (isShowBusOrWalk) {
					setViewType(VIEWTYPE_BUS_ROUTE);
				}else{
					setViewType(VIEWTYPE_ROUTE);
				}
				ll_navi_bottom_index.setVisibility(View.VISIBLE);
				ll_navi_bottom_title.setVisibility(View.GONE);
				show_bottom_menu(true);
				if(naviManager.getNaviController().isSimulating())
					naviManager.getNaviController().stopSimulation();
				naviManager.getNaviController().setMapOperationType(1);
				isNaviState = false;
				isRealNavi = false;
				isSimulateNavi =false;
			break;

		case 20:
			// AR hides the bar and menu. Back on maps, real guidance hides the menu while the map
			// is locked and shows it otherwise. Other phases just show the title; all then
			// reactivate events and clear history.
			mType = ((NaviViewType) obj);
			if (mType == NaviViewType.ar) {
				setVisibility(View.GONE);
				show_bottom_menu(false);
			} else {
				setVisibility(View.VISIBLE);
				if (isRealNavi) {
					if (naviManager.getNaviController().isLockMap()) {
						show_bottom_menu(false);
					} else {
						show_bottom_menu(true);//地图恢复的时候显示
					}
				} else {
					ll_navi_bottom_title.setVisibility(View.VISIBLE);
				}
				mViewEvent.setActivate(true);
				ViewEventAbs.truncateHistory();
			}
			break;

		case 23:
			// 设置gps状态
			if (bNavi) {
				try {
					// Only in navigation. For example, "15" is stored as 12, and "x" as 0. The
					// text is updated only while the title strip is visible.
					gpsCount = Integer.parseInt(obj.toString());
				} catch (NumberFormatException e) {
					gpsCount = 0;
				}
				if (gpsCount > 12) {
					gpsCount = 12;
				}
				if(ll_navi_bottom_title.getVisibility()==View.VISIBLE){
					text_navi_bottom_starnum.setText(String.valueOf(gpsCount));
				}
				
			}
			break;

		case 25:
			// A voice command reuses the matching button action. route opens the existing route
			// view or starts planning, and user opens options.
			VoiceInstruction.VoiceType vt = (VoiceInstruction.VoiceType) obj;
			switch (vt) {
			case search:
				startSearch();
				break;
			case nearby:
				startNearby();
				break;
			case route:
				naviManager.getNaviController().setMapOperationType(1);
				if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
					naviManager.sendNaviViewEvents(1);
					MapbarExternal.onResume(mContext,"com.ellaza.android.gpsnavi.RouteDetailActivity");
				}else{
					startRoute();
				}
				break;
			case user:
				startOption();
				break;
			default:
				break;
			}

			break;

		case 27:
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			// Portrait always resets bisChange. In landscape, true hides the menu while the map is
			// locked and zeroes the title margins once; a later false restores the side margins
			// once through bottonswitchtype.
			if (!isLandscape()) {
				bisChange = true;
			}
			if((Boolean)obj&&isLandscape()){
				if(naviManager.getNaviController().isLockMap()){
					ll_navi_bottom_menu.setVisibility(View.GONE);
				}
				if(bisChange)
				{ setHbottombar();bisChange = false;}
			}else if(!(Boolean)obj&&isLandscape()&&bisChange==false){
				bottonswitchtype(true);bisChange = true;
			}
            break;

		case 28:
            // Ignored in AR and while picking a point. In simulation, true hides the menu and
            // shows the location buttons, false does the opposite. Otherwise true hides the menu
            // and shows a non-blank road title, false reverses both; bubbles and points are
            // cleared.
            if (mType != NaviViewType.ar && !NaviManager.getNaviManager().isGetPoint()) {
                if (naviManager.getNaviController().isSimulating()) {
                    if ((Boolean) obj) {
                        show_bottom_menu(false);
                    	locView.setVisibility(View.VISIBLE);
                    	obdView.setVisibility(View.VISIBLE);
                    	
                    	if (showGuide)
	                        btn_six_add.setVisibility(View.VISIBLE);
                    } else {
                        show_bottom_menu(true);
                        locView.setVisibility(View.GONE);
                    	obdView.setVisibility(View.GONE);
                    	 if(showGuide)
             			   btn_six_add.setVisibility(GONE);
                    }
                } else {
                    if ((Boolean) obj) {
                        show_bottom_menu(false);
                    } else {
                        show_bottom_menu(true);
                    }
                    if (!StringUtil.isNull(btn_navi_bottom_curRoad.getText())) {
                        ll_navi_bottom_title.setVisibility(((Boolean) obj).booleanValue() ? View.VISIBLE : View.GONE);//在导航状态下。如果是锁车状态，显示路名称。
                        if ((Boolean) obj) {
                        	text_navi_bottom_speed.setText("0");
                        }
                    }
                    if (naviManager.getNaviController().isSimulating()) {
                        setViewType(VIEWTYPE_SIMULATE);
                    }
                    if(NaviManager.getNaviManager()!=null&&NaviManager.getNaviManager().getPointsOverLay() != null ){
			        	NaviManager.getNaviManager().clearBubbleWithOverlay(true);
						NaviManager.getNaviManager().getPointsOverLay().clean();
			        }
                }
            }

			break;

		case 33:
			// Only in navigation with the title strip visible. The satellite count and speed are
			// reset to 0.
			if(bNavi){
				if(ll_navi_bottom_title.getVisibility()==View.VISIBLE){
					text_navi_bottom_starnum.setText("0");
					text_navi_bottom_speed.setText("0");
				}
				
			}
			break;

		case 37:
            // Both arrows are re-enabled first. obj is {Boolean disable, Integer position}: with
            // disable true, position 0 disables prev and 1 disables next, while -1 changes
            // nothing.
            ll_navi_bottom_index.findViewById(R.id.btn_next).setEnabled(true);
            ll_navi_bottom_index.findViewById(R.id.btn_pre).setEnabled(true);
            if(obj != null && obj instanceof Object[]){
            	Object objs[] = (Object[])obj;
                boolean disable = ((Boolean)objs[0]);
                int position = (Integer)objs[1];
                // 是否最后一个
                if(disable && position != -1){
                    if(position == 0){
                        ll_navi_bottom_index.findViewById(R.id.btn_pre).setEnabled(!disable);
                    } else if (position == 1) {
                        ll_navi_bottom_index.findViewById(R.id.btn_next).setEnabled(!disable);
                    }
                }
            }
			break;

        case 40:
            // Stores the Boolean sent with event 40. The zoom buttons and prev/next send it with
            // false.
            isFullChange = (Boolean) obj;
            break;

        case 46:
            // true shows the menu and hides the title strip, and false does the opposite. The
            // location buttons and guide badge are hidden in both cases.
            int id = ((Boolean) obj) ? VISIBLE : GONE;
            show_bottom_menu(id == VISIBLE);
            ll_navi_bottom_menu.setVisibility(id);
            
            id = ((Boolean) obj) ? GONE : VISIBLE;
            ll_navi_bottom_title.setVisibility(id);
            
            locView.setVisibility(GONE);
        	obdView.setVisibility(GONE);
        	 if(showGuide)
			   btn_six_add.setVisibility(GONE);
			break;

		case 59:
			// Like event 33 but without the bNavi check. The counts are reset only while the title
			// strip is visible.
			if(ll_navi_bottom_title.getVisibility()==View.VISIBLE){
				text_navi_bottom_starnum.setText("0");
				text_navi_bottom_speed.setText("0");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Only hides: true hides the location buttons and guide badge, while false leaves them
	 * unchanged.
	 */
	public void imbtn_view_plus_show(boolean isShow) {
		if (isShow) {
			locView.setVisibility(View.GONE);
			obdView.setVisibility(View.GONE);
			if(showGuide)
			   btn_six_add.setVisibility(GONE);
		}

	}
	
	public int get_imbtn_view_plus_visible() {
		
		return imbtn_view_plus.getVisibility();
	}

	public ImageButton get_imbtn_mycar() {
		return locView;
	}

	/**
	 * The location buttons are toggled only outside the route and navigation menu states. Showing
	 * them always hides the overview button, even inside those states.
	 */
	public void imbtn_mycar_show(boolean isShow) {
		if (!isNaviMenu()) {
			locView.setVisibility(isShow ? View.VISIBLE : View.GONE);
			obdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
			if(showGuide){
				
				if(isShow){
					btn_six_add.setVisibility(View.VISIBLE);
				}else{
					btn_six_add.setVisibility(GONE);
				}
			}
		}
		if (isShow) {
			imbtn_view_plus.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each zoom button ends up enabled exactly when its flag is true. For example, (false, true)
	 * disables zoom-out and enables zoom-in.
	 */
	public void updateZoomState(boolean zoomOut, boolean zoomIn) {
		this.zoomOut.setEnabled(true);
		this.zoomIn.setEnabled(true);
		if (!zoomOut) {
			this.zoomOut.setEnabled(false);
		}
		if (!zoomIn) {
			this.zoomIn.setEnabled(false);
		}
	}
    /**
     * Writes the scale label held in the right side column.
     */
    public void setScaleText(String aText) {
        TextView tv_scale = (TextView) landscape_right_view
                .findViewById(R.id.tv_scale);
        
        tv_scale.setText(aText);
    }
	/**
	 * Sets the width on the scale icon's existing layout params object.
	 */
	public void setScaleIconWidth(int aWidth) {
        ImageView scale_icon = (ImageView) landscape_right_view.findViewById(R.id.scale_icon);
        ViewGroup.LayoutParams layoutParams = scale_icon.getLayoutParams();
        layoutParams.width = aWidth;
	}

	/**
	 * Supplies the route-type message box. showMessage, mHandler and the navi_guide_content click
	 * all use it, so it must be set before any of them runs.
	 */
	public void setMessageView(LinearLayout aLayout) {
		messageView = aLayout;
		messageText = (TextView) messageView.findViewById(R.id.navi_guide_type);

		messageView.findViewById(R.id.navi_guide_content)
				.setOnClickListener(this);
	}

    /**
     * 设置Tmc进度视图
     */
    public void setTmcProgress(MapTmcProgress aMapTmcProgress) {
        mapTmcProgress = aMapTmcProgress;
    }


	/**
	 * Reads the avoid-highway, avoid-toll or avoid-ferry preference for codes 1, 2 and 4, the same
	 * codes showMessage passes to isAvoidRoadType. Any other code returns false.
	 */
	private boolean getRouteType(int aCheckType) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		boolean value = false;
		switch (aCheckType) {
		case 1:
			value = sp.getBoolean("AVOIDROADTYPE_HIGHWAY", false);
			break;
		case 2:
			value = sp.getBoolean("AVOIDROADTYPE_TOLL", false);
			break;
		case 4:
			value = sp.getBoolean("AVOIDROADTYPE_SAILINGROUTE", false);
			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * 显示信息框
	 */
	public void showMessage(boolean ifShow) {
		// With GPS off and ifShow true, the GPS settings prompt opens first; the message box is
		// still shown after it.
		LocationManager mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsIsOpen = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gpsIsOpen && ifShow) {
			showNetSetDialog();
		}
		if (ifShow) {

			messageView.setVisibility(View.VISIBLE);
			messageText.setText(NaviManager.getNaviManager().getRouteType());
			String routeType = "";
			if (NaviManager.getNaviManager().getNaviController()
					.isAvoidRoadType(1)) {
				routeType += "\n+ " + "避让高速";
			}
			if (NaviManager.getNaviManager().getNaviController()
					.isAvoidRoadType(2)) {
				routeType += "\n+ " + "避让收费";
			}
			if (NaviManager.getNaviManager().getNaviController()
					.isAvoidRoadType(4)) {
				routeType += "\n+ " + "避让轮渡";
			}
			// Each avoid line starts with "\n+ ", and substring(1) drops only the first newline.
			// For example, highway plus toll shows as "+ 避让高速", a line break, then "+ 避让收费".
			if (routeType.length() > 0) {
				((TextView) messageView.findViewById(R.id.navi_guide_type2))
						.setVisibility(View.VISIBLE);
				((TextView) messageView.findViewById(R.id.navi_guide_type2))
						.setText(routeType.substring(1, routeType.length()));
			} else {
				((TextView) messageView.findViewById(R.id.navi_guide_type2))
						.setVisibility(View.GONE);
			}
			// Hides the box after 3000 ms through mHandler.
			mHandler.sendEmptyMessageDelayed(0, 3000);
			ViewEventAbs.truncateHistory();
		} else {
			messageView.setVisibility(View.GONE);
		}
	}
	/**
	 * GPS检测
	 */
	private void showNetSetDialog() {
		// Dialog offering the location settings. Only the callback with source -5 acts, and
		// mContext must be an Activity for the cast below.
		View item = LayoutInflater.from(mContext).inflate(
				R.layout.navi_gps_check, null);

		DialogUtil.DialogOnClickListener myOnClickListerner = new DialogUtil.DialogOnClickListener() {

			@Override
			public void onDialogClick(DialogInterface dialog, int whichButton, int source) {

				if (source == -5) {// ok
					LocationManager mManager = (LocationManager) mContext
							.getSystemService(Context.LOCATION_SERVICE);
					List<String> accessibleProviders = mManager
							.getAllProviders();
					// Devices without a "gps" provider get a toast instead of the settings screen.
					if (!accessibleProviders.contains("gps")) {
						Toast.makeText(mContext, R.string.devices_no_gps,
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						// The settings screen is started for result with request code 101.
						// CLEAR_TOP and SINGLE_TOP reuse an existing instance instead of stacking
						// a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						((Activity) mContext).startActivityForResult(intent,
								101);
					}
				}
			}
		};
		AlertDialog alertDialog = DialogUtil.dialogCustom(mContext,
				"注意：", item, mContext.getString(R.string.net_setting), null,
				mContext.getString(R.string.net_skip), myOnClickListerner);
		alertDialog.show();
	}
	
	
	/**
	 * Root of the inflated layout. bottonswitchtype looks up the left menu width in it.
	 */
	private View bottomBarView;

	// 1 横屏，2 竖屏
	private int ori = 2;
	private final String SAVED_OPTION_CURRENTVIEW = "saved_option_currentview";
	private int currentView = 1;
	private boolean isFullChange = true;
	/**
	 * True while the route details replace the index bar, set by event 14. It keeps the right side
	 * column hidden in landscape.
	 */
	private boolean bRouteFullView = false;
	private int mRadious = 30;
	
	/**
	 * Landscape sets the title's left and right margins from the measured widths of the left menu
	 * and the parent's iv_invoid_jam view, each plus dipTopx(20). Portrait zeroes both margins.
	 */
	private void bottonswitchtype(boolean  isLandscape){
        if(isLandscape){
            View bottomBarleft = bottomBarView.findViewById(R.id.btn_navi_menu);
            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the view's natural
            // width whether or not it has been laid out yet.
            bottomBarleft.measure(0, 0);
            int leftwidth = bottomBarleft.getMeasuredWidth()+ Utility.dipTopx(mContext, 20);
            ViewGroup bottom_group = (ViewGroup)(MapBottomBar.this.getParent());
            // The parent is null until this bar is attached, for example during construction. In
            // that case the margins are left as they were.
            if(bottom_group != null){
                View bottomBarright = bottom_group.findViewById(R.id.iv_invoid_jam);
                bottomBarright.measure(0, 0);
                int rightwidth = bottomBarright.getMeasuredWidth() + Utility.dipTopx(mContext, 20);
                RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) ll_navi_bottom_title.getLayoutParams();
                viewParams.leftMargin = leftwidth;
                viewParams.rightMargin = rightwidth;
                ll_navi_bottom_title.setLayoutParams(viewParams);
            }
        }else{
            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) ll_navi_bottom_title.getLayoutParams();
            viewParams.leftMargin = 0;
            viewParams.rightMargin = 0;
            ll_navi_bottom_title.setLayoutParams(viewParams);
        }
	}
	
	/**
	 * Zeroes both title margins. Event 27 uses it in landscape and tracks the result in bisChange.
	 */
	private void setHbottombar(){
        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) ll_navi_bottom_title.getLayoutParams();
        viewParams.leftMargin = 0;
        viewParams.rightMargin = 0;
        ll_navi_bottom_title.setLayoutParams(viewParams);
	}


	/**
	 * Zoom buttons zoom the map and send event 40 with false. The location, overview and OBD
	 * buttons delegate to leftBar, so setLeftBar must run before they are tapped.
	 */
	private OnClickListener plus_view_click_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imbtn_zoomup_plus:
				NaviManager.getNaviManager().getNaviController().zoomIn();
				NaviManager.getNaviManager().sendNaviViewEvents(
						40, false);
				break;
			case R.id.imbtn_zoomout_plus:
				NaviManager.getNaviManager().getNaviController().zoomOut();
				NaviManager.getNaviManager().sendNaviViewEvents(
						40, false);
				break;
			case R.id.imbtn_mycar_plus:
				leftBar.locationMyposition(v);				
				break;
			case R.id.imbtn_view_plus:
				leftBar.lookAllRoute();
				break;
			case R.id.obd_btn_plus:
				leftBar.goObdApp();
				break;
			}
		}
	};


	/**
	 * Needed by the guide badge, the side-button listener, event 5 and showMyPosAndRoute.
	 * landscape_orention skips its leftBar-dependent part until this is set.
	 */
	public void setLeftBar(MapLeftBar leftBar) {
		this.leftBar = leftBar;
	}
}
