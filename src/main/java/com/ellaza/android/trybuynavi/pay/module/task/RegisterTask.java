/*
 * Registers an activation card number with the server. doTask takes the key from the FuncPara, and
 * register builds a POST URL from the device identifier, the key, the handset mark and model and
 * the app version, adding an imeis list when the stored device info holds several identifiers. The
 * HTTP callback parses the JSON reply into a RegisterResultItem and maps the error and card status
 * codes to a result number. On card status 000 it also saves new device info and updates the
 * license. The result goes out as action 3002, and the task then stops itself.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.content.Context;

import com.google.gson.Gson;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.util.DeviceInfoUtil;
import com.ellaza.android.trybuynavi.search.module.ManualAsynchTask;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;
import com.ellaza.android.trybuynavi.util.URLConfigs;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 卡密注册的异步任务，用于注册卡密时输入卡号的事件
 *
 */
public class RegisterTask extends ManualAsynchTask {
	/**
	 * Held as a field so the handler outlives register; each register call replaces it.
	 */
	private MapHttpHandler http;

	public RegisterTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		// The FuncPara object must be the String key; any other type fails the cast.
		String key = (String) funcPara.getObj();
		register(key);
	}

	/**
	 * 注册激活码
	 *
	 * @param key
	 */
	private void register(final String key) {
		format(key);
		// 获取账户ID
		String deviceId = AndroidUtil.getIdentifyId();
		// 保存设备信息档
		final DeviceInfoUtil.DeviceInfo deviceInfo = DeviceInfoUtil.saveDeviceInfo(context, LicenseCheck.changeImei(deviceId), true,
				false);
		NaviApplication app = ((NaviApplication) context.getApplicationContext());
		// 第一步先拿到uri
		String url = getUri(LicenseCheck.changeImei(deviceId), key, MobileInfo.getMark(), MobileInfo.getModel(), app.getVersion());
		// An imeis parameter is added only when the stored identifier is a comma-separated list.
		// With more than two entries the MAC-derived entry is removed first: "a,b,m" ends in m and
		// becomes "a,b", while "m,a,b" becomes "a,b" through the second replace. Exactly two
		// entries are sent unchanged.
		if (deviceInfo.getImei().indexOf(',') != -1) {
			String[] splits = deviceInfo.getImei().split(",");
			if (splits.length > 2) {
				String mac = LicenseCheck.changeImei(AndroidUtil.getMACSource());// 获取设备Mac地址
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

		http = new MapHttpHandler(context);
		http.setRequest(url, HttpHandler.HttpRequestType.POST);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int status, String statusLine, byte[] entity) {
				int msg = -1;
				RegisterResultItem rri = null;
				// A reply counts only with HTTP 200 and a body, otherwise msg is 1005. An error id
				// other than 000 gives 1004, and a card status outside 000, 002 and 004 to 007
				// gives 1003.
				if (status == HttpURLConnection.HTTP_OK && entity != null) {
					byte[] buffer = entity;
					String contentString = new String(buffer).trim();
					Gson son = new Gson();
					rri = son.fromJson(contentString, RegisterResultItem.class);
					if ("000".equals(rri.getErrorId())) {
						if (!"000".equals(rri.getCardStatus()) && !"002".equals(rri.getCardStatus())
								&& !"004".equals(rri.getCardStatus()) && !"005".equals(rri.getCardStatus())
								&& !"006".equals(rri.getCardStatus()) && !"007".equals(rri.getCardStatus())) {
							msg = 1003;
						} else {
							try {
								// 休眠两秒钟后再处理结果
								Thread.sleep(2000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							try {
								if ("000".equals(rri.getCardStatus())) {
									// A non-blank license URL marks an old user. The saved device
									// info uses the application's IMEI rather than the id sent in
									// the request.
									boolean bOldUser = true;
									if (rri.getLicenseUrl() == null || rri.getLicenseUrl().trim().equals("")) {
										bOldUser = false;
									}
									//保存新的信息档（区分新老用户）
									String imei = ((NaviApplication) context.getApplicationContext()).getIMEI();
									DeviceInfoUtil.saveDeviceInfo(context,LicenseCheck.changeImei(imei),
											bOldUser, true);
									LicenseCheck.updateLicense(context, rri.getLicenseUrl(), rri.getLicenseName());
								}
							} catch (IOException e) {
								// An IOException from saving device info or updating the license
								// is only logged, so status 000 still yields 1001.
								e.printStackTrace();
							}
							// Accepted statuses map 000 to 1001, 002 to 1002, 004 to 1006, 005 to
							// 1007, 006 to 1008 and 007 to 1009.
							if ("000".equals(rri.getCardStatus())) {
								msg = 1001;
							} else if ("002".equals(rri.getCardStatus())) {
								msg = 1002;
							} else if ("004".equals(rri.getCardStatus())) {
								msg = 1006;
							} else if ("005".equals(rri.getCardStatus())) {
								msg = 1007;
							} else if ("006".equals(rri.getCardStatus())) {
								msg = 1008;
							} else if ("007".equals(rri.getCardStatus())) {
								msg = 1009;
							}
						}
					} else {
						// 服务端错误
						msg = 1004;
					}
				} else {
					// 网络错误
					msg = 1005;
				}
				ViewPara vp = new ViewPara();
				vp.setActionType(3002);
				vp.setObj(msg);
				// The province is attached only when a reply was parsed, so network errors send
				// null.
				vp.arg3 = rri != null ? rri.getActiveProvince() : null;
				sendAction(vp);
				// Every reply path reaches this line, so the task ends once the result is sent.
				RegisterTask.this.stop();
			}
		});
		http.execute(url);
	}

	// 对注册号验证码格式化：每4格加一条横线
	private String format(String key) {
		try {
			key = key.replaceAll("-", "").toUpperCase();
			int len = key.length();
			if (len > 16) {
				key = key.substring(0, 16);
			} else if (len < 16) {
				StringBuffer sb = new StringBuffer(key);
				for (int i = 0; i < 16 - len; i++) {
					sb.append("0");
				}
				key = sb.toString();
			}
			// Example: "abcd-ef" becomes "ABCDEF", is padded to "ABCDEF0000000000" and is returned
			// as "ABCD-EF00-0000-0000". A null key throws inside the try and comes back as null.
			key = key.substring(0, 4) + "-" + key.substring(4, 8) + "-" + key.substring(8, 12) + "-" + key.substring(12);
		} catch (Exception e) {
			return key;
		}
		return key;
	}

	// 以UTF-8编码网址
	public static String encodeUTF8(String source) {
		if (source == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(source.length() * 9);

		try {
			for (int i = 0; i < source.length(); ++i) {
				char ch = source.charAt(i);

				// Only characters above 255, spaces and percent signs are escaped, as uppercase
				// hex of their UTF-8 bytes. A space becomes %20, and other ASCII such as & passes
				// through unchanged. Returns an empty string for null, and null if encoding
				// throws.
				if ((ch > 255) || (ch == ' ') || (ch == '%')) {
					byte[] bytes = String.valueOf(ch).getBytes("utf-8");

					for (int j = 0; j < bytes.length; ++j) {
						result.append('%').append(Integer.toHexString(bytes[j] & 0xff).toUpperCase());
					}
				} else {
					result.append(ch);
				}
			}

			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Values are appended without encoding. The same identifier fills both dc and di, and gc is
	 * added only when the data GUID is non-blank.
	 */
	public static String getUri(String imei, String registerId, String mark, String model, int versionCode) {
		String url = URLConfigs.SERVER_REGISTER_URL;
		url += '?';
		url += "tp=113";
		url += "&dc=" + imei;
		url += "&di=" + imei;
		url += "&cn=" + registerId;
		url += "&bc=" + mark;
		url += "&mc=" + model;
		url += "&ver=" + versionCode;
		url += "&rtype=content";
		url += "&x_ver=5.0";
		url += DataManager.getAppendPara();
		if (LicenseCheck.getDataGuid() != null && !"".equals(LicenseCheck.getDataGuid().trim())) {
			url += "&gc=" + LicenseCheck.getDataGuid();
		}
		return url;
	}
}
