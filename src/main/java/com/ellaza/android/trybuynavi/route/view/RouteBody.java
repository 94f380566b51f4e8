/*
 * Builds the route-planning panel: it inflates the route_body layout, offers bus, car and walk
 * modes, lists start, via and end points in a draggable list, holds the avoid-road preferences,
 * and can launch or install a separate bus package. Two point lists are kept: poiObjects for car
 * mode, which may grow to five rows, and walkPoiObjects for bus and walk, which holds exactly two
 * rows. Each mode switch rebuilds the shown list from mRouteBean, and isBtnCar decides which list
 * the exchange, refresh and export methods use. A row tap stores its index in poiPostion, so that
 * reflashPoiPoint can later write the chosen point from mRouteBean back into that row. Avoid-road
 * flags with codes 1, 2 and 4 pass between the navi controller, shared preferences and the popup
 * check boxes.
 */
package com.ellaza.android.trybuynavi.route.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.ads.AdView;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.ad.action.AdAction;
import com.ellaza.android.trybuynavi.ad.view.MapActivityButtonSetter;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.bean.RouteBean;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;
import com.ellaza.android.trybuynavi.util.widget.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 路线规划菜单 项查看界面
 * */
public class RouteBody extends LinearLayout implements
		android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		View.OnTouchListener {

	/**
	 * Action dispatcher set by setRouteView; showAdPage and the text002 click push actions with
	 * history through it, so it must be set before either can run.
	 */
	private ViewEventAbs mViewEvent;
	// 视图类
	private RouteView routeView;
	// 广告AdView
	private AdView adView;

	/**
	 * Built lazily when the strategy popup first opens; its dismiss listener sets it back to null,
	 * so every opening builds a new window and re-reads the stored flags.
	 */
	private PopupWindow routeWayWindow;

	/**
	 * 起点
	 */
	private POIObject mStartPoi = new POIObject();
	/**
	 * 终点
	 */
	private POIObject mEndPoi = new POIObject();
	/**
	 * 要显示的路线类
	 */
	private RouteBean mRouteBean = new RouteBean();

	/**
	 * Hint text shown in car and walk modes and hidden in bus mode; the layout field below is
	 * shown only in car mode.
	 */
	private TextView text_n;
	private RelativeLayout layout;
	// 跳转到详情界面，导航-》下载：重新定义
	private TextView text_detail;

	private CheckBox cb_route_avoid_high_speed;

	private CheckBox cb_route_avoid_ferry;

	private CheckBox cb_route_avoid_charge;

	private TextView tv_route_body_way;

	private ImageView route_cal_way_btn;
	/**
	 * 上下文
	 */
	private Context mContext = null;
	/**
	 * Activity 最后显示的view
	 */
	private View mView = null;
	/**
	 * 监听
	 */
	private OnClickListener mInputListener = null;
	/**
	 * 监听地图Activity中的导航监听
	 */
	private OnClickListener computeListener = null;

	/**
	 * 下载导航的按钮
	 */
	private Button down_btn;

	private SharedPreferences mPreferences;

	/**
	 * 路线规划中的标记点
	 */
	private ArrayList<POIObject> poiObjects = new ArrayList<POIObject>();

	/**
	 * Two-row list used in bus and walk modes, refilled on each switch from the bean's start and
	 * end, or from mStartPoi and mEndPoi when the bean's values are null.
	 */
	private ArrayList<POIObject> walkPoiObjects = new ArrayList<POIObject>();
	private DragSortListView route_ds_listview;

	private View route_middle_view;

	private View bus_notice_view;

	private Button install_bus;
	/**
	 * 添加途经点
	 */
	private View ll_route_via_add;

	/**
	 * Holds whichever row view getView built or reused most recently.
	 */
	private View view;

	/**
	 * 列表的高度，-1表示未设置
	 */
	private int listViewHeight = -1;

	private ListAdapter listAdapter;

	/**
	 * True while the car list poiObjects is active; exchange, reflashPoiPoint and refreshRouteBean
	 * pick their list from it.
	 */
	private boolean isBtnCar = true;

	/**
	 * 交换起点和终点的按钮
	 */
	private ImageView btn_exchange;

	/**
	 * Set only for the length of one via-point insertion in onClick.
	 */
	private boolean isAddOver = false;

	private boolean showGohomeGuide;

	/**
	 * Message 0 is posted one second after the bus package is launched; it hides the install
	 * notice and shows the middle view again.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				bus_notice_view.setVisibility(View.GONE);
				route_middle_view.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 根据位置更改poi点值
	 */
	private int poiPostion = -1;// -1表示未修改值

	/**
	 * 创建线路界面构造函数
	 * */
	public RouteBody(Context aContext) {
		// Both constructors call init, which inflates and wires everything; routeView is still
		// null at that point, which is why setBtnBusClicked checks it for null.
		super(aContext);
		mContext = aContext;
		init();
	}

	public RouteBody(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Must be called before the car or walk button and the list rows are used, because those paths
	 * call routeView with no null check.
	 */
	public void setRouteView(RouteView aRouteView, ViewEventAbs viewEvent) {
		routeView = aRouteView;
		mViewEvent = viewEvent;
	}

	/**
	 * 加载route_body布局并初始化控件
	 */
	public void init() {
		// The order of steps matters: text_n and layout must be found before initBtnGroup, because
		// setBtnBusClicked changes their visibility, and mStartPoi is swapped for the current
		// position before initBtnGroup adds it to poiObjects.
		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.route_body, null);
		addView(view);
		view.setOnTouchListener(this);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		bus_notice_view = view.findViewById(R.id.rainbowbus_notice);
		route_middle_view = view.findViewById(R.id.route_middle_view);
		text_detail = (TextView) view.findViewById(R.id.text002);
		down_btn = (Button) view.findViewById(R.id.navi_install);
		text_detail.setOnClickListener(this);
		down_btn.setOnClickListener(this);
		layout = (RelativeLayout) view.findViewById(R.id.navi_introduce);

		// 初始化广告AdView
		initAdView2();
		text_n = (TextView) findViewById(R.id.ll_text_n);
		NaviApplication naviApp = (NaviApplication) mContext
				.getApplicationContext();
		POIObject myPoiObj = naviApp.getMyPosPoi();
		// A latitude or longitude of -1 counts as no position, and mStartPoi then stays an empty
		// POIObject.
		if (myPoiObj != null && myPoiObj.getLat() != -1
				&& myPoiObj.getLon() != -1) {

			myPoiObj.setName(mContext.getString(R.string.mypoi));
			this.mStartPoi = myPoiObj;

		}
		install_bus = (Button) findViewById(R.id.install_now);
		install_bus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The package is launched directly only when it is installed and its version code
				// is at least the threshold; otherwise the bundled package is copied and offered
				// for install, and the notice view replaces the middle view.
				if (checkRainBowBusInstalled()
						&& getRainBowBusVersionCode() >= 32130315) {
					startRainBowBus(true, null, null);
					mHandler.sendEmptyMessageDelayed(0, 1000);
				} else {
					showBus();
					bus_notice_view.setVisibility(View.VISIBLE);
					route_middle_view.setVisibility(View.GONE);

				}
			}
		});
		// initRouteWay copies the controller's flags into preferences before setSelectButText
		// reads them, so the strategy label matches the controller.
		initRouteWay();
		showGohomeGuide=PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("show_gohome_guide",true);
		initBtnGroup();
		setSelectButText();
	}

	/**
	 * The close icon appears only after the ad reports that it was shown. Closing hides the
	 * container and stores route_showAd_2 as false, and the container is made visible at init only
	 * while that flag is still true, so a closed ad stays hidden in later panels.
	 */
	private void initAdView2() {
			adView = (AdView) findViewById(R.id.ad);
			adView.setAdType("gpsnavi");
			adView.addViewShowListener(new AdView.AdViewShow() {
				public void onAdViewShowed(boolean result) {
					if (result) {
						Log.e("data", "RouteBody  onAdViewShowed()");
						ViewGroup vg = (ViewGroup) adView.getParent();
						vg.findViewById(R.id.img_close_pic).setVisibility(View.VISIBLE);
					}
				}
			});
			adView.setOnAdClick(new AdView.AdClick() {
				@Override
				public boolean onAdClick() {
					// The page opens only when an ad object is loaded; the click counts as handled
					// either way.
					if (adView.getMAdObj() != null) {
						try {
							MobclickAgent.onEvent(mContext, "route_car_ad", "路线规划界面广告条");
						} catch (Exception e) {
						}
						showAdPage();
					}
					return true;
				}
			});

			findViewById(R.id.img_close_pic).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.adview).setVisibility(View.GONE);
					SharedPreferences showAd = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					SharedPreferences.Editor editor = showAd.edit();
					editor.putBoolean("route_showAd_2",false);
					editor.commit();
				}
			});
			boolean showAd = PreferenceManager
					.getDefaultSharedPreferences(mContext).getBoolean(
							"route_showAd_2", true);
			if (adView != null && showAd) {
				findViewById(R.id.adview).setVisibility(View.VISIBLE);
				adView.setVisibility(View.VISIBLE);
			}
       
	}

	/** 广告点击事件 */
	private void showAdPage() {
		// The ad's url travels to AdAction inside the configuration object, with action type 7.
		ViewPara ap = new ViewPara();
		ap.actionType = 7;
		MapActivityButtonSetter.ConfigurationContent config = new MapActivityButtonSetter.ConfigurationContent();
		config.setActivityTitle("活动");
		config.setPageUrl(adView.getMAdObj().getUrl());
		config.setMapAdCheckBoxShow(false);
		ap.setObj(config);
		mViewEvent.sendActionAndPushHistory(ap, AdAction.class);
	}

	public void setGoHomeEtcListener(OnClickListener l) {
		findViewById(R.id.tool_home).setOnClickListener(l);
		findViewById(R.id.tool_company).setOnClickListener(l);
	}

	private void setHomeAndCompanyDistance() {
		NaviApplication naviApp = (NaviApplication) mContext
				.getApplicationContext();
		POIObject myPoiObj = naviApp.getMyPosPoi();

		POIObject home=FavoriteProviderUtil.getSaveOftenAddress(mContext,
				-1,
				"家");
		POIObject company=FavoriteProviderUtil.getSaveOftenAddress(mContext,
				-1,
				"公司");
		

	}

	// **********************************************************
	//RainBowBus
	//***********************************************************
	/**
	 * 检测是否已安装彩虹巴士
	 * 
	 * @return
	 */

	public boolean checkRainBowBusInstalled() {

		// A NameNotFoundException leaves pinfo null, so the result is false when the package is
		// missing.
		PackageManager pm = null;
		PackageInfo pinfo = null;
		pm = mContext.getPackageManager();
		try {
			pinfo = pm.getPackageInfo("com.ellaza.rainbowbus", 0);
		} catch (PackageManager.NameNotFoundException e) {
			pinfo = null;
			e.printStackTrace();
		}

		if (pinfo != null)
			return true;
		else
			return false;

	}

	/**
	 * 返回已安装的彩虹巴士的版本号(versionCode)
	 * 
	 * @return
	 */
	public int getRainBowBusVersionCode() {
		// Returns 0 when the package is missing, so the version check in init fails for an absent
		// package.
		PackageManager pm = null;
		PackageInfo pinfo = null;
		int verionCode = 0;
		try {

			pm = mContext.getPackageManager();
			pinfo = pm.getPackageInfo("com.ellaza.rainbowbus", 0);
			verionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verionCode;

	}

	/**
	 * Copies the bundled package file from assets into the internal files directory and starts the
	 * system installer on it. The copy runs only when the target file does not exist yet, so a
	 * file left by an earlier run is reused.
	 */
	public void showBus() {
		Intent intentInstall = new Intent();
		String APK_NAME = "RainbowBus.apk";
		String dir = mContext.getFilesDir().getPath();
		File distFile = new File(dir, APK_NAME);
		InputStream is = null;
		FileOutputStream fos = null;
		boolean copying = false;
		try {
			is = mContext.getAssets().open(APK_NAME);
			if (!distFile.exists()) {
				copying = true;
				distFile.createNewFile();// 创建文件
				fos = mContext.openFileOutput(
						distFile.getName(), Context.MODE_PRIVATE);

				// The file is copied in 512-byte blocks; copying stays true until the whole stream
				// is written, so the catch block can tell that a partial file exists.
				byte[] buffer = new byte[512];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				copying = false;
			}
			try {
				// Mode 644 gives read permission to other users on a file created with
				// MODE_PRIVATE, so another process can read it through the file URI.
				String command = "chmod " + 644 + " " + dir + "/" + APK_NAME;
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(command);
				MapbarExternal.onEvent(mContext,"route_event", "路线规划-公交-安装");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Copy failures are logged; a partly copied file is removed so it is copied again,
			// and the install intent is only started when a file exists.
			Log.e("", e.toString());
			if (copying) {
				distFile.delete();
			}
			if (!distFile.exists()) {
				return;
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
		// Opens the file with the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK allows the
		// start from a context that may not be an Activity.
		intentInstall.setAction("android.intent.action.VIEW");
		intentInstall.setDataAndType(Uri.fromFile(distFile),
				"application/vnd.android.package-archive");
		intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intentInstall);

		MapbarExternal.onEvent(mContext,"tuiguang_event", "公交广告点击 安装");
	}

	/**
	 * setBtnBusClicked runs here before route_ds_listview is looked up, so its list-rebuilding
	 * branch is skipped; the list is then shown with the two-row car list poiObjects, and isBtnCar
	 * is set true.
	 */
	public void initBtnGroup() {

		ImageButton ibBus = (ImageButton) findViewById(R.id.route_bus);
		ImageButton ibCar = (ImageButton) findViewById(R.id.route_car);
		ImageButton ibWalk = (ImageButton) findViewById(R.id.route_walk);
		getRouteBean().setWayType(RouteBean.WayType.BUS);
		setBtnBusClicked();
		ibBus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				setBtnBusClicked();
			}

		});
		ibCar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				setBtnCarClicked();

			}
		});
		ibWalk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				setBtnWalkClicked();
			}
		});
		route_ds_listview = (DragSortListView) findViewById(R.id.route_ds_listview);
		poiObjects.add(mStartPoi);
		poiObjects.add(mEndPoi);
		isBtnCar = true;
		listAdapter = new ListAdapter(poiObjects, true);
		route_ds_listview.setAdapter(listAdapter);
		route_cal_way_btn = (ImageView) findViewById(R.id.route_cal_way_btn);
		route_cal_way_btn.setOnClickListener(this);
		btn_exchange = (ImageView) findViewById(R.id.btn_exchange);
		btn_exchange.setOnClickListener(this);
		tv_route_body_way = (TextView) findViewById(R.id.tv_route_body_way);
		tv_route_body_way.setOnClickListener(this);
	}

	/**
	 * Selects bus mode. The compute button is disabled and loses its listener, the list shows the
	 * two-row walkPoiObjects at the base height, and the add-via and strategy controls are hidden.
	 */
	private void setBtnBusClicked() {
		text_n.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);

		if (routeView != null) {
			routeView.setRouteTittle(RouteBean.WayType.BUS);
		}

		((ImageButton) findViewById(R.id.route_car)).setEnabled(true);
		((ImageButton) findViewById(R.id.route_walk)).setEnabled(true);
		((ImageButton) findViewById(R.id.route_car)).setClickable(true);
		((ImageButton) findViewById(R.id.route_walk)).setClickable(true);
		((ImageButton) findViewById(R.id.route_bus)).setEnabled(false);
		getRouteBean().setWayType(RouteBean.WayType.BUS);

		findViewById(R.id.route_compute).setEnabled(false);
		findViewById(R.id.route_compute).setOnClickListener(null);
		if (route_ds_listview != null) {
			if (walkPoiObjects == null)
				walkPoiObjects = new ArrayList<POIObject>();
			walkPoiObjects.clear();
			if (mRouteBean.getStartPoi() != null) {
				walkPoiObjects.add(mRouteBean.getStartPoi());
			} else {
				walkPoiObjects.add(mStartPoi);
			}
			if (mRouteBean.getEndPoi() != null) {
				walkPoiObjects.add(mRouteBean.getEndPoi());
			} else {
				walkPoiObjects.add(mEndPoi);
			}
			// With only two rows, the exchange button is shown and the list is placed to its left.
			btn_exchange.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) route_ds_listview.getLayoutParams())
					.addRule(RelativeLayout.LEFT_OF, R.id.btn_exchange);

			int ll_listview_height = (int) (mContext.getResources()
					.getDimension(R.dimen.dslv_view_height));
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) route_ds_listview
					.getLayoutParams(); // 取列表当前的布局参数
			linearParams.height = ll_listview_height;
			route_ds_listview.setLayoutParams(linearParams);

			listAdapter = new ListAdapter(walkPoiObjects, false);
			route_ds_listview.setAdapter(listAdapter);

		}
		findViewById(R.id.route_cal_way_btn).setVisibility(View.GONE);
		findViewById(R.id.tv_route_body_way).setVisibility(View.GONE);
		isBtnCar = false;
	}

	/**
	 * Selects car mode and re-attaches computeListener, which bus and walk mode had cleared. With
	 * exactly two rows, the exchange button shows; with via rows, the list moves left of ll_temp
	 * instead. For example, with four rows the exchange button is hidden and the bean's end point
	 * is written to index 3.
	 */
	private void setBtnCarClicked() {
		layout.setVisibility(View.VISIBLE);
		text_n.setVisibility(View.VISIBLE);
		routeView.setRouteTittle(RouteBean.WayType.CAR);
		((ImageButton) findViewById(R.id.route_bus)).setEnabled(true);
		((ImageButton) findViewById(R.id.route_car)).setEnabled(false);
		((ImageButton) findViewById(R.id.route_walk)).setEnabled(true);
		findViewById(R.id.route_compute).setEnabled(true);
		findViewById(R.id.route_compute).setOnClickListener(computeListener);
		getRouteBean().setWayType(RouteBean.WayType.CAR);

		if (route_ds_listview != null && poiObjects != null
				&& poiObjects.size() >= 2) {
			if (poiObjects.size() == 2) {
				btn_exchange.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams) route_ds_listview
						.getLayoutParams()).addRule(
						RelativeLayout.LEFT_OF, R.id.btn_exchange);
			} else {
				btn_exchange.setVisibility(View.GONE);
				((RelativeLayout.LayoutParams) route_ds_listview
						.getLayoutParams()).addRule(
						RelativeLayout.LEFT_OF, R.id.ll_temp);
			}
			// listViewHeight keeps the height grown by added via rows, so coming back to car mode
			// restores it after bus or walk reset the height.
			if (listViewHeight != -1) {
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) route_ds_listview
						.getLayoutParams(); // 取列表当前的布局参数
				linearParams.height = listViewHeight;
				route_ds_listview.setLayoutParams(linearParams);
			}
			if (mRouteBean.getStartPoi() != null) {
				poiObjects.set(0, mRouteBean.getStartPoi());
			}
			if (mRouteBean.getEndPoi() != null) {
				poiObjects.set(poiObjects.size() - 1, mRouteBean.getEndPoi());
			}
			listAdapter = new ListAdapter(poiObjects, true);
			route_ds_listview.setAdapter(listAdapter);
		}
		findViewById(R.id.route_cal_way_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_route_body_way).setVisibility(View.VISIBLE);
		isBtnCar = true;
	}

	/**
	 * Same as bus mode, except that the hint text stays visible and the ad container is hidden.
	 */
	private void setBtnWalkClicked() {
		layout.setVisibility(View.GONE);
		text_n.setVisibility(View.VISIBLE);
		routeView.setRouteTittle(RouteBean.WayType.WALK);
		((ImageButton) findViewById(R.id.route_bus)).setEnabled(true);
		((ImageButton) findViewById(R.id.route_car)).setEnabled(true);
		((ImageButton) findViewById(R.id.route_walk)).setEnabled(false);
		getRouteBean().setWayType(RouteBean.WayType.WALK);
		findViewById(R.id.route_compute).setEnabled(false);
		findViewById(R.id.route_compute).setOnClickListener(null);

		findViewById(R.id.adview).setVisibility(View.GONE);

		if (route_ds_listview != null) {
			if (walkPoiObjects == null)
				walkPoiObjects = new ArrayList<POIObject>();
			walkPoiObjects.clear();
			if (mRouteBean.getStartPoi() != null) {
				walkPoiObjects.add(mRouteBean.getStartPoi());
			} else {
				walkPoiObjects.add(mStartPoi);
			}
			if (mRouteBean.getEndPoi() != null) {
				walkPoiObjects.add(mRouteBean.getEndPoi());
			} else {
				walkPoiObjects.add(mEndPoi);
			}
			btn_exchange.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) route_ds_listview.getLayoutParams())
					.addRule(RelativeLayout.LEFT_OF, R.id.btn_exchange);

			int ll_listview_height = (int) (mContext.getResources()
					.getDimension(R.dimen.dslv_view_height));
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) route_ds_listview
					.getLayoutParams(); // 取列表当前的布局参数
			linearParams.height = ll_listview_height;
			route_ds_listview.setLayoutParams(linearParams);
			listAdapter = new ListAdapter(walkPoiObjects, false);
			route_ds_listview.setAdapter(listAdapter);

		}
		findViewById(R.id.route_cal_way_btn).setVisibility(View.GONE);
		findViewById(R.id.tv_route_body_way).setVisibility(View.GONE);
		isBtnCar = false;
	}

	/**
	 * 为出行按钮添加监听
	 * 
	 * @param aListener
	 */
	public void setNaviListener(OnClickListener aListener) {
		// Stored so that setBtnCarClicked can attach it again after another mode removed it.
		computeListener = aListener;
		findViewById(R.id.route_compute).setOnClickListener(aListener);
	}

	/**
	 * 获取要显示的路线类，如果有更改，可以根据更改后的路线显示
	 * 
	 * @return 路线类实例
	 */
	public RouteBean getRouteBean() {
		// Never returns null; a missing bean gives a new one that is not stored in the field.
		if (mRouteBean == null) {
			return new RouteBean();
		} else {
			return mRouteBean;
		}

	}

	/**
	 * 设置要显示的路线类，如果有更改，可以根据更改后的路线显示
	 * 
	 * @param aRouteBean
	 *            路线类
	 */
	public void setRouteBean(RouteBean aRouteBean) {
		if (aRouteBean == null) {
			this.mRouteBean = new RouteBean();
		} else {
			this.mRouteBean = aRouteBean;
		}
	}

	/**
	 * 刷新当前界面，将刷新所有数据
	 */
	public void reflash() {
		// Refreshes the point names and the strategy label, then calls setHomeAndCompanyDistance.
		if (mRouteBean != null) {
			reflashPoiPoint();
			setSelectButText();
			setHomeAndCompanyDistance();
		}
	}

	/**
	 * 刷新路线规划界面上几个点的名称
	 * */
	public void reflashPoiPoint() {
		// When no row was tapped (-1), the car list is rebuilt from the bean only while it has two
		// rows or fewer. Otherwise the bean value that matches the tapped row is written into it.
		// For example, with four rows, a tap on index 3 takes the end point and a tap on index 2
		// takes midPoi2. poiPostion is not reset here; drop and remove reset it.
		if (poiPostion == -1) {
			if (isBtnCar && poiObjects != null && poiObjects.size() <= 2) {
				reflashRouteVia();

				listAdapter = new ListAdapter(poiObjects, true);
				route_ds_listview.setAdapter(listAdapter);
			}
		} else {
			if (isBtnCar) {
				if (poiPostion == 0 && mRouteBean.getStartPoi() != null)
					poiObjects.set(0, mRouteBean.getStartPoi());
				else if (poiPostion == poiObjects.size() - 1) {
					poiObjects.set(poiPostion, mRouteBean.getEndPoi());
				} else if (poiPostion < poiObjects.size()) {
					switch (poiPostion) {
					case 1:
						poiObjects.set(poiPostion, mRouteBean.getMidPoi1());
						break;
					case 2:
						poiObjects.set(poiPostion, mRouteBean.getMidPoi2());
						break;
					case 3:
						poiObjects.set(poiPostion, mRouteBean.getMidPoi3());
						break;
					}
				}
			} else {
				// In walk and bus mode, only the start (row 0) and the end (row 1) can be written.
				if (poiPostion == 0 && mRouteBean.getStartPoi() != null) {
					walkPoiObjects.set(0, mRouteBean.getStartPoi());
				} else {
					if (poiPostion == walkPoiObjects.size() - 1) {
						walkPoiObjects.set(1, mRouteBean.getEndPoi());
					}
				}

			}
			if (isBtnCar) {
				listAdapter = new ListAdapter(poiObjects, true);
			} else {
				listAdapter = new ListAdapter(walkPoiObjects, false);
			}
			route_ds_listview.setAdapter(listAdapter);
		}
	}

	/**
	 * 根据mRouteBean重置路线途经点
	 */
	public void reflashRouteVia() {
		// Rebuilds the car list from the bean's array. Element 0 is placed first, element 1 last,
		// and the later elements go between them in order; a single element is used as the end,
		// with mStartPoi as the start. For example, four elements give [p0, p2, p3, p1], and the
		// list grows by two item heights.
		if (mRouteBean != null) {
			poiObjects.clear();
			POIObject[] pois = mRouteBean.getPoiArray();
			switch (pois.length) {
			case 0:
				poiObjects.add(mStartPoi);
				poiObjects.add(mEndPoi);
				break;
			case 1:
				poiObjects.add(mStartPoi);
				poiObjects.add(pois[0]);
				break;
			case 2:
				poiObjects.add(pois[0]);
				poiObjects.add(pois[1]);
				break;
			case 3:
				poiObjects.add(pois[0]);
				poiObjects.add(pois[2]);
				poiObjects.add(pois[1]);
				setListViewHeight(1);
				break;
			case 4:
				poiObjects.add(pois[0]);
				poiObjects.add(pois[2]);
				poiObjects.add(pois[3]);
				poiObjects.add(pois[1]);
				setListViewHeight(2);
				break;
			case 5:
				poiObjects.add(pois[0]);
				poiObjects.add(pois[2]);
				poiObjects.add(pois[3]);
				poiObjects.add(pois[4]);
				poiObjects.add(pois[1]);
				setListViewHeight(3);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 加载并返回新的route_body视图
	 * 
	 * @return
	 */
	public View getViewObject() {
		// Inflates a new route_body layout that is not added to this panel and stores it in mView.
		mView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.route_body, null);
		return mView;
	}

	/**
	 * 启动彩虹巴士，非直接启动时传入起点和终点信息
	 */
	public void startRainBowBus(boolean ifDirectStart, POIObject startPOI,
			POIObject endPOI) {

		// The network check runs first. With ifDirectStart false, both POIs and their city and
		// name must be non-null, because they are dereferenced. Name and city extras are added
		// only when both are non-empty, while the coordinates are always added. If the launch
		// throws, the install path runs instead.
		if (!NetInfoUtil.getInstance().isNetLinked()) {
			Toast.makeText(mContext, "网络不可用，请检查网络连接", Toast.LENGTH_LONG)
					.show();
			return;
		}

		Intent intent = null;
		if (ifDirectStart) {// 直接启动
			intent = new Intent("android.Intent.Action.MainActivity.BusTabActivity");
		} else {
			intent = new Intent("android.Intent.Action.MainActivity.BusTabActivity");
			if (!startPOI.getCity().equalsIgnoreCase("")
					&& !startPOI.getName().equalsIgnoreCase("")) {
				intent.putExtra("tf_sp_cityName", startPOI.getCity());
				intent.putExtra("tf_sp_address", startPOI.getName());
			}
			intent.putExtra("tf_sp_lat", startPOI.getLat());
			intent.putExtra("tf_sp_lng", startPOI.getLon());

			if (!endPOI.getCity().equalsIgnoreCase("")
					&& !endPOI.getName().equalsIgnoreCase("")) {
				intent.putExtra("tf_ep_cityName", endPOI.getCity());
				intent.putExtra("tf_ep_address", endPOI.getName());
			}
			intent.putExtra("tf_ep_lat", endPOI.getLat());
			intent.putExtra("tf_ep_lng", endPOI.getLon());

		}
		try {
			mContext.startActivity(intent);
			MapbarExternal.onEvent(mContext,"route_event", "路线规划-公交-立即启用");
		} catch (Exception e) {
			e.printStackTrace();
			showBus();
		}
	}

	/**
	 * 刷新路线界面显示的路线类 将用于进行路线规划
	 */
	public RouteBean refreshRouteBean() {
		// In car mode, the first and last rows become start and end, and rows 1 to 3 go to midPoi1
		// to midPoi3 only if routeView.isPoi accepts them. The size switch then clears the via
		// slots that have no row; for example, three rows keep midPoi1 and clear midPoi2 and
		// midPoi3. Otherwise the two-row list sets start and end and clears all via slots.
		if (isBtnCar && poiObjects != null && poiObjects.size() >= 2) {
			mRouteBean.setStartPoi(poiObjects.get(0));
			mRouteBean.setEndPoi(poiObjects.get(poiObjects.size() - 1));
			for (int i = 1; i < poiObjects.size() - 1; i++) {
				if (poiObjects.get(i) != null) {
					switch (i) {
					case 1:
						if (routeView.isPoi(poiObjects.get(i))) {
							mRouteBean.setMidPoi1(poiObjects.get(i));
						} else {
							mRouteBean.setMidPoi1(null);
						}
						break;
					case 2:
						if (routeView.isPoi(poiObjects.get(i))) {
							mRouteBean.setMidPoi2(poiObjects.get(i));
						} else {
							mRouteBean.setMidPoi2(null);
						}
						break;
					case 3:
						if (routeView.isPoi(poiObjects.get(i))) {
							mRouteBean.setMidPoi3(poiObjects.get(i));
						} else {
							mRouteBean.setMidPoi3(null);
						}
						break;

					default:
						break;
					}

				}
			}
			switch (poiObjects.size()) {
			case 2:
				mRouteBean.setMidPoi1(null);
				mRouteBean.setMidPoi2(null);
				mRouteBean.setMidPoi3(null);
				break;
			case 3:
				mRouteBean.setMidPoi2(null);
				mRouteBean.setMidPoi3(null);
				break;
			case 4:
				mRouteBean.setMidPoi3(null);
				break;

			default:
				break;
			}
		} else if (walkPoiObjects != null && walkPoiObjects.size() == 2){
			mRouteBean.setStartPoi(walkPoiObjects.get(0));
			mRouteBean.setEndPoi(walkPoiObjects.get(1));
			mRouteBean.setMidPoi1(null);
			mRouteBean.setMidPoi2(null);
			mRouteBean.setMidPoi3(null);
		}
		return mRouteBean;

	}

	/**
	 * 点击路线规划界面路线策略
	 * */
	public void showRoouteWayWindow(View v) {
		// Toggles the popup. Its height is the distance from 10 pixels below the anchor's centre
		// to the screen bottom, or wrap content when that distance exceeds route_way_pop_height.
		// For example, screen 1280, anchor top 1000 and anchor height 80 give 1280 - 1050 = 230.
		if (routeWayWindow != null && routeWayWindow.isShowing()) {
			routeWayWindow.dismiss();
		} else {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			if (routeWayWindow == null) {
				View ll = LinearLayout.inflate(
						mContext, R.layout.layout_route_way_window, null);

				cb_route_avoid_high_speed = (CheckBox) ll
						.findViewById(R.id.cb_route_avoid_high_speed);
				cb_route_avoid_ferry = (CheckBox) ll
						.findViewById(R.id.cb_route_avoid_ferry);

				cb_route_avoid_charge = (CheckBox) ll
						.findViewById(R.id.cb_route_avoid_charge);

				cb_route_avoid_high_speed.setOnCheckedChangeListener(this);
				cb_route_avoid_ferry.setOnCheckedChangeListener(this);
				cb_route_avoid_charge.setOnCheckedChangeListener(this);
				// The listeners are attached before initCheckBox, so any state change it makes
				// fires onCheckedChanged; routeWayWindow is still null then, so the disPoiWindow
				// call inside does nothing.
				initCheckBox();
				int popHeight = (int) mContext.getResources().getDimension(
						R.dimen.route_way_pop_height);

				int distance = Config.screenHigth
						- (location[1] + v.getHeight() / 2 + 10);

				if (distance > popHeight) {
					distance = LinearLayout.LayoutParams.WRAP_CONTENT;
				}
				routeWayWindow = new PopupWindow(ll, v.getWidth(), distance);
				routeWayWindow
						.setBackgroundDrawable(mContext.getResources()
								.getDrawable(R.drawable.route_from_point_bg));
				routeWayWindow.setFocusable(true);
				routeWayWindow.setOutsideTouchable(true);
				routeWayWindow.setTouchable(true);
				routeWayWindow
						.setAnimationStyle(2);
				routeWayWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Clearing the field lets the next tap build a fresh window, and the label
						// is updated with the new choices.
						routeWayWindow = null;
						setSelectButText();
					}
				});

			}
			if (routeWayWindow != null && !routeWayWindow.isShowing()) {
				routeWayWindow.showAsDropDown(v);

			}
		}
	}

	/**
	 * 销毁路线策略选择pop窗口
	 * */
	public void disPoiWindow() {
		if (routeWayWindow != null && routeWayWindow.isShowing()) {
			routeWayWindow.dismiss();
			routeWayWindow = null;
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches clicks from the download button, the exchange button, the add-via button, the
		// strategy label and the text002 link.
		switch (v.getId()) {
		case R.id.navi_install:
			MapNaviAnalysis.onEvent(mContext, "down_load_navi_route", "下载导航");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri CONTENT_URI_BROWSERS = Uri
					.parse("http://download.example/navi");
			intent.setData(CONTENT_URI_BROWSERS);
			mContext.startActivity(intent);
			break;
		case R.id.btn_exchange:
			// 交换起点和终点
			if (isBtnCar) {
				// Start and end are swapped only when the list has exactly two rows, and the new
				// order is written to the bean so that later refreshes keep it.
				if (poiObjects != null && poiObjects.size() == 2) {
					// 驾车
					POIObject itemFrom = poiObjects.get(0);
					POIObject itemTo = poiObjects.get(poiObjects.size() - 1);
					poiObjects.set(0, itemTo);
					poiObjects.set(poiObjects.size() - 1, itemFrom);
					
					 listAdapter = new ListAdapter(poiObjects, true);
					 route_ds_listview.setAdapter(listAdapter);
					if (poiObjects.get(0) != null) {
						mRouteBean.setStartPoi(poiObjects.get(0));
					}
					if (poiObjects.get(poiObjects.size() - 1) != null)
						mRouteBean.setEndPoi(poiObjects
								.get(poiObjects.size() - 1));

				}
			} else {
				if (walkPoiObjects != null && walkPoiObjects.size() == 2) {
					// 步行或公交
					POIObject itemFrom = walkPoiObjects.get(0);
					POIObject itemTo = walkPoiObjects
							.get(walkPoiObjects.size() - 1);
					walkPoiObjects.set(0, itemTo);
					walkPoiObjects.set(walkPoiObjects.size() - 1, itemFrom);
					listAdapter = new ListAdapter(walkPoiObjects, false);
					route_ds_listview.setAdapter(listAdapter);
					if (walkPoiObjects.get(0) != null) {
						mRouteBean.setStartPoi(walkPoiObjects.get(0));
					}
					if (walkPoiObjects.get(walkPoiObjects.size() - 1) != null)
						mRouteBean.setEndPoi(walkPoiObjects.get(walkPoiObjects
								.size() - 1));
				}
			}
			break;
		case R.id.route_cal_way_btn:
			// 添加途经点
			if (poiObjects.size() >= 2 && poiObjects.size() < 5) {
				if (!isAddOver) {
					isAddOver = true;
					setListViewHeight(1);
					if (listAdapter != null) {
						listAdapter.addData(new POIObject());
						listAdapter.notifyDataSetChanged();
					}
					isAddOver = false;
				}
			} else {
				Toast.makeText(mContext, "最多只能添加三个途经点",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_route_body_way:
			// 选择路线规划方式
			showRoouteWayWindow(v);
			break;
		case R.id.text002:
			ViewPara vp = new ViewPara();
			// Opens the data screen with action type 1001 and sets Config.isShowOther for that
			// screen.
			vp.actionType = 1001;
			mViewEvent.sendActionAndPushHistory(vp, DataAction.class);
			Config.isShowOther = true;
			break;
		default:
			break;
		}
	}

	/**
	 * 设置路线规划界面起点、途经点、终点输入列表高度
	 * 
	 * @param num
	 */
	private void setListViewHeight(int num) {
		// The new height is the measured height plus num item heights or, before the first
		// measure, the base height plus num item heights; for example, item 48, base 96 and num 2
		// give 192 when the list is unmeasured. The result is kept in listViewHeight, the list
		// moves left of ll_temp and the exchange button is hidden.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) route_ds_listview
				.getLayoutParams(); // 取列表当前的布局参数
		int height = (int) (mContext.getResources()
				.getDimension(R.dimen.dslv_item_view_height));
		int listHeight = (int) (mContext.getResources()
				.getDimension(R.dimen.dslv_view_height));
		if (route_ds_listview.getMeasuredHeight() > 0) {
			linearParams.height = route_ds_listview.getMeasuredHeight() + height
					* num;
		} else {
			linearParams.height = height * num + listHeight;
		}
		listViewHeight = linearParams.height;
		route_ds_listview.setLayoutParams(linearParams);
		((RelativeLayout.LayoutParams) route_ds_listview.getLayoutParams())
				.addRule(RelativeLayout.LEFT_OF, R.id.ll_temp);
		btn_exchange.setVisibility(View.GONE);
	}

	/**
	 * Joins the labels of the set flags with "+" in the order highway (1), ferry (4), toll (2);
	 * for example, highway and toll give "label1+label2". The result is empty when no flag is set.
	 */
	public String getRouteWayStr() {
		String routeWay = "";
		if (getRouteType(1)) {
			if (StringUtil.isNull(routeWay)) {
				routeWay += mContext.getResources().getString(
						R.string.avoid_high_speed);
			} else {
				routeWay += "+"
						+ mContext.getResources().getString(
								R.string.avoid_high_speed);
			}
		}
		if (getRouteType(4)) {
			if (StringUtil.isNull(routeWay)) {
				routeWay += mContext.getResources().getString(
						R.string.avoid_ferry);
			} else {
				routeWay += "+"
						+ mContext.getResources().getString(
								R.string.avoid_ferry);
			}
		}
		if (getRouteType(2)) {
			if (StringUtil.isNull(routeWay)) {
				routeWay += mContext.getResources().getString(
						R.string.view_text_setroute);
			} else {
				routeWay += "+"
						+ mContext.getResources().getString(
								R.string.view_text_setroute);
			}
		}
		return routeWay;
	}

	/**
	 * Copies the stored flags into the three check boxes and saves the same values again.
	 */
	private void initCheckBox() {
		if (getRouteType(1)) {
			cb_route_avoid_high_speed.setChecked(true);
			saveRouteType(1, true);
		} else {
			cb_route_avoid_high_speed.setChecked(false);
			saveRouteType(1, false);
		}
		if (getRouteType(4)) {
			cb_route_avoid_ferry.setChecked(true);
			saveRouteType(4, true);
		} else {
			cb_route_avoid_ferry.setChecked(false);
			saveRouteType(4, false);
		}
		if (getRouteType(2)) {
			cb_route_avoid_charge.setChecked(true);
			saveRouteType(2, true);
		} else {
			cb_route_avoid_charge.setChecked(false);
			saveRouteType(2, false);
		}
	}

	/**
	 * Reads each avoid type from the navi controller and stores it, so the preferences start out
	 * matching the controller.
	 */
	private void initRouteWay() {

		if (NaviManager.getNaviManager().getNaviController()
				.isAvoidRoadType(1)) {
			saveRouteType(1, true);
		} else {
			saveRouteType(1, false);
		}
		if (NaviManager.getNaviManager().getNaviController()
				.isAvoidRoadType(4)) {
			saveRouteType(4, true);
		} else {
			saveRouteType(4, false);
		}
		if (NaviManager.getNaviManager().getNaviController()
				.isAvoidRoadType(2)) {
			saveRouteType(2, true);
		} else {
			saveRouteType(2, false);
		}
	}

	/**
	 * Each toggle is saved at once and the popup then closes, so one change is made per opening.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

		case R.id.cb_route_avoid_high_speed:
			saveRouteType(1, isChecked);
			break;
		case R.id.cb_route_avoid_charge:
			saveRouteType(2, isChecked);
			break;
		case R.id.cb_route_avoid_ferry:
			saveRouteType(4, isChecked);
			break;
		}
		disPoiWindow();
	}

	/**
	 * @param aCheckType
	 *            1 高速, 2 收费, 4 轮渡 * @param aBl true \ false
	 */
	private void saveRouteType(int aCheckType, boolean aBl) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor et = sp.edit();
		switch (aCheckType) {
		case 1:
			et.putBoolean("AVOIDROADTYPE_HIGHWAY", aBl);
			break;
		case 2:
			et.putBoolean("AVOIDROADTYPE_TOLL", aBl);
			break;
		case 4:
			et.putBoolean("AVOIDROADTYPE_SAILINGROUTE", aBl);
			break;
		}
		et.commit();
	}

	/**
	 * 路径策略类型 @param aCheckType 1 高速, 2 收费, 4 轮渡 * @return true\false
	 * 
	 * @return
	 */
	private boolean getRouteType(int aCheckType) {
		// Every flag defaults to false, and so does an unknown code.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		boolean bl = false;
		switch (aCheckType) {
		case 1:
			bl = sp.getBoolean("AVOIDROADTYPE_HIGHWAY", false);
			break;
		case 2:
			bl = sp.getBoolean("AVOIDROADTYPE_TOLL", false);
			break;
		case 4:
			bl = sp.getBoolean("AVOIDROADTYPE_SAILINGROUTE", false);
			break;
		}
		return bl;
	}

	public void setControllerRoadType() {
		// All avoid types are cleared first, then each stored flag is added again, so the
		// controller ends up holding exactly the stored set.
		NaviManager.getNaviManager().getNaviController().removeAllAvoidRoadType();
		if (getRouteType(1)) {
			NaviManager.getNaviManager().getNaviController()
					.addAvoidRoadType(1);
		} else {
			NaviManager.getNaviManager().getNaviController()
					.removeAvoidRoadType(1);
		}
		if (getRouteType(4)) {
			NaviManager.getNaviManager().getNaviController()
					.addAvoidRoadType(4);
		} else {
			NaviManager.getNaviManager().getNaviController()
					.removeAvoidRoadType(4);
		}
		if (getRouteType(2)) {
			NaviManager.getNaviManager().getNaviController()
					.addAvoidRoadType(2);
		} else {
			NaviManager.getNaviManager().getNaviController()
					.removeAvoidRoadType(2);
		}
	}

	/**
	 * Shows the joined strategy labels, or the default prompt when no flag is set.
	 */
	private void setSelectButText() {
		if (!StringUtil.isNull(getRouteWayStr())) {
			tv_route_body_way.setText(getRouteWayStr());
		} else {
			tv_route_body_way.setText(mContext
					.getResources().getString(R.string.route_select));
		}
	}

	/**
	 * Adapter over the list it is given, not a copy, so drop, remove and addData change that same
	 * list and point poiObjects at it. A list with fewer than two rows is replaced by two new
	 * empty points held only by the adapter.
	 */
	private class ListAdapter extends BaseAdapter implements
			DragSortListView.DragSortListener, OnClickListener {

		private boolean isCar = true;

		/**
		 * The argument is not used; a new empty point is inserted before the last row, and only in
		 * car mode.
		 */
		public void addData(POIObject poiObject) {
			if (poiList != null && isCar) {
				poiList.add(poiList.size() - 1, new POIObject());
				poiObjects = poiList;
			}
		}

		private ArrayList<POIObject> poiList;

		public ListAdapter(ArrayList<POIObject> poiList, boolean isCar) {
			if (poiList != null && poiList.size() >= 2) {
				this.poiList = poiList;
			} else {
				ArrayList<POIObject> temps = new ArrayList<POIObject>();
				temps.add(new POIObject());
				temps.add(new POIObject());
				this.poiList = temps;
			}
			this.isCar = isCar;
		}

		@Override
		public int getCount() {
			return poiList != null ? poiList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the point; callers look the point up in their own list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A row's role comes from its position: 0 is the start, the last index is the end, and any
		 * other index is a via point, each with its own icon and hint text. The drag handle shows
		 * only when there are more than two rows, and the position is stored in tags for onClick.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_route_body_item, null);
				holder = new ViewHolder();
				holder.route_point_input = (TextView) convertView
						.findViewById(R.id.route_point_input);
				holder.iv_route_body_via_point = (ImageView) convertView
						.findViewById(R.id.iv_route_body_via_point);
				holder.iv_route_body_start_point = (ImageView) convertView
						.findViewById(R.id.iv_route_body_start_point);
				holder.route_start_btn = (ImageView) convertView
						.findViewById(R.id.route_start_btn);
				holder.iv_route_body_drag = (ImageView) convertView
						.findViewById(R.id.iv_route_body_drag);
				holder.iv_route_body_start_point.setOnClickListener(this);
				holder.route_start_btn.setOnClickListener(this);
				holder.route_point_input.setOnClickListener(this);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			view = convertView;
			holder.route_start_btn.setTag(Integer.valueOf(position));
			holder.route_point_input.setTag(Integer.valueOf(position));
			if (poiList.size() > 2) {
				holder.iv_route_body_drag.setVisibility(View.VISIBLE);
			} else {
				holder.iv_route_body_drag.setVisibility(View.GONE);
			}
			if (position == 0) {
				holder.iv_route_body_start_point.setVisibility(View.VISIBLE);
				holder.iv_route_body_via_point.setVisibility(View.GONE);
				holder.iv_route_body_start_point
						.setBackgroundResource(R.drawable.ic_start_point);
				if (poiList.get(0) != null
						&& !StringUtil.isNull(poiList.get(0).getName())) {

					holder.route_point_input.setText(poiList.get(position)
							.getName());
				} else {
					holder.route_point_input.setText("");
					holder.route_point_input.setHint(mContext
							.getString(R.string.wait_start_poi));
				}
			} else {
				if (position == poiList.size() - 1) {
					holder.iv_route_body_start_point
							.setVisibility(View.VISIBLE);
					holder.iv_route_body_via_point.setVisibility(View.GONE);
					holder.iv_route_body_start_point
							.setBackgroundResource(R.drawable.ic_end_point);
					if (poiList.get(position) != null
							&& !StringUtil.isNull(poiList.get(position)
									.getName())) {
						holder.route_point_input.setText(poiList.get(position)
								.getName());
					} else {
						holder.route_point_input.setText("");
						holder.route_point_input.setHint(mContext
								.getString(R.string.wait_end_poi));
					}
				} else {
					holder.iv_route_body_start_point.setVisibility(View.GONE);
					holder.iv_route_body_via_point.setVisibility(View.VISIBLE);
					if (poiList.get(position) != null
							&& !StringUtil.isNull(poiList.get(position)
									.getName())) {
						holder.route_point_input.setText(poiList.get(position)
								.getName());
					} else {
						holder.route_point_input.setText("");
						holder.route_point_input.setHint(mContext
								.getString(R.string.wait_via_poi));
					}
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView route_point_input;
			ImageView iv_route_body_start_point;
			ImageView iv_route_body_via_point;
			ImageView iv_route_body_drag;

			ImageView route_start_btn;
		}

		@Override
		public void drag(int from, int to) {

		}

		@Override
		public void drop(int from, int to) {
			// Swaps the two rows instead of shifting the rows between them; for example, [S, A, B,
			// E] with drop(1, 3) gives [S, E, B, A], so A becomes the end and is written to the
			// bean. Runs in car mode only.
			if (isCar && poiList != null) {
				poiPostion = -1;
				POIObject itemFrom = poiList.get(from);
				POIObject itemTo = poiList.get(to);
				poiList.set(from, itemTo);
				poiList.set(to, itemFrom);

				poiObjects = poiList;
				notifyDataSetChanged();

				if (poiList.get(0) != null) {
					mRouteBean.setStartPoi(poiList.get(0));
				}
				if (poiList.get(poiList.size() - 1) != null) {
					mRouteBean.setEndPoi(poiList.get(poiList.size() - 1));
				}
			}

		}

		@Override
		public void remove(int which) {
			// Removes a row only in car mode with more than two rows, and only when the measured
			// height is at least the base height. The list then shrinks by one item height, for
			// example from 192 to 144 with an item height of 48, and the exchange button returns
			// when two rows are left.
			if (isCar && poiList != null && poiList.size() > 2) {
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) route_ds_listview
						.getLayoutParams(); // 取列表当前的布局参数
				int listHeight = (int) (mContext.getResources()
						.getDimension(R.dimen.dslv_view_height));
				if (route_ds_listview.getMeasuredHeight() >= listHeight) {
					poiPostion = -1;
					poiList.remove(which);
					if (poiList.size() == 2) {
						btn_exchange.setVisibility(View.VISIBLE);
						((RelativeLayout.LayoutParams) route_ds_listview
								.getLayoutParams()).addRule(
								RelativeLayout.LEFT_OF, R.id.btn_exchange);
					}
					poiObjects = poiList;
					notifyDataSetChanged();
					int height = (int) (mContext.getResources()
							.getDimension(R.dimen.dslv_item_view_height));
					linearParams.height = route_ds_listview.getMeasuredHeight()
							- height;

					route_ds_listview.setLayoutParams(linearParams);
					listViewHeight = linearParams.height;
				}
			}

		}

		@Override
		public void onClick(View v) {
			// Stores the tapped row index in poiPostion and asks routeView for input of the
			// matching type, so reflashPoiPoint can later write the chosen point into this row.
			switch (v.getId()) {

			case R.id.route_point_input:

				int positionTag = (Integer) v.getTag();
				poiPostion = positionTag;
				if (poiPostion == 0) {

					routeView.inputCallBack(RouteView.mType.START);
				} else {
					if (poiPostion == poiList.size() - 1) {
						routeView.inputCallBack(RouteView.mType.END);
					} else {
						switch (poiPostion) {
						case 1:
							routeView.inputCallBack(RouteView.mType.MIDWAY1);
							break;
						case 2:
							routeView.inputCallBack(RouteView.mType.MIDWAY2);
							break;
						case 3:
							routeView.inputCallBack(RouteView.mType.MIDWAY3);
							break;
						}
					}

				}
				break;

			// Uses the same position-to-type mapping as above, but opens a popup anchored on the
			// tapped button.
			case R.id.route_start_btn:
				positionTag = (Integer) v.getTag();
				poiPostion = positionTag;
				if (poiPostion == 0) {
					routeView.showPoiWindow(RouteView.mType.START, v);
				} else {
					if (poiPostion == poiList.size() - 1) {
						routeView.showPoiWindow(RouteView.mType.END, v);
					} else {
						switch (poiPostion) {
						case 1:
							routeView.showPoiWindow(RouteView.mType.MIDWAY1, v);
							break;
						case 2:
							routeView.showPoiWindow(RouteView.mType.MIDWAY2, v);
							break;
						case 3:
							routeView.showPoiWindow(RouteView.mType.MIDWAY3, v);
							break;
						}
					}
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Registered on the inflated root in init; returning false lets every touch pass on to the
	 * other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!isBtnCar) {
		}
		return false;
	}
}
