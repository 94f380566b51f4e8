/*
 * Defines request codes as offsets from BASE_ID, so changing BASE_ID moves RQF_PAY (1) and
 * RQF_INSTALL_CHECK (2) together.
 */
package com.ellaza.android.trybuynavi.pay.util;

/**
 * 为了避免与外部定义的ID冲突，HuafubaoId定义自己的ID。
 */
final class HuafubaoId {
	public final static int BASE_ID = 0;

	/** 支付请求 */
	public final static int RQF_PAY = BASE_ID + 1;
	/** 检查支付控件版本 */
	public final static int RQF_INSTALL_CHECK = BASE_ID + 2;
}
