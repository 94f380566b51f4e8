/*
 * Runs the system settings screen. When a view is registered, it fills each option from the
 * navigation controller, the application object or the default shared preferences, then attaches
 * one listener per option. Each click listener reads the option's live value again, flips it,
 * updates the view, and stores or sends the new value. Choosing a city goes through a separate
 * activity, and its result comes back through refreshView with the same request code 123. The sp
 * and editor fields are only set inside init, so every listener depends on registerListener having
 * run first with a non-null view.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.city.CityActivity;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.pojo.CityInfo;
import com.ellaza.android.trybuynavi.pojo.POIObject;

/**
 * 系统设置事件
 */
public class SystemSettingViewEvent extends ViewEventAbs{

	/**
	 * Set only when registerListener gets a non-null view; every listener and setCityName write to
	 * it without a null check.
	 */
	private SystemSettingView mSsv = null;
	/**
	 * Default shared preferences, opened in init; the listeners read the stored state from here
	 * and write it through editor.
	 */
	SharedPreferences sp = null;
	SharedPreferences.Editor editor = null;

	public SystemSettingViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void registerListener(Dialog dialog) {

	}

	/**
	 * A null view is ignored, and then neither the fields nor the listeners are set up, so later
	 * clicks would meet null preferences.
	 */
	@Override
	public void registerListener(View v) {
		if (v != null) {
			mSsv = (SystemSettingView) v;
			// 设置标题
			((TextView)mSsv.findViewById(R.id.text_title)).setText(R.string.option_system_setting);
			mSsv.findViewById(R.id.route_btn_left).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					keyBack();
				}
			});
			// init runs before the superclass registration, so the view already shows the stored
			// values and has its listeners when that registration happens.
			init();
			super.registerListener(v);
		}
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void doRefreshView(ViewPara viewPara) {

	}

	/**
	 * Pauses the page statistics under the same page name that refreshView resumes, returns
	 * through goBack, and then lets the superclass handle the key.
	 */
	@Override
	public boolean keyBack() {
		MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.SystemSettingActivity");
		goBack();
		return super.keyBack();
	}

	/**
	 * 初始化界面显示数据
	 */
	private void init() {
		// The editor is created once here and reused by every listener; each write is followed by
		// commit so it is saved at once.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sp.edit();

		mSsv.setDayNightType(initDayNightType());
		mSsv.setRouteInfoType(initRouteInfoType());
		mSsv.setGodPleaseType(initGodPleaseType());
		mSsv.setMapModeType(initNaviViewType());
		mSsv.setCrossingZoom(initCrossingZoom());
		mSsv.setCityInfo(initCityName());
		mSsv.setRouteInfoOverView(initRouteInfoOverView());
		mSsv.setDayNightControlListener(dayNightModeListener);
		mSsv.setCityClickListener(cityNameListener);
		mSsv.setRouteInfoClickListener(routeInfoListener);
		mSsv.setGodPleaseClickListener(godPleaseListener);
		mSsv.setMapModeControl(mapModeListener);
		mSsv.setCrossingZoomClickListener(crossingZoomListener);
		mSsv.setRouteInfoOverViewClickListener(routeInfoOverViewListener);
		
		// 带下划线的链接文字，点击进入数据管理
		TextView crossing_text = (TextView) mSsv
				.findViewById(R.id.system_setting_crossing_link_text);
		// Wraps the text already in the layout in an underline tag, so the label keeps its
		// resource text but looks like a link.
		crossing_text.setText(Html.fromHtml("<u>" + crossing_text.getText()
				+ "</u>"));
		crossing_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the data management action with action type 1001 and pushes the current
				// screen onto the history, so going back returns here.
				ViewPara vp = new ViewPara();
				vp.setActionType(1001);
				sendActionAndPushHistory(vp, DataAction.class);
			}
		});
	}

	/**
	 * Turns the application's stored mode into a radio choice: 1 is day, 2 is night, 3 is auto,
	 * and any other value falls back to day.
	 */
	private SystemSettingView.DayNightType initDayNightType() {

		int m_Mode = ((NaviApplication) context.getApplicationContext()).getNightMode(context);

		SystemSettingView.DayNightType dayNightType = null;
		switch (m_Mode) {
		case 1:
			dayNightType = SystemSettingView.DayNightType.TYPE_DAY;
			break;
		case 2:
			dayNightType = SystemSettingView.DayNightType.TYPE_NIGHT;
			break;
		case 3:
			dayNightType = SystemSettingView.DayNightType.TYPE_AUTO;
			break;
		default:
			dayNightType = SystemSettingView.DayNightType.TYPE_DAY;
			break;
		}

		return dayNightType;
	}

	/**
	 * Reads the traffic flag from the live map controller rather than from preferences, so the
	 * shown state always matches the map.
	 */
	private SystemSettingView.RouteInfoType initRouteInfoType() {

		boolean tmc = NaviManager.getNaviManager().getNaviMapView().getController().isTraffic();

		return tmc ? SystemSettingView.RouteInfoType.TYPE_ON : SystemSettingView.RouteInfoType.TYPE_OFF;
	}

	/**
	 * An absent gold_choice key counts as off.
	 */
	private SystemSettingView.GodPleaseType initGodPleaseType() {

		boolean godPlease = sp.getBoolean("gold_choice", false);

		return godPlease ? SystemSettingView.GodPleaseType.TYPE_ON : SystemSettingView.GodPleaseType.TYPE_OFF;
	}
	
	/**
	 * The display mode codes are 1, 2 and 4 (there is no 3); an unknown code is shown as north-up,
	 * matching what mapModeListener writes.
	 */
	private SystemSettingView.NaviViewType initNaviViewType(){
		int mapDisplayMode = ((NaviApplication)context.getApplicationContext()).getDisplayMode(context);
		SystemSettingView.NaviViewType naviViewType = null;
		switch (mapDisplayMode) {
		case 1:
			naviViewType = SystemSettingView.NaviViewType.TYPE_NORTH;
			break;
		case 2:
			naviViewType = SystemSettingView.NaviViewType.TYPE_CAR;
			break;
		case 4:
			naviViewType = SystemSettingView.NaviViewType.TYPE_3D;
			break;
		default:
			naviViewType = SystemSettingView.NaviViewType.TYPE_NORTH;
		}
		return naviViewType;
	}
	
	/**
	 * Taken from the application object rather than from preferences; crossingZoomListener writes
	 * it back through the matching setter.
	 */
	private SystemSettingView.CrossingZoom initCrossingZoom(){
		boolean isEnLarge = ((NaviApplication)context.getApplicationContext()).getInterEnlarge();
		return isEnLarge ? SystemSettingView.CrossingZoom.TYPE_ON : SystemSettingView.CrossingZoom.TYPE_OFF;
	}

	/**
	 * Unlike gold_choice, an absent realtraffic_block key counts as on.
	 */
	private SystemSettingView.RouteInfoOverView initRouteInfoOverView() {
		boolean isShow = sp.getBoolean("realtraffic_block", true);
		return isShow ? SystemSettingView.RouteInfoOverView.TYPE_ON : SystemSettingView.RouteInfoOverView.TYPE_OFF;
	}

	/**
	 * The center POI's city wins. If there is no POI, or its city is null or empty, the last saved
	 * city is used, with a fixed default string when none was saved.
	 */
	private String initCityName() {
		//首次启动
		if (((NaviApplication) context.getApplicationContext()).getCenterPoi() == null) {
			return sp.getString("lastlocationcity", "全国");
		}
		String cityName = ((NaviApplication) context.getApplicationContext()).getCenterPoi().getCity();
		if (cityName == null || StringUtil.isNull(cityName)) {
			cityName = sp.getString("lastlocationcity", "全国");
		}
		return cityName;
	}

	View.OnClickListener routeInfoListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The current state comes from the controller on every click rather than from the
			// view, so the toggle cannot drift from the map.
			switch (initRouteInfoType()) {
			case TYPE_OFF:
				
				// The confirmation dialog is shown until the user confirms once with the checkbox
				// ticked; from then on the flag is false and traffic turns on at once.
				boolean isAlert=sp.getBoolean("shard_key_not_alert", true);
				if(!isAlert){

					NaviManager.getNaviManager().getNaviMapView().getController().setTraffic(true);
					editor.putBoolean("checkbox_tmc", true);
					editor.commit();
					NaviManager.getNaviManager().sendNaviViewEvents(24, true);
					mSsv.setRouteInfoType(SystemSettingView.RouteInfoType.TYPE_ON);
					
				}else{
					
				// The dialog is shown before setContentView because AlertDialog installs its own
				// layout on first show, which would replace an earlier custom view.
				AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.show();
				dialog.setContentView(R.layout.navi_dialog_checkbox);
				final CheckBox cb = (CheckBox)dialog.findViewById(R.id.checkbox1);
				TextView tv=(TextView)dialog.findViewById(R.id.tv_txt1);
				tv.setText(R.string.dialog_msg_navi_tmc);
				
				// Tapping anywhere on the row flips the checkbox, so the whole row acts as its
				// touch target.
				dialog.findViewById(R.id.navi_dialog_item1)
				.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						if(cb.isChecked())
							cb.setChecked(false);
						else
							cb.setChecked(true);						
						}
				});
				
				// Confirming turns traffic on exactly as the no-dialog path does; cancelling only
				// closes the dialog and leaves traffic off and the view unchanged.
				dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
						NaviManager.getNaviManager().getNaviMapView().getController().setTraffic(true);
						editor.putBoolean("checkbox_tmc", true);
						editor.commit();
						NaviManager.getNaviManager().sendNaviViewEvents(24, true);
						
						mSsv.setRouteInfoType(SystemSettingView.RouteInfoType.TYPE_ON);
						// The checkbox is only read on confirm, so ticking it and then cancelling
						// does not suppress future dialogs.
						if(cb.isChecked()){
							
							editor.putBoolean("shard_key_not_alert", false).commit();
							
							
						}

						
					}
				});
				
				dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				
				}
				break;
			// Turning traffic off never asks for confirmation; the view, the controller, the
			// navigation event and the checkbox_tmc preference are all set to false.
			case TYPE_ON:
				mSsv.setRouteInfoType(SystemSettingView.RouteInfoType.TYPE_OFF);
				boolean flag = false;
				NaviManager.getNaviManager().getNaviMapView().getController().setTraffic(flag);
				NaviManager.getNaviManager().sendNaviViewEvents(24, flag);
				editor.putBoolean("checkbox_tmc", false);
				editor.commit();
				
				break;

			default:
				break;
			}
		}
	};

	View.OnClickListener routeInfoOverViewListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean isOpen = false;
			// The state is read from realtraffic_block, so the absent-key default of on makes the
			// first click turn the overview off.
			switch (initRouteInfoOverView()) {
			case TYPE_OFF:
				isOpen = true;
				mSsv.setRouteInfoOverView(SystemSettingView.RouteInfoOverView.TYPE_ON);
				break;
			case TYPE_ON:
				isOpen = false;
				mSsv.setRouteInfoOverView(SystemSettingView.RouteInfoOverView.TYPE_OFF);
				break;
			default:
				break;
			}
			
			// The new value goes to preferences, the application object and a navigation view
			// event, so the next read from any of these sees the same state.
			editor.putBoolean("realtraffic_block", isOpen);
			editor.commit();
			((NaviApplication) context.getApplicationContext()).setOpenTrafficBlock(isOpen);

			NaviManager.getNaviManager().sendNaviViewEvents(41, isOpen);
		}
	};

	/** 默认上报为“否” */
	View.OnClickListener godPleaseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Flips gold_choice from its stored value. For example, stored false becomes true, the
			// view shows on, and message 0 is sent.
			boolean isChecked = false;
			switch (initGodPleaseType()) {
			case TYPE_OFF:
				isChecked = true;
				mSsv.setGodPleaseType(SystemSettingView.GodPleaseType.TYPE_ON);

				break;
			case TYPE_ON:
				isChecked = false;
				mSsv.setGodPleaseType(SystemSettingView.GodPleaseType.TYPE_OFF);

				break;
			default:
				break;
			}

			editor.putBoolean("gold_choice", isChecked);
			editor.commit();
			// The message goes to the handler of the hosting map activity: what 0 when switched
			// on, 1 when off. Any exception, such as a different host type or a null handler, is
			// swallowed, and the saved preference stays changed.
			try{
				Handler godHandler = ((MapViewActivity) context).getGodHandler();
				int whatValue = isChecked ? 0 : 1;
				godHandler.sendEmptyMessage(whatValue);
			}catch(Exception e){
			}
		}
	};

	View.OnClickListener crossingZoomListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The new state is only handed to the application setter; this listener writes no
			// preference itself.
			boolean isOpen = false;
			switch (initCrossingZoom()) {
			case TYPE_OFF:
				isOpen = true;
				mSsv.setCrossingZoom(SystemSettingView.CrossingZoom.TYPE_ON);
				break;
			case TYPE_ON:
				isOpen = false;
				mSsv.setCrossingZoom(SystemSettingView.CrossingZoom.TYPE_OFF);
				break;
			default:
				break;
			}
			((NaviApplication)context.getApplicationContext()).setInterEnlarge(isOpen);
		}
	};
	

	/**
	 * 夜晚白天模式设置监听
	 */
	RadioGroup.OnCheckedChangeListener dayNightModeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The radio ids map to the same codes that initDayNightType reads (1 day, 2 night, 3
			// auto). The mode is both recorded and applied to the map.
			int dayNightMode = -1;
			String statistics="";
			switch (checkedId) {
			case R.id.system_setting_radio_day:
				dayNightMode = 1;// 白天
				statistics="白天模式";
				break;
			case R.id.system_setting_radio_night:
				dayNightMode = 2;// 夜晚
				statistics="夜晚模式";
				break;
			case R.id.system_setting_radio_auto:
				dayNightMode = 3;// 自动
				statistics="自动模式";
				break;
			default:
				break;
			}
			
			MapbarExternal.onEvent(context, statistics);
			//记录白天夜晚模式标志
			((NaviApplication)context.getApplicationContext()).setNightMode(context, dayNightMode);
			//更改地图的白天夜晚模式
			((NaviApplication)context.getApplicationContext()).setMapNightMode(context,dayNightMode);
		}
	};
	
	/**
	 * 地图模式监听
	 */
	RadioGroup.OnCheckedChangeListener mapModeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The codes mirror initNaviViewType: north 1, car 2, 3D 4. The map gets the change
			// through event 29 before the value is stored.
			int mapMode = -1;
			switch (checkedId) {
			case R.id.system_setting_radio_north://北向上
				mapMode = 1;
				
				break;
			case R.id.system_setting_radio_car://车向上
				mapMode = 2;
				
				break;
			case R.id.system_setting_radio_3d://3D模式
				mapMode = 4;
				
				break;

			default:
				break;
			}
			NaviManager.getNaviManager().sendNaviViewEvents(29, mapMode);
			((NaviApplication)context.getApplicationContext()).setDisplayMode(context,mapMode);
		}
	};

	/**
	 * Statistics are paused here because the city picker takes the foreground; refreshView resumes
	 * them when control returns.
	 */
	View.OnClickListener cityNameListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.SystemSettingActivity");
			
			// Request code 123 is the value refreshView checks for to route the picker result into
			// setCityName.
			Intent intent = new Intent(context, CityActivity.class);
			((Activity) context).startActivityForResult(intent, 123);
		}
	};

	@Override
	public void refreshView(int type, Object obj) {
		// Statistics resume for every refresh type, but only type 123 updates the city.
		MapbarExternal.onResume(context, "com.ellaza.android.gpsnavi.SystemSettingActivity");
		if (type == 123) {
			setCityName((ViewPara) obj);
		}
	}

	/**
	 * Uses its own local preferences and editor, which shadow the fields of the same names.
	 */
	private void setCityName(ViewPara obj) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String cityname = null;
		SharedPreferences.Editor editor = sp.edit();
		// With no result, the center POI city is saved as the last location when it is non-empty;
		// otherwise the saved city, or the default, is shown.
		if (obj == null) {// 没有返回
			if (((NaviApplication) context.getApplicationContext()).getCenterPoi() != null
					&& !StringUtil.isNull(((NaviApplication) context.getApplicationContext()).getCenterPoi().getCity())) {
				cityname = ((NaviApplication) context.getApplicationContext()).getCenterPoi().getCity();
				editor.putString("lastlocationcity", cityname);
				editor.commit();
			} else {
				cityname = sp.getString("lastlocationcity", "全国");
			}
		} else {
			Intent intent = (Intent) obj.getObj();
			// A result without an intent leaves the city label and preferences untouched.
			if (intent == null) {
				return;
			}
			CityInfo cityInfo = (CityInfo) intent.getSerializableExtra("cityResult");
			if (!StringUtil.isNull(cityInfo.getLocation())) {
				try {

					// The location is read as "lat,lon" and each part is scaled by 100000 to an
					// int. For example, "39.9,116.4" gives Point(11640000, 3990000), with
					// longitude as x.
					String[] latlon = cityInfo.getLocation().split(",");
					Point gp = new Point((int) (Double.parseDouble(latlon[1]) * 100000.0),
							(int) (Double.parseDouble(latlon[0]) * 100000.0));
					// The map zooms to level 9, leaves track mode and animates to the city point,
					// so it no longer follows the vehicle.
					NaviManager.getNaviManager().onMapZoomChanged(9);
					//非跟踪模式
					((NaviApplication) context.getApplicationContext()).setTrackMode(false);
					NaviManager.getNaviManager().animateTo(gp);

					// 转换成POI
					POIObject poiObject = new POIObject();
					// The picked city becomes the new center POI, built with the same scaled
					// coordinates as the point above; a geocoding request for the center POI is
					// then made.
					poiObject.setCity(cityInfo.getName());
					poiObject.setLon((int) (Double.parseDouble(latlon[1]) * 100000.0));
					poiObject.setLat((int) (Double.parseDouble(latlon[0]) * 100000.0));
					((NaviApplication) context.getApplicationContext()).setCenterPoi(poiObject);
					//逆地理编码请求
					NaviManager.getNaviManager().getCenterPoiGenCodeing();

				} catch (NumberFormatException e) {

					// A malformed coordinate only skips the map move and the POI update; the label
					// is still refreshed from whatever center POI already exists.
					e.printStackTrace();
				}
			}

			POIObject centerPoi = ((NaviApplication) context.getApplicationContext()).getCenterPoi();
			// The city of the new center POI is trimmed and saved as the last location, so
			// initCityName shows it after a restart.
			cityname = centerPoi != null ? centerPoi.getCity().trim() : sp.getString("lastlocationcity", "全国");
			editor.putString("lastlocationcity", cityname);
			editor.commit();

			// When the picker asks to return to the map, this screen's history is cut and the user
			// goes back at once.
			boolean isReturn = intent.getBooleanExtra("returnmap", false);
			if (isReturn) {
				truncateHistoryWithoutCheck(tag);
				goBack();
			}
		}
		cityname = cityname.trim();
		// Names longer than three characters keep only their first two, followed by "...". For
		// example, a five-character name shows two characters plus "...", while a three-character
		// name is shown whole, also followed by "...".
		if (cityname.length() > 3) {
			mSsv.setCityInfo(cityname.substring(0, 2) + "...");
		} else {
			mSsv.setCityInfo(cityname + "...");
		}
	}
}
