/*
 * Read-only holder for a UnionPay order reply: transaction number, success flag, order number and
 * return value, each exposed through a getter and printed together by toString.
 */
package com.ellaza.android.trybuynavi.pay.util;

public class UnionPayEntity {
	private String tn;
	private boolean result;
	private String orderNumber;
	private String returnValue;	
	public String getTn() {
		return tn;
	}

	public boolean isResult() {
		return result;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public String getReturnValue() {
		return returnValue;
	}
	@Override
	public String toString() {
		return "UnionPayEntity [tn=" + tn + ", result=" + result
				+ ", orderNumber=" + orderNumber + ", returnValue="
				+ returnValue + "]";
	}

}
