package com.ellaza.android.trybuynavi.datamanage.view.widget;

import com.ellaza.android.trybuynavi.datamanage.view.DataListViewAdapter;

/**
 * Contract for a list of data items. A tap passes the adapter's ListViewItemEntity, and starting
 * or stopping all items have their own callbacks.
 */
public interface IDataOfflinemapView {
	/**
	 * 设置回调函数<br>
	 * @param listener
	 */
	void setOnActionListener(OnActionListener listener);
	/**
	 * 获取回调函数<br>
	 * @return 回调函数
	 */
	OnActionListener getOnActionListener();
	
	/**
	 * 事件处理接口
	 */
	public interface OnActionListener {
		/**
		 * 注册事件<br>
		 * 
		 */
		void onRegister();
		/**
		 * 点击事件<br>
		 * @param item 所包含数据的每一条目
		 */
		void onClickItem(DataListViewAdapter.ListViewItemEntity item);
		/**
		 * 到积分墙
		 */
		void onIntegralWall();
		/**
		 * 点击所有开始下载
		 */
		void onAllStart();
		/**
		 * 点击所有停止下载
		 */
		void onAllStop();
		/**
		 * @param arg1
		 */
		void changeArg1(int arg1);
		/**
		 * 返回
		 */
		void onBack();
	}
}
