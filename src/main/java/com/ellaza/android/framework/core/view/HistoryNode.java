package com.ellaza.android.framework.core.view;

import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.struct.ViewPara;

/**
 * 保存当前界面信息
 * 
 */
public class HistoryNode {
	/**
	 * 当前节点的界面参数
	 */
	public ViewPara viewPara;
	/** 当前节点的ViewEvent( Activity切换后保存数据 ) **/
	public IViewEvent selfViewEvent;
	/** 每个界面的动态数据 **/
	public Object UIData;
}
