/*
 * Serializable point-of-interest record extending MPoiObject, holding integer lon/lat, a separate
 * navigation point, display strings, coupon fields, ratings and line data. Most String getters map
 * null to "", so callers can use their results directly. A value of -1 in lon, lat, naviLon or
 * naviLat marks an unset coordinate, which isEmpty checks. clonePOI copies only a subset of
 * fields. generateKey reduces a POI to the nested Key value, whose equals and hashCode compare
 * pid, name, coordinates and category, so keys work in hash-based collections.
 */
package com.ellaza.android.trybuynavi.pojo;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.android.MPoiObject;

import java.io.Serializable;
import java.util.List;

public class POIObject extends MPoiObject implements Serializable {

	private static final long serialVersionUID = 7205371078591568985L;

	/**
	 * Values for type; the default is POI_TYPE_NORMAL.
	 */
	public static final int POI_TYPE_NORMAL = 0;
	public static final int POI_TYPE_MYLOCATION = 1;
	public static final int POI_TYPE_STATION = 2;

	public long date;
	public int state;
	private int favID = -1;
	private int type = POI_TYPE_NORMAL;
	/**
	 * -1 marks an unset coordinate; isEmpty treats both -1 and 0 as missing.
	 */
	private int lon = -1;
	private int lat = -1;
	/**
	 * Navigation coordinates, kept separate from lon/lat and returned by getNaviPoint; they are
	 * also -1 until set.
	 */
	private int naviLon = -1;
	private int lineCount = 0;
	private int category = 0;
	private int naviLat = -1;
	private String typeName = "";
	private String name = "";
	private String address = "";
	private String phone = "";
	private String regionName = "";
	private String detail = "";
	private String link = "";
	public String validInterval = "";// 优惠券有效期
	public String couponPhone = "";// 优惠券电话
	public String couponContent = "";// 优惠券内容
	public String couponStart = "";// 优惠券开始时间
	public String couponEnd = "";// 优惠券结束时间
	private int dis = 0;
	private String direction = "";
	private String lineName = "";
	private boolean isStation = false;
	private float commentCent = 0f;
	private int commentCount = 0;
	/**
	 * Unlike the other strings, getNid can return this field as null, which Key accepts as a pid.
	 */
	private String nid = "";
	private String teamName;
	private int zoom;
	public String number = "";
	private String photoPath;
	private List<String> imagePath;
	private boolean isPoiBean = true;
	/**
	 * When non-empty, getFitName shows this in place of name.
	 */
	private String oftenAddressName;
	private boolean offline;

