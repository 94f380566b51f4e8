/*
 * Holds, in static fields, the catalogue of downloadable map and navigation data packages and the
 * app-wide download state built from it. A DataManager instance reads the catalogue JSON from
 * shared preferences, which are seeded from bundled assets on first run, and parses it with Gson.
 * It then checks local files to set each item's size and state, turns the default area into
 * BaseDataPackage and BaseZonePackage objects stored in dataCache, and hands that cache to its
 * ResponseHandler. Static getters then serve packages by name, sorted lists, download queues and
 * the fixed base and camera packages. refreshDataState and the package-state relay notify
 * registered listeners, while getJsonFromServer only rewrites the stored JSON for a later load.
 */
package com.ellaza.android.trybuynavi.datamanage.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellaza.android.framework.navi.LicenseMgr;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.city.util.CityUtil;
import com.ellaza.android.trybuynavi.datamanage.module.data.DataArea;
import com.ellaza.android.trybuynavi.datamanage.module.data.DataItem;
import com.ellaza.android.trybuynavi.datamanage.module.data.DataJson;
import com.ellaza.android.trybuynavi.datamanage.module.data.DataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.AutoDownPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseCameraDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseMapDataItem;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseMapDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseNaviDataItem;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.datamanage.util.PingUtil;
import com.ellaza.android.trybuynavi.datamanage.util.VersionHelper;
import com.ellaza.android.trybuynavi.datamanage.util.VersionItem;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;
import com.ellaza.android.trybuynavi.util.PathOperator;
import com.ellaza.android.trybuynavi.util.Utils;
import com.ellaza.mapdal.NaviDataMetadata;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataManager {
	private static String dianjoy_currency_params;
	private static String dianjoy_notify_url;
	/**
	 * Changed only by refreshDataState; it stays UnInit until the first refresh.
	 */
	private static enumDataManagerState mState = enumDataManagerState.UnInit;
	private static List<OnDataStateChangedListener> mStateListener;
	private static DataManager mLastInstance;
	/**
	 * Filled by makeDataPackage from each province's code; name2Code holds the reverse mapping
	 * with the code parsed as an integer.
	 */
	public static HashMap<String, String> code2Name;
	public static HashMap<String, Integer> name2Code;
	private static HashMap<String, String> fileName2Name;
	private static BaseDataPackage mNaviBaseData;
	private static BaseDataPackage mMapBaseData;
	public static Map<String, Object> dataCache;
	private static BaseDataPackage mBaseData;
	private static List<BaseZonePackage> mAllZonePackages;
	private static List<BaseDataPackage> mAllDataPackages;
	/**
	 * Preference key for the cached catalogue JSON. The constructor appends the app version name,
	 * and the "time" and "version" suffixes form the companion keys for the save timestamp and
	 * catalogue version.
	 */
	public static String PROVINCE_LIST_NEW_KEY = "DATA_URL_KEY_12";
	public static String imei;
	private Context context;
	private ResponseHandler responseHandler;
	/**
	 * Version of the catalogue currently stored in preferences, taken from the bundled version
	 * asset, the stored "version" key or the last download URL.
	 */
	private static String mJsonGuid;
	private static AutoDownPackage mAutoDownPackage;
	private static BaseDataPackage mBaseResource;
	public static String mNavi_Root_Path;
	public static String mMap_Root_Path;
	public static String mNavi_Root_Path_Last;
	public static String mMap_Root_Path_Last;
	private static boolean mLoadedData;

	private static BaseZonePackage mChinaZonePackage;
	private static String channel;

	private static String notifyUrl;
	private static BaseDataPackage mAdwancedCmrData;
    private static BaseDataPackage mBaseCmrData;
	/**
	 * Shared item objects: loadDataFromServer fills them from the catalogue, and getNaviBaseData,
	 * getMapBaseData and getBaseData wrap these same objects rather than copies.
	 */
	private static BaseNaviDataItem naviBase;
	private static BaseMapDataItem mapBase;
	private static final String mDataJsonAssertPath = "data/datajson.json";
	private static final String mDataVersionAssertPath = "data/dataversion.json";
	private static boolean isUpdateData;
	private static DataJson mDataJsonManager;
	private static List<BaseDataPackage.OnStateChangedListener> mOnStateListenerList;
	/**
	 * Returned by getDataVersion until the first metadata with a non-empty data version replaces
	 * it; mInitDataVersion makes that replacement happen once.
	 */
	private static String mDataVersion = "NBC12";
	private static boolean mInitDataVersion;
    private static boolean isAllowEntry;
    static {
        mAdwancedCmrData = new BaseCameraDataPackage();
		mAdwancedCmrData.getMapDataItem().setProvinceName("增强版电子眼");
		mAdwancedCmrData.getMapDataItem().setFileSize(1);
		mAdwancedCmrData.getMapDataItem().setLocalFileSize(1);
		mAdwancedCmrData.getMapDataItem().setState(4);

        mBaseCmrData = new BaseCameraDataPackage();
		mBaseCmrData.getMapDataItem().setProvinceName("普通版电子眼");
		mBaseCmrData.getMapDataItem().setFileSize(0);
		mBaseCmrData.getMapDataItem().setLocalFileSize(0);
		mBaseCmrData.getMapDataItem().setState(4);
		mBaseCmrData.getNaviDataItem()
				.setVerifyState(BaseNaviDataItem.VerifyState.authedAndNoData);
		code2Name = new HashMap<String, String>();
		fileName2Name = new HashMap<String, String>();
		name2Code = new HashMap<String, Integer>();
		
		// A Hashtable synchronizes each single call and rejects null keys and values.
		dataCache = new Hashtable<String, Object>();
		naviBase = new BaseNaviDataItem();
		mapBase = new BaseMapDataItem();
		isUpdateData = false;
		mStateListener = new LinkedList<OnDataStateChangedListener>();
		mInitDataVersion = false;
        isAllowEntry = false;
		mOnStateListenerList = new LinkedList<BaseDataPackage.OnStateChangedListener>();
		mLoadedData = false;
    }

	/**
	 * Registers itself as the instance returned by getInstance, so the last constructed manager
	 * wins. The application context must be a NaviApplication, which supplies imei and channel.
	 * Appending the installed version name to the preference key gives each app version its own
	 * cached catalogue; if the package lookup fails, the key keeps its previous value.
	 */
	public DataManager(Context context, ResponseHandler mHandler) {
		mLastInstance = this;
		this.context = context;
		responseHandler = mHandler;
		imei = ((NaviApplication) (context.getApplicationContext()))
				.getIMEI();
		channel = ((NaviApplication) (context.getApplicationContext()))
				.getChannel();
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					"com.ellaza.android.gpsnavi", PackageManager.GET_CONFIGURATIONS);
			PROVINCE_LIST_NEW_KEY = "DATA_URL_KEY_12" + pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces "&mac=<MAC source>&vt=0", which the notify URL builders append.
	 */
	public static String getAppendPara() {
		StringBuffer buf = new StringBuffer();
		buf.append("&mac=").append(AndroidUtil.getMACSource());
		buf.append("&vt=").append(0);
		return buf.toString();
	}

	public static String getVersionPara() {
		return "";
	}

	/**
	 * Returns null until some DataManager has been constructed.
	 */
	public static DataManager getInstance() {
		return mLastInstance;
	}

	public static enumDataManagerState getDataState() {
		return mState;
	}

	public static void addOnDataManagerStateListener(
			OnDataStateChangedListener listener) {
		mStateListener.add(listener);
	}

	public static OnDataStateChangedListener[] getOnDataManagerStateListener() {
		return mStateListener.toArray(new OnDataStateChangedListener[0]);
	}

	/**
	 * Passes the current mState to each listener, looping over an array copy of the list so that
	 * callbacks adding listeners do not disturb the loop.
	 */
	private static void onDataStateChanged() {
		if (getOnDataManagerStateListener() == null) {
			return;
		}
		if (getOnDataManagerStateListener().length == 0) {
			return;
		}
		OnDataStateChangedListener[] listeners = getOnDataManagerStateListener();
		int size = listeners.length;
		for (int i = 0; i < size; i++) {
			listeners[i].onStateChanged(mState);
		}
	}

	private static void onDataStateRefresh() {
		if (getOnDataManagerStateListener() == null) {
			return;
		}
		if (getOnDataManagerStateListener().length == 0) {
			return;
		}
		OnDataStateChangedListener[] listeners = getOnDataManagerStateListener();
		int size = listeners.length;
		for (int i = 0; i < size; i++) {
			listeners[i].onRefreshChanged();
		}
	}

	/**
	 * Takes the first matching state from DataStateManager's checks in priority order: Loading,
	 * Pause, Update, UnAuthored, then Default. Listeners get onStateChanged only when this differs
	 * from the previous state, otherwise onRefreshChanged. For example, Pause to Loading fires
	 * onStateChanged, and Loading to Loading fires onRefreshChanged.
	 */
	public static void refreshDataState() {
		enumDataManagerState tempState = mState;
		if (DataStateManager.isExsitsLoading()) {
			mState = enumDataManagerState.Loading;
			if (!tempState.equals(mState)) {
				onDataStateChanged();
			} else {
				onDataStateRefresh();
			}
			return;
		}
		if (DataStateManager.isExsitsPause()) {
			mState = enumDataManagerState.Pause;
			if (!tempState.equals(mState)) {
				onDataStateChanged();
			} else {
				onDataStateRefresh();
			}
			return;
		}
		if (DataStateManager.isExsitsUpdate()) {
			mState = enumDataManagerState.Update;
			if (!tempState.equals(mState)) {
				onDataStateChanged();
			} else {
				onDataStateRefresh();
			}
			return;
		}
		if (DataStateManager.isExsitsUnAuthored()) {
			mState = enumDataManagerState.UnAuthored;
			if (!tempState.equals(mState)) {
				onDataStateChanged();
			} else {
				onDataStateRefresh();
			}
			return;
		}
		mState = enumDataManagerState.Default;
		if (!tempState.equals(mState)) {
			onDataStateChanged();
		} else {
			onDataStateRefresh();
		}
	}

	public static AutoDownPackage getAutoDownPackage() {
		if (mAutoDownPackage == null) {
			mAutoDownPackage = new AutoDownPackage();
		}
		return mAutoDownPackage;
	}

	/**
	 * Created once. The map side gets zero sizes and state 4 and the navi side is marked verified,
	 * so only the navi item, filled from the catalogue in loadDataFromServer, carries data.
	 */
	public static BaseDataPackage getBaseResource() {
		if (mBaseResource == null) {
			mBaseResource = new BaseDataPackage();
			BaseMapDataItem mapItem = mBaseResource.getMapDataItem();

			mapItem.setFileSize(0);
			mapItem.setLocalFileSize(0);
			mapItem.setState(4);
			mapItem.setProvinceName("基础资源");
			BaseNaviDataItem naviItem = mBaseResource.getNaviDataItem();

			naviItem.setVerify(true);
		}
		return mBaseResource;
	}

	public static void setLoadedData(boolean isLoad) {
		mLoadedData = isLoad;
	}

	public static boolean isLoadedData() {
		return mLoadedData;
	}

	/**
	 * When both a cache and a handler are present, this replies at once with the current dataCache
	 * and does not reload. Otherwise it reads, parses and converts the catalogue; with no handler,
	 * the result is only kept in static fields.
	 */
	public void requestDataList() {
		if (dataCache != null && responseHandler != null) {
			responseHandler.onResponse(200, dataCache);
		}else{
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		String json = readJson(sp);
		parserJson(json);
		dealData(getDataJsonEntity());
		}
	}

	public static String getJsonDataGuid() {
		return mJsonGuid;
	}

	/**
	 * On first use of the current key, copies the bundled catalogue and version assets into
	 * preferences along with a timestamp. Later calls return the stored JSON and take mJsonGuid
	 * from the stored version.
	 */
	private String readJson(SharedPreferences sp) {
		DataManager.getInstance();
		String testStr = sp.getString(PROVINCE_LIST_NEW_KEY, "");
		if (StringUtil.isNull(testStr)) {
			testStr = Utils.getDataFromLoacl(context, mDataJsonAssertPath);
			mJsonGuid = Utils.getDataFromLoacl(context, mDataVersionAssertPath);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(PROVINCE_LIST_NEW_KEY, testStr);
			editor.putLong(PROVINCE_LIST_NEW_KEY + "time",
					System.currentTimeMillis());
			editor.putString(PROVINCE_LIST_NEW_KEY + "version", mJsonGuid);
			editor.commit();
		} else {
			mJsonGuid = sp.getString(PROVINCE_LIST_NEW_KEY + "version", "");
		}
		return testStr;
	}

	/**
	 * POSTs to url with no cache and no gzip. On 200 the body is decoded as UTF-8 and parsed only
	 * to reject JSON that Gson cannot read; a parse failure returns silently and leaves the stored
	 * catalogue untouched. A valid body replaces the stored JSON, its timestamp and its version,
	 * the last being the part of url after the last "=" as taken by PathOperator. Nothing is
	 * reparsed here, so the new JSON is only used by the next readJson.
	 */
	public void getJsonFromServer(final String url) {
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(url, HttpHandler.HttpRequestType.POST);
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String srcUrl, byte[] data) {
				if (responseCode == 200) {
					String jsonStr = "";
					try {
						jsonStr = new String(data, "UTF-8");
					} catch (UnsupportedEncodingException e) {
					}
					Gson gson = new Gson();
					try {
						// parse only to validate the response
						@SuppressWarnings("unused")
						DataJson json = gson.fromJson(jsonStr, DataJson.class);
					} catch (Exception e) {
						return;
					}
					SharedPreferences.Editor editor;
					DataManager.getInstance();
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(DataManager.this.context);
					editor = sp.edit();
					editor.putString(PROVINCE_LIST_NEW_KEY, jsonStr);
					editor.putLong(PROVINCE_LIST_NEW_KEY + "time",
							System.currentTimeMillis());
					mJsonGuid = PathOperator.getAfterLastTagString(url,
							"\\=", false);
					editor.putString(PROVINCE_LIST_NEW_KEY + "version",
							mJsonGuid);
					editor.commit();
				} else {
					Toast.makeText(context, R.string.update_license_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		http.execute();
	}

	/**
	 * A null result from Gson leaves the previous catalogue in place and skips the file scan.
	 * Otherwise init() runs before the object is published, and local files are then scanned
	 * against it.
	 */
	private void parserJson(String json) {
		Gson gson = new Gson();
		DataJson data = gson.fromJson(json, DataJson.class);
		if (data != null) {
			data.init();
			mDataJsonManager = data;
			updateDataState();
		}
	}

	public static DataJson getDataJsonEntity() {
		return mDataJsonManager;
	}

	private void updateDataStateByAuthored() {
	}

	/**
	 * Only the default area's packages are scanned; other areas keep whatever state the JSON gave
	 * them.
	 */
	private void updateDataStateByFiles() {
		List<DataPackage> items = getDataJsonEntity().getDefaultArea()
				.getPackages();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			updateDataStateByDataPackage(items.get(i));
		}
	}

	private void updateDataStateByDataPackage(DataPackage pack) {
		List<DataItem> items = pack.getDataItems();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			updateDataStateByDataItem(items.get(i));
		}
	}

	// a complete file marks the item as finished, a temp file as paused
	private void updateDataStateByDataItem(DataItem item) {
		boolean isCompeleted = false;
		String fileName = item.GetFullFileName();
		File file = new File(fileName);
		if (file.exists() && file.isFile()) {
			isCompeleted = true;
			long lenght = file.length();
			item.setLocalFileSize(lenght);
			item.setState(4);
		}

		// The temp file counts only when no complete file was found, so a finished item never
		// falls back to paused. For example, a lone 3000-byte temp file gives a local size of 3000
		// and state 1.
		fileName = item.getFullTempFileName();
		File tempFile = new File(fileName);
		if (tempFile.exists() && tempFile.isFile() && !isCompeleted) {
			long lenght = tempFile.length();
			item.setLocalFileSize(lenght);
			item.setState(1);
		}
	}

	/**
	 * Creates every missing base directory first so downloads have a target, then sets item states
	 * from the files on disk.
	 */
	private void updateDataState() {
		List<String> pathItems = getDataJsonEntity().getAllBasePaths();
		int size = pathItems.size();
		for (int i = 0; i < size; i++) {
			File pathFile = new File(pathItems.get(i));
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
		}
		updateDataStateByFiles();
		updateDataStateByAuthored();
	}

	/**
	 * Compares by identity against the list of all province packages, so a different object with
	 * equal fields does not count.
	 */
	public static boolean isProvinceData(BaseDataPackage item) {
		List<BaseDataPackage> items = getAllDataPackages();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (items.get(i) == item) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any exception while converting the catalogue is printed, for instance from a null catalogue,
	 * an empty camera package or a non-numeric province code. The handler still receives dataCache
	 * holding whatever was added before the failure.
	 */
	private void dealData(DataJson json) {
		try {
			loadDataFromServer(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (responseHandler != null) {
			responseHandler.onResponse(200, dataCache);
		}
	}

	private OnDataPacakgeStateChanged mOnDataStateChangedListener = new OnDataPacakgeStateChanged();

	/**
	 * Relays each province package's verify callbacks to every listener registered through
	 * addOnDataPackageStateListener. It holds the list's lock during the loop, and removal takes
	 * the same lock.
	 */
	private class OnDataPacakgeStateChanged implements
			BaseDataPackage.OnStateChangedListener {
		@Override
		public void onVerifyInited(BaseDataPackage sender, boolean isVerify) {
			synchronized (mOnStateListenerList) {
				int size = mOnStateListenerList.size();
				for (int i = 0; i < size; i++) {
					mOnStateListenerList.get(i).onVerifyInited(sender,
							isVerify);
				}
			}
		}

		@Override
		public void onVerifyChanged(BaseDataPackage sender, boolean isVerify) {
			synchronized (mOnStateListenerList) {
				int size = mOnStateListenerList.size();
				for (int i = 0; i < size; i++) {
					mOnStateListenerList.get(i).onVerifyChanged(sender,
							isVerify);
				}
			}
		}
	}

	public static void addOnDataPackageStateListener(
			BaseDataPackage.OnStateChangedListener listener) {
		mOnStateListenerList.add(listener);
	}

	public static void removeOnDataPackageStateListener(
			BaseDataPackage.OnStateChangedListener listener) {
		synchronized (mOnStateListenerList) {
			if (mOnStateListenerList.contains(listener)) {
				mOnStateListenerList.remove(listener);
			}
		}
	}

	/**
	 * All five root-path fields and PingUtil's root path get the same value. The method then
	 * builds the all-data zone and fills the base resource, map base, navi base and advanced
	 * camera items from the catalogue. Finally it turns every map package into a province package
	 * and adds that package's name as a key of the zone.
	 */
	private void loadDataFromServer(DataJson json) {

		notifyUrl = json.getNotify_Url();
		dianjoy_notify_url = json.getDianjoy_notify_url();
		dianjoy_currency_params = json.getDianjoy_currency_params();
		DataArea dataArea = json.getDefaultArea();
		PingUtil.NAVI_ROOT_PATH = dataArea.getRootPath();
		mMap_Root_Path = dataArea.getRootPath();
		mNavi_Root_Path = dataArea.getRootPath();
		mMap_Root_Path_Last = dataArea.getRootPath();
		mNavi_Root_Path_Last = dataArea.getRootPath();

		BaseDataPackage dataPackage;
		BaseZonePackage cnPackage = new BaseZonePackage();
		cnPackage.setZoneName(context.getResources()
				.getString(R.string.alldata));
		// A sort code of -1 sits below every province sort code, which run from 0 upward in
		// loadDataFromServer's loop.
		cnPackage.setSortCode(-1);
		cnPackage.setRightId(dataArea.getRightId());
		cnPackage.setZonePrice(dataArea.getPrice());
		cnPackage.setVersionDescribe(dataArea.getVersionDescribe());
		dataCache.put(cnPackage.toString(), cnPackage);
		DataItem tempItem = dataArea.getResourceBaseDataItem();

		BaseDataPackage resourcePack = getBaseResource();
		resourcePack.getNaviDataItem().setProvinceName(tempItem.getName());
		resourcePack.getNaviDataItem().setProvinceAliasName(
				tempItem.getParent().getAliasName());
		resourcePack.getNaviDataItem().setUrlPath(tempItem.getRelativeUrl());
		resourcePack.getNaviDataItem().setFileSize(tempItem.getFileSize());
		resourcePack.getNaviDataItem().setVersion(tempItem.getVersion());
		resourcePack.getNaviDataItem()
				.setVersionName(tempItem.getVersionName());
		resourcePack.getNaviDataItem().setMd5(tempItem.getMd5());
		resourcePack.getNaviDataItem().setFileFullName(
				tempItem.GetFullFileName());
		resourcePack.getNaviDataItem()
				.setVersionPath(tempItem.getVersionPath());
		resourcePack.getNaviDataItem().setFileFullTempName(
				tempItem.getFullTempFileName());
		resourcePack.getNaviDataItem().setLocalFileSize(
				tempItem.getLocalFileSize());
		resourcePack.getNaviDataItem().setState(tempItem.getState());
		// A finished resource whose local size differs from the catalogue size is flagged for
		// update. For example, state 4 with 100 bytes on disk and 120 in the catalogue sets
		// update.
		if (tempItem.getState() == 4
				&& tempItem.getLocalFileSize() != tempItem.getFileSize()) {
			resourcePack.getNaviDataItem().setUpdate(true);
		}

		// Writing into mapBase and naviBase here changes the packages returned by getMapBaseData,
		// getNaviBaseData and getBaseData without rebuilding them.
		tempItem = dataArea.getMapBaseDataItem();
		mapBase.setProvinceName(tempItem.getName());
		mapBase.setProvinceAliasName(tempItem.getParent().getAliasName());
		mapBase.setUrlPath(tempItem.getRelativeUrl());
		mapBase.setFileSize(tempItem.getFileSize());
		mapBase.setVersion(tempItem.getVersion());
		mapBase.setVersionName(tempItem.getVersionName());
		mapBase.setMd5(tempItem.getMd5());
		mapBase.setFileFullName(tempItem.GetFullFileName());
		mapBase.setVersionPath(tempItem.getVersionPath());
		mapBase.setFileFullTempName(tempItem.getFullTempFileName());
		mapBase.setLocalFileSize(tempItem.getLocalFileSize());
		mapBase.setState(tempItem.getState());

		tempItem = dataArea.getNaviBaseDataItem();
		naviBase.setProvinceName(tempItem.getName());
		naviBase.setProvinceAliasName(tempItem.getParent().getAliasName());
		naviBase.setUrlPath(tempItem.getRelativeUrl());
		naviBase.setFileSize(tempItem.getFileSize());
		naviBase.setVersion(tempItem.getVersion());
		naviBase.setVersionName(tempItem.getVersionName());
		naviBase.setMd5(tempItem.getMd5());
		naviBase.setFileFullName(tempItem.GetFullFileName());
		naviBase.setVersionPath(tempItem.getVersionPath());
		naviBase.setFileFullTempName(tempItem.getFullTempFileName());
		naviBase.setLocalFileSize(tempItem.getLocalFileSize());
		naviBase.setState(tempItem.getState());

		// Only the first item of the camera package is used; an empty package throws here, and
		// dealData catches the exception.
		DataItem cameraItem = dataArea.getCameraDataPackage().getDataItems()
				.get(0);
		mAdwancedCmrData.getNaviDataItem().setProvinceName(
				cameraItem.getParent().getName());
		mAdwancedCmrData.getNaviDataItem().setProvinceAliasName(
				cameraItem.getParent().getAliasName());
		mAdwancedCmrData.getNaviDataItem().setUrlPath(
				cameraItem.getRelativeUrl());
		mAdwancedCmrData.getNaviDataItem().setFileSize(
				cameraItem.getFileSize());
		mAdwancedCmrData.getNaviDataItem().setDataPrice(
				cameraItem.getPrice());
		mAdwancedCmrData.getNaviDataItem().setRightId(
				cameraItem.getRightId());
		mAdwancedCmrData.getNaviDataItem().setVersion(
				cameraItem.getVersion());
		mAdwancedCmrData.getNaviDataItem().setVersionName(
				cameraItem.getVersionName());
		mAdwancedCmrData.getNaviDataItem().setMd5(
				cameraItem.getMd5());
		mAdwancedCmrData.getNaviDataItem().setVersionPath(
				cameraItem.getVersionPath());
		mAdwancedCmrData.getNaviDataItem().setFileFullName(
				cameraItem.GetFullFileName());
		mAdwancedCmrData.getNaviDataItem().setFileFullTempName(
				cameraItem.getFullTempFileName());
		mAdwancedCmrData.getNaviDataItem().setLocalFileSize(
				cameraItem.getLocalFileSize());
		mAdwancedCmrData.getNaviDataItem().setState(
				cameraItem.getState());
		mAdwancedCmrData.setVersionDescribe(cameraItem
				.getParent().getVersionDescribe());
		List<DataPackage> items = dataArea.getMapPackages();
		int size = items.size();
		// The loop index becomes each province's sort code, so the packages keep their order from
		// the JSON.
		for (int i = 0; i < size; i++) {
			dataPackage = makeDataPackage(i, items.get(i));
			dataCache.put(dataPackage.toString(), dataPackage);
			cnPackage.addKey(dataPackage.getProvinceName());
		}
	}

	/**
	 * Reuses a cached package with the same name so that objects already held elsewhere are
	 * updated in place; otherwise it creates one. The navi item is copied from the package's
	 * authorizable item and the map item from its non-authorizable item. The method also fills the
	 * file-name, code and name lookup maps and sets the download serial from LoadSerailManager. A
	 * code that Integer.parseInt cannot read throws out to dealData.
	 */
	private BaseDataPackage makeDataPackage(int index, DataPackage pack) {
		BaseDataPackage dataPackage = getDataPackageByName(pack.getName());
		if (dataPackage == null) {
			dataPackage = new BaseDataPackage();
		}
		dataPackage.setProvinceCode(pack.getCodeSerial());
		dataPackage.getNaviDataItem().setRightId(
				pack.getDefaultCanAuthorizeItems().getRightId());
		dataPackage.getNaviDataItem().setProvinceName(pack.getName());
		dataPackage.getNaviDataItem().setProvinceAliasName(
				pack.getAliasName());
		dataPackage.getNaviDataItem().setUrlPath(
				pack.getDefaultCanAuthorizeItems().getRelativeUrl());
		dataPackage.getNaviDataItem().setFileSize(
				pack.getDefaultCanAuthorizeItems().getFileSize());
		dataPackage.getNaviDataItem().setCode(pack.getCode());
		dataPackage.getNaviDataItem().setDataPrice(
				pack.getDefaultCanAuthorizeItems().getPrice());
		dataPackage.getNaviDataItem().setVersion(
				pack.getDefaultCanAuthorizeItems().getVersion());
		dataPackage.getNaviDataItem().setVersionName(
				pack.getDefaultCanAuthorizeItems().getVersionName());
		dataPackage.getNaviDataItem().setMd5(
				pack.getDefaultCanAuthorizeItems().getMd5());
		dataPackage.getNaviDataItem().setFileFullName(
				pack.getDefaultCanAuthorizeItems().GetFullFileName());
		dataPackage.getNaviDataItem().setVersionPath(
				pack.getDefaultCanAuthorizeItems().getVersionPath());
		dataPackage.getNaviDataItem().setVersionPath(
				pack.getDefaultCanAuthorizeItems().getVersionPath());
		dataPackage.getNaviDataItem().setFileFullTempName(
				pack.getDefaultCanAuthorizeItems().getFullTempFileName());
		dataPackage.getNaviDataItem().setLocalFileSize(
				pack.getDefaultCanAuthorizeItems().getLocalFileSize());
		dataPackage.getNaviDataItem().setState(
				pack.getDefaultCanAuthorizeItems().getState());

		dataPackage.getMapDataItem().setProvinceName(pack.getName());
		dataPackage.getMapDataItem().setProvinceAliasName(
				pack.getAliasName());
		dataPackage.getMapDataItem().setFileSize(
				pack.getDefaultCannotAuthorizeItems().getFileSize());
		dataPackage.getMapDataItem().setUrlPath(
				pack.getDefaultCannotAuthorizeItems().getRelativeUrl());
		dataPackage.getMapDataItem().setVersion(
				pack.getDefaultCannotAuthorizeItems().getVersion());
		dataPackage.getMapDataItem().setVersionName(
				pack.getDefaultCannotAuthorizeItems()
						.getVersionName());
		dataPackage.getMapDataItem().setMd5(
				pack.getDefaultCannotAuthorizeItems().getMd5());
		dataPackage.getMapDataItem().setFileFullName(
				pack.getDefaultCannotAuthorizeItems().GetFullFileName());
		dataPackage.getMapDataItem().setVersionPath(
				pack.getDefaultCannotAuthorizeItems()
						.getVersionPath());
		dataPackage.getMapDataItem().setVersionPath(
				pack.getDefaultCannotAuthorizeItems()
						.getVersionPath());
		dataPackage.getMapDataItem().setFileFullTempName(
				pack.getDefaultCannotAuthorizeItems()
						.getFullTempFileName());
		dataPackage.getMapDataItem().setState(
				pack.getDefaultCannotAuthorizeItems().getState());
		dataPackage.getMapDataItem().setLocalFileSize(
				pack.getDefaultCannotAuthorizeItems()
						.getLocalFileSize());

		dataPackage.setVersionDescribe(pack.getVersionDescribe());
		// Routes this package's verify callbacks through the shared relay to the package-state
		// listeners.
		dataPackage.setOnStateChangedListener(mOnDataStateChangedListener);
		dataPackage.setSortCode(index);
		// for 缓存
		fileName2Name.put(dataPackage.getNaviDataItem().getFileName(),
				dataPackage.getNaviDataItem().getProvinceName());
		fileName2Name.put(dataPackage.getMapDataItem().getFileName(),
				dataPackage.getMapDataItem().getProvinceName());
		code2Name.put(dataPackage.getNaviDataItem().getCode(),
				dataPackage.getNaviDataItem().getProvinceName());
		name2Code.put(dataPackage.getNaviDataItem().getProvinceName(),
				Integer.parseInt(dataPackage.getNaviDataItem().getCode()));
		int loadCode = LoadSerailManager.getLoadSerialManager(context)
				.getSerialCode(dataPackage.getProvinceName());
		dataPackage.setDownSerialCode(loadCode);
		return dataPackage;
	}

	// 更新地图版本信息
	public static VersionItem updateMapDataInfo(BaseMapDataItem mapItem) {
		File file = new File(mapItem.getFileFullName());
		VersionItem item = null;
		if (file.exists()) {
			String fileName = mapItem.getVersionPath();
			NaviDataMetadata metadata = LicenseMgr.getDataVersion(fileName);
			if (metadata != null) {
				item = LicenseCheck.Metadata2Item(metadata);
			}
			if (item != null && item.getVersion() != mapItem.getVersion()) {
				if (item != null && item.getVersion() < mapItem.getVersion()) {
					mapItem.setState(4);
					mapItem.setUpdate(true);
					setUpdateData(true);
				} else if (item != null
						&& item.getVersion() > mapItem.getVersion()) {
					LicenseCheck.setNewDataOldJson();
				} else {
					mapItem.setState(4);
				}
			} else {
				mapItem.setState(4);
			}
			// The first item with a non-empty data version sets the app-wide data version; later
			// calls cannot change it.
			if (!mInitDataVersion && item != null) {
				if (!StringUtil.isNull(item.getDataVersion())) {
					mInitDataVersion = true;
					mDataVersion = item.getDataVersionDecode();
				}
			}

		}
		return item;
	}

	public static String getDataVersion() {
		return mDataVersion;
	}

	// 更新导航版本信息
	public static VersionItem updateNaviDataInfo(BaseNaviDataItem mapItem) {
		File file = new File(mapItem.getFileFullName());
		VersionItem item = null;
		if (file.exists()) {
			String fileName = mapItem.getVersionPath();
			NaviDataMetadata metadata = LicenseMgr.getDataVersion(fileName);
			if (metadata != null) {
				item = LicenseCheck.Metadata2Item(metadata);
			}
			mapItem.setState(4);
			if (item != null && item.getVersion() != mapItem.getVersion()) {
				if (item != null && item.getVersion() < mapItem.getVersion()) {
					mapItem.setState(4);
					mapItem.setUpdate(true);
					setUpdateData(true);
				} else {
					mapItem.setState(4);
				}
			} else {
				mapItem.setState(4);
			}
			if (!mInitDataVersion && item != null) {
				if (!StringUtil.isNull(item.getDataVersion())) {
					mInitDataVersion = true;
					mDataVersion = item.getDataVersionDecode();
				}
			}

		}
		return item;
	}

	public static String getMapRootPath() {
		return mMap_Root_Path;
	}

	public static String getNaviRootPath() {
		return mNavi_Root_Path;
	}

	public static String getMapRootPathLast() {
		return mMap_Root_Path_Last;
	}

	public static String getNaviRootPathLast() {
		return mNavi_Root_Path_Last;
	}

	/**
	 * "dc=" is appended directly after notifyUrl, so the stored URL must already end with its
	 * separator. The device id passes through LicenseCheck.changeImei and fills both dc and di,
	 * and the result ends with an empty "&ri=" parameter.
	 */
	public static String getNotifyUrl() {
		StringBuffer temp = new StringBuffer();
		temp.append(notifyUrl);
		temp.append("dc=").append(LicenseCheck.changeImei(imei));
		temp.append("&di=").append(LicenseCheck.changeImei(imei));
		temp.append("&bc=").append("gps");
		temp.append("&mc=").append(channel);
		temp.append(getAppendPara());
		temp.append(getVersionPara());
		temp.append("&ri=");
		return temp.toString();
	}

	/**
	 * Built like getNotifyUrl from the catalogue's other notify URL, without the version
	 * parameter.
	 */
	public static String getDianjoyNotifyUrl() {
		StringBuffer temp = new StringBuffer();
		temp.append(dianjoy_notify_url);
		temp.append("dc=").append(LicenseCheck.changeImei(imei));
		temp.append("&di=").append(LicenseCheck.changeImei(imei));
		temp.append("&bc=").append("gps");
		temp.append("&mc=").append(channel);
		temp.append(getAppendPara());
		temp.append("&ri=");
		return temp.toString();
	}

	public static String getDianjoyCurrencyParams() {
		return dianjoy_currency_params;
	}

	public static synchronized BaseDataPackage getAdvancedCmrData() {
		return mAdwancedCmrData;
	}

	public static synchronized BaseDataPackage getBaseCmrData() {
		return mBaseCmrData;
	}

	/**
	 * Created once around the shared naviBase, with its map side emptied and marked finished.
	 * Setting the verify flag and name here writes into naviBase itself, which getMapBaseData and
	 * getBaseData also hold.
	 */
	public static BaseDataPackage getNaviBaseData() {
		if (mNaviBaseData == null) {
			BaseDataPackage dp = new BaseDataPackage();
			dp.setNaviDataItem(naviBase);
			dp.getNaviDataItem().setVerify(true);
			dp.getMapDataItem().setFileSize(0);
			dp.getMapDataItem().setLocalFileSize(0);
			dp.getMapDataItem().setState(4);
			mNaviBaseData = dp;
			mNaviBaseData.getMapDataItem().setProvinceName("导航");
			mNaviBaseData.getNaviDataItem().setProvinceName("导航");
		}
		return mNaviBaseData;
	}

	/**
	 * Wraps both shared items. Setting the verify state and names here also changes what
	 * getNaviBaseData and getBaseData show through naviBase and mapBase.
	 */
	public static BaseDataPackage getMapBaseData() {
		if (mMapBaseData == null) {
			BaseDataPackage dp = new BaseDataPackage();
			dp.setMapDataItem(mapBase);
			dp.setNaviDataItem(naviBase);
			dp.getNaviDataItem().setVerifyState(
					BaseNaviDataItem.VerifyState.unAuthedAndNoData);
			dp.getMapDataItem().setProvinceName("地图");
			dp.getNaviDataItem().setProvinceName("地图");
			mMapBaseData = dp;
		}
		return mMapBaseData;
	}

	/**
	 * The names set here on mapBase and naviBase are overwritten by the next loadDataFromServer,
	 * and the reverse also holds.
	 */
	public static BaseDataPackage getBaseData() {
		if (mBaseData == null) {
			mBaseData = new BaseMapDataPackage();
			mBaseData.setMapDataItem(mapBase);
			mapBase.setProvinceName("基础数据");
			naviBase.setS("1072");
			mBaseData.setNaviDataItem(naviBase);
			naviBase.setProvinceName("基础数据");
			Log.e("data", "DataManager 1075");
		}
		return mBaseData;
	}

	/**
	 * Looks up the province for cityName through CityUtil. Returns true if any cached province
	 * whose navi item is in state 4 or 5 has a name that is a prefix of that province; a null
	 * province gives false.
	 */
	public static boolean checkNaviData(String cityName) {
		for (Object objectEntry : dataCache.values()) {
			if (!(objectEntry instanceof BaseDataPackage)) {
				continue;
			}
			BaseDataPackage dataPackage = (BaseDataPackage) objectEntry;
			if (dataPackage.getNaviDataItem().getState() == 5
					|| dataPackage.getNaviDataItem().getState() == 4) {
				String proName = CityUtil.getProvinceByCity(cityName);
				if (proName != null
						&& proName.startsWith(dataPackage.getProvinceName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Splits the input on commas and skips blank entries; names with no cached package are
	 * dropped, so "A,,B" yields the packages for A and B if both exist. Two whole-string names are
	 * special cases: one returns all provinces, the other the advanced camera package.
	 */
	public static List<BaseDataPackage> getDataPackagesByName(String proNames) {
		List<BaseDataPackage> retItem = new LinkedList<BaseDataPackage>();
		if (proNames == null || "".equals(proNames.trim())) {
			return retItem;
		}
		if (proNames.equals("中国")) {
			// Returns the cached list itself, not a copy, so a caller that changes it also changes
			// what getAllDataPackages returns.
			retItem = getAllDataPackages();
			return retItem;
		}
		if (proNames.equals("增强版电子眼")) {
			retItem.add(getAdvancedCmrData());
			return retItem;
		}
		String[] proList = proNames.split("\\,");
		if (proList == null || proList.length == 0) {
			return retItem;
		}
		int size = proList.length;
		for (int i = 0; i < size; i++) {
			if (proList[i] == null || "".equals(proList[i].trim())) {
				continue;
			}

			BaseDataPackage item = getDataPackageByName(proList[i]);
			if (item != null) {
				retItem.add(item);
			}
		}
		return retItem;
	}

	/**
	 * Scans dataCache linearly. If several packages share a name, the one met last in Hashtable
	 * iteration wins, and blank names give null.
	 */
	private static BaseDataPackage getDataPackageByName(String proName) {
		BaseDataPackage retItem = null;
		if (proName == null || "".equals(proName.trim())) {
			return retItem;
		}
		for (Object objectEntry : dataCache.values()) {
			if (objectEntry instanceof BaseDataPackage) {
				if (((BaseDataPackage) objectEntry).getProvinceName().equals(
						proName)) {
					retItem = (BaseDataPackage) objectEntry;
				}
			}
		}
		return retItem;
	}

	/**
	 * Built once from dataCache on the first call, so packages added to the cache later are
	 * missing, though objects updated in place show their new values. The list is sorted by
	 * province code again on every call.
	 */
	public static List<BaseDataPackage> getAllDataPackages() {
		if (mAllDataPackages == null) {
			mAllDataPackages = new LinkedList<BaseDataPackage>();
			for (Object objectEntry : dataCache.values()) {
				if (objectEntry instanceof BaseDataPackage) {
					BaseDataPackage dataPackage = (BaseDataPackage) objectEntry;
					mAllDataPackages.add(dataPackage);
				}
			}
		}
		sortDataPackages(mAllDataPackages);
		return mAllDataPackages;
	}

	/**
	 * Orders by ascending province code; for example, codes 11 and 31 give -1. A null on either
	 * side gives -1 whichever side it is on.
	 */
	public static final class ComparatorValues implements
			Comparator<BaseDataPackage> {

		@Override
		public int compare(BaseDataPackage object1, BaseDataPackage object2) {
			if (object1 == null || object2 == null) {
				return -1;
			}
			int code1 = object1.getProvinceCode();
			int code2 = object2.getProvinceCode();
			if (code1 == code2) {
				return 0;
			}
			return code1 > code2 ? 1 : -1;
		}
	}

	private static void sortDataPackages(List<BaseDataPackage> items) {
		if (items == null || items.size() == 0) {
			return;
		}
		Collections.sort(items, new ComparatorValues());
	}

	/**
	 * Orders download queues. When the states differ, state 2 comes first and state 3 next;
	 * otherwise, or when neither is 2 or 3, the download serial code decides, with the province
	 * code used when the serial is 0. For example, A in state 2 with serial 9 against B in state 3
	 * with serial 1 gives -1. Two state-1 items, A with serial 0 and province 12 and B with serial
	 * 5, compare 12 to 5 and give 1, so B comes first.
	 */
	public static final class ComparatorLoadingValues implements
			Comparator<BaseDataPackage> {

		@Override
		public int compare(BaseDataPackage object1, BaseDataPackage object2) {
			int code1 = object1.getDownSerialCode();
			int code2 = object2.getDownSerialCode();
			if (code1 == 0) {
				code1 = object1.getProvinceCode();
			}
			if (code2 == 0) {
				code2 = object2.getProvinceCode();
			}
			int flags = 0;
			if (object1.getState() != object2.getState()) {
				if (object1.getState() == 2) {
					flags = -1;
				} else if (object2.getState() == 2) {
					flags = 1;
				} else if (object1.getState() == 3) {
					flags = -1;
				} else if (object2.getState() == 3) {
					flags = 1;
				}
				if (flags != 0) {
					return flags;
				}
			}
			if (code1 == code2) {
				flags = 0;
			} else {
				flags = code1 > code2 ? 1 : -1;
			}
			return flags;
		}
	}

	/**
	 * Collects provinces in state 1, 2 or 3, plus those in state 5 or 6 whose map item is not yet
	 * in state 4, and sorts them with ComparatorLoadingValues. The auto-download package is
	 * inserted after sorting, so it always leads when its state is 1, 2 or 3.
	 */
	public static List<BaseDataPackage> getLoaddingDataPackages() {
		List<BaseDataPackage> loadingItems = new LinkedList<BaseDataPackage>();
		List<BaseDataPackage> mDataItems = getAllDataPackages();

		if (mDataItems != null) {
			int size = mDataItems.size();
			for (int i = 0; i < size; i++) {
				if (mDataItems.get(i).getState() == 2
						|| mDataItems.get(i).getState() == 1
						|| mDataItems.get(i).getState() == 3) {
					loadingItems.add(mDataItems.get(i));
				} else if ((mDataItems.get(i).getState() == 5
						|| mDataItems.get(i).getState() == 6)
						&& mDataItems.get(i).getMapDataItem().getState() != 4) {
					loadingItems.add(mDataItems.get(i));
				}
			}
			sortLoadingSerail(loadingItems);
			BaseDataPackage tmpData = getAutoDownPackage();
			if ((tmpData.getState() == 2
					|| tmpData.getState() == 1 || tmpData
					.getState() == 3)) {
				loadingItems.add(0, tmpData);
			}
		}
		return loadingItems;
	}

	public static void sortLoadingSerail(List<BaseDataPackage> items) {
		if (items == null || items.size() == 0) {
			return;
		}
		Collections.sort(items, new ComparatorLoadingValues());
	}

	/**
	 * Cached once found. When no zone carries that name, this returns null and searches again on
	 * the next call.
	 */
	public static BaseZonePackage getChinaZonePackage() {
		if (mChinaZonePackage == null) {
			List<BaseZonePackage> items = getAllZonePackages();
			int size = items.size();
			for (int i = 0; i < size; i++) {
				if (items.get(i).getZoneName().equals("所有数据")) {
					mChinaZonePackage = items.get(i);
					break;
				}
			}
		}
		return mChinaZonePackage;
	}

	/**
	 * Built once from dataCache on the first call, the same way as getAllDataPackages.
	 */
	public static List<BaseZonePackage> getAllZonePackages() {
		if (mAllZonePackages == null) {
			mAllZonePackages = new LinkedList<BaseZonePackage>();
			for (Object objectEntry : dataCache.values()) {
				if (objectEntry instanceof BaseZonePackage) {
					BaseZonePackage dataPackage = (BaseZonePackage) objectEntry;
					mAllZonePackages.add(dataPackage);
				}
			}
		}
		return mAllZonePackages;
	}

	/**
	 * True when any unverified zone, province package or advanced camera package holds an order
	 * whose number is not blank after trimming.
	 */
	public static boolean isHasPayStateUnknown() {
		List<BaseZonePackage> allZonePackages = getAllZonePackages();
		for (BaseZonePackage zonePackage : allZonePackages) {
			if (!zonePackage.isVerify()
					&& zonePackage.getOrderItem() != null
					&& !"".equals(zonePackage.getOrderItem().getOrderNO()
							.trim())) {
				return true;
			}
		}
		List<BaseDataPackage> allDataPackages = getAllDataPackages();
		for (BaseDataPackage dataPackage : allDataPackages) {
			if (!dataPackage.isVerify()
					&& dataPackage.getOrderItem() != null
					&& !"".equals(dataPackage.getOrderItem().getOrderNO()
							.trim())) {
				return true;
			}
		}
		if (!getAdvancedCmrData().isVerify()
				&& getAdvancedCmrData().getOrderItem() != null
				&& !"".equals(getAdvancedCmrData().getOrderItem().getOrderNO()
						.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * Exceptions are printed, not thrown. The lists cached by getAllDataPackages and
	 * getAllZonePackages and the fixed base and camera packages are not reset here.
	 */
	public static void clear() {
		try {
			dataCache.clear();
			fileName2Name.clear();
			code2Name.clear();
			name2Code.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every call made in this class passes code 200 and dataCache.
	 */
	public interface ResponseHandler {
		void onResponse(int code, Object data);
	}

	/**
	 * @return the isUpdateData
	 */
	public static boolean isUpdateData() {
		return isUpdateData;
	}

	/**
	 * @param isUpdateData
	 *            the isUpdateData to set
	 */
	public static void setUpdateData(boolean isUpdateData) {
		DataManager.isUpdateData = isUpdateData;
	}

	/**
	 * Combines two checks into a level: 1 when only the base check fires, 2 when only the camera
	 * check fires, 3 when both fire, and 0 when neither fires or any exception is thrown.
	 */
	public static int warn() {
		try {
			int baseSta = 0;
			int eleSta = 0;
			int level = 0;

			NaviDataMetadata naviMetadata = LicenseMgr.getDataVersion(DataManager
					.getNaviBaseData().getNaviDataItem().getVersionPath());
			VersionItem naviVerItem = null;
			if (naviMetadata != null) {
				naviVerItem = LicenseCheck.Metadata2Item(naviMetadata);
			}
			if (naviVerItem != null) {
				// The base check fires when the navi base metadata version is below 201302 and the
				// base data package is verified.
				if (naviVerItem.getVersion() < 201302
						&& DataManager.getBaseData().isVerify()) {
					baseSta = 1;
				}
			}

			NaviDataMetadata cmrBaseMetadata = LicenseMgr
					.getDataVersion("/cn/base.cmr");
			VersionItem cmrBaseVerItem = null;
			if (cmrBaseMetadata != null) {
				cmrBaseVerItem = LicenseCheck.Metadata2Item(cmrBaseMetadata);
			}
			NaviDataMetadata cmrMetadata = LicenseMgr.getDataVersion(DataManager
					.getAdvancedCmrData().getNaviDataItem().getVersionPath());
			VersionItem cmrVerItem = null;
			if (cmrMetadata != null) {
				cmrVerItem = LicenseCheck.Metadata2Item(cmrMetadata);
			}

			if (cmrVerItem != null) {
				if (cmrVerItem.getDataVersion().toLowerCase()
						.indexOf(VersionHelper.MAIPU_NAME) != -1) {
					eleSta = 0;
				}
			}

			// The camera check fires when the advanced camera metadata is missing, the base camera
			// metadata exists, the advanced package is verified, and the lowercased base camera
			// data version contains VersionHelper.MAIPU_NAME.
			if (cmrVerItem == null && cmrBaseVerItem != null
					&& DataManager.getAdvancedCmrData().isVerify()
					&& cmrBaseVerItem.getDataVersion().toLowerCase()
							.indexOf(VersionHelper.MAIPU_NAME) != -1) {
				eleSta = 1;
			}

			if (baseSta == 1 && eleSta == 0) {
				level = 1;
			} else if (baseSta == 0 && eleSta == 1) {
				level = 2;
			} else if (baseSta == 1 && eleSta == 1) {
				level = 3;
			}

			return level;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns 1 when the advanced camera package is unverified, and 2 when its metadata's
	 * lowercased data version contains VersionHelper.MAIPU_NAME. Returns 3 when that metadata is
	 * missing but the base camera's version contains the constant, and 0 otherwise or on any
	 * exception.
	 */
	public static int warnEleeye() {
		try {
			if (!DataManager.getAdvancedCmrData().isVerify()) {
				return 1;
			}
			NaviDataMetadata cmrBaseMetadata = LicenseMgr
					.getDataVersion("/cn/base.cmr");
			VersionItem cmrBaseVerItem = null;
			if (cmrBaseMetadata != null) {
				cmrBaseVerItem = LicenseCheck.Metadata2Item(cmrBaseMetadata);
			}
			NaviDataMetadata cmrMetadata = LicenseMgr.getDataVersion(DataManager
					.getAdvancedCmrData().getNaviDataItem().getVersionPath());
			VersionItem cmrVerItem = null;
			if (cmrMetadata != null) {
				cmrVerItem = LicenseCheck.Metadata2Item(cmrMetadata);
			}

			if (cmrVerItem != null) {
				if (cmrVerItem.getDataVersion().toLowerCase()
						.indexOf(VersionHelper.MAIPU_NAME) != -1) {
					return 2;
				}
			}

			if (cmrVerItem == null && cmrBaseVerItem != null
					&& DataManager.getAdvancedCmrData().isVerify()
					&& cmrBaseVerItem.getDataVersion().toLowerCase()
							.indexOf(VersionHelper.MAIPU_NAME) != -1) {
				return 3;
			}

			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isAllowEntry() {
		return isAllowEntry;
	}

	public static void setAllowEntry(boolean isAllowEntry) {
		DataManager.isAllowEntry = isAllowEntry;
	}

}
