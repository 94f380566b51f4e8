/*
 * Coordinates the map view, the navigation engine, location fixes and search results for the
 * navigation screen through one shared NaviManager instance. init wires the map and engine
 * callbacks, restores preferences and builds the marker overlays. startRoute and requestRoute
 * resolve the start, end and via points, may check city authorization by offline reverse
 * geocoding, and post the route request to mHandler. Engine callbacks arrive in onNaviProcessEvent
 * and onNaviDataChange; they become mHandler messages and numbered events that sendNaviViewEvents
 * passes to every registered view. Location fixes update the application's position POI and
 * recentre the map. They can also be appended to daily GPS trace files, which TracingHandler later
 * reads back and draws. setMapView must be called before init, and setMapViewEvent before routing
 * or touch handling.
 */
package com.ellaza.android.trybuynavi.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.MPoiObject;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.Configs;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.location.CellLocationProvider;
import com.ellaza.android.maps.MapController;
import com.ellaza.android.maps.listener.OnMapAttrsChangeListener;
import com.ellaza.android.maps.listener.OnMapTouchListener;
import com.ellaza.android.navi.NaviController;
import com.ellaza.android.navi.NaviMapView;
import com.ellaza.android.naviengine.MRouteInfo;
import com.ellaza.android.naviengine.NaviData;
import com.ellaza.android.naviengine.NavigationListener;
import com.ellaza.android.naviengine.ProcessEvent;
import com.ellaza.android.naviengine.RoutePoiObject;
import com.ellaza.android.overlay.GLAnnotIconInfo;
import com.ellaza.android.overlay.MMarker;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.geocode.InverseGeocodeObject;
import com.ellaza.android.search.offline.MPoiSearcher;
import com.ellaza.android.search.poi.POISearcher;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.city.util.CityUtil;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseNaviDataItem;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.map.view.MNaviElements;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;
import com.ellaza.android.trybuynavi.map.view.MapViewFactory;
import com.ellaza.android.trybuynavi.map.view.NaviViewEvents;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.option.view.OptionGpsTraceEvent;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.DialogUtil;
import com.ellaza.android.trybuynavi.util.MapToolsUtil;
import com.ellaza.android.trybuynavi.util.Utility;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;
import com.ellaza.map.MapView;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.navi.CameraSystem;
import com.ellaza.navi.NaviSession;
import com.ellaza.navi.TmcSection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Listens to engine, map touch, map attribute and search callbacks for the whole navigation
 * screen. The instance is shared by every caller, so all fields below are screen-wide state.
 */
