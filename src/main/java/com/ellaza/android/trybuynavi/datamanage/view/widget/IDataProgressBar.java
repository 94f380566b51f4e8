package com.ellaza.android.trybuynavi.datamanage.view.widget;

/**
 * 地区或单独模块包容器相关视图
 */
public interface IDataProgressBar {
	/**
	 * 工具栏3个或2个按钮是否自动隐藏
	 * 
	 * @param b
	 *            true 显示1个按钮 false 显示3个按钮
	 */
	public void setBorderState(boolean b);

	/**
	 * 设置城市名及循环动画
	 * 
	 * @param text
	 *            为null时，不显示文本
	 * @param aStateId
	 *            表示 RssInfo.RssState
	 */
	public void setCity(String text, int aStateId);

	/**
	 * 设置城市名及循环动画
	 * 
	 * @param text
	 *            为null时，不显示文本
	 */
	public void setCity(String text);

	/**
	 * 设置想关数据信息及动画 text为null或""将唯恐remove掉动画 text不为null且不为""将唯恐add动画
	 * 
	 * @param msg
	 *            为null时，不显示文本
	 * @param aStateId
	 *            表示 RssInfo.RssState
	 */
	public void setData(String msg, int aStateId);

	/**
	 * 设置想关数据信息及动画 text为null或""将唯恐remove掉动画 text不为null且不为""将唯恐add动画
	 * 
	 * @param msg
	 *            为null时，不显示文本
	 */
	public void setData(String msg);

	/**
	 * 设置工具按钮是否可以用
	 * 
	 * @param pressOrNot
	 *            true可用，false不可用
	 */
	public void setPressedState(boolean pressOrNot);

	/**
	 * 获得工具按钮是否可以用
	 * 
	 * @return true可用，false不可用
	 */
	public boolean getPressedSate();

	/**
	 * 设置注册信息 text为null或""将唯恐remove掉动画 text不为null且不为""将唯恐add动画
	 * 
	 * @param message
	 *            为null时，不显示文本
	 * @param aStateId
	 *            表示 RssInfo.RssState
	 * @param isLoadError
	 *            如果前半部分表示状态是出现异常时，此属性为true表示该地区异常为无资料;为false表示异常非无资料
	 */
	public void setRegisterMessage(String message, int aStateId,
			boolean isLoadError);

	/**
	 * 设置注册信息 text为null或""将唯恐remove掉动画 text不为null且不为""将唯恐add动画
	 * 
	 * @param message
	 *            为null时，不显示文本
	 */
	public void setRegisterMessage(String message);

	/**
	 * 得到注册信息
	 */
	public String getRegisterMessage();

	/**
	 * 设置状态信息
	 * 
	 * @param message
	 *            为null时，不显示文本
	 * @param aStateId
	 *            表示 RssInfo.RssState
	 * 
	 */
	public void setStateMessage(String message, int aStateId);

	/**
	 * 设置状态信息
	 * 
	 * @param message
	 *            为null时，不显示文本
	 */
	public void setStateMessage(String message);

	/**
	 * 设置进度
	 */
	public void setProgress(int progress);

	/**
	 * 得到进度
	 */
	public int getProgress();

	/**
	 * 设置当前操作按钮状态
	 */
	public void setState(int state);

	/**
	 * 得到当前操作按钮状态
	 * 
	 * @return 当前操作按钮状态 RssState
	 */
	public int getState();

	/**
	 * 设置进度信息
	 * 
	 * @param text
	 * @param aStateId
	 *            表示 RssInfo.RssState
	 */
	public void setProgressMessage(String text, int aStateId);

	/**
	 * 设置进度信息
	 * 
	 * @param info
	 *            String	参数
	 */

	public void setProgressMessage(String info);

	/**
	 * Declaration order is not value order. INIT is 1000, FINISHED 1001, LOADING 1003, then 1004
	 * to 1007, and no constant here uses 1002.
	 */
	public static final int STATE_INIT = 1000;

	/**
	 * LOADING is written as 1001 + 2, which is 1003. WAITTING, PAUSE, REFRESH and ERROR all chain
	 * from it, so changing it shifts all four.
	 */
	public static final int STATE_LOADING = 1001 + 2;

	/**
	 * FINISHED is INIT + 1, which is 1001. It sorts before LOADING even though it is declared
	 * after it.
	 */
	public static final int STATE_FINISHED = STATE_INIT + 1;

	public static final int STATE_WAITTING = STATE_LOADING + 1;

	public static final int STATE_PAUSE = STATE_WAITTING + 1;

	public static final int STATE_REFRESH = STATE_PAUSE + 1;

	/**
	 * ERROR is the highest value, 1007.
	 */
	public static final int STATE_ERROR = STATE_REFRESH + 1;

	/**
	 * 监听器
	 */
	public interface OnActionListener {
		public void onClickRegister();

		public void onStart();

		public void onStop();

		public void onPause();

		public void onResume();

		public void onDelete();

		public void onUpdate();

	}

	/**
	 * 设置被点击监听器
	 */
	public void setOnActionListener(OnActionListener listener);

	/**
	 * 得到被点击监听器
	 */
	public OnActionListener getOnActionListener();

	/**
	 * 设置TOOLS是否自动隐藏
	 * 
	 * @param aIsAutoHide
	 */

	public void setToolsAutoHide(boolean aIsAutoHide);

	/**
	 * Reads back the flag passed to setToolsAutoHide.
	 */
	public boolean getToolsAutoHide();

	/**
	 * Free-form text held by the view and read back through getInfo.
	 */
	public void setInfo(String info);

	public String getInfo();
}
