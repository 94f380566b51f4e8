/*
 * Holds the int status codes for a license registration outcome, from success (1001) through
 * network failure to invalid, expired or mismatched licenses. Their numbers overlap
 * PayConstantValues, so a code only has meaning alongside its class.
 */
package com.ellaza.android.trybuynavi.pay.module.constants;

public class RegisterConstantValues {
	//激活成功，已跳转到下一界面
	public static final int REGISTER_OK = 1001;
	//限号已使用，检验链接中的参数未通过，请重新输入有效参数
	public static final int REGISTER_USED = 1002;
	//数据交换错误或code(序列号) 有误
	public static final int REGISTER_ERROR = 1003;
	//未知错误
	public static final int REGISTER_NUKNOWN = 1004;
	//网络错误
	public static final int REGISTER_NET_ERROR = 1005;
	//无效限号
	public static final int REGISTER_INVALIDATE_LICENSE = 1006;
	//限号过期
	public static final int REGISTER_OUT_OF_DATE_CODE = 1007;
	//版本和限号不匹配
	public static final int REGISTER_CODE_MISMATCH_VERSION = 1008;
	//用户与限号不匹配
	public static final int REGISTER_CODE_MISMATCH_USER = 1009;
}
