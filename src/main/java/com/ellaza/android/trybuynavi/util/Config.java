/*
 * Gathers the app's shared constants and a few mutable static fields into one class that has no
 * methods. Most members are compile-time String or boolean constants of four kinds: lowercase
 * ASCII event IDs, Chinese display labels, settings key strings and fully qualified activity class
 * names. The non-final statics are process-wide state that any code can read or write in any
 * order. They cover flags, screen size, the current POI and map event, and order info, and nothing
 * here initializes or locks them. Constant primitives and Strings are inlined by javac into the
 * classes that use them, so changing one needs those classes rebuilt.
 */
package com.ellaza.android.trybuynavi.util;

import com.ellaza.android.trybuynavi.map.view.MapViewEvent;
import com.ellaza.android.trybuynavi.pojo.POIObject;

/**
 * No constructor is declared, so the compiler supplies a public no-arg one; every member is static
 * and is reached through the class name.
 */
public class Config {
	private static final String PACKAGE_NAME = "com.ellaza.android.gpsnavi.";

	/**
	 * This is a compile-time constant, so its value is inlined into each referencing class.
	 * Flipping it only takes effect once those classes are recompiled.
	 */
	public static final boolean DEBUG = false;
	/**
	 * This is also an inlined compile-time constant, but it is true, so code guarded by it runs.
	 * The same recompile rule applies.
	 */
	public static final boolean DEBUG_UMENG = true;

	/**
	 * This is not a compile-time constant; the Point is built once when Config is initialized.
	 * final fixes only the reference. Point's x and y are public fields, so any caller's write
	 * changes the value every other reader sees.
	 */
	public static final android.graphics.Point MAP_CENTER = new android.graphics.Point(
			11639750, 3990850);

	/**
	 * 终端部分接口
	 */
	public static final String VT = "0";

	/**
	 * These two flags are mutable and start true. qHSwitch below is fixed at true and inlined, so
	 * only this pair can change at run time.
	 */
	public static boolean isDownloadQh = true;
	public static boolean isQhFive = true;
	public static final boolean qHSwitch = true;

	/**
	 * Both fields start at 0 and stay 0 until some code assigns them. Any int division by them
	 * before that throws ArithmeticException.
	 */
	public static int screenWidth = 0;
	public static int screenHigth = 0;

	/**
	 * This group is plain static state shared by every caller. Nothing here synchronizes it or
	 * marks it volatile, so callers must arrange the ordering between a writer on one thread and a
	 * reader on another.
	 */
	public static boolean isOneKeyNavi = false;
	/**
	 * Starts null and stays null until assigned, so readers must handle the unset case.
	 */
	public static POIObject poiObject = null;
	/**
	 * A static reference keeps whatever object is stored here reachable until the field is set
	 * back to null.
	 */
	public static MapViewEvent mapViewEvent = null;
	public static boolean isRunning = false;
	public static boolean isShowRouteDialog_out = true;
	public static boolean isShowOther = false;
	/**
	 * This is final and true, so it is inlined like the other final booleans. Only the non-final
	 * flags in this group can change at run time.
	 */
	public static final boolean isShowNewFeature = true;

	// 订单信息
	public static String ORDER_INFO_ID = "";
	public static boolean ORDER_INFO_TYPE = false;
	/**
	 * This field and ORDER_INFO_OBD_NO have no initializer, so they start as null. ORDER_INFO_ID
	 * starts as the empty string instead, so an unset check has to use the matching test for each
	 * field.
	 */
	public static String ORDER_INFO_OBD;
	public static String ORDER_INFO_OBD_NO;
	
	// 友盟渠道
	public static final String UMENG_CHANNEL_NAME = "UMENG_CHANNEL";

	// 简洁公交界面 公交路线计算带公交类型
	public static final boolean isAllUseRainBowBus = true;

