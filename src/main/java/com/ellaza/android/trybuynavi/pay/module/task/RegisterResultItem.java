/*
 * Holds one registration result: error id, card status, license address and name, and activated
 * province. Only getters exist, and each returns its field unchanged.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

public class RegisterResultItem {
	private String error_id;
	private String card_status;
	private String license_url;	//许可码地址
	private String license_name; //许可码名称
	private String active_province; //激活省份

	public String getErrorId() {
		return error_id;
	}

	public String getCardStatus() {
		return card_status;
	}

	public String getLicenseUrl() {
		return license_url;
	}

	public String getLicenseName() {
		return license_name;
	}
	
	public String getActiveProvince() {
		return active_province;
	}
	

}
