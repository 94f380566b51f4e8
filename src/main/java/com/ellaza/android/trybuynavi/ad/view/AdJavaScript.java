/*
 * Helpers for the ad web pages. They forward history and back navigation to an AdViewEvent, start
 * the dialer and the city-list activity, and report app and device details as a JSON string. They
 * also read, add and remove weather cities stored through SuggestionProviderUtil. The back-mode
 * value is a static field, so every instance shares it.
 */
package com.ellaza.android.trybuynavi.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.city.CityActivity;
import com.ellaza.android.trybuynavi.pojo.CityInfo;
import com.ellaza.android.trybuynavi.util.DialogUtil;
import com.ellaza.android.trybuynavi.util.db.SuggestionProviderUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdJavaScript {
	AdView mOptionWebView;
	private Context mContext;
	private NaviApplication app;
	private AdViewEvent mOptionWebViewEvent;
	public static final int BACKBYJS=1;
	public static final int BACKBYANDROID=0;
	/**
	 * Static and shared by all instances; setUseAndroidGoBack writes it, and it holds
	 * BACKBYANDROID (0) or BACKBYJS (1).
	 */
	public static int useAndroidGoBack=BACKBYANDROID;

	public AdJavaScript(AdViewEvent optionWebViewEvent, AdView OptionWebView,
			Context context) {
		mOptionWebViewEvent = optionWebViewEvent;
		mOptionWebView = OptionWebView;
		mContext = context;
	}

	public int getUseAndroidGoBack() {
		return useAndroidGoBack;
	}

	public void setUseAndroidGoBack(int useAndroidGoBack) {
		AdJavaScript.useAndroidGoBack = useAndroidGoBack;
	}

	/** * 回到上次浏览写 */
	public void goWebViewHis() {
		mOptionWebViewEvent.goBack();
	}

	/** * 返回 */
	public void goBack() {
		mOptionWebViewEvent.back();
	}

	/** * 拨打电话 */
	public void tel(String phone) {
		// A null number does nothing. Otherwise the dial screen opens with the number filled in,
		// and no call is placed.
		if (phone != null) {
			Intent myIntentDial = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + phone));
			mContext.startActivity(myIntentDial);
		}
	}

	public String getTelInfo() {
		app = (NaviApplication) mContext.getApplicationContext();
		JSONObject json = new JSONObject();
		try {
			// Each value becomes an empty string when StringUtil.isNull reports it missing. The
			// height key is spelled "heigth", and readers must use that spelling. A JSONException
			// is only logged, and whatever fields were already put are still returned.
			json.put("version",(StringUtil.isNull(app.getVersion())?"":app.getVersion()));
			json.put("width", (StringUtil.isNull(app.getScreenWidth())?"":app.getScreenWidth()));
			json.put("heigth", (StringUtil.isNull(app.getScreenHeight())?"":app.getScreenHeight()));
			json.put("imei", (StringUtil.isNull(app.getIMEI())?"":app.getIMEI()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * 跳转原生城市列表
	 * 
	 * @param params
	 *            请求参数
	 */
	public void gatCityList(String params) {
		// The result returns under request code 16 to the hosting activity's onActivityResult, and
		// the context must be an Activity for the cast.
		Intent intent = new Intent(mContext, CityActivity.class);
		((Activity) mContext).startActivityForResult(intent, 16);
	}
	
    /** * 获取天气城市列表，以逗号分隔 */
	public String getCityForWeather() {
		// Joins the stored names with commas and no trailing comma; for example, Beijing and
		// Shanghai give "Beijing,Shanghai", and no entries give an empty string.
		String city = "";
		List<CityInfo> cityList = SuggestionProviderUtil.getHistoryCityList(
				mContext, "weather_flag");
		for (int i = 0; i < cityList.size(); i++) {
			city += cityList.get(i).getName();
			if (i != cityList.size() - 1) {
				city += ",";
			}
		}
		return city;
	}
	
	/** * 添加天气城市 */
	public String setWeatherCity(String cityname) {
		// Stores the city with type 6, the same type delWeatherCity deletes by. It then shows a
		// toast and returns the refreshed comma-separated list.
		SuggestionProviderUtil.insertSuggestion(mContext,cityname,6,null);
		DialogUtil.showToast(mContext, R.string.favorite_collection_successful);
		return getCityForWeather();
	}

	/** * 删除天气城市 */
	public void delWeatherCity(String name) {
		SuggestionProviderUtil.deleteSuggestion(mContext,name,6);
		DialogUtil.showToast(mContext, R.string.weather_city_delete_success);
	}
	
}
