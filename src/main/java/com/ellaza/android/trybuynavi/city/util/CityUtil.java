/*
 * Loads and caches city data for a city picker and answers lookups against it from static fields.
 * getDataFromLocal runs on a background thread: it ensures the city file contents are cached in
 * default SharedPreferences, starts an alphabetical city search and a province/city search through
 * POISearcherImpl, and then posts a success or failure message to the caller's Handler. The search
 * callbacks fill the shared static lists and maps, which the getters, getProvinceByCity and
 * isCityAuthorized read later. destroy drops those structures, so the loader has to run again
 * before they are read.
 */
package com.ellaza.android.trybuynavi.city.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.offline.MPoiSearcher;
import com.ellaza.android.search.poi.POISearcher;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.search.poi.PoiCityObj;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.pojo.CityInfo;
import com.ellaza.android.trybuynavi.util.Utils;
import com.ellaza.android.trybuynavi.util.db.SuggestionProviderUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * 城市相关操作工具类
 * 
 */
public class CityUtil {

	// 本地城市名称文件地址
	public static final String LOCAL_CITY_ALL_ADDRESS = "city/updatecity.json";
	public static final String LOCAL_CITY_HOT_ADDRESS = "city/hotcity.txt";
	/**
	 * Preference keys for the cached file contents: once a non-empty string is stored under these
	 * keys, later loads reuse it instead of reading the local file again.
	 */
	public static final String CITYSTRING_ALL_KEY = "allcity_9";
	public static final String CITYSTRING_HOT_KEY = "hotcity_9";

	/**
	 * Flat, alphabetically ordered city list that resolveCity rebuilds on each load; it is null
	 * before the first load and after destroy.
	 */
	private static List<CityInfo> allNoPCityList = null;

	/**
	 * Province entries whose ordinary provinces carry their child cities, rebuilt by
	 * getProvinceCityList.
	 */
	private static List<CityInfo> ProvinceCityList = null;

	/**
	 * Maps an upper-cased first letter to the index of the first city in allNoPCityList that has
	 * that letter.
	 */
	private static HashMap<String, Integer> listSelect;

	private static List<CityInfo> cityHotList = new ArrayList<CityInfo>();

	private static HashMap<String, CityInfo> searchMap = new HashMap<String, CityInfo>();
	/**
	 * Maps a city name to its province name, and each special-admin entry to its own name; a
	 * repeated city name keeps the province written last.
	 */
	private static HashMap<String, String> cityProMap = new HashMap<String, String>();

	public static final int HANDLER_MESSAGE_UPDATE_SUCCESS = 1;
	public static final int HANDLER_MESSAGE_LOAD_FILD = 3;

	/**
	 * 城市字母表
	 */
	public static final String[] LETTERS = { "A ", "B ", "C ", "D ", "E ",
			"F ", "G ", "H ", " I ", "J ", "K ", "L ", "M ", "N ", "O ",
			"P ", "Q ", "R ", "S ", "T ", "U ", "V ", "W", "X ", "Y ", "Z " };

