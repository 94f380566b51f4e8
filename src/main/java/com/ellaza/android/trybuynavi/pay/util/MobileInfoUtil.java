/*
 * Reads the carrier and the line number from the device's TelephonyManager through static calls
 * that take a Context. getOperator reduces the SIM operator code to one of four OPERATOR values,
 * and getPhoneNum returns the platform's value unchanged.
 */
package com.ellaza.android.trybuynavi.pay.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 展示手机基本信息
 * 
 */
public class MobileInfoUtil {

	/**
	 * 获取手机运营商
	 */
	static public OPERATOR getOperator(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator returns MCC+MNC digits, so 46000 and 46002 both map to MOBILE; an empty
		// string (SIM not ready) or any unlisted code falls through to UNKNOWN.
		String operator = telManager.getSimOperator();
		if (operator == null) {
			return OPERATOR.UNKNOWN;
		} else if (operator.equals("46000")) {// 中国移动
			return OPERATOR.MOBILE;
		} else if (operator.equals("46002")) {// 中国移动
			return OPERATOR.MOBILE;
		} else if (operator.equals("46001")) { // 中国联通
			return OPERATOR.UNICOM;
		} else if (operator.equals("46003")) {// 中国电信
			return OPERATOR.TELECOM;
		} else {
			return OPERATOR.UNKNOWN;
		}
	}

	/**
	 * 获取手机号码
	 */
	static public String getPhoneNum(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The platform can return null or an empty string when the SIM does not store the number,
		// so callers must check the result.
		return telManager.getLine1Number();
	}

	/**
	 * 有终端来判断的几种运营商
	 */
	static public enum OPERATOR {
		MOBILE, TELECOM, UNICOM, UNKNOWN
	}
}
