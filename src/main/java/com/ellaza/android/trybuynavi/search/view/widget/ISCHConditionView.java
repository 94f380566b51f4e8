/*
 * Contract for the search condition page. It holds a keyword and a city, a search history list, a
 * suggestion area and the current edit text, and reports user actions to its owner through
 * OnActionListener.
 */
package com.ellaza.android.trybuynavi.search.view.widget;

import android.view.View;

import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.bean.SearchHistoryItem;

import java.util.List;
import java.util.Map;

public interface ISCHConditionView {

	
	
	void refresh();
	/**
	 * Callbacks from the page to its owner: search with a key and city, go back, show a POI on the
	 * map, open nearby and start navigation to a POI.
	 */
	public interface OnActionListener {
		/**
		 * 根据条件搜索
		 * @param key
		 * @param city
		 */
		void onSearch(String key, String city);

		/**
		 * 返回
		 */
		void onBack();

		/**
		 * 跳转到地图显示
		 * @param poi
		 */
		void onItemToMap(POIObject poi);

		/**
		 * 附近
		 */
		void goTONearby();

		void startNavi(POIObject poi);
	}
	void setOnActionListener(OnActionListener onActionListener);
	OnActionListener getOnActionListener();
	/**
	 * 更新 搜索历史列表
	 * @param historyList
	 */
	void addHistoryList(List<Map<String, String>> historyList);

	void clearHistory();
	
	/**
	 * History is read and written as a SearchHistoryItem array, apart from the map-based rows
	 * given to addHistoryList.
	 */
	SearchHistoryItem[] getHistoryItems();
	
	void setHistoryItems(SearchHistoryItem[] historyItems);
	

	void refreshCurrentView();

	View getCurrentEditText();

	View getSuggestLay();

	void setCurrentView(boolean isTrue);

	void setFirstViewPageShow();

	public String getCity();

	public String getKey();

	public void setKey(String keyword);

	/**
	 * The getter returns a primitive boolean while the setter takes a Boolean object.
	 */
	boolean getGOBackDirect();

	void setGOBackDirect(Boolean gOHomeDirect);

	void setCity(String city);

}
