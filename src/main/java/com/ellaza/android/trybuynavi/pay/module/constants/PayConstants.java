/*
 * Names the map keys callers put into the FuncPara object, read by AliPayTask, and lists the
 * payment channels as an enum.
 */
package com.ellaza.android.trybuynavi.pay.module.constants;

public class PayConstants {
	
	//支付参数键
	public static final String PAY_NAME = "name";
	public static final String PAY_CONTENT = "content";
	public static final String PAY_PRICE = "price";
	public static final String PAY_PROVINCE_ID = "pay_province_id";
	public static final String PAY_CALLBACK_URL = "callbackurl";
	public static final String PAY_TAG = "pay_tag";

	/**
	 * Six channels, matching the task kinds PayModule starts.
	 */
	public static enum PayType {
		ALIPAY, UNIONPAY,YEEPAY, MOBILE, INTEGRAL,TELCOM
	}
}
