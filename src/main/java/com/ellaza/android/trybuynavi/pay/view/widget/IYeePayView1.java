package com.ellaza.android.trybuynavi.pay.view.widget;

import android.os.Bundle;

/**
 * 填写易宝充值卡号码
 */
public interface IYeePayView1 {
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
	 * 消息回调
	 * */
	interface OnActionListener{
		/**
		 * Moves to the next step and hands a Bundle to the listener.
		 */
		void onNext(Bundle arg);
		
		/**
		 * 返回事件
		 * */
		void onBack();
	}
}
