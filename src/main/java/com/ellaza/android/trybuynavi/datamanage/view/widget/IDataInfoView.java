package com.ellaza.android.trybuynavi.datamanage.view.widget;

import com.ellaza.android.trybuynavi.datamanage.module.pojo.OrderItem;

/**
 * <p>
 * Description:显示有关数据版本的信息View<br>
 */
public interface IDataInfoView {
	//当前数据版本正常
	public static final int DATA_DEFAULT = 1000;
	//当前数据版本需要升级
	public static final int DATA_ERROR_VERSION = 1001;
	/**
	 * These codes share values with the DataProgressBar states but not their meaning: 1001 here
	 * means the version needs an upgrade, while DataProgressBar treats 1001 as complete and has no
	 * case for 1002. Do not pass one set where the other is expected.
	 */
	public static final int DATA_ERROR_RIGHT = 1002;
	/**
	 * 设置扩展信息
	 * @param describe 扩展信息
	 */
	void setVersionDescribe(String describe);
	/**
	 * 获取扩展信息
	 * @return 扩展信息
	 */
	String getVersionDescribe();
	
	
	/**
	 * 设置标题
	 * @param buf String
	 */
	void setTitle(String buf); 
	/**
	 * 获取标题
	 * @return
	 */
	String getTitle();
	
	
	/**
	 * 设置回调函数<br>
	 * @param listener
	 */
	void setOnActionListener(OnActionListener listener);
	
	/**
	 * 获取回调函数
	 * @return 回调函数
	 */
	OnActionListener getOnActionListener();
	
	/**
	 * 设置信息文字
	 * @param msg
	 */
	void setMessage(String msg);
	
	
	
	/**
	 * 设置订单项
	 * @param obj
	 */
	void setOrderItem(OrderItem obj);
	
	/**
	 * 获取是否可点击
	 * @return 是否可点击
	 */
	boolean getVEnable();
	
	
	/**
	 * 设置是否可以点击
	 * @param enable
	 */
	void setVEnable(boolean enable);
	
	/**
	 * 设置边框状态
	 * @param open
	 */
	void setBorderState(boolean open);
	
	/**
	 * 设置付费进度条显示状态<br>
	 * 
	 * @param id 状态
	 */
	void setPayProgressState(int id);
	/**
	 * 设置付费进度条显示百分比<br>
	 * 
	 * @param progress
	 */
	void setPayProgress(int progress);
	/**
	 * 设置 付费项目价格<br>
	 * 
	 * @param price
	 */
	void setPayPrice(double price);
	/**
	 * 设置付费项目文件大小<br>
	 * 
	 * @param size 
	 */
	void setPayDataSize(int size);
	/**
	 * 获取付费项目文件大小<br>
	 * 
	 * @return 文件大小
	 */
	int getPayDataSize();
	
	/**
	 * 设置免费进度条显示状态<br>
	 * 
	 * @param id 状态
	 */
	void setFreeProgressState(int id);
	/**
	 * 设置免费进度条显示百分比
	 * 
	 * @param progress
	 */
	void setFreeProgress(int progress);
	/**
	 * 设置免费项目文件大小
	 * 
	 * @param size 
	 */
	void setFreeDataSize(int size);
	/**
	 * 获取免费项目文件大小
	 * 
	 * @return 文件大小
	 */
	int getFreeDataSize();
	
	
	/**
	 * 获取付费进度条显示状态
	 * 
	 * @return 状态
	 */
	int getPayProgressState();
	/**
	 * 获取付费进度条显示百分比
	 * 
	 * @return 进度
	 */
	int getPayProgress();
	/**
	 * 获取付费项目价格<br>
	 * 
	 * @return 价格
	 */
	int getPayPrice();
	
	/**
	 * 获取免费进度条显示状态
	 * 
	 * @return 状态
	 */
	int getFreeProgressState();
	/**
	 * 获取免费进度条显示百分比
	 * 
	 * @return 进度
	 */
	int getFreeProgress();
	
	
	/**
	 * 设置导航数据显示状态<br>
	 * 
	 * @param id 状态
	 */
	void setNaviDataState(int id);
	/**
	 * 获取导航数据显示状态<br>
	 * 
	 * @return 状态
	 */
	int getNaviDataState();
	
	
	
	
	/**
	 * 事件处理接口
	 */
	public interface OnActionListener {
		/**
		 * 点击付费<br>
		 * 
		 */
		void onPayState();
		/**
		 * 点击购买<br>
		 * 
		 */
		void onPayBuy();
		/**
		 * 点击免费开始<br>
		 * 
		 */
		void onFreeStart();
		/**
		 * 点击取消<br>
		 * 
		 */
		void onFreeStop();
		/**
		 * 点击删除<br>
		 * 
		 */
		void onFreeDelete();
		/**
		 * 点击付费删除<br>
		 * 
		 */
		void onPayDelete();
		/**
		 * 点击只删除<br>
		 * 
		 */
		void onPayOnlyDelete();
		
		/**
		 * 点击更新<br>
		 * 
		 */
		void onPayUpdate();
		/**
		 * 点击更新<br>
		 * 
		 */
		void onFreeUpdate();
		/**
		 * 点击开始<br>
		 * 
		 */
		void onPayStart();
		/**
		 * 点击继续<br>
		 * 
		 */
		void onFreeResume();
		
		/**
		 * 点击暂停<br>
		 * 
		 */
		void onPayPause();
		/**
		 * 点击暂停<br>
		 * 
		 */
		void onFreePause();
		
		/**
		 * 点击继续<br>
		 * 
		 */
		void onPayResume();
		
		/**
		 * 点击停止<br>
		 * 
		 */
		void onPayStop();
		
		
		
		
		/**
		 * 点击电子眼开始<br>
		 * 
		 */
		void onEleeyeStart();
		/**
		 * 点击注册<br>
		 * 
		 */
		void onRegister();
		/**
		 * 点击导航数据<br>
		 * 
		 */
		void onData();

		/**
		 * A class that implements several of these listener interfaces gets one onBack, one
		 * onRegister and one onData shared between them, because the signatures match.
		 */
		void onBack();

		
	}
	
}
