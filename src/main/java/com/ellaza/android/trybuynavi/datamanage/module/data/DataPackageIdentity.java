package com.ellaza.android.trybuynavi.datamanage.module.data;

/**
 * A zone's reference to one package of its area, by the package code (read by Gson).
 */
public class DataPackageIdentity {
	private String code;

	public String getCode() {
		return code;
	}
}
