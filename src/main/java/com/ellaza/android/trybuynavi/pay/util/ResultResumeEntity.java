/*
 * A plain holder of eleven string fields, filled only through its setters; a field whose setter is
 * never called stays null.
 */
package com.ellaza.android.trybuynavi.pay.util;

/**
 * The fields of the UnionPay plugin's XML result, as ResultResumeEntityDecoder reads them.
 */
public class ResultResumeEntity {
	private String application;
	private String merchantId;
	private String merchantOrderId;
	/**
	 * Order time and amount are kept as text exactly as received; nothing here parses or checks
	 * their format.
	 */
	private String merchantOrderTime;
	private String merchantOrderAmt;
	/**
	 * The cups-prefixed fields are kept apart from the overall respCode and respDesc below, so
	 * both sets of codes survive side by side.
	 */
	private String cupsQid;
	private String cupsTraceNum;
	private String cupsTraceTime;
	private String cupsRespCode;
	private String respCode;
	private String respDesc;

	/**
	 * Each setter stores the value as given, null included, and overwrites any earlier one, so a
	 * second call keeps the later value.
	 */
	public void setApplication(String application) {
		this.application = application;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}

	public void setMerchantOrderAmt(String merchantOrderAmt) {
		this.merchantOrderAmt = merchantOrderAmt;
	}

	public void setCupsQid(String cupsQid) {
		this.cupsQid = cupsQid;
	}

	public void setCupsTraceNum(String cupsTraceNum) {
		this.cupsTraceNum = cupsTraceNum;
	}

	public void setCupsTraceTime(String cupsTraceTime) {
		this.cupsTraceTime = cupsTraceTime;
	}

	public void setCupsRespCode(String cupsRespCode) {
		this.cupsRespCode = cupsRespCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
}
