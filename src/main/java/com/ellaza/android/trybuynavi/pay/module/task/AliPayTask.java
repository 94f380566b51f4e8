/*
 * Reads a payment request from the caller's parameter map, fills in defaults and builds an order
 * number, then asks the price server for the item's current price before paying. The HTTP listener
 * parses the reply and posts a numbered message to a Handler. The Handler closes the progress
 * dialog and then branches: on a matching price it renames the trade after the province, on a
 * changed price it asks the user to confirm and reloads the data list, and on other codes it shows
 * a toast. doTask creates the dialog and the handler before it sends the request, because the
 * listener posts to mHandler.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.pay.action.PayAction;
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;
import com.ellaza.android.trybuynavi.search.module.ManualAsynchTask;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;
import com.ellaza.android.trybuynavi.util.URLConfigs;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝服务器交互模块
 */
public class AliPayTask extends ManualAsynchTask {
	/* 支付返回值 */
	private static int payResult = -1;
	
	/* 返回ActionTask模块 */
	private ViewPara mPara = new ViewPara();
	/* 交易附带的标记对象 */
	private Object mPack = null;
	/* 交易名称 */
	private String name = null;
	/* 交易描述 */
	private String content = null;
	/* 回调地址 */
	private String callUrl = null;
	/* 订单号 */
	private String tradeNo = null;
	/* 数据展示的价格 */
	private String localPrice = null;
	/* 服务器返回的价格 */
	private String serverPrice = null;
	/* 购买数据的参数 */
	private String rightId = null;
	/* 创建一个handler对象，处理后台服务器返回的信息 */
	private Handler mHandler = null;
	/* 创建进度条对象 */
	private ProgressDialog mpDialog = null;
	/* 购买数据的时候的 省份名称 */
	private String provinceName = null;
	/* 调用方传入的arg1 */
	private int iGoDataModal = 0;

