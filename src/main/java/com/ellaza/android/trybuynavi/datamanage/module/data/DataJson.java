package com.ellaza.android.trybuynavi.datamanage.module.data;

import java.util.LinkedList;
import java.util.List;

/**
 * The data catalogue as Gson reads it (assets data/datajson.json, or the server's answer): the
 * payment callback addresses and the list of areas. init() must run after parsing, so that every
 * area, package and item knows its parent.
 */
public class DataJson {

	/**
	 * 支付回调地址，调用方直接在后面追加参数
	 */
	private String notify_Url;

	private String dianjoy_notify_url;

	private String dianjoy_currency_params;

	/**
	 * 数据区域，第一个为默认区域
	 */
	private List<DataArea> areas = new LinkedList<DataArea>();

	public void init() {
		for (int i = 0, count = areas.size(); i < count; i++) {
			areas.get(i).setParent(this);
		}
	}

	/**
	 * The first area of the catalogue, or null when it lists none.
	 */
	public DataArea getDefaultArea() {
		return areas.size() == 0 ? null : areas.get(0);
	}

	/**
	 * The local folders of every item of the default area, without repeats.
	 */
	public List<String> getAllBasePaths() {
		DataArea area = getDefaultArea();
		return area == null ? new LinkedList<String>() : area.getAllBasePath();
	}

	public String getNotify_Url() {
		return notify_Url;
	}

	public String getDianjoy_notify_url() {
		return dianjoy_notify_url;
	}

	public String getDianjoy_currency_params() {
		return dianjoy_currency_params;
	}
}
