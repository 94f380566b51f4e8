/*
 * Root of the region tree: holds the province list and resolves names down to provinces and cities
 * by a linear search in list order. init must run before the lookups that read a city's parent,
 * because it links each province, and through it each city, back up the tree.
 */
package com.ellaza.android.trybuynavi.city;

import java.util.List;

public class ConutryItem {
	private List<ProvinceItem> country;

	public List<ProvinceItem> getProvinces() {
		return country;
	}

	/**
	 * 根据省份名称获取ProvinceItem对象
	 * 
	 * @param proName
	 * @return
	 */
	public ProvinceItem getProvince(String proName) {
		ProvinceItem retItem = null;
		ProvinceItem[] items = getProvinces().toArray(new ProvinceItem[0]);
		for (ProvinceItem tempItem : items) {
			if (tempItem.getName().equals(proName)) {
				retItem = tempItem;
				break;
			}
		}
		return retItem;
	}

	/**
	 * 根据名称获取CityItem对象
	 * 
	 * @param cityName
	 * @return 如果找到指定的CityItem对象则返回,否则返回NULL
	 */
	public CityItem getCity(String cityName) {
		CityItem retItem = null;
		ProvinceItem[] items = getProvinces().toArray(new ProvinceItem[0]);
		for (ProvinceItem tempItem : items) {
			CityItem tempCity = tempItem.getCity(cityName);
			if (tempCity != null) {
				retItem = tempCity;
				break;
			}
		}
		return retItem;
	}

	public void init() {
		ProvinceItem[] items = getProvinces().toArray(new ProvinceItem[0]);
		for (ProvinceItem tempItem : items) {
			tempItem.setParent(this);
		}
	}

	/**
	 * A null or blank name counts as authorized, and an unknown city does not; otherwise the
	 * answer is its province's data-package check.
	 */
	public boolean isAuthorized(String cityName) {
		boolean authorized = false;
		if (cityName == null || "".equals(cityName.trim())) {
			return true;
		}
		CityItem item = getCity(cityName);
		if (item == null) {
			return false;
		}
		authorized = item.getParent().isAuthorized();
		return authorized;
	}

	/**
	 * Unlike isAuthorized there is no blank-name shortcut: a name that matches no city returns
	 * false.
	 */
	public boolean isAuthorizedAndUsed(String cityName) {
		boolean used = false;
		CityItem item = getCity(cityName);
		if (item == null) {
			return false;
		}
		used = item.getParent().isUsed();
		return used;
	}
}
