/*
 * Search action controller that also holds the integer codes used as action types between views,
 * SearchModule and its tasks. ASK_ codes are request types that SearchModule switches on. RESULT_
 * codes are stamped by tasks on the actions they send back. Cancel requests skip the normal path
 * and go straight to the module handle; every other action passes through the exit check in
 * BaseActionAbs.
 */
package com.ellaza.android.trybuynavi.search.action;

import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;

public class SearchAction extends BaseActionAbs {

	/**
	 * The codes are compared by value only, so two constants sharing a number would be handled by
	 * the same switch case.
	 */
	public static final int RESULT_POI_TASK_CANCEL = 3007; // 查询线程取消
	public static final int RESULT_GAS_PRICE_OFFLINE_TASK = 3005; // 线下加油点
	public static final int RESULT_GAS_PRICE_ONLINE_TASK = 3006; // 线上加油点

	public static final int ACTION_CONDITION_MODULE_HD = 10001; // 查询条件模块消息接收
	public static final int ACTION_OFFLINE_RESULT_MODLE = 1002; // 线下查询结果模块消息接收
	public static final int ACTION_ONLINE_RESULT_MODEL = 1003; // 线上查询结果模块消息接收
	public static final int ACTION_RESULT_MODLE_HD = 10002; // 查询结果模块消息接收

	public static final int REFRESH_SCHCONTENT_POI_DATA = 5001; // 刷新结果集实时搜索数据
	public static final int REFRESH_SCHRESULT_POI_DATA = 5002; // 刷新结果集离线地图查询数据
	public static final int REFRESH_SCHRESULT_BUSSTATION_DATA = 5003; // 刷新公交站点列表数据
	public static final int REFRESH_STATION_BUS_DATA = 5004; // 刷新站点内公交列表数据
	public static final int ASK_STATION_TASK = 2005; // 发送站点所属公交线路查询
	/**
	 * SearchBusLineTask stamps this same code on its outgoing actions, so a request and its reply
	 * carry an identical type.
	 */
	public static final int ASK_BUSLINE_TASK = 2006; // 发送公交线路详情查询
	/**
	 * Used both as the request type SearchModule routes to SearchBusLineDetailTask and as the type
	 * of that task's reply.
	 */
	public static final int ASK_BUSLINE_DETAIL = 20010; // 公交线路详情
	public static final int ASK_GASPRICE_ONLINE_TASK = 2007; // 发送在线加油查询
	public static final int ASK_OFFLINE_POI_TASK = 2001;
	/**
	 * Every action sent by SearchOfflinePOITask carries this type, whatever type its parent had
	 * set.
	 */
	public static final int RESULT_POI_TASK = 3001;
	/**
	 * Every action sent by SearchOnlinePOITask carries this type.
	 */
	public static final int RESULT_ONLINE_POI_TASK = 3002;
	public static final int ASK_ONLINE_POI_TASK = 2002;
	/**
	 * Every action sent by SearchPOIDetailTask carries this type.
	 */
	public static final int RESULT_POI_DETAIL_TASK = 3004; // 查询poi详情
	public static final int ASK_POI_DETAL_TASK = 2004; // 发送查询poi详情
	/**
	 * This code is tested before the exit check, so a cancel still reaches the module after the
	 * exit flag is set.
	 */
	public static final int CANCEL_TASK_ACTION = 5005;// 取消查询线程请求
	public static final int ASK_GASPRICE_OFFLINE_TASK = 2008; // 发送离线加油查询
	public static final int STATION_BUSLINE_LISTVIEW = 20009; // 点击站点内公交列表
	public static final int ARG_RESULT = 4001;
	public static final int ARG_RESULT_CANCEL = 4003;
	public static final int ARG_RESULT_OK = 4002;
	public static final int INVERSE_SEARCH_CITY = 6001; // 反向地理编码请求

	public SearchAction(IViewHandle actionH, IModuleHandle funcH) {
		super(actionH, funcH);
	}

	@Override
	public void action(ActPara actPara) {
		if (actPara.actionType == CANCEL_TASK_ACTION) {
			// A cancel action must be a FuncPara instance, because it is cast before being passed
			// to cancelTask.
			funcHandle.cancelTask((FuncPara) actPara);
		} else {
			super.action(actPara);
		}
	}
}