	// 友盟统计事件参数名称
	// 首页
	public static final String TUIGUANG_EVENT = "tuiguang_event";
	/**
	 * Event IDs in this block are lowercase ASCII ending in _event, while the _STR constants hold
	 * Chinese text. The two kinds are separate values and are not interchangeable.
	 */
	public static final String NAVI_EVENT = "navi_event";
	public static final String ROUTE_EVENT = "route_event";
	public static final String DATAMANAGE_EVENT = "datamanage_event";
	public static final String WEBSERVICE_EVENT = "webservice_event";
	public static final String MOER_EVENT_STR = "更多界面";

	/**
	 * Only the string value of each label matters at run time. Renaming a field changes nothing
	 * once callers are rebuilt, but editing the text changes the value every user compares or
	 * records.
	 */
	public static final String SHOW_SOFTUPDATE_LABEL = "查看软件更新";
	public static final String SHOW_HELP_INFO_LABEL = "查看帮助信息";
	public static final String SHOW_NETINFO_LABEL = "查看流量统计";
	public static final String USE_AUTO_START_PNG_LABEL = "使用自动更新启动页";
	public static final String SHOW_SYSTENSETTING_LABEL = "查看系统设定";
	public static final String SYSTENSETTING_CAMERABROADCAST_LABEL = "摄像头播报设置";
	public static final String SHOW_VERSION_INFO_LABEL = "查看版本信息";
	public static final String ACCELARATE_SIMULAT_LABLE = "加速模拟导航";
	public static final String PAUSE_SIMULAT_LABLE = "暂停模拟导航";
	public static final String MORE_SIMULAT_LABLE = "更多模拟导航速度";
	public static final String DECELERATE_SIMULAT_LABLE = "减速模拟导航";
	/**
	 * This is an ASCII ID placed among Chinese labels, so it follows the event-ID style rather
	 * than the label style.
	 */
	public static final String REALTRAFFIC_BLOCK = "realtraffic_block";
	/**
	 * These four labels cover north-up to heading-up, heading-up to 3D, 3D to north-up and
	 * north-up to 3D. No constant here covers heading-up to north-up or 3D to heading-up.
	 */
	public static final String COMPASS_NORTH_TO_CAR_LABEL = "正北变车头";
	public static final String COMPASS_CAR_TO_3D_LABEL = "车头变3D";
	public static final String COMPASS_3D_TO_NORTH_LABEL = "3D变正北";
	public static final String COMPASS_NORTH_TO_3D_LABEL = "正北变3D";
	public static final String BOTTOMBAR_CLICK_NAVI = "点击菜单导航按钮";
	public static final String DOWN_DATA_VIEW = "down_data_view"; // 已下载
	/**
	 * The value is gold_choice, which does not match the constant's name. Anything matching this
	 * string needs that exact spelling.
	 */
	public static final String GOD_CHOICE = "gold_choice"; // god界面
	public static final String CAMERABROADCAST_CHOICE = "camerabroadcast_setting"; // 摄像头播报
	public static final String BASE_DATA_COMPLETE_VIEW = "base_data_complete_view"; // 基础数据下载完成
	public static final String TRY_BUY_VIEW = "try_buy_view";// 试用期处理
	public static final String TRY_BUY_GOON = "继续试用";
	public static final String TRY_BUY_REG = "点击购买";
	public static final String REAL_TRAFFIC_LABLE_OPEN_MAP = "实时路况图层开启_地图"; //工具栏开启实时路况图层

	public static final String REAL_TRAFFIC_LABLE_CLOSE_MAP = "实时路况图层关闭_地图"; //工具栏关闭实时路况图层

	// 工具栏
	public static final String TOOLBAR_EYE_MAP_OPEN = "工具栏电子眼开启";
	public static final String TOOLBAR_EYE_MAP_CLOSE = "工具栏电子眼关闭";
	public static final String TOOLBAR_REALNAVI_MAP = "工具栏实景导航_地图";

	// 图层
	public static final String WEBOVERLAY_GASSTATION_LABLE = "加油站图层";
	public static final String WEBOVERLAY_HOTEL_LABLE = "酒店图层";
	
