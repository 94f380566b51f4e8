/*
 * Runs a phone-bill purchase in three stages: it posts a signed order request to the server, then
 * sends a premium SMS whose text carries the order number, then asks for the activation code 30
 * seconds after the SMS is reported sent. The HTTP callback and failure paths post message codes
 * to mHandler, which advances the flow or shows an error dialog. The SMS-sent broadcast receiver
 * updates the progress dialog and schedules the activation step itself. The fields myTradeNo,
 * bundle and payInfoDialog carry state between these stages. The error dialogs let the user
 * resubmit the order, resend the SMS, or stop the task.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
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
import java.net.HttpURLConnection;
import java.util.Map;

public class TelcomPayTask extends PayBaseTask {
	/**
	 * Static, so this one state is shared by every instance of the task rather than kept per
	 * payment.
	 */
	public static PayState mTelPayState = PayState.COMPLETED;// 当前支付状态


	/** 获取支付信息 */
	private static final int MSG_GET_PAYINFO = 0;
	/**
	 * Posted when the order response is not HTTP 200, has no body, or cannot be decoded or parsed.
	 */
	private static final int MSG_NET_FAILURE = 2;
	/** 获取授权码 */
	private static final int MSG_GET_ACTIVITION = 4;
	/**
	 * Posted when the SMS-sent broadcast reports a non-OK result or when sending throws.
	 */
	private static final int MSG_SEND_SMS_FAILURE = 5;
	/**
	 * Posted when the price matches neither the 10 nor the 30 SMS channel.
	 */
	private static final int MSG_SEND_PAY_UNABLE = 6;

	/** 本次支付的订单号，短信内容和授权码请求都使用该号 */
	private String myTradeNo = "";
	/** 支付过程中的信息对话框 */
	private ProgressDialog payInfoDialog;

	/**
	 * Each message code selects the next payment step or an error dialog, and these run on the
	 * thread that created the task.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_PAYINFO:
				OrderResultInfo mapbarPayInfo = (OrderResultInfo) msg.obj;
				// Success needs both a parsed object and result true; a null object, which Gson
				// returns for an empty body, also counts as failure.
				if (mapbarPayInfo != null && mapbarPayInfo.isResult()) {// 生成订单成功
					// Stores the order number that is now in use back into the shared bundle
					// before it goes into the SMS text.
					bundle.put("tradeNO", myTradeNo);// 更新tradeNO
					 showProgressDialog("短信发送中...", payInfoDialog, null);
					 sendSMS();
				} else {
					// 生成订单失败
					dismissProgressDialog(payInfoDialog);
					showOrderFailureDialog();
				}
				break;
			case MSG_NET_FAILURE:
				dismissProgressDialog(payInfoDialog);
				Toast.makeText(context, "联网失败，请确认已开通联网或检查网络状态后再试。",
						Toast.LENGTH_LONG).show();
				break;
			case MSG_GET_ACTIVITION:
				// Arrives 30 000 ms after a successful send and uses the same order number that
				// the SMS carried.
				getActivationNew(myTradeNo);
				break;
			case MSG_SEND_SMS_FAILURE:
				dismissProgressDialog(payInfoDialog);
				showSMSFailureDialog();
				break;
			case MSG_SEND_PAY_UNABLE:
				dismissProgressDialog(payInfoDialog);
				showMobileDisableDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Registered in sendSMS just before each send; it unregisters itself after its first result,
	 * so a resend can register it again without doubling callbacks.
	 */
	private BroadcastReceiver sendMessage = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
				 showProgressDialog("正在判断支付结果,请稍候...", payInfoDialog);
				//等待30s，得到授权码
				mHandler.sendEmptyMessageDelayed(MSG_GET_ACTIVITION, 30 * 1000);
				break;
			default:
				mHandler.sendEmptyMessage(MSG_SEND_SMS_FAILURE);
				break;
			}
			context.unregisterReceiver(sendMessage);
		}
	};

	/**
	 * Must match the action of the PendingIntent built in sendSMS, or the receiver never hears the
	 * send result.
	 */
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	/** 默认短信通道号码 */
	String SMS_CHANNEL = "134#HJ171#";
	/** 默认目的号码 */
	String TELCOM_NUM = "1066916531";

	/** 10元短信通道号码 */
	String SMS_CHANNEL_10 = "1014#HJ179#";
	/** 10元目的号码 */
	String TELCOM_NUM_10 = "1066916504";

	/** 30元短信通道号码 */
	String SMS_CHANNEL_30 = "1031#HJ180#";
	/** 30元目的号码 */
	String TELCOM_NUM_30 = "1066916508";

	public TelcomPayTask(ModuleAbs func, Context context, FuncPara para) {
		super(func, context, para);
	}

	/**
	 * Without a Map payload it returns mPara as an action and stops at once; otherwise a missing
	 * price or pay_province_id becomes "" and a missing pay_tag becomes null.
	 */
	protected void doTask() {
		if (funcPara == null || funcPara.getObj() == null
				|| !(funcPara.getObj() instanceof Map)) {

			sendAction(mPara);
			stop();
			return;
		}
		bundle = (Map<String, Object>) funcPara.getObj();
		serverPrice = bundle.containsKey("price") ? bundle.get("price")
				.toString() : "";
		rightId = bundle.containsKey("pay_province_id") ? bundle.get(
				"pay_province_id").toString() : "";

		mPack = bundle.containsKey("pay_tag") ? bundle.get("pay_tag") : null;

		// Handler and receiver code read the payInfoDialog field, so they always act on the newest
		// dialog.
		payInfoDialog = new ProgressDialog(context);
		showProgressDialog("订单发送中...", payInfoDialog);
		toPayByTelcom();

	}

	/**
	 * 向服务器提交电信支付订单
	 */
	private void toPayByTelcom() {
		// Taken on every submission and kept in myTradeNo for the SMS text and the activation
		// request.
		myTradeNo = getTradeNo();
		String imei = LicenseCheck.changeImei(AndroidUtil.getIdentifyId());

		// Only on, ri, dc and di are signed, in this order and followed by a fixed suffix; the MD5
		// result is sent as mapbarsign. Changing the order or the fields here breaks the signature
		// check.
		StringBuilder sbSignInfo = new StringBuilder();
		sbSignInfo.append("on=").append(myTradeNo);
		sbSignInfo.append("&ri=").append(rightId);
		sbSignInfo.append("&dc=").append(imei);
		sbSignInfo.append("&di=").append(imei);
		sbSignInfo.append("YOUR_SIGN_SALT");

		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(URLConfigs.TELCOM_URL_REQ);
		sbUrl.append("on=").append(myTradeNo);
		sbUrl.append("&ri=").append(rightId);
		sbUrl.append("&dc=").append(imei);
		sbUrl.append("&di=").append(imei);
		sbUrl.append("&bc=").append("gps");
		sbUrl.append("&mc=").append(model);
		sbUrl.append("&phone=&email=&pay_from=uupay_plugin");
		sbUrl.append("&mapbarsign=");
		sbUrl.append(Md5Encrypt.md5(sbSignInfo.toString()));
		sbUrl.append(DataManager.getAppendPara());
		sbUrl.append(DataManager.getVersionPara());

		DebugWrite.writeLog("电信支付请求url:" + sbUrl.toString());

		HttpHandler http = new MapHttpHandler(context);
		// All parameters go in the query string even though the request type is POST.
		http.setRequest(sbUrl.toString(), HttpHandler.HttpRequestType.POST);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String responseStatusLine,
					byte[] data) {
				OrderResultInfo mapbarPayInfo = null;
				int msgType = MSG_NET_FAILURE;
				// Any other response code, or a decoding or JSON error, leaves msgType at
				// MSG_NET_FAILURE.
				if (responseCode == HttpURLConnection.HTTP_OK && data != null) {// 获取订单成功
					try {
						String result = new String(data, "UTF-8");
						Gson gson = new Gson();
						mapbarPayInfo = gson.fromJson(result,
								OrderResultInfo.class);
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
					// The parsed object rides in obj and may still be null, which the handler
					// treats as an order failure.
					Message msg = mHandler.obtainMessage();
					msg.what = msgType;
					msg.obj = mapbarPayInfo;
					mHandler.sendMessage(msg);
				}
			}
		});
		http.execute(sbUrl.toString());

	}

	/**
	 * Gson fills these fields by matching the JSON keys description, result and error_id, so
	 * renaming a field breaks parsing.
	 */
	class OrderResultInfo {
		private String description;
		private boolean result;
		private String error_id;

		public String getDescription() {
			return description;
		}

		public boolean isResult() {
			return result;
		}

		public String getError_id() {
			return error_id;
		}
	}

	/**
	 * 刷新视图发送失败
	 */
	private void refreshViewByOrderFailure() {
		ViewPara viewPara = new ViewPara();
		viewPara.setActionType(8005);
		viewPara.setObj(bundle);
		sendAction(viewPara);
	}

	/**
	 * 报错,订单提交失败
	 */
	private void showOrderFailureDialog() {
		// The layout is set after show() because AlertDialog installs its own content when it is
		// first shown, which would replace an earlier setContentView.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_mobilepay_tip);
		((TextView) dialog.findViewById(R.id.route_dialog_title))
				.setText("图吧提示");
		((TextView) dialog.findViewById(R.id.tv_txt1))
				.setText("您的支付订单提交失败,请重新发送");
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// A retry builds a fresh progress dialog and resubmits the order, which
						// also takes a new order number.
						payInfoDialog = new ProgressDialog(context);
						showProgressDialog("订单发送中...", payInfoDialog);
						toPayByTelcom();
					}

				});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 报错，短信发送失败
	 */
	private void showSMSFailureDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_mobilepay_tip);
		((TextView) dialog.findViewById(R.id.route_dialog_title))
				.setText("图吧提示");
		((TextView) dialog.findViewById(R.id.tv_txt1))
				.setText("您的短信发送失败,请重新发送");
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// A resend reuses the current myTradeNo and registers the receiver again.
						sendSMS();
					}

				});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	private void sendSMS() {
		try {

			context.registerReceiver(sendMessage, new IntentFilter(
					SENT_SMS_ACTION));

			SmsManager sms = SmsManager.getDefault();
			Intent sentIntent = new Intent(SENT_SMS_ACTION);
			// Request code 0 and flags 0 give the same PendingIntent on every resend.
			PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
					sentIntent, 0);

			// The price is truncated toward zero, so "10" or "10.5" selects the 10 channel; an
			// empty or unparsable price stays 0 and falls through to the unsupported case.
			double dPrice = 0;

			try {
				dPrice = Double.parseDouble(serverPrice);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			switch ((int) dPrice) {
			case 10:
				sms.sendTextMessage(TELCOM_NUM_10, null, SMS_CHANNEL_10
						+ myTradeNo, sentPI, null);
				break;
			case 30:
				sms.sendTextMessage(TELCOM_NUM_30, null, SMS_CHANNEL_30
						+ myTradeNo, sentPI, null);
				break;
			default:
				// No SMS is sent on this path, so the receiver registered above would never fire
				// to unregister itself.
				context.unregisterReceiver(sendMessage);
				mHandler.sendEmptyMessage(MSG_SEND_PAY_UNABLE);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			context.unregisterReceiver(sendMessage);
			mHandler.sendEmptyMessage(MSG_SEND_SMS_FAILURE);
		}
	}

	/**
	 * 商品不支持话费支付
	 */
	private void showMobileDisableDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_mobilepay_tip);
		((TextView) dialog.findViewById(R.id.route_dialog_title))
				.setText("图吧提示");
		((TextView) dialog.findViewById(R.id.tv_txt1))
				.setText("抱歉，您选择的商品不支持话费支付");
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Confirming ends the task; the cancel button is hidden, so this is the
						// only way out of the dialog.
						stop();
					}

				});
		dialog.findViewById(R.id.route_dialog_cancel).setVisibility(View.GONE);
	}

	@Override
	public void payTypeForData() {
	}

	public enum PayState {
		/** 已完成 */
		COMPLETED,
		/** 未知状态 */
		UNKNOWN
	}

	@Override
	protected void updateSubDialog() {
		// Closes the payment progress dialog when the base task asks its sub-dialogs to update.
		dismissProgressDialog(payInfoDialog);
	}

	@Override
	protected void initViewPara() {
		// Marks this task as the TELCOM pay type and names it for the base task.
		payType = PayConstants.PayType.TELCOM;
		setGoRefresh(true);
		setTaskName("TelcomPayTask");
	}
}
