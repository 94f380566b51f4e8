/*
 * Holds the bit flags tested on ViewPara arg1 and actionType to choose how a view opens.
 * 0x30000000 sets both the new-activity and for-result bits, so it passes both tests.
 */
package com.ellaza.android.framework.core.view.factory;

import android.content.Context;

/**
 * 此模块为VIEW工厂的基类. 提供统一的VIEW操作接口
 * 
 */
public abstract class ViewFactoryAbs implements IViewFactory {
	/**
	 * 加载新Activity
	 */
	public static final int NEW_ACTIVITY_VIEW_TYPE = 0x10000000;
	/**
	 * 加载新Activity
	 */
	public static final int NEW_ACTIVITY_FOR_RESULT_VIEW_TYPE = 0x20000000;
	/**
	 * 加载新Activity
	 */
	public static final int NEW_ACTIVITY_IF_NEED_VIEW_TYPE = 0x40000000;
	/**
	 * 子Activity加载新Activity
	 */
	public static final int NEW_ACTIVITY_FROM_CHILE_VIEW_TYPE = 0x30000000;
	
	
	/**
	 * Does nothing with the given context.
	 */
	public static void initViewFactory(Context ac ){
		
	}
}
