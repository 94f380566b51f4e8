/*
 * Represents a priced zone inside a DataArea that names its packages by identity code and turns
 * them into DataPackage objects on demand. getPackages looks up each code through the parent area
 * once and caches the matches. setParent and setPackageIdentifitys must therefore both be called
 * before the first getPackages call.
 */
package com.ellaza.android.trybuynavi.datamanage.module.data;

import java.util.LinkedList;
import java.util.List;

public class DataZone {
	private String mName;
	private String mAliasName;
	private double mPrice;
	private DataArea mParent;

	/**
	 * 注意,调用下面的方法,packages 不能为null
	 */
	private List<DataPackageIdentity> packages = new LinkedList<DataPackageIdentity>();
	/**
	 * 只用在此处返回包
	 */
	private List<DataPackage> mPackages = new LinkedList<DataPackage>();
	private boolean mIsInitPackages = false;

	public void setParent(DataArea mParent) {
		this.mParent = mParent;
	}

	public DataArea getParent() {
		return mParent;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setAliasName(String aliasname) {
		this.mAliasName = aliasname;
	}

	public String getAliasName() {
		return mAliasName;
	}

	public void setPrice(double price) {
		this.mPrice = price;
	}

	public double getPrice() {
		return mPrice;
	}

	public void setPackageIdentifitys(List<DataPackageIdentity> items) {
		this.packages = items;
	}

	public List<DataPackageIdentity> getPackageIdentifitys() {
		return this.packages;
	}

	/**
	 * getPackages:(在该区域中，返回这些包). <br/>
	 * 
	 * @return
	 */
	public synchronized List<DataPackage> getPackages() {
		// Resolution runs only once. Codes the parent cannot find are dropped, and later changes
		// to the identities or the parent are not reflected. The method is synchronized so that
		// two concurrent first calls cannot both fill mPackages.
		if (!mIsInitPackages) {
			mIsInitPackages = true;
			List<DataPackageIdentity> identityItems = getPackageIdentifitys();
			int count = identityItems.size();
			DataPackage pack = null;
			for (int x = 0; x < count; x++) {
				pack = mParent.getPackageByCode(identityItems.get(x).getCode());
				if (pack != null) {
					mPackages.add(pack);
				}
			}
		}
		return mPackages;
	}
}