	/**
	 * Returns at once: the work runs on a new thread, and the Handler (which may be null) receives
	 * HANDLER_MESSAGE_UPDATE_SUCCESS or HANDLER_MESSAGE_LOAD_FILD.
	 */
	public static void getDataFromLocal(final Context mContext,final Handler mHandler) {
		new Thread() {
			@Override
			public void run() {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(mContext);
				String cityStr = sp.getString(CITYSTRING_ALL_KEY, "");
				if (StringUtil.isNull(cityStr)) {
					cityStr = Utils.getDataFromLoacl(mContext,LOCAL_CITY_ALL_ADDRESS);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(CITYSTRING_ALL_KEY, cityStr);
					editor.commit();
				}

				String hotStr = sp.getString(CITYSTRING_HOT_KEY, "");
				if (StringUtil.isNull(hotStr)) {
					hotStr = Utils.getDataFromLoacl(mContext,LOCAL_CITY_HOT_ADDRESS);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(CITYSTRING_HOT_KEY, hotStr);
					editor.commit();
				}
				try {
					// resolveCity runs before getProvinceCityList, and any exception thrown by
					// either skips the success message and sends the failure code instead.
					resolveCity(mContext,hotStr);
					getProvinceCityList(mContext);

					try {
						// Waits 300 ms after both searches are started and before success is
						// reported; whether the results have arrived by then depends on the
						// searcher.
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (mHandler != null) {
						mHandler.sendEmptyMessage(HANDLER_MESSAGE_UPDATE_SUCCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (mHandler != null) {
						mHandler.sendEmptyMessage(HANDLER_MESSAGE_LOAD_FILD);
					}
				}
			}
		}.start();

		
	}

	
	/**
	 * Replaces ProvinceCityList with an empty list right away and fills it only inside the result
	 * callback, so readers see an empty or partial list until that callback runs.
	 */
	private static void getProvinceCityList( final Context mContext) throws JSONException{
		ProvinceCityList = new ArrayList<CityInfo>();
		POISearcher mPoiSearcher = new POISearcherImpl(mContext);
		mPoiSearcher.setOnResultListener(new SearcherListener() {
			
			@Override
			public void onResult(Object result, int errorCode, int eventId) {
				// Only result code 237 is handled; any other code leaves the list empty.
				switch (errorCode) {
				// 省份城市列表结果
				case 237:
					List<PoiCityObj> poiCityObjs = (List<PoiCityObj>) result;
					
					if (poiCityObjs != null) {
						for(int i=0;i<poiCityObjs.size();i++){
							CityInfo provinceinfo = new CityInfo(
									poiCityObjs.get(i).getName(),
									poiCityObjs.get(i).getCityCode(), null);
							provinceinfo.setSpecialAdmin(poiCityObjs.get(i).isSpecialAdmin());
							if (provinceinfo.getSpecialAdmin() == true) {
								// A special-admin entry maps to itself and gets no child cities
								// fetched.
								cityProMap.put(provinceinfo.getName(), provinceinfo.getName());
							}
							provinceinfo.setPoint(poiCityObjs.get(i).getPoint());
							if (provinceinfo.getSpecialAdmin() == false) {
								// Child cities are looked up through MPoiSearcher by the province
								// code; if none are returned, the province is still added but
								// without a child list.
								List<PoiCityObj> onelist = MPoiSearcher.getCityList(provinceinfo.getCityCode());
								if (onelist != null && onelist.size()>0) {			
									List<CityInfo> cityList = new ArrayList<CityInfo>();
									
									for (int j=0;j<onelist.size();j++) {
										CityInfo cityinfo = new CityInfo(
												onelist.get(j).getName(),
												onelist.get(j).getCityCode(),
												null);
										cityinfo.setPoint(onelist.get(j).getPoint());
										cityList.add(cityinfo);
										cityProMap.put(cityinfo.getName(), provinceinfo.getName());
									}
									provinceinfo.setChildCityList(cityList);
								}
							}
							ProvinceCityList.add(provinceinfo);
						}
					}
					break;

				default:
					break;
				}
			}
		});
		mPoiSearcher.searchCityList();
	}
	
	public static void insertCityHistory(Context mContext,CityInfo mCityInfo){
		SuggestionProviderUtil.insertSuggestion(mContext, mCityInfo.getName(), 1,mCityInfo.getLocation());
	}
	
	public static List<CityInfo> getCityHistoryList(Context mContext){
		return SuggestionProviderUtil.getHistoryCityList(mContext,null);
	}
	
	/**
	 * Rebuilds listSelect and allNoPCityList, then starts the alphabetical search; the list and
	 * the letter index are filled in the result callback for code 241.
	 */
	private static void resolveCity(Context context,String hotCityStr)throws JSONException{
		listSelect = new HashMap<String, Integer>();
		allNoPCityList = new ArrayList<CityInfo>();
		
		//热门城市名称
		if (!StringUtil.isNull(hotCityStr)) {
			String[]  cityIds = hotCityStr.split(",");
	
		}
		POISearcher mPoiSearcher = new POISearcherImpl(context);
		mPoiSearcher.setOnResultListener(new SearcherListener() {
			
			@Override
			public void onResult(Object result, int errorCode, int eventId) {
				switch (errorCode) {
				// 按字母排列的城市列表结果
				case 241:
					List<PoiCityObj> cityList = (List<PoiCityObj>) result;
					if (cityList != null) {
						for(int i=0;i<cityList.size();i++){
							CityInfo cityinfo = new CityInfo(cityList.get(i).getName(),
									cityList.get(i).getCityCode(),cityList.get(i).getFirst());
							String one = cityinfo.getName();
							allNoPCityList.add(cityinfo);
						}
					}
					// 记录每个首字母第一次出现的位置，并在该项的首字母后追加"0"
					HashMap<String, Boolean> letterIsIn = new HashMap<String, Boolean>();
					// Example: first letters A, A, B at indexes 0 to 2 become "A0", "A", "B0", and
					// listSelect gets A→0 and B→2. Every stored letter is upper-cased, and an item
					// whose letter lookup throws is skipped by the per-item catch.
					for (int index = 0; index < allNoPCityList.size(); index++) {
						try {
							CityInfo cInfo = allNoPCityList.get(index);
							String firstLetter = cInfo.getFirstLetter()
									.toUpperCase();
							if (StringUtil.isNull(firstLetter)) {
								continue;
							}
							boolean isIn = false;
							if (letterIsIn.containsKey(firstLetter)) {
								isIn = letterIsIn.get(firstLetter);
							}
							if (!isIn) {
								letterIsIn.put(firstLetter, true);
								listSelect.put(firstLetter, index);
								firstLetter += "0";
							}
							cInfo.setFirstLetter(firstLetter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;

				default:
					break;
				}
			}
		});
		mPoiSearcher.searchAlphabetCityList();
	}

	
	/**
	 * 销毁
	 */
	public static void destroy() {
		// After this, getAllNoPCityList and getListSelect return null until getDataFromLocal is
		// called again.
		allNoPCityList = null;
		ProvinceCityList = null;
		cityProMap = null;
		listSelect = null;
	}

	/**
	 * 根据条件搜索匹配项
	 * 
	 * @param key
	 * @return
	 */
	public static List<CityInfo> getCityByKey(Context mContext,String key) {
		// The search key is saved to the suggestion history with type 2 before matching, whatever
		// the result.
		SuggestionProviderUtil.insertSuggestion(mContext, key, 2, null);
		List<CityInfo> results = new ArrayList<CityInfo>();
		Set<String> keys = searchMap.keySet();
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
			String setKey = iterator.next();
			// A key matches when it contains the upper-cased query as a substring, so upper-case
			// map keys give case-insensitive matching; an empty query matches every key.
			if (setKey.contains(key.toUpperCase())) {
				results.add(searchMap.get(setKey));
			}
		}
		if (results.size() > 0) {
			
		}
		return results;
	}

	/**
	 * 获取地级以上城市名称集合
	 * 
	 * @return
	 */
	public static List<CityInfo> getAllNoPCityList() {    	
		return allNoPCityList;
	}

	/**
	 * 获取排序的map
	 * 
	 * @return
	 */
	public static HashMap<String, Integer> getListSelect() {
		return listSelect;
	}

	/**
	 * 获取热门城市
	 * 
	 * @return
	 */
	public static List<CityInfo> getCityHotList() {
		return cityHotList;
	}

	public static String getProvinceByCity(String city) {
		return cityProMap.get(city);
	}
	
	/**
	 * Resolves the city to its province through cityProMap, then uses only the first data package
	 * found under that province name; no package means not authorized.
	 */
	public static boolean isCityAuthorized(String city) {
		boolean authorized = false;
		List<BaseDataPackage> items = DataManager.getDataPackagesByName(cityProMap.get(city));
		if (items == null || items.size() == 0) {
			return false;
		}
		BaseDataPackage item = items.get(0);
		authorized = item.isVerify();
		return authorized;
	}
	
	/**
	 * Sorts by pinyin name and breaks ties with the display name.
	 */
	class ComparatorCity implements Comparator<CityInfo> {
		@Override
		public int compare(CityInfo object1, CityInfo object2) {
			CityInfo cityInfo1, cityInfo2;
			cityInfo1 = object1;
			cityInfo2 = object2;
			int flat = cityInfo1.getPinYinName().compareTo(
					cityInfo2.getPinYinName());
			if (flat == 0) {
				flat = cityInfo1.getName().compareTo(cityInfo2.getName());
			}
			return flat;
		}
	}

	
}
