/*
 * Pays with a prepaid phone card. payTypeForData opens a progress dialog and calls toPayByCard.
 * That method reads card details from the "data" Bundle inside bundle, signs them with MD5 and
 * POSTs them to URLConfigs.BUY_CARD_URL. The reply is parsed into a MapbarPayInfo and routed
 * through mHandler. On success the returned trade number is stored in bundle under "tradeNO", and
 * ten seconds later getActivationNew is called with it. The dialog stays open through that wait
 * and closes on failure or in updateSubDialog.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;
import com.ellaza.android.trybuynavi.pay.util.Md5Encrypt;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.DebugWrite;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;
import com.ellaza.android.trybuynavi.util.URLConfigs;

import java.io.UnsupportedEncodingException;

public class YeePayTask extends PayBaseTask {
	/**
	 * These are sent as pd_FrpId; the default equals the SZX value and applies when the card data
	 * has no "type".
	 */
	public static String OPERATORS_TYPE_DEFAULT = "SZX";
	public static String OPERATORS_TYPE_SZX = "SZX";//神州行
	public static String OPERATORS_TYPE_UNICOM = "UNICOM";//联通
	public static String OPERATORS_TYPE_TELECOM = "TELECOM";//电信
	private static final int MSG_NET_FAILURE = 2;
	private static final int MSG_GET_PAYINFO = 0;
	private static final int MSG_GET_ACTIVITION = 4;
	private ProgressDialog payInfoDialog;
	private String ISTYPE = OPERATORS_TYPE_DEFAULT;
	private String myTradeNo = "";

	public YeePayTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}
	@Override
	protected void doTask() {
		super.doTask();
	}

	/**
	 * The cases run in order: MSG_GET_PAYINFO, then a delayed MSG_GET_ACTIVITION posted by this
	 * same handler; MSG_NET_FAILURE ends the flow.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_NET_FAILURE:
				dismissProgressDialog(payInfoDialog);
				Toast.makeText(context,"联网失败，请确认已开通联网或检查网络状态后再试。",Toast.LENGTH_LONG).show();
				break;
			case MSG_GET_PAYINFO://获取支付结果
				MapbarPayInfo mapbarPayInfo =(MapbarPayInfo)msg.obj;
				if (mapbarPayInfo != null && mapbarPayInfo.isResult() ) {
					String tradeNO=mapbarPayInfo.getReturnValue();
					bundle.put("tradeNO", tradeNO);
					// The delay is 10000 ms, or 10 s. "tradeNO" is stored first because the
					// activation case reads it back from bundle.
					sendEmptyMessageDelayed(MSG_GET_ACTIVITION, 10000L);
				} else {
					dismissProgressDialog(payInfoDialog); // 取消对话框
					Toast.makeText(context, "信息提交失败:请您检查网络正常后，返回信息页面，确认信息填写无误后重新提交!", Toast.LENGTH_LONG).show();
				}
				break;
			case MSG_GET_ACTIVITION:
				// This case runs only after the put above, so the key is present unless bundle is
				// changed during the delay.
				getActivationNew(bundle.get("tradeNO").toString());
				break;
			default:
				break;
			}
		}
	};
	private void toPayByCard() {
		// Kept in a field so the trade number sent in the request stays available after this call.
		myTradeNo = getTradeNo();
		String right_price = serverPrice;
		Bundle data=(Bundle)bundle.get("data");
		// The last character of card_money is dropped, e.g. "100" followed by a one-character unit
		// becomes "100". An empty value throws StringIndexOutOfBoundsException and a missing one
		// throws NullPointerException.
		String cardMoney=data.getString("card_money").substring(0, data.getString("card_money").length()-1);
		String cardNo=data.getString("cardNO");
		String cardPwd=data.getString("cardPwd");
		ISTYPE=data.getString("type")!=null?data.getString("type"):OPERATORS_TYPE_DEFAULT;
		String imei = LicenseCheck.changeImei(AndroidUtil.getIdentifyId());
		StringBuilder sbSignInfo=new StringBuilder();
		// Unlike the UnionPay request, the amount is serverPrice as given, not converted to cents.
		// The signed text also includes empty p5_Pid, p6_Pcat, p7_Pdesc and pa_MP fields and
		// orders fields differently from the URL.
		sbSignInfo.append("p2_Order=").append(myTradeNo).append("&p3_Amt=").append(right_price).append("&p4_verifyAmt=true&p5_Pid=&p6_Pcat=&p7_Pdesc=&pa_MP=&pa7_cardAmt=")
		.append(cardMoney).append("&pa8_cardNo=").append(cardNo).append("&pa9_cardPwd=").append(cardPwd).append("&pd_FrpId=")
		.append(ISTYPE).append("&dc=").append(imei).append("&di=").append(imei).append("&bc=").append("gps")
		.append("&mc=").append(model).append("&ri=").append(rightId).append("YOUR_SIGN_SALT");
		StringBuilder sbUrl=new StringBuilder();
		// Parameters follow BUY_CARD_URL with no separator, so that constant must already end with
		// one.
		sbUrl.append(URLConfigs.BUY_CARD_URL).append("p2_Order=").append(myTradeNo).append("&p3_Amt=").append(right_price).
		append("&p4_verifyAmt=true&pd_FrpId=").append(ISTYPE).append("&pa7_cardAmt=").append(cardMoney).append("&pa8_cardNo=")
		.append(cardNo).append("&pa9_cardPwd=").append(cardPwd).append("&dc=").append(imei).append("&di=").append(imei).
		append("&bc=").append("gps").append("&mc=").
		append(model).append("&ri=").append(rightId).append("&mapbarsign=").append(Md5Encrypt.md5(sbSignInfo.toString()))
		.append(DataManager.getAppendPara()).append(DataManager.getVersionPara());
		// Only the base URL is logged, not the query with card number and password.
		DebugWrite.writeLog("易宝支付请求url:"+URLConfigs.BUY_CARD_URL);
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(sbUrl.toString(), HttpHandler.HttpRequestType.POST);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String responseStatusLine, byte[] data) {
				MapbarPayInfo mapbarPayInfo = null;
				// Any non-200 code, null body or parse error leaves this as MSG_NET_FAILURE; a
				// Gson null result still goes as MSG_GET_PAYINFO and fails in the handler.
				int msgType = MSG_NET_FAILURE;
				if (responseCode == 200 && data != null) {
					try {
						String result = new String(data, "UTF-8");
						Gson gson = new Gson();
						mapbarPayInfo = gson.fromJson(result, MapbarPayInfo.class);
						msgType = MSG_GET_PAYINFO;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
				}
				if (msgType == MSG_NET_FAILURE) {
					mHandler.sendEmptyMessage(msgType);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = msgType;
					msg.obj = mapbarPayInfo;
					mHandler.sendMessage(msg);
				}
			}
		});
		http.execute(sbUrl.toString());
	}
	@Override
	protected void initViewPara() {
		// Sets the pay type, the refresh flag and the task name that PayBaseTask reads for this
		// task.
		payType = PayConstants.PayType.YEEPAY;
		setGoRefresh(true);
		setTaskName("YeePayTask");
	}
	@Override
	public void payTypeForData() {
		payInfoDialog = new ProgressDialog(context);
		showProgressDialog("支付信息提交中,处理时间大概需要0-5分钟,请您耐心等待...", payInfoDialog);
		toPayByCard();
	}
	@Override
	protected void updateSubDialog() {
		// Closes the dialog left open during the ten-second wait before activation.
		dismissProgressDialog(payInfoDialog);
	}
}
