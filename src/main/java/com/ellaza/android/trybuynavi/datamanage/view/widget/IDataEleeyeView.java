package com.ellaza.android.trybuynavi.datamanage.view.widget;

import com.ellaza.android.trybuynavi.datamanage.module.pojo.OrderItem;
import com.ellaza.android.trybuynavi.pay.view.widget.CustomPayView;

/**
 * Contract for a view that shows an item's title, price, size, message and integer state. User
 * actions go to the nested OnActionListener, a separate type from the listeners of the sibling
 * view interfaces.
 */
public interface IDataEleeyeView {


	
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
	 * 设置当前标题内容
	 * @param msg
	 */
	void setTitle(String msg);
	
	/**
	 * 设置当前进度百分比
	 * @param progress
	 */
	void setProgress(int progress);
	
	/**
	 * 设置当前状态
	 * @param state
	 */
	void setState(int state);
	
	
	/**
	 * 设置当前Message
	 * @param message
	 */
	void setMessage(String message);
	/**
	 * 设置安装成功的提示
	 * @param message
	 */
	void setMessageSuccess(String message);
	/**
	 * 设置是否处于可点击状态
	 * @param state 是否可点击
	 */
	void setMessageState(boolean state);
	
	
	/**
	 * 设置卸载是否可用
	 * @param enable
	 */
	void setVerfity(boolean enable);
	
	
	/**
	 * 设置价格显示
	 * @param price
	 */
	void setPrice(double price);
	
	/**
	 * 设置大小
	 * @param size
	 */
	void setSize(int size);
	
	/**
	 * 设置显示类型
	 * @param type
	 */
	void setOrderItem(OrderItem type);
	
	/**
	 * 购买方式
	 * @param type
	 */
	void setPayTypeTipVisible(int type);
	
	/**
	 * 返回自定义View
	 * @return
	 */
	CustomPayView getCustomPayView();
	
	/**
	 * 事件处理接口
	 */
	public interface OnActionListener {
		
		/**
		 * 付费状态
		 */
		void onPayState();
		
		/**
		 * 点击购买按钮
		 */
		void onBuy();
		
		/**
		 * 注册事件
		 */
		void onRegister();
		/**
		 * 体验事件
		 */
		void onData();
		
		/**
		 * 删除事件
		 */
		void onRemove();
		/**
		 * 删除本地数据的事件
		 */
		void onDelete();
		
		/**
		 * 开始事件
		 */
		void onStart();
		/**
		 * 返回
		 */
		void onBack();
		/**
		 * 停止
		 */
		void onStop();
		
	}

}
