/*
 * Runs the shared flow for a data-package purchase and leaves the payment itself to subclasses.
 * doTask reads the price, right id and package from the incoming map, shows a progress dialog and
 * asks the server for the current price. mHandler either starts payment through payTypeForData or
 * first asks the user to accept a new price. Subclasses later call getActivationNew with a trade
 * number; its reply goes through mActivationHandler to updateLicense or goRefreshView, which pick
 * the next action from payType, taskName and iGoDataModal. The HTTP callbacks and the handlers
 * share the price, package, success and error fields.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.net.HttpHandler.CacheType;
import com.ellaza.android.net.HttpHandler.HttpHandlerListener;
import com.ellaza.android.net.HttpHandler.HttpRequestType;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck.LicenseHandle;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.OrderItem;
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants.PayType;
import com.ellaza.android.trybuynavi.pay.module.task.TelcomPayTask.PayState;
import com.ellaza.android.trybuynavi.pay.util.ActiveResultInfo;
import com.ellaza.android.trybuynavi.search.module.ManualAsynchTask;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;
import com.ellaza.android.trybuynavi.util.URLConfigs;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class PayBaseTask extends ManualAsynchTask {
	
	/**
	 * Filled by the subclass's initViewPara; doTask sends it unchanged when the incoming parameter
	 * is not a map.
	 */
	protected ViewPara mPara = new ViewPara();
	
	public final static String mapbarKey = "YOUR_MAPBAR_KEY";
	
	protected final static String brand = "gps";
	/**
	 * Static, so each constructor call overwrites it with the application channel for every
	 * instance.
	 */
	protected static String model = "gps";
	
	/**
	 * What each code does differs by handler: in mHandler 1 shows a network error, 2 starts
	 * payment and 3 asks about a changed price; in mActivationHandler 1 updates the license, 2
	 * reports a network failure and 3 means the order is still pending.
	 */
	private static final int MSG_UPDATE_LICENSE = 1;
	private static final int MSG_NET_FAILURE = 2;
	private static final int MSG_ORDER_HANDLING = 3;
	
	/**
	 * The package being bought, taken from the "pay_tag" entry; only BaseDataPackage and
	 * BaseZonePackage instances get order items or result names.
	 */
	protected Object mPack = null;
	
	protected String localPrice = null;
	protected String serverPrice = null;
	protected String rightId = null;
	
	/**
	 * Kept in a field so the progress dialog's cancel listener can cancel the price request.
	 */
	private HttpHandler http;
	private Handler mHandler = null;
	
	protected ProgressDialog mpDialog = null;//网络加载框
	
	protected String provinceName = null;
	
	/**
	 * The incoming parameter map; goRefreshView writes a "type" entry into it, and the refresh
	 * branch of updateLicense reads that entry back.
	 */
	Map<String,Object> bundle = null;
	
	
	protected PayType payType = null;
	
	
	//订单支付结果
	private boolean isSuccess = false;
	/**
	 * Read by updateLicense to choose the result screen; getActivationNew also sets the flag
	 * directly.
	 */
	protected void setPayState(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
	//选择数据界面
	private boolean bGoRefresh = false;
	/**
	 * When true, a pending or failed activation goes back to the refresh view instead of only
	 * showing a toast.
	 */
	protected void setGoRefresh(boolean bGoRefresh) {
		this.bGoRefresh = bGoRefresh;
	}
	
	
	//任务名称
	private String taskName = null;
	/**
	 * Must match one of the names compared in getActivationNew and updateLicense, or no result
	 * action is sent.
	 */
	protected void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	//来自于数据界面标识
	protected int iGoDataModal = 0;
	
	//订单无效时服务器返回的描述
	private String errorInfo = null;
	
	/**
	 * Runs initViewPara while the superclass is still being built, so an override cannot rely on
	 * its own class's field initializers.
	 */
	public PayBaseTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
		//渠道号
		model = ((NaviApplication)(context.getApplicationContext())).getChannel();
		initViewPara();
		
		// The value 1111 makes the later steps send their actions to DataAction.
		iGoDataModal = funcPara.arg1;
	}
	
	protected abstract void initViewPara();
	
	@Override
	protected void doTask() {
		// Any missing or non-map parameter ends the task at once and sends only the prepared
		// mPara.
		if (funcPara == null || funcPara.getObj() == null || !(funcPara.getObj() instanceof Map<?, ?>)) {
			sendAction(mPara);//异常状态
			stop();
		} else {
			// Unchecked cast; the keys read below are expected to hold values whose toString gives
			// a price or an id.
			bundle = (Map<String,Object>)funcPara.getObj();
			if (bundle != null) {
				// A missing price falls back to "0.01", so the server-price comparison can still
				// parse it as a double.
				localPrice = bundle.containsKey("price") ? bundle.get("price").toString() :"0.01";
				rightId = bundle.containsKey("pay_province_id") ? bundle.get("pay_province_id").toString() : "";
				mPack = bundle.containsKey("pay_tag") ? bundle.get("pay_tag") : null;
			}
			// A null trade number means no device id and no configured order id, so nothing is
			// requested.
			if (getTradeNo() == null) {
				Toast.makeText(context, context.getString(R.string.no_imei), Toast.LENGTH_SHORT).show();
			} else {
				if (!StringUtil.isNull(rightId)) {
					mpDialog = new ProgressDialog(context);
					// A user cancelling the dialog also cancels the running price request.
					OnCancelListener mCancelListener = new OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							if (http != null) {
								http.cancel(true);
							}
						}
					};
					// mHandler must exist before the request starts, because the response callback
					// posts to it.
					showProgressDialog("  正在获得商品信息，请稍候...", mpDialog, mCancelListener);
					initHandler();
					getPriceFromServer(context, rightId);
				} else {
					Toast.makeText(context, "请清除本应用的缓存资源后，重新尝试支付！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Created only once and bound to the thread that calls doTask, through the no-argument Handler
	 * constructor.
	 */
	private void initHandler() {
		if (mHandler == null) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					int type = msg.what;
					// For integral payment the dialog stays up on codes 2 and 3, so it keeps
					// showing while payment starts or the price prompt appears.
					if (payType != PayType.INTEGRAL) {
						dismissProgressDialog(mpDialog);
					}else{
						if (type != MSG_NET_FAILURE && type != MSG_ORDER_HANDLING) {
							dismissProgressDialog(mpDialog);
						}
					}
					switch(type){
					// The price request returned a status other than 200.
					case 1:
					{
						if (payType == PayType.MOBILE) {
							MapbarExternal.onEvent(context, "datamanage_event", "手机话费:联网失败或没有网络");
						} else if (payType == PayType.TELCOM) {
							MapbarExternal.onEvent(context, "datamanage_event", "电信话费:联网失败或没有网络");
						}
						Toast.makeText(context,
								context.getString(R.string.mapbar_alert_location_nonet),
								Toast.LENGTH_SHORT).show();
					}
						break;
					// The server price equals the local one, for example "5" and "5.0" both parse
					// to 5.0, so payment starts at once.
					case 2:
						payForData();
						break;
					// The prices differ: the user is asked to confirm, and the package list is
					// fetched again so it shows the new price.
					case 3:
					{
						showPriceChangeDialog();
						
						// A non-blank data GUID switches to the root URL with a "gc" parameter.
						String url = URLConfigs.SERVER_DATA_JSON_URL;
						if (LicenseCheck.getDataGuid() != null && !"".equals(LicenseCheck.getDataGuid().trim())) {
							url = URLConfigs.SERVER_DATA_JSON_ROOT_URL +"&gc=" +LicenseCheck.getDataGuid();
						}
						DataManager.getInstance().getJsonFromServer(url);
						
					}
						break;
					// The server returned error "000" but an empty price.
					case 4:
						Toast.makeText(context, "商品信息不正确，请联系图吧客服！", Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(context, "商品名称与价格不匹配，请联系图吧客服！", Toast.LENGTH_SHORT).show();
						break;
					// The server replied with error "001" or "002", or the reply could not be
					// parsed.
					case 6:
						if (payType == PayType.MOBILE) {
							MapbarExternal.onEvent(context, "datamanage_event", "手机话费:服务器繁忙");
						} else if (payType == PayType.TELCOM) {
							MapbarExternal.onEvent(context, "datamanage_event", "电信话费:服务器繁忙");
						}
						Toast.makeText(context, "服务器繁忙，请稍候再试！", Toast.LENGTH_SHORT).show();
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}
	
	/**
	 * 从服务器获取价格
	 */
	private void getPriceFromServer(Context context, String rightId) {
		StringBuffer url = new StringBuffer();
		String source = "";
		// The source parameter tells the server which payment channel asks; other pay types send
		// none.
		if (payType != null) {
			switch (payType) {
			case YEEPAY:
				source = "&source=yeepay_client";
				break;
			case MOBILE:
				source = "&source=umpay_client";
				break;
			case TELCOM:
				source = "&source=uupay_plugin";
				break;
			default:
				break;
			}
		}
		
		// With ORDER_INFO_TYPE set, version and type parameters are appended before the right id.
		if (Config.ORDER_INFO_TYPE) {
			url.append(URLConfigs.SERVER_PRICE_URL).append("&x_ver=5.1")
			.append("&x_type=" + Config.ORDER_INFO_OBD);
		} else {
			url.append(URLConfigs.SERVER_PRICE_URL);
		}
		url.append("&ri=").append(rightId).append(source);
		
		http = new MapHttpHandler(context);
		http.setRequest(url.toString(), HttpRequestType.GET);
		http.setCache(CacheType.NOCACHE);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpHandlerListener() {
			
			@Override
			public void onResponse(int responseCode,
					String responseStatusLine, byte[] data) {
				// The non-200 code is passed on as code 1, which mHandler treats as a network
				// error.
				if (responseCode != 200) {
					mHandler.sendEmptyMessage(MSG_UPDATE_LICENSE);
				} else {
					try {
						String jsonStr = new String(data, "UTF-8");
						JSONObject json = new JSONObject(jsonStr);
						String errorId = json.getString("error_id");
						provinceName = json.getString("province_name");
						// Only "000" carries a price; "001" and "002" give the busy message, and
						// any other error id posts nothing, so the dialog stays open.
						if ("000".equals(errorId)) {
							serverPrice = json.getString("price");
							if (!StringUtil.isNull(serverPrice)) {
								// A price that is not a number throws here and is caught below as
								// the busy case.
								double sPrice = Double.valueOf(serverPrice);
								double lPrice = Double.valueOf(localPrice);
								if (sPrice == lPrice) {
									mHandler.sendEmptyMessage(MSG_NET_FAILURE);
								} else {
									mHandler.sendEmptyMessage(MSG_ORDER_HANDLING);
								}
							} else {
								mHandler.sendEmptyMessage(4);
							}
						} else if("001".equals(errorId) || "002".equals(errorId)){
							mHandler.sendEmptyMessage(6);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(6);
					}
				}
			}
		});
		
		http.execute();
	}
	
	/**
	 * 获取与服务器交互的订单号
	 */
	protected String getTradeNo() {
		// An empty ORDER_INFO_ID builds a number from the clock and the device id; any other value
		// is returned as it is.
		String s;
		if(Config.ORDER_INFO_ID.equals("")){
			String imei = AndroidUtil.getIdentifyId();
			if (imei==null || imei.equals("")) {
				s = null;
			} else {
				// Forces the device part to 14 characters: a 15-character id loses its last
				// character, and "12345" gets nine zeros appended.
				int len = imei.length();
				//长度规定为14,以处理无效imei
				if (len > 14) {
					imei = imei.substring(0, 14);
				} else if (len < 14) {
					StringBuffer sb = new StringBuffer(imei);
					for (int i=0; i<14-len; i++) {
						sb.append("0");
					}
					imei = sb.toString();
				}
				// The trade number starts with the current time in milliseconds, which isTimeOut
				// reads back from the first 13 characters.
				s = System.currentTimeMillis()+imei;
			}
		}else{
			s = Config.ORDER_INFO_ID;
		}
		
		return s;
	}
	
	/**
	 * 等待进度框
	 *
	 * @param msg
	 * @param progressDialog
	 */
	protected void showProgressDialog(String msg,
			ProgressDialog progressDialog) {
		// This version is not cancelable by the back key or an outside touch.
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.cancel();
					}
				});
		progressDialog.show();
	}
	
	/**
	 * This version leaves the dialog cancelable and installs the caller's cancel listener in place
	 * of the default one.
	 */
	protected void showProgressDialog(String msg,
			ProgressDialog progressDialog, OnCancelListener mOnCancelListener) {
		progressDialog.setMessage(msg);
		progressDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
		progressDialog.setOnCancelListener(mOnCancelListener);
		progressDialog.show();
	}

	/**
	 * Safe to call with a null or already hidden dialog.
	 */
	protected void dismissProgressDialog(ProgressDialog progressDialog) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 开始支付
	 */
	private void payForData() {
		// Sole entry into the subclass's payment step, used after price confirmation.
		this.payTypeForData();
	}
	
	
	//------------------------------数据管理支持框------------------------------
	protected abstract void updateSubDialog();

	/*
	 * 服务器已经改变价格 -- 提示框
	 */
	private void showPriceChangeDialog() {
		// The dialog is shown before the custom layout is set, so the views looked up below come
		// from that layout.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_mobilepay_tip);

		TextView titleView = (TextView) dialog
				.findViewById(R.id.route_dialog_title);
		titleView.setText("图吧提示");
		// Right id "4" paid through YEEPAY gets its own wording that names the new price.
		if ("4".equals(rightId) && payType == PayType.YEEPAY) {
			TextView txtView = (TextView) dialog.findViewById(R.id.tv_txt1);
			txtView.setText("    亲,使用电话卡购买全国数据需要"+serverPrice+"元哦!");
		} else {
			TextView txtView = (TextView) dialog.findViewById(R.id.tv_txt1);
			txtView.setText("    您好，本次购买的数据价格有变化，请确认是否购买!    \n最新费用：￥"
					+ serverPrice);
		}
		// Confirming accepts the server price and starts payment; cancelling only closes the
		// dialog.
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
						payForData();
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
	//------------------------------数据管理支持框------------------------------
	
	/**
	 * 由子类实现具体的支付方式
	 */
	public abstract void payTypeForData();
	
	/**
	 * 向图吧请求激活
	 */
	protected void getActivationNew(String tradeNo) {
		//在线支付渠道号
		String source = "";
		//异常任务 渠道号的添加
		if("YeePayTask".equals(taskName)){
			if(payType == PayType.YEEPAY){
				source="&source=yeepay";
			}
		}else if("YeePayRefreshTask".equals(taskName)){
			// For the refresh task the channel comes from the bundle's "type" entry and defaults
			// to "yeepay"; only that channel adds a source.
			String type = bundle.get("type") != null ? bundle.get("type").toString() : "yeepay";
			if("yeepay".equals(type)){
				source="&source=yeepay";
			}
		}
		
		// Type 116 asks the license server for the status of this trade number.
		String url = URLConfigs.CHECK_LICENSE_URL+"tp=116&no=" + tradeNo + source;
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(url, HttpRequestType.POST);
		http.setHttpHandlerListener(new HttpHandlerListener() {
			
			@Override
			public void onResponse(int responseCode,
					String responseStatusLine, byte[] data) {
				
				// A telecom payment is marked unknown until the reply shows a final status.
				if (payType == PayType.TELCOM) {
					TelcomPayTask.mTelPayState = PayState.UNKNOWN;
				}
				
				// Default outcome: a network failure, or the pending-order path when returning to
				// the refresh view.
				int msgType = MSG_NET_FAILURE; 
				if (bGoRefresh){
					msgType = MSG_ORDER_HANDLING;
				}
				// A status outside "000", "001" and "002" keeps the default outcome.
				if (responseCode == 200 && data != null) {
					try {
						String jsonStr = new String(data, "UTF-8");
						Gson gson = new Gson();
						ActiveResultInfo resultInfo = gson.fromJson(jsonStr,ActiveResultInfo.class);
						String no_status = resultInfo.getNo_status();
						// Paid: the license is updated with a success result.
						if ("000".equals(no_status)) {//支付成功
							isSuccess = true;
							msgType = MSG_UPDATE_LICENSE;
							
							if (payType == PayType.TELCOM) {
								TelcomPayTask.mTelPayState = PayState.COMPLETED;
							}
						} else if ("001".equals(no_status)) {//交易进行中,等待图吧反馈支付结果
							msgType = MSG_ORDER_HANDLING;
						} else if ("002".equals(no_status)) {//订单无效
							errorInfo = resultInfo.getNo_desc();
							msgType = MSG_UPDATE_LICENSE;
							isSuccess = false;
							if (payType == PayType.TELCOM) {
								TelcomPayTask.mTelPayState = PayState.COMPLETED;
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} 
				// Posted on mActivationHandler, which was created with the task object.
				mActivationHandler.sendEmptyMessage(msgType);
			}
		});
		http.execute(url);
	}
	
	/**
	 * 从前端生成订单到现在是否超过了10分钟 true：超时;false:没有超时
	 */
	private boolean isTimeOut(String tradeNo) {
		// Reads the first 13 characters as the order time in milliseconds, as getTradeNo writes
		// it.
		long tradeTime = Long.parseLong(tradeNo.substring(0, 13));
		
		// Ten minutes is 600000 ms; an order placed 600001 ms ago counts as timed out.
		long lastTime = 1000 * 60 * 10;//最大的阀值
		if ((System.currentTimeMillis() - tradeTime) > lastTime) {
			return true;
		}
		return false;
	}
	
	/**
	 * 游标回到刷新状态 
	 */
	private void goRefreshView() {
		updateSubDialog();
		
		// Marks that a license refresh is pending; clearDataOrder resets this flag.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putBoolean("update_license", true).commit();
		
		//来自于数据退款状态 并且 处于刷新状态的，进入数据管理Action
		int nType;
		OrderItem orderItem;
		// Pay type chooses the bundle's "type", the action code and the OrderItem channel; any
		// type other than YEEPAY or TELCOM is recorded as UNIONPAY.
		if (payType == PayType.YEEPAY) {
			bundle.put("type", "yeepay");
			nType = 5008;
			orderItem = new OrderItem(bundle.get("tradeNO").toString(),PayType.YEEPAY); 
		} else if (payType == PayType.TELCOM) {
		    bundle.put("type", "telcom");
		    nType = 8008;
		    orderItem = new OrderItem(bundle.get("tradeNO").toString(),PayType.TELCOM); 
		} else {
			bundle.put("type", "unionpay");
			nType = 4004;
			orderItem = new OrderItem(bundle.get("tradeNO").toString(),PayType.UNIONPAY); 
		}
		
		//写入刷新文件
		if (mPack != null && mPack instanceof BaseDataPackage) {
			((BaseDataPackage)mPack).setOrderItem(orderItem);
		} else if (mPack != null && mPack instanceof BaseZonePackage) {
			((BaseZonePackage)(mPack)).setOrderItem(orderItem);
		}
		
		// Requests that came from the data screen always go to DataAction with 4004, whatever the
		// pay type.
		if (iGoDataModal == 1111) {
			ViewPara para = new ViewPara();
			para.setObj(bundle);
			para.setActionType(4004);
			sendAction(para, DataAction.class);
		} else {
			ViewPara para = new ViewPara();
			para.setObj(bundle);
			para.setActionType(nType);
			sendAction(para);
		}
		stop();
	}
	
	/**
	 * Built when the task object is constructed, so it runs on the looper of the constructing
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mActivationHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Closes the sub dialog before warning about the network.
			case MSG_NET_FAILURE:
				updateSubDialog();
				Toast.makeText(context, "联网失败，请确认已开通联网或检查网络状态后再试。", Toast.LENGTH_LONG).show();
				break;
				
			case MSG_UPDATE_LICENSE:
				updateLicense();
				break;
				
			// Pending orders either go back to the refresh view or tell the user to retry later.
			case MSG_ORDER_HANDLING:
				updateSubDialog();
				//回到刷新状态
				if (bGoRefresh) {
					goRefreshView();
				} else {
					Toast.makeText(context, "订单仍在处理中,请你稍候重试.", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	//支付信息类
	protected class MapbarPayInfo {

		/**
		 * Read-only holder; values can only be read through the two getters.
		 */
		@SuppressWarnings("unused")
		private boolean result;
		@SuppressWarnings("unused")
		private String returnValue;

		public boolean isResult() {
			return result;
		}

		public String getReturnValue() {
			return returnValue;
		}
	}
	
	/**
	 * 更新授权并进入支付结果界面
	 */
	protected void updateLicense() {
		// Everything below runs only after LicenseCheck reports the refreshed license.
		LicenseCheck.updateLicense(context, new LicenseHandle() {
			@Override
			public void onLicenseUpdate(String cityName) {
				updateSubDialog();
				// arg1 carries the result code: 1 paid, 3 unknown for a verified package, and 0
				// for one that is not verified.
				ViewPara mPara = new ViewPara();
				//购买成功，显示成功界面
				if (mPack != null && mPack instanceof BaseDataPackage && 
						((BaseDataPackage)mPack).isVerify()) {
					if (isSuccess) {
						mPara.arg1 = 1;//支付成功
					} else {
						mPara.arg1 = 3;//支付未知状态
					}
					mPara.arg3 = ((BaseDataPackage)mPack).getProvinceName();
				} else if (mPack != null && mPack instanceof BaseZonePackage
						&& ((BaseZonePackage)mPack).isVerify()) {
					if (isSuccess) {
						mPara.arg1 = 1;//支付成功
					} else {
						mPara.arg1 = 3;//支付未知状态
					}
					if (StringUtil.isNull(((BaseZonePackage)mPack).getRightId())) {
						mPara.arg3 = ((BaseZonePackage)mPack).getProvinceString();
					} else {
						mPara.arg3 = ((BaseZonePackage)mPack).getZoneName();
					}
				}
				//购买失败，显示失败界面
				if (mPack != null && mPack instanceof BaseDataPackage && 
						!((BaseDataPackage)mPack).isVerify()) {
					// An unverified package always gets the failure code, whatever isSuccess says.
					mPara.arg1 = 0;
					mPara.arg3 = ((BaseDataPackage)mPack).getProvinceName();
				} else if (mPack != null && mPack instanceof BaseZonePackage
						&& !((BaseZonePackage)mPack).isVerify()) {
					mPara.arg1 = 0;
					if (StringUtil.isNull(((BaseZonePackage)mPack).getRightId())) {
						mPara.arg3 = ((BaseZonePackage)mPack).getProvinceString();
					} else {
						mPara.arg3 = ((BaseZonePackage)mPack).getZoneName();
					}
				}
				// The result screen gets the package and the success flag under fixed keys.
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("pay_tag", mPack);
				data.put("bSuccess", isSuccess);
				// Each task name picks the pay-type ordinal in arg2 and the action; an unmatched
				// name sends nothing but still stops.
				if ("YeePayTask".equals(taskName)) {
					if (errorInfo != null && !"".equals(errorInfo)) {
						data.put("errorInfo", errorInfo);
					}
					mPara.obj = data;
					mPara.arg2 = PayType.YEEPAY.ordinal();
					mPara.setActionType(5006);
					sendAction(mPara);
				} else if ("YeePayRefreshTask".equals(taskName)) {
					//清除数据源
					clearDataOrder();
					// Uses the same "type" default as getActivationNew, so both choose the same
					// channel.
					String type = bundle.get("type") != null ? bundle.get("type").toString() : "yeepay";
					if ("yeepay".equals(type)) {
						mPara.arg2 = PayType.YEEPAY.ordinal();
						if (errorInfo != null && !"".equals(errorInfo)) {
							data.put("errorInfo", errorInfo);
						}
						mPara.obj = data;
					} else if ("telcom".equals(type)) {
						mPara.arg2 = PayType.TELCOM.ordinal();
						mPara.obj = data;
					} else {
						mPara.arg2 = PayType.UNIONPAY.ordinal();
						mPara.obj = data;
					}
					// An arg1 of -1 sends 5007 to the default target; any other value is used
					// directly as the action code for DataAction.
					if (funcPara.arg1 == -1) {
						mPara.setActionType(5007);
						sendAction(mPara);
					} else {
						mPara.setActionType(funcPara.arg1);
						sendAction(mPara, DataAction.class);
					}
				} else if ("UnionPayResultTask".equals(taskName)) {
					mPara.obj = data;
					mPara.arg2 = PayType.UNIONPAY.ordinal();
					// Integral payment always goes to 3004, while union and mobile payment switch
					// on the data-screen flag.
					if (iGoDataModal == 1111) {
						mPara.setActionType(4003);
						sendAction(mPara, DataAction.class);
					} else {
						mPara.setActionType(3004);
						sendAction(mPara);
					}
				} else if ("MobilePayResultTask".equals(taskName)) {
					mPara.obj = data;
					mPara.arg2 = PayType.MOBILE.ordinal();
					if (iGoDataModal == 1111) {
						mPara.setActionType(4003);
						sendAction(mPara, DataAction.class);
					} else {
						mPara.setActionType(3004);
						sendAction(mPara);
					}
				} else if ("IntegralPayTask".equals(taskName)) {
					mPara.obj = data;
					mPara.arg2 = PayType.INTEGRAL.ordinal();
					mPara.setActionType(3004);
					sendAction(mPara);
				} else if ("TelcomPayTask".equals(taskName)) {
				    mPara.obj = data;
                    mPara.arg2 = PayType.TELCOM.ordinal();
                    mPara.setActionType(8007);
                    sendAction(mPara);
				}
				// Ends the task after the result action is sent.
				stop();
			}
		});
	}
	
	/**
	 * Undoes goRefreshView's pending marker: clears the preference flag and removes the package's
	 * order item.
	 */
	private void clearDataOrder() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putBoolean("update_license", false).commit();
		
		if (mPack != null && mPack instanceof BaseDataPackage) {
			((BaseDataPackage)mPack).setOrderItem(null);
		} else if (mPack != null && mPack instanceof BaseZonePackage) {
			((BaseZonePackage)(mPack)).setOrderItem(null);
		}
	}
	
}
