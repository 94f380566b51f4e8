/*
 * Holds one driver entry as filled through its setters and read back through its getters, with no
 * checks or conversion in between. Latitude and longitude stay scaled integers, so a reader
 * divides by 100000, for example 3990000 becomes 39.9 degrees.
 */
package com.ellaza.android.trybuynavi.option.bean;

/**
 * One designated driver of the channel list (EDriveTask): coordinates in 1/100000 degree.
 */
public class EDriveItemInfo {
	private String area;
	/**
	 * correct and mapViewImage have setters but no getters here, so they are only ever written.
	 */
	private boolean correct;
	private int distance;
	private String eattype;
	private String id;
	private String image;
	private int lat;
	private int lng;
	private String mapViewImage;
	private String name;
	private int rating;
	private String snippet;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getEattype() {
		return eattype;
	}

	public void setEattype(String eattype) {
		this.eattype = eattype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getLat() {
		return lat;
	}

	public void setLat(int lat) {
		this.lat = lat;
	}

	public int getLng() {
		return lng;
	}

	public void setLng(int lng) {
		this.lng = lng;
	}

	public void setMapViewImage(String mapViewImage) {
		this.mapViewImage = mapViewImage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}
}
