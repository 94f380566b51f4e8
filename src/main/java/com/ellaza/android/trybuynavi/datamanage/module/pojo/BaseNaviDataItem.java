package com.ellaza.android.trybuynavi.datamanage.module.pojo;

import com.ellaza.android.trybuynavi.datamanage.module.DataManager;

/**
 * The navigation part of a package (paid for a province), fetched from the navi download root.
 * Its verify flag is kept by the package that holds it (the one it was last given to), so an item
 * shared by several base packages leaves each of them its own flag.
 */
public class BaseNaviDataItem extends BaseDataItem {

	/**
	 * 数据校验状态
	 */
	public enum VerifyState {
		/**
		 * 未授权但无数据
		 */
		unAuthedAndNoData,
		/**
		 * 已授权且数据有效
		 */
		authedAndValidData,
		/**
		 * 未授权但数据有效
		 */
		unAuthedAndValidData,
		/**
		 * 已授权但数据无效
		 */
		authedAndInvalidData,
		/**
		 * 未授权且数据无效
		 */
		unAuthedAndInvalidData,
		/**
		 * 已授权但无数据
		 */
		authedAndNoData;
	}

	private BaseDataPackage mOwner;
	private String mCode;
	private double mDataPrice;
	private String mRightId;
	private String mS;

	void setOwner(BaseDataPackage owner) {
		mOwner = owner;
	}

	/**
	 * 设置是否授权
	 */
	public void setVerify(boolean isVerify) {
		if (mOwner != null) {
			mOwner.onVerify(isVerify);
		}
	}

	/**
	 * 更改校验状态：同时设置下载状态和授权标识
	 */
	public void setVerifyState(VerifyState state) {
		switch (state) {
		case authedAndValidData:
			setState(4);
			setVerify(true);
			break;
		case unAuthedAndValidData:
		case unAuthedAndInvalidData:
			setState(5);
			setVerify(false);
			break;
		case authedAndInvalidData:
			setState(6);
			setVerify(true);
			break;
		case authedAndNoData:
			setState(0);
			setVerify(true);
			break;
		case unAuthedAndNoData:
		default:
			setState(0);
			setVerify(false);
			break;
		}
	}

	@Override
	protected String getRootPath() {
		return DataManager.getNaviRootPath();
	}

	@Override
	protected String getRootPathLast() {
		return DataManager.getNaviRootPathLast();
	}

	/**
	 * 省的编码
	 */
	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public double getDataPrice() {
		return mDataPrice;
	}

	public void setDataPrice(double price) {
		mDataPrice = price;
	}

	/**
	 * 权限ID
	 */
	public String getRightId() {
		return mRightId;
	}

	public void setRightId(String rightId) {
		mRightId = rightId;
	}

	public String getS() {
		return mS;
	}

	public void setS(String s) {
		mS = s;
	}
}
