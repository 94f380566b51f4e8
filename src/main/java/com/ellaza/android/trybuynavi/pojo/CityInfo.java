/*
 * Serializable value object for one city: name, numeric code, initial letter, short name, pinyin,
 * a nested list of child cities and a location string. The location is filled in one of three
 * ways: directly, through setPoint, or on the first getLocation call by asking MPoiSearcher for
 * the city's point by cityCode. So cityCode should be set before getLocation is first read.
 */
package com.ellaza.android.trybuynavi.pojo;

import android.graphics.Point;

import com.ellaza.android.search.offline.MPoiSearcher;
import com.ellaza.android.search.poi.PoiCityObj;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 城市基础信息
 *
 */
public class CityInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;// 城市名称
	private int cityCode;// 城市编号
	private String FirstLetter;// 首字母
	private String abbname;// 简称
	/**
	 * Each child is itself a CityInfo, so cities form a tree; toString prints the whole tree
	 * because the list's toString calls each child's toString.
	 */
	private List<CityInfo> childCityList;// 下级城市
	
	/**
	 * Stays null until it is set or resolved; a null value is what triggers the lookup in
	 * getLocation.
	 */
	private String location;//坐标
	
	private String pinYinName;//拼音
	
	private boolean bisSpecialAdmin = false;//是否为地区
	public CityInfo() {

	}
	public CityInfo(String name, int cityCode,String FirstLetter){
		this.name = name;
		this.cityCode = cityCode;
		this.FirstLetter = FirstLetter;
	}
	
	public CityInfo(String name, String location){
		this.name = name;
		this.location = location;
	}
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLocation() {
		// The lookup runs only while location is null; if the searcher returns no point, location
		// stays null and the lookup repeats on the next call.
		if (location == null) {
			PoiCityObj poiCityObj = MPoiSearcher.getCityDetail(cityCode);
			if (poiCityObj.getPoint() != null) {
				Point p = new Point();
				p.x = ((Point) poiCityObj.getPoint()).x;
				p.y = ((Point) poiCityObj.getPoint()).y;
				// y comes first, then x, each divided by 100000: x=11640000, y=3990000 gives
				// "39.9,116.4".
				location = Double.toString((double) p.y / 100000) + ","
						+ Double.toString((double) p.x / 100000);
			}
		}
		return location;
	}
	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}
	public int getCityCode() {
		return cityCode;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getFirstLetter() {
		return FirstLetter;
	}
	public void setFirstLetter(String firstLetter) {
		FirstLetter = firstLetter;
	}
	public List<CityInfo> getChildCityList() {
		return childCityList;
	}
	public void setChildCityList(List<CityInfo> childCityList) {
		this.childCityList = childCityList;
	}
	public String getPinYinName() {
		return pinYinName;
	}
	public void setPinYinName(String pinYinName) {
		this.pinYinName = pinYinName;
	}
	public String getAbbname() {
		return abbname;
	}
	public void setAbbname(String abbname) {
		this.abbname = abbname;
	}
	@Override
	public String toString() {
		// cityCode and the special-admin flag are not included in the output.
		return "CityInfo [FirstLetter=" + FirstLetter + ", abbname=" + abbname
				+ ", childCityList=" + childCityList + ", location=" + location
				+ ", name=" + name + ", pinYinName=" + pinYinName + "]";
	}

	/**
	 * 设置是否为地区
	 */
	public void setSpecialAdmin(boolean bsSpecial) {
		bisSpecialAdmin = bsSpecial;
	}
	
	/**
	 * 是否为地区
	 */
	public boolean getSpecialAdmin() {
		return bisSpecialAdmin;
	}
	
	public void setPoint(Point point){
		// Uses the same y-then-x format as getLocation; because it sets location, later
		// getLocation calls skip the searcher lookup.
		this.setLocation(Double.toString((double)point.y/100000)+","+Double.toString((double)point.x/100000));
	}
	

}
