/*
 * Requests a UnionPay order from the server for the current purchase. toPayByUnionpay builds an
 * order number and an MD5 signature over the order number and amount in cents, then POSTs them
 * with device details to URLConfigs.UNIONPAY_URL_REQ. The HTTP listener turns the reply into a
 * UnionPayEntity and hands it to mHandler. The handler then either attaches an OrderItem to mPack
 * and stops the task, or shows a toast.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.OrderItem;
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;
import com.ellaza.android.trybuynavi.pay.util.Md5Encrypt;
import com.ellaza.android.trybuynavi.pay.util.UnionPayEntity;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;
import com.ellaza.android.trybuynavi.util.URLConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class UnionPayTask extends PayBaseTask {

	// The listener sends this code whenever a 200 reply decodes, so the entity it carries may
	// still be null or carry a false result.
	private static final int MSG_START_UNION = 0;

	private ProgressDialog mPayInfoDialog;
	private String mMode = "00";

	private static final int MSG_NET_FAILURE = 1;

	public UnionPayTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		super.doTask();
	}

	// A no-argument Handler binds to the Looper of the thread that constructs the task, so the
	// toasts and the mPack updates run there rather than on the HTTP callback thread.
	private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_START_UNION:
					UnionPayEntity entity = (UnionPayEntity) msg.obj;
					// A null entity arrives when Gson maps an empty body to null; it goes to the
					// failure toast just as a false result does.
					if (entity != null && entity.isResult()) {
						entity.getTn();
						OrderItem orderItem = new OrderItem(entity.getOrderNumber(), PayConstants.PayType.UNIONPAY);
						// The new order item is stored only on a BaseDataPackage or a
						// BaseZonePackage; any other or null mPack is left unchanged, but stop()
						// still runs.
						if (mPack != null && mPack instanceof BaseDataPackage) {
							((BaseDataPackage) mPack).setOrderItem(orderItem);
						} else if (mPack != null && mPack instanceof BaseZonePackage) {
							((BaseZonePackage) mPack).setOrderItem(orderItem);
						}
						stop(); // 联网成功就中断;
					} else {
						Toast.makeText(context, "请求服务器信息提交失败,请重新请求!", Toast.LENGTH_LONG).show();
					}

					break;
				case MSG_NET_FAILURE:
					Toast.makeText(context, "联网失败，请确认已开通联网或检查网络状态后再试。", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};

	@Override
	public void payTypeForData() {
		toPayByUnionpay();
	}

	private void toPayByUnionpay() {
		mPayInfoDialog = new ProgressDialog(context);
		showProgressDialog("联网获取信息，请稍候...", mPayInfoDialog);
		String imei = LicenseCheck.changeImei(AndroidUtil.getIdentifyId());
		String mac = AndroidUtil.getMAC();
		Random rand = new Random();
		// The value lies in 0..99999 and is right-padded with zeros to five characters, e.g. 42
		// gives "42" then "42000".
		int srand = rand.nextInt(100000);
		String sRand = srand + "";
		int sLen = sRand.length();
		if (sLen < 5) {
			StringBuffer sb = new StringBuffer(sRand);
			for (int i = 0; i < (5 - sLen); i++) {
				sb.append("0");
			}
			sRand = sb.toString();
		}
		long lt = System.currentTimeMillis();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		String tempIden = AndroidUtil.getIdentifyId();
		int iLen = tempIden.length();
		// The device id is forced to exactly 14 characters: a 16-character id keeps its first 14,
		// and a 10-character id gets four trailing zeros.
		if (iLen > 14) {
			tempIden = tempIden.substring(0, 14);
		} else if (iLen < 14) {
			StringBuffer sb = new StringBuffer(tempIden);
			for (int i = 0; i < (14 - iLen); i++) {
				sb.append("0");
			}
			tempIden = sb.toString();
		}
		String desc = "示例导航激活码";
		try {
			// If encoding fails, desc keeps its unencoded default text.
			desc = URLEncoder.encode(provinceName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The price is in cents, truncated by the int casts below: serverPrice "12.5" gives
		// 1250.0, sent as 1250. A null or non-numeric serverPrice throws here, after the progress
		// dialog is already showing.
		double price = Double.parseDouble(serverPrice) * 100;
		String orderid = Config.ORDER_INFO_ID;
		// order number: date + padded random + padded device id, unless a fixed one is configured
		if (Config.ORDER_INFO_ID.equals("")) {
			// The generated id has an 8-digit date, 5 random digits and 14 id characters, 27
			// characters in all.
			sRand = simpleDateFormat.format(new Date(lt)) + sRand + tempIden;
			orderid = sRand;
		}
		StringBuilder sbSignInfo = new StringBuilder();
		// The signed text is "orderNumber=<id>&orderAmount=<cents>" with the fixed suffix appended
		// directly. Its MD5 becomes the sign parameter, so the id and amount here must match those
		// in the URL.
		sbSignInfo.append("orderNumber=").append(orderid).append("&orderAmount=").append((int) price).append("YOUR_SIGN_SALT");
		StringBuilder sbUrl = new StringBuilder();
		// The same converted IMEI fills both dc and di.
		sbUrl.append(URLConfigs.UNIONPAY_URL_REQ).
				append("?orderNumber=").append(orderid).append("&subject=").append(desc).append("&orderAmount=").append((int) price)
				.append("&dc=").append(imei).append("&di=").append(imei).append("&mac=").append(mac).append("&bc=").append("gps")
				.append("&mc=").append(model).append("&ri=").append(rightId).append("&sign=").append(Md5Encrypt.md5(sbSignInfo.toString()))
				.append(DataManager.getAppendPara()).append(DataManager.getVersionPara());
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(sbUrl.toString(), HttpHandler.HttpRequestType.POST);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String responseStatusLine, byte[] data) {
				// The dialog is dismissed before any check, so it closes on success and failure
				// alike.
				dismissProgressDialog(mPayInfoDialog);
				UnionPayEntity entity = null;
				int msgType = MSG_NET_FAILURE;
				if (responseCode == 200 && data != null) {
					try {
						String result = new String(data, "UTF-8");
						Gson gson = new Gson();
						entity = gson.fromJson(result, UnionPayEntity.class);
						msgType = MSG_START_UNION;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
				}
				// Non-200 codes, null data and malformed JSON all reach this branch as
				// MSG_NET_FAILURE with no payload.
				if (msgType == MSG_NET_FAILURE) {
					mHandler.sendEmptyMessage(msgType);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = msgType;
					msg.obj = entity;
					mHandler.sendMessage(msg);

				}
			}

		});
		http.execute(sbUrl.toString());
	}

	@Override
	protected void initViewPara() {
		mPara.setActionType(4002);
	}

	// Left empty; the only dialog this task opens is closed in onResponse.
	@Override
	protected void updateSubDialog() {
	}
}