	//导航标签
	public static final String NAVI_MAP_POP_LABLE = "地图上单击，长按，在poi气泡-开始导航";
	/**
	 * NAVI_MAP_POP_LABLE, just above, holds the same text as MAP_TO_POI_NAVI_LABLE further down.
	 */
	public static final String NAVI_SEARCH_HISTORY_LABLE = "搜索-历史标识点-开始导航";
	public static final String NAVI_SEARCH_RESULT_LABLE = "搜索结果-开始导航";
	public static final String NAVI_CONTINUE_LABLE = "继续上次导航";
	public static final String NAVI_ROUTE_DETAIL_LABLE = "路线详情";
	public static final String ROUTE_CAR_NAVI_LABLE = "线路进入驾车导航";
	public static final String NAVI_DELETEROUTE_LABLE = "删除路线";
	public static final String NAVI_REPLANNING_LABLE = "重新规划";
	public static final String NAVI_SHOW_BOTTOM_MENU_LABLE = "导航状态下显示菜单";
	public static final String NAVI_SHOW_NEXT_LABLE = "下一个路段";
	public static final String NAVI_SHOW_PRE_LABLE = "上一个路段";
	
	//地图设置标签
	public static final String 	MENU_NAVI_MUTE_LABLE ="MENU键静音";
	/**
	 * Unlike its Chinese neighbours, this value is a camelCase ASCII string.
	 */
	public static final String SHOW_VOICE_BUTTON_ON_MAP = "showVoiceButtonOnMap";
	
	//数据标签
	public static final String DOWNLOAD_FEATURE_LABLE = "特色数据";

	public static final String GOTO_REGISTER_LABLE = "激活";
	public static final String GOTO_BUYDATDA_LABLE = "进入数据购买页面";

	/**
	 * The six hot-category labels share the same leading text and differ only in the category
	 * word: hotel, gas station, supermarket, bank, restaurant and attractions.
	 */
	public static final String HOT_HOTEL_LABEL = "热门类型宾馆";
	public static final String HOT_GASSTATION_LABEL = "热门类型加油站";
	public static final String HOT_SUPERMARKET_LABEL = "热门类型超市";
	public static final String HOT_BANK_LABEL = "热门类型银行";
	public static final String HOT_RESTAURANT_LABEL = "热门类型餐馆";
	public static final String HOT_ATTRACTIONS_LABEL = "热门类型景点";
	public static final String LETTER_CITY_LABEL = "按字母搜索城市";
	public static final String SEARCH_CITY_LABEL = "城市搜索";

	// 导航，更多，公交，周边 标签
	public static final String DOWNLOAD_MAP_LABLE = "地图下载";
	// 周边窗口菜单点击事件
	public static final String SEARCH_EVENT = "search_event";
	public static final String SEARCH_EVENT_STR = "地图搜索";
	public static final String NEARBY_EVENT_STR = "地图周边";
	public static final String DATA_EVENT_STR = "数据界面";
	public static final String ROUTE_EVENT_STR = "公交路线";
	public static final String DATA_OFFLIN_APK_STR = "导航详情";
	public static final String WALK_EVENT_STR = "步行查询";
	public static final String CAR_EVENT_STR = "驾车查询";
	public static final String BUS_EVENT_STR = "公交查询";
	/**
	 * These three IDs pair with the WALK, CAR and BUS _STR labels above. The IDs are ASCII and the
	 * labels are Chinese.
	 */
	public static final String WALK_ROUTE_EVENT = "walk_route_event";
	public static final String CAR_ROUTE_EVENT = "car_route_event";
	public static final String BUS_ROUTE_EVENT = "bus_route_event";
	public static final String OVERLY_MMKEY_NEAEY_STR = "气泡周边";
	public static final String GPS_LOC_STR = "定位成功";
	/**
	 * This holds the same text as CLICK_TOP_SEARCH, so the two cannot be told apart by value.
	 */
	public static final String SEARCH_TOP_STR = "点击顶部搜索";
	public static final String NEARBY_EVENT = "nearby_event";
	public static final String ROUTE_BUS_INSTALL = "路线规划-公交-安装";
	public static final String ROUTE_BUS_START = "路线规划-公交-立即启用";
	public static final String SEARCH_TOP_EVENT = "search_top_event";
	public static final String ROUTE_EVENT_INDEX = "route_event_index";
	public static final String DATA_EVENT_INDEX = "data_event_index";
	public static final String SEARCH_EVENT_INDEX = "search_event_index";

