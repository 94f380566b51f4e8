package com.ellaza.android.trybuynavi.pay.view.widget;

/**
 * 卡密换购视图
 */
public interface IPayRegisterView {
	
	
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
     * 设置卡密
     */
	public void setKeys(String topKeyWord, String topKeyAuth, String userKeyword, String userKeyAuth);
	
	/**
     * 获取卡密
     * @return 数据
     */
	public String[] getKeys();

	
	/**
	 * 消息回调
	 * */
	interface OnActionListener{
		/**
		 * 注册事件
		 * */
		void onRegister(String oldKeyWord, String oldKeyAuth, String NewKeyWord, String NewKeyAuth);
		
		/**
		 * 返回事件
		 * */
		void onBack();
	}
}
