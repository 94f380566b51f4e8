/*
 * A left-side map button bar that inflates a layout holding location, OBD, reality (AR) and
 * via-removal buttons, and switches them on and off as NaviManager broadcasts numbered view events
 * to onNaviViewChangeEvent. The constructor registers the bar with NaviManager, while the bottom
 * bar, tool bar, TMC progress bars, view event sink and camera surface arrive later through
 * setters and must be set before the events or clicks that use them. In landscape, several
 * controls are delegated to MapBottomBar instead of this bar. Flags such as isAr, isNavi,
 * isRouteView and isNaviViewed carry the current mode from one event to the next.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.naviengine.MRouteInfo;
import com.ellaza.android.naviengine.MRoutePoisInfo;
import com.ellaza.android.naviengine.NaviData;
import com.ellaza.android.trybuynavi.autovoice.action.AutoVoiceAction;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.DialogUtil;
import com.ellaza.android.trybuynavi.util.PoiTransferUtil;
import com.ellaza.android.trybuynavi.util.Utility;

/**
 * 地图左侧菜单
 */
public class MapLeftBar extends LinearLayout implements View.OnClickListener,
    NaviViewEvents, NaviManager.NaviDataChange {

	/**
	 * Context the bar was built with; isPortrait casts it to Activity, and other methods reach
	 * NaviApplication through it.
	 */
	private Context mContext;

	/**
	 * Camera preview surface injected by setCarmeraView; while it is null, a reality click sends
	 * an action instead of toggling, and isRealNavi returns false.
	 */
	private SurfaceView cameraView;

	/**
	 * Location button and OBD launcher button; nearly every branch below hides or shows the two
	 * together.
	 */
	private ImageButton imbtn_mycar,imbtn_obd;
	/**
	 * OBD guide image, shown until first tapped; that choice is persisted under SHOW_GOOBD_GUIDE.
	 */
	private ImageView btn_six_add_vertical;
	/**
	 * Portrait container for the route-view buttons; its visibility is what imbtn_view_show
	 * toggles when not in landscape.
	 */
	private View ll_view;
	private ImageButton imbtn_del_via;
	/**
	 * Portrait reality button; imbtn_reality_s is its landscape twin, and the two share one click
	 * case.
	 */
	private ImageButton imbtn_reality;

	private ImageButton imbtn_reality_s; // 横屏AR按钮

	/**
	 * Inflated child holding all the buttons; initView adds it to this LinearLayout, and
	 * changeView later rewrites its bottom margin.
	 */
	private View map_leftbar;
	/**
	 * Action sink set through setViewEvent; the reality, voice and via-removal clicks dereference
	 * it without a check.
	 */
	private ViewEventAbs viewEvent;
	/**
	 * True while the AR view is active, as set by event 20; TMC bars and location buttons stay
	 * hidden while it holds.
	 */
	private boolean isAr = false;
	/**
	 * Set by events 4 and 7, cleared by 5 or 6 when not simulating; changeView and event 20 read
	 * it.
	 */
	private boolean isNavi = false;
	/**
	 * Set by events 1 and 17, cleared by 4, 5, 6 and 7; event 40 acts only while it is true.
	 */
	private boolean isRouteView = false; // 路线浏览或路线编辑或语音浏览

	/**
	 * Used in portrait only, as setTmcProgressVisibility picks it there.
	 */
	private MapTmcProgress tmcProgressLeft;// 左侧进度条
	/**
	 * Used in landscape only.
	 */
	private MapTmcProgress tmcProgressRight;// 右侧进度条

	/**
	 * Must be set before setRealityShow or viewShowAllBtn run, since both call it without a check.
	 */
	private MapToolsBar toolBar;

	/**
	 * Remembers the last requested TMC visibility so that event 19 can restore the bars after a
	 * layout change.
	 */
	private boolean isProgressShow = false;// 进度条是否显示
	/**
	 * Snapshot refreshed from resources by several methods before they compare orientations.
	 */
	private Configuration config;

	/**
	 * Landscape delegate for the location and route-view buttons; get_imbtn_mycar and
	 * imbtn_view_show dereference it in landscape.
	 */
	private MapBottomBar bottomBar;

	/**
	 * Set on event 4 and cleared on event 34; it selects the zoom rule in event 28 and gates
	 * changeView(NaviApplication).
	 */
	private boolean isNaviViewed = false;

	/**
	 * Reported by isShowTmc; set true by events 4 and 8, false by 1, 6, 7, 15 and 17.
	 */
	private boolean showTmc = false;

	private String SHOW_GOOBD_GUIDE = "show_goobd_guide";

	private SharedPreferences sp ;
	
	public MapLeftBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MapLeftBar(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 设置底部bar 控制真实按钮显示
	 */
	public void setBottomBar(MapBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	/**
	 * 设置工具栏
	 */
	public void setToolBar(MapToolsBar toolBar) {
		this.toolBar = toolBar;
	}

	/**
	 * Gives the left bar show type 1 and the right bar type 2, both sharing one info bar; call
	 * this before any event that opens or closes the bars, as those paths use them unchecked.
	 */
	public void setTmcProgress(MapTmcProgress progressLeft,
			MapTmcProgress progressRight, MapTopInfoBar bar) {
		this.tmcProgressLeft = progressLeft;
		tmcProgressLeft.setShowType(1);
		tmcProgressLeft.setInfoBar(bar);

		this.tmcProgressRight = progressRight;
		tmcProgressRight.setShowType(2);
		tmcProgressRight.setInfoBar(bar);

		updateTmcProgress4Oriention();
	}

	/**
	 * 是否是AR的标志位
	 * 
	 * @return 是否是Ar
	 */
	public boolean isAr() {
		return isAr;
	}

	/**
	 * Builds the child layout, wires every click to onClick, sets up the OBD guide and registers
	 * with NaviManager, so events can arrive as soon as construction ends.
	 */
	private void initView(Context context) {
		mContext = context;
		map_leftbar = LayoutInflater.from(mContext).inflate(
				R.layout.map_leftbar, null);

		imbtn_mycar = (ImageButton) map_leftbar.findViewById(R.id.imbtn_mycar);
		imbtn_obd = (ImageButton) map_leftbar.findViewById(R.id.imbtn_obd);
		btn_six_add_vertical = (ImageView) map_leftbar.findViewById(R.id.btn_six_add_vertical);
		ll_view = (View) map_leftbar.findViewById(R.id.ll_view);
		imbtn_del_via = (ImageButton) map_leftbar
				.findViewById(R.id.imbtn_del_via);

		imbtn_reality = (ImageButton) map_leftbar
				.findViewById(R.id.imbtn_reality);
		imbtn_reality_s = (ImageButton) map_leftbar
				.findViewById(R.id.imbtn_reality_s);

		imbtn_mycar.setOnClickListener(this);
		imbtn_obd.setOnClickListener(this);
		imbtn_reality.setOnClickListener(this);
		imbtn_reality_s.setOnClickListener(this);
		imbtn_del_via.setOnClickListener(this);
		
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		// The default of true means a fresh install shows the guide.
		if(sp.getBoolean(SHOW_GOOBD_GUIDE, true)){
			// The first tap persists false, hides the image, clears showGuideLeft and starts the
			// OBD flow; later launches take the else branch.
			btn_six_add_vertical.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sp.edit().putBoolean(SHOW_GOOBD_GUIDE, false).commit();
					btn_six_add_vertical.setVisibility(View.GONE);	
					showGuideLeft = false;
					goObdApp();
				}
			});	
			// Other methods hide or show the guide only while this flag is true, so once it is
			// false the image stays GONE.
			showGuideLeft = true;
		}else{
			btn_six_add_vertical.setVisibility(View.GONE);	
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 60dp bottom margin, matching the portrait branch of changeView.
		layoutParams.setMargins(0, 0, 0,
				Utility.dipTopx(context, 60));

		map_leftbar.setLayoutParams(layoutParams);

		addView(map_leftbar);
		context.getResources().getConfiguration();
		// From here on NaviManager can call onNaviViewChangeEvent and onNaviDataChange on this
		// bar.
		NaviManager.getNaviManager().addNaviViewControllers(this);
		NaviManager.getNaviManager().addDataChangeListener(this);
		// Runs after the field initializer at the exitNaviZoom declaration, because initializers
		// execute before the constructor body, so the stored level wins; 0 means no level has been
		// saved.
		exitNaviZoom = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("EXIT_NAVI_LEVEL", 0);
	}

	@Override
	public void onNaviDataChange(NaviData naviData) {
	}

	public void setViewEvent(ViewEventAbs viewEvent) {
		this.viewEvent = viewEvent;
	}

	private Drawable truncateScreen() {
		View rootView = this.viewEvent.getParentView();
		rootView.setDrawingCacheEnabled(true);
		Bitmap bm = rootView.getDrawingCache();
		BitmapDrawable bd = null;
		if (bm == null) {
		} else {
			bm = Utility.getBitmapBg(bm);
			bd = new BitmapDrawable(bm);
			// 关闭截图功能
			rootView.setDrawingCacheEnabled(false);
		}
		return bd;
	}

	/**
	 * 判断是否竖屏，非竖屏时切换为竖屏
	 * 
	 * @return 是否是竖屏
	 */
	private boolean isPortrait() {
		// Besides checking, this has a side effect: when not portrait it stores voice_key 8 in
		// Global and requests portrait, then returns false, so the voice click does nothing this
		// time and works on a later click after rotation.
		Configuration config = this.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			return true;
		} else {
			Global.addData("voice_key", 8);

			((Activity) mContext)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return false;
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id; only the buttons given this listener in initView reach it.
		switch (v.getId()) {
		case R.id.imbtn_mycar:
			locationMyposition(v);
			break;
		case R.id.imbtn_voice:
			if (isPortrait()) {
				ViewPara ap = new ViewPara();
				ap.actionType = 1;
				viewEvent.sendActionAndPushHistory(ap, AutoVoiceAction.class);
			}
			break;
		case R.id.imbtn_del_via:
			delViaStartRoute();
			break;
		case R.id.imbtn_reality:
		case R.id.imbtn_reality_s: // AR相关-横屏相关
			((NaviApplication) mContext.getApplicationContext())
					.setTrackMode(false);
			// Without a camera surface, the bar sends action 1003, switches both icons to the
			// back-to-map image and broadcasts event 20 with ar; it returns, so the toggle below
			// is skipped.
			if (cameraView == null) {
				ViewPara viewPara = new ViewPara();
				viewPara.setActionType(1003);
				viewEvent.sendActionAndPushHistory(viewPara);
				imbtn_reality.setImageResource(R.drawable.btn_tomap_bg);
				imbtn_reality_s.setImageResource(R.drawable.btn_tomap_bg);
				NaviManager.getNaviManager().sendNaviViewEvents(
						20,
						NaviManager.NaviViewType.ar);
				return;
			}
			// Toggle: a hidden camera sends ar, and a visible camera sends maps and resets the
			// view event; the icon swap then happens in the event 20 handler.
			if (cameraView.getVisibility() != View.VISIBLE) {
				NaviManager.getNaviManager().sendNaviViewEvents(
						20,
						NaviManager.NaviViewType.ar);
			} else {
				NaviManager.getNaviManager().sendNaviViewEvents(
						20,
						NaviManager.NaviViewType.maps);
				viewEvent.reset();
			}

			break;
		case R.id.imbtn_obd :
			goObdApp();
			break;
		default:
			return;
		}
	}

	/**
	 * 点击全览按钮，做全览操作
	 */
	public void lookAllRoute() {
		
		// A static flag on MapBottomBar picks the bus/walk overview over the normal route
		// overview.
		if (MapBottomBar.isShowBusOrWalk) {
			NaviManager.getNaviManager().showFullBusWalk();
		}else{
			NaviManager.getNaviManager().viewRoute();	
		}
		
		NaviManager
				.getNaviManager()
				.sendNaviViewEvents(
						14,
						false);
		// Event 40 with true reaches this bar's own handler; while isRouteView is set, that
		// handler hides the route-view buttons.
		NaviManager.getNaviManager().sendNaviViewEvents(
				40,
				true);
		NaviManager.getNaviManager().sendNaviViewEvents(
				37);
	}

	/**
	 * 我的位置按钮点击处理
	 */
	public void locationMyposition(View mview) {
		NaviApplication mp = (NaviApplication) mContext
				.getApplicationContext();

		// Three outcomes: with the cursor off-centre and a route present, it locks back onto the
		// route; without a fix it shows a toast; with nonzero coordinates it either centres on the
		// car or, if already centred, hands the button to event 32.
		if (!NaviManager.getNaviManager().isCursorCener()
				&& NaviManager.getNaviManager().getNaviController().isRouteExist()) { // 切换到保持路线模式
			NaviManager.getNaviManager().getNaviController()
					.setMapOperationType(0);
			NaviManager.getNaviManager().getNaviController().setCarImage(true);

			// disEnableLoc is called both before and after changeView and doLockMap, so the locate
			// mode is off on each side of the lock.
			NaviManager.getNaviManager().disEnableLoc();
			changeView(mp);
			NaviManager.getNaviManager().getNaviController().doLockMap(true);
			NaviManager.getNaviManager().disEnableLoc();
			return;
		} else if (!mp.isLocated()) {
			DialogUtil.showToast(mContext,
					R.string. mapview_toast_positioning);
			return;
		} else if (mp.getMyPosPoi().getLon() != 0
				&& mp.getMyPosPoi().getLat() != 0) {
			if (!NaviManager.getNaviManager().isCursorCener()) {
				POIObject tpoi = mp.getMyPosPoi();
				tpoi.setName(mContext.getString(R.string. mypoi));
				mp.setMyPosPoi(tpoi);

				((NaviApplication) mContext.getApplicationContext())
						.setTrackMode(true);
				NaviManager.getNaviManager().sendNaviViewEvents(
						29,
						Integer.valueOf(2));

				((NaviApplication) mContext.getApplicationContext())
						.setDisplayMode(mContext,
								2);
				// -1 marks no Location object, which skips the suffix; the float accuracy is
				// truncated, so 8.7 becomes 8.
				int accuraty = -1;
				if (mp.getLocation() != null)
					accuraty = (int) mp.getLocation().getAccuracy();
				if (accuraty >= 0) {

					String precision = "";
					// If the format resource is missing, precision stays empty and the name gets
					// an empty "()" suffix.
					try {
						precision = String.format(
								mContext.getString(R.string.mapview_precision),
								accuraty);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
					tpoi.setName(tpoi.getName() + "(" + precision + ")");
				}

				NaviManager.getNaviManager().getNaviLocation().showMyLocTip();
				mp.setCenterPoi(mp.getMyPosPoi());
				mp.setBubblePoi(tpoi);
				NaviManager.getNaviManager().getNaviController()
						.setMapOperationType(1);
				float currentlevel = NaviManager.getNaviManager()
						.getNaviMapView().getController().getZoomLevel();
				// Zoom is clamped up to at least 12: for example, 9.5 becomes 12 while 14 is kept.
				if (currentlevel < 12) {
					currentlevel = 12;
				}
				NaviManager.getNaviManager().getNaviMapView().getController()
						.setZoomAndCenter(currentlevel,
								mp.getMyPosPoi().getPoint());

				// 设置为光标层显示
				NaviManager.getNaviManager().cursorInCenter();

				imbtn_mycar.setImageDrawable(null);
				imbtn_mycar.setImageResource(R.drawable.mylocation_normal);
				
				// In portrait this is the same imbtn_mycar as above; in landscape it is the bottom
				// bar's button, so both bars show the same icon.
				get_imbtn_mycar()
						.setImageResource(R.drawable.mylocation_normal);
				NaviManager
						.getNaviManager()
						.showButtonTip(imbtn_mycar,"再次点击进入罗盘模式");

				// Navi type 2 replaces the icon just set with the 3D one and turns on the 3D
				// compass.
				if (2 == NaviManager.getNaviManager().getNaviController().getNaviType()) {
					// 增加3D显示
					imbtn_mycar.setImageDrawable(null);
					imbtn_mycar.setImageResource(R.drawable.mylocation_3d);
					get_imbtn_mycar()
							.setImageResource(R.drawable.mylocation_3d);
					NaviManager.getNaviManager().getNaviLocation().enableCompass3D();
				}
			} else {// 获取当前位置并居中
				// With the cursor already centred, the button is passed in event 32 and location
				// following is re-enabled.
				NaviManager
						.getNaviManager()
						.sendNaviViewEvents(
								32,
								get_imbtn_mycar());
				NaviManager.getNaviManager().enableLoc();
			}
		} else {
			DialogUtil.showToast(mContext,
					R.string. mapview_toast_positioning);
		}
	}

	/**
	 * Zoom level saved by event 34 and reloaded in initView; event 28 reads it when leaving a view
	 * that never reached navigation.
	 */
	private int exitNaviZoom = 0;
	boolean showGuideLeft;

	/**
	 * Looks the companion package up by name; a NameNotFoundException leaves packageInfo null,
	 * which routes to install().
	 */
	public void goObdApp(){
		PackageInfo packageInfo = null; 
	    try {
	    	packageInfo = mContext.getPackageManager().getPackageInfo("com.ellaza.obd", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
	    if(packageInfo == null){
	    	install();
	    } else {
	    	callObd();
	    }		
	}

	private void callObd() {
		Intent mIntent = new Intent();	
		// Explicit component plus a matching action; FLAG_ACTIVITY_NEW_TASK lets the start succeed
		// from any Context and runs the other app in its own task.
		ComponentName comp = new ComponentName("com.ellaza.obd","com.ellaza.obd.Activity_Guide");
		mIntent.setComponent(comp); 
		mIntent.setAction("com.ellaza.obd.Activity_Guide");	
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(mIntent);	
	}

	private void install(){
		Intent intent = new Intent();
		// Opens the local Activity_Guide class from this package rather than the external one.
		intent.setClass(mContext,Activity_Guide.class);
		mContext.startActivity(intent);
	}
	
	/**
	 * 获得我车控件
	 * 
	 * @return 我的车
	 */
	public View getMyCarView() {
		return imbtn_mycar;
	}

	private ImageButton get_imbtn_mycar() {
		// In landscape this requires bottomBar to be set.
		return isLandscape() ? bottomBar.get_imbtn_mycar() : imbtn_mycar;
	}

	public boolean isRealNavi() {
		// True only while a camera surface exists and is visible; setVisibility uses it to freeze
		// the bar during AR.
		if (cameraView != null && cameraView.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	private void changeView(NaviApplication mp) {

		// Nothing changes until navigation has been shown once; simulated navigation then hides
		// both reality buttons.
		if (isNaviViewed) {
			if (NaviManager.getNaviManager().getNaviController().isSimulating()) {
				// 模拟导航界面匹配
				imbtn_reality.setVisibility(View.GONE);
				imbtn_reality_s.setVisibility(View.GONE);

			} else {
				setRealityShow(true);
			}
		}
	}

	public void setCarmeraView(SurfaceView cameraview) {
		this.cameraView = cameraview;
	}

	private void setRealityShow(boolean visibility) {
		// Routed through the overridden setVisibility below, so a request can be ignored.
		setVisibility(View.VISIBLE);// 显示leftbar
		config = mContext.getResources().getConfiguration();

		// In simulation only the reality buttons are touched, and the toolbar is not updated.
		if (NaviManager.getNaviManager().getNaviController().isSimulating()) {// 模拟导航
			imbtn_reality.setVisibility(View.GONE);
			imbtn_reality_s.setVisibility(View.GONE);

		} else {
			// Only in AR does a reality button appear, namely the one matching the current
			// orientation; outside AR both branches hide both.
			if (isAr) {// 在AR界面时
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
					imbtn_reality.setVisibility(View.GONE);
					imbtn_reality_s.setVisibility(visibility == true ? View.VISIBLE
							: View.GONE);
				} else {// 竖屏
					imbtn_reality.setVisibility(visibility == true ? View.VISIBLE
							: View.GONE);
					imbtn_reality_s.setVisibility(View.GONE);
				}
			} else {
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					imbtn_reality_s.setVisibility(View.GONE);
					imbtn_reality.setVisibility(View.GONE);
				} else {
					imbtn_reality.setVisibility(View.GONE);
					imbtn_reality_s.setVisibility(View.GONE);
				}
			}

			// Route-view buttons take the opposite state; true also hides the location, OBD and
			// guide controls, and false hides the via-removal button.
			imbtn_view_show(!visibility);

			if (visibility) {
				imbtn_mycar.setVisibility(View.GONE);
				imbtn_obd.setVisibility(View.GONE);
				if(showGuideLeft){
					btn_six_add_vertical.setVisibility(View.GONE);	
				}
			}
			if (!visibility) {
				imbtn_del_via.setVisibility(View.GONE);
			}

			toolBar.setIfRealityNavi(visibility);
		}
	}

	private boolean isLandscape() {
		// 获取当前屏幕方向.
		Configuration config = this.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Hides the reality button for the other orientation, then shows the location button and hides
	 * the route-view buttons.
	 */
	private void setMyCarShow(boolean visibility) {
		setVisibility(View.VISIBLE);// 显示leftbar
		config = mContext.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imbtn_reality.setVisibility(View.GONE);
		} else {
			imbtn_reality_s.setVisibility(View.GONE);
		}

		imbtn_mycar_show(visibility);
		imbtn_view_show(!visibility);

		if (!visibility) {
			imbtn_del_via.setVisibility(View.GONE);
		}

	}

	public void viewShowAllBtn(boolean visibility) {
		this.setVisibility(View.VISIBLE);
		// In portrait, passing false hides the whole bar through imbtn_mycar_show, subject to the
		// setVisibility override.
		imbtn_mycar_show(!visibility);
		imbtn_view_show(false);
		imbtn_del_via.setVisibility(View.GONE);
		imbtn_reality.setVisibility(View.GONE);
		toolBar.setIfRealityNavi(false);
		imbtn_reality_s.setVisibility(View.GONE);

	}

	/**
	 * In landscape it delegates to the bottom bar and hides the bottom bar's location button when
	 * showing; in portrait it toggles ll_view and hides the location, OBD and guide controls when
	 * showing.
	 */
	private void imbtn_view_show(boolean visibility) {
		if (isLandscape()) {
			bottomBar.imbtn_view_plus_show(visibility);
			if(visibility)
			{				
				bottomBar.imbtn_mycar_show(false);
	
			}
		} else {
			ll_view.setVisibility(visibility ? View.VISIBLE : View.GONE);

			if (visibility) {
				NaviManager.getNaviManager().getNaviController().isSimulating();
			}
			if (visibility) {
				imbtn_mycar.setVisibility(View.GONE);
				imbtn_obd.setVisibility(View.GONE);
				if(showGuideLeft){
					btn_six_add_vertical.setVisibility(View.GONE);	
				}
			}
		}
	}

	private int get_imbtn_view_visible() {
		if (isLandscape()) {
			return bottomBar.get_imbtn_view_plus_visible();
		} else {
			return ll_view.getVisibility();
		}
	}

	/**
	 * In portrait this toggles the whole bar, not just the location button.
	 */
	private void imbtn_mycar_show(boolean visibility) {
		if (isLandscape()) {
			bottomBar.imbtn_mycar_show(visibility);
		} else {
			this.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// A GONE request is dropped while the map is unlocked, and any request is dropped while
		// the camera is visible; for example, GONE on an unlocked map leaves the bar showing.
		if (visibility == View.GONE && NaviManager.getNaviManager() != null
				&& !NaviManager.getNaviManager().getNaviController().isLockMap()) {
			return;
		}
		if (isRealNavi()) {
			return;
		}
		super.setVisibility(visibility);
	}

	/**
	 * Two switches run in turn: the first updates buttons and flags, the second updates the TMC
	 * bars and zoom cache. A return in the first (events 1 and 17 in AR, 5 and 6 while simulating,
	 * 28 in AR, 36 with a non-default icon) skips the second.
	 */
	@Override
	public void onNaviViewChangeEvent(int viewId, Object obj) {

		switch (viewId) {
		case 1:
		case 17:
			isRouteView = true;
			if (!isAr) {
				viewShowAllBtn(true);
				NaviManager
						.getNaviManager()
						.sendNaviViewEvents(
								40,
								true);

				// Both bars are reset before the second switch closes them for events 1 and 17.
				tmcProgressLeft.reSet();
				tmcProgressRight.reSet();

				imbtn_mycar.setVisibility(View.GONE);
				imbtn_obd.setVisibility(View.GONE);
				if(showGuideLeft){
					btn_six_add_vertical.setVisibility(View.GONE);	
				}
			} else {
				return;
			}
			break;
		case 4:
			isNavi = true;
			if (!NaviManager.getNaviManager().getNaviController()
					.isSimulating()) {
				// Reality setup runs only for real navigation, while isNaviViewed is set in both
				// cases.
				setRealityShow(true);
			}
			isNaviViewed = true;
			isRouteView = false;
			imbtn_mycar.setVisibility(View.GONE);
			imbtn_obd.setVisibility(View.GONE);
			if(showGuideLeft){
				btn_six_add_vertical.setVisibility(View.GONE);	
			}
			imbtn_del_via.setVisibility(View.GONE);
			break;
		case 5:
		case 6:
			if (!NaviManager.getNaviManager().getNaviController()
					.isSimulating()) {
				isNavi = false;
				viewShowAllBtn(false);

				isRouteView = false;

				if (!NaviManager.getNaviManager().getNaviController()
						.isRouteExist()) {
					// After navigation ends with no route left, location and OBD reappear only in
					// portrait; in landscape they live on the bottom bar.
					if (ifPortait()) {
						imbtn_mycar.setVisibility(View.VISIBLE);
						imbtn_obd.setVisibility(View.VISIBLE);
						if(showGuideLeft){
							btn_six_add_vertical.setVisibility(View.VISIBLE);	
						}
					} else {
						imbtn_mycar.setVisibility(View.GONE);
						imbtn_obd.setVisibility(View.GONE);
						if(showGuideLeft){
							btn_six_add_vertical.setVisibility(View.GONE);	
						}
					}
				} else {
					imbtn_mycar.setVisibility(View.GONE);
					imbtn_obd.setVisibility(View.GONE);
					if(showGuideLeft){
						btn_six_add_vertical.setVisibility(View.GONE);	
					}
				}
				setTmcProgressVisibility(false);
			} else {
				return;
			}
			break;
		case 7:
			isNavi = true;
			isRouteView = false;
			setVisibility(View.VISIBLE);
			imbtn_mycar_show(false);
			imbtn_view_show(false);
			imbtn_del_via.setVisibility(View.GONE);
			imbtn_reality.setVisibility(View.GONE);
			imbtn_reality_s.setVisibility(View.GONE);
			break;
		case 15:
			setMyCarShow(true);
			break;
		case 19:
			changeView();
			if (isProgressShow && !isAr) {
				setTmcProgressVisibility(true);
			}
			break;
		case 20:
			// A null obj compares unequal to ar and takes the exit branch; an obj of another type
			// fails the cast.
			if (((NaviManager.NaviViewType) obj) == NaviManager.NaviViewType.ar) {
				// isAr must be set before setRealityShow and changeView, because both branch on
				// it.
				isAr = true;
				setRealityShow(true);
				changeView();
				if (cameraView != null)
					cameraView.setVisibility(View.VISIBLE);
				imbtn_reality.setImageResource(R.drawable.btn_tomap_bg);
				imbtn_reality_s.setImageResource(R.drawable.btn_tomap_bg);
				imbtn_mycar.setVisibility(View.GONE);
				imbtn_obd.setVisibility(View.GONE);
				if(showGuideLeft){
					btn_six_add_vertical.setVisibility(View.GONE);	
				}
				tmcProgressRight.close();
				tmcProgressLeft.close();

			} else {
				isAr = false;
				changeView();
				if (cameraView != null)
					cameraView.setVisibility(View.GONE);
				imbtn_reality.setImageResource(R.drawable.btn_reality_bg);
				imbtn_reality_s.setImageResource(R.drawable.btn_reality_bg);
				// Outside navigation the location button is left alone; during navigation it shows
				// only while the map is unlocked.
				if (isNavi) {
					if (NaviManager.getNaviManager().getNaviController()
							.isLockMap()) {
						imbtn_mycar_show(false);
					} else {
						imbtn_mycar_show(true);
					}
				}
			}
			break;
		case 27:
			if(!isAr)
			this.setVisibility((boolean) obj ? View.GONE : View.VISIBLE);
			this.config = mContext.getResources().getConfiguration();
			break;
		case 28:
			// The icon reset happens even in AR, because it comes before the AR return.
			if (!(boolean) obj && !isNavi) {
				get_imbtn_mycar().setImageResource(R.drawable.mylocation_my);
			}
			if (isAr) {
				return;
			}

			setTmcProgressVisibility((boolean) obj);
			if (!ifPortait()) {
				imbtn_reality_s.setVisibility(View.GONE);
			}

			// Zoom on true: without a navigation view, a saved 0 gives 12, 9 gives 11 and 15 gives
			// 15; after navigation, current 10.6 truncates to 10 and gives 11, while 13.2 gives
			// 13.
			if ((boolean) obj) {
				if (!isNaviViewed) {
					if (exitNaviZoom == 0)
						NaviManager.getNaviManager().getNaviController()
								.zoomTo(12);
					else if (exitNaviZoom < 12)
						NaviManager.getNaviManager().getNaviController()
								.zoomTo(11);
					else
						NaviManager.getNaviManager().getNaviController()
								.zoomTo(exitNaviZoom);

				} else {
					int nowLev = (int) NaviManager.getNaviManager()
							.getNaviMapView().getController().getZoomLevel();
					if (nowLev < 12) {
						NaviManager.getNaviManager().getNaviController()
								.zoomTo(11);
					} else {
						NaviManager.getNaviManager().getNaviController()
								.zoomTo(nowLev);
					}
				}
			}
			break;
		case 36: {
			Integer id = (Integer) obj;
			// obj is a drawable id: any id other than mylocation_my is applied at once and
			// returns, while mylocation_my applies only when the cursor is off-centre.
			if (id != R.drawable.mylocation_my) {
				get_imbtn_mycar().setImageDrawable(null);
				get_imbtn_mycar().setImageResource(id);
				return;
			}
			if (!NaviManager.getNaviManager().isCursorCener()) {
				get_imbtn_mycar().setImageResource(id);
			}
			break;
		}
		case 40:
			// Outside route view only the via-removal button is hidden; inside it, the route-view
			// buttons take the opposite of obj and are hidden anyway when the route has at least
			// one via point.
			if (obj != null && obj instanceof Boolean && isRouteView) {
				this.imbtn_view_show(!(Boolean) obj);
				MRouteInfo r = NaviManager.getNaviManager().getNaviController()
						.getRouteInfo();
				if (NaviManager.getNaviManager().getNaviController()
						.isRouteExist() && r != null) {
					MRoutePoisInfo mpoi = r.mRoutePoisInfo;
					if (mpoi != null) {
						if (mpoi.getViaPois() != null
								&& mpoi.getViaPois().size() > 0) {
							imbtn_view_show(false);
						}
					}

				}
			}
			if (!isRouteView) {
				imbtn_del_via.setVisibility(View.GONE);
			}
			break;
		case 41:
			if (!(Boolean) obj) {
				tmcProgressRight.close();
				tmcProgressLeft.close();
			}
			break;
		default:
			break;
		}

		switch (viewId) {
		case 1:
		case 6:
		case 15:
		case 17:
			showTmc = false;
			tmcProgressLeft.close();
			tmcProgressRight.close();
			break;
		case 4:
			showTmc = true;
			showTmcProcessByOrient();
			break;
		case 7:
			showTmc = false;
			tmcProgressRight.close();
			break;
		case 8:

			// Engine type 1 closes both bars and leaves this case without refreshing.
			if (1 == NaviManager.getNaviManager().getNaviController().getEngineType()) {
				tmcProgressRight.close();
				tmcProgressLeft.close();
				break;
			}

			if (!isAr) {
				showTmc = true;
				Configuration config = mContext.getResources().getConfiguration();
				// In landscape the right bar is refreshed twice; in portrait both bars are
				// refreshed, though only one is shown.
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					tmcProgressRight.updateRouteCaluInfo2UI();
				} else {
					// 刷新左侧进度条数据
					tmcProgressLeft.updateRouteCaluInfo2UI();
				}
				tmcProgressRight.updateRouteCaluInfo2UI();
			}
			break;
		case 19:
			showTmcProcessByOrient();
			break;
		case 34: {// 设置zoom缓存
			// The zoom is truncated before saving, so 14.7 is stored as 14; clearing isNaviViewed
			// makes the next event 28 use this saved level.
			exitNaviZoom = (int) NaviManager.getNaviManager().getNaviMapView()
					.getController().getZoomLevel();
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("EXIT_NAVI_LEVEL", exitNaviZoom);
			editor.commit();
			isNaviViewed = false;
			break;
		}
		case 45:
			get_imbtn_mycar().setImageResource(R.drawable.mylocation_normal);
			break;
		case 46:

			// true shows the bar and hides the TMC bars; false asks to hide the bar (subject to
			// the override) and shows TMC outside AR.
			boolean isBusShow = (Boolean) obj;
			this.setVisibility(isBusShow ? View.VISIBLE : View.GONE);

			if (!isAr)
				setTmcProgressVisibility(!(Boolean) obj);
			break;
		default:
			break;
		}

	}

	/**
	 * The flag is stored first so event 19 can replay it; the bar for the other orientation is
	 * always closed.
	 */
	private void setTmcProgressVisibility(boolean obj) {
		isProgressShow = obj;
		if (!obj) {
			tmcProgressRight.close();
			tmcProgressLeft.close();
		} else {
			if (ifPortait()) {
				tmcProgressRight.close();
				tmcProgressLeft.show();
			} else {
				tmcProgressLeft.close();
				tmcProgressRight.show();
			}
		}
	}

	/**
	 * 是否显示路况条
	 * 
	 * @return 是否显示路况条
	 */
	public boolean isShowTmc() {
		return showTmc;
	}

	private void updateTmcProgress4Oriention() {
	}

	private void showTmcProcessByOrient() {
	}

	/**
	 * 切换横屏竖屏时，调整布局和按钮显示
	 */
	private void changeView() {
		config = mContext.getResources().getConfiguration();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			imbtn_reality.setVisibility(View.GONE);
			if (isAr) {
				layoutParams.setMargins(0, 0, 0,
						Utility.dipTopx(mContext, 0));
				imbtn_mycar_show(false);
			} else {
				imbtn_reality_s.setVisibility(View.GONE);
				layoutParams.setMargins(0, 0, 0,
						Utility.dipTopx(mContext, 48));
			}

			map_leftbar.setLayoutParams(layoutParams);

		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			layoutParams.setMargins(0, 0, 0,
					Utility.dipTopx(mContext, 60));
			map_leftbar.setLayoutParams(layoutParams);
			// Outside AR in portrait, the portrait reality button is hidden, and during real
			// navigation the landscape one is too.
			if (!isAr) {
				if (!isNavi)
					this.getVisibility();
				if (isNavi)
					if (imbtn_reality_s.getVisibility() == View.VISIBLE
							&& !NaviManager.getNaviManager().getNaviController()
									.isSimulating()) {
						imbtn_reality_s.setVisibility(View.GONE);
					}
				imbtn_reality.setVisibility(View.GONE);
			}
		}

	}

	public void showMyPosAndRoute(boolean route) {
		if(route)
			ll_view.setVisibility(View.VISIBLE);
		else
			ll_view.setVisibility(View.GONE);
		
		boolean checkmyCar = true;
		
		// A visible landscape reality button is swapped for the portrait one, and checkmyCar
		// becomes false, which forces the location logic below to run.
		if (imbtn_reality_s != null && imbtn_reality_s.getVisibility() == View.VISIBLE) {
			imbtn_reality_s.setVisibility(View.GONE);
			imbtn_reality.setVisibility(View.VISIBLE);
			checkmyCar = false;
		}
		
		if (isAr) {
			imbtn_mycar.setVisibility(View.GONE);
			imbtn_obd.setVisibility(View.GONE);
			if(showGuideLeft){
				btn_six_add_vertical.setVisibility(View.GONE);	
			}
		} else if (!checkmyCar || NaviManager.getNaviManager().getNaviController().isLockMap()|| NaviManager.getNaviManager().getNaviController().getMapOperationType()!=0) {
			if (MapBottomBar.getViewType() == 1) {
				imbtn_mycar.setVisibility(View.GONE);
				imbtn_obd.setVisibility(View.GONE);
				if(showGuideLeft){
					btn_six_add_vertical.setVisibility(View.GONE);	
				}
			} else if (NaviManager.getNaviManager().getLineSize() != 0
					&& (bottomBar.getVisibility() != View.VISIBLE || (MapBottomBar
							.getViewType() != 0))) {// 显示线路时隐藏按钮
				imbtn_mycar.setVisibility(View.GONE);
				imbtn_obd.setVisibility(View.GONE);
				if(showGuideLeft){
					btn_six_add_vertical.setVisibility(View.GONE);	
				}
			} else {
				if(NaviManager.getNaviManager().getNaviController().isSimulating() && NaviManager.getNaviManager().getNaviController().isLockMap()){
					imbtn_mycar.setVisibility(View.GONE);
					imbtn_obd.setVisibility(View.GONE);
					if(showGuideLeft){
						btn_six_add_vertical.setVisibility(View.GONE);	
					}
				} else if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
					imbtn_mycar.setVisibility(View.GONE);
					imbtn_obd.setVisibility(View.GONE);
					if(showGuideLeft){
						btn_six_add_vertical.setVisibility(View.GONE);	
					}
				} else {
					imbtn_mycar.setVisibility(View.VISIBLE);
					imbtn_obd.setVisibility(View.VISIBLE);
					// The guide reappears only while both this bar and the bottom bar still want
					// it shown.
					if(bottomBar.showGuide && showGuideLeft){
						btn_six_add_vertical.setVisibility(View.VISIBLE);	
					}else{
						btn_six_add_vertical.setVisibility(View.GONE);
					}
				}
				
				// Icon priority: navi type 2 gives the 3D icon, then a centred cursor gives the
				// normal icon, otherwise the default icon.
				if (2 == NaviManager.getNaviManager().getNaviController().getNaviType()) {
					imbtn_mycar.setImageDrawable(null);
					imbtn_mycar.setImageResource(R.drawable.mylocation_3d);
				} else if (NaviManager.getNaviManager().isCursorCener()) {
					imbtn_mycar.setImageDrawable(null);
					imbtn_mycar.setImageResource(R.drawable.mylocation_normal);
				} else {
					imbtn_mycar.setImageDrawable(null);
					imbtn_mycar.setImageResource(R.drawable.mylocation_my);
				}
			}
		}
	}

	/**
	 * The reverse of showMyPosAndRoute: it hands the current ll_view state to the bottom bar
	 * before hiding, and moves a visible portrait reality button to the landscape one; it does
	 * nothing until bottomBar is set.
	 */
	public void hideMyPosAndRoute() {
		if(bottomBar!=null && imbtn_mycar!=null && ll_view!=null){
		bottomBar.showMyPosAndRoute(ll_view.getVisibility() == View.VISIBLE);
		ll_view.setVisibility(View.GONE);
		imbtn_mycar.setVisibility(View.GONE);
		imbtn_obd.setVisibility(View.GONE);
		if(showGuideLeft){
			btn_six_add_vertical.setVisibility(View.GONE);	
		}
		if (imbtn_reality != null && imbtn_reality.getVisibility() == View.VISIBLE) {
			imbtn_reality.setVisibility(View.GONE);
			imbtn_reality_s.setVisibility(View.VISIBLE);
		}
		}
	}

	/**
	 * 是否是竖屏
	 * 
	 * @return 布尔值 是否是竖屏
	 */
	public boolean ifPortait() {
		// Same check as isPortrait but without forcing a rotation.
		Configuration config = mContext.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			return true;// 竖屏
		} else {
			return false;// 横屏
		}
	}

	/**
	 * Rebuilds the route from only its start and end points, so via points are dropped, and sends
	 * the resulting two-element array to MapAction with track mode off.
	 */
	private void delViaStartRoute() {
		//当前路线的起点、终点
		MRouteInfo r = NaviManager.getNaviManager().getNaviController()
				.getRouteInfo();
		MRoutePoisInfo mpoi = r.mRoutePoisInfo;
		POIObject[] pois = new POIObject[2];
		pois[0] = PoiTransferUtil.transferToPOI(mpoi.getStartPoi());
		pois[1] = PoiTransferUtil.transferToPOI(mpoi.getEndPoi());
		
		ViewPara vp = new ViewPara();
		vp.setActionType(1073742825);
		vp.arg1 = 1002;
		vp.setObj(pois);

		((NaviApplication) this.getContext().getApplicationContext())
				.setTrackMode(false);
		this.viewEvent.sendAction(vp, MapAction.class);
	}
}