	/**
	 * The value is search_nearby_index, which does not follow the constant's name. It still
	 * differs from NEARBY_EVENT_INDEX's nearby_event_index, so the two stay distinct.
	 */
	public static final String MORE_EVENT_INDEX = "search_nearby_index";
	public static final String NEARBY_EVENT_INDEX = "nearby_event_index";
	public static final String NEARBY_SUIXING_CLICK = "周边随行点击";
	public static final String NEARBY_BUS_CLICK = "周边公交点击";
	public static final String NEARBY_SEARCHKEYWORD_LABEL = "周边关键字查询";
	public static final String AD_SUIXING_CLICK = "广告随行点击";
	public static final String AD_BUS_CLICK = "公交广告点击";

	// 行车记录仪的标签
	public static final String DRIVINGRECORDER_EVENT = "drivingrecorder_event";
	/**
	 * The driving-recorder labels split into two entry points, navigation and map, and two
	 * actions, photo and video.
	 */
	public static final String DRIVINGRECORDER_NAVI_ENTER_LABLE = "行车记录仪导航入口";
	public static final String DRIVINGRECORDER_MAP_ENTER_LABLE = "行车记录仪地图入口";
	public static final String DRIVINGRECORDER_PHOTOGRAPH_FUNCTION_LABLE = "行车记录仪点击拍照";
	public static final String DRIVINGRECORDER_VIDEO_FUNCTION_LABLE = "行车记录仪点击录像";

	// 城市切换
	public static final String CITY_EVENT = "city_event";
	public static final String CITY_CHANGE = "城市切换";

	// 语音搜索
	public static final String SPEAK_LABLE = "点击语音搜索按钮";

	// 分享
	public static final String SHARE_POI_LABLE = "分享POI";
	public static final String SHARE_MAPBAR_LABLE = "分享图吧";
	public static final String SHARE_CUTIMAGE_LABLE = "分享截图";
	public static final String LOCATION_SHARE_SEND_WX = "朋友圈微信邀请";

	// 地图打点标签
	public static final String SETPOINT_ONMAP_LABEL = "地图打点";

	// 中心点设定标签
	public static final String SETCENTERPOI_MYPOSITION_LABEL = "中心点我的位置";
	public static final String SETCENTERPOI_USERFAVORITE_LABEL = "中心点我的收藏";
	public static final String SETCENTERPOI_MAP_LABEL = "中心点图上选择";

	// 周边随行窗口点击事件
	public static final String SEARCH_EVENT_HOTTYPE_TAB = "热门类型";
	public static final String SEARCH_EVENT_HISTORY_TAB = "历史搜索";
	public static final String SEARCH_EVENT_MARK_TAB = "历史标记";
	// 地图打点标签点击事件,浮层过来的搜索，属于地图搜索的子标签
	public static final String OVERLY_MMKEY_NEAEY = "overly_mmker_nearby";

	private static final String GOD_ONE_EVENT = "如来";
	private static final String GOD_TWO_EVENT = "财神";
	private static final String GOD_THREE_EVENT = "观音";
	private static final String GOD_FOUR_EVENT = "志玲";
	private static final String GOD_FIVE_EVENT = "人民币";
	private static final String GOD_SIX_EVENT = "机器人";

	// 公交路线
	public static final String ROUTE_LEAST_WALK_BUS_LABLE = "最少步行";
	/**
	 * Three bus-route preference labels: least walking, fastest arrival and fewest transfers.
	 */
	public static final String ROUTE_FASTEST_BUS_LABLE = "最快到达";
	public static final String ROUTE_LEAST_TRANSFER_BUS_LABLE = "最少换乘";
	public static final String ROUTE_SEARCH_BUS_LABLE = "查询公交方案";
	public static final String ROUTE_SEARCH_WALK_LABLE = "查询步行方案";
	public static final String ROUTE_SEARCH_CAR_LABLE = "查询驾车方案";
	public static final String ROUTE_MORE_HISTORY_LABLE = "更多输入历史目的地";
	public static final String ROUTE_MORE_MYFAVORITE_LABLE = "更多输入我的收藏";
	public static final String ROUTE_MORE_MYPOSITION_LABLE = "更多输入我的位置";
	public static final String ROUTE_MORE_OFTENADDRESS_LABLE = "更多输入常用地址";
	public static final String ROUTE_MORE_MAP_LABLE = "更多输入图上选择";
	public static final String ROUTE_EXCHANGE = "互换起终点";

