package com.ellaza.android.trybuynavi.datamanage.module;

/**
 * 串行下载逻辑辅助
 * 
 */
public class LoadSerialItem {

	/**
	 * Plain holder pairing a province name with its position in the order; setSerail stores the
	 * value getSerial returns.
	 */
	private String mProvinceName;// 省名称
	private int mSerial;           // 顺序

	/**
	 * 设置省名称
	 * 
	 * @param provinceName
	 */
	public void setProvinceName(String provinceName) {
		mProvinceName = provinceName;
	}

	/**
	 * 获取省名称
	 * 
	 * @return
	 */
	public String getProvinceName() {
		return mProvinceName;
	}

	/**
	 * 设置顺序
	 * 
	 * @param Serial
	 */
	public void setSerail(int Serial) {
		mSerial = Serial;
	}

	/**
	 * 获取顺序
	 * 
	 * @return
	 */
	public int getSerial() {
		return mSerial;
	}
}
