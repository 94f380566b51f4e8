/*
 * Holds the five string fields of an activation request's result and exposes them only through
 * getters; toString prints all five together.
 */
package com.ellaza.android.trybuynavi.pay.util;

/**
 * 激活请求的结果
 * **/
public class ActiveResultInfo {
	private String active_code;
	private String no_status;
	private String description;
	private String error_id;
	private String no_desc;
	public String getActive_code() {
		return active_code;
	}

	public String getNo_status() {
		return no_status;
	}
	public String getDescription() {
		return description;
	}

	public String getError_id() {
		return error_id;
	}

	public String getNo_desc() {
		return no_desc;
	}
	@Override
	public String toString() {
		// Every field is printed, and a field never set shows as null.
		return "ActiveResultInfo [active_code=" + active_code + ", no_status="
				+ no_status + ", description=" + description + ", error_id="
				+ error_id + ", no_desc=" + no_desc + "]";
	}

}
