/*
 * Renders the map's zoom-in and zoom-out buttons plus a scale readout, and keeps them in step with
 * the navigation engine held by the NaviManager singleton. Construction inflates the layout and
 * registers this view both as the zoom-change listener and as a navi view controller. After that,
 * zoom reports arrive in onZoomChanged and UI events arrive in onNaviViewChangeEvent. Each zoom
 * report is clamped, mapped through MSCALES to a distance in metres, and pushed to this view and,
 * when one is attached, to the MapBottomBar, which mirrors the button states, text and scale-icon
 * width. The isAr flag, set by view-type changes, stops most events from showing the bar while the
 * AR view is active.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.navi.NaviController;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.util.Utility;

public class MapZoomBar extends LinearLayout implements View.OnClickListener ,NaviManager.ZoomChanged ,
	NaviViewEvents {
	
	/**
	 * Scale-bar distance in metres for each zoom level, indexed by the clamped level: entry 0
	 * (1600000) is the most zoomed-out level and entry 14 (25) the most zoomed-in. The table has
	 * 15 entries, so MAX_ZOOM_LEVEL must stay at or below 14 for the lookup in
	 * updateZoomAndScaleState.
	 */
	private final int[] MSCALES = { 1600000, 800000, 320000, 160000, 80000,
			32000, 16000, 8000, 3200, 1600, 800, 400, 200, 50, 25};
	
	public static final String PRE_KEY_QUIT_MAPZOOM= "key_quit_mapzoom";

	private View map_zoombar;
	private ImageButton imbtn_zoomup;
	private ImageButton imbtn_zoomout;
	private TextView tv_scale;
	private ImageView scale_icon;
	private LinearLayout re_scale;
	private Context mContext;
	/**
	 * Upper clamp for zoom levels; it starts at 14 to match MSCALES and is overwritten from the
	 * map controller on EVENT_ZOOM_LEVEL.
	 */
	private int MAX_ZOOM_LEVEL = 14;
	private final int MIN_ZOOM_LEVEL = 0;
	
	/**
	 * Optional mirror of this bar's state; every use is null-checked, so setBottomBar may be
	 * called late or not at all.
	 */
	private MapBottomBar bottomBar;
	/**
	 * True while the AR view is shown; it suppresses the events that would otherwise make the bar
	 * visible.
	 */
	private boolean isAr=false;
	private boolean isLandscape = false;
	private boolean isNavi = false;
	public MapZoomBar(Context context) {
		super(context);
		initView(context);
	}

	public MapZoomBar(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		initView(context);
	}

	
	public void setBottomBar(MapBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without a parent, so the layout root's own params are dropped; the params set
		// below supply wrap-content size and the 45dp portrait bottom margin, which
		// EVENT_SREEN_ORIENTATION later switches between 45dp and 48dp.
		map_zoombar = inflater.inflate(R.layout.map_zoombar, null);
		imbtn_zoomup = (ImageButton) map_zoombar
				.findViewById(R.id.imbtn_zoomup);
		imbtn_zoomout = (ImageButton) map_zoombar
				.findViewById(R.id.imbtn_zoomout);
		tv_scale = (TextView) map_zoombar.findViewById(R.id.tv_scale);
		scale_icon = (ImageView) map_zoombar.findViewById(R.id.scale_icon);
		
       		re_scale=	(LinearLayout) map_zoombar.findViewById(R.id.re_scale);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.widget.RadioGroup.LayoutParams.WRAP_CONTENT,
				android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, Utility.dipTopx(mContext,45));
		map_zoombar.setLayoutParams(lp);
		imbtn_zoomup.setOnClickListener(this);
		imbtn_zoomout.setOnClickListener(this);

		this.addView(map_zoombar);
		// Zoom reports and view events reach this instance only through these two registrations
		// with the singleton.
		NaviManager.getNaviManager().setZoomChangedListener(this);
		NaviManager.getNaviManager().addNaviViewControllers(this);
		updateScale4Oriention(getContext().getResources().getConfiguration());
	}

	
	private void updateScale4Oriention(Configuration config) {
		
	}

	/**
	 * Hides or shows the two buttons and the scale row one by one while this container keeps its
	 * own visibility; GONE removes them from layout instead of leaving blank space.
	 */
	public void setZoomBarVisible(boolean isVisible) {
		if (isVisible) {
			imbtn_zoomup.setVisibility(View.VISIBLE);
			imbtn_zoomout.setVisibility(View.VISIBLE);
			re_scale.setVisibility(View.VISIBLE);
		}
		else {
			imbtn_zoomup.setVisibility(View.GONE);
			imbtn_zoomout.setVisibility(View.GONE);
			re_scale.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View paramView) {
		// Button enabled states are not touched here; they are recalculated in
		// updateZoomAndScaleState when a zoom level is reported.
		switch (paramView.getId()) {
		case R.id.imbtn_zoomup:
			// Zooming in also shows a tooltip on the pressed button, on top of the full-change
			// event that both buttons send.
			NaviManager.getNaviManager().getNaviController().zoomIn();
			NaviManager.getNaviManager().sendNaviViewEvents(
					EVENT_NAVI_FULL_CHANGE, false);
			NaviManager.getNaviManager().showButtonTip(paramView,
					"200米以下显示3D建筑");
			break;
		case R.id.imbtn_zoomout:
			NaviManager.getNaviManager().getNaviController().zoomOut();
			NaviManager.getNaviManager().sendNaviViewEvents(
					EVENT_NAVI_FULL_CHANGE, false);
			break;
		}
	}

	@Override
	public void onZoomChanged(int zoom) {
		updateZoomAndScaleState(zoom);
	}

	/**
	 * Both buttons are re-enabled first, so a level moving away from an end re-enables the button
	 * that the previous call disabled.
	 */
	public void updateZoomAndScaleState(int zoomLevel) {
		String text= null;
		imbtn_zoomout.setEnabled(true);
		imbtn_zoomup.setEnabled(true);
		// Out-of-range levels are clamped before indexing MSCALES: for example 20 is treated as
		// MAX_ZOOM_LEVEL and -3 as 0.
		if (zoomLevel > MAX_ZOOM_LEVEL) {
			zoomLevel = MAX_ZOOM_LEVEL;
		}
		if (zoomLevel < MIN_ZOOM_LEVEL) {
			zoomLevel = MIN_ZOOM_LEVEL;
		}
		// The bottom bar receives the zoom-out flag first and the zoom-in flag second: at level 0
		// zoom-out is off, at the maximum zoom-in is off, and otherwise both are on.
		if (zoomLevel == MIN_ZOOM_LEVEL) {
			imbtn_zoomout.setEnabled(false);
			if (bottomBar!=null)
			bottomBar.updateZoomState(false, true);
		}
		if (zoomLevel == MAX_ZOOM_LEVEL) {
			imbtn_zoomup.setEnabled(false);
			if (bottomBar!=null)
			bottomBar.updateZoomState(true, false);
		}
		if (zoomLevel!=MAX_ZOOM_LEVEL&&zoomLevel!=MIN_ZOOM_LEVEL)
			if (bottomBar!=null)
			bottomBar.updateZoomState(true, true);
		// Distances of 1000 m or more are shown in kilometres using integer division. Level 9
		// gives 1600 m, shown as 1 km, and level 3 gives 160000 m, shown as 160 km; level 12 gives
		// 200 m, shown in metres.
		int scale = MSCALES[zoomLevel];
		if (scale >= 1000)
			text = String.format(mContext.getString(R.string.unit_kilometre),
					scale / 1000);
		else
			text = String.format(mContext.getString(R.string.unit_meter), scale);
		tv_scale.setText(text);
		if (bottomBar!=null)
		bottomBar.setScaleText(text);
		// The icon width is the map's pixel length for the same metre distance, so the icon and
		// the text describe one span.
		if (NaviManager.getNaviManager()!=null&&NaviManager.getNaviManager().getNaviMapView()!=null)
		{
			float pixel = NaviManager.getNaviManager().getNaviMapView().getController()
					.meter2Pixel(scale);
			// the scale bar never grows wider than half the screen
			if (pixel > ((NaviApplication)mContext.getApplicationContext()).getScreenWidth()/ 2)
				return;
			// Reached only when the width fits; after an early return the text has still been
			// updated, but the icon and bottom-bar widths keep their earlier values.
			scale_icon.getLayoutParams().width = (int) pixel;
			if (bottomBar!=null)
				bottomBar.setScaleIconWidth((int)pixel);
		}
	}

	@Override
	public void onNaviViewChangeEvent(int type, Object args) {
		// Most cases that show the bar check isAr first, so AR mode keeps it hidden until
		// EVENT_NAVI_CHANGE_VIEW reports a non-AR view.
		switch (type) {
		case EVENT_BOTTOMBAR_RUOTEINFO_VIEW:
		case EVENT_BOTTOMBAR_SIMULATE_STOP:
			if(!isAr){
			this.setVisibility(View.VISIBLE);}
			break;
		case EVENT_BOTTOMBAR_INDEX_VIEW:
		case EVENT_BOTTOMBAR_INDEX_VIEW_SHOW:
			if(!isAr){
				this.setVisibility(View.VISIBLE);}
			break;
		case EVENT_BOTTOMBAR_NAVI_VIEW:
			this.setVisibility(View.GONE);
			break;
		case EVENT_BOTTOMBAR_SIMULATE_VIEW:
			this.setVisibility(View.GONE);
			// 地图放大到13级
			NaviManager.getNaviManager().getNaviController().zoomTo(13);
			break;
		// Unlike the other cases that show the bar, this one ignores isAr.
		case EVENT_VISIBILIT_GET_POINT:
			if (this.getVisibility()!=View.VISIBLE) {
				this.setVisibility(View.VISIBLE);
			}
			break;
			case EVENT_NAVI_CHANGE_VIEW:
				// Here args must be a NaviViewType; when leaving AR, the bar is shown only if the
				// map is not locked.
				NaviManager.NaviViewType type2 = (NaviManager.NaviViewType) args;
				if (type2==NaviManager.NaviViewType.ar) {
					isAr = true;
					this.setVisibility(View.GONE);
				}
				else {
					isAr = false;
					if (NaviManager.getNaviManager().getNaviController().isLockMap()) {
						this.setVisibility(View.GONE);
					}
					else {
						this.setVisibility(View.VISIBLE);
					}
				
					}
					break;
			case EVENT_SREEN_ORIENTATION:
				// A fresh params object starts with zero margins, so an orientation that is
				// neither landscape nor portrait ends with no bottom margin.
				Configuration config = (Configuration) args;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.widget.RadioGroup.LayoutParams.WRAP_CONTENT,
						android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
				if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
					lp.setMargins(0, 0, 0, Utility.dipTopx(mContext,48));
					isLandscape = true;
				}else if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
					lp.setMargins(0, 0, 0, Utility.dipTopx(mContext,45));
					isLandscape = false;
				}
				map_zoombar.setLayoutParams(lp);
				updateScale4Oriention(config);
				break;
			case EVENT_NAVI_VOICE_ACIONT:
				
					// Here args must be a VoiceType; only zoomin and zoomout act, and other voice
					// types are ignored.
					VoiceInstruction.VoiceType voiceType = (VoiceInstruction.VoiceType) args;

					switch (voiceType) {
					case zoomin:
							NaviManager.getNaviManager()
									.getNaviController().zoomIn();
						break;
					case zoomout:
							NaviManager.getNaviManager()
								.getNaviController().zoomOut();
						break;
					default:
						break;
					}
					break;
			case EVENT_ZOOM_LEVEL:
				// The map controller's maximum replaces the clamp. Both this value and the current
				// level passed to zoomTo are cast to int, so a fractional value is truncated.
				MAX_ZOOM_LEVEL =  (int) NaviManager.getNaviManager().getNaviMapView().getController().getMaxZoomLevel();
				NaviController naviController = NaviManager.getNaviManager().getNaviController();
				if (naviController != null){
					naviController.zoomTo((int) NaviManager.getNaviManager().getNaviMapView().getController().getZoomLevel());
				}
				break;
			case EVENT_NAVI_STARTING_LOCK_CHANGE:
				if (!isAr)
				{
					// args is unboxed, so it must be a non-null Boolean; true hides the bar and
					// false shows it.
					this.setVisibility((Boolean) args ?View.GONE: View.VISIBLE);
				}
				break;
			case EVENT_FUNCTION_VIEW_CHANGE:
				if (!isAr)
				{
					// The inverse of the lock case: true shows the bar and false hides it, again
					// only outside AR.
					this.setVisibility((Boolean) args ?View.VISIBLE: View.GONE);
				}
				break;
		}
	}
}
