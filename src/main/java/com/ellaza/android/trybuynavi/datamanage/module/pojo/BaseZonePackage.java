/*
 * Describes a purchasable zone made of province keys, with a price, right id, sort order and an
 * optional order. Each getProvincePackages call resolves the keys against DataManager.dataCache,
 * and both isVerify and getDisplayProvinceString build on that lookup. The two joined-string
 * getters cache the first string they build, so keys added after that first call do not change
 * their output.
 */
package com.ellaza.android.trybuynavi.datamanage.module.pojo;

import com.ellaza.android.trybuynavi.datamanage.module.DataManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseZonePackage {
	private String mRightId;
	private double zonePrice;
	private String zoneName;

	/**
	 * Keys may repeat, because addKey and addZoneDates append without checking. A repeated key
	 * therefore yields the same package twice.
	 */
	private List<String> provinceKeys = new ArrayList<String>();

	private String proString;

	/**
	 * 每个省的名称+" "拼接的字符串
	 */
	private String mDisplayProvinceName;

	private int sortCode;

	private String mVersionDescribe;

	private OrderItem orderItem;

	public OrderItem getOrderItem() {
		return orderItem;
	}

	public void setOrderItem(OrderItem orderItem) {
		this.orderItem = orderItem;
	}

	public void setVersionDescribe(String des) {
		this.mVersionDescribe = des;
	}

	public String getVersionDescribe() {
		return mVersionDescribe;
	}

	public boolean isVerify(){
		// True only when every resolved province package is verified. Keys missing from the cache
		// are ignored, and a zone with no resolved packages counts as verified.
		boolean result=true;
		
		List<BaseDataPackage> packages=getProvincePackages();
		for (BaseDataPackage pack:packages) {
			if(!pack.isVerify()){
				result=false;
				break;
			}
		}
		return result;
		
	}
	
	/**
	 * @return the sortCode
	 */
	public int getSortCode() {
		return sortCode;
	}

	/**
	 * @param sortCode
	 *            the sortCode to set
	 */
	public void setSortCode(int sortCode) {
		this.sortCode = sortCode;
	}

	public void setRightId(String id) {
		this.mRightId = id;
	}

	public String getRightId() {
		return mRightId;
	}

	public double getZonePrice() {
		return zonePrice;
	}

	public void setZonePrice(double zonePrice) {
		this.zonePrice = zonePrice;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void addZoneDates(List<String> list) {
		provinceKeys.addAll(list);
	}

	public void addKey(String key) {
		provinceKeys.add(key);
	}

	public List<String> getProKeys() {
		return provinceKeys;
	}

	/**
	 * getProvinceString:(所有省的key+" "拼接的字符串). <br/>
	 * 
	 * @return
	 */
	public String getProvinceString() {
		if (proString != null) {
			return proString;
		}
		// Each key is followed by one space, so keys a and b give "a b ". An empty key list
		// returns an empty string that is not cached, so it is rebuilt on the next call.
		String temp = "";
		if (provinceKeys != null && provinceKeys.size() != 0) {
			for (String pro : provinceKeys) {
				temp += pro + " ";
			}
			new StringBuilder(temp).substring(0,
					temp.lastIndexOf(" ") - 1);
			proString = temp;
		}
		return temp;
	}

	/**
	 * getDisplayProvinceString:(用在UI上面显示). <br/>
	 * 
	 * @return
	 */
	public String getDisplayProvinceString() {
		if (mDisplayProvinceName != null) {
			return mDisplayProvinceName;
		}
		String temp = "";

		// Names come from each package's getDisplayProvinceName, in key order, each followed by
		// one space.
		int count = getProvincePackages().size();
		BaseDataPackage pack = null;
		for (int x = 0; x < count; x++) {
			pack = getProvincePackages().get(x);
			temp += pack.getDisplayProvinceName() + " ";
		}
		new StringBuilder(temp).substring(0, temp.lastIndexOf(" ") - 1);
		mDisplayProvinceName = temp;
		return mDisplayProvinceName;
	}

	/**
	 * getProvincePackages:(获取所有的省包列表). <br/>
	 * 
	 * @return
	 */
	public List<BaseDataPackage> getProvincePackages() {
		List<BaseDataPackage> retList = new LinkedList<BaseDataPackage>();
		// Keys missing from the cache, or mapped to null, are skipped; the cast requires every
		// cache value to be a BaseDataPackage.
		if (provinceKeys != null && provinceKeys.size() != 0) {
			boolean isContains = false;
			for (String pro : provinceKeys) {
				isContains = DataManager.dataCache.containsKey(pro);
				if (isContains) {
					BaseDataPackage item = (BaseDataPackage) DataManager.dataCache.get(pro);
					if (item != null) {
						retList.add(item);
					}
				}
			}
		}
		return retList;
	}

	@Override
	public String toString() {
		// Returns the zone name unchanged, which is null until setZoneName is called.
		return zoneName;
	}
}
