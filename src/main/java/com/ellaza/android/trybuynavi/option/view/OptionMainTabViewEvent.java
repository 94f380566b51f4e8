/*
 * Runs the options screen: five panels share one area and a header tab bar switches between them.
 * registerListener must run first, because it finds every panel and wires their listeners;
 * setViewData then opens the panel named by its argument or by the saved preference. currentView
 * is the shared state: each tab method sets it, and back() and keyBack() write it to the default
 * SharedPreferences so the next visit reopens that tab. refreshView takes results that come back
 * from other screens, such as a chosen city, the drive-data page and often-used address picks, and
 * statistics pause and resume calls surround each trip away from this screen.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.option.view.widget.OptionMainDataView;
import com.ellaza.android.trybuynavi.option.view.widget.OptionMainHeaderView;
import com.ellaza.android.trybuynavi.option.view.widget.OptionMainQhView;
import com.ellaza.android.trybuynavi.option.view.widget.OptionMainSettingView;
import com.ellaza.android.trybuynavi.option.view.widget.OptionMainSoftView;
import com.ellaza.android.trybuynavi.option.view.widget.OptionMainWebView;
import com.ellaza.android.trybuynavi.pojo.CityInfo;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

import java.util.Vector;

/**
 * 功能:	选项卡界面
 */
public class OptionMainTabViewEvent extends ViewEventAbs {

	private TitleBar titleBar;
	private OptionMainHeaderView headerView;
	private OptionMainSettingView mSettingView;
	private OptionMainDataView mDataView;
	private OptionMainSoftView mSoftView;
	private OptionMainWebView mWebView;
	private OptionMainQhView mQhView;
	/**
	 * Preference key for the last open tab; setViewData reads it and savdCurrentView writes it.
	 */
	private String SAVED_OPTION_CURRENTVIEW = "saved_option_currentview";
	/**
	 * Tab index from 1 to 5; only the setXView methods assign valid values, so a saved value
	 * matches the panel on screen unless setViewData was given an index outside that range.
	 */
	private int currentView = 1;
	/**
	 * Static, so all instances share one Toast; later messages replace its text instead of
	 * queueing more toasts.
	 */
	private static Toast unDeleteToast;

