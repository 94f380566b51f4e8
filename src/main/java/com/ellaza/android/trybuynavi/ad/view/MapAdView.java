package com.ellaza.android.trybuynavi.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellaza.android.ads.AdView;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.ad.action.AdAction;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;
import com.ellaza.android.trybuynavi.map.view.NaviViewEvents;

/**
 * The campaign bar at the top of the map: an ad of type "gpsnavi" that opens its page (AdAction
 * ViewPara 7) when tapped. It shows while MapActivityButtonSetter is open and the plain map is on
 * screen (not a route or the navigation), and its close button turns it off.
 */
public class MapAdView extends RelativeLayout implements NaviViewEvents {

	private final AdView adView;
	private MapViewEvent mViewEvent;
	private boolean adShown = false;
	private boolean adRequested = false;
	/** False while a route or the navigation covers the top of the map. */
	private boolean mapFree = true;

	public MapAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View root = LayoutInflater.from(context).inflate(R.layout.map_top_adbar, this);
		adView = (AdView) root.findViewById(R.id.activity_on_map);
		adView.addViewShowListener(new AdView.AdViewShow() {
			@Override
			public void onAdViewShowed(boolean result) {
				adShown = result;
				refresh();
			}
		});
		adView.setOnAdClick(new AdView.AdClick() {
			@Override
			public boolean onAdClick() {
				if (mViewEvent == null || adView.getMAdObj() == null) {
					return true;
				}
				MapActivityButtonSetter.ConfigurationContent config = new MapActivityButtonSetter.ConfigurationContent();
				config.setActivityTitle("活动");
				config.setPageUrl(adView.getMAdObj().getUrl());
				config.setMapAdCheckBoxShow(true);
				ViewPara ap = new ViewPara();
				ap.actionType = 7;
				ap.setObj(config);
				mViewEvent.sendActionAndPushHistory(ap, AdAction.class);
				return true;
			}
		});
		root.findViewById(R.id.img_close_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapActivityButtonSetter.close();
			}
		});
		setVisibility(View.GONE);
		NaviManager.getNaviManager().addNaviViewControllers(this);
	}

	public void setViewEvent(MapViewEvent viewEvent) {
		mViewEvent = viewEvent;
		MapActivityButtonSetter.setMapAdView(this);
		refresh();
	}

	/** Shows or hides the bar after the switch or the ad changed; fetches the ad when needed. */
	void refresh() {
		boolean open = MapActivityButtonSetter.isOpen();
		if (open && !adRequested) {
			adRequested = true;
			adView.setAdType("gpsnavi");
		}
		setVisibility(open && adShown && mapFree ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onNaviViewChangeEvent(int type, Object obj) {
		switch (type) {
		case 1:
		case 4:
		case 7:
			mapFree = false;
			setVisibility(View.GONE);
			break;
		case 5:
		case 6:
			mapFree = !NaviManager.getNaviManager().getNaviController().isRouteExist();
			setVisibility(MapActivityButtonSetter.isOpen() && adShown && mapFree ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}
	}
}
