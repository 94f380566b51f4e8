/*
 * Builds order ids for an order-entry screen and submits orders to a server. When the view is
 * registered, it makes an order id from today's date, a five-digit random part and a 14-character
 * device id, and stores it in Config.ORDER_INFO_ID. It then wires the submit button to copy the
 * name, address and phone fields into instance fields. The back key returns to the previous
 * screen. A static method sends an order's values as query parameters on an HTTPS POST and reports
 * success when the reply contains "true"; it takes everything from its data argument and shares no
 * state with the screen code.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pay.view.widget.OrderPayInfoView;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.URLConfigs;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 *  用户信息界面
 *
 */
public class OrderPayInfoViewEvent extends ViewEventAbs {
	
	/** 错误码 */
	public enum PayState {
		/** 支付成功 */
		SUCCESS, /** 支付失败 */
		FAILURE, /** 支付取消 */
		CANCEL, /** 支付无 */
		NONE;
	}
	private OrderPayInfoView mParentView;
	
	/** 姓名 地址 手机 */
	private String name,addr,phohe;

	private EditText name_eText,addr_eText,phone_eText; 
	private Button btn_submit;

	SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");
	private String price = null;

	public OrderPayInfoViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void configurationChanged(Configuration newConfig) {
		super.configurationChanged(newConfig);
	}

	@Override
	public boolean keyBack() {
		// Returning true marks the back key as handled once goBack has run.
		goBack();
		return true;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void registerListener(Dialog dialog) {
		
	}
	

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		// The registered view must be an OrderPayInfoView, or this cast throws ClassCastException.
		mParentView = (OrderPayInfoView) v;
		// 生成生成提交订单的订单号
		int choice = new Random().nextInt(100000);
		String strRandom = choice + "";
		// 随机数 不能小于5位数
		int len1 = strRandom.length();
		// nextInt(100000) gives 0 to 99999, so short values are padded on the right: 42 becomes
		// "42000". This keeps the random part at five characters.
		if (len1 < 5) {
			StringBuffer sb = new StringBuffer(strRandom);
			for (int i = 0; i < 5 - len1; i++) {
				sb.append("0");
			}
			strRandom = sb.toString();
		}
		// 获取当前时间，并格式化为：年月日
		long curData = System.currentTimeMillis();
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");

		// 手机标识码

		String strImei = AndroidUtil.getIdentifyId();
		// 手机标识码 截取或补齐为14位
		int len = strImei.length();
		// Forces the device id to exactly 14 characters: a 15-digit id loses its last digit, and a
		// 10-character one gains four trailing zeros. With the eight-digit date and five random
		// digits, the order id comes to 27 characters.
		if (len > 14) {
			strImei = strImei.substring(0, 14);
		} else if (len < 14) {
			StringBuffer sb = new StringBuffer(strImei);
			for (int i = 0; i < 14 - len; i++) {
				sb.append("0");
			}
			strImei = sb.toString();
		}
		// 订单id = 日期+5位随机数+14位手机标识码
		Config.ORDER_INFO_ID = formatter2.format(new Date(curData)) + strRandom
				+ strImei;
		
		name_eText = (EditText) v.findViewById(R.id.navi_obd_order_name);
		addr_eText = (EditText)v.findViewById(R.id.navi_obd_order_addr);
		phone_eText= (EditText) v.findViewById(R.id.navi_obd_order_phone);
		btn_submit = (Button) v.findViewById(R.id.btn_ok);
		
		// Each click re-reads the three fields into name, addr and phohe; the click itself sends
		// no request.
		btn_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 name = name_eText.getText().toString();
				 addr = addr_eText.getText().toString();
				 phohe = phone_eText.getText().toString();
				 
				 price = getPrice();
			}
			
		});
		
	}
	
	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void refreshView(int type, Object obj) {
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
	}
	
	
	@Override
	public void resume() {
		super.resume();
	}
	
	private String getPrice() {
		return price;
	}

		
	/**
	 * 提交用户信息  
	 */
	public static boolean putClientInfoByAlipay(final Context context, String[] data) {
		
		boolean result = false;
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		
		try {
			// data needs at least six entries: 0 goods count, 1 total fee, 2 name, 3 address, 4
			// phone, 5 order number. Fewer entries throw ArrayIndexOutOfBoundsException, which no
			// catch below handles. Only the name, the address and the fixed subject are
			// URL-encoded.
			StringBuffer urlString = new StringBuffer("https://" + URLConfigs.OBD_ORDER + "/order/submitOrder?");
			urlString.append("order_num=" + data[5] + "&");//订单号
			urlString.append("goods_number=" +data[0]  + "&");//商品数量
			urlString.append("subject="+URLEncoder.encode("OBD设备", "utf-8")+"&");
			urlString.append("total_fee="+data[1]+"&");//商品金额
			urlString.append("user_name="+URLEncoder.encode(data[2], "utf-8")+"&");//姓名
			urlString.append("user_address="+URLEncoder.encode(data[3], "utf-8")+"&");//地址
			urlString.append("user_phone="+data[4]);//手机
			Log.v("test", "order: "+data[5]); // name, address and phone stay out of the log

			URL url = new URL(urlString.toString());
			connection = (HttpURLConnection) url.openConnection();
			// All values travel in the URL, so the request body stays empty; the output stream is
			// opened and closed only to send the POST.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.connect();

			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.flush();
			out.close();

			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			StringBuffer sb = new StringBuffer("");
			String lines;

			while ((lines = reader.readLine()) != null) {
				lines = new String(lines.getBytes(),"utf-8");
				sb.append(lines);
			}
			Log.v("test","提交用户信息返回结果"+sb);
			
			// Any occurrence of "true" in the joined reply counts as success; otherwise the result
			// stays false.
			if (sb.indexOf("true") != -1) {
				result = true;
			}

			reader.close();
			connection.disconnect();
		} catch (MalformedURLException e) {
			// Failures are only logged, so the caller sees them as a false return.
			Log.v("test",e.toString());
		} catch (ProtocolException e) {
			Log.v("test",e.toString());
		} catch (IOException e) {
			Log.v("test",e.toString());
		} finally {
			// Releases the reader and connection when an exception skipped the closes above; on
			// the normal path they are closed a second time here.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.v("test",e.toString());
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return result;
	}

}
