/*
 * Holds one province's names, its "lat,lon" text, its city list and its country. setParent links
 * it to the country, parses the coordinate text the same way a city does, then links every city to
 * this province. isAuthorized and isUsed look up data packages by the province name and judge by
 * only the first one returned.
 */
package com.ellaza.android.trybuynavi.city;

import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.util.StringOperator;

import java.util.LinkedList;
import java.util.List;

public class ProvinceItem {

	private String cname; // 名称
	private String strlatlon;
	// 地区别名
	private String abbname;
	private double lat;
	private double lon;
	private List<CityItem> city; // 城市
	private ConutryItem mParent;

	public String getName() {
		return cname;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getAliasName() {
		return abbname;
	}

	public List<CityItem> getCitys() {
		// Callers can iterate without a null check: when there are no cities a fresh empty list is
		// returned, and adding to it stores nothing.
		return city == null ? new LinkedList<CityItem>() : city;
	}

	public ConutryItem getParent() {
		return mParent;
	}

	public void setParent(ConutryItem parent) {
		mParent = parent;
		if (!StringOperator.isNullOrEmptyOrSpace(strlatlon)) {
			String[] items = strlatlon.split(",");
			if (items != null && items.length == 2) {
				try {
					lat = Double.parseDouble(items[0].trim());
					lon = Double.parseDouble(items[1].trim());
				} catch (Exception ex) {

				}
			}
		}
		if (getCitys() == null) {
			return;
		}
		CityItem[] items = getCitys().toArray(new CityItem[0]);
		for (CityItem tempCity : items) {
			tempCity.setParent(this);
		}
	}

	public CityItem getCity(String name) {
		CityItem retCity = null;
		CityItem[] items = getCitys().toArray(new CityItem[0]);
		for (CityItem tempCity : items) {
			if (tempCity.getName().equals(name)) {
				retCity = tempCity;
				break;
			}
		}
		return retCity;
	}
	
	public boolean isAuthorized() {
		boolean authorized = false;
		List<BaseDataPackage> items = DataManager.getDataPackagesByName(getName());
		if (items == null || items.size() == 0) {
			return false;
		}
		BaseDataPackage item = items.get(0);
		authorized = item.isVerify();
		return authorized;
	}
	
	public boolean isUsed() {
		boolean used = false;
		List<BaseDataPackage> items = DataManager.getDataPackagesByName(getName());
		if (items == null || items.size() == 0) {
			return false;
		}
		BaseDataPackage item = items.get(0);
		// Used needs both a verified package and its navi data item in state 4; an unverified
		// package returns false without reading the state.
		if(item.isVerify()&& item.getNaviDataItem().getState() == 4){
			used = true;
		}else{
			used = false;
		}
		return used;
	}
}
