/*
 * Base for search data holders. At construction each instance takes a serial number from
 * FrameHelper and an empty Bundle, and it has slots for a free-form tag and the ActPara it belongs
 * to. Subclasses add their own payload.
 */
package com.ellaza.android.trybuynavi.search.bean;

import android.os.Bundle;

import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.trybuynavi.util.FrameHelper;

/**
 * @Package com.ellaza.android.trybuynavi.search.bean
 * @FileName SearchBean.java
 * @Description 搜索模块数据基类
 */
public abstract class SearchBean implements ISearchBean {
	private int mSerial = 0;
	private Object mTag;
	private ActPara mPara;
	private Bundle mExtras;

	public SearchBean() {
		this.mExtras = new Bundle();
		// The serial is taken once per bean. No setter exists, so it stays fixed for the bean's
		// lifetime.
		this.mSerial = FrameHelper.getSerial();// 从帧处理工具里面获取序列号
	}

	@Override
	public Bundle getExtras() {
		return this.mExtras;
	}

	@Override
	public void setExtras(Bundle extras) {
		// This swaps the Bundle reference itself. Passing null makes later getExtras calls return
		// null.
		this.mExtras = extras;
	}

	@Override
	public int getSerial() {
		return this.mSerial;
	}

	@Override
	public Object getTag() {
		return this.mTag;
	}

	@Override
	public void setTag(Object tag) {
		this.mTag = tag;
	}

	/**
	 * 设置传过来的参数
	 * @param para
	 */
	@Override
	public void setPara(ActPara para) {
		this.mPara=para;
	}
	
	/**
	 * 获取设置的参数
	 * @return
	 */
	@Override
	public ActPara getPara(){
		return this.mPara;
	}
}
