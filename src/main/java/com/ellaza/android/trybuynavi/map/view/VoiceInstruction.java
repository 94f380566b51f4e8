/*
 * Turns a voice recognition result into map and navigation actions. One lazily created instance,
 * fetched through getInstance, runs dealVoiceInstruction. That method reads the first item id of
 * the first slot and switches on it. Some ids post a VoiceType event to NaviManager, some start a
 * route from the current position, some change the night mode, display mode or traffic layer, and
 * some open option screens through the MapViewEvent. When ViewPara.arg1 is 1, obj is taken as a
 * destination POI and simulated navigation starts instead.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.widget.Toast;

import com.ellaza.android.aitalk.MAitalkResult;
import com.ellaza.android.aitalk.MAitalkSlot;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.city.CityActivity;
import com.ellaza.android.trybuynavi.map.ConfirmExit;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

/**
 * 语音指令的字段以及处理逻辑
 */
public class VoiceInstruction {

	// 语音场景规则列表，格式为：槽+"+场景+"+槽
	public static final String[] SEARCH_KEY = { "去+地名", "搜索+地名", "导航到+地名","我要去+地名","我想去+地名"
		,"我要找+地名","我想到+地名","请带我去+地名","请带我到+地名" , "地名+怎么走" , "地名+怎么去","地名+在哪","带我到+地名","带我去+地名"
		,"地名+在什么地方" 
	};

	/**
	 * Same "+"-joined format as SEARCH_KEY, with "类型名" as the slot after the lead phrase.
	 */
	public static final String[] NEARBY_KEY = { "附近的+类型名", "周边的+类型名",
			"旁边的+类型名", "我附近的+类型名", "我周边的+类型名","周围的+类型名",
			"我周围的+类型名" , "身边的+类型名", "我身边的+类型名"};

	/**
	 * Patterns with the "城市名" slot in the middle or at the end, such as "显示+城市名+地图".
	 */
	public static final String[] CHANGECITY_KEY = {"显示+城市名+地图",
			"打开+城市名+地图", "切换到+城市名+地图", "切换+城市名+地图", "显示+城市名", "打开+城市名",
			"切换到+城市名","切换+城市名" };


	// 文法识别的场景
	public static final String[] ANIMATION_KEY = { "回家", "去公司", "我的位置","定位","我在哪","放大","缩小"
		, "去+地名" , "我要去+地名" , "导航到+地名" , "地名" , "地名+怎么走" , "地名+怎么去","地名+在哪"
		,"显示+城市名","打开+城市名","带我到+地名","搜索+地名","我想去+地名","我要找+地名","我附近的+类型名"
		,"我周边的+类型名","显示+城市名+地图","打开+城市名+地图","周围的+类型名" , "我周围的+类型名" , "我想到+地名" , "请带我去+地名" , "请带我到+地名"
		,"附近的+类型名" , "周边的+类型名" , "旁边的+类型名"};

	// 例外的搜索关键词
	public static final String[] KEYWORD_EXCEPTION_CITYINDEXOF = {"火车站","政府","市政府"};
	public static final String[] KEYWORD_EXCEPTION_INDEXOF = { "酒楼","大酒楼","饭店","大饭店","大厦","宾馆","火锅","美食","拉面"
		,"小吃","美味","水煮鱼","麻辣烫","烤鱼","建筑","证券"
		,"华联","中心","馄饨","联络处","驻京","驻沪","银行","街","道","路","食府"};
	
	
	//传来的数字的处理表
	public static final String[] CHINESE_NUM = {"一","二","三","四","五","六","七","八","九"};
	/**
	 * Index-aligned with CHINESE_NUM, so "三" at index 2 pairs with "3" at index 2.
	 */
	public static final String[] ARABIC_NUM = {"1","2","3","4","5","6","7","8","9"};
	public static final String[] SELECT_FIRST_KEY = {"ok","对的","好的","是的"};
	
	// 场景结束标识词
	public static final String[] END_WITH = { "啊", "哎", "唉", "呀", "哟", "哈",
			"咳", "嗨", "呵", "嗬", "嘿", "嗨", "哼", "\u56af", "呃", "嗯", "喂", "噢",
			"哦", "\u5684", "咦", "焉", "矣", "乎", "尔", "耶", "了", "，", "。", "？" };
	// 场景启动词
	public static final String[] START_WITH = { "请问", "请教", "请说", "请" };

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static VoiceInstruction instance;

