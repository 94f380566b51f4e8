/*
 * A vertical traffic bar for the navigation map: it draws the route's traffic (TMC) sections and
 * moves a car icon up the bar as the route is driven. On construction it inflates its layout and
 * registers with NaviManager both as a navigation-data listener and as a view-event listener. Each
 * data update refreshes the car position and the sections, and may make the bar visible. View
 * events only set the AR flag, which blocks that automatic showing.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.naviengine.MRouteInfo;
import com.ellaza.android.naviengine.NaviData;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.view.tmc.CustomTmcView;
import com.ellaza.android.trybuynavi.map.view.tmc.RouteCaluInfo;
import com.ellaza.navi.TmcSection;

public class MapTmcProgress extends LinearLayout implements
		NaviManager.NaviDataChange, NaviViewEvents {
	private Context mContext;
	private View rootView;
	/**
	 * Height of the end-marker image. -1 means it has not been measured yet; it is measured once
	 * and then reused.
	 */
	private int img_end_height = -1;
	private RouteCaluInfo routeRequestInfo;
	/**
	 * TMC动画
	 */
	private CustomTmcView tmc_progress;
	private ImageView tmc_car;

	/**
	 * Compared with Configuration.orientation, so the bar only shows itself automatically in the
	 * matching orientation.
	 */
	private int showType;
	private View infoBar;
	private boolean isAr = false;

	public MapTmcProgress(Context context) {
		super(context);
		initView(context);

	}

	public MapTmcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	

	public void setShowType(int type) {
		showType = type;
	}

	/**
	 * Must be called before a data update reaches the visibility check while the bar is GONE,
	 * since that check reads infoBar.
	 */
	public void setInfoBar(View view) {
		infoBar = view;
	}

	private void initView(Context context) {
		mContext = context;
		rootView = LayoutInflater.from(this.mContext).inflate(
				R.layout.layer_tmc_control, null);
		tmc_progress = (CustomTmcView) rootView.findViewById(R.id.tmc_progress);
		tmc_car = (ImageView) rootView.findViewById(R.id.image_car_id);
		addView(rootView);
		NaviManager.getNaviManager().addDataChangeListener(this);
		NaviManager.getNaviManager().addNaviViewControllers(this);
	}
	
	/**
	 * True only when a route exists, the application's traffic-block setting is on, and
	 * getTmcSections(100) returns at least one section.
	 */
	public boolean isOpenTrafficBlock() {
		boolean flag = false;
		if(NaviManager.getNaviManager().getNaviController().isRouteExist()) {
			NaviApplication app = (NaviApplication)mContext.getApplicationContext();
			if(app.getOpenTrafficBlock()) {
				TmcSection[] tmcSect = NaviManager.getNaviManager().getNaviController().getTmcSections(100);
				if (tmcSect == null || tmcSect.length == 0) {
					flag = false;
				} else {
					flag = true;
				}
			}
		} else {
			flag = false;
		}
		
		return flag;
	}

	@Override
	public void onNaviDataChange(NaviData naviData) {
		// A zero total distance is skipped, which also keeps the division below from running with
		// a zero divisor.
		if ( isOpenTrafficBlock()
				&& naviData.mTotalDistance != 0) {
			if (this.getVisibility() == View.GONE) {
				Configuration config = mContext.getResources()
						.getConfiguration();
				// Automatic showing needs all four: matching orientation, a hidden info bar, a
				// closed bottom menu and no AR view.
				if (showType == config.orientation 
						&& infoBar.getVisibility() == View.GONE && !MapBottomBar.bMenuState && !isAr) {
					this.setVisibility(View.VISIBLE);
				}
			}
			int len = tmc_progress.getHeight();
			int dis = naviData.mTotalDistance - naviData.mDistanceToEnd;
			// Car offset scaled to the bar height, e.g. total 10000, 2500 to go, height 400: dis
			// 7500, cur 7500*400/10000 = 300.
			int cur = dis * len / naviData.mTotalDistance;
			RelativeLayout.LayoutParams paras = (RelativeLayout.LayoutParams) tmc_car
					.getLayoutParams();
			if (img_end_height < 0) {
				ImageView img_end = (ImageView) rootView
						.findViewById(R.id.img_end);
				// A measure spec of 0 is UNSPECIFIED, so the image reports its natural height even
				// before layout.
				img_end.measure(0, 0);
				img_end_height = img_end.getMeasuredHeight();
			}
			// The margin is changed in place and a layout is requested, so the car moves on the next layout pass.
			paras.bottomMargin = img_end_height + cur;
			tmc_car.requestLayout();
			TmcSection[] sections = NaviManager.getNaviManager().
									getNaviController().getTmcSections(100);
			tmc_progress.update(sections);
		}
	}

	public void reSet() {
		RelativeLayout.LayoutParams paras = (RelativeLayout.LayoutParams) tmc_car
				.getLayoutParams();
		// No layout is requested here, so the car moves only on the next layout pass.
		paras.bottomMargin = 0;
	}

	/**
	 * 更新路线算路需要的信息 null 代表 没有路线
	 */

	public void updateRouteCaluInfo2UI() {
		MRouteInfo mRouteInfo = NaviManager.getNaviManager().getNaviController().getRouteInfo();
		// Only builds new info when the end POI exists; otherwise the previous routeRequestInfo is
		// kept.
		if (mRouteInfo != null && mRouteInfo.mRoutePoisInfo != null) {
			if (mRouteInfo.mRoutePoisInfo.getEndPoi() != null) {
				routeRequestInfo = new RouteCaluInfo();
				routeRequestInfo.start = mRouteInfo.mRoutePoisInfo
						.getStartPoi().getPoint();
				routeRequestInfo.end = mRouteInfo.mRoutePoisInfo.getEndPoi()
						.getPoint();
				routeRequestInfo.style = NaviManager.getNaviManager().
											getNaviController().getNaviType();
			}
		}
	}

	public void close() {
		setVisibility(View.GONE);
	}

	public void show() {
		if (isOpenTrafficBlock()) {
			NaviData mNaviData = NaviManager.getNaviManager().getNaviData();
			// Refreshes the car and the sections first, then forces the bar visible without the
			// orientation, info-bar, menu and AR checks.
			onNaviDataChange(mNaviData);
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNaviViewChangeEvent(int newEvent, Object eventParames) {
		switch (newEvent) {
		case 20:
			// Event 20 carries a NaviViewType; isAr records whether it is the AR view.
			if ((NaviManager.NaviViewType) eventParames == NaviManager.NaviViewType.ar) {
				isAr = true;
			} else {
				isAr = false;
			}
			break;
		default:
			break;

		}
	}

}
