package com.ellaza.android.trybuynavi.option.bean;

/**
 * One action of a driver's detail: its type (e.g. CALL), label and number.
 */
public class DetailActionInfo {
	private String customLabel;
	private String type;
	private String number;

	public String getCustomLabel() {
		return customLabel;
	}

	public void setCustomLabel(String customLabel) {
		this.customLabel = customLabel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
