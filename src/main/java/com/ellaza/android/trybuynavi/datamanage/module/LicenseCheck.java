/*
 * Manages the navigation license and the authorization state of downloaded map, navigation and
 * camera data. A license is requested from the server with device identifiers, and the Base64
 * response is written as a file in the SD-card data directory. updateCacheState then restarts the
 * license checker through unInit and init, removes a license.dat that yields no usable header, and
 * walks the cached province packages to set their verify states and collect the authorized
 * province names. The class keeps shared static state: the init result, the data GUID, the
 * Context, the right end date and flags in LicenseCheckResult. Other methods and getters read that
 * state, so they reflect the last updateCacheState run.
 */
package com.ellaza.android.trybuynavi.datamanage.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.ellaza.android.framework.navi.LicenseMgr;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.Configs;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.datamanage.module.data.DataItem;
import com.ellaza.android.trybuynavi.datamanage.module.data.DataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseNaviDataItem;
import com.ellaza.android.trybuynavi.datamanage.module.task.RequestDataAtask;
import com.ellaza.android.trybuynavi.datamanage.util.DeviceInfoUtil;
import com.ellaza.android.trybuynavi.datamanage.util.LicenseVersionItem;
import com.ellaza.android.trybuynavi.datamanage.util.VersionHelper;
import com.ellaza.android.trybuynavi.datamanage.util.VersionItem;
import com.ellaza.android.trybuynavi.datamanage.view.object.PromptViewBody;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.view.TryBuyPrompt;
import com.ellaza.android.trybuynavi.pay.module.task.MobileInfo;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.DateTimeHelper;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;
import com.ellaza.android.trybuynavi.util.URLConfigs;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;
import com.ellaza.mapdal.NaviDataMetadata;
import com.ellaza.navi.LicenseRight;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * LICENSE 处理
 * 
 */

public class LicenseCheck {
	/**
	 * Data GUID read from the base navigation data's version item in checkBaseState. It is
	 * appended as the gc parameter of license and data-list requests when it is not blank.
	 */
	private static String mDataGuid = "";
	/**
	 * Changed only by checkZoneState, which sets it to _202 when a province has data but no
	 * authorization. No line of this class resets it.
	 */
	private static PromptViewBody.TYPE initState = PromptViewBody.TYPE._0;// 初始化状态
	/**
	 * Guards init and unInit so the checker is set up once and released only after a set-up. It
	 * becomes true even when every init attempt fails.
	 */
	private static boolean mInited = false;
	/**
	 * Filled from the header line starting with right in isValidateLicense. It stays 0 until such
	 * a line has been read.
	 */
	private static int rightDate = 0;// license包含的服务截止日期
	public static String LICENSE_OLD_USER = "license_old_user";
	/**
	 * Gates the gps mark and model switch in the final retry of init.
	 */
	private static boolean isProject = false;
	/**
	 * Model string passed as the second argument to every LicenseMgr.init call.
	 */
	public static String MODEL = "";
	/**
	 * Set only by setNewDataOldJson and never cleared in this class. While it is true,
	 * updateJsonFile requests the data list on every call.
	 */
	private static boolean mIsNewDataNeedUpdateJson = false;// 本次获取json后数据有更新，但不需要被初始化
	/**
	 * Context saved by updateCacheState. isValidateLicense and the retry path in init depend on it
	 * having been set before they run.
	 */
	private static Context mContext = null;
	/**
	 * Result code of the most recent LicenseMgr.init call, or -1 before init has run. The class
	 * treats 0 as a working license everywhere it tests this value.
	 */
	static int init = -1;

	/**
	 * 本次获取json后数据有更新，但不需要被初始化
	 */
	public static void setNewDataOldJson() {
		mIsNewDataNeedUpdateJson = true;
	}

	public static boolean getIsNewDataOldJson() {
		return mIsNewDataNeedUpdateJson;
	}

	/**
	 * 授权处理接口
	 */
	public interface LicenseHandle {
		/**
		 * Receives netfail, fail, success, serverfail, or a comma-separated (possibly empty) list
		 * of authorized province names from dealServerLicense. A single response can produce more
		 * than one call.
		 */
		void onLicenseUpdate(String cityName);
	}

