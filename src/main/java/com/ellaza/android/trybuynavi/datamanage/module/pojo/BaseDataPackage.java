package com.ellaza.android.trybuynavi.datamanage.module.pojo;

/**
 * One downloadable unit (a province or one of the special packages): a free map part and a navi
 * part. Only a verified package downloads its navi part, so its state, sizes and progress cover
 * both parts; an unverified one covers the map part alone. States as in BaseDataItem.
 */
public class BaseDataPackage {

	/**
	 * 授权状态变化监听
	 */
	public interface OnStateChangedListener {
		/**
		 * The first verify result the package receives.
		 */
		void onVerifyInited(BaseDataPackage sender, boolean isVerify);

		/**
		 * A later verify result that differs from the one before.
		 */
		void onVerifyChanged(BaseDataPackage sender, boolean isVerify);
	}

	private BaseMapDataItem mMapDataItem;
	private BaseNaviDataItem mNaviDataItem;
	private boolean mIsVerify;
	private boolean mIsVerifyInited;
	private int mProvinceCode;
	private int mSortCode;
	private int mDownSerialCode;
	private boolean mDownSerialUpdate;
	private String mVersionDescribe;
	private OrderItem mOrderItem;
	private OnStateChangedListener mListener;

	public BaseDataPackage() {
		mMapDataItem = new BaseMapDataItem();
		setNaviDataItem(new BaseNaviDataItem());
	}

	public BaseMapDataItem getMapDataItem() {
		return mMapDataItem;
	}

	public void setMapDataItem(BaseMapDataItem item) {
		mMapDataItem = item;
	}

	public BaseNaviDataItem getNaviDataItem() {
		return mNaviDataItem;
	}

	/**
	 * The item's verify flag is kept by this package from now on.
	 */
	public void setNaviDataItem(BaseNaviDataItem item) {
		mNaviDataItem = item;
		item.setOwner(this);
	}

	void onVerify(boolean isVerify) {
		if (!mIsVerifyInited) {
			mIsVerifyInited = true;
			mIsVerify = isVerify;
			if (mListener != null) {
				mListener.onVerifyInited(this, isVerify);
			}
		} else if (mIsVerify != isVerify) {
			mIsVerify = isVerify;
			if (mListener != null) {
				mListener.onVerifyChanged(this, isVerify);
			}
		}
	}

	/**
	 * 是否授权（可下载导航数据）
	 */
	public boolean isVerify() {
		return mIsVerify;
	}

	public String getProvinceName() {
		return getMapDataItem().getProvinceName();
	}

	public String getDisplayProvinceName() {
		return ProvinceNameHelper.getSimpleName(getProvinceName());
	}

	public int getProvinceCode() {
		return mProvinceCode;
	}

	public void setProvinceCode(int code) {
		mProvinceCode = code;
	}

	public void setSortCode(int sortCode) {
		mSortCode = sortCode;
	}

	/**
	 * The state of the parts this package downloads. An unverified package follows its map part,
	 * except that navi data present without a right (5) or with a wrong version (6) shows while
	 * the map part is not started. A verified one is loading (2) or waiting (3) if either part is,
	 * else 5 or 6 from its navi part, else the state of its unfinished part (4 when both are
	 * loaded); a paused part (1) beside one not started (0) gives 1.
	 */
	public int getState() {
		int map = getMapDataItem().getState();
		int navi = getNaviDataItem().getState();
		if (!isVerify()) {
			if (map == 0 && (navi == 5 || navi == 6)) {
				return navi;
			}
			return map;
		}
		if (map == 2 || navi == 2) {
			return 2;
		}
		if (map == 3 || navi == 3) {
			return 3;
		}
		if (navi == 5 || navi == 6) {
			return navi;
		}
		if (map == 4) {
			return navi;
		}
		if (navi == 4) {
			return map;
		}
		return map == 0 && navi == 0 ? 0 : 1;
	}

	/**
	 * 下载进度 0-100
	 */
	public int getProgress() {
		long size = getFileSize();
		if (size <= 0) {
			return 0;
		}
		return (int) (100 * getLocalFileSize() / size);
	}

	public long getFileSize() {
		long size = getMapDataItem().getFileSize();
		if (isVerify()) {
			size += getNaviDataItem().getFileSize();
		}
		return size;
	}

	public long getLocalFileSize() {
		long size = getMapDataItem().getLocalFileSize();
		if (isVerify()) {
			size += getNaviDataItem().getLocalFileSize();
		}
		return size;
	}

	/**
	 * 是否有更新：地图部分，或已授权时的导航部分
	 */
	public boolean isUpdate() {
		return getMapDataItem().isUpdate()
				|| (isVerify() && getNaviDataItem().isUpdate());
	}

	public OrderItem getOrderItem() {
		return mOrderItem;
	}

	public void setOrderItem(OrderItem orderItem) {
		mOrderItem = orderItem;
	}

	public String getVersionDescribe() {
		return mVersionDescribe;
	}

	public void setVersionDescribe(String des) {
		mVersionDescribe = des;
	}

	public int getDownSerialCode() {
		return mDownSerialCode;
	}

	public void setDownSerialCode(int code) {
		mDownSerialCode = code;
	}

	public boolean getDownSerialUpdate() {
		return mDownSerialUpdate;
	}

	public void setDownSerialUpdate(boolean isUpdate) {
		mDownSerialUpdate = isUpdate;
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		mListener = listener;
	}

	/**
	 * The province name: the key of this package in DataManager's cache.
	 */
	@Override
	public String toString() {
		return getProvinceName();
	}
}
