package com.ellaza.android.trybuynavi.ad.view;

/**
 * Lets a view forward its title bar's back button to a listener set from outside.
 */
public interface ChinesePokerInterface {
	public interface OnActionListener {
		/** [!=null] 返回按钮时做的事情 */
		void onBack();
	}

	/**
	 * 设置监听器
	 * 
	 * @param l
	 */
	void setOnActionListener(OnActionListener l);

	/** @return 监听器 */
	OnActionListener getOnActionListener();

}
