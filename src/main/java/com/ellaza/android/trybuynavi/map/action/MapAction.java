/*
 * Map module action controller that holds the action-type codes other screens put in
 * ViewPara.actionType. The constructor only passes the view and module handles on to
 * ActionControlAbs.
 */
package com.ellaza.android.trybuynavi.map.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;

/**
 * OverlayBubble sends MAPACTION_TOMAP, with arg1 1002 and arg2 3001, when the route button is
 * pressed on a POI other than the user's own position.
 */
public class MapAction extends ActionControlAbs {
	/**
	 * 显示开机画面
	 */
	public static final int MAPACTION_SPLASH = 1000;
	/**
	 * 从SLIDEMENU进入到起始点设置地图页
	 */
	public static final int MAPACTION_TOMAP = 1073742825;

	/**
	 * 开始导航
	 */
	public static final int MAPACTION_NAVI_START = 1002;

	/**
	 * 添加摄像头
	 */
	public static final int MAPACTION_ADD_CAMERA = 1003;

	/**
	 * 地图界面POI列表点击POI
	 */
	public static final int MAPACTION_VIEW_POI = 1004;

	/**
	 * @Fields MAPACTION_NAVI_VIEW_ROUTE 预览路线
	 */
	public static final int MAPACTION_NAVI_VIEW_ROUTE = 1005;

	/**
	 * 查看导航页路线
	 */
	public static final int MAPACTION_VIEW_ROUTE_MAP = 1006;

	public static final int MAPCATION_GET_POINT = 1007;
	/**
	 * 转到导航页
	 */
	public static final int MAPACTION_NAVI_SHOWNAVI = 1008;
	/**
	 * 地方只剩地图和搜索条
	 */
	public static final int MAPACTION_NAVI_HIDEVIEW = 1009;
	/**
	 * 显示所有UI界面
	 */
	public static final int MAPACTION_NAVI_SHOWALL = 1010;

	/**
	 * app初始化
	 */
	public static final int MAPACTION_INIT = 1021;

	/**
	 * 人生第一次截图
	 */
	public static final int MAPACTION_CUTIMAGE = 0x8000;

	public static final int MAPACTION_GOD_ENTRY = 0x8001;

	public MapAction(IViewHandle viewHandle, IModuleHandle funcHandle) {
		super(viewHandle, funcHandle);
	}
}
