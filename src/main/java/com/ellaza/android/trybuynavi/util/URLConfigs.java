/*
 * Holds the server endpoints used by the app's network requests. The first four are final. The
 * rest are plain static fields, so they can be reassigned at runtime. Several end with "?" or "&"
 * because callers append query parameters to them. OBD_ORDER holds a bare host name with no scheme
 * or path.
 */
package com.ellaza.android.trybuynavi.util;

public class URLConfigs {

	public static final String ACTIVITY_CONFIGURATION_CONTENT = "http://life.navi.example/w/gpsOffLine";
	public static final String QHSWITCH = "http://home.navi.example/app/?tp=153";
	public static final String SUGGEST_HOST = "http://suggest.navi.example/json/";

	public static final String URL = "http://datamobile.navi.example/map/navigation/android/3in1/nbc06/servers.plist";
	public static String UPDATE_ADDRESS_URL = "http://datamobile.navi.example/map/navimap/android/common/Android1.6.jsp?";
	public static String SERVER_DATA_JSON_URL = "http://home.navi.example/app/?tp=128&bc=gps&mc=gps&mdn=nav_46_ec_tri&gc=YOUR_APP_KEY&x_ver=5.1";
	public static String SERVER_DATA_JSON_ROOT_URL = "http://home.navi.example/app/?tp=128&bc=gps&mc=gps&mdn=nav_46_ec_tri&x_ver=gps_slim";
	public static String SERVER_LICENSE_URL = "http://home.navi.example/app/?tp=127&rtype=content&x_ver=5.0";
	public static String SERVER_REGISTER_URL = "http://home.navi.example/app/";
	public static String SERVER_PRICE_URL = "http://home.navi.example/app/?tp=140";
	public static String UNIONPAY_URL_REQ = "http://manage.pay.navi.example/mis/unionpay/ipaynow/gps/submitOrder/";
	public static String BUY_CARD_URL = "http://manage.pay.navi.example/mis/req2YeePay.do?method=req2YeePayAction&";
	/**
	 * Ends with "?", so callers supply the full query string.
	 */
	public static String CHECK_LICENSE_URL = "http://home.navi.example/app/?";
	public static String INTEGRAL_CURRENCY_PARAMS = "http://home.navi.example/app/?tp=147";
	public static String SERVER_PRICE_TIP_URL = "http://home.navi.example/app/?tp=148&pf=umpay";

	public static String TELCOM_URL_REQ = "http://home.navi.example/app/?tp=149&";
	
	public static String OBD_ORDER = "obd.navi.example";
	
	public static String CHECK_TRY_DATA_URL = "http://home.navi.example/app/?";
}