	/**
	 * Written only by myPosition, which stores the last context passed to it; no other method here
	 * reads it.
	 */
	private Context mContext = null;

	/**
	 * Only search, nearby, route, user, zoomin and zoomout are sent from this class, each as the
	 * payload of event 25; sercie is never sent here.
	 */
	public enum VoiceType {
		// 搜索
		search,
		// 附近
		nearby,
		// 路径规划(路线)
		route,
		// 服务
		sercie,
		// 用户
		user,
		// 放大地图
		zoomin,
		// 缩小地图
		zoomout,
	}

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public static final synchronized VoiceInstruction getInstance() {
		if (instance == null) {
			instance = new VoiceInstruction();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private VoiceInstruction() {
		// 暂无
	}

	/**
	 * 语音进入的入口
	 */
	public final void dealVoiceInstruction(Context context, MapViewEvent ve,
			ViewPara viewPara) {

		// 模拟进入，只做模拟导航
		if (viewPara.arg1 == 1) {
			// In this branch viewPara.obj must be a POIObject, not an MAitalkResult, because
			// simulateNavi casts it.
			simulateNavi(context, viewPara);

		} else {// 非模拟进入，其他处理

			// 获取viewPara中的对象值
			MAitalkResult result = (MAitalkResult) viewPara.obj;
			// A null result or an empty slot list is ignored silently. Later lines also assume the
			// first slot has at least one item id.
			if (result == null || result.mSlotList.isEmpty()) {
				return;
			}
			// Only the first slot and its first item id choose the action; any other slots or ids
			// are ignored.
			MAitalkSlot mas = result.mSlotList.get(0);

			// 得到返回的值
			int menuId = mas.mItemIds[0];

			// 模拟导航时，这些指令不执行，只做提示
			if ((menuId == 1 || menuId == 2 || menuId == 3 || menuId == 4
					|| menuId == 7 || menuId == 8)
					&& NaviManager.getNaviManager().getNaviController()
							.isSimulating()) {
				// During simulation, ids 1, 2, 3, 4, 7 and 8 only show this toast. Ids 36 to 38
				// also reach favoriteAddressNavi but skip this check. Id 4 has no case below, so
				// outside simulation it does nothing.
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.toast_text_issimulation),
						Toast.LENGTH_SHORT).show();
				return;
			}
			switch (menuId) {
			case 1: // 搜索
				startSearch(ve);
				break;
			case 2: // 附近
				startNearby(context, ve);
				break;
			case 3: // 路线
				startRoute(ve);
				break;
			case 5: // 回到我的位置
			case 6:
			case 39:
			case 40:
			case 43:
			case 44:
			case 46:
			case 45:
			case 47:
			case 35:
				// All ten ids listed above end here and behave the same.
				myPosition(context);
				break;
			case 7: // 去家或公司
			case 8:
			case 36:
			case 37:
			case 38:
				// The menuId is passed on because favoriteAddressNavi picks home for 7 and the
				// company for 8 and higher.
				favoriteAddressNavi(context, menuId);
				break;
			case 9:// '开声音'
				setSoundEnable(true);
				break;
			case 10:// '关声音'
				setSoundEnable(false);
				break;
			case 11: // '退出'
				new ConfirmExit().exit(context, ve);
				break;
			case 12: // '放大'
				NaviManager.getNaviManager().sendNaviViewEvents(
						25,
						VoiceType.zoomin);
				break;

			case 13: // '缩小'
				NaviManager.getNaviManager().sendNaviViewEvents(
						25,
						VoiceType.zoomout);
				break;
			case 14: // 白天模式
				// Day sets both the application mode and the map mode to 1; night, in the next
				// case, sets both to 2. The localized label is logged as the statistics event
				// name.
				String modeText = context.getString(R.string.option_night_mode_day);
				MapbarExternal.onEvent(context, modeText);
				((NaviApplication) context.getApplicationContext()).setNightMode(context, 1);
				((NaviApplication) context.getApplicationContext())
						.setMapNightMode(context, 1);
				break;
			case 15: // 夜间模式
				String modeText1 = context.getString(R.string.option_night_mode_night);
				MapbarExternal.onEvent(context, modeText1);
				((NaviApplication) context.getApplicationContext()).setNightMode(context, 2);
				((NaviApplication) context.getApplicationContext())
						.setMapNightMode(context, 2);
				break;
			case 16: // 地图显示模式
				// The string lookup result is discarded. Ids 16, 17 and 18 map to display values
				// 1, 2 and 4, and event 29 and setDisplayMode get the same value.
				context.getString(R.string.option_map_display_mode_1);
				NaviManager.getNaviManager().sendNaviViewEvents(
						29,
						Integer.valueOf(1));
				((NaviApplication) context.getApplicationContext()).setDisplayMode(context, 1);
				break;
			case 17:
				context.getString(R.string.option_map_display_mode_2);
				NaviManager.getNaviManager().sendNaviViewEvents(
						29,
						Integer.valueOf(2));
				((NaviApplication) context.getApplicationContext()).setDisplayMode(context, 2);
				break;
			case 18:
				context.getString(R.string.option_map_display_mode_3);
				NaviManager.getNaviManager().sendNaviViewEvents(
						29,
						Integer.valueOf(4));
				((NaviApplication) context.getApplicationContext()).setDisplayMode(context, 4);
				break;
			case 21: // '显示路况'
			case 41: // '显示路况'
				// The traffic flag is set on the map controller first, then sent as event 24 with
				// the same Boolean.
				NaviManager.getNaviManager().getNaviMapView().getController()
						.setTraffic(true);
				NaviManager.getNaviManager().sendNaviViewEvents(
						24, Boolean.valueOf(true));
				break;
			case 22: // '隐藏路况'
			case 42: // '关闭路况'
				NaviManager.getNaviManager().getNaviMapView().getController()
						.setTraffic(false);
				NaviManager.getNaviManager().sendNaviViewEvents(
						24,
						Boolean.valueOf(false));
				break;
			case 24: // 'user'
				NaviManager.getNaviManager().sendNaviViewEvents(
						25,
						VoiceType.user);
				break;
			case 25: // '常去地点'
				favoriteAddress(ve);
				break;
			case 26: // '历史目的地'
				historyDestination(ve);
				break;
			case 27: // '我的收藏'
				myFavorite(ve);
				break;
			case 30: // 帮助
			case 31:
				help(ve);
				break;
			case 32: // ‘前往设置中心’
			case 33: // ‘设置中心’
				set(ve);
				break;
			case 34: // '选择城市'
				// The cast requires an Activity context; any other Context throws
				// ClassCastException here.
				Intent intent = new Intent(context, CityActivity.class);
				((Activity) context).startActivity(intent);
				break;

			default:
				break;

			}

		}

	}

