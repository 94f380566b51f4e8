package com.ellaza.android.trybuynavi.datamanage.module;

/**
 * 控制器状态的枚举类型
 *         
 */
public enum enumDataManagerState {
	/**
	 * States delivered through OnDataStateChangedListener.onStateChanged.
	 */
	UnInit,          // 表示未初始化
	Default,         // 表示未下载数据时的状态
	Loading,         // 表示正在下载的状态
	Pause,           // 表示暂停时的状态
	Update,          // 表示刷新的状态
	UnAuthored,      // 未授权

}