	// 驾车自定义标签
	public static final String ROUTE_SUGGRESS_WAY = "驾车路线-路线方案-系统推荐";
	/**
	 * All six driving options share one prefix and differ only in the segment after the last
	 * hyphen.
	 */
	public static final String ROUTE_NO_TOLLWAY = "驾车路线-路线方案-避让收费";
	public static final String ROUTE_NO_HIGHWAY = "驾车路线-路线方案-避让高速";
	public static final String ROUTE_SHORTER_WAY = "驾车路线-路线方案-更短路线";
	public static final String ROUTE_FASTEST_WAY = "驾车路线-路线方案-更快到达";
	public static final String ROUTE_NO_SAILINGWAY = "驾车路线-路线方案-避让轮渡";

	/**
	 * The activity constants hold fully qualified class names under com.ellaza.android.gpsnavi,
	 * not this file's trybuynavi package. They are plain strings, so the compiler does not catch a
	 * renamed or moved class.
	 */
	public static final String SEARCH_ACTIVITY = "com.ellaza.android.gpsnavi.SearchActivity";
	public static final String ROUTE_ACTIVITY = "com.ellaza.android.gpsnavi.RouteActivity";
	public static final String ROUTE_DETAIL_ACTIVITY = "com.ellaza.android.gpsnavi.RouteDetailActivity";
	/**
	 * This is a lowercase ID, not a class name, even though it sits among activity names.
	 * DATA_OFFLIN_APK_STR holds its Chinese label.
	 */
	public static final String DATA_OFFLIN_APK = "data_offline_apk";
	public static final String HISTORY_ACTIVITY = "com.ellaza.android.gpsnavi.HistoryActivity";
	public static final String FAVORITE_EDIT_ACTIVITY = "com.ellaza.android.gpsnavi.FavoriteEditActivity";
	public static final String BUS_ROUTE_ACTIVITY = "com.ellaza.android.gpsnavi.BusRouteActivity";
	public static final String MAP_NAVIROUTE_ACTIVITY = "com.ellaza.android.gpsnavi.MapNaviRouteActivity";
	public static final String MAP_NAVI_FIRST_ACTIVITY = "com.ellaza.android.gpsnavi.MapNaviFirstActivity";
	public static final String SEARCH_WATCH_MORE = "了解离线数据详情";
	public static final String ONLINE_NEXTPAGE_LABLE = "在线搜索结果下一页";
	public static final String OFFLINE_NEXTPAGE_LABLE = "离线搜索结果下一页";
	public static final String SEARCH_RESULT_TO_MAP_LABLE = "搜索结果-条目-在地图打点";
	public static final String SEARCH_RESULT_ACTIVITY = "com.ellaza.android.gpsnavi.SearchResultActivity";
	public static final String CHANGETO_OFFLINE_LABLE = "切到离线搜索结果";
	public static final String CHANGETO_ONLINE_LABLE = "切到在线搜索结果";
	public static final String CHANGETO_ITEMPOI_LABLE = "搜索结果列表项";
	public static final String CHANGETO_POI_DETAIL_LABLE = "搜索结果进入详情";
	public static final String CHANGE_MAP_TO_POI_DETAIL_LABLE = "地图选点进入详情";
	public static final String POI_DETAIL_ACTIVITY = "com.ellaza.android.gpsnavi.POIDetailActivity";
	/**
	 * This holds the same text as NAVI_MAP_POP_LABLE, so a value recorded under either constant
	 * looks the same.
	 */
	public static final String MAP_TO_POI_NAVI_LABLE = "地图上单击，长按，在poi气泡-开始导航";
	public static final String CLICK_SEARCH = "点击搜索";
	public static final String CLICK_NEARBY = "点击周边";
	public static final String CLICK_ROUTE = "点击路线";
	public static final String CLICK_DATA = "点击数据";
	public static final String CLICK_TOP_SEARCH = "点击顶部搜索";
	public static final String NAVI_HUD = "HUD界面启动";
	public static final String NAVI_CLICK_SEARCH = "导航时点击搜索";
	public static final String NAVI_CLICK_NEARBY = "导航时点击周边";
	public static final String NAVI_CLICK_ROUTE = "导航时点击路线";
	public static final String NAVI_CLICK_DATA = "导航时点击数据";

