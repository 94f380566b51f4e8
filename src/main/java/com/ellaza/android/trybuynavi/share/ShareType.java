package com.ellaza.android.trybuynavi.share;

/**
 * Where a picture and its message are shared to: Sina Weibo, WeChat, a text message, or any app
 * the user picks.
 */
public enum ShareType {
	Sina, Wechat, Msm, Other
}
