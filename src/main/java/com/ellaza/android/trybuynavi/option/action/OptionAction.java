/*
 * Routes option module actions by action type. Most types open a view directly. The three address
 * lists first fetch data synchronously from the module, refresh requests are remapped to a view
 * event serial id, and cancel requests go to the module. Anything not returned early, including
 * remapped refreshes and unlisted types such as OPTION_WEBVIEW, is handed to
 * ActionControlAbs.action.
 */
package com.ellaza.android.trybuynavi.option.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.option.view.OptionDetailViewEvent;
import com.ellaza.android.trybuynavi.option.view.OptionStationInfoEvent;
import com.ellaza.android.trybuynavi.option.view.PoiDetailViewEvent;

/**
 * 选项模块的Action控制类
 */
public class OptionAction extends ActionControlAbs{
	public OptionAction(IViewHandle viewHandle, IModuleHandle funcHandle) {
		super(viewHandle, funcHandle);
	}
	/**常用地点界面*/
	public final static int OPTION_OFTEN_ADDRESS = 1;
	/**历史目的地*/
	public final static int OPTION_HISTORICAL_DESTINATIONS = 2;
	/**个人收藏*/
	public final static int OPTION_USER_FAVORITE = 3;
	/**帮助*/
	public final static int OPTION_HELP_INFO = 8;
	/**版本*/
	public final static int OPTION_VERSION_INFO = 9;
	/**系统设置*/
	public final static int OPTION_SYSTEM_SETTING = 10;
	/**建议反馈*/
	public final static int OPTION_ADVICE_FEEDBACK = 11;
	/**查看POI详情*/
	public final static int OPTION_SEARCH_POI_DETAIL_ACTION = 12;
	/**完善-系统升级*/
	public final static int OPTION_SYSTEM_APPSUGGEST = 13;
	/**介绍Mapbar*/
	public final static int OPTION_INTRODUCE_MAPBAR = 14;
	/**WEBVIEW */
	public final static int OPTION_WEBVIEW = 15;
	public final static int REFRESH_CITY_TYPE = 16;
	public final static int OPTION_NEW_FEATURE = 17;
	public final static int OPTION_E_DRIVER_FUN = 18;
	public final static int REFRESH_E_DRIVER_LIST = 19;
	public final static int OPTION_ICON_EXPLAIN = 80;
	public final static int OPTION_DISCLAIMER = 81;
	public final static int OPTION_VOICE_COMMAND = 82;
	public final static int INVERSEGEOCODE_ACTION = 83;
	public final static int OPTION_GESTURE = 84;
	/**
	 * SD卡测试。
	 */
	public static final int OPTION_VIEW_SDCARD_HOME = 1024;
	/**
	 * SD卡测试。
	 */
	public static final int OPTION_VIEW_SDCARD_RESULT = 1025;
	public static final int OPTION_SETTING_DRIVINGRECORDER = 98;
	public static final int OPTION_SETTING_TRACE = 99;
	/**响应视图事件刷新目的地界面*/
	public final static int OPTION_DESTINATION_INFO = 1073741844;
	/**响应视图事件刷新泊位详情界面*/
	public final static int OPTION_DETAIL_INFO = 1073741846;
	/**响应视图事件刷新站点详情界面*/
	public final static int OPTION_STATION_DETAILS = 1073741845;
	public final static int OPTION_QIHU_FUNCTION = 8125;
	public final static int OPTION_MAIN_TAB = 1073741915;
	
	  public static final int REQUEST_STATION_FUNC = 10001;
	  public static final int E_DRIVER_LIST = 1901;
	  public static final int E_DRIVER_DETAIL = 1902;
	  public static final int REFRESH_E_DRIVER_DETAIL = 1903;
	/**
	 * 刷新站点详情界面。
	 */
	public static final int REFRESH_STATION_ACTION = ViewEventAbs.getSerial_id(OptionStationInfoEvent.class.getName());
	/**
	 * 刷新POI详情界面。
	 */
	public static final int REFRESH_POI_ACTION = ViewEventAbs.getSerial_id(PoiDetailViewEvent.class.getName());
	/**
	 * 刷新常用地址详情界面。
	 * 
	 */
	public static final int REFRESH_OPTION_DETAIL_ACTION = ViewEventAbs.getSerial_id(OptionDetailViewEvent.class.getName());

	@Override
	public void action(ActPara actPara) {
		ViewPara viewPara = null;
		switch (actPara.actionType) {
		case OPTION_DESTINATION_INFO:
		case OPTION_HELP_INFO:
		case OPTION_VERSION_INFO:
		case OPTION_SYSTEM_SETTING:
		case OPTION_STATION_DETAILS:
		case OPTION_ICON_EXPLAIN:
		case OPTION_DISCLAIMER:
		case OPTION_VOICE_COMMAND:
		case OPTION_SETTING_DRIVINGRECORDER:
		case OPTION_SETTING_TRACE:
		case OPTION_QIHU_FUNCTION:
			// Copies the action parameters into a view parameter and switches straight to the view
			// without calling the module.
			viewPara = ViewPara.copyFromActPara(actPara);
			viewHandle.staticSwitch(viewPara);
			return;
	     case OPTION_OFTEN_ADDRESS:
	     case OPTION_HISTORICAL_DESTINATIONS:
	     case OPTION_USER_FAVORITE:
			// Runs the module function synchronously and passes whatever it returns, null
			// included, to the view through viewPara.obj.
			FuncPara funcPara = FuncPara.copyFromActPara(actPara);
			Object obj = null;
			obj = funcHandle.synchFunc(funcPara);
			viewPara = ViewPara.copyFromActPara(actPara);
			viewPara.obj = obj;
			viewHandle.staticSwitch(viewPara);
			return;
		// 刷新视图
		case 3002:
			switch (actPara.arg1) {
			case 100:
				actPara.actionType = REFRESH_STATION_ACTION;
				break;
			case 200:
				actPara.actionType = REFRESH_POI_ACTION;
				break;
			default:
				actPara.actionType = REFRESH_OPTION_DETAIL_ACTION;
				break;
			}
			break;
		// 取消任务
		case 5005:
			// Cancel: actPara must actually be a FuncPara instance, or the cast throws
			// ClassCastException. Nothing is forwarded afterwards.
			funcHandle.cancelTask((FuncPara) actPara);
			return;
		default:
			break;
		}
		// Reached only by refreshes and by every type not handled above.
		super.action(actPara);
	}
}