	public int getLineCount() {
		return lineCount;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public int getNaviLon() {
		return naviLon;
	}

	public void setNaviLon(int naviLon) {
		this.naviLon = naviLon;
	}

	public int getNaviLat() {
		return naviLat;
	}

	public void setNaviLat(int naviLat) {
		this.naviLat = naviLat;
	}

	public int getCategory() {
		return category;
	}

	public boolean isStation() {
		return isStation;
	}

	public void setStation(boolean isStation) {
		this.isStation = isStation;
	}

	public List<String> getImagePath() {
		return imagePath;
	}

	public void setImagePath(List<String> imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isPoiBean() {
		return isPoiBean;
	}

	public void setPoiBean(boolean isPoiBean) {
		this.isPoiBean = isPoiBean;
	}

	public POIObject() {

	}

	/**
	 * Private, so only code inside this class can call it.
	 */
	private POIObject(int _type, int _lon, int _lat, String _name,
			String _address, String _phone) {
		type = _type;
		lon = _lon;
		lat = _lat;
		name = _name;
		address = _address;
		phone = _phone;
	}

	private POIObject(int _type, int _lon, int _lat, String _name,
			String _address, String _phone, int _favID, String _regionName) {
		type = _type;
		lon = _lon;
		lat = _lat;
		name = _name;
		address = _address;
		phone = _phone;
		favID = _favID;
		regionName = _regionName;
	}

	public void setFavID(int _favID) {
		favID = _favID;
	}

	public int getFavID() {
		return favID;
	}

	public void setType(int _type) {
		type = _type;
	}

	public int getType() {
		return type;
	}

	public void setLon(int _lon) {
		lon = _lon;
	}

	public int getLon() {
		return lon;
	}

	public void setLat(int _lat) {
		lat = _lat;
	}

	public int getLat() {
		return lat;
	}

	public void setName(String _name) {
		name = _name;
	}

	public String getName() {
		// Because null becomes "", callers and generateKey never see a null name.
		return name == null ? "" : name;
	}

	public String getFitName(){
		// Example: oftenAddressName "Home" and name "Cafe" give "Home"; an empty or null
		// oftenAddressName gives "Cafe".
		return !TextUtils.isEmpty(oftenAddressName) ? oftenAddressName : (name == null? "" :name);
	}
	
	public void setAddress(String _address) {
		address = _address;
	}

	public String getAddress() {
		return address == null ? "" : address;
	}

	public void setPhone(String _phone) {
		phone = _phone;
	}

	public String getPhone() {
		return phone == null ? "" : phone;
	}

	public void setRegionName(String _regionName) {
		regionName = _regionName;
	}

	public String getRegionName() {
		return regionName == null ? "" : regionName;
	}

	/**
	 * City and region name share the regionName field.
	 */
	public String getCity() {
		return getRegionName();
	}

	public void setCity(String city) {
		setRegionName(city);
	}

	public String getDetail() {
		return detail == null ? "" : detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getLink() {
		return link == null ? "" : link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setTypeName(String _typeName) {
		typeName = _typeName;
	}

	public String getTypeName() {
		return typeName == null ? "" : typeName;
	}

	public void setInfoFormAddress(Context context) {
		if (address != null) {
			// address holds name, address and phone separated by backslashes
			String strs[] = { "", "", "" };
			// The regex matches a single backslash; more than three parts makes arraycopy throw
			// ArrayIndexOutOfBoundsException, since strs holds only three.
			String infos[] = address.split("\\\\");
			System.arraycopy(infos, 0, strs, 0, infos.length);
			this.name = strs[0];
			this.address = strs[1];
			this.phone = strs[2];
		}

	}

	public String getCouponDetail(Context context) {
		StringBuffer coupon = new StringBuffer();
		return coupon.toString();
	}

	public boolean isEmpty() {
		// Either coordinate at 0 or at the -1 default counts as empty: lon=0, lat=5 is empty.
		return lon == 0 || lat == 0 || lon == -1 || lat == -1;
	}

	/**
	 * Only these fields are copied. Others, such as naviLon, naviLat, category, lineCount, the
	 * coupon fields and oftenAddressName, keep their defaults, so the clone's getNaviPoint is
	 * (-1,-1).
	 */
	public static POIObject clonePOI(POIObject res) {
		POIObject poi = new POIObject();
		poi.name = res.name;
		poi.address = res.address;
		poi.detail = res.detail;
		poi.favID = res.favID;
		poi.lat = res.lat;
		poi.lon = res.lon;
		poi.link = res.link;
		poi.phone = res.phone;
		poi.regionName = res.regionName;
		poi.type = res.type;
		poi.typeName = res.typeName;
		poi.dis = res.dis;
		poi.direction = res.direction;
		poi.zoom = res.zoom;
		return poi;
	}

	public Point getPoint() {
		// lon goes to x and lat to y, the same order getNaviPoint uses.
		return new Point(lon, lat);
	}

	public String getNumber() {
		return number == null ? "" : number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getDirection() {
		return direction == null ? "" : direction;
	}

	public void setCouponPhone(String _couponPhone) {
		this.couponPhone = _couponPhone;
	}

	public void setCouponContent(String _couponContent) {
		this.couponContent = _couponContent;
	}

	public void setZoom(int z) {
		zoom = z;
	}

	public int getZoom() {
		return zoom;
	}

	public String getLineName() {
		return lineName == null ? "" : lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public float getCommentCent() {
		return commentCent;
	}

	public void setCommentCent(float commentCent) {
		this.commentCent = commentCent;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getNid() {
		return nid == null ? nid : nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public int getDis() {
		return dis;
	}

	public void setDis(int dis) {
		this.dis = dis;
	}

	public String getOftenAddressName() {
		return oftenAddressName == null ? "" : oftenAddressName;
	}

	public void setOftenAddressName(String oftenAddressName) {
		this.oftenAddressName = oftenAddressName;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}
	private String otherInfo;

	public String getOtherInfo() {
		return otherInfo == null ? "" : otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	/**
	 * Value object for comparing POIs: two keys are equal only when category, lat, lon, name and
	 * pid all match, with two nulls counting as equal.
	 */
	public static class Key {

		private String pid = null;
		private String name = null;
		private int lon = -1;
		private int lat = -1;
		private int category = 0;

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getLon() {
			return lon;
		}

		public void setLon(int lon) {
			this.lon = lon;
		}

		public int getLat() {
			return lat;
		}

		public void setLat(int lat) {
			this.lat = lat;
		}

		public int getCategory() {
			return category;
		}

		public void setCategory(int category) {
			this.category = category;
		}

		@Override
		public int hashCode() {
			// Mixes the same five fields that equals compares, with null strings counted as 0, so
			// equal keys hash alike.
			final int prime = 31;
			int result = 1;
			result = prime * result + category;
			result = prime * result + lat;
			result = prime * result + lon;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			result = prime * result + ((pid != null) ? pid.hashCode() : 0);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Exact class check, so an instance of a subclass never equals a Key.
			if (getClass() != obj.getClass())
				return false;
			Key other = (Key) obj;
			if (category != other.category)
				return false;
			if (lat != other.lat)
				return false;
			if (lon != other.lon)
				return false;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			if (pid == null) {
				if (other.pid != null)
					return false;
			} else if (!pid.equals(other.pid))
				return false;
			return true;
		}

	}

	@Override
	public Point getNaviPoint() {
		// Built from naviLon/naviLat rather than lon/lat, so it stays (-1,-1) until the navigation
		// coordinates are set.
		return new Point(naviLon, naviLat);
	}
	/**
	 * 获取当前poi对应的选择的key
	 */
	public Key generateKey() {
		// Fields are read through the getters, so name is never null, while pid keeps a null nid
		// as null.
		Key key = new Key();
		key.setPid(getNid());
		key.setName(getName());
		key.setLon(getLon());
		key.setLat(getLat());
		key.setCategory(getCategory());
		return key;
	}

}