	// 定位成功
	public static final String GPS_LOCATIONED = "gps_location_sucess";

	// //////////////////////////////////////////////////////////
	// 设置使用的key
	public static final String voicePlayTypeKey = "VOICEPLAYTYPEKEY";
	/**
	 * These keys are all-uppercase strings. If the text here changes, any value saved under the
	 * old string would no longer be found.
	 */
	public static final String naviPlayTypeKey = "NAVIPLAYTYPEKEY";
	public static final String noRoutePlayStateKey = "ENABLENOROUTEPLAYSTATE";
	public static final String settingLoopRecording = "SETTINGLOOPRECORDING";
	public static final String settingSoundRecording = "SETTINGSOUNDRECORDING";
	public static final String settingEmergencyRecording = "SETTINGEMERGENCYRECORDING";
	public static final String settingStopRecording = "SETTINGSTOPRECORDING";
	public static final String settingGpsTrace = "SETTINGGPSTRACE";
	public static final String settingAutoRecording = "SETTINGAUTORECORDING";
	/**
	 * Despite the is prefix, this is a key string, not a boolean. The flag it names has to be
	 * looked up with this key.
	 */
	public static final String isFirstEnterRecorder = "ISFIRSTENTERRECORDER";

	public static final String BASE_DATA_COMPLETE = "基础数据下载完成";
	/**
	 * CLOSE_ACTIVITY_KEYS and FIRST_CITY_ANALYSIS are camelCase, while the download IDs beside
	 * them are snake_case. Each value has to be matched exactly as written.
	 */
	public static final String CLOSE_ACTIVITY_KEYS = "closeActivityKeys";
	public static final String DOWN_LOAD_APK_ROUTE = "down_load_navi_route";
	public static final String DOWN_LOAD_APK_DATA = "down_load_navi_data";
	public static final String MOBILE_DOWN_DATA = "手机下载";
	public static final String NO_DATA_BACK_EVENT = "down_load_back";
	public static final String NO_DATA_CLCIK_EVENT = "down_load_data";
	public static final String FIRST_CITY_ANALYSIS = "firstCityAnalysis";
	public static final String DOWN_LOAD_STR = "下载导航";
	public static final String NO_DATA_BACK_STR = "以后再说";
	public static final String NO_DATA_CLICK_STR = "下载数据";
	public static final String DOWNLOAD_CHINA_FREE_LABLE = "下载全国免费数据";
	public static final String FREE_INTEGRAL_LABLE = "免费积分";
	public static final String PAYBY_INTEGRAL_LABLE = "免费积分换购";

	public static final String DOWNLOAD_FREE_LABLE = "开始下载免费普通数据";
	public static final String PAYBY_MOBILE_LABLE = "手机话费支付";
	public static final String PAYBY_TELCOM_LABLE = "电信话费支付";
	/**
	 * This value ends with a full-width colon, unlike FIRST_CITY_ANALYSIS, so it reads as a prefix
	 * for text that follows.
	 */
	public static final String FIRST_CITY_ANALYSIS_LABLE = "首次定位城市：";
	public static final String NO_DOWN_DATA = "暂不下载";

