/*
 * Holds the action codes for route planning and passes every action unchanged to the base
 * controller. Codes 0x600xx pick or return start, via and end points. Codes 0x610xx carry car,
 * walk and bus planning results and returns. Codes 0x690xx cover the empty route, history, unlock
 * and hand-off to the navigation, bus and transfer screens.
 */
package com.ellaza.android.trybuynavi.route.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;
import com.ellaza.android.framework.struct.ActPara;

public class RouteAction extends ActionControlAbs {

	/**
	 * ROUTE_INIT is 0 and sits outside the hex ranges used by the other codes.
	 */
	public static final int ROUTE_INIT = 0;
	public static final int ROUTE_BODY_VIEW = 0x60006; // 整个路线规划的界面
	public static final int ROUTE_PARENT_VIEW = 0x60008; // 父界面（RouteActivity)
	public static final int ROUTE_TITLE_VIEW = 0x60007; // 标题栏界面
	public static final int ROUTE_RESUME = 0x60009;// 初始点击进入界面 或者onResume时使用的action
	public static final int ROUTE_COMPANYPOI_FROMMAP = 0x60021; // 从公司标记点进入
	public static final int ROUTE_HOMEPOI_FROMMAP = 0x60020;// 从家标记点进入

	// /////////////起点////////////
	public static final int ROUTE_START_POI_RES = 0x60001; // 起点当前位置返回
	/**
	 * History codes run from 0x6000a for start, through 0x6000b to 0x6000d for via points 1 to 3,
	 * to 0x6000f for end, leaving 0x6000e unused.
	 */
	public static final int ROUTE_START_HISTORY_RES = 0x6000a;// 起点历史记录
	/**
	 * Search codes run from 0x60010 for start to 0x60014 for end, with via points 1 to 3 at
	 * 0x60011 to 0x60013.
	 */
	public static final int ROUTE_START_SEARCH_RES = 0x60010; // 起点搜索
	/**
	 * Collection codes follow the same order, from 0x60015 for start to 0x60019 for end.
	 */
	public static final int ROUTE_START_COLLECTION_RES = 0x60015; // 起点收藏夹返回

	// ///////////终点//////////////////
	public static final int ROUTE_END_POI_RES = 0x60005; // 终点poi返回
	public static final int ROUTE_END_HISTORY_RES = 0x6000f; // 终点历史记录
	public static final int ROUTE_END_SEARCH_RES = 0x60014; // 终点搜索
	public static final int ROUTE_END_COLLECTION_RES = 0x60019; // 终点收藏夹返回

	// 中途设置-1
	public static final int ROUTE_MIDVIA1_HISTORY_RES = 0x6000b; // 中途1历史记录
	public static final int ROUTE_MIDVIA1_SEARCH_RES = 0x60011; // 中途1搜索
	public static final int ROUTE_MIDVIA1_COLLECTION_RES = 0x60016; // 中途1收藏夹返回

	// 中途设置-2
	public static final int ROUTE_MIDVIA2_HISTORY_RES = 0x6000c; // 中途2历史记录
	public static final int ROUTE_MIDVIA2_SEARCH_RES = 0x60012; // 中途2搜索
	public static final int ROUTE_MIDVIA2_COLLECTION_RES = 0x60017; // 中途2收藏夹返回

	// 中途设置-3
	public static final int ROUTE_MIDVIA3_HISTORY_RES = 0x6000d; // 中途3历史记录
	public static final int ROUTE_MIDVIA3_SEARCH_RES = 0x60013; // 中途3搜索
	public static final int ROUTE_MIDVIA3_COLLECTION_RES = 0x60018; // 中途3收藏夹返回

	public static final int ROUTE_CAR_RES = 0x61002; // 自驾路线规划结果
	public static final int ROUTE_CAR_RETURN = 0x61005; // 自驾参数返回
	public static final int ROUTE_WALK_RES = 0x61003; // 步行路线规划结果
	public static final int ROUTE_WALK_RETURN = 0x61006; // 步行参数返回
	public static final int ROUTE_BUS_RES = 0x61001; // 公交路线规划结果
	public static final int ROUTE_BUS_RETURN = 0x61004; // 公交参数返回
	public static final int ROUTE_BUS_RES2 = 0x61007; // 多公交路线规划结果
	public static final int ROUTE_BUS_RETURN2 = 0x61008; // 多公交参数返回
	public static final int ROUTE_BUSLINE = 0x61009; // 公交路线详情
	/**
	 * Being hexadecimal, 0x61010 is not the value after 0x61009; 0x6100a to 0x6100f lie unused
	 * between them, so a new code must be checked by value against all of these.
	 */
	public static final int ROUTE_BUSLINE_DETIAL_RES = 0x61010; // 查看公交线路详情返回值
	public static final int ROUTE_BUSLINE_DETIAL_RETURN = 0x61011; // 返回到多公交信息界面

	public static final int ROUTE_DATA_NULL = 0x69001; // 空路线

	public static final int ROUTE_VIEW_PUTHIS = 0x69002; // 点击添加历史记录
	public static final int ROUTE_UNLOCK = 0x69003; // 解锁车锁
	public static final int ROUTE_SEND_ACTION = 0x69004; // Acitivity Action
															// 转标准Action
	public static final int ROUTE_PUSH_AND_SEND_ROUTE = 0x69005; // 压模线路，用于导航规划
																	// ,跳转导航界面
	public static final int ROUTE_PUSH_AND_SEND_BUSLINE = 0x69006; // 压模线路，用于公交规划
	public static final int ROUTE_PUSH_AND_SEND_TRANSFER = 0x69007; // 压模线路，用于换乘规划
																	// ,跳转换乘界面参数
	public RouteAction(IViewHandle viewHandle, IModuleHandle funcHandle) {
		super(viewHandle, funcHandle);
	}

	@Override
	public void action(ActPara actPara) {
		// No route-specific handling is added; the action goes to ActionControlAbs as it is.
		super.action(actPara);
	}

}
