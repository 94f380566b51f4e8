package com.ellaza.android.framework.core.view.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.framework.struct.ViewPara;

/**
 * 此模块为VIEW工厂. 提供统一的VIEW工厂接口
 * 
 */
public interface IViewFactory {
	/**
	 * 创建一个view.
	 * 
	 * @param context
	 *            上下文
	 * @param parent
	 *            父控件
	 * @param viewPara
	 *            viewgroup的显示参数
	 * @return view
	 */
	View createView(Context context, ViewGroup parent, ViewPara viewPara);

	/**
	 * 创建一个view.
	 * 
	 * @param context
	 *            上下文
	 * @param viewPara
	 *            viewgroup的显示参数
	 * @return view
	 */
	View createView(Context context, ViewPara viewPara);
	
	
	/**
	 * 创建一个view
	 * 
	 * @param context
	 *            上下文
	 * @param viewPara
	 *            viewgroup的显示参数
	 * @param view0  附加对象
	 * @return view
	 */
	View createView(Context context, ViewPara viewPara,Object  view0);
	
	
	
	
	
}
