package com.ellaza.android.trybuynavi.pay.view.widget;

import android.os.Bundle;

/**
 * TelcomPayViewEvent ignores the Bundle passed to onNext and sends its own stored object.
 */
public interface ITelcomPayView {
	/**
     * 返回
     * @return 设置被回调
     */
	public OnActionListener getOnActionListener();
	
	/**
     * 设置回调
     * @param l 回调
     */
	public void setOnActionListener(OnActionListener l);
	
	/**
	 * 刷新界面
	 * */
	public void refreshBySmsFailure();
	
	/**
     * 刷新界面
     * */
    public void refreshByOrderFailure();
	
	/**
	 * 消息回调
	 * */
	interface OnActionListener{
		/**
		 * 下一步
		 * */
		void onNext(Bundle arg);
		
		/**
		 * 返回事件
		 * */
		void onBack();
	}
}
