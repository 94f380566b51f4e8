/*
 * Holds the int status codes for a payment outcome: success, error, no returned result, and
 * network error.
 */
package com.ellaza.android.trybuynavi.pay.module.constants;

public class PayConstantValues {
	//支付正确
	public static final int PAY_OK = 1001;
	//支付错误
	public static final int PAY_ERROR = 1002;
	//支付未返回结果
	public static final int PAY_UNKNOWN = 1003;
	
	public static final int PAY_NET_ERROR = 1004;
}