	/**
	 * 更新key
	 * 
	 * @param context
	 * @param licenseHandle
	 */
	public static void updateLicense(final Context context,
			final LicenseHandle licenseHandle) {

		// The formatted IMEI is stored as device info before the request, with the flags true and
		// false. The returned record's IMEI list feeds the imeis parameter below.
		HttpHandler http = new MapHttpHandler(context);
		String imei = ((NaviApplication) context.getApplicationContext()).getIMEI();
		DeviceInfoUtil.DeviceInfo deviceInfo = DeviceInfoUtil.saveDeviceInfo(context,
				changeImei(imei), true, false);// 保存新用户标识
		// dc and di both carry the IMEI in the 6-2-6 form from changeImei. bc and mc come from
		// MobileInfo, which init may have switched to gps.
		String url = URLConfigs.SERVER_LICENSE_URL + "&dc="
				+ changeImei(imei) + "&di=" + changeImei(imei)
				+ "&bc=" + MobileInfo.getMark() + "&mc="
				+ MobileInfo.getModel() + "&mac=" + AndroidUtil.getMACSource();
		// gc is sent only after checkBaseState has read a data GUID. Before that the GUID is empty
		// and the parameter is omitted.
		if (!getDataGuid().trim().equals("")) {
			url += "&gc=" + getDataGuid();
		}

		// A comma-separated IMEI list is sent as imeis. With three or more entries, the entry
		// equal to the formatted MAC is removed first: A,B,M with MAC M loses ",M" and becomes
		// A,B, while M,A,B loses "M," and also becomes A,B. One or two entries are sent unchanged.
		if (deviceInfo.getImei().indexOf(',') != -1) {
			if (deviceInfo.getImei().split(",").length > 2) {
				String mac = changeImei(AndroidUtil.getMACSource());
				String imeis = deviceInfo.getImei();
				if (imeis.endsWith(mac)) {
					imeis = imeis.replace("," + mac, "");
				} else {
					imeis = imeis.replace(mac + ",", "");
				}
				url += "&imeis=" + imeis;
			} else {
				url += "&imeis=" + deviceInfo.getImei();
			}
		}

		// POST without cache or gzip. The response reaches dealServerLicense through
		// HttpListenerWithTag.
		http.setRequest(url, HttpHandler.HttpRequestType.POST);
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpListenerWithTag(context,
				licenseHandle));
		http.execute();
	}

	/**
	 * Carries the Context and callback of one request to the shared static response handler.
	 */
	private static class HttpListenerWithTag implements HttpHandler.HttpHandlerListener {
		private Context mContext;
		private LicenseHandle mListener;

		public HttpListenerWithTag(Context context, LicenseHandle listener) {
			this.mContext = context;
			this.mListener = listener;
		}

		@Override
		public synchronized void onResponse(int status, String responseString, byte[] arg2) {
			// dealServerLicense is static synchronized, so responses to concurrent requests are
			// handled one at a time under the class lock, not just per listener instance.
			dealServerLicense(mContext, mListener, status, responseString, arg2);
		}
	}

	/**
	 * 处理返回的license
	 * 
	 * @param context
	 * @param listener
	 * @param status
	 * @param responseString
	 */
	private synchronized static void dealServerLicense(Context context,
			LicenseHandle listener, int status, String responseString, byte[] arg2) {
		// Any status other than 200 reports netfail and leaves the license file and device info
		// untouched.
		if (status != 200) {// 网络异常
			if (listener != null) {
				listener.onLicenseUpdate("netfail");
			}
		} else {// 网络正常 判断是否有对应license 就算没有也有可能老用户 更新免费数据
			try {
				// The body is decoded from the raw bytes as UTF-8, not taken from responseString.
				// A missing error_id, license_url or license_name key throws, and the catch below
				// then ends the call without any callback.
				String jsonStr = new String(arg2, "UTF-8");
				JSONObject jsonObject = new JSONObject(jsonStr);
				String errorid = jsonObject.getString("error_id");
				String content = jsonObject.getString("license_url");// 反回的文件内容
				String license_name = jsonObject.getString("license_name");// 文件名称
				// bOldUser stays true only when license content is present. It decides both
				// whether the province list is reported and which old-user flag is saved at the
				// end.
				boolean bOldUser = true;
				if ((content == null || content.trim().equals(""))) {// 无授权文件
					if (listener != null) {
						listener.onLicenseUpdate("fail");
					}
					bOldUser = false;
				} else {// 有授权
					// Writing the license runs updateCacheState, whose deleteLicense step calls
					// isValidateLicense and refreshes the LicenseCheckResult flags tested below. A
					// camera right without a valid license reports fail.
					updateLicense(context, content, license_name);
					if (listener != null
							&& LicenseCheckResult.isCameraRight
							&& !LicenseCheckResult.isLicenseValidate) {
						listener.onLicenseUpdate("fail");
					} else if (listener != null
							&& LicenseCheckResult.isLicenseValidate) {
						listener.onLicenseUpdate("success");
					}
				}
				// Only "000" counts as success. The license is written and the cache is reloaded
				// again here, so the listener receives the resulting province names; after a
				// "fail" for a missing license file it hears nothing more.
				if ("000".equals(errorid)) {// 最终状态码为 0
					String vcity = updateLicense(context, content, license_name);
					if (listener != null && bOldUser) {
						listener.onLicenseUpdate(vcity);
					}
				} else if (listener != null) {
					// Any error_id other than 000 reports serverfail and returns before the
					// old-user flag is saved.
					listener.onLicenseUpdate("serverfail");
					return;
				}

				// Reached only for error_id 000. It saves the formatted IMEI with the old-user
				// flag derived above, passing true as the last argument.
				String imei = ((NaviApplication) context
						.getApplicationContext()).getIMEI();
				DeviceInfoUtil.saveDeviceInfo(context, changeImei(imei),
						bOldUser, true);// 保存老用户标识

			} catch (Exception e) {
				// Parsing, decoding and write failures end the call silently, and the listener is
				// not told.
				return;
			}
		}
	}

	/**
	 * 方法摘要：无listener
	 * 
	 * @param context
	 */
	public static void updateLicense(Context context) {
		// Sends the same request with no callback. The response still rewrites the license file
		// and reloads the data state.
		updateLicense(context, null);
	}

	public static String getDataGuid() {
		// Never returns null, so callers can trim the result directly.
		if (mDataGuid == null) {
			return "";
		} else {
			return mDataGuid;
		}
	}

	public static boolean isValidateLicense() {

		// The method returns true whenever init succeeded and the header is not blank, even if no
		// line starts with right. Whether the license itself is valid is recorded separately in
		// LicenseCheckResult.isLicenseValidate.
		boolean isV = false;

		// Both flags are cleared first, so a header without the matching lines leaves them false
		// instead of keeping an earlier result.
		LicenseCheckResult.isLicenseValidate = false;
		LicenseCheckResult.isCameraRight = false;

		// 缓存 是否 有right权限 优先级为最高
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// The cached right flag in the default preferences is reset to false on every call, and
		// this method never sets it back to true.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(LicenseCheckResult.isLicenseCache, false);
		editor.commit();

		String header = LicenseMgr.getLicenseHeader();
		// The header is parsed only when init returned 0. It is split into lines, and each line is
		// matched by its prefix.
		if (init == 0 && header != null && !"".equals(header.trim())) {
			String[] infos = header.split("\n");
			for (String info : infos) {
				// A right line marks the license valid and ends trial use: the trial end, current
				// and use times are blanked if any of them is set, and the try-buy view index
				// returns to 0. A cameraRight line does not start with right, so it only sets the
				// camera flag.
				if (info.startsWith("right")) {
					// 更新有照权限时截止日期
					rightDate = VersionHelper.getRightDateByString(info);
					LicenseCheckResult.isLicenseValidate = true;
					LicenseCheckResult.NaviDataState_TryData = false;
					boolean isMapInitialized = MapViewActivity.isMapInitialized;
					SharedPreferences preferenceManager = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					String end_time = preferenceManager.getString(
							RequestDataAtask.TRY_END_TIME_DATA, "");
					String current_time = preferenceManager.getString(
							RequestDataAtask.TRY_CURRENT_TIME_DATA, "");
					String use_time = preferenceManager.getString(
							RequestDataAtask.TRY_USE_TIME_DATA, "");
					if (!StringUtil.isNull(current_time)
							|| !StringUtil.isNull(end_time)
							|| !StringUtil.isNull(use_time)) {
						SharedPreferences.Editor edit = preferenceManager
								.edit();
						edit.putString(RequestDataAtask.TRY_USE_TIME_DATA, "");
						edit.putString(RequestDataAtask.TRY_END_TIME_DATA, "");
						edit.putString(RequestDataAtask.TRY_CURRENT_TIME_DATA,
								"");
						edit.commit();
					}
					if (TryBuyPrompt.tryBuyWitchView != 0) {
						TryBuyPrompt.tryBuyWitchView = 0;
					}
				} else if (info.startsWith("cameraRight")) {
					LicenseCheckResult.isCameraRight = true;
				}
			}
			isV = true;
		}
		return isV;
	}

	/**
	 * 更新授权文件
	 * 
	 * @param context
	 * @param cotent
	 * @param licenseName
	 * @throws IOException
	 */
	public static String updateLicense(Context context, String cotent,
			String licenseName) throws IOException {
		// famengLicence is never changed, so updateCacheState always runs with reset false and the
		// navigation engine is not rebuilt here.
		File file = null;
		boolean famengLicence = false;

		try {
			// The license is written only if its name resolves inside the SD-card data directory.
			// A name such as ../x resolves outside, so nothing is written, but the cache state
			// below is still reloaded.
			File baseDir = new File(SdcardExtendUtil.getSdcardMapbarPath());
			file = new File(SdcardExtendUtil.getSdcardMapbarPath()
					+ licenseName);
			if (isInsideFolder(baseDir, file)) {
				// The content is Base64 text, and the decoded bytes replace the file's contents.
				// Any exception here is caught, so callers cannot tell whether the write happened.
				FileOutputStream out = new FileOutputStream(file);
				out.write(Base64.decode(cotent, Base64.DEFAULT));
				out.close();
			}
		} catch (Exception e) {
		}

		// Returns updateCacheState's comma-separated list of authorized province names.
		return updateCacheState(context, famengLicence);
	}

	private static boolean isInsideFolder(File folder, File file)
			throws IOException {
		// Canonical paths resolve . and .. segments and links. The added trailing separator stops
		// a sibling whose name merely starts with the base name, such as base d and file d2/f,
		// from matching.
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * 删除授权文件
	 */
	public static void deleteLicense() {
		File file = new File(SdcardExtendUtil.getSdcardMapbarPath()
				+ "license.dat");
		// The file is removed only when the loaded license gives no usable header. The checker is
		// released before the delete and set up again afterwards; because unInit clears mInited,
		// the following init really runs again.
		if (!isValidateLicense()) {
			if (file.exists()) {
				unInit(false);
				file.delete();
				init();
			}
		}
	}

	/**
	 * 初始化
	 */
	public static synchronized void init() {
		// Tries the 6-2-6 IMEI form, then the 2-6-6 form, then the 6-2-6 form again, releasing the
		// checker after each failure. init keeps the last result. For example, IMEI
		// 123456789012345 is tried as 123456-78-901234 and then as 12-345678-901234.
		if (!mInited) {
			init = LicenseMgr.init(changeImei(DataManager.imei), MODEL);
			if (init != 0) {
				LicenseMgr.cleanUpchecker();
				init = LicenseMgr.init(changeImeiTo2_6_6(DataManager.imei),
						MODEL);
			}

			if (init != 0) {// 2_6_6格式初始化失败，重新以原格式初始化
				LicenseMgr.cleanUpchecker();
				init = LicenseMgr.init(changeImei(DataManager.imei), MODEL);

				// When only the third attempt succeeds, isProject is set and a Context was saved,
				// the mark and model become gps and a new license is requested from the server.
				// updateCacheState sets mContext before calling init, so this path can run during
				// a cache update.
				if (init == 0 && mContext != null && isProject) {
					MobileInfo.setMark("gps");
					MobileInfo.setModel("gps");

					// 更新License 传入的Context不能为空
					updateLicense(mContext, null);
				} else if (isProject) {
					MobileInfo.setMark("gps");
					MobileInfo.setModel("gps");
				}
			}
			// Set even when all attempts fail, so another attempt needs unInit first.
			mInited = true;
		}
	}

	/**
	 * 反初始化
	 */
	public static synchronized void unInit(boolean isBase) {
		// Does nothing unless init has run since the last unInit.
		if (mInited) {
			// 销毁原有授权
			LicenseMgr.cleanUpchecker();
			mInited = false;

			// With isBase, the navigation controller is destroyed and initialized again with the
			// data path and the Resource.irf file under the SD-card data directory.
			if (isBase) {
				// 重新初始化导航引擎
				NaviManager
						.getNaviManager()
						.getNaviController()
						.destroy();
				NaviManager
						.getNaviManager()
						.getNaviController()
						.init(Configs.MAPBAR_DATA_PATH,
								"",
								SdcardExtendUtil.getSdcardMapbarPath()
										+ "other/Resource.irf",
								NaviManager.getNaviManager().getDisplay());
			}
		}
	}

	/**
	 * 重新初始化授权并更新本地数据状态
	 * 
	 * @param context
	 * @param reset
	 * @return 已授权的省份名称，以逗号分隔
	 */
	public static String updateCacheState(Context context,
			boolean reset) {

		// The Context is stored before init, because init's retry path and the later
		// isValidateLicense call use it.
		mContext = context;
		// 重新以新的key进行初始化及更新license
		unInit(reset);

		// Releasing the checker and running init again makes it read the license file just
		// written. The later steps depend on this order: deleteLicense reads the new header,
		// updateDataState reads the new rights and data GUID, and updateJsonFile uses that GUID.
		init();

		// 删除没有权限的授权文件
		deleteLicense();

		// 更新本地数据状态
		String vCity = "";
		// vCity starts empty and comes back as comma-separated names without a leading comma.
		vCity = updateDataState(vCity);

		// 更新json文件
		updateJsonFile();

		// The global data state is refreshed last, after every package state has been set.
		DataManager.refreshDataState();
		return vCity;

	}

	/**
	 * 更新json文件
	 */
	private static void updateJsonFile() {
		// Three cases trigger a data-list request: the forced flag, a data GUID that differs from
		// the one in the stored JSON, or a stored list older than seven days. In the first two
		// cases the root URL with gc is used only while the base data has no update; otherwise the
		// plain data URL is used.
		if (getIsNewDataOldJson()) {// 本次获取json后数据有更新，但不需要被初始化
			String url = URLConfigs.SERVER_DATA_JSON_URL;
			if (!DataManager.getNaviBaseData().isUpdate()) { // 基础未更新就传GUID
				url = URLConfigs.SERVER_DATA_JSON_ROOT_URL + "&gc="
						+ getDataGuid();
			}
			DataManager.getInstance().getJsonFromServer(url);

		} else if (getDataGuid() != null && !"".equals(getDataGuid().trim())
				&& !getDataGuid().equals(DataManager.getJsonDataGuid())) {// 基础有更新状态
			String url = URLConfigs.SERVER_DATA_JSON_URL;
			if (!DataManager.getNaviBaseData().isUpdate()) { // 基础未更新就传GUID
				url = URLConfigs.SERVER_DATA_JSON_ROOT_URL + "&gc="
						+ getDataGuid();
			}
			DataManager.getInstance().getJsonFromServer(url);
		} else { // 保存的时间超过7天，就去取json
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(FrameHelper.getAppContext());
			// With no saved time the default is the current time, so the difference is 0 and
			// nothing is fetched. A time saved eight days ago exceeds the seven-day limit and
			// triggers the fetch. In this case the gc form is used whenever a GUID is known,
			// regardless of the base update state.
			long current = System.currentTimeMillis();
			long time = sp.getLong(DataManager.PROVINCE_LIST_NEW_KEY + "time",
					current);
			String url = URLConfigs.SERVER_DATA_JSON_URL;
			if (getDataGuid() != null && !"".equals(getDataGuid().trim())) {
				url = URLConfigs.SERVER_DATA_JSON_ROOT_URL + "&gc="
						+ getDataGuid();
			}
			if (current - time > DateTimeHelper.getMillisByDay(7)) {
				DataManager.getInstance().getJsonFromServer(url);
			}
		}
	}

	/**
	 * The base.dat file under the cn folder, reassigned on every updateDataState call.
	 */
	static File sanheyiBaseFile;

	/**
	 * 更新地图数据的授权状态
	 * 
	 * @param vCity
	 * @return
	 */
	public static String updateDataState(String vCity) {
		// 更新本地数据 基础数据状态 包含导航
		sanheyiBaseFile = new File(SdcardExtendUtil.getSdcardMapbarPath()
				+ "cn/base.dat");
		// When checkBaseState returns -1, base.dat is absent and china.red exists, every cached
		// province that has a data-list package is marked verified without asking LicenseMgr per
		// province.
		File otherBaseFile = new File(SdcardExtendUtil.getSdcardMapbarPath()
				+ "cn/china/china.red");
		// checkBaseState must come first. It sets mDataGuid and the base verify state, and its
		// code selects the branch below.
		int baseState = checkBaseState();

		// 拨打数据授权状态
		checkCameraState();

		// Branch order: trial data authorizes every cached province. Code -1 without base.dat but
		// with china.red verifies the provinces found in the data list. Code -1 otherwise asks
		// LicenseMgr about each province it lists. Code 16 checks each cached province by name.
		// Any other code only repairs download states.
		int size = LicenseMgr.getProvinceNumber();
		if (LicenseCheckResult.NaviDataState_TryData) {// 尝试版本授权所有区域
			// Names concatenated inside authorizeAllProvinces stay local to it, so the list
			// returned for this branch is empty.
			authorizeAllProvinces(vCity);
		} else if (baseState == -1 && !sanheyiBaseFile.exists()
				&& otherBaseFile.exists()) { // 无base dat 检查三合一
			// The base navigation item is marked authorized with no data. Each province with a
			// data-list package then gets verify true, and its default authorizable items are set
			// authorized.
			DataManager.getNaviBaseData().getNaviDataItem()
					.setVerifyState(BaseNaviDataItem.VerifyState.authedAndNoData);

			Set<String> keys = DataManager.dataCache.keySet();
			Iterator<String> keyIt = keys.iterator();
			while (keyIt.hasNext()) {
				Object obj = DataManager.dataCache.get(keyIt.next());// DataMap
																		// 中的所有数据包
				if (obj instanceof BaseDataPackage) {
					BaseDataPackage province = (BaseDataPackage) obj;// 省级包
					DataPackage proPackage = DataManager.getDataJsonEntity()
							.getDefaultArea()
							.getPackageByName(province.getProvinceName());
					if (province != null && proPackage != null) {
						// 更新省级已有License授权标识
						province.getNaviDataItem().setVerify(true);
						if (proPackage.getDefaultCanAuthorizeItems() != null) {
							proPackage.getDefaultCanAuthorizeItems()
									.setAuthorize(true);
						}
						vCity += "," + province.getProvinceName();

						if (province != null) {
							DataManager.updateMapDataInfo(province
									.getMapDataItem());
							DataManager.updateNaviDataInfo(province
									.getNaviDataItem());
						}
					}
				}
			}
		} else if (baseState == -1) {
			// Iterates the provinces known to LicenseMgr by index. A code missing from code2Name
			// or from the data list leaves province or proPackage null, and checkZoneState then
			// skips it.
			for (int i = 0; i < size; i++) {
				int code = LicenseMgr.getProvinceAdminCode(i);
				int state = LicenseMgr.checkProvince(code);
				BaseDataPackage province = (BaseDataPackage) DataManager.dataCache
						.get(DataManager.code2Name.get(code + ""));// BaseDataPackage
																	// 基础数据状态保存
				DataPackage proPackage = DataManager.getDataJsonEntity()
						.getDefaultArea()
						.getPackageByCode(code + "");
				// 更新省级数据授权状态及授权文件权限
				vCity = checkZoneState(vCity, state, province, proPackage);

				if (province != null) {
					// 更新地图拨打数据状态
					DataManager.updateMapDataInfo(province.getMapDataItem());
					DataManager.updateNaviDataInfo(province.getNaviDataItem());
					checkEntry(province);
				}
			}
		} else if (baseState == 16) {
			// Walks the cached packages instead of LicenseMgr's list. checkZoneStateNoBase adds a
			// province only for state 16.
			Set<String> keys = DataManager.dataCache.keySet();
			Iterator<String> keyIt = keys.iterator();
			while (keyIt.hasNext()) {
				Object obj = DataManager.dataCache.get(keyIt.next());// DataMap
																		// 中的所有数据包
				if (obj instanceof BaseDataPackage) {
					BaseDataPackage province = (BaseDataPackage) obj;// 省级包
					// 某个省的授权状态
					int state = LicenseMgr.checkProvince(DataManager.name2Code
							.get(province.getProvinceName()));
					DataPackage proPackage = DataManager.getDataJsonEntity()
							.getDefaultArea()
							.getPackageByName(province.getProvinceName());
					// 更新省级数据授权状态及授权文件权限
					vCity = checkZoneStateNoBase(vCity, state, province,
							proPackage);

					if (province != null) {
						// 更新地图拨打数据状态
						DataManager
								.updateMapDataInfo(province.getMapDataItem());
						DataManager.updateNaviDataInfo(province
								.getNaviDataItem());
						checkEntry(province);
					}
				}
			}
		} else {
			// No rights are checked here. The loop only brings each province's map and navigation
			// info up to date and repairs its navigation state.
			Set<String> keys = DataManager.dataCache.keySet();
			if (keys != null && keys.size() != 0) {
				Iterator<String> keyIt = keys.iterator();
				while (keyIt.hasNext()) {
					Object obj = DataManager.dataCache.get(keyIt.next());// DataMap
																			// 中的所有数据包
					if (obj instanceof BaseDataPackage) {
						BaseDataPackage province = (BaseDataPackage) obj;// 省级包
						if (province != null) {
							// 更新地图拨打数据状态
							DataManager
									.updateMapDataInfo(province.getMapDataItem());
							DataManager.updateNaviDataInfo(province
									.getNaviDataItem());

							// 导航下载完后 flag未设置0，下次判断修复
							if (province.getNaviDataItem().isUpdate()) {
								province.getNaviDataItem().setUpdate(false);
								province.getNaviDataItem().setState(5);
							} else if (province.getState() == 4) {
								province.getNaviDataItem().setState(5);
							}
							// 判断当前是否有已下载包授权，但只有地图数据，可进入
							checkEntry(province);
						}
					}
				}
			}

		}

		// Every name is appended with a leading comma, so one comma is stripped: ",A,B" becomes
		// "A,B".
		if (vCity.startsWith(",")) {
			vCity = vCity.substring(1);
		}

		return vCity;

	}

	/**
	 * 尝试版本授权所有区域
	 * 
	 * @param vCity
	 */
	private static void authorizeAllProvinces(String vCity) {
		// Marks every cached province that has a data-list package as verified and authorized,
		// whatever the license contains.
		Set<String> keys = DataManager.dataCache.keySet();
		Iterator<String> keyIt = keys.iterator();
		while (keyIt.hasNext()) {
			Object obj = DataManager.dataCache.get(keyIt.next());// DataMap 中的所有数据包
			if (obj instanceof BaseDataPackage) {
				BaseDataPackage province = (BaseDataPackage) obj;// 省级包
				DataPackage proPackage = DataManager.getDataJsonEntity()
						.getDefaultArea()
						.getPackageByName(province.getProvinceName());
				if (province != null && proPackage != null) {
					// 更新省级已有License授权标识
					province.getNaviDataItem().setVerify(true);
					if (proPackage.getDefaultCanAuthorizeItems() != null) {
						proPackage.getDefaultCanAuthorizeItems().setAuthorize(
								true);
					}

					// For provinces LicenseMgr reports as 0, items with local bytes move to state
					// 1. The package's second size is read from its cannot-authorize items.
					int state = LicenseMgr.checkProvince(DataManager.name2Code
							.get(province.getProvinceName()));
					if (state == 0) {
						long naviSize = province.getNaviDataItem()
								.getLocalFileSize();
						long mapSize = province.getMapDataItem()
								.getLocalFileSize();
						if (naviSize > 0 || mapSize > 0) {
							province.getNaviDataItem().setState(1);
						}
						if (proPackage.getDefaultCanAuthorizeItems() != null) {
							naviSize = proPackage.getDefaultCanAuthorizeItems()
									.getLocalFileSize();
							mapSize = proPackage
									.getDefaultCannotAuthorizeItems()
									.getLocalFileSize();
							if ((naviSize) > 0 || mapSize > 0) {
								proPackage.getDefaultCanAuthorizeItems()
										.setState(1);
							}
						}
					}
					vCity += "," + province.getProvinceName();

					if (province != null) {
						DataManager.updateMapDataInfo(province.getMapDataItem());
						DataManager.updateNaviDataInfo(province
								.getNaviDataItem());
						checkEntry(province);
					}
				}
			}
		}
	}

	/**
	 * 判断当前是否有已下载包授权，但只有地图数据，可进入
	 */
	public static void checkEntry(BaseDataPackage province) {
		// Entry is only ever switched on here, when both the province and the auto-download
		// package have state 4. Once allowed, this method never revokes it.
		if (!DataManager.isAllowEntry()) { // 如果不允许进入，继续判断
			if (province.getState() == 4) { // 自动更新完成才可以进入
				if (DataManager.getAutoDownPackage().getState() == 4) {
					DataManager.setAllowEntry(true);
				}
			}
		}
	}

	/**
	 * 检查base数据状态
	 * 
	 * @return
	 */
	private static int checkBaseState() {// 更新Base授权及相关状态：
		// The map base info is refreshed before the license check and the navigation base info
		// after it. The navigation item's version supplies the data GUID.
		DataManager.updateMapDataInfo(DataManager.getMapBaseData()
				.getMapDataItem());
		int result = LicenseMgr.checkBaseData();
		VersionItem item = DataManager.updateNaviDataInfo(DataManager
				.getNaviBaseData().getNaviDataItem());
		if (item != null) {
			mDataGuid = item.getGuid();
		}

		// -1 and 16 set the base verify state. Any other code leaves it as it was, and
		// updateDataState then only repairs states.
		if (-1 == result) {// 有数据有权限
			DataManager.getNaviBaseData().getNaviDataItem()
					.setVerifyState(BaseNaviDataItem.VerifyState.authedAndValidData);
		} else if (16 == result) {
			DataManager.getNaviBaseData().getNaviDataItem()
					.setVerifyState(BaseNaviDataItem.VerifyState.authedAndNoData);
		}

		return result;
	}

	/**
	 * 更新高级拨打数据信息
	 */
	private static void updateAdwancedCameraState() {

		// 更新高级拨打本地数据状态及授权虚拟权限状态
		DataManager.getAdvancedCmrData().getNaviDataItem().setVerify(true);
		// Only the advanced camera file's path is checked. Its version metadata decides whether it
		// holds advanced data or base data stored under the advanced name.
		String fileName = DataManager.getAdvancedCmrData().getNaviDataItem()
				.getFileFullName();
		File file = new File(fileName);

		if (file.exists()) {

			boolean isNolmarData = false;
			NaviDataMetadata metadata = LicenseMgr
					.getDataVersion(DataManager.getAdvancedCmrData()
							.getNaviDataItem().getVersionPath());
			VersionItem verItem = null;
			if (metadata != null) {
				verItem = Metadata2Item(metadata);
			}
			// A data version that lacks the vendor name from VersionHelper counts as non-advanced
			// data. nolmarCamera is then set for isNormalCamera, and the base camera info is
			// refreshed.
			if (!isNolmarData) {
				if (verItem.getDataVersion().toLowerCase()
						.indexOf(VersionHelper.MAIPU_NAME) == -1) {
					isNolmarData = true;
					nolmarCamera = true;
					DataManager.updateNaviDataInfo(DataManager
							.getBaseCmrData().getNaviDataItem());
				}
			}

			// In both cases the base camera item takes the advanced file's size and is marked
			// authorized with valid data.
			DataManager.getBaseCmrData().getNaviDataItem()
					.setFileSize(file.length());
			DataManager.getBaseCmrData().getNaviDataItem()
					.setLocalFileSize(file.length());

			DataManager
					.getBaseCmrData()
					.getNaviDataItem()
					.setVerifyState(
							BaseNaviDataItem.VerifyState.authedAndValidData);

			// For non-advanced content, the advanced item reflects only its temp download file:
			// state 1 with the temp size when the file exists, otherwise state 0 and size 0.
			if (isNolmarData) {
				String tempFileName = DataManager.getAdvancedCmrData()
						.getNaviDataItem().getFileFullTempName();
				File tempFile = new File(tempFileName);
				if (!tempFile.exists()) {
					DataManager.getAdvancedCmrData().getNaviDataItem()
							.setLocalFileSize(0);
					DataManager.getAdvancedCmrData().getNaviDataItem()
							.setState(0);
				} else {
					DataManager.getAdvancedCmrData().getNaviDataItem()
							.setLocalFileSize(tempFile.length());
					DataManager.getAdvancedCmrData().getNaviDataItem()
							.setState(1);
				}
			} else {
				DataManager.getAdvancedCmrData().getNaviDataItem()
						.setFileSize(file.length());
				DataManager.getAdvancedCmrData().getNaviDataItem()
						.setLocalFileSize(file.length());

				DataManager
						.getAdvancedCmrData()
						.getNaviDataItem()
						.setVerifyState(
								BaseNaviDataItem.VerifyState.authedAndValidData);
				DataManager.updateNaviDataInfo(DataManager
						.getAdvancedCmrData().getNaviDataItem());
			}
		} else {
			// Without the advanced file, each item's state comes from its own temp file. When a
			// temp file is missing, an older cmr-named file is looked for.
			String tempFileName = DataManager.getBaseCmrData()
					.getNaviDataItem().getFileFullTempName();
			File tempFile = new File(tempFileName);
			if (!tempFile.exists()) {
				DataManager.getBaseCmrData().getNaviDataItem()
						.setLocalFileSize(0);
				DataManager.getBaseCmrData().getNaviDataItem().setState(0);
				checkOldCameraState(fileName);
			} else {
				DataManager.getBaseCmrData().getNaviDataItem()
						.setLocalFileSize(tempFile.length());
				DataManager.getBaseCmrData().getNaviDataItem().setState(1);
			}

			tempFileName = DataManager.getAdvancedCmrData().getNaviDataItem()
					.getFileFullTempName();
			tempFile = new File(tempFileName);
			if (!tempFile.exists()) {
				DataManager.getAdvancedCmrData().getNaviDataItem()
						.setLocalFileSize(0);
				DataManager.getAdvancedCmrData().getNaviDataItem().setState(0);
				checkOldCameraState(fileName);
			} else {
				DataManager.getAdvancedCmrData().getNaviDataItem()
						.setLocalFileSize(tempFile.length());
				DataManager.getAdvancedCmrData().getNaviDataItem().setState(1);
			}

		}
	}

	/**
	 * 更新基础拨打数据信息
	 */
	private static void updateBaseCameraState() {
		DataManager.getAdvancedCmrData().getNaviDataItem().setVerify(false);

		// Without an advanced right the advanced item is unverified. An existing advanced file is
		// classified by its version metadata in the same way as in updateAdwancedCameraState.
		String fileName = DataManager.getAdvancedCmrData().getNaviDataItem()
				.getFileFullName();
		File file = null;
		if (fileName != null) {
			file = new File(fileName);
		}

		if (file != null && file.exists()) {

			boolean isNolmarData = false;
			NaviDataMetadata metadata = LicenseMgr
					.getDataVersion(DataManager.getAdvancedCmrData()
							.getNaviDataItem().getVersionPath());
			VersionItem verItem = null;
			if (metadata != null) {
				verItem = Metadata2Item(metadata);
			}
			if (!isNolmarData) {
				if (verItem != null) {
					if (verItem.getDataVersion().toLowerCase()
							.indexOf(VersionHelper.MAIPU_NAME) == -1) {
						isNolmarData = true;
					}
				}
			}

			// Non-advanced content is credited to the base camera item as authorized valid data.
			// Otherwise the base item's state comes from its temp file.
			if (isNolmarData) {
				DataManager.getBaseCmrData().getNaviDataItem()
						.setFileSize(file.length());
				DataManager.getBaseCmrData().getNaviDataItem()
						.setLocalFileSize(file.length());

				DataManager
						.getBaseCmrData()
						.getNaviDataItem()
						.setVerifyState(
								BaseNaviDataItem.VerifyState.authedAndValidData);
				DataManager.updateNaviDataInfo(DataManager.getBaseCmrData()
						.getNaviDataItem());
			} else {
				String tempFileName = DataManager.getBaseCmrData()
						.getNaviDataItem().getFileFullTempName();
				File tempFile = null;
				if (tempFileName != null) {
					tempFile = new File(tempFileName);
				}
				if (tempFile != null && !tempFile.exists()) {
					DataManager.getBaseCmrData().getNaviDataItem()
							.setLocalFileSize(0);
					DataManager.getBaseCmrData().getNaviDataItem().setState(0);
				} else {
					DataManager.getBaseCmrData().getNaviDataItem()
							.setLocalFileSize(tempFile.length());
					DataManager.getBaseCmrData().getNaviDataItem().setState(1);
				}

			}

			// The advanced item ends unauthorized in both cases. It has no data when the file held
			// base data, and valid data with the file's size when the file held advanced data.
			if (isNolmarData) {
				DataManager
						.getAdvancedCmrData()
						.getNaviDataItem()
						.setVerifyState(
								BaseNaviDataItem.VerifyState.unAuthedAndNoData);
			} else {
				DataManager.getAdvancedCmrData().getNaviDataItem()
						.setFileSize(file.length());
				DataManager.getAdvancedCmrData().getNaviDataItem()
						.setLocalFileSize(file.length());

				DataManager
						.getAdvancedCmrData()
						.getNaviDataItem()
						.setVerifyState(
								BaseNaviDataItem.VerifyState.unAuthedAndValidData);

			}
		} else {
			// With no advanced file, the base item's state follows its temp file and the advanced
			// item is unauthorized with no data. A null temp name leaves the base item unchanged.
			String tempFileName = DataManager.getBaseCmrData()
					.getNaviDataItem().getFileFullTempName();
			File tempFile = null;
			if (tempFileName != null) {
				tempFile = new File(tempFileName);
			}

			if (tempFile != null && !tempFile.exists()) {
				DataManager.getBaseCmrData().getNaviDataItem()
						.setLocalFileSize(0);
				DataManager.getBaseCmrData().getNaviDataItem().setState(0);
			} else if (tempFile != null) {
				DataManager.getBaseCmrData().getNaviDataItem()
						.setLocalFileSize(tempFile.length());
				DataManager.getBaseCmrData().getNaviDataItem().setState(1);
			}
			DataManager
					.getAdvancedCmrData()
					.getNaviDataItem()
					.setVerifyState(
							BaseNaviDataItem.VerifyState.unAuthedAndNoData);
		}
	}

	/**
	 * 判断是否存在老用户拨打数据,cmr
	 * 
	 * @param fileName
	 */
	public static void checkOldCameraState(String fileName) {
		// Replaces the last three characters with cmr, so a name ending in .dat becomes .cmr. Null
		// names and names already ending in cmr are skipped.
		if (fileName != null && !fileName.endsWith("cmr")) {
			String s = fileName.substring(0, fileName.length() - 3) + "cmr";
			File file = new File(s);
			if (file.exists()) {

				boolean isNolmarData = false;

				String path = DataManager.getAdvancedCmrData().getNaviDataItem().getVersionPath();
				// The version path gets the same suffix change, so the metadata is read from the
				// cmr file.
				path = path.substring(0, path.length() - 3) + "cmr";
				NaviDataMetadata metadata = LicenseMgr.getDataVersion(path);

				VersionItem verItem = null;
				if (metadata != null)
					verItem = Metadata2Item(metadata);

				// 非正式拨打数据
				if (!isNolmarData) {
					if (verItem.getDataVersion().toLowerCase()
							.indexOf(VersionHelper.MAIPU_NAME) == -1) {
						isNolmarData = true;
					}
				}
				// The cmr file is credited to the base item, or to the advanced item for advanced
				// content. Either way that item is marked authorized, set to state 4 and flagged
				// for update, and for advanced content the base item also gets state 4.
				if (isNolmarData) {
					DataManager.getBaseCmrData().getNaviDataItem()
							.setFileSize(file.length());
					DataManager.getBaseCmrData().getNaviDataItem()
							.setLocalFileSize(file.length());
					DataManager
							.getBaseCmrData()
							.getNaviDataItem()
							.setVerifyState(
									BaseNaviDataItem.VerifyState.authedAndValidData);
					DataManager.getBaseCmrData().getNaviDataItem()
							.setState(4);
					DataManager.getBaseCmrData().getNaviDataItem()
							.setUpdate(true);

				} else {
					DataManager.getAdvancedCmrData().getNaviDataItem()
							.setFileSize(file.length());
					DataManager.getAdvancedCmrData().getNaviDataItem()
							.setLocalFileSize(file.length());
					DataManager
							.getAdvancedCmrData()
							.getNaviDataItem()
							.setVerifyState(
									BaseNaviDataItem.VerifyState.authedAndValidData);
					DataManager.getAdvancedCmrData().getNaviDataItem()
							.setState(4);
					DataManager.getAdvancedCmrData().getNaviDataItem()
							.setUpdate(true);

					DataManager.getBaseCmrData().getNaviDataItem()
							.setState(4);
				}
			}
		}
	}

	/**
	 * 更新拨打数据
	 * 
	 */
	public static void checkCameraState() {// 进行拨打数据、基础数据更新、授权相关状态
		// A failed init always takes the base camera path. With a working license, a camera right
		// whose vendor matches the name in VersionHelper selects the advanced path. Exceptions
		// from either path are caught so the data-state update continues.
		if (init != 0) { // 基础授权失败
			try {
				updateBaseCameraState();
			} catch (Exception e) {
			}

		} else {
			LicenseRight right = LicenseMgr.getCameraRight();// 获取拨打数据权限
			if (right != null
					&& right.dataVendor.toLowerCase().trim()
							.equals(VersionHelper.MAIPU_NAME)) { // 高级拨打数据
				try {
					updateAdwancedCameraState();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else { // 基础拨打数据
				try {
					updateBaseCameraState();
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Set to true by updateAdwancedCameraState when the advanced file's version lacks the vendor
	 * name. No line of this class resets it.
	 */
	private static boolean nolmarCamera = false;

	/**
	 * 是否正式拨打数据
	 * 
	 * @return true:正式授权包 false:非正式授权包
	 */
	public static boolean isNormalCamera() {
		// Refreshes the advanced camera state first. It returns false only for a matching advanced
		// right while nolmarCamera is still false; any other right, or none, gives true.
		boolean normal = true;

		LicenseRight right = LicenseMgr.getCameraRight();
		if (right != null
				&& right.dataVendor.toLowerCase().trim()
						.equals(VersionHelper.MAIPU_NAME)) { // 高级拨打数据
			try {
				updateAdwancedCameraState();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!nolmarCamera) {
				normal = false;
			}
		}
		return normal;
	}

	/**
	 * 检查高级拨打授权状态
	 * 
	 * @return
	 */
	public static LicenseVersionItem getAdwancedVertify() {
		// Verified only for a camera right from the matching vendor. The version string is a fixed
		// prefix plus the right's year and month, and the state is copied from the advanced item.
		LicenseVersionItem item = new LicenseVersionItem();
		LicenseRight right = LicenseMgr.getCameraRight();// 高级拨打授权
		if (right != null
				&& right.dataVendor.toLowerCase().trim()
						.equals(VersionHelper.MAIPU_NAME)) {
			item.setVertify(true);
			item.setVersion("mapbar." + right.year + "." + right.month);
			item.setState(DataManager.getAdvancedCmrData().getNaviDataItem()
					.getState());
		} else {
			item.setVertify(false);
		}
		return item;
	}

	/**
	 * 查看当前授权及数据状体
	 * 
	 * @param vCity
	 * @param state
	 * @param zone
	 * @param pack
	 * 
	 * @return
	 */
	private static String checkZoneState(String vCity, int state,
			BaseDataPackage zone, DataPackage pack) {

		// The LicenseMgr code is mapped by LicenseCheckResult.getStateByCode and stored on the
		// province before the switch. A null province or package leaves vCity unchanged.
		if (zone != null && pack != null) {
			BaseNaviDataItem.VerifyState verState = LicenseCheckResult
					.getStateByCode(state);
			// 更新州级数据授权状态及授权文件权限
			zone.getNaviDataItem().setVerifyState(verState);
			switch (verState) {
			case unAuthedAndNoData: // 未授权、无数据
				zone.getNaviDataItem().setVerifyState(
						BaseNaviDataItem.VerifyState.unAuthedAndNoData);
				if (pack.getDefaultCanAuthorizeItems() != null) {
					pack.getDefaultCanAuthorizeItems().setVerifyState(
							DataItem.VerifyState.unAuthedAndNoData);
				}
				break;
			case authedAndValidData: // 已授权有有效数据
				// Only the two authorized states add the province name to vCity.
				vCity += "," + zone.getProvinceName();
				break;
			case unAuthedAndValidData: // 未授权有数据
				zone.getNaviDataItem().setVerifyState(
						BaseNaviDataItem.VerifyState.unAuthedAndValidData);
				if (pack.getDefaultCanAuthorizeItems() != null) {
					pack.getDefaultCanAuthorizeItems().setVerifyState(
							DataItem.VerifyState.unAuthedAndValidData);
				}

				// Recorded for getInitState. Later provinces that are authorized do not reset it.
				initState = PromptViewBody.TYPE._202;
				break;
			case authedAndNoData:// 已授权无数据 更新数据

				vCity += "," + zone.getProvinceName();

				// 更新自动更新包授权状态
				{
					// Authorized but without valid data: if bytes are already downloaded, the
					// navigation item and the package's authorizable items move to state 1.
					long size = zone.getNaviDataItem().getLocalFileSize();// 导航数据
					if (size > 0) {
						zone.getNaviDataItem().setState(1);
					}
					if (pack.getDefaultCanAuthorizeItems() != null) {
						if (pack.getDefaultCanAuthorizeItems()
								.getLocalFileSize() > 0) {
							pack.getDefaultCanAuthorizeItems()
									.setState(1);
						}
					}

				}

				break;
			default:
				break;
			}
		}
		return vCity;
	}

	/**
	 * 查看当前授权及数据状体(无base dat文件情况，针对受托项目)
	 * 
	 * @param vCity
	 * @param state
	 * @param zone
	 * @param pack
	 * 
	 * @return
	 */
	private static String checkZoneStateNoBase(String vCity, int state,
			BaseDataPackage zone, DataPackage pack) {

		if (zone != null && pack != null) {
			// Only state 16 counts as authorized. It sets the verify and authorize flags and adds
			// the name; any other code changes nothing.
			switch (state) {
			case 16:
				zone.getNaviDataItem().setVerify(true);
				if (pack.getDefaultCanAuthorizeItems() != null) {
					pack.getDefaultCanAuthorizeItems().setAuthorize(true);
				}
				vCity += "," + zone.getProvinceName();

				break;
			default:
				break;
			}
		}
		return vCity;
	}

	/**
	 * 标识有license但过期
	 * 
	 * @return
	 */
	public static PromptViewBody.TYPE getInitState() {
		return initState;
	}

	public static String changeImei(String imei) {
		String im;
		// Null or blank input gives " - - ". Short input is padded with 14 zeros before it is cut,
		// and characters past the fourteenth are dropped. 123456789012345 gives 123456-78-901234,
		// and 12345 is padded and gives 123450-00-000000.
		if (imei == null || "".equals(imei.trim())) {
			im = " - - ";
		} else {
			if (imei.length() < 14) {
				imei += "00000000000000";
			}
			im = imei.substring(0, 6) + "-" + imei.substring(6, 8) + "-"
					+ imei.substring(8, 14);
		}

		return im;
	}

	/**
	 * 将证书用2_6_6 解析
	 * 
	 * @param imei
	 * @return
	 */
	public static String changeImeiTo2_6_6(String imei) {
		// Uses the same padding as changeImei but splits 2-6-6, so 123456789012345 gives
		// 12-345678-901234.
		String im;
		if (imei == null || "".equals(imei.trim())) {
			im = " - - ";
		} else {
			if (imei.length() < 14) {
				imei += "00000000000000";
			}
			im = imei.substring(0, 2) + "-" + imei.substring(2, 8) + "-"
					+ imei.substring(8, 14);
		}

		return im;
	}

	public static int getRightDate() {
		return rightDate;
	}

	public static VersionItem Metadata2Item(NaviDataMetadata metadata) {
		VersionItem versionItem = null;

		// Returns null when the metadata reports no file, so callers must check the result before
		// use.
		if (metadata.fileExist == false) {
			return versionItem;
		} else {
			versionItem = new VersionItem();
			// 获取编译信息
			String year = metadata.compileTime.year + ".";
			String month = metadata.compileTime.month + ".";
			String day = metadata.compileTime.day + "";
			versionItem.setCompilerDate(year + month + day);

			String dataVersion = "";
			String dataVersionDecode = "";
			// Only the first data version is used. With none, both strings stay empty.
			if (metadata.dataVersions != null && metadata.dataVersions.length > 0) {
				dataVersion = metadata.dataVersions[0].toString();
				dataVersionDecode = metadata.dataVersions[0]
						.toEncryptedString();
			}
			versionItem.setDataVersion(dataVersion);
			versionItem.setDataVersionDecode(dataVersionDecode);

			// 获取Mapbar版本
			versionItem.setMapbarVersion(metadata.mapbarVersion.toString());

			// 版本号
			versionItem.setVersion(VersionHelper
					.getVersionByVersionString(metadata.mapbarVersion
							.toString().trim()));
		}
		return versionItem;
	}

	/**
	 * Returns the last LicenseMgr.init code, or -1 before init has run.
	 */
	public static int getLicenseCode() {
		return init;
	}
}
