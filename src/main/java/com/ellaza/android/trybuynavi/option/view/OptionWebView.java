/*
 * Shows a web page inside this layout, fetching its HTML with WebViewNetUtil instead of letting
 * the WebView load the URL itself. init() finds the title bar and WebView, reads a channel tag
 * from manifest metadata, sets up a JavaScript bridge and download handling, then starts the
 * fetch. onResponse injects the returned bytes with loadDataWithBaseURL, and a delayed handler
 * message hides the progress indicator and reveals the WebView. City changes arrive through
 * refreshView, which rewrites the c parameter of tempUrl and fetches again. Position updates reach
 * the page through a javascript setposition call, sent from handler message 0 or from a
 * reverse-geocode result.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.geocode.InverseGeocodeObject;
import com.ellaza.android.search.poi.POISearcher;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.search.util.Tools;
import com.ellaza.android.trybuynavi.option.view.widget.OptionMainWebView;
import com.ellaza.android.trybuynavi.pojo.CityInfo;
import com.ellaza.android.trybuynavi.route.view.RouteTools;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

/**
 * 功能描述：WebView页面相关功能
 */
public class OptionWebView extends LinearLayout implements HttpHandler.HttpHandlerListener,
		SearcherListener {

	private Context mContext;

	
	private String app_url = "https://life.example/app/";
	private String weather_url = "http://life.example/w/weather/weather.jsp?flag=sanheyi";
	private String accident_url = "http://life.example/w/accident.jsp";
	private String sos_url = "http://life.example/w/helpKey.jsp";
	private String calculator_url = "http://baoxian.163.com/m/tuba.html";
	private String egg_url = "http://life.example/w/newYearActivity.jsp";
	private  String channel = "";

	public final static String[] UNDESPLAY_ITEMS = new String[] { "samsung",
			"baoruan", "moto", "wo", "goapk", "appchina" };

	/**
	 * Static, so all instances share it; onResume clears it after use, so a pending city is
	 * applied once.
	 */
	private static String cityName;
	private OptionWebViewEvent mWebViewEvent;
	public WebView mWebView;
	private TitleBar title;

	public Handler handler=new Handler();
	
	String currentUrl;
	/**
	 * When non-empty, onResponse uses this as the base URL instead of currentUrl, and onResume
	 * rewrites and fetches it.
	 */
	String tempUrl = "";
	
    private NaviApplication app;
	
 	public POISearcher	inverseGeocodeSearcher;
	
 	public String cCity;	
	public OptionWebView(Context context) {
		super(context);
		mContext = context;
	}

	public OptionWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setViewEvent(OptionWebViewEvent webViewEvent) {
		mWebViewEvent = webViewEvent;
	}

	public void init() {
		// The progress indicator stays up until handler message 1 runs after a response.
		RouteTools.isProgressVisible(mContext, true);
		title = (TitleBar) findViewById(R.id.option_top_layout);
		mWebView = (WebView) findViewById(R.id.option_webview);
		// Kept hidden until the first response is handled.
		mWebView.setVisibility(View.GONE);
		
		// 逆搜索初始化
		inverseGeocodeSearcher = new POISearcherImpl(mContext);
		// Reverse-geocode results come back through onResult.
		inverseGeocodeSearcher.setOnResultListener(this);

		app = (NaviApplication) mContext
				.getApplicationContext();
		// Must run before loadWebView, which compares channel.
		getChannel();

		loadWebView();
	}

	private void getChannel() {
		try {
			ApplicationInfo af = mContext.getApplicationContext()
					.getPackageManager().getApplicationInfo(
							mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			if (af != null && af.metaData != null) {
				// The value is split on spaces and the second token becomes the channel, e.g. "x
				// 360" gives "360". With a single token, channel stays "".
				String msg = af.metaData.get("UMENG_CHANNEL").toString();
				if (msg != null && msg.split(" ").length > 1) {
					channel = msg.split(" ")[1];
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void loadWebView() {
		mWebView.setHorizontalScrollBarEnabled(false); // 水平不显示小方块
		mWebView.setVerticalScrollBarEnabled(true); // 垂直可以显示小方块
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// mWebViewEvent is captured here, so setViewEvent must be called before init for page
		// scripts calling mapbar to reach it.
		mWebView.addJavascriptInterface(new MapbarJavaScript(mWebViewEvent,
				this, mContext), "mapbar");
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				// Downloads go to whichever app handles ACTION_VIEW for the URL.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
			}
		});
		mWebView.setWebViewClient(new MyWebViewClient(mContext,this));

		// Only type 0 starts a fetch. Other values set up the WebView but load nothing.
		switch (OptionMainWebView.WEBVIEW_TYPE) {
		case 0:
			title.setTitle("应用推荐");
			if("".equals(channel) || "wwwmapbarcom".equals(channel) || "360".equals(channel))
			{

			}else if("hiapk".equals(channel))
			{
				
			}
			currentUrl = app_url + "map_default";
			// The response comes back to onResponse, because this class is the listener.
			WebViewNetUtil.loadServiceUrl(currentUrl, mContext, this);
			break;
		default:
			break;
		}
	}

	// 根据传入的城市信息重新加载页面
	public void refreshView(int type, ViewPara obj) {
		setCity(type, obj);
		// onResume performs the actual refetch.
		onResume();
	}

	public void onResume() {
		// Runs only with both a pending city and a URL to rewrite.
		if (!StringUtil.isNull(cityName) && !StringUtil.isNull(tempUrl)) {
			// 开始下载的时候取消上次下载
			WebViewNetUtil.sotpHttp();
			// The lookbehind removes an existing c=value and its trailing &. "a?x=1&c=Bj&y=2"
			// becomes "a?x=1&y=2", and the next line strips any trailing ? or &. The result is
			// "a?x=1&y=2&c=" plus the encoded city.
			String reg = "(?<=[\\?&])c=[^&]*&?";
			tempUrl = tempUrl.replaceAll(reg, "");
			tempUrl = tempUrl.replaceAll("(\\?|&+)$", "");
			tempUrl += "&c=" + StringUtil.encodeUTF8(cityName);
			WebViewNetUtil.loadServiceUrl(tempUrl, mContext, this);
			cityName = null;
		}
	}

	public void setCity(int type, ViewPara obj) {
		// The payload is expected to be an Intent carrying a CityInfo under "cityResult". A null
		// Intent leaves cityName unchanged.
		Intent i = (Intent) obj.getObj();
		if (i != null) {
			CityInfo cityInfo = (CityInfo) i.getSerializableExtra("cityResult");
			cityName = cityInfo.getName();
		}
	}

	/**
	 * what 0 pushes the current position into the page. what 1 ends the loading state.
	 */
	public Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				final NaviApplication app1 = (NaviApplication) mContext.getApplicationContext();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Also overwrites the shared cityName, so a later onResume with a
						// non-empty tempUrl refetches for this city.
						cityName = app1.getMyPosPoi().getCity();
						// Longitude and latitude pass through Tools.getEncryptNum and are joined
						// as "lon,lat".
						String location = Tools.getEncryptNum(app1.getMyPosPoi().getLon())+","
					      +Tools.getEncryptNum(app1.getMyPosPoi().getLat());
						mWebView.loadUrl("javascript:setposition('" + app1.getMyPosPoi().getAddress()
								+"','"+location+"','"+cityName+"')");
					}
				});
				break;

			case 1:
				RouteTools.isProgressVisible(mContext, false);
				mWebView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onResponse(int statusCode, String url, byte[] body) {
		// Sent whatever the status, so after 1000 ms the view is revealed for both the page and
		// the error page.
		mHander.sendEmptyMessageDelayed(1, 1000);
		if (statusCode == 200) {
			String data = "";
				try {
					// If decoding fails, data stays "" and an empty page is loaded.
					data = new String(body, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			if (StringUtil.isNull(tempUrl)) {
				mWebView.loadDataWithBaseURL(currentUrl, data, "text/html",
						"UTF-8", currentUrl);
			} else {
				mWebView.loadDataWithBaseURL(tempUrl, data, "text/html",
						"UTF-8", tempUrl);
			}
			// Cleared after the first successful load.
			currentUrl = "";
		} else {
			// The MapbarJavaScript back flag is reset before the bundled error page is shown.
			MapbarJavaScript.useAndroidGoBack = 0;
			mWebView.loadUrl("file:///android_asset/error.html");
		}
		// Releases the request once its response is handled.
		WebViewNetUtil.sotpHttp();
	}
	
	/*
	 * 搜索结果回调
	 * 
	 * @param result
	 * @param resultType
	 * @param value
	 */
	@Override
	public void onResult(Object result, int resultType, int value) {
		switch (resultType) {
		// 201 carries reverse-geocode detail. Other result types are ignored.
		case 201:
			/*** 逆向搜索返回详细信息 **/ {
				// Builds the label from parts. Name "A", direction "东", distance 50 give
				// "A东方向50m附近". A blank direction and a zero distance are left out.
				final StringBuffer centerText = new StringBuffer();
				final InverseGeocodeObject inverseDetail = (InverseGeocodeObject) result;
				centerText.append(inverseDetail.getPoiName());
				if (inverseDetail.getPoiDirection() != null
						&& inverseDetail.getPoiDirection().trim().length() > 0) {
					centerText.append(inverseDetail.getPoiDirection()).append("方向");
				}
				if (inverseDetail.getDistance() != 0) {
					centerText.append(inverseDetail.getDistance()).append("m");
				}
				centerText.append("附近");
				
				// 设置当前的城市                                                               
				if(inverseDetail.getPoiCity()!=null&&inverseDetail.getPoiCity().trim().length()>0){
					// Updated only when the result has a non-blank city, otherwise the previous
					// value is kept.
					cCity = inverseDetail.getPoiCity();

				}
				final String address = centerText.toString();
				// Posted to the handler so that loadUrl runs on the thread that built this view.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						String location = Tools.getEncryptNum(inverseDetail.getLon())+","
								+Tools.getEncryptNum(inverseDetail.getLat());
						mWebView.loadUrl("javascript:setposition('" + address
								+"','"+location+"','"+cCity+"')");
					}
				});
				
			}
			break;
		default:
			break;
		}
	}

	
}
