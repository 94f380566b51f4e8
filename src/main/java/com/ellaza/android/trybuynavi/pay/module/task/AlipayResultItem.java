/*
 * Names the result codes an Alipay payment returns: 9000 for success, 6001 for a user cancel, and
 * upgrade and 4000-range failures. statisticsAlipay in AliPayTask switches on these same numbers.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

public class AlipayResultItem {
	// 9000	操作成功
	public static final int RESULT_SUCCESS = 9000;
	// 6000	支付服务正在进行升级操作
	public static final int RESULT_UPGRADE = 6000;
	// 4000	系统异常
	public static final int RESULT_SYSTEM_EXCEPTION = 4000;
	// 6001	用户中途取消支付操作
	public static final int RESULT_CANCEL = 6001;
	// 4001	数据格式不正确
	public static final int RESULT_FORMAT_ERROR = 4001;
	// 4003	该用户绑定的支付宝账户被冻结或不允许支付
	public static final int RESULT_REJECT_PAY = 4003;
	// 4006	订单支付失败
	public static final int RESULT_FAIL = 4006;
	// 4010	重新绑定账户
	public static final int RESULT_REBIND = 4010;
	// 4004	该用户已解除绑定
	public static final int RESULT_RELEASE_BIND = 4004;
}
