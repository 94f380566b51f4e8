/*
 * Carries out a purchase paid through the phone bill. The base task calls payTypeForData, which
 * checks that the mobile secure-pay helper app is installed. If it is, the server price is matched
 * against a fixed price-to-goodsId table, and a "not supported" dialog is shown when nothing
 * matches. A separate price-tip path fetches a message over HTTP and hands the result to nHandler
 * as one of three message codes. That path writes mobileTip before the tip dialog reads it, and
 * confirming the tip leads back into the install check.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;
import com.ellaza.android.trybuynavi.pay.util.MobileSecurePayHelper;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;
import com.ellaza.android.trybuynavi.util.URLConfigs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 购买任务
 *
 */
public class MobilePayTask extends PayBaseTask {

	/**
	 * Codes sent from the HTTP callback to nHandler; each one selects a single case there.
	 */
	private static final int MSG_NET_FAILURE = 1;	//网络异常
	private static final int MSG_SERVER_BUSY = 2;	//服务器繁忙
	private static final int MSG_SHOW_TIP = 3;	//TIP 显示

	//电话购买提示
	private String mobileTip = "";

	/**
	 * A new handler is built on each price-tip request.
	 */
	private HttpHandler mHttpHandler = null;		//电话价格请求

	
	
	  /**
	   * Bound to the looper of the thread that built the task, so the HTTP callback reaches toasts
	   * and dialogs only through messages. Every message first dismisses the base task's mpDialog,
	   * whatever its code.
	   */
	  private Handler nHandler = new Handler() {
		  public void handleMessage(Message msg) {
			  dismissProgressDialog(mpDialog);
			  switch (msg.what) {
			  case MSG_NET_FAILURE :					//网络异常
				  MapbarExternal.onEvent(context, "datamanage_event", "手机话费:联网失败或没有网络");
				  Toast.makeText(context, context.getString(R.string.mapbar_alert_location_nonet), Toast.LENGTH_SHORT).show();
				  break;
			  case MSG_SERVER_BUSY :					//服务器繁忙
				  MapbarExternal.onEvent(context, "datamanage_event", "手机话费:服务器繁忙");
				  Toast.makeText(context, "服务器繁忙，请稍候再试！", Toast.LENGTH_SHORT).show();
				  break;
			  case MSG_SHOW_TIP :						//显示TIP提示
				  showMobilePayTipDialog();
				  break;  
			  }
		  };
	  };

