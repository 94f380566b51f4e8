package com.ellaza.android.trybuynavi.route.bean;

/**
 * The bus line shown on the bus line page: its name and its city.
 */
public class RouteBusLineBean {

	private String city;
	private String name;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
