package com.ellaza.android.trybuynavi.pay.view.widget;

import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;

public interface IPayAlipayResultView {
/**
 * Result codes run from 1000 to 1009. PayAlipayResultView gives 1000 to 1003 and 1009 their own
 * text. Codes 1004 to 1008 fall to its default branch.
 */
public static final int PAY_RESULT_UNKNOWN=1000;
    
    /**支付成功*/
    public static final int PAY_RESULT_OK=1001;
    
    /**支付失败*/
    public static final int PAY_RESULT_FAIL=1002;
    
    /**支付出错*/
    public static final int PAY_RESULT_ERROR=1003;
    
    /**数据已使用*/
    public static final int PAY_RESULT_USED=1004;
    
    /**license失效*/
    public static final int PAY_RESULT_INVALIDE_LICENSE=1005;
    
    /**license数据版本过期*/
    public static final int PAY_RESULT_OUT_OF_DATE_LICENSE=1006;
    
    /**license数据版本不符*/
    public static final int PAY_RESULT_CODE_MISMATCH_VERSION=1007;
    
    /**license数据用户不符*/
    public static final int PAY_RESULT_CODE_MISMATCH_USER=1008;
    
    /** 获取手机授权license数据失败*/
    public static final int PAY_GET_LICENSE_FAILURE=1009;
    
    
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
	public void setPayResult(int result);
	
	/**
	 * 获取支付结果
	 * @return 支付结果
	 */
	public int getPayResult();
	
	/**
     * 设置支付结果的消息
     * @param msg 支付结果消息
     */
	public void setPayResultMessage(String msg);
	
	/**
	 * 获取支付结果消息
	 * @return 支付结果消息
	 */
	public String getPayResultMessage();
	
	/**
	 * 设置支付的方式
	 * */
	public void setPayType(PayConstants.PayType payType);
	
	/**
	 * 设置自定义错误信息
	 * */
	public void setCustomErrorInfo(String info);

	/**
	 * 消息回调
	 * */
	interface OnActionListener{
		/**
		 * 重新支付
		 * */
		void onAgainPay();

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