	/**
	 * Each payment-result label starts with its channel name and a colon. Results from the three
	 * channels therefore stay distinct even where the outcome wording matches, as with the
	 * server-busy and no-network cases.
	 */
	public static final String MOBILE_RESULT_SUCCESS = "手机话费:支付成功";// 支付成功
	public static final String MOBILE_RESULT_DIALOG_CANCEL = "手机话费:价钱提示框选择取消";// 确认支付对话框选择取消
	public static final String MOBILE_RESULT_FAIL = "手机话费:支付失败或取消";// 支付失败或取消
	public static final String MOBILE_RESULT_NET_FAILURE = "手机话费:联网失败或没有网络";// 联网失败或没有网络
	public static final String MOBILE_RESULT_CARD_NOEXIST = "手机话费:无SIM卡";// 无SIM卡
	public static final String MOBILE_RESULT_CARD_INVALID = "手机话费:非移动卡";// 非移动卡
	public static final String MOBILE_RESULT_PLUGIN_CANCEL = "手机话费:取消安装插件";// 取消安装插件
	public static final String MOBILE_RESULT_PLUGIN_UPDATE_CANCEL = "手机话费:取消升级插件";// 取消升级插件
	public static final String MOBILE_RESULT_SERVER_BUSY = "手机话费:服务器繁忙"; // 服务器繁忙

	// ----------------------------------------------------------------------------
	// 支付宝
	public static final String ALIPAY_RESULT_SUCCESS = "支付宝:操作成功"; // 支付成功
	public static final String ALIPAY_RESULT_FAIL = "支付宝:订单支付失败"; // 支付失败
	public static final String ALIPAY_RESULT_CANCEL = "支付宝:用户中途取消支付操作"; // 取消支付
	public static final String ALIPAY_RESULT_SERVER_BUSY = "支付宝:服务器繁忙"; // 服务器繁忙
	public static final String ALIPAY_RESULT_SYSTEM_EXCEPTION = "支付宝:系统异常"; // 系统异常
	public static final String ALIPAY_RESULT_REBIND = "支付宝:重新绑定账号"; // 重新绑定账号

	public static final String ALIPAY_RESULT_NET_FAILURE = "支付宝:联网失败或没有网络"; // 联网失败或没有网络
	public static final String ALIPAY_RESULT_DIALOG_CANCEL = "支付宝:价格提示框选择取消"; // 用户选择按钮取消
	public static final String ALIPAY_RESULT_FORMAT_ERROR = "支付宝:数据格式不正确"; // 数据格式不正确
	public static final String ALIPAY_RESULT_REJECT_PAY = "支付宝:该用户绑定的支付宝账户被冻结或不允许支付"; // 用户绑定的支付宝账户被冻结或不允许支付

	public static final String ALIPAY_RESULT_RELEASE_BIND = "支付宝:该用户已接触绑定"; // 用户已接触绑定
	public static final String ALIPAY_RESULT_UPGRADE = "支付宝:支付服务正在进行升级操作"; // 支付服务正在进行升级操作

	/**
	 * The telecom group has a confirm-dialog label that the other two channels lack, and it has no
	 * plain success label.
	 */
	public static final String TELCOM_RESULT_DIALOG_OK = "电信话费:提示框选择确认";// 提示框选择确认
	public static final String TELCOM_RESULT_DIALOG_CANCEL = "电信话费:提示框选择取消";// 提示框选择取消
	public static final String TELCOM_RESULT_NET_FAILURE = "电信话费:联网失败或没有网络";// 联网失败或没有网络
	public static final String TELCOM_RESULT_CARD_NOEXIST = "电信话费:无SIM卡";// 无SIM卡
	public static final String TELCOM_RESULT_CARD_INVALID = "电信话费:非电信卡";// 非电信卡
	public static final String TELCOM_RESULT_SERVER_BUSY = "电信话费:服务器繁忙"; // 服务器繁忙
	// -----------------------------------------------------------------------------
	// 配置数据
	public static final String ACTIVITY_CONFIGURATION_CONTENT = "activityConfigurationContent";

	public static final String BUY_VIPDATA_LABLE = "购买专业版本数据";
	public static final String BUY_OTHER_EYEDATE_LABLE = "购买特色数据电子眼";

