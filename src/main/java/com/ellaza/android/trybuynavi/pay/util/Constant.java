/*
 * Holds two fixed strings for payment: a server endpoint address and a plugin APK file name.
 */
package com.ellaza.android.trybuynavi.pay.util;

public class Constant {
	public static final String server_url = "http://payment.umpay.com/hfwebbusi/pay/wxVersionUpdate.do";
	
	public static final String ALIPAY_PLUGIN_NAME = "huafubao.apk";
}