	public MobilePayTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}
	
	/**
	 * 执行任务
	 */
	@Override
	protected void doTask() {
		super.doTask();
	}
	
	@Override
	protected void initViewPara() {
		// Tells the base task that this payment goes through the phone bill.
		payType = PayConstants.PayType.MOBILE;
	}

	@Override
	public void payTypeForData() {
		// Goes straight to the install check, without fetching the price tip first.
		checkMobileSp();
	}
	
	/**
	 * 从服务器获取话费价格提示
	 * @param context
	 */
	private void getPriceTipFromServer(Context context) {
		mHttpHandler = new MapHttpHandler(context);
		String url = URLConfigs.SERVER_PRICE_TIP_URL;
		String pt = "&pt=";
		// The pt parameter depends on rightId: "4" gives "&pt=1", "46" gives "&pt=" with an empty
		// value, and any other value gives "&pt=2".
		if ("4".equals(rightId)) {
			pt = pt.concat("1");
		} else if ("46".equals(rightId)) {
			pt = pt.concat("");
		} else {
			pt = pt.concat("2");
		}
		url = url.concat(pt);
		mHttpHandler.setRequest(url, HttpHandler.HttpRequestType.GET);
		mHttpHandler.setCache(HttpHandler.CacheType.ONE_DAY);
		mHttpHandler.setGzip(false);
		mHttpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			
			@Override
			public void onResponse(int statusCode, String content, byte[] data) {
				// Any status other than 200 is reported as a network failure.
				if (statusCode != 200) {
					nHandler.sendEmptyMessage(MSG_NET_FAILURE);
				} else {
					try {
						// A null body or invalid JSON throws and ends in the catch block, which
						// reports the server as busy.
						String jsonStr = new String(data, "UTF-8");
						JSONObject json = new JSONObject(jsonStr);
						// An error_id other than "000", "001" or "002" sends no message at all.
						String errorId = json.getString("error_id");
						if ("000".equals(errorId)) {
							// mobileTip is set before the message is sent, so the dialog shows
							// this response's text.
							mobileTip = json.getString("message");
							nHandler.sendEmptyMessage(MSG_SHOW_TIP);
						} else if ("001".equals(errorId) 
								|| "002".equals(errorId)) {
							nHandler.sendEmptyMessage(MSG_SERVER_BUSY);
						}
					} catch (Exception e) {
						e.printStackTrace();
						nHandler.sendEmptyMessage(MSG_SERVER_BUSY);
					}
				}
			}
		});
		mHttpHandler.execute();	
	}
	
	/**
	 * 显示支付对话框
	 */
	private void showMobilePayTipDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before setContentView so that the custom layout replaces the content
		// the builder created.
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_mobilepay_tip);
		
		TextView titleTextView = (TextView) dialog.findViewById(R.id.route_dialog_title);
		titleTextView.setText("图吧提示");
		
		TextView mTextView = (TextView) dialog.findViewById(R.id.tv_txt1);
		// The server message is rendered as HTML.
		mTextView.setText(Html.fromHtml(mobileTip));
		
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming the tip goes on to the install check and payment.
				checkMobileSp();
			}
		});
		
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MapbarExternal.onEvent(context, "datamanage_event", "手机话费:价钱提示框选择取消");
				dialog.dismiss();
			}
		});
	}


	@Override
	protected void updateSubDialog() {
	}

	
	private String imei = "";
	private String merId = "YOUR_MERCHANT_ID";		//商户号
	/**
	 * Each row holds a price string, matched against the trimmed server price, and the goodsId to
	 * use for it.
	 */
	private String[][] goodsId = {{"5", "050"}, {"8", "080"}, {"30", "300"}};		//华富宝goodsId
	

	String curDateStr = "";
	/**
	 * 检查华富宝是否安装
	 */
	private void checkMobileSp() {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		// If the payment app is not installed, the helper has offered to install it; the task goes
		// no further.
		if (isMobile_spExist) {
			//获取当前日期中的年月日
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// Eight digits: year, month, day.
			curDateStr = sdf.format(new Date());
			
			//获取移动终端deviceId
			String deviceId = AndroidUtil.getIdentifyId();
			deviceId.replace("-", "".trim());
			toPayByHuafubao();
		}
	}
	
	/**
	 * 查找商品对应的华富宝goodsId，不支持时提示
	 */
	private void toPayByHuafubao() {
		// imei is derived from the device identifier by LicenseCheck.changeImei.
		imei = LicenseCheck.changeImei(AndroidUtil.getIdentifyId());
		//获取符合华富宝的商品goodsId
		String rightPrice = serverPrice;
		String merGoodsId = "";
		// Cuts the price at the last dot. For example, "8.00" becomes "8" and maps to "080", while
		// "12.5" becomes "12", has no row and leads to the disable dialog. An empty price stays
		// empty and matches no row.
		if (!rightPrice.trim().equals("") && rightPrice.indexOf('.') != -1) {
			rightPrice = rightPrice.substring(0, rightPrice.lastIndexOf('.'));
		}
		for(String[] gId : goodsId) {
			if (gId[0].equals(rightPrice)) {
				merGoodsId = gId[1];
				break;
			}
		}
		if (StringUtil.isNull(merGoodsId)) {
			showMobileDisableDialog();
			return;
		}
		
		// Reached only after a match, so rightPrice is "5", "8" or "30". Values under 100 are
		// multiplied by 100; for example, 30 becomes 3000.
		int right_price_mobile = Integer.parseInt(rightPrice);
		if (right_price_mobile < 100) {
			right_price_mobile *= 100;
		}
	}
	
	private void showMobileDisableDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_mobilepay_tip);
		
		TextView titleTextView = (TextView) dialog.findViewById(R.id.route_dialog_title);
		titleTextView.setText("图吧提示");
		
		TextView mTextView = (TextView) dialog.findViewById(R.id.tv_txt1);
		mTextView.setText("抱歉，您选择的商品不支持话费支付");
		
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Acknowledging the notice ends the task.
				stop();
			}
		});
		
		// Only the confirm button is left, so the sole way out is stop().
		dialog.findViewById(R.id.route_dialog_cancel).setVisibility(View.GONE);
		
		
	}
}
