package com.ellaza.android.trybuynavi.pay.view.widget;

/**
 * Callbacks for choosing a payment method. getIntegralNum returns -1 in CustomPayView and 0 in
 * OrderPayInfoView.
 */
public interface IPayAlipayView {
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
     * 刷新当前用户剩余积分数
     * */
    public void refreshIntegralNum();
    
    /**
     * 获取当前可用积分总数
     */
    public long getIntegralNum();
	
	
	/**
	 * 消息回调
	 * */
	interface OnActionListener{
	    /**
	     * 支付宝支付
	     * */
	    void onAlipay();
	    /**
	     * 网络支付
	     * */
	    void onNetpay();
	    /**
	     * 银联支付
	     * */
	    void onUnionpay();
	    /**
	     * 易宝支付
	     * */
	    void onYeepay();
	    /**
	     * 移动支付
	     * */
	    void onMobile();
	    /**
         * 电信支付
         * */
        void onTelecom();
	    /**
	     * 积分支付
	     * */
	    void onIntegral();
		/**
		 * 返回事件
		 * */
		void onBack();
	}
}