public class NaviManager implements NavigationListener,
		OnMapTouchListener, OnMapAttrsChangeListener, SearcherListener {
	/** 对应activity状态 */
	public enum ActivityState {
		pause, resume
	}

	/**
	 * Passed as the object of event 20; sendNaviViewEvents uses it to choose which statistics call
	 * to make before the broadcast.
	 */
	public enum NaviViewType {
		ar, maps
	}

	/**
	 * Maximum result count given to the inverse-geocode searcher's setParams in init.
	 */
	public static final int OFFLINEMAXRESULTNUMBER = 200;

	private static final String ENDPOINTLON = "endpointlon";
	private static final String ENDPOINTLAT = "endpointlat";
	/**
	 * 
	 * 详细路线ACTION
	 * 
	 */
	public static final int ACTION_TO_NAVIVIEW = 3001;

	private static int[] pics = { R.drawable.ic_list_pop1,
			R.drawable.ic_list_pop2, R.drawable.ic_list_pop3,
			R.drawable.ic_list_pop4, R.drawable.ic_list_pop5,
			R.drawable.ic_list_pop6, R.drawable.ic_list_pop7,
			R.drawable.ic_list_pop8, R.drawable.ic_list_pop9,
			R.drawable.ic_list_pop10 };

	public NaviMapView mNaviMapView;

	private POIObject getPointPoiObject;

	/**
	 * Created eagerly and the constructor is private, so every caller reaches this one object
	 * through getNaviManager and shares its state.
	 */
	static NaviManager naviManager = new NaviManager();

	private NaviManager() {
	}

	public ViewPara getGetPointVp() {
		return getPointVp;// 取点界面的
	}

	public NaviLocation getNaviLocation() {
		return naviLocation;
	}

	/**
	 * Read again by MSG_SEARCH_FAIELD and by initRouteInfo after the route result arrives, so it
	 * must still hold the last startRoute request.
	 */
	private ViewPara naviViewPara;// 算路时传入的参数

	private ViewPara getPointVp;// 取点界面

	private LineViewController lineController;// 公交步行路线
	private OverLayPoints myPoiList; // 我的收藏，我的历史，我的常用地址
	private List<NaviViewEvents> naviViewEventses = new ArrayList<NaviViewEvents>();

	// 取点
	private boolean getPoint = false;

	private boolean isWaitingForRoute = true;

	// 设置正在gps定位中时，不自动围绕自己定位
	public boolean doNotLockMapFirstFix = false;

	public boolean isGpsLocationed() {
		return gpsLocationed;
	}

	// 是否gps定位过
	private boolean gpsLocationed = false;

	/**
	 * Only goes from 0 to 1, so event 45 is broadcast for the first fix after the instance was
	 * created and never again.
	 */
	private int locationCounter = 0;
	/**
	 * Number of cell fixes that reached the recentre step; 0 means the next cell fix recentres the
	 * map. cellLocationControl resets it, and addPoiOverLays raises it from 0 to 1.
	 */
	private int cellLocationCounter = 0;
	/**
	 * Set to false by the first cell fix that recentres, so later cell fixes follow the position
	 * only in track mode.
	 */
	private boolean bFirstLocation = true;
	// 取点气泡
	private View mapBubble;
	/**
	 * What-codes for mHandler. Engine callbacks post these so that the UI work in handleMessage
	 * runs on the looper of the thread that created the handler.
	 */
	private static final int MSG_LOCATION = 0;
	private static final int MSG_INIT_ROUTEUI = 1;
	private static final int MSG_SEARCH_DES = 4;
	private static final int MSG_SEARCH_FAIELD = 5;
	private static final int MSG_ROUTING = 6;
	private static final int MSG_LOCATIONING = 7;
	private static final int MSG_DIALOG_DISMISS = 8;
	private static final int MSG_SEARCHERROR = 9;
	private static final int MSG_UPDATECITY = 10;
	private static final int MSG_SEARCROUTE = 11;
	private static final int MSG_LOCKMAP = 12;// 地图锁定
	private static final int MSG_WHICHCAMERA = 13;
	private static final int MST_LOSEGPS = 15;
	private static final int MST_CONNGPS = 16;
	private static final int MSG_NAVI_END = 17;

	// 算路消息
	private final int MSG_REQUEST_ROUTE = 0x12;
	private final int MSG_REQUEST_ROUTE_NOPLAY = 0x13;
	// 离线数据缺失
	private final int MST_NODATA_ERROR = 0x14;

	/**
	 * Reference point, in units of 1e-5 degree, for the 100-unit movement test in updateCity. Cell
	 * fixes that carry extras also overwrite it.
	 */
	int lastLon = 0, lastLat = 0;
	/**
	 * Does the UI side of engine and route callbacks; onNaviProcessEvent only posts here and does
	 * not touch views itself.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// A route has been computed. The engine switches to operation type 0 with the map
			// locked, initRouteInfo draws markers and builds route data, auto-location stops, and
			// MapAction is asked to open the route screen.
			case MSG_INIT_ROUTEUI:
				getNaviManager().getNaviController().enableNoRoutePlay(false);
				getNaviManager().getNaviController().setMapOperationType(0);// 设置导航模式
				getNaviManager().getNaviController().doLockMap(true);
				initRouteInfo();
				disEnableLoc();
				ViewPara vp = new ViewPara();
				// toNavi comes from startRoute (arg2 equal to ACTION_TO_NAVIVIEW) or from
				// mustToNavi. It is cleared here, so only this one route opens with action 1008;
				// later routes get 1010.
				if (toNavi) {
					vp.setActionType(1008);
					toNavi = false;
					NaviManager.getNaviManager().sendNaviViewEvents(
							29,
							((NaviApplication) context.getApplicationContext())
									.getDisplayMode(context));
					NaviManager.getNaviManager().sendNaviViewEvents(46, false);
				} else {
					vp.setActionType(1010);
				}
				mapViewEvent.sendAction(vp, MapAction.class);
				break;

			// Route failure. When the request was started from OptionAction and the view history
			// is not empty, the screen first steps back one view.
			case MSG_SEARCH_FAIELD:

				if (naviViewPara != null
						&& naviViewPara.srcTag != null
						&& naviViewPara.srcTag.toString().equals(
								OptionAction.class.getName())
						&& ViewEventAbs.getHistorySize() > 0) {
					mapViewEvent.keyBack();
				}

				// Event 5 is sent only when the engine holds no route at all.
				if (mNaviController != null) {
					if (!mNaviController.isRouteExist()) {
						sendNaviViewEvents(5);
					}
				}

				mNaviController.setCarImage(false);
				enableLoc();

				// msg.obj is true only for failure error codes 1, 3 and 5, as set at the end of
				// onNaviProcessEvent.
				if ((msg.obj instanceof Boolean) && (Boolean) msg.obj) {
					Toast.makeText(context, "算路失败。", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(context, "算路失败。", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// Closes the progress dialog opened for engine event 3; it is a no-op when none is
			// showing.
			case MSG_DIALOG_DISMISS:

				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			case MST_LOSEGPS:
				sendNaviViewEvents(33);// 失去GPS连接
				break;
			case MST_CONNGPS:
				sendNaviViewEvents(39);// 已经连接GPS
				break;
			// Posted by startCalcRoute. routeType is read when the message is handled, so a value
			// stored before then is the one the engine gets.
			case MSG_REQUEST_ROUTE:
				mNaviController.startRoute(routeType);
				break;

			case MSG_REQUEST_ROUTE_NOPLAY:
				mNaviController.noPlayStartRoute(routeType);
				break;
			case MST_NODATA_ERROR:
				Toast.makeText(context, " 离线数据已被删除，算路失败。",
						Toast.LENGTH_SHORT).show();
				break;
			// Arrival (engine event 0). The route and end marker are removed and no-route voice
			// playback is restored from ENABLENOROUTEPLAYSTATE (default true). The engine returns
			// to browse mode with auto-location and track mode on, display mode 2 is set, and the
			// start, end and via markers are cleared.
			case MSG_NAVI_END:
				mNaviController.removeRouteInfo();// 终点和路径线
				boolean bNoRoutePlay = PreferenceManager
						.getDefaultSharedPreferences(context).getBoolean(
								"ENABLENOROUTEPLAYSTATE", true);
				naviManager.getNaviController()
						.enableNoRoutePlay(bNoRoutePlay);// 到达终点后恢复无路线播报设置

				getNaviManager().getNaviController().setMapOperationType(1);// 设置浏览模式
				sendNaviViewEvents(5);
				mNaviController.setCarImage(false);
				enableLoc(); // 启用自动定位
				sendNaviViewEvents(32, true);
				getNaviManager().enableLoc();

				((NaviApplication) context.getApplicationContext())
						.setTrackMode(true);
				getNaviManager().sendNaviViewEvents(29, 2);
				((NaviApplication) context.getApplicationContext())
						.setDisplayMode(context, 2);

				cleanEnd();
				break;
			default:
				break;
			}

		}

	};

	// 重新加载地图及导航引擎
	public Handler reloadMapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mapController.reload();
			mNaviController.init(SdcardExtendUtil.getSdcardMapbarPath(),
					"mapbar_trinity", SdcardExtendUtil.getSdcardMapbarPath()
							+ "other/Resource.irf", display,
					LicenseCheck.changeImei(AndroidUtil.getIdentifyId()),
					LicenseCheck.MODEL);
			MPoiSearcher.initSearchPath(SdcardExtendUtil.getSdcardMapbarPath(),
					context, "mapbar_trinity", ((Activity) context)
							.getWindowManager().getDefaultDisplay(), true, 10,
					200);
			super.handleMessage(msg);
		}
	};

	/**
	 * Refreshed in onMoveChanged from the application's position POI. bOnTouch is set on
	 * ACTION_DOWN and cleared after the next move callback.
	 */
	POIObject myPos;
	Point myPosGeo;
	boolean bOnTouch = false;

	private boolean cellLocation = true;// 基站定位开启
	private CellLocationProvider mCellLocationProvider;// 基站定位器

	private TelephonyManager mTelephonyManager;

	/**
	 * Reset to 0 by engine events 5 and 15, and raised to 1 by initRouteInfo once route data
	 * exists.
	 */
	private int curDataindex = 0;
	/**
	 * Sound state saved when a call starts ringing and restored when the line goes idle. It starts
	 * as true, so a call that never rang, such as an outgoing one, restores sound to on.
	 */
	private boolean lastSpeakMode = true;
	private boolean speakMode = true;

	/**
	 * Mutes engine sound while the phone rings or a call is active, and on idle restores the state
	 * saved at ringing. Exceptions are only printed, so a failing engine call cannot break the
	 * telephony callback.
	 */
	private PhoneStateListener mPhoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// 电话状态改变的回调
			try {
				switch (state) {

				case TelephonyManager.CALL_STATE_RINGING:
					// 电话呼入
					lastSpeakMode = naviManager.getNaviController()
							.isEnableSound();
					if (naviManager.getNaviController().isEnableSound()) {
						mNaviController.enableSound(false);
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// 电话接听
					if (naviManager.getNaviController().isEnableSound()) {
						mNaviController.enableSound(false);
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					// 电话挂起
					mNaviController.enableSound(lastSpeakMode);

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * One overlay for each route marker: start, end and up to three via points. initRouteInfo
	 * fills them and cleanEnd empties them.
	 */
	private OverLayPoints overlStart, overlEnd, overlVia1, overlVia2, overlVia3;// 起点、终点、途经点

	private List<POIObject> poiList;// 从根据关键字搜索，周边搜索得到的poi结果集
	private ProgressDialog mProgressDialog;

	/**
	 * Any message hides the button tip; showButtonTip(true) posts message 0 with a 3000 ms delay.
	 */
	private Handler tipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showButtonTip(false);
		};
	};

	NaviApplication app;
	private Context context;
	/**
	 * init assigns both the same mNaviMapView.getController() result, so they control the same
	 * map.
	 */
	private MapController mapController, mMapViewController;
	private ScaleChanged scaleChangedListener;
	private NaviController mNaviController;
	private NaviLocation naviLocation;
	private OverlayBubble bubbleOverlay;

	private OverLayPoints pointsOverLay; // 浏览的poi
	private Display display;
	private MapViewEvent mapViewEvent;
	private ZoomChanged zoomChangedListener;
	private TracingHandler mTracingHandler;
	/**
	 * Default shared preferences, set in init. onLocationChanged skips the first_location step
	 * while this is still null.
	 */
	SharedPreferences sp;

	public void setMapView(NaviMapView v) {
		this.mNaviMapView = v;
	}

	public NaviMapView getNaviMapView() {
		return this.mNaviMapView;
	}

	public void sendAction(ViewPara viewPara) {
		mapViewEvent.sendAction(viewPara);
	}

	public static NaviManager getNaviManager() {
		return naviManager;
	}

	public OverlayBubble getBubbleOverlay() {
		return bubbleOverlay;
	}

	public Display getDisplay() {
		return display;
	}

	/**
	 * Clears mExpandViewInfo on the stored data before returning it, so the returned object
	 * carries no expand-view info. Returns null until initRouteInfo or an accepted engine update
	 * has stored data.
	 */
	public NaviData getNaviData() {
		if (curNaviData != null) {
			curNaviData.mExpandViewInfo = null;
		}
		return curNaviData;
	}

	private NaviData curNaviData;

	/**
	 * setMapView must have been called first, because mNaviMapView is used at once. The order
	 * below matters: the engine is initialised before its settings, the overlays are created
	 * before initRouteInfo draws into them, and naviLocation exists before routing can disable it.
	 */
	@SuppressWarnings("deprecation")
	public void init(Context context) {
		this.context = context;
		app = (NaviApplication) context.getApplicationContext();

		mNaviMapView.setOnMapAttrsChangeListener(this);
		mapController = mNaviMapView.getController();

		mNaviMapView.setOnMapTouchListener(this);

		mMapViewController = mNaviMapView.getController();
		mNaviController = mNaviMapView.getNaviController();
		/** 获取屏幕资源 */
		WindowManager wDm = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		display = wDm.getDefaultDisplay();
		// This is the first use of mNaviController. reloadMapHandler repeats this initialisation
		// with the data name and license values added.
		mNaviController.init(SdcardExtendUtil.getSdcardMapbarPath(), "",
				SdcardExtendUtil.getSdcardMapbarPath() + "other/Resource.irf",
				display);
		app.setbNaviInited(true);

		sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The welcome voice plays unless the welcomevoice preference was set to false; the default
		// is true.
		if (sp.getBoolean("welcomevoice", true))
			mNaviController.playText("欢迎使用图八离线地图");

		mTracingHandler = new TracingHandler();
		initNaviController();
		// OptionGpsTraceEvent.isTraceing was set from SETTINGGPSTRACE by initNaviController just
		// above.
		if (OptionGpsTraceEvent.isTraceing) {
			// gps录迹
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setARGB(150, 10, 10, 10);

			mPaint.setStrokeWidth(2);

			mPaint.setColor(Color.parseColor("#1aeae3"));
			Path p = new Path();
			p.addRect(0, 0, 8, 8, Path.Direction.CCW);

			PathEffect effects = new PathDashPathEffect(p, 12, 0,
					PathDashPathEffect.Style.ROTATE);
			mPaint.setPathEffect(effects);
			// Stored traces are drawn one second after init, through TracingHandler.
			mTracingHandler.sendEmptyMessageDelayed(0, 1000L);
		}
		mNaviController.setNavigationListener(this);
		mNaviController.setNaviType(0);
		mNaviController.setMapOperationType(1);// 设置成浏览模式

		// A saved centre is used only when both values are positive; the default 0 leaves the
		// engine centre as it was.
		int center_position_lat = sp.getInt("center_position_lat", 0);
		int center_position_lon = sp.getInt("center_position_lon", 0);
		if (center_position_lat > 0 && center_position_lon > 0) {
			mNaviController.setCenter(new Point(center_position_lon,
					center_position_lat));// 地图中心
		}
		// A saved zoom below 10 is raised to 10, and so is the default 1.
		int defZoom = sp.getInt("key_quit_mapzoom", 1);
		if (defZoom < 10) {
			defZoom = 10;
		}

		mNaviController.zoomTo(defZoom);// 缩放等级
		mNaviController.setCarImage(false);// 导航方式的车标

		pointsOverLay = new OverLayPoints();// POI点覆盖物
		pointsOverLay.setMyPoints(false);

		myPoiList = new OverLayPoints();
		myPoiList.setMyPoints(true);

		bubbleOverlay = new OverlayBubble(context, mapController);

		// These must exist before initRouteInfo further down, which draws into them.
		overlEnd = new OverLayPoints();
		overlStart = new OverLayPoints();
		overlVia1 = new OverLayPoints();
		overlVia2 = new OverLayPoints();// 途经点
		overlVia3 = new OverLayPoints();// 途经点

		lineController = new LineViewController(this.context);

		naviLocation = new NaviLocation(context, mNaviMapView, this);
		naviLocation.enableMyLocation();
		naviLocation.enableCompass();// 指南针打开

		// Restores route markers and route data when the engine already holds a route at start-up.
		if (mNaviController.isRouteExist()) {
			initRouteInfo();
		}

		// 取点气泡
		ViewPara vp = new ViewPara();
		vp.setActionType(2022);
		mapBubble = new MapViewFactory().createView(context, vp);

		mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// 监听通话状态
			mTelephonyManager.listen(mPhoneListener, 32);
		} catch (Exception e) {
			e.printStackTrace();
		}

		inverseGeocodeSearcher = new POISearcherImpl(context);
		inverseGeocodeSearcher.setOnResultListener(this);

		initPwebOverlay(mNaviMapView);
		// Restores the route type that destory saved; the field's own value 0 is the default.
		this.routeType = sp.getInt("routeType", this.routeType);
		cleanEnd();

		CameraSystem.enableVoice(((NaviApplication) context
				.getApplicationContext()).getCameraBroadcast(context));
		// Search mode 3 with at most OFFLINEMAXRESULTNUMBER results for later reverse geocoding.
		inverseGeocodeSearcher.setParams(3, OFFLINEMAXRESULTNUMBER);
		// Seeds the engine's last origin with the configured map centre under a fixed name.
		RoutePoiObject poi = new RoutePoiObject();
		poi.setName("地图指定位置");
		poi.setLon(((Point) Config.MAP_CENTER).x);
		poi.setLat(((Point) Config.MAP_CENTER).y);
		mNaviController.setLastOrigPoint(poi, true);
	}

	/**
	 * Applies stored settings to the engine: GPS tracing flag, avoid-road defaults, no-route
	 * playback, speak mode and voice mode at navigation start.
	 */
	private void initNaviController() {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// First run: the trace setting is written as false, so later starts read it from storage.
		if (!sp.contains("SETTINGGPSTRACE")) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putBoolean("SETTINGGPSTRACE", false);
			ed.commit();
			OptionGpsTraceEvent.isTraceing = false;
		} else if (sp.getBoolean("SETTINGGPSTRACE", true)) {
			OptionGpsTraceEvent.isTraceing = true;
		} else {
			OptionGpsTraceEvent.isTraceing = false;
		}

		// The three avoid-road options are reset to false on every start, whatever was stored
		// before.
		SharedPreferences.Editor avoidEditor = sp.edit();
		avoidEditor.putBoolean("AVOIDROADTYPE_HIGHWAY", false);
		avoidEditor.putBoolean("AVOIDROADTYPE_SAILINGROUTE", false);
		avoidEditor.putBoolean("AVOIDROADTYPE_TOLL", false);
		avoidEditor.commit();

		boolean bNoRoutePlay = sp.getBoolean("ENABLENOROUTEPLAYSTATE", true);

		if (bNoRoutePlay) {
			naviManager.getNaviController().enableNoRoutePlay(true);
		} else {
			naviManager.getNaviController().enableNoRoutePlay(false);
		}

		// Stored voice type 1 maps to speak mode 0 and 2 maps to 1; anything else, including the
		// default 3, maps to 2.
		int voicePlayType = sp.getInt("VOICEPLAYTYPEKEY", 3);
		if (voicePlayType == 1) {// 播报类型
			naviManager.getNaviController().setSpeakMode(0);
		} else if (voicePlayType == 2) {
			naviManager.getNaviController().setSpeakMode(1);

		} else {
			naviManager.getNaviController().setSpeakMode(2);
		}

		// NAVIPLAYTYPEKEY true (the default) gives start voice mode 0, false gives 1.
		if (sp.getBoolean("NAVIPLAYTYPEKEY", true)) {// 播报场景
			NaviSession.getInstance().setNaviStartVoiceMode(0);
		} else {
			NaviSession.getInstance().setNaviStartVoiceMode(1);
		}

	}

	/**
	 * Restores the last saved position from preferences as the my-position POI, the centre POI,
	 * the engine origin and the map centre. A stored coordinate of 0 or less on either axis means
	 * nothing is restored.
	 */
	void setLastPosition(NaviController mNaviController) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		int lat = sp.getInt("my_position_lat", 0);
		int lon = sp.getInt("my_position_lon", 0);
		String name = sp.getString("my_position_name", "");
		String city = sp.getString("my_position_city", "");
		if (lat > 0 && lon > 0) {
			POIObject poi = new POIObject();
			poi.setLon(lon);
			poi.setLat(lat);
			poi.setName(name);
			poi.setCity(city);
			((NaviApplication) context.getApplicationContext())
					.setMyPosPoi(poi);
			((NaviApplication) context.getApplicationContext())
					.setCenterPoi(poi);
			mNaviController.setOrigPoint(poi);// 起点
			mNaviController.setCenter(new Point(poi.getLon(), poi.getLat()));// 地图中心
		}

	}

	private void initPwebOverlay(MapView mMapView) {
	}

	/**
	 * Drops the search results, their markers and the bubble. The result list handed to
	 * addPoiOverLays is cleared in place, so the caller's list is emptied too.
	 */
	public void cleanOverlay() {
		if (poiList != null) {
			poiList.clear();
		}
		pointsOverLay.clean();
		if (this.bubbleOverlay != null)
			this.bubbleOverlay.clean();
	}

	/**
	 * Empties the route markers. Before init all overlays are null, so this is then a no-op.
	 */
	public void cleanEnd() {
		if (overlStart != null) {
			overlStart.clean();
		}
		if (overlEnd != null) {
			overlEnd.clean();
		}
		if (overlVia1 != null) {
			overlVia1.clean();
		}
		if (overlVia3 != null) {
			overlVia2.clean();
		}
		if (overlVia3 != null) {
			overlVia3.clean();
		}
	}

	/**
	 * Labels for the first 20 result markers; addPoiOverLays clamps indexes outside 0..19 to A or
	 * T.
	 */
	String[] charArray = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T" };

	/**
	 * Copied into each result marker's startPosition in addPoiOverLays.
	 */
	private int startPosition;

	/**
	 * gps位置改变回调
	 */
	public void onLocationChanged(Location location) {

		// Only the very first fix since installation, while first_location is unset, zooms to 12;
		// the flag is then stored so later starts skip this. The application must already hold a
		// my-position POI, because it is read and then changed in place below.
		if (sp != null && !sp.getBoolean("first_location", false)) {
			mNaviController.zoomTo(12);// 缩放等级
			sp.edit().putBoolean("first_location", true).commit();
		}
		// Event 45 marks the first fix this instance has handled.
		if (locationCounter == 0) {
			getNaviManager().sendNaviViewEvents(45, null);
			locationCounter++;
		}

		POIObject poi = ((NaviApplication) context.getApplicationContext())
				.getMyPosPoi();
		int lastLonPos = poi.getLon();
		int lastLatPos = poi.getLat();
		// Degrees become integers in units of 1e-5 degree, truncated: 116.397456 becomes 11639745.
		poi.setLon((int) (location.getLongitude() * 100000.0));
		poi.setLat((int) (location.getLatitude() * 100000.0));

		// Cell fixes recentre the map only when not really navigating, or for the first cell fix.
		if ("cell".equalsIgnoreCase(location.getProvider())) {
			if ((mNaviController.isRealNaving() == false)
					|| (cellLocationCounter == 0)) {
				// Outside operation type 1, the map follows the fix when track mode is on or when
				// this is the first located fix.
				if ((mNaviController.getMapOperationType() != 1)
						&& ((((NaviApplication) context
								.getApplicationContext()).isTrackMode()) || bFirstLocation)) {

					bFirstLocation = false;
					mNaviController.setCenter(new Point(poi.getLon(), poi
							.getLat()));
				}
				// The first cell fix always recentres, unless doNotLockMapFirstFix is set.
				if (cellLocationCounter == 0) {
					bFirstLocation = false;
					if (!doNotLockMapFirstFix)
						mNaviController.setCenter(new Point(poi.getLon(), poi
								.getLat()));

				}
				cellLocationCounter++;// 基站定位显示的次数
			}
		} else {
			if ((this.mNaviController != null)
					&& ("gps".equalsIgnoreCase(location.getProvider()))) {
				this.gpsLocationed = true;

				// Only a real change of coordinates clears the bubble, and in browse mode it also
				// unlocks the cursor, so isCursorCener reports false.
				if ((lastLatPos != poi.getLat())
						|| (lastLonPos != poi.getLon())) {
					this.bubbleOverlay.clean();
					// While browsing, the map stays where it was locked on my old position.
					if (mNaviController.getMapOperationType() == 1) {
						reSetCursor();
					}
				}

			}
		}

		poi.setName(context.getString(R.string.mypoi));
		// Cell fixes with extras carry their own city and address and move the updateCity
		// reference point. All other fixes go through the 100-unit test.
		if (location.getExtras() != null
				&& "cell".equals(location.getProvider())) {
			poi.setCity(location.getExtras().getString("city"));
			poi.setAddress(location.getExtras().getString("address"));
			lastLon = poi.getLon();
			lastLat = poi.getLat();
		} else {
			updateCity(location, poi);
		}
		((NaviApplication) this.context.getApplicationContext())
				.setMyPosPoi(poi);
		((NaviApplication) this.context.getApplicationContext())
				.setLocation(location);
		// Fixes are appended to the trace file only while tracing is on.
		if (OptionGpsTraceEvent.isTraceing) {
			saveGpsTrace(location);
		}
	}

	/**
	 * Appends the fix to the day's file in strgpsdata/, a line as readGpsTrace reads it: latitude,
	 * longitude, altitude, speed, bearing, time (ms), date, time of day, provider, accuracy (m).
	 */
	private void saveGpsTrace(Location location) {
		// The date pattern itself contains a comma, so each written line splits into ten fields: 0
		// to 4 latitude, longitude, altitude, speed and bearing; 5 epoch ms; 6 date; 7 time of
		// day; 8 provider; 9 accuracy. readGpsTrace relies on indexes 5 and 9.
		File dir = new File(SdcardExtendUtil.getSdcardMapbarPath() + "strgpsdata");
		dir.mkdirs();
		Date time = new Date(location.getTime());
		try {
			// The file is opened in append mode, one file per calendar day of the fix time in the
			// device's default time zone. The writer is closed in finally even if the write fails.
			FileWriter out = new FileWriter(new File(dir, new SimpleDateFormat("yyyyMMdd").format(time) + ".txt"), true);
			try {
				out.write(String.format(Locale.US, "%.6f,%.6f,%.1f,%.1f,%.1f,%d,%s,%s,%.1f\n", location.getLatitude(),
						location.getLongitude(), location.getAltitude(), location.getSpeed(), location.getBearing(),
						location.getTime(), new SimpleDateFormat("yyyyMMdd,HHmmss").format(time), location.getProvider(),
						location.getAccuracy()));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移动距离达到100时，记录新位置并清空地址
	 * 
	 * @param location
	 * @param poi
	 */
	private void updateCity(Location location, POIObject poi) {
		// A move of under 100 units (0.001 degree) on both axes keeps the stored city and address.
		// With a last longitude of 11639745, a new 11639830 (difference 85) changes nothing. A new
		// 11639900 (difference 155) moves the reference point and blanks address and city.
		int temp_city_lon = (int) (location.getLongitude() * 100000.0);
		int temp_city_lat = (int) (location.getLatitude() * 100000.0);
		if ((Math.abs(temp_city_lon - lastLon) < 100)
				&& (Math.abs(temp_city_lat - lastLat) < 100)) {

		} else {
			lastLon = temp_city_lon;
			lastLat = temp_city_lat;
			poi.setAddress("");
			poi.setCity("");
		}
	}

	/**
	 * 获取poi个数
	 * 
	 * @return
	 */
	public int getPoiListSize() {
		int size = 0;
		if (poiList != null) {
			size = poiList.size();
		}
		return size;
	}

	/**
	 * Only ever reset to 0, in addPoiOverLays, so the index arithmetic with it works on plain
	 * result indexes.
	 */
	private int stationNum = 0;

	private int poiIndex = 0;// 使用在 点击底部的上一个下一个 的显示功能

	/**
	 * Replaces the result list, keeping the caller's list by reference as poiList. It switches to
	 * browse mode with track mode off and the map unlocked, adds one labelled marker per non-null
	 * POI to pointsOverLay and focuses the one chosen by poiIndex. It then moves the map and
	 * redraws my saved points.
	 */
	public void addPoiOverLays(List<POIObject> poiList, int poiIndex,
			boolean showAll) {
		stationNum = 0;
		getNaviManager().getNaviController().setMapOperationType(1);
		((NaviApplication) context.getApplicationContext()).setTrackMode(false);
		this.mNaviController.doLockMap(false);
		getNaviManager().sendNaviViewEvents(291, 1);
		this.poiList = poiList;
		int maxlat = 0;
		int minlat = 0;
		int maxlon = 0;
		int minlon = 0;
		POIObject poi;
		List<POIObject> itemList = poiList;
		for (int i = 0; i < itemList.size(); i++) {
			poi = itemList.get(i);
			if (poi != null) {

				MMarker overlay = new MMarker(poi);
				overlay.mIsDetailTip = true;

				if (overlay != null) {
					GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
					iconInfo.iconId = 2001;
					iconInfo.iconPvoit = new PointF(0.5f, 1.0f);
					iconInfo.tipPvoit = new PointF(0.5f, 0.0f);
					// A single result gets no letter. With several results, result i is labelled
					// charArray[i], and from the 21st result on the label stays T.
					if (itemList.size() > 1) {

						if (i - stationNum < 0) {
							iconInfo.iconText = charArray[0];
						} else if (i - stationNum > 19) {
							iconInfo.iconText = charArray[19];
						} else {
							iconInfo.iconText = charArray[i - stationNum];
						}

						iconInfo.iconTextColor = Color.WHITE;
						iconInfo.iconTextPvoit = new PointF(0.5f, 0.45f);

					}

					MMarker curMarker = new MMarker(poi, iconInfo);
					curMarker.startPosition = this.startPosition;
					curMarker.offsetY -= 7;
					curMarker.mIsDetailTip = false;
					curMarker.setMMarkerIDLeft(2102);
					curMarker.setMMarkerIDRight(2101);
					pointsOverLay.addOverlay(curMarker);
					// 搜索页面显示气泡

					if (i - stationNum == (poiIndex - stationNum) % 10) {
						Point ctrPt = new Point(poi.getLon(), poi.getLat());

						if (poiList.size() == 1) {
							animateTo(ctrPt);
						}
						curMarker.mIsDetailTip = true;
						pointsOverLay.setFocus(curMarker);

						((NaviApplication) context.getApplicationContext())
								.setBubblePoi(poi);// 设置当前气泡的POI
						// Event 37 tells the views whether the focused result is the first (0),
						// the last (1) or in between (-1).
						if (i - stationNum == 0) {
							getNaviManager().sendNaviViewEvents(37,
									new Object[] { true, 0 });
						} else if (i - stationNum == poiList.size() - 1
								- stationNum) {
							getNaviManager().sendNaviViewEvents(37,
									new Object[] { true, 1 });
						} else {
							getNaviManager().sendNaviViewEvents(37,
									new Object[] { true, -1 });
						}
					}
					// The bounds start from the first POI. A minimum of (0,0) counts as unset, so
					// the first POI with non-zero coordinates seeds them.
					if ((minlat == 0) && (minlon == 0)) {
						minlat = poi.getLat();
						maxlat = poi.getLat();
						minlon = poi.getLon();
						maxlon = poi.getLon();
					} else {
						if (maxlat < poi.getLat()) {
							maxlat = poi.getLat();
						}
						if (maxlon < poi.getLon()) {
							maxlon = poi.getLon();
						}
						if (minlat > poi.getLat()) {
							minlat = poi.getLat();
						}
						if (minlon > poi.getLon()) {
							minlon = poi.getLon();
						}
					}

				}
			}

		}

		// With stationNum 0, these two lines leave poiIndex unchanged and store it for showPoi.
		poiIndex = poiIndex - stationNum;
		this.poiIndex = poiIndex + stationNum;// 当前点击的poi位置
		// One result: the map zooms in to 12, centred on it, only when it is further out than 12.
		if (poiList.size() == 1) {
			if (mapController.getZoomLevel() < 12.0f) {
				poi = poiList.get(poiIndex);
				mapController.setZoomAndCenter(12.0f, poi.getPoint());
			}

		} else if (poiList.size() > 1) {
			// Showing several results at once fits their bounding box to the screen, two zoom
			// levels further out than the fitted level, centred on the box. Otherwise the selected
			// result is centred at zoom 12.
			if (poiIndex == 0 && showAll) {
				int w = ((NaviApplication) context.getApplicationContext())
						.getScreenWidth();
				int h = ((NaviApplication) context.getApplicationContext())
						.getScreenHeight();
				int zoom = MapToolsUtil.getLevel(w, h, minlat / 100000.0,
						minlon / 100000.0, maxlat / 100000.0, maxlon / 100000.0) - 2;
				int[] centerPoint = MapToolsUtil.getCenter(minlat, minlon,
						maxlat, maxlon);
				// Counts as a handled cell fix, so a first cell fix that comes later does not
				// recentre away from the results.
				if (cellLocationCounter == 0) {
					cellLocationCounter++;
				}
				mapController.setZoomAndCenter(zoom, new Point(centerPoint[0],
						centerPoint[1]));
			} else {
				poi = poiList.get(poiIndex);
				mapController.setZoomAndCenter(12.0f, poi.getPoint());
			}
		}

		// 添加我的收藏
		clearMyPois();
		showMyPoiList();

	}

	/**
	 * 上一个poi(-1)下一个poi(1)
	 * 
	 * @param flag
	 * @return
	 */
	public boolean showPoi(int flag) {
		// flag -1 or 1 steps from the stored poiIndex. showPois clamps the index and reports
		// reaching either end.
		int index = poiIndex + flag;
		return showPois(index, false, false);
	}

	/**
	 * 显示指定位置的Poi
	 * 
	 * @param changeIndex
	 * @param ifShowPoints
	 *            显示我的收藏等点
	 * @param showAll
	 * @return 是否已到首个或末个
	 */
	public boolean showPois(int changeIndex, boolean ifShowPoints,
			boolean showAll) {

		// With ifShowPoints, the index addresses myPoiList, numbered by showMyPoiList, and that
		// marker is shown in the bubble overlay. Otherwise poiIndex is clamped to the result
		// range, so -1 becomes 0 and true is returned, and the result marker at changeIndex is
		// focused at zoom 12.
		boolean bRightNavi = false;
		if (ifShowPoints) {
			MMarker curMarker = myPoiList.createItem(changeIndex);
			curMarker.mIsDetailTip = true;
			bubbleOverlay.clean();
			bubbleOverlay.addOverlay(curMarker);
			((NaviApplication) context.getApplicationContext())
					.setBubblePoi(curMarker.mPoi);// 设置当前气泡的POI
		} else {
			poiIndex = changeIndex;
			if (poiIndex <= 0) {
				poiIndex = 0;
				bRightNavi = true;
			}
			if (poiIndex >= poiList.size() - 1) {
				poiIndex = poiList.size() - 1;

				bRightNavi = true;
			}
			mNaviController.doLockMap(false);
			MMarker curMarker = pointsOverLay.createItem(changeIndex);

			if (curMarker != null) {
				pointsOverLay.setFocus(curMarker);

				mapController.setZoomAndCenter(12.0f, curMarker.getPoint());
			}

		}

		return bRightNavi;
	}

	public void reRoute(int intExtra) {
		// Stores the new type, so getRouteType and the value destory saves follow it. The engine
		// is then asked right away, on the calling thread, unlike startCalcRoute which posts to
		// mHandler.
		this.routeType = intExtra;
		mNaviController.startRoute(intExtra);// 算路
	}

	/**
	 * An unknown value falls back to the same label as ROUTE_TYPE_BEST.
	 */
	public String getRouteType() {
		String str = "";
		switch (this.routeType) {
		case RouteType.ROUTE_TYPE_BEST:
			str = "系统推荐";
			break;
		case RouteType.ROUTE_TYPE_SHORTEST:
			str = "更短路线";
			break;
		case RouteType.ROUTE_TYPE_FASTEST:
			str = "更快到达";
			break;
		case RouteType.ROUTE_TYPE_CHEAPEST:
			str = "更经济";
			break;
		default:
			str = "系统推荐";
			break;
		}
		return str;
	}

	public int routeType = 0;// 默认是0 系统推荐
	private boolean toNavi = false; // 记录是 预览页点 去这里 还是 开始导航 进入到naviview

	public void mustToNavi() {
		// 在预览页面点去这里，设为true
		this.toNavi = true;
	}

	/** 开始路线 */
	public void startRoute(ViewPara viewPara) {
		// viewPara.getObj() must be a POIObject array. One element routes from the current
		// position to it, and two route from the first to the second. With more, the elements from
		// index 2 on become via points and nulls are skipped.
		getNaviManager().getNaviLocation().hideMyLocTip();
		this.naviViewPara = viewPara;
		POIObject[] pois = ((POIObject[]) viewPara.getObj());
		toNavi = viewPara.arg2 == ACTION_TO_NAVIVIEW;// 设置跳转类型
		// A null or empty array only shows the failure toast; no route is requested.
		if ((pois == null) || (pois.length < 1)) {
			Toast.makeText(context, R.string.route_faield, Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			List<POIObject> passPois = new ArrayList<POIObject>();
			if (pois.length > 2) {
				for (int i = 2; i < pois.length; i++) {
					if (pois[i] != null) {
						passPois.add(pois[i]);
					}
				}

				this.requestRoute(pois[0], pois[1], passPois, toNavi);

			} else if (pois.length == 1) {// 只传过来一个值的时候，算从当前位置到该点的路线
				this.requestRoute(null, pois[0], null, toNavi);
			} else {
				// A start is valid only when it is not null and neither coordinate is -1.
				// Otherwise the route starts at the current position.
				if (pois[0] != null && pois[0].getLon() != -1
						&& pois[0].getLat() != -1) {// 起点有效
					this.requestRoute(pois[0], pois[1], null, toNavi);
				} else {
					// 起点无效时从当前位置算路
					this.requestRoute(null, pois[1], null, toNavi);
				}

			}

		}
	}

	/**
	 * 查看路段时，选-->浏览
	 */
	public void viewRoute() {
		((NaviApplication) context.getApplicationContext()).setTrackMode(false);
		// Shows a computed route as a whole: track mode off, event 291, browse mode, then the
		// centre and zoom that the route info reports. The pick bubble and the route arrow are
		// also hidden.
		naviManager.sendNaviViewEvents(291, 1);
		mNaviController.setMapOperationType(1);// 设置浏览模式
		MRouteInfo mRouteInfo = mNaviController.getRouteInfo();// 当前路线信息
		if (mRouteInfo != null) {
			Point ctrPt = new Point(mRouteInfo.getLon(), mRouteInfo.getLat());// 地图中心
			mMapViewController.setZoomAndCenter(mRouteInfo.getZoomLevel(),
					ctrPt);// 设置地图中心
			onMapZoomChanged(mRouteInfo.getZoomLevel());
			mapBubble.setVisibility(View.GONE);
			naviManager.getNaviMapView().getUiController().removeRouteArraw();
			setShowIndex(0);
		}
	}

	public void viewRouteonNav() {

		// Frames the route like viewRoute but keeps the current operation type. The display mode
		// read before event 291 is written back after it, so the mode after the call equals the
		// mode before.
		int modebak = ((NaviApplication) context.getApplicationContext())
				.getDisplayMode(context);

		naviManager.sendNaviViewEvents(291, 1);

		((NaviApplication) context.getApplicationContext()).setDisplayMode(
				context, modebak);
		MRouteInfo mRouteInfo = mNaviController.getRouteInfo();// 当前路线信息
		if (mRouteInfo != null) {
			Point ctrPt = new Point(mRouteInfo.getLon(), mRouteInfo.getLat());// 地图中心
			mNaviController.setCenter(ctrPt);// 设置地图中心
			mNaviController.zoomTo(mRouteInfo.getZoomLevel());// 缩放等级
			onMapZoomChanged(mRouteInfo.getZoomLevel());
			mapBubble.setVisibility(View.GONE);
		}

	}

	public void resetIndex() {
		index = 0;

	}

	/**
	 * Step index into the route's action list, used by showRouteInfo. showInfo moves it by a delta
	 * and showViewAtIndex sets it directly.
	 */
	private int index = 0;

	/**
	 * Adds a delta, not an absolute index; synchronized so concurrent steps are not lost.
	 */
	private synchronized void setShowIndex(int index) {
		this.index += index;
	}

	public boolean showInfo(int changeIndex) {

		setShowIndex(changeIndex);
		return showRouteInfo();

	}

	public boolean showViewAtIndex(int pos) {

		this.index = pos;
		return showRouteInfo();

	}

	/**
	 * Shows one route step. The index is clamped to the action list; on a 5-step route, 7 becomes
	 * 4, and both 4 and 0 return true. The map turns to the step's car angle and centres on its
	 * point at zoom 12 with the turn arrow, and a station POI marks the step. getRouteInfoList
	 * must already have been called for the same route.
	 */
	private boolean showRouteInfo() {

		boolean bRightNavi = false;
		mNaviController.setMapOperationType(1);// 设置浏览模式

		MRouteInfo mRouteInfo = mNaviController.getRouteInfo();// 当前路线信息

		if (mRouteInfo != null) {
			Vector<MRouteInfo.MActionInfo> vSegInfos = mRouteInfo
					.getActionInfos();

			int arrowPosition = 0; // 箭头位置
			float carAngle = 0; // 车的角度

			if (vSegInfos != null && !vSegInfos.isEmpty()) {
				if (index <= 0) {
					index = 0;
					bRightNavi = true;
				} else if (index >= (vSegInfos.size() - 1)) {
					index = (vSegInfos.size() - 1);
					bRightNavi = true;
				}

				MRouteInfo.MActionInfo actInfo = vSegInfos.get(index);

				if (actInfo != null) {
					arrowPosition = actInfo.getArrowPosition();
					carAngle = actInfo.getCarAngle();
					Point ctrPt = actInfo.getActPoint();// 地图中心

					mNaviController.setRotate(carAngle);// 旋转方向
					mapController.setMapCenter(ctrPt);
					mNaviController.zoomTo(12);// 缩放等级
					mNaviController.showArrow(arrowPosition);
					mNaviController.doLockMap(false);
					GLAnnotIconInfo mIconInfo = new GLAnnotIconInfo();
					mIconInfo.iconId = 1101;
					mIconInfo.iconPvoit = new PointF(0.5f, 0.98f);
					POIObject poi = new POIObject();
					poi.setLat(ctrPt.y);
					poi.setLon(ctrPt.x);
					poi.setStation(true);
					// Entries are built as text@icon@distance, so the part before the first @ is
					// the step name; for example, Main Rd@x@250 gives Main Rd.
					poi.setName(routeInfoList.get(index).substring(0,
							routeInfoList.get(index).indexOf("@")));
					MMarker marker = new MMarker(poi, mIconInfo);
					marker.mIsDetailTip = false;
					getNaviManager().getBubbleOverlay().clean();
					getNaviManager().getBubbleOverlay().addOverlay(marker);
					getNaviManager().sendNaviViewEvents(29, 1);
				}
			}
		}
		return bRightNavi;
	}

	/**
	 * 算路
	 * 
	 * @param start
	 *            起点
	 * @param end
	 *            终点
	 * @param passPois
	 *            经过点
	 */
	private void requestRoute(POIObject start, POIObject end,
			List<POIObject> passPois, boolean isPlay) {

		// A running simulation is stopped before the engine gets new endpoints.
		if (mNaviController.isSimulating()) {
			mNaviController.stopSimulation();// 停止模拟导航
		}
		// A start with -1 on either axis is not passed to the engine.
		if (start != null) {
			if (start.getLon() == -1 || start.getLat() == -1) {
			} else {
				mNaviController.setOrigPoint(start);
			}
		} else {
			// With no start given, the application's position POI is used when present, and it is
			// set as the origin only if lat or lon is positive. Otherwise the car point is used.
			// Failing both, the user is told positioning is still running and nothing is
			// requested.
			if (((NaviApplication) context.getApplicationContext())
					.getMyPosPoi() != null) {
				start = ((NaviApplication) context.getApplicationContext())
						.getMyPosPoi();
				if ((start.getLat() > 0) || (start.getLon() > 0)) {
					mNaviController.setOrigPoint(start);
				}
			} else if (mNaviController.getCarPoint() != null) {
				Point p = mNaviController.getCarPoint();
				start = new POIObject();
				start.setLat(p.y);
				start.setLon(p.x);
				mNaviController.setOrigPoint(start);

			} else {
				// 正在定位中
				Toast.makeText(context, R.string.mapview_toast_positioning, 0)
						.show();
				return;
			}
		}

		// The engine gets a copy of the destination named with getFitName, so the caller's POI
		// keeps its own name.
		POIObject cPoi = POIObject.clonePOI(end);

		cPoi.setName(end.getFitName());
		mNaviController.setDestPoint(cPoi);
		// Old via points are removed first, so passPois fills via slots from index 0 in list
		// order.
		if (mNaviController != null && mNaviController.getWayPointNumber() > 0) {// 清空所有点
			mNaviController.removeAllWayPoint();
		}
		if (passPois != null) {
			for (int i = 0; i < passPois.size(); i++) {
				mNaviController.setWayPoint(i, passPois.get(i));
			}
		}
		mNaviController.setCarImage(true);
		disEnableLoc();
		// The destination is stored in history (type 4), except for the map-picked point and my
		// own position, which are recognised by their display names.
		if (end != null) {
			if (!context.getString(R.string.postion_on_map).equals(
					end.getName())
					&& !context.getString(R.string.mypoi).equals(end.getName())) {
				FavoriteProviderUtil.insertPoiData(context, end, 4, -1);
			}
		}

		mapViewEvent.refreshView(6, null);
		startCalcRouteByCondition(isPlay, start, end);

	}

	private void startCalcRouteByCondition(boolean isPlay, POIObject start,
			POIObject end) {
		// When data is verified, the base navigation data is in state 4, and there is a trial or a
		// valid license, routing waits for an offline city check of start and end. Otherwise a
		// trial only asks the user to download data and computes nothing, and any other case
		// routes at once with engine type 0.
		BaseNaviDataItem baseNaviItem = DataManager.getNaviBaseData()
				.getNaviDataItem();
		if (DataManager.getAutoDownPackage().isVerify()
				&& baseNaviItem.getState() == 4
				&& (LicenseCheckResult.NaviDataState_TryData || LicenseCheckResult.isLicenseValidate)) {
			// 开始用于城市识别的准备工作
			RouteHistoryItem item = new RouteHistoryItem();
			item.mIsStart = true;
			item.mIsPlay = isPlay;
			item.mEnd = end;
			item.mListener = new OnInverseGeocodeSearcherListener();

			item.mSearcher = new POISearcherImpl(context);
			item.mSearcher.setOnResultListener(item.mListener);
			// Only the listener of the item stored here is honoured, so a newer request replaces
			// this one.
			mLastRouteItem = item;
			// 开始识别城市。
			boolean key = SearchManager.OFFLINE;
			SearchManager.OFFLINE = true;
			Point point = new Point(start.getLon(), start.getLat());
			item.mSearcher.getInverseGeocoding(point, false);
			SearchManager.OFFLINE = key;// 恢复原来的设置
		} else {
			if (LicenseCheckResult.NaviDataState_TryData) {
				Toast.makeText(context, "请下载离线数据", Toast.LENGTH_SHORT).show();
				mNaviController.playText("请下载离线数据");
			} else {
				mNaviController.setEngineType(0);
				if(LicenseCheck.isNormalCamera())
					mNaviController.disableOfflineCameraData();
				startCalcRoute(isPlay);
			}
		}
	}

	/**
	 * Routing is posted to mHandler, so it runs after the current callback returns. isPlay picks
	 * the playing or non-playing engine start and reports the matching screen name to
	 * MapbarExternal statistics.
	 */
	private void startCalcRoute(boolean isPlay) {

		if (isPlay) {
			mHandler.sendEmptyMessage(MSG_REQUEST_ROUTE);// 算路
			MapbarExternal.onResume(context,
					"com.ellaza.android.gpsnavi.MapNaviFirstActivity");

		} else {
			MapbarExternal.onResume(context,
					"com.ellaza.android.gpsnavi.MapNaviRouteActivity");
			mHandler.sendEmptyMessage(MSG_REQUEST_ROUTE_NOPLAY);// 算路
		}
	}

	/**
	 * Receivers of navigation data; onNaviDataChange passes each accepted update on in
	 * registration order.
	 */
	private List<NaviDataChange> dataChanges = new ArrayList<NaviDataChange>();

	public interface NaviDataChange {
		void onNaviDataChange(final NaviData naviData);
	}

	public void addDataChangeListener(NaviDataChange listener) {
		dataChanges.add(listener);
	}

	public void removeDataChangeListener(NaviDataChange listener) {
		for (int i = 0; i < dataChanges.size(); i++) {
			if (dataChanges.get(i).equals(listener)) {
				dataChanges.remove(i);
			}
		}
	}

	/** 导航状态变化事件回调 */
	@Override
	public void onNaviDataChange(NaviData naviData) {
		// Updates are dropped while browsing (type 1) an existing route, so curNaviData keeps what
		// initRouteInfo built.
		if (mNaviController.getMapOperationType() == 1
				&& getNaviManager().getNaviController().isRouteExist()) {
			return;

		}

		this.curNaviData = naviData;
		for (NaviDataChange naviDataChange : dataChanges) {
			naviDataChange.onNaviDataChange(naviData);
		}

	}

	/** 引擎状态改变回调 */
	@Override
	public void onNaviProcessEvent(int eventType, ProcessEvent processEvent) {
		// Turns engine callbacks into mHandler messages for the UI work. Events 1 and 10 fail at
		// once. Event 2, and event 16 with error code 7, leave the switch and reach the shared
		// failure path at the end. Every other case returns early.
		switch (eventType) {
		case 0:
			mHandler.sendEmptyMessage(MSG_NAVI_END);
			return;
		case 1:
		case 10:
			mHandler.sendEmptyMessage(MSG_SEARCH_FAIELD);
			mHandler.sendEmptyMessage(MSG_DIALOG_DISMISS);
			return;
		case 2:
			break;
		case 3: // 开始算路
			// Route computation has started. A progress dialog is shown unless one is already
			// showing, and its back key cancels routing. The key listener returns true, so every
			// key is consumed and only a later dismiss message closes the dialog.
			isWaitingForRoute = true;
			if (mProgressDialog == null || !mProgressDialog.isShowing()) {
				mProgressDialog = DialogUtil.dialogProgress(context,
						context.getString(R.string.navi_route_compute));

				mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							mNaviController.cancelRouting();
						}
						return true;
					}
				});
			}
			// The routing start time is stored under Configs.IF_SHOW_CONTINUE_TIME.
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			editor.putLong(Configs.IF_SHOW_CONTINUE_TIME,
					System.currentTimeMillis());
			editor.commit();
			return;
		case 4:
			isWaitingForRoute = true;
			mHandler.sendEmptyMessage(MSG_ROUTING);

			SharedPreferences.Editor editor1 = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			editor1.putLong(Configs.IF_SHOW_CONTINUE_TIME,
					System.currentTimeMillis());
			editor1.commit();
			return;
		// Route ready: build the route screen on the handler thread, close the dialog, and
		// broadcast event 8.
		case 5:// 初始化路线信息
			curDataindex = 0;
			mHandler.sendEmptyMessage(MSG_INIT_ROUTEUI);
			mHandler.sendEmptyMessage(MSG_DIALOG_DISMISS);
			getNaviManager().sendNaviViewEvents(8);
			return;
		case 6:
			// Rebuilds route data directly, without the mode switch and screen action of
			// MSG_INIT_ROUTEUI.
			initRouteInfo();
			mHandler.sendEmptyMessage(MSG_DIALOG_DISMISS);
			getNaviManager().sendNaviViewEvents(8);
			return;
		case 12:
			// GPS regained; the views are told only during real navigation on a route.
			if (mNaviController.isRouteExist()) // 导航
			{
				if (mNaviController.isRealNaving()) {
					mHandler.sendEmptyMessage(MST_CONNGPS);
				}
			}
			gpsLocationed = true;
			return;
		case 13: // 没有定位
			gpsLocationed = false;

			mHandler.sendEmptyMessage(MST_LOSEGPS);
			return;
		// Like event 5, but the map's navi mode is also turned off, and the dialog is not
		// dismissed here.
		case 15:
			curDataindex = 0;
			mHandler.sendEmptyMessage(MSG_INIT_ROUTEUI);
			enableNaviMode(false);
			return;
		case 16:
			// Error code 15 shows the deleted-data toast, error code 7 is handled as a route
			// failure, and any other code is ignored.
			if (processEvent.getErrorCode() == 15) {
				mHandler.sendEmptyMessage(MST_NODATA_ERROR);
				return;
			}
			if (processEvent.getErrorCode() == 7) {
				break;
			}
			return;
		default:
			return;
		}

		// 算路失败：关闭进度框并提示
		mHandler.sendEmptyMessage(MSG_DIALOG_DISMISS);
		// Error codes 1, 3 and 5 set msg.obj to true for the failure handler.
		Message msg = Message.obtain();
		msg.what = MSG_SEARCH_FAIELD;
		if (1 == processEvent.getErrorCode()
				|| 3 == processEvent.getErrorCode()
				|| 5 == processEvent.getErrorCode())
			msg.obj = true;
		mHandler.sendMessage(msg);
	}

	/**
	 * Receive the rotation and elevation changes forwarded from the map.
	 */
	private List<OnMapAttrsChangeListener> simpleListeners = new ArrayList<OnMapAttrsChangeListener>();

	public void setMapAttrsListener(OnMapAttrsChangeListener listener) {
		simpleListeners.add(listener);
	}

	@Override
	public void onRotationChanged(float rotation) {
		for (OnMapAttrsChangeListener simpleListener : simpleListeners) {
			simpleListener.onRotationChanged(rotation);
		}
	}

	@Override
	public void onElevationChanged(float elevation) {
		for (OnMapAttrsChangeListener simpleListener : simpleListeners) {

			simpleListener.onElevationChanged(elevation);
		}
	}

	@Override
	public void onZoomChanged(float zoom, PointF center) {

	}

	@Override
	public void onMoveChanged() {
		// Only a move that follows a touch counts. If the map centre then differs from my
		// position, the cursor is unlocked and event 36 carries the my-location icon. bOnTouch is
		// cleared either way, so moves without a touch do not unlock.
		myPos = app.getMyPosPoi();
		myPosGeo = new Point(myPos.getLon(), myPos.getLat());

		if (bOnTouch) {
			if (!equalPoint(getNaviManager().getNaviMapView().getController()
					.getMapCenter(), myPosGeo)) {
				mapLocked = false;
				getNaviManager().sendNaviViewEvents(36,
						R.drawable.mylocation_my);
			}
		}
		bOnTouch = false;
	}

	@Override
	public void onChangeStart() {

	}

	@Override
	public void onChangeStop() {

	}

	/** 视图地图模式改变 */
	@Override
	public void onMapLockState(boolean locked) {
		// Route data is built lazily when a route exists but none is stored yet.
		if ((mNaviController.isRouteExist()) && (this.curNaviData == null)) {// 存在路线且没有导航数据时才进行初始化
			initRouteInfo();
		}
		// Locking during navigation (type 0) sends the stored display mode again as event 29.
		// Event 28 reports every new lock state.
		if ((locked == true) && (mNaviController.isRouteExist() == true)
				&& (mNaviController.getMapOperationType() == 0)) {
			sendNaviViewEvents(
					29,
					(((NaviApplication) context.getApplicationContext())
							.getDisplayMode(context)));// 根据当前模式记录进行自动锁车
		}
		sendNaviViewEvents(28, locked);

	}

	public void setZoomChangedListener(ZoomChanged listener) {
		zoomChangedListener = listener;
	}

	/**
	 * 地图缩放级别发生变化时回调 用来控制缩放按钮的状态
	 */
	@Override
	public void onMapZoomChanged(int zoomLevel) {
		// Passed on only to the single listener set last, if any.
		if (zoomChangedListener != null) {
			zoomChangedListener.onZoomChanged(zoomLevel);
		}

	}

	public interface ZoomChanged {
		void onZoomChanged(int zoom);
	}

	public void setScaleChangedListener(ScaleChanged listener) {
		scaleChangedListener = listener;
	}

	/**
	 * 地图比例尺发生变化时回调
	 */
	@Override
	public void onMapScaleChanged(int scaleToScreen) {
		if (scaleChangedListener != null) {
			scaleChangedListener.onScaleChanged(scaleToScreen);
		}

	}

	public interface ScaleChanged {
		void onScaleChanged(int scale);
	}

	/**
	 * 地图大小发生变化时回调
	 */
	@Override
	public void onMapSizeChanged(int viewWidth, int viewHeight) {
	}

	/**
	 * 地图扩展界面
	 */
	@Override
	public void onMapShowExpandView(boolean isShow) {

	}

	public void setMapViewEvent(MapViewEvent mapViewEvent) {
		this.mapViewEvent = mapViewEvent;
	}

	public NaviController getNaviController() {
		return mNaviController;
	}

	public void addNaviViewControllers(NaviViewEvents object) {
		naviViewEventses.add(object);
	}

	public void removeNaviViewControllers(NaviViewEvents object) {
		if (naviViewEventses.contains(object)) {
			naviViewEventses.remove(object);
		}
	}

	/** Lets go of the views of a destroyed activity, which stay registered here otherwise. */
	public synchronized void removeViewsOf(Context activity) {
		// Both lists are filtered under this lock, the same one sendNaviViewEvents holds while
		// iterating, so a removal cannot interleave with a broadcast.
		removeViewsOf(naviViewEventses, activity);
		removeViewsOf(dataChanges, activity);
	}

	/**
	 * Only listeners that are Views created with exactly this context object are removed; other
	 * listener kinds stay registered.
	 */
	private static void removeViewsOf(List<?> listeners, Context activity) {
		for (Iterator<?> i = listeners.iterator(); i.hasNext();) {
			Object listener = i.next();
			if (listener instanceof View && ((View) listener).getContext() == activity) {
				i.remove();
			}
		}
	}

	/**
	 * Some events act before the broadcast. Event 4 locks the map and is not broadcast at all when
	 * there is no route. Events 7 and 20 report screen visits to statistics, and event 35 clears
	 * the result and bubble overlays. Each registered view then gets the event in registration
	 * order.
	 */
	public synchronized void sendNaviViewEvents(int eventType, Object obj) {
		switch (eventType) {
		case 4:
			mNaviController.doLockMap(true);
			if (!mNaviController.isRouteExist()) {
				return;
			}
			break;
		case 7:
			MapbarExternal.onResume(context,
					"com.ellaza.android.gpsnavi.NaviSimulatActivity");
			break;
		case 20: {
			if (obj instanceof NaviViewType) {
				NaviViewType vType = (NaviViewType) obj;
				if (vType == NaviViewType.ar) {
					MapbarExternal.onResume(context,
							"com.ellaza.android.gpsnavi.VirtualActivity");
				} else {
					MapbarExternal
							.onPause(context,
									"com.ellaza.android.gpsnavi.VirtualActivity");
				}
			}
		}
			break;
		case 35:
			naviManager.cleanOverlay();
			this.bubbleOverlay.clean();
			break;
		default:
			break;
		}
		for (NaviViewEvents coll : naviViewEventses) {
			coll.onNaviViewChangeEvent(eventType, obj);
		}

	}

	public void sendNaviViewEvents(int eventType) {
		sendNaviViewEvents(eventType, null);
	}

	public void animateTo(Point point) {
		if (point != null) {
			mapController.animateTo(point);

		}
	}

	public boolean isCursorCener() {
		return mapLocked;
	}

	public void cursorInCenter() {
		mapLocked = true;
	}

	/**
	 * True after cursorInCenter. It is cleared by reSetCursor, by a GPS move in browse mode, and
	 * by a touch-driven pan away from my position.
	 */
	private boolean mapLocked = false;

	public void reSetCursor() {
		mapLocked = false;
	}

	/**
	 * The same instance, including both null, counts as equal; otherwise both coordinates must
	 * match.
	 */
	public static boolean equalPoint(Point gp1, Point gp2) {
		if (gp1 == gp2)
			return true;
		if ((gp1 == null) || (gp2 == null))
			return false;
		return (gp1.y == gp2.y) && (gp1.x == gp2.x);
	}

	/**
	 * A positive index gives index / 10 by integer division, so 37 gives 3; zero and negatives
	 * give 0.
	 */
	public static int getLatLonDivisor(int index) {
		int latlon = 0;

		if (index > 0) {
			latlon = index / 10;
		}
		return latlon;
	}

	@Override
	public boolean onMapTouchEvent(MotionEvent motionEvent) {
		// Every touch goes to mapViewEvent first, and returning false leaves the event to the map
		// view.
		mapViewEvent.onTouch(mNaviMapView, motionEvent);

		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN arms onMoveChanged. During real navigation event 46 is sent, plus event
			// 47 when the map is locked.
			bOnTouch = true;
			if ((mNaviController.getMapOperationType() == 0)
					&& (!mNaviController.isSimulating())) {
				getNaviManager().sendNaviViewEvents(46, true);
				if (getNaviManager().getNaviController().isLockMap()) {
					getNaviManager().sendNaviViewEvents(47, null);

				}
			}
			break;

		default:
			break;
		}
		return false;
	}

	public void cellLocationControl(boolean ifOpen) {
		if (ifOpen) {
			// Enabling resets the counter, so the next cell fix recentres the map.
			cellLocationCounter = 0;
			naviLocation.enableCellLocation();
			cellLocation = true;
		} else {
			naviLocation.disableCellLocation();
			cellLocation = false;
		}
	}

	public boolean ifCellLocationed() {
		return cellLocation;
	}

	/**
	 * Stops location and compass, destroys the map view and the engine, and drops both listener
	 * lists. The route type is saved last, so the next init restores it.
	 */
	public void destory() {
		if (naviLocation != null) {
			naviLocation.disableMyLocation();
			naviLocation.disableCompass();
			naviLocation = null;
		}
		if (mNaviMapView != null) {
			mNaviMapView.onDestroy();
			mNaviMapView = null;
		}
		if (dataChanges != null) {
			dataChanges.clear();
			dataChanges = null;
		}
		if (naviViewEventses != null) {
			naviViewEventses.clear();
			naviViewEventses = null;
		}
		if (mapViewEvent != null) {
			mapViewEvent.destory();
		}
		SearchManager.clean();
		if (mNaviController != null) {
			mNaviController.destroy();
			mNaviController = null;
		}
		if (context != null) {
			// 保存当前算路方式
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("routeType", routeType);
			editor.commit();
		}
	}

	private POISearcher inverseGeocodeSearcher;// 反查抽象类

	/**
	 * Reverse-geocodes the application's centre POI offline; the result returns through onResult.
	 * SearchManager.OFFLINE is set to true first and stays set.
	 */
	public void getCenterPoiGenCodeing() {
		POIObject poi = ((NaviApplication) context.getApplicationContext())
				.getCenterPoi();
		if (poi != null)
			if (inverseGeocodeSearcher != null) {
				SearchManager.OFFLINE = true;
				Point point = new Point(poi.getLon(), poi.getLat());
				inverseGeocodeSearcher.getInverseGeocoding(point, true);
			}
	}

	@Override
	public void onResult(Object result, int resultType, int errorCode) {
		// Fills the centre POI from the reverse-geocode result. The name is taken only when not
		// blank, and the address is area plus road name, so Haidian and Zhongguancun St give
		// HaidianZhongguancun St. City, coordinates and direction follow. A null result changes
		// nothing.
		POIObject poi = ((NaviApplication) context.getApplicationContext())
				.getCenterPoi();
		if (result != null) {
			InverseGeocodeObject inverseDetail = (InverseGeocodeObject) result;
			if (inverseDetail != null) {
				if (!StringUtil.isNull(StringUtil.trim(inverseDetail
						.getPoiName()))) {
					poi.setName(inverseDetail.getPoiName());
				}
				String poiadd = inverseDetail.getArea();
				if (!StringUtil.isNull(inverseDetail.getRoadName())) {
					poiadd = poiadd + inverseDetail.getRoadName();// 区 + 路名
				}

				poi.setAddress(poiadd);
				poi.setCity(inverseDetail.getCity());
				poi.setLat(inverseDetail.getLat());
				poi.setLon(inverseDetail.getLon());
				((NaviApplication) context.getApplicationContext())
						.setCenterPoi(poi);
				poi.setDirection(inverseDetail.getPoiDirection());
				// The area sent as event 30 is the district, else the city, else an empty string.
				String area = "";

				if (!StringUtil.isNull(inverseDetail.getArea())) {
					area = inverseDetail.getArea();
				} else if (!StringUtil.isNull(inverseDetail.getCity())) {
					area = inverseDetail.getCity();
				}

				area = StringUtil.isNull(area) ? "" : area;
				sendNaviViewEvents(30, area);
			}
		}

	}

	/**
	 * Shows a transit or walking line: track mode off, bubble hidden, the engine route removed,
	 * then LineViewController draws the line at the given index.
	 */
	public void showLineView(RouteObject routeObject, int index) {
		((NaviApplication) context.getApplicationContext()).setTrackMode(false);
		clearBubbleWithOverlay(true);
		mNaviController.removeRouteInfo();

		lineController.setRouteObject(routeObject);
		lineController.showLineUI(index);

	}

	public int getLineSize() {
		return lineController.getLineSize();
	}

	public boolean setRoutePosition(int position) {
		return lineController.setRoutePosition(position);
	}

	public boolean dealRoutePosition(int position) {
		return lineController.dealRoutePosition(position);
	}

	public boolean showRouteAtIndex(int position) {
		((NaviApplication) context.getApplicationContext()).setTrackMode(false);
		return lineController.showRouteAtIndex(position);
	}

	/**
	 * Enters point-pick mode; viewPara is kept for getGetPointVp.
	 */
	public void getMapPoint(ViewPara viewPara) {
		clearBubbleWithOverlay(true);
		setGetPoint(true);
		this.getPointVp = viewPara;
	}

	public void clearLineView() {
		lineController.clearLineView();
		clearBubbleWithOverlay(true);
	}

	/**
	 * Fits the segment action points of the current line on screen, two zoom levels further out
	 * than the fitted level. The bounding box is built as in addPoiOverLays, where a minimum of
	 * (0,0) counts as unset.
	 */
	public void showFullBusWalk() {
		mNaviController.setNaviType(0);
		mNaviController.setMapOperationType(1);
		RouteObject mRouteInfo = lineController.getRouteObject();
		if (mRouteInfo != null) {
			int minlat = 0, maxlat = 0, minlon = 0, maxlon = 0;
			for (int i = 0; i < mRouteInfo.getSegInfos().size(); i++) {
				RouteObject.SegInfo segInfo = (RouteObject.SegInfo) mRouteInfo
						.getSegInfos().get(i);
				if (segInfo != null && segInfo.getActPoint() != null) {
					if ((minlat == 0) && (minlon == 0)) {
						minlat = ((Point) segInfo.getActPoint()).y;
						maxlat = ((Point) segInfo.getActPoint()).y;
						minlon = ((Point) segInfo.getActPoint()).x;
						maxlon = ((Point) segInfo.getActPoint()).x;
					} else {
						if (maxlat < ((Point) segInfo.getActPoint()).y) {
							maxlat = ((Point) segInfo.getActPoint()).y;
						}
						if (maxlon < ((Point) segInfo.getActPoint()).x) {
							maxlon = ((Point) segInfo.getActPoint()).x;
						}
						if (minlat > ((Point) segInfo.getActPoint()).y) {
							minlat = ((Point) segInfo.getActPoint()).y;
						}
						if (minlon > ((Point) segInfo.getActPoint()).x) {
							minlon = ((Point) segInfo.getActPoint()).x;
						}
					}
				}
			}
			int w = ((NaviApplication) context.getApplicationContext())
					.getScreenWidth();
			int h = ((NaviApplication) context.getApplicationContext())
					.getScreenHeight();
			int zoom = MapToolsUtil.getLevel(w, h, minlat / 100000.0,
					minlon / 100000.0, maxlat / 100000.0, maxlon / 100000.0);// 根据屏幕大小和经纬度范围计算zoom
			int[] centerPoint = MapToolsUtil.getCenter(minlat, minlon, maxlat,
					maxlon);// 取显示的中心点

			mMapViewController.setZoomAndCenter(zoom - 2, new Point(
					centerPoint[0], centerPoint[1]));
			mapBubble.setVisibility(View.GONE);

		}
	}

	/**
	 * Hides the pick bubble and empties the bubble overlay; each part is skipped when it has not
	 * been created yet.
	 */
	public void clearBubbleWithOverlay(boolean clearOverlay) {
		if (mapBubble != null) {
			mapBubble.setVisibility(View.GONE);
		}
		if (bubbleOverlay != null) {
			bubbleOverlay.clean();
		}
	}

	public boolean isGetPoint() {
		return getPoint;
	}

	/**
	 * Event 15 carries the inverse of the flag, and the car icon is clickable only outside pick
	 * mode.
	 */
	public void setGetPoint(boolean getPoint) {
		this.getPoint = getPoint;
		sendNaviViewEvents(15, !getPoint);
		naviLocation.setCarIconClickable(!getPoint);// 设置车标点击事件
	}

	public View getMapBubble() {
		return mapBubble;
	}

	public void setGetPointPoiObject(POIObject getPointPoiObject) {
		this.getPointPoiObject = getPointPoiObject;
	}

	public MapViewEvent getMapViewEvent() {
		return mapViewEvent;
	}

	public OverLayPoints getPointsOverLay() {
		return pointsOverLay;
	}

	/**
	 * Both guards keep this a no-op before init and after destory.
	 */
	public void enableLoc() {
		if (this.mNaviMapView != null && this.naviLocation != null) {
			this.naviLocation.enableLoc();
		}
	}

	public void disEnableLoc() {
		if (this.mNaviMapView != null && this.naviLocation != null) {
			this.naviLocation.disEnableLoc();
		}
	}

	private List<String> routeInfoList;

	/**
	 * Rebuilds routeInfoList on every call, one text@icon@distance entry per route action; an
	 * empty info uses the no-address text. With no route or no actions the list is empty.
	 * showRouteInfo reads these entries by step index.
	 */
	public List<String> getRouteInfoList() {
		routeInfoList = new ArrayList<String>();
		MRouteInfo routeInfo = getNaviManager().getNaviController()
				.getRouteInfo();
		if (routeInfo == null) {
			return routeInfoList;
		}
		Vector<MRouteInfo.MActionInfo> mActionInfos = routeInfo.getActionInfos();
		if (mActionInfos == null || mActionInfos.isEmpty()) {
			return routeInfoList;
		}
		MRouteInfo.MActionInfo rsi;
		for (int i = 0; i < mActionInfos.size(); i++) {
			rsi = mActionInfos.get(i);
			if (rsi.getInfo() == null || "".equals(rsi.getInfo())) {
				routeInfoList.add(context.getString(R.string.no_address) + "@"
						+ MNaviElements.imgActions_white[rsi.getAction()] + "@"
						+ rsi.getDis());
			} else
				routeInfoList.add(rsi.getInfo() + "@"
						+ MNaviElements.imgActions_white[rsi.getAction()] + "@"
						+ rsi.getDis());
		}
		return routeInfoList;
	}

	private List<TmcSection[]> routeTmcSection;

	/**
	 * One traffic-section array per route action, in action order; empty when there is no route.
	 */
	public List<TmcSection[]> getRouteTmcSection() {
		routeTmcSection = new ArrayList<TmcSection[]>();
		MRouteInfo routeInfo = getNaviManager().getNaviController()
				.getRouteInfo();
		if (routeInfo == null) {
			return routeTmcSection;
		}
		Vector<MRouteInfo.MActionInfo> mActionInfos = routeInfo.getActionInfos();
		if (mActionInfos == null || mActionInfos.isEmpty()) {
			return routeTmcSection;
		}
		MRouteInfo.MActionInfo rsi;
		for (int i = 0; i < mActionInfos.size(); i++) {
			rsi = mActionInfos.get(i);
			routeTmcSection.add(rsi.getTmcSection());
		}
		return routeTmcSection;
	}

	/**
	 * Clears any transit line, then builds NaviData from the engine's route and places the start,
	 * end and via markers. Does nothing when there is no route.
	 */
	public void initRouteInfo() {
		this.clearLineView();
		MRouteInfo mRouteInfo = mNaviController.getRouteInfo();

		if (mRouteInfo != null) {
			NaviData naviData = new NaviData();
			// At the start of a route, the distance left equals the total and the turn image is 0.
			naviData.mRemainTime = mRouteInfo.getTime();
			naviData.mTotalDistance = (int) (mRouteInfo.getDis());
			naviData.mDistanceToEnd = naviData.mTotalDistance;
			naviData.mTurnImgIndex = 0;

			Vector<MRouteInfo.RouteSegInfo> segs = mRouteInfo.getSegInfos();
			// With two or more segments, the road names come from the first segment. Otherwise the
			// current name is the requested start POI when startRoute got two or more POIs, else
			// 当前位置, and the next-road text depends on whether GPS has a fix.
			if (segs != null && segs.size() > 1) {
				MRouteInfo.RouteSegInfo seg = segs.get(0);

				naviData.mNextRoadName = seg.getNextRoadName();
				if (seg.getCurRoadName() == null
						|| "".equals(seg.getCurRoadName().trim())) {
					naviData.mCurrentRoadName = context
							.getString(R.string.no_roadname);
				} else {
					naviData.mCurrentRoadName = seg.getCurRoadName();
				}

			} else {
				if (this.naviViewPara != null
						&& this.naviViewPara.getObj() != null
						&& ((POIObject[]) this.naviViewPara.getObj()).length > 1
						&& ((POIObject[]) this.naviViewPara.getObj())[0] != null) {
					naviData.mCurrentRoadName = ((POIObject[]) this.naviViewPara
							.getObj())[0].getName();
				} else {
					naviData.mCurrentRoadName = "当前位置";
				}
				if (this.isGpsLocationed()) {
					naviData.mNextRoadName = "请行驶";
				} else {
					naviData.mNextRoadName = "GPS定位中...";
				}

			}

			Vector<MRouteInfo.MActionInfo> mActionInfos = mRouteInfo
					.getActionInfos();

			if (mActionInfos != null && !mActionInfos.isEmpty()) {
				MRouteInfo.MActionInfo rsi;

				for (int i = 0; i < mActionInfos.size(); i++) {
					rsi = mActionInfos.get(i);

					if (rsi != null) {

						// An empty or no-address first action is renamed to the start label.
						if ((i == 0 && context.getString(R.string.no_address)
								.equals(rsi.getInfo()))
								|| (i == 0 && "".equals(rsi.getInfo()))) {
							rsi.setInfo(context.getString(R.string.startpoi));
						}

						// The first action gets the start marker and the last one the end marker,
						// so a route with a single action shows only the start marker.
						if (i == 0) {// 起点
							POIObject poiObject = new POIObject();

							poiObject.setLat(mRouteInfo.getRoutePoisInfo()
									.getStartPoi().getLat());
							poiObject.setLon(mRouteInfo.getRoutePoisInfo()
									.getStartPoi().getLon());
							poiObject.setName(context
									.getString(R.string.startpoi));
							GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
							iconInfo.iconId = 2002;
							iconInfo.iconPvoit = new PointF(0.4f, 1f);

							MMarker overlay = new MMarker(poiObject, iconInfo);

							overlay.setClickable(false);
							overlStart.clean();
							overlStart.addOverlay(overlay);

						} else if (i == mActionInfos.size() - 1) {// 终点

							POIObject poiObject = new POIObject();
							poiObject.setLat(mRouteInfo.getRoutePoisInfo()
									.getEndPoi().getLat());
							poiObject.setLon(mRouteInfo.getRoutePoisInfo()
									.getEndPoi().getLon());
							poiObject.setName(context.getString(R.string.endpoi));

							GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
							iconInfo.iconId = 2003;
							iconInfo.iconPvoit = new PointF(0.4f, 1f);

							MMarker overlay = new MMarker(poiObject, iconInfo);
							overlay.setClickable(false);
							overlEnd.clean();
							overlEnd.addOverlay(overlay);
						}

					}
				}

				// Up to three via points get markers, in overlVia1 to overlVia3; any further ones
				// are not drawn.
				Vector<MPoiObject> viaObjects = mRouteInfo.getRoutePoisInfo()
						.getViaPois();
				// 途径点

				if (viaObjects != null) {
					if (overlVia1 != null) {
						overlVia1.clean();
					}
					if (overlVia3 != null) {
						overlVia2.clean();
					}
					if (overlVia3 != null) {
						overlVia3.clean();
					}
					MPoiObject mPoiObject;
					for (int i = 0; i < viaObjects.size(); i++) {
						mPoiObject = viaObjects.get(i);
						switch (i) {
						case 0:// 第一个途径点

							POIObject poiObject = new POIObject();
							poiObject.setLat(mPoiObject.getLat());
							poiObject.setLon(mPoiObject.getLon());
							poiObject.setName(context.getString(R.string.viapoi));
							GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
							iconInfo.iconId = 4011;
							iconInfo.iconPvoit = new PointF(0.4f, 1f);
							MMarker overlay = new MMarker(poiObject, iconInfo);
							overlay.setClickable(false);
							overlVia1.clean();
							overlVia1.addOverlay(overlay);

							break;
						case 1:// 第二个途径点

							poiObject = new POIObject();
							poiObject.setLat(mPoiObject.getLat());
							poiObject.setLon(mPoiObject.getLon());
							poiObject.setName(context.getString(R.string.viapoi));
							iconInfo = new GLAnnotIconInfo();
							iconInfo.iconId = 4011;
							iconInfo.iconPvoit = new PointF(0.4f, 1f);
							overlay = new MMarker(poiObject, iconInfo);
							overlay.setClickable(false);
							overlVia2.clean();
							overlVia2.addOverlay(overlay);

							break;
						case 2:// 第三个途径点

							poiObject = new POIObject();
							poiObject.setLat(mPoiObject.getLat());
							poiObject.setLon(mPoiObject.getLon());
							poiObject.setName(context.getString(R.string.viapoi));
							iconInfo = new GLAnnotIconInfo();
							iconInfo.iconId = 4011;
							iconInfo.iconPvoit = new PointF(0.4f, 1f);
							overlay = new MMarker(poiObject, iconInfo);
							overlay.setClickable(false);
							overlVia3.clean();
							overlVia3.addOverlay(overlay);

							break;
						default:
							break;
						}
					}

				}
			}
			// curDataindex goes from 0 to 1 once a route has been initialised.
			if (curDataindex == 0) {
				curDataindex++;
			}
			this.curNaviData = naviData;// 保存当前路线数据
		}
	}

	/**
	 * 取按钮上的提示文字
	 * 
	 */
	private TextView mTipTextView;

	private RelativeLayout.LayoutParams mTipLayoutParams;

	public TextView getTipTextView() {
		return mTipTextView;
	}

	public RelativeLayout.LayoutParams getTipLayoutParams() {
		return mTipLayoutParams;
	}

	/**
	 * Creates the hidden tip view inside a new RelativeLayout that is added, bottom-aligned, to
	 * the map view's parent. mNaviMapView must already be attached to a ViewGroup.
	 */
	public void initButtonTip() {
		android.widget.RelativeLayout.LayoutParams tv = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTipTextView = new TextView(context);
		mTipTextView.setBackgroundResource(R.drawable.bg_tip);
		mTipTextView.setTextColor(Color.WHITE);
		mTipTextView.setTextSize(10);
		mTipTextView.setSingleLine(false);
		mTipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		mTipTextView.setVisibility(View.GONE);
		mTipTextView.setSingleLine();

		RelativeLayout mark_ll = new RelativeLayout(context);
		mTipLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mark_ll.addView(mTipTextView, tv);
		((ViewGroup) mNaviMapView.getParent()).addView(mark_ll,
				mTipLayoutParams);

	}

	/**
	 * Each tip is shown only once per text and view id: the key is the text followed by the id,
	 * and it is stored as true after showing. The margins place the tip next to the button, with
	 * special positions for the compass, zoom-in, ll_view and the car button's lock tip.
	 */
	public void showButtonTip(View view, String text) {
		// 如果第一次点击 给提示
		SharedPreferences mPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean ifShowed = mPreferences.getBoolean(text + view.getId(), false);

		if (!ifShowed) {
			mTipTextView.setMaxEms(12);// 每行最多12个字宽

			mTipTextView.setText(text);
			RelativeLayout.LayoutParams layoutParams = getNaviManager()
					.getTipLayoutParams();
			layoutParams.leftMargin = view.getLeft() + view.getWidth()
					+ Utility.dipTopx(context, 10);
			mTipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mTipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			// Compass with a route: the bottom margin is the screen height minus four button
			// heights. Without a route the tip is top-aligned at 60 dp down and 50 dp in.
			if (view.getId() == R.id.imbtn_compass) {// 指南针

				if (mNaviController.isRouteExist()) {
					layoutParams.bottomMargin = ((NaviApplication) context
							.getApplicationContext()).getScreenHeight()
							- view.getHeight() * 4;
				} else {
					mTipLayoutParams
							.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					layoutParams.topMargin = Utility.dipTopx(context, 60);
					layoutParams.leftMargin = Utility.dipTopx(context, 50);
				}

			} else if (view.getId() == R.id.imbtn_zoomup) {// 放大按钮
				// Zoom-in: the left margin is the screen width minus three button widths, so width
				// 720 with a 60-pixel button gives 540.
				layoutParams.leftMargin = ((NaviApplication) context
						.getApplicationContext()).getScreenWidth()
						- view.getWidth() * 3;
				layoutParams.bottomMargin = ((View) view.getParent()).getTop()
						+ view.getHeight() * 5;
			} else if (view.getId() == R.id.ll_view) {
				layoutParams.bottomMargin = 130;
				layoutParams.leftMargin = 55;

			} else if (view.getId() == R.id.imbtn_mycar
					&& "点击后锁车".equals(text)) {
				layoutParams.bottomMargin = view.getHeight() * 2;
				layoutParams.leftMargin = 65;
			} else {
				layoutParams.bottomMargin = Utility.dipTopx(context, 60);
			}

			showButtonTip(true);

			// 提示显示过一次 之后不再显示。
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(text + view.getId(), true);
			editor.commit();

		}

	}

	/**
	 * Any pending hide is removed first, so a new tip stays the full 3000 ms.
	 */
	private void showButtonTip(boolean visible) {
		if (mHandler != null) {
			tipHandler.removeMessages(0);
			if (visible) {
				mTipTextView.setVisibility(View.VISIBLE);
				tipHandler.sendEmptyMessageDelayed(0, 3000);
			} else {
				mTipTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 添加"我的收藏","我的历史","我的 公司","我的家",覆盖物
	 */
	public void showMyPoiList() {
		// Adds favourites, then history, then frequent addresses to myPoiList with one running
		// mIndex. With 2 favourites and 3 history entries, history gets indexes 2 to 4 and
		// addresses start at 5; showPois uses that index. Nothing is cleared here, so callers
		// clear first.
		int i = 0;
		MMarker overlay;
		GLAnnotIconInfo iconInfo;
		Vector<POIObject> favPois = FavoriteProviderUtil.getAlls(context, 1,
				-1);
		// 我的收藏点
		if (favPois != null) {
			for (POIObject poi : favPois) {
				iconInfo = new GLAnnotIconInfo();
				iconInfo.iconId = 21001;
				iconInfo.iconPvoit = new PointF(0.4f, 1);
				overlay = new MMarker(poi, iconInfo);
				overlay.mIndex = i++;
				myPoiList.addOverlay(overlay);
			}
		}
		// 我的历史点
		favPois = FavoriteProviderUtil.getAlls(context, 4, -1);
		if (favPois != null) {
			for (POIObject poi : favPois) {
				iconInfo = new GLAnnotIconInfo();
				iconInfo.iconId = 21002;
				iconInfo.iconPvoit = new PointF(0.4f, 1);
				overlay = new MMarker(poi, iconInfo);
				overlay.mIndex = i++;
				myPoiList.addOverlay(overlay);
			}
		}

		// 添加我的家、我的公司等常用地址点
		Vector<POIObject> poiObjects = FavoriteProviderUtil.getAllOfenAddress(
				context, -1, false);
		if (poiObjects != null) {
			for (POIObject poi : poiObjects) {
				iconInfo = new GLAnnotIconInfo();
				// Home and company are recognised by their frequent-address names and get their
				// own icons.
				if ("家".equals(poi.getOftenAddressName())) {
					iconInfo.iconId = 21003;
				} else if ("公司".equals(poi.getOftenAddressName())) {
					iconInfo.iconId = 21004;
				} else {
					iconInfo.iconId = 21005;
				}
				iconInfo.iconPvoit = new PointF(0.4f, 1);
				overlay = new MMarker(poi, iconInfo);
				overlay.mIndex = i++;

				myPoiList.addOverlay(overlay);
			}
		}
	}

	public void clearMyPois() {
		if (myPoiList != null)
			myPoiList.clean();
	}

	/**
	 * Redraws my points only while the application shows them.
	 */
	public void updateMyPois() {
		if (((NaviApplication) context.getApplicationContext()).isShowMyPoi()) {
			clearMyPois();
			showMyPoiList();
		}
	}

	/**
	 * Names, not paths, of the files in strgpsdata, or null when the folder does not exist.
	 */
	public String[] checkTraceFile() {
		File file = new File(SdcardExtendUtil.getSdcardMapbarPath()
				+ "strgpsdata/");
		if (file.exists()) {
			return file.list();
		}
		return null;
	}

	private Paint mPaint;

	/**
	 * Each message reads every trace file in a background AsyncTask. Non-empty results are drawn
	 * through drawgpsTracing in onPostExecute, which runs on the UI thread.
	 */
	static class TracingHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// a line a trace file
			String[] traces = getNaviManager().checkTraceFile();
			for (int i = 0; traces != null && i < traces.length; i++) {
			new AsyncTask<String, Void, Vector<Point>>() {

				@Override
				protected Vector<Point> doInBackground(String... params) {
					return getNaviManager().readGpsTrace(params[0]);
				}

				@Override
				protected void onPostExecute(Vector<Point> result) {
					if (result != null && result.size() > 0) {
						getNaviManager().drawgpsTracing(result);
					}
				}

			}.execute(traces[i]);
			}

		}
	}

	/**
	 * Adds the points as one PolylineOverlay and keeps it in mPolylines, so clean() can remove it
	 * later.
	 */
	public void drawgpsTracing(Vector<Point> vGpsData) {

		if (vGpsData != null) {
			if (mPaint == null) {
				mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				mPaint.setAntiAlias(true);
				mPaint.setDither(true);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setARGB(150, 10, 10, 10);

				mPaint.setStrokeWidth(2);

				mPaint.setColor(Color.parseColor("#1aeae3"));
				Path p = new Path();
				p.addRect(0, 0, 8, 8, Path.Direction.CCW);
				PathEffect effects = new PathDashPathEffect(p, 12, 0,
						PathDashPathEffect.Style.ROTATE);
				mPaint.setPathEffect(effects);
			}

			Point[] pts = new Point[vGpsData.size()];
			for (int i = 0; i < vGpsData.size(); i++) {
				pts[i] = vGpsData.get(i);
			}
			PolylineOverlay polyline = new PolylineOverlay(pts, false);
			mPolylines.add(polyline);
			mapController.addOverlay(polyline);

		}
	}

	private ArrayList<PolylineOverlay> mPolylines = new ArrayList<PolylineOverlay>();

	/**
	 * Keeps points whose time field (index 5) is positive and whose accuracy (index 9) is under
	 * 100 m, stored as (lon, lat) in units of 1e-5 degree, so latitude 39.90872 gives 3990872.
	 * Lines with two or fewer fields are skipped. Any parse or index failure stops reading and
	 * returns the points gathered so far.
	 */
	final Vector<Point> readGpsTrace(String trace) {
		Vector<Point> vGpsData = new Vector<Point>();
		try {
			BufferedReader br = new BufferedReader(new FileReader(new File(
					SdcardExtendUtil.getSdcardMapbarPath() + "strgpsdata"
							+ "/" + trace)));

			String strLine = br.readLine();

			while (strLine != null) {
				String[] arrs = strLine.split(",");
				if (arrs.length > 2) {
					int lat = (int) (Double.parseDouble(arrs[0]) * 100000);
					int lon = (int) (Double.parseDouble(arrs[1]) * 100000);
					if (Double.parseDouble(arrs[5]) > 0
							&& Double.parseDouble(arrs[9]) < 100) {
						Point point = new Point(lon, lat);
						vGpsData.addElement(point);
					}
				}
				strLine = br.readLine();
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vGpsData;
	}

	/**
	 * Removes every drawn trace polyline from the map.
	 */
	public void clean() {
		if (mPolylines != null && mPolylines.size() > 0) {
			for (int i = 0; i < mPolylines.size(); i++) {
				mapController.removeOverlay(mPolylines.get(i));
			}
		}
	}

	/**
	 * Acts only on a change. Entering navi mode enlarges map text by 1.2 and limits the visible
	 * POI types; leaving it passes -1 and 0 instead.
	 */
	public void enableNaviMode(boolean isNaviMode) {
		if (mapController.isNaviMode() != isNaviMode) {
			mapController.enableNaviMode(isNaviMode);
			if (isNaviMode) {
				mapController.setTextSizeFactor(1.2f, 1);
				mapController.setVisiblePoiTypes(1022607, 1);
			} else
				mapController.setVisiblePoiTypes(-1, 0);
		}
	}

	/**
	 * State of one city-checked routing request: which end is being checked, whether to play, the
	 * destination, the cities found so far, and the searcher with its listener.
	 */
	private class RouteHistoryItem {
		private boolean mIsPlay = false;
		private boolean mIsStart = true;
		private POIObject mEnd;
		private String mStartCity = "";
		private String mEndCity = "";
		private SearcherListener mListener;
		private POISearcher mSearcher;
	}

	private RouteHistoryItem mLastRouteItem = null;

	/**
	 * Checks the start city first, then the end city. Routing starts when the end is authorized,
	 * when either city is not authorized, or when a lookup returns null. Each result for the
	 * current request therefore either starts routing or asks for the end city.
	 */
	private class OnInverseGeocodeSearcherListener implements SearcherListener {
		@Override
		public void onResult(Object result, int resultType, int errorCode) {
			InverseGeocodeObject inverseDetail = (InverseGeocodeObject) result;
			RouteHistoryItem tempItem = mLastRouteItem;
			if (tempItem == null || tempItem.mListener != this) {
				// A result belonging to an earlier request is ignored. mLastRouteItem is replaced
				// on each new route request, so an older listener no longer matches it.
				// 如果指定返回然后再进来，那就啥都别干了。
				return;
			} else if (inverseDetail == null) {
				// 识别城市失败，则直接算路。
				mNaviController.setEngineType(0);
				startCalcRoute(tempItem.mIsPlay);
				return;
			}

			String city = inverseDetail.getCity();
			if (tempItem.mIsStart) {
				tempItem.mStartCity = city;
			} else {
				tempItem.mEndCity = city;
			}
			boolean isOk = CityUtil.isCityAuthorized(city);// 返回true表示有权限,fasle没有权限
			if (isOk) {
				if (!tempItem.mIsStart) {
					mNaviController.setEngineType(0);
					startCalcRoute(tempItem.mIsPlay);
				} else {
					tempItem.mIsStart = false;
					Point point = new Point(tempItem.mEnd.getLon(),
							tempItem.mEnd.getLat());
					tempItem.mSearcher.getInverseGeocoding(point, false);
				}
			} else// 当权限过期或没有权限的时候
			{
				mNaviController.setEngineType(0);
				if(LicenseCheck.isNormalCamera())
					mNaviController.disableOfflineCameraData();
				startCalcRoute(tempItem.mIsPlay);
			}
		}

	}
	
	/**
	 * Values stored in routeType and passed to the engine's route start; getRouteType turns them
	 * into labels.
	 */
	public class RouteType{
		public static final int ROUTE_TYPE_BEST=0;
		public static final int ROUTE_TYPE_SHORTEST=1;
		public static final int ROUTE_TYPE_FASTEST=2;
		public static final int ROUTE_TYPE_CHEAPEST=3;
	}

}
