/*
 * Shows an application-suggestion web page chosen by the build's distribution channel. init must
 * run after the layout is inflated because it looks up the web view child. It then reads the
 * channel from the manifest meta-data and loads the page for that channel.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ellaza.android.gpsnavi.R;

/**
 * 应用建议详情页面
 * 
 */
public class AppSuggestView extends RelativeLayout {

	private Context mContext = null;
	private WebView mWv = null;

	/**
	 * 不需要显示的渠道列表
	 */
	public final static String[] UNDESPLAY_ITEMS = {
		"samsung",
		"baoruan",
		"moto",
		"wo",
		"goapk",
		"appchina"
	};
	private String channel = "";
	public AppSuggestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void init() {
		mWv = (WebView) findViewById(R.id.appsuggest_webview);
		getChannel();
		loadWebView();
	}

	/**
	 * 取渠道名称
	 */
	private void getChannel(){
		// The channel is the second space-separated token of the meta-data value; e.g. "x y" gives
		// "y". A value with only one token leaves channel at its empty default.
		try {
			ApplicationInfo af = mContext.getApplicationContext().getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
			if(af != null && af.metaData != null) {
				Object value = af.metaData.get("UMENG_CHANNEL");
				String msg = value != null ? value.toString() : null;
				if(msg != null && msg.split(" ").length > 1){
					String temp = msg.split(" ")[1];
					channel = temp;
				} 
			} 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private final String urlPrefix = "http://life.navi.example/app/";
	private void loadWebView(){
		// An empty channel or the default channel name loads the generic page; any other channel
		// is put in front of the _navi suffix.
		if("".equals(channel) || "wwwmapbarcom".equals(channel)){
			mWv.loadUrl(urlPrefix+"navi");
			Log.d("navi", urlPrefix+"navi");
		}else{
			mWv.loadUrl(urlPrefix+channel+"_navi");
			Log.d("navi", "appSuggest =>"+urlPrefix+channel+"_navi");
		}
	}
}