	// --------------------------------------------------------------------------
	// 增强版电子眼
	public static final String ELEEYE_DATAVIEW_BUTTON = "数据页面---增强版电子眼按钮";
	/**
	 * These labels use a page name, three hyphens, then the action. The five payment labels below
	 * use the same page prefix.
	 */
	public static final String ELEEYE_DOWNLOAD_BUTTON = "数据详情页面---立即下载按钮（增强版电子眼）";

	// 支付宝
	public static final String ELEEYE_PAY_ALIPAY = "增强版电子眼页面---手机支付宝购买";

	// 银联在线
	public static final String ELEEYE_PAY_UNIONPAY = "增强版电子眼页面---银联在线支付";

	// 移动话费支付
	public static final String ELEEYE_PAY_MOBILE = "增强版电子眼页面---移动手机话费支付";

	// 电信话费支付
	public static final String ELEEYE_PAY_TELCOM = "增强版电子眼页面---电信手机话费支付";

	// 充值卡支付
	public static final String ELEEYE_PAY_YEEPAY = "增强版电子眼页面---手机充值卡支付";

	// 激活相关
	public static final String REGISTER_SUCC_LABLE = "激活成功";
	public static final String REGISTER_FAIL_LABLE = "激活失败";
	public static final String PAYBY_TEL_LABLE = "手机支付购买";
	public static final String PAYBY_TEL_SUCC_LABLE = "手机支付购买成功";
	public static final String PAYBY_TEL_FAIL_LABLE = "手机支付购买失败";
	public static final String PAYBY_TEL_LICENSE_FAIL_LABLE = "手机支付授权失败";
	/**
	 * The retry pair separates an automatic license retry from a retry started by the user
	 * pressing a button.
	 */
	public static final String PAYBY_TEL_LICENSE_RETRY_LABLE = "手机支付自动重新获取授权";
	public static final String PAYBY_TEL_LICENSE_RETRY_BUTTON = "手机支付获取授权重试操作";
	public static final String PAYBY_UNION_LABLE = "银联支付购买";
	public static final String PAYBY_NET_LABLE = "网站支付购买";
	public static final String PAYBY_YEEPAY_LABLE = "充值卡支付购买";

	// 页面跳转统计
	public static final String FEEDBACK_ACTIVITY = "com.ellaza.android.gpsnavi.user.FeedbackActivity"; // 意见反馈
	/**
	 * OPTION_ACTIVITY and SYSTEMSETTING_ACTIVITY carry the same trailing comment but name
	 * different classes.
	 */
	public static final String GODVIEW_ACTIVITY = "com.ellaza.android.gpsnavi.GodViewActivity"; // 天眼导航
	public static final String HELPINFO_ACTIVITY = "com.ellaza.android.gpsnavi.HelpInfoActivity"; // 帮助
	public static final String RSFMANAGE_ACTIVITY = "com.ellaza.android.gpsnavi.RsfManageActivity"; // 电子眼数据
	public static final String OPTION_ACTIVITY = "com.ellaza.android.gpsnavi.OptionActivity"; // 系统设置
	public static final String AUTOVOICE_ACTIVITY = "com.ellaza.android.gpsnavi.AutoVoiceActivity"; // 基础导航通知
	public static final String NEARBY_ACTIVITY = "com.ellaza.android.gpsnavi.NearbyActivity"; // 周边搜索
	public static final String NAVI_SIMULAT_ACTIVITY = "com.ellaza.android.gpsnavi.NaviSimulatActivity"; // 导航模拟
	/**
	 * The constant is called VIRTUAL_NAVI_ACTIVITY, but the class it names is VirtualActivity.
	 */
	public static final String VIRTUAL_NAVI_ACTIVITY = "com.ellaza.android.gpsnavi.VirtualActivity"; // 以车为中心模拟导航
	public static final String OFTENADDRESS_ACTIVITY = "com.ellaza.android.gpsnavi.OftenAddressActivity"; // 常用地址设置
	public static final String SYSTEMSETTING_ACTIVITY = "com.ellaza.android.gpsnavi.SystemSettingActivity"; // 系统设置

}
