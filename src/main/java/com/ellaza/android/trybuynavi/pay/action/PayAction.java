/*
 * Defines the integer action codes used across the pay feature. View codes sit in the 1000, 5000,
 * 8000 and 10000 ranges. Request codes are what PayModule.doAsynchFunc switches on to start a
 * background task. Result codes are set on the ViewPara a task sends back, as AliPayTask does with
 * RESULT_ALIPAY_TASK. The constructor only hands its view and module handles to ActionControlAbs.
 */
package com.ellaza.android.trybuynavi.pay.action;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;

public class PayAction extends ActionControlAbs {
	
	/**
	 * Every code in this class has a distinct value, and a new one must stay distinct, because
	 * PayModule matches these values in a switch and two equal constants would send different
	 * actions down the same branch.
	 */
	public static final int ACTION_NET_VIEW = 1000;
	public static final int ACTION_PAY_VIEW = 1001;
	public static final int ACTION_PAY_RESULT_VIEW = 1002;
	public static final int ACTION_REGISTER_VIEW = 1003;
	public static final int ACTION_REGISTER_RESULT_VIEW = 1004;
	public static final int ACTION_YEEPAY_VIEW_1 = 5001;
	public static final int ACTION_YEEPAY_VIEW_2 = 5002;
	public static final int ACTION_YEEPAY_VIEW_3 = 5003;
	public static final int ACTION_TELCOM_VIEW = 8002;
	public static final int ACTION_PAY_INFO_VIEW = 10009;
	/**
	 * 校验失败重试任务
	 */
	public static final int REQUEST_RETRY_TASK = 10000;
	/**
	 * 支付结果刷新任务
	 */
	public static final int PAY_RESULT_REFRESH_TASK = 10001;
	/**
	 * 支付宝支付请求任务
	 */
	public static final int REQUEST_ALIPAY_TASK = 2001;
	/**
	 * 用户注册请求任务
	 */
	public static final int REQUEST_REGISTER_TASK = 2002;
	
	/**
	 * 银联请求任务
	 */
	public static final int REQUEST_UNION_TASK = 4001;
	/**
	 * 易宝支付任务
	 */
	public static final int REQUEST_YEEPAY_TASK = 5004;
	
	/**
	 * PayModule answers this code by starting a YeePayRefreshTask.
	 */
	public static final int REQUEST_YEEPAY_REFRESH_TASK = 5005;
	
	/**
	 * 积分请求任务
	 */
	public static final int REQUEST_INTEGRAL_TASK = 6001;
	
	/**
	 * 移动积分请求任务
	 */
	public static final int REQUEST_MOBILE_TASK = 7001;
	/**
	 * 电信请求任务队列
	 */
	public static final int REQUEST_TELCOM_TASK = 8001;
	/**
	 * 获得电信计费条款
	 */
	public static final int REQUEST_TELCOM_PRICE_TASK = 8003;
	/**
	 * 返回电信包含商品信息的内容
	 */
	public static final int RESULT_TELCOM_PRICE_TASK = 8004;
	/**
	 * 返回电信提交短信过程中失败的结果
	 */
	public static final int RESULT_TELCOM_ORDER_FAILURE_TASK = 8005;
	/**
	 * 返回电信提交短信失败的结果
	 */
	public static final int RESTULT_TELCOM_SMS_FAILURE_TASK = 8006;
	/**
	 * 返回电信交易结束的结果 
	 */
	public static final int RESULT_TELCOM_COMPLETED_TASK = 8007;
	/**
	 * 电信发送短信刷新结果
	 */
	public static final int RESULT_TELCOM_REFRESH_TASK = 8008;
	
	/**
	 * AliPayTask fixes this as the action type of the ViewPara it returns, whether or not a price
	 * check ran.
	 */
	public static final int RESULT_ALIPAY_TASK = 3001;

	public static final int RESULT_REGISTER_TASK = 3002;
	
	public static final int RESULT_NETPAY_TASK = 3003;
	
	public static final int RESULT_ALIPAY_COMPELETED_TASK = 3004;

	public static final int RESULT_UNION_COMPELETED_TASK = 4003;
	
	public static final int RESULT_UNION_REFRESH_TASK = 4004;
	/**
	 * 易宝请求完毕任务
	 */
	public static final int RESULT_YEEPAY_COMPELETED_TASK = 5006;
	
	public static final int RESULT_YEEPAY_REFRESH_COMPELETED_TASK = 5007;
	
	public static final int RESULT_YEEPAY_REFRESH_TASK = 5008;
	
	/**
	 * 移动积分执行结果
	 */
	public static final int RESULT_MOBILE_TASK = 7002;
	
	/**
	 * Although named as a result, this code and RESULT_MOBILE_TASK are accepted by PayModule as
	 * requests that start UnionPayResultTask and MobilePayResultTask.
	 */
	public static final int RESULT_UNION_TASK = 4002;

	/**
	 * Keeps no state of its own; both handles go straight to ActionControlAbs.
	 */
	public PayAction(IViewHandle viewHandle, IModuleHandle funcHandle) {
		super(viewHandle, funcHandle);
		
	}
	
}