	public OptionMainTabViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy iActivtyProxy) {
		super(tag, viewPara, iActivtyProxy);
	}

	@Override
	public void registerListener(Dialog view) {
		
	}

	@Override
	public void registerListener(View view) {
		// Stored for the base class, which uses the root view after registration.
		this.parentView = view;

		titleBar = (TitleBar)view.findViewById(R.id.option_top_layout);
		headerView = (OptionMainHeaderView) view
				.findViewById(R.id.option_main_header_layout);
		// 初始化头信息
		headerView.initView();
		
		//设置页面
		mSettingView = (OptionMainSettingView)view.findViewById(R.id.option_setting_lay);
		// Each panel gets a back-reference to this event so it can call shared helpers such as
		// showToast.
		mSettingView.setSettingViewEvent(this);

		//资料管理页面
		mDataView = (OptionMainDataView)view.findViewById(R.id.option_data_lay);
		mDataView.setOptionViewEvent(this);
		
		//软件页面
		mSoftView = (OptionMainSoftView)view.findViewById(R.id.option_soft_lay);
		mSoftView.setOptionViewEvent(this);
		
		//服务页面
		mWebView = (OptionMainWebView)view.findViewById(R.id.option_webview_lay);
		mWebView.setViewEvent(this);
		
		mQhView = (OptionMainQhView)view.findViewById(R.id.option_qhview_lay);
		mQhView.setOptionViewEvent(this);

		// 按重返按钮回到主界面
		titleBar.setOnActionListener(new TitleBar.OnActionListener() {
			@Override
			public void onClickRight() {
			}
			@Override
			public void onClickLeft() {
				// The title bar's left button takes the same path as the hardware back key, so the
				// current tab is saved here too.
				back();
			}
		});


		// 对选项卡的监听事件
		headerView
				.setOnActionListener(new OptionMainHeaderView.OnActionListener() {
					@Override
					public void clickThirdView() {
						setThirdView();
					}
					@Override
					public void clickSecondView() {
						setSecondView();
					}
					@Override
					public void clickFourthView() {
						setFourthView();
					}

					@Override
					public void clickFirstView() {
						// Header callbacks map in order to tabs 1 to 5.
						setFirstView();
					}

					@Override
					public void clickFivethView() {
						setFiveView();
					}
				});

		// 设置页面
		mSettingView
				.setOnActionListener(new OptionMainSettingView.OnActionListener() {

					@Override
					public void goTODataView() {
						// The route is pushed onto history, so returning from DataAction comes
						// back to this screen; both settings routes use action type 1001 and
						// differ only by arg1 = 100.
						ViewPara vp = new ViewPara();
						vp.setActionType(1001);
						sendActionAndPushHistory(vp, DataAction.class);
					}
					@Override
					public void goTOEyeDataView() {
						ViewPara vp = new ViewPara();
						vp.setActionType(1001);
						vp.arg1=100;
						sendActionAndPushHistory(vp, DataAction.class);
					}
				});

		mDataView.setOnActionListener(new OptionMainDataView.OnActionListener() {
			@Override
			public void goToHistoryDataView() {
				// Statistics pause is reported before leaving; refreshView reports the matching
				// resume on return.
				MapbarExternal.onPause(context,
						"com.ellaza.android.gpsnavi.OptionActivity");
				// 发送事件到收藏和历史记录
				ViewPara optionPara = new ViewPara();
				// Action types 2 and 3 choose the target screen; unlike the settings routes, no
				// action class is given here.
				optionPara.setActionType(2);
				sendActionAndPushHistory(optionPara);
			}
			@Override
			public void goToFavoriteDataView() {
				MapbarExternal.onPause(context,
						"com.ellaza.android.gpsnavi.OptionActivity");
				// 发送事件到收藏和历史记录
				ViewPara optionPara = new ViewPara();
				optionPara.setActionType(3);
				sendActionAndPushHistory(optionPara);
			}
		});
	}

	/**
	 * The argument's string form is parsed as a tab index, so "2" opens the data panel;
	 * non-numeric text throws NumberFormatException, and an index outside 1 to 5 changes no
	 * visibility but is still kept in currentView.
	 */
	public void setViewData(Object obj){
		titleBar.setTitle(context.getString(R.string.option_function));
		SharedPreferences preferencesSettings = PreferenceManager
				.getDefaultSharedPreferences(context);
		if(obj!=null){
			currentView = Integer.parseInt(obj.toString());
		}else{
			// When nothing is saved, the software panel (tab 3) opens by default.
			currentView = preferencesSettings.getInt(SAVED_OPTION_CURRENTVIEW, 3);
		}
		if (currentView == 1) {
			setFirstView();
		} else if (currentView == 2) {
			setSecondView();
		} else if (currentView == 3) {
			setThirdView();
		} else if (currentView == 4) {
			setFourthView();
		} else if (currentView == 5) {
			setFiveView();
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
	
	@Override
	public boolean keyBack() {
		MapbarExternal.onPause(context,
				"com.ellaza.android.gpsnavi.OptionActivity");
		// Saving happens before goBack so the tab survives the screen closing; returning true
		// marks the key as consumed.
		savdCurrentView();
		goBack();
		return true;
	}
	
	public void back() {
		MapbarExternal.onPause(context,
				"com.ellaza.android.gpsnavi.OptionActivity");
		savdCurrentView();
		goBack();
	}
	
	private void savdCurrentView() {
		SharedPreferences preferencesSettings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferencesSettings.edit();
		// 页面序号
		editor.putInt(SAVED_OPTION_CURRENTVIEW, currentView);
		// commit writes synchronously, so the value is stored before navigation continues.
		editor.commit();
	}

	public void showToast(Context context, String msg) {
		if (unDeleteToast != null) {
			unDeleteToast.setText(msg);
			unDeleteToast.setDuration(Toast.LENGTH_SHORT);
		} else {
			// Only the first call uses the context argument; the application context keeps the
			// static Toast from holding the screen's context.
			unDeleteToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
		unDeleteToast.show();
	}
	
	@Override
	public void refreshView(int value, Object obj) {
		MapbarExternal.onResume(context,
				"com.ellaza.android.gpsnavi.OptionActivity");

		// The web panel's adapter can be null until that panel has loaded, so it is checked first.
		if(mWebView.getAdapter()!=null){
			mWebView.getAdapter().notifyDataSetChanged();
		}
		
		NaviManager.getNaviManager().cleanOverlay();
		ViewPara para = (ViewPara)obj;
		// Both statistics resumes run on every refresh, whatever value is passed.
		MapbarExternal.onResume(context,
				"com.ellaza.android.gpsnavi.OftenAddressActivity");
		// value picks the branch: 123 updates the city, 19 opens the drive-data page, and anything
		// else is an often-used address result.
		if(value==123){//取得当前城市
			setCityName((ViewPara)obj);
		}else if (value == 19) { // 切换到驾车数据包服务页面
			mWebView.setEDriveDataView((ViewPara) obj);
		} else {// 常用地址
			// This branch reads the inherited viewPara field, not obj; arg1 4003 only shows a
			// toast and changes no data.
			if(viewPara.arg1==4003){
				String city ="没有选中POI点";
				showToast(context, city);
			}else{
				if(viewPara.getObj() instanceof POIObject){
					POIObject addressPoi = (POIObject)viewPara.getObj();
					// A POI already stored as an often-used address is rejected, so one place
					// never fills two slots.
					if(FavoriteProviderUtil.isSavedOftenAddress(context, addressPoi)){
						  showToast(context, "该POI点已经保存被设为了常用地址，请更换POI");
					}else{
						 Vector<POIObject> addressList = mDataView.getAddressList();
						 // The slot name comes from the list entry at the static selectedItem,
						 // which the data view set when a slot was picked; after the update the
						 // full list is reloaded and pushed both to the panel and into viewPara.
						 String oftenAddressName = addressList.get(OptionMainDataView.selectedItem).getOftenAddressName();
						 FavoriteProviderUtil.updateOftenDataAddress(context, addressPoi, oftenAddressName, -1);
						 Vector<POIObject> curretnOftenAddress = FavoriteProviderUtil.getAllOfenAddress(context,-1,false);
						 viewPara.setObj(curretnOftenAddress);
						 mDataView.updateOftenAddressData(curretnOftenAddress);
					}
				}else{
					// A result without a POI only reloads the list, so the panel reflects any
					// changes made elsewhere.
					Vector<POIObject> curretnOftenAddress = FavoriteProviderUtil.getAllOfenAddress(context,-1,false);
					mDataView.updateOftenAddressData(curretnOftenAddress);
				}
			}
		}
		
		
	}

	/**
	 * Each tab method shows one panel, hides the other four, records the index and keeps the
	 * header highlight in step.
	 */
	private void setFirstView() {
		mSettingView.setVisibility(View.VISIBLE);
		mDataView.setVisibility(View.GONE);
		mSoftView.setVisibility(View.GONE);
		mWebView.setVisibility(View.GONE);
		mQhView.setVisibility(View.GONE);
		currentView = 1;
		headerView.setFirstView();
	}

	private void setSecondView() {
		mSettingView.setVisibility(View.GONE);
		mDataView.setVisibility(View.VISIBLE);
		mSoftView.setVisibility(View.GONE);
		mWebView.setVisibility(View.GONE);
		mQhView.setVisibility(View.GONE);
		currentView = 2;
		headerView.setSecondView();
	}

	private void setThirdView() {
		mSettingView.setVisibility(View.GONE);
		mDataView.setVisibility(View.GONE);
		mSoftView.setVisibility(View.VISIBLE);
		mWebView.setVisibility(View.GONE);
		mQhView.setVisibility(View.GONE);
		currentView = 3;
		headerView.setThirdView();
	}

	private void setFourthView() {
		mSettingView.setVisibility(View.GONE);
		mDataView.setVisibility(View.GONE);
		mSoftView.setVisibility(View.GONE);
		mWebView.setVisibility(View.VISIBLE);
		mQhView.setVisibility(View.GONE);
		currentView = 4;
		headerView.setFourthView();
	}
	
	private void setFiveView() {
		mSettingView.setVisibility(View.GONE);
		mDataView.setVisibility(View.GONE);
		mSoftView.setVisibility(View.GONE);
		mWebView.setVisibility(View.GONE);
		mQhView.setVisibility(View.VISIBLE);
		currentView = 5;
		headerView.setFiveView();
	}

	/**
	 * With null it shows the current city: the center POI's city if set, else the last saved city,
	 * else a default label. Otherwise it reads the CityInfo under "cityResult" from the returned
	 * Intent and recenters the map on it.
	 */
	private void setCityName(ViewPara obj){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		
		String cityname;
		if(obj==null){
			POIObject centerPOI = ((NaviApplication)context.getApplicationContext()).getCenterPoi();
			if(centerPOI==null||StringUtil.isNull(centerPOI.getCity())){
				cityname = sp.getString("lastlocationcity", "全国");
			}else{
				cityname = ((NaviApplication)context
						.getApplicationContext()).getCenterPoi().getCity();
				editor.putString("lastlocationcity", cityname);
				editor.commit();
			}
		}else{
			//获取城市中心点设置
			Intent i = (Intent)obj.getObj();
			// No Intent means the city picker returned nothing; the label is left unchanged.
			if(i==null){
				return;
			}
			CityInfo cityInfo = (CityInfo)i.getSerializableExtra("cityResult");
			if(!StringUtil.isNull(cityInfo.getLocation())){
				try{
					  String[] latlon = cityInfo.getLocation().split(",");
					  // The location string is "lat,lon" scaled by 100000 and truncated, so
					  // "39.9,116.4" gives x = 11640000 (lon) and y = 3990000 (lat); the map zooms
					  // to level 9 with track mode off before animating.
					  Point gp = new Point((int)(Double.parseDouble(latlon[1])*100000),(int)(Double.parseDouble(latlon[0])*100000));
					  NaviManager.getNaviManager().onMapZoomChanged(9);
					  ((NaviApplication)context.getApplicationContext()).setTrackMode(false);
					  NaviManager.getNaviManager().animateTo(gp);
					  POIObject poiObject = new POIObject();
					  poiObject.setCity(cityInfo.getName());
					  poiObject.setLon((int) (Double.parseDouble(latlon[1])*100000));
					  poiObject.setLat((int) (Double.parseDouble(latlon[0])*100000));
					  ((NaviApplication)context.getApplicationContext()).setCenterPoi(poiObject);
					  NaviManager.getNaviManager().getCenterPoiGenCodeing();
				 }catch(NumberFormatException e){
					 // On a malformed number the map and center POI are left unchanged, and the
					 // name below comes from the existing center POI.
					 e.printStackTrace();
					 
				 }
			 }
			 cityname = ((NaviApplication)context
						.getApplicationContext()).getCenterPoi().getCity().trim();
			 
			 editor.putString("lastlocationcity", cityname);
			 editor.commit();
			 // With "returnmap" set, history is truncated back to this module and the screen
			 // closes, returning to the map.
			 boolean isReturnMap = i.getBooleanExtra("returnmap", false);
			 if(isReturnMap){
				 truncateHistoryWithoutCheck(tag);
				 goBack();
			 }
		}
		
		cityname = cityname.trim();
		// Names longer than 3 characters are cut to their first 2 plus "...", so a 4-character
		// name shows 2 characters and a 3-character name shows in full.
		if(cityname.length()>3){
			mSettingView.setCityInfo(cityname.substring(0,2)+"...");
		}else{
			mSettingView.setCityInfo(cityname);
		}
		
	}
}
