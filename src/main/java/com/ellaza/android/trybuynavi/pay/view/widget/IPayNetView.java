package com.ellaza.android.trybuynavi.pay.view.widget;

/**
 * 通过卡密换购的用户须知
 */
public interface IPayNetView {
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
		 * 返回事件
		 * */
		void onBack();
	}
}