	// ////////////////各个槽的处理start/////////////////////////////
	
	// 搜索
	private void startSearch(MapViewEvent ve) {
		// The MapViewEvent parameter is not read; the VoiceType payload alone tells the receiver
		// of event 25 what to start.
		NaviManager.getNaviManager().sendNaviViewEvents(
				25,
				VoiceType.search);
	}
	//附近
	private void startNearby(Context context, MapViewEvent ve) {
		NaviManager.getNaviManager().sendNaviViewEvents(
				25,
				VoiceType.nearby);
	}

	// 路线，到哪去
	private void startRoute(MapViewEvent ve) {
		NaviManager.getNaviManager().sendNaviViewEvents(
				25,
				VoiceType.route);
	}

	//模拟导航
	private void simulateNavi(Context context, ViewPara viewPara) {
		// The route array is always ordered start then end: the current position at index 0 and
		// the passed POI at index 1.
		POIObject myPoi = ((NaviApplication) context.getApplicationContext()).getMyPosPoi();
		POIObject[] pois = { myPoi, (POIObject) viewPara.obj };
		ViewPara vp = new ViewPara();
		vp.obj = pois;
		NaviManager.getNaviManager().startRoute(vp);
	}

	// 去家或公司路径处理
	private void favoriteAddressNavi(Context context, int menuId) {
		// Set when no address is saved at all or the current position is unknown, and then the
		// toast is shown instead of a route.
		boolean isNoAddr = false;
		POIObject homePoi = FavoriteProviderUtil.getSaveOftenAddress(context,
				-1, "家");
		POIObject companyPoi = FavoriteProviderUtil.getSaveOftenAddress(
				context, -1, "公司");
		if (homePoi == null && companyPoi == null) {
			isNoAddr = true;
		} else {
			POIObject mPoi;
			// For example, menuId 7 routes to home, while 8, 36, 37 and 38 all route to the
			// company.
			if (menuId >= 8) {
				mPoi = companyPoi;
			} else {
				mPoi = homePoi;
			}

			POIObject myPoi = ((NaviApplication) context
					.getApplicationContext()).getMyPosPoi();
			if (myPoi == null) {
				isNoAddr = true;
			}
			if (!isNoAddr) {
				POIObject[] pois = { myPoi, mPoi };
				ViewPara vp = new ViewPara();
				vp.obj = pois;
				NaviManager.getNaviManager().startRoute(vp);
			}
		}
		if (isNoAddr) {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.toast_text_setaddress), 2000)
					.show();
		}
	}

	// 设置语音可用，暂无
	private void setSoundEnable(boolean bEnable) {
		NaviManager.getNaviManager().getNaviController().enableSound(bEnable);
	}

	// 我的位置
	private void myPosition(Context aContext) {
		// The map operation type is set to 1 before any recentering, whether or not a position is
		// known.
		NaviManager.getNaviManager().getNaviController()
				.setMapOperationType(1);
		mContext = aContext;
		NaviApplication mp = (NaviApplication) mContext
				.getApplicationContext();
		// A latitude above zero counts as a known position. The Point is built with longitude as x
		// and latitude as y; otherwise the map is locked with doLockMap(true).
		if (mp.getMyPosPoi().getLat() > 0) {
			mp.setCenterPoi(mp.getMyPosPoi());
			Point ctrPt = new Point(mp.getMyPosPoi().getLon(), mp.getMyPosPoi()
					.getLat());
			NaviManager.getNaviManager().getNaviMapView().getController()
					.animateTo(ctrPt);
		} else {
			NaviManager.getNaviManager().getNaviController().doLockMap(true);
		}
	}

	// 常去地点
	private void favoriteAddress(MapViewEvent ve) {
		ViewPara vp = new ViewPara();
		// Each list helper sends a ViewPara to OptionAction and picks the screen with actionType:
		// 1, 2, 3, 8 or 10.
		vp.actionType = 1;
		ve.sendActionAndPushHistory(vp, OptionAction.class);
		// The lists 1, 2 and 3 take a para whose source is not their own tag as a pick for
		// another screen; opened by voice, they work as from the options screen.
		vp.srcTag = vp.tag;
		
	}
	// 我的收藏
	private void myFavorite(MapViewEvent ve) {
		ViewPara vp = new ViewPara();
		vp.actionType = 3;
		ve.sendActionAndPushHistory(vp, OptionAction.class);
		// Same srcTag step as favoriteAddress, applied after sending the para for actionType 3.
		vp.srcTag = vp.tag;
	}
	
	
	//帮助
	private void help(MapViewEvent ve) {
		// Unlike the three list screens, help and the settings center do not copy tag into srcTag.
		ViewPara vp = new ViewPara();
		vp.actionType = 8;
		ve.sendActionAndPushHistory(vp, OptionAction.class);
	}
	//设置中心
	private void set(MapViewEvent ve) {
		ViewPara vp = new ViewPara();
		vp.actionType = 10;
		ve.sendActionAndPushHistory(vp, OptionAction.class);
	}
	
	//历史目的地
	private void historyDestination(MapViewEvent ve) {
		ViewPara vp = new ViewPara();
		vp.actionType = 2;
		ve.sendActionAndPushHistory(vp, OptionAction.class);
		// Same srcTag step, applied after the send for actionType 2.
		vp.srcTag = vp.tag;
	}
	// /////////////////各个槽的处理end///////////////////////////////
}
