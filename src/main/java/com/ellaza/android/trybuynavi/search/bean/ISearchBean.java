package com.ellaza.android.trybuynavi.search.bean;

import android.os.Bundle;

import com.ellaza.android.framework.struct.ActPara;

/**
 * @Package com.ellaza.android.trybuynavi.search.bean
 * @FileName ISearchBean.java
 * @Description 搜索模块数据接口
 */
public interface ISearchBean {

	/**
	 * <b>功能：</b>获取额外的数据
	 * 
	 * @return 额外的数据
	 */
	public Bundle getExtras();

	/**
	 * <b>功能：</b>设置额外的数据
	 * 
	 * @param extras
	 *            额外的数据
	 */
	public void setExtras(Bundle extras);

	/**
	 * <b>功能：</b>获取序列号
	 * 
	 * @return 序列号
	 */
	public int getSerial();

	/**
	 * <b>功能：</b>获取标志位
	 * 
	 * @return 标志位
	 */
	public Object getTag();

	/**
	 * <b>功能：</b>设置标志位
	 * 
	 * @param tag
	 *            标志位
	 */
	public void setTag(Object tag);

	/**
	 * <b>功能：</b>设置action参数
	 * 
	 * @param para
	 *            参数
	 */
	public void setPara(ActPara para);

	/**
	 * <b>功能：</b>获取设置的action参数
	 * 
	 * @return 参数
	 */
	public ActPara getPara();
}
