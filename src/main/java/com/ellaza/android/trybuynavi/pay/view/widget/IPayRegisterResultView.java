package com.ellaza.android.trybuynavi.pay.view.widget;

public interface IPayRegisterResultView {
	
	/**
	 * Values 1000 to 1003 match the first four codes of IPayAlipayResultView. Here setPayResult
	 * also takes a title.
	 */
	public static final int PAY_RESULT_UNKNOWN=1000;
	
	/**支付成功*/
	public static final int PAY_RESULT_OK=1001;
	
	/**支付失败*/
	public static final int PAY_RESULT_FAIL=1002;
	
	/**支付出错*/
	public static final int PAY_RESULT_ERROR=1003;
	
	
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
     * 设置支付结果
     * @param result 支付结果
     */
	public void setPayResult(int result, String title);
	
	/**
	 * 获取支付结果
	 * @return 支付结果
	 */
	public int getPayResult();
	
	/**
	 * 获取支付结果消息
	 * @return 支付结果消息
	 */
	public String getPayResultMessage();
	
	/**
	 * 消息回调
	 * */
	interface OnActionListener{
		/**
		 * 重新加载数据
		 * */
		void onLoadData();
		
		/**
		 * 返回事件
		 * */
		void onBack();
	}
}
