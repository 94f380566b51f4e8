/*
 * Holds an order number together with its payment type. Both are set through the constructor and
 * can be replaced through the setters.
 */
package com.ellaza.android.trybuynavi.datamanage.module.pojo;

import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;

public class OrderItem {

	private String OrderNO;
	
	private PayConstants.PayType type;
	
	
	
	
	public String getOrderNO() {
		return OrderNO;
	}
	public void setOrderNO(String orderNO) {
		OrderNO = orderNO;
	}
	public PayConstants.PayType getType() {
		return type;
	}
	public void setType(PayConstants.PayType type) {
		this.type = type;
	}
	
	public OrderItem(String orderNO,PayConstants.PayType type) {
		OrderNO=orderNO;
		this.type=type;
	}
	
}
