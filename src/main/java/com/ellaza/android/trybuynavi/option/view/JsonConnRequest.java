package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;

/**
 * Sends the feedback forms to the feedback server: one POST per form, its fields as query
 * parameters in the callers' order (empty ones left out), through the app's MapHttpHandler.
 * The HTTP status goes back to the form's JsonRequestInterface.
 */
public class JsonConnRequest {
	private static final String FEEDBACK_URL = "http://home.navi.example/app/feedback";

	/** The fields every form starts with; "type" is 2 advice, 3 POI, 1 location, 4 route. */
	private static final String HEAD = "versionCode,versionName,product,type,imei,os,model,brand,osVersion,date,userCity,";

	private static final String[] FEEDBACK_FIELDS = (HEAD
			+ "locCity,content,item1Name,item1Value,item1Id,item2Name,item2Value,item2Id,contact").split(",");
	private static final String[] POI_FIELDS = (HEAD
			+ "contact,content,poiName,poiCity,poiRegion,poiAddress,poiPhone,poiLocation,remark").split(",");
	private static final String[] LOCATION_FIELDS = (HEAD
			+ "contact,content,city,locType,locAccuracy,locCount,location,remark,mapTags").split(",");
	private static final String[] ROUTE_FIELDS = (HEAD
			+ "contact,content,requestType,endLocation,endName,endCity,startLocation,startName,startCity,remark").split(",");

	/** 意见反馈 */
	public static void feedback_info(Context context, JsonRequestInterface listener, String... values) {
		post(context, listener, FEEDBACK_FIELDS, values);
	}

	/** 地点信息错误 */
	public static void poi_info(Context context, JsonRequestInterface listener, String... values) {
		post(context, listener, POI_FIELDS, values);
	}

	/** 定位错误 */
	public static void location(Context context, JsonRequestInterface listener, String... values) {
		post(context, listener, LOCATION_FIELDS, values);
	}

	/** 路线错误 */
	public static void route(Context context, JsonRequestInterface listener, String... values) {
		post(context, listener, ROUTE_FIELDS, values);
	}

	private static void post(Context context, final JsonRequestInterface listener,
			String[] fields, String[] values) {
		StringBuilder url = new StringBuilder(FEEDBACK_URL);
		char sep = '?';
		for (int i = 0; i < fields.length && i < values.length; i++) {
			if (!StringUtil.isNull(values[i])) {
				url.append(sep).append(fields[i]).append('=').append(StringUtil.encodeUTF8(values[i]));
				sep = '&';
			}
		}
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(url.toString(), HttpHandler.HttpRequestType.POST);
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int httpStatus, String statusLine, byte[] body) {
				listener.success_no(httpStatus);
			}
		});
		http.execute();
	}
}