	/**
	 * The action type is set before anything else, so even the early-exit path in doTask sends a
	 * correctly typed result; funcPara.arg1 is only stored here.
	 */
	public AliPayTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
		initViewPara();
		iGoDataModal = funcPara.arg1;
	}

	/**
	 * @Description: ViewPara的初始化 <br> 
	 */
	private void initViewPara() {
		// Marks mPara as the payment task's result so the receiver of sendAction can tell it
		// apart.
		mPara.setActionType(PayAction.RESULT_ALIPAY_TASK);
	}

	@Override
	protected void doTask() {
		// Without a Map payload the task reports straight back with the bare mPara and stops, and
		// no request is made.
		if (funcPara == null || funcPara.getObj() == null || !(funcPara.getObj() instanceof Map)) {
			sendAction(mPara);
			stop();
		} else { 
			// Each absent key falls back to a default: fixed text for name and content, an empty
			// callback, "0.01" for the price, an empty rightId and a null tag.
			Map<String, Object> bundle = (Map<String, Object>) funcPara.getObj();
			name = bundle.containsKey(PayConstants.PAY_NAME) ? bundle.get(
					PayConstants.PAY_NAME).toString() : "图吧支付";
			content = bundle.containsKey(PayConstants.PAY_CONTENT) ? bundle.get(
					PayConstants.PAY_CONTENT).toString()
					: "图吧支付内容";
			callUrl = bundle.containsKey(PayConstants.PAY_CALLBACK_URL) ? bundle
					.get(PayConstants.PAY_CALLBACK_URL).toString()
					: "";
			localPrice = bundle.containsKey(PayConstants.PAY_PRICE) ? bundle.get(
					PayConstants.PAY_PRICE).toString()
					: "0.01";
			rightId = bundle.containsKey(PayConstants.PAY_PROVINCE_ID) ? bundle.get(
					PayConstants.PAY_PROVINCE_ID).toString()
					: "";
			mPack = bundle.containsKey(PayConstants.PAY_TAG) ? bundle
					.get(PayConstants.PAY_TAG) : null;
			tradeNo = getTradeNo();
			// A callback that is empty or only whitespace becomes null, so later code has a single
			// "no callback" value.
			if (null == callUrl ||
					"".equals(callUrl) ||
					"".equals(callUrl.trim())) {
				callUrl = null;
			}
			// getTradeNo returns null only when no fixed order id is configured and the device
			// identifier is null or empty.
			if (getTradeNo() == null) {
				Toast.makeText(context,
						context.getString(R.string.no_imei), Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.isNull(rightId)){
				showProgressDialog();
				initHandler();
				getPriceFromServer(context, rightId);
			} else {
				Toast.makeText(context,"请清除本应用的缓存资源后，重新尝试支付！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initHandler() {
		// The handler is created once and reused; new Handler() binds to the Looper of the thread
		// running doTask.
		if (null == mHandler) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					dismissProgressDialog();
					// The codes come from the price listener: 1 means a non-200 reply, 2 a
					// matching price, 3 a changed price, 4 no price returned and 6 server busy;
					// case 5 only shows a toast.
					int type = msg.what;
					switch (type) {
					case 1:
						MapbarExternal.onEvent(context, "datamanage_event","支付宝:联网失败或没有网络");
						Toast.makeText(context,
								context.getString(R.string.mapbar_alert_location_nonet),
								Toast.LENGTH_SHORT).show();
						break;
					case 2:
						payForData();
						break;
					case 3:
						showPriceChangeDialog();
						// Besides asking the user, a changed price triggers a reload of the data
						// JSON, using the root URL with "&gc=" and the GUID when a non-blank data
						// GUID exists.
						String url = URLConfigs.SERVER_DATA_JSON_URL;
						if(LicenseCheck.getDataGuid() != null && !"".equals(LicenseCheck.getDataGuid().trim())){
							url= URLConfigs.SERVER_DATA_JSON_ROOT_URL+"&gc="+LicenseCheck.getDataGuid();
						}
						DataManager.getInstance().getJsonFromServer(url);
						break;
					case 4:
						Toast.makeText(context,"商品信息不正确，请联系图吧客服！", Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(context,"商品名称与价格不匹配，请联系图吧客服！", Toast.LENGTH_SHORT).show();
						break;
					case 6:
						MapbarExternal.onEvent(context, "datamanage_event","支付宝:服务器繁忙");
						Toast.makeText(context,"服务器繁忙，请稍候再试！", Toast.LENGTH_SHORT).show();
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	/**
	 * @Description: 请求网络，从后台服务器获取最新价格 <br>
	 */
	private void getPriceFromServer(Context context, String rightId) {
		StringBuffer url = new StringBuffer();

		// With ORDER_INFO_TYPE set, the query becomes SERVER_PRICE_URL + "&x_ver=5.1&x_type=" +
		// ORDER_INFO_OBD; either way "&ri=" + rightId is appended last.
		if (Config.ORDER_INFO_TYPE) {
			url.append(URLConfigs.SERVER_PRICE_URL)
					.append("&x_ver=5.1")
					.append("&x_type=" + Config.ORDER_INFO_OBD);
		} else {
			url.append(URLConfigs.SERVER_PRICE_URL);
		}
		url.append("&ri=").append(rightId);
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(url.toString(), HttpHandler.HttpRequestType.GET);
		// NOCACHE makes each call fetch the live price rather than a stored one.
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

			@Override
			public void onResponse(int arg0, String arg1, byte[] data) {
				if (arg0 != 200) {
					mHandler.sendEmptyMessage(1);
				} else {

					try {
						String jsonStr = new String(data, "UTF-8");
						JSONObject json = new JSONObject(jsonStr);
						// A missing field, bad UTF-8 or non-numeric price throws and is caught
						// below, so only the stack trace is printed and no message is posted.
						String errorId = json.getString("error_id");
						provinceName = json.getString("province_name");
						// Only "000" goes on to the price check, and "001" or "002" post 6; any
						// other error_id posts nothing.
						if ("000".equals(errorId)) {
							serverPrice = json.getString("price");
							if (!StringUtil.isNull(serverPrice)) {
								// Prices are compared as numbers, so "10" against "10.0" matches.
								if (Double.parseDouble(serverPrice) == Double.parseDouble(localPrice)) {// 价格匹配正确
									mHandler.sendEmptyMessage(2);
								} else {
									mHandler.sendEmptyMessage(3);
								}
							} else { // 服务器未返回价格
								mHandler.sendEmptyMessage(4);
							}
						} else if ("001".equals(errorId) || "002".equals(errorId)) {// 服务器繁忙
							mHandler.sendEmptyMessage(6);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		http.execute();
	}

	/**
	 * @Description: 获得订单号<br>
	 */
	private String getTradeNo() {
		String tradeNo = null;
		// A non-empty ORDER_INFO_ID is used verbatim; otherwise the order number is the current
		// millis followed by the identifier cut or zero-padded to 14 characters, e.g. "12345"
		// becomes "12345000000000".
		if (Config.ORDER_INFO_ID.equals("")) {
			String imei = AndroidUtil.getIdentifyId();
			if (imei != null && !imei.equals("")) {
				int len = imei.length();
				if (len > 14) {
					imei = imei.substring(0, 14);
				} else if (len < 14) {
					StringBuffer sb = new StringBuffer(imei);
					for (int i = 0; i < 14 - len; i++) {
						sb.append("0");
					}
					imei = sb.toString();
				}
				
				tradeNo = new StringBuilder().append(
					System.currentTimeMillis()).append(imei).toString();
			}
		} else {
			tradeNo = Config.ORDER_INFO_ID;
		}
		return tradeNo;
	}
	
	/**
	 * @Description: 按支付宝返回码上报统计事件 <br> 
	 */
	private void statisticsAlipay(int mark) {
			// Each known result code posts one statistics event with its matching label; unlisted
			// codes post nothing.
			switch (mark) {
			case 6000:
				MapbarExternal.onEvent(context, "datamanage_event","支付宝:支付服务正在进行升级操作");
				break;
			case 4000:
				MapbarExternal.onEvent(context, "datamanage_event","支付宝:系统异常");
				break;
			case 9000:
				MapbarExternal.onEvent(context, "datamanage_event","支付宝:操作成功");
				break;
			case 6001:
				MapbarExternal.onEvent(context, "datamanage_event","支付宝:用户中途取消支付操作");
				break;
			case 4003:
				MapbarExternal.onEvent(context, "datamanage_event","支付宝:该用户绑定的支付宝账户被冻结或不允许支付");
				break;
			case 4001:
				MapbarExternal.onEvent(context, "datamanage_event","支付宝:数据格式不正确");
				break;
			case 4006:
				MapbarExternal.onEvent(context, "datamanage_event","支付宝:订单支付失败");
				break;	
			case 4010:
				MapbarExternal.onEvent(context, "datamanage_event","支付宝:重新绑定账号");
				break;
			case 4004:
				MapbarExternal.onEvent(context, "datamanage_event","支付宝:该用户已接触绑定");
				break;
			default:
				break;
			}
	}
	
	/**
	 * @Description: 购买数据时的进度条 <br> 
	 */
	private void showProgressDialog() {
		// An existing dialog is reused; both listeners clear mpDialog, so after a dismiss or
		// cancel the next call builds a fresh one.
		if (mpDialog == null) {
			mpDialog = new ProgressDialog(context);
		}
		mpDialog.setMessage("  正在获得商品信息，请稍候...");
		mpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				mpDialog = null;
			}
		});
		mpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mpDialog = null;
			}

		});
		mpDialog.show();
	}

	/**
	 * @Description: 取消进度条 <br> 
	 */
	private void dismissProgressDialog() {
		// The field is nulled only when the dialog was showing; dismiss() also runs the dismiss
		// listener, which clears it too.
		if (mpDialog != null && mpDialog.isShowing()) {
			mpDialog.dismiss();
			mpDialog = null;
		}
	}

	/**
	 * @Description: 按省份名称设置交易名称和描述 <br> 
	 */
	private void payForData() {
		// Without a province name from the server, name and content keep the bundle values or the
		// defaults set in doTask.
		if (!StringUtil.isNull(provinceName)) {
			name = provinceName + "数据";
			content = provinceName;
		}
	}
	
	/**
	 * @Description: 价格变动提醒对话框 <br> 
	 */
	private void showPriceChangeDialog() {
		// The custom layout is set after show(), so it replaces the dialog's built-in content, and
		// the views are looked up only after that.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_delete);
		TextView txlTitle = (TextView)dialog.findViewById(R.id.route_dialog_title);
		txlTitle.setText("图吧提示");
		TextView tvContent = (TextView)dialog.findViewById(R.id.tv_txt1);
		// serverPrice holds the latest price parsed by the listener, which is the value that
		// differed from localPrice.
		tvContent.setText("    您好，本次购买的数据价格有变化，请确认是否购买!    \n最新费用：￥" + serverPrice);
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Confirming runs the same payForData step as a matching price, while
						// cancelling only logs an event.
						dialog.dismiss();
						payForData();
					}
				});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MapbarExternal.onEvent(context, "datamanage_event","支付宝:价格提示框选择取消");
						dialog.dismiss();
					}
				});
	}
}
