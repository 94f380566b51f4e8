/*
 * Handles user actions and returned results for a payment screen that sells the package object
 * passed in through putData. registerListener binds the IPayAlipayView, its action listener and
 * the three edit fields, and it must run before resume, configurationChanged or any button
 * handler, because those use mParentView and phone_eText. Most payment buttons build a request map
 * with storePayData and send it as a numbered FuncPara or ViewPara action. refreshView passes
 * returned ViewPara results, by action type, to handlers that show or dismiss a progress dialog
 * and move on to other screens. A "pay_result" extra from a launched activity, or the static
 * bUnion flag checked in resume, sends action 4002 with the same payment data.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.pay.util.MobileInfoUtil;
import com.ellaza.android.trybuynavi.pay.view.widget.IPayAlipayView;
import com.ellaza.android.trybuynavi.util.AndroidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * context, getContext and the sendAction, sendDirectAction and sendActionAndPushHistory calls used
 * below are not declared here, so they come from ViewEventAbs.
 */
public class PayAlipayViewEvent extends ViewEventAbs {

	/**
	 * Stays null until registerListener runs, so resume and onIntegral depend on that call coming
	 * first.
	 */
	private IPayAlipayView mParentView;
	
	/**
	 * Set only by dealPayResult. Its dismiss and cancel listeners reset it to null, so the later
	 * null checks only dismiss a dialog that is still open.
	 */
	private ProgressDialog mDialog = null;
	/**
	 * Nothing in this class sets it to true. resume consumes it by resetting it to false before
	 * sending, so each time it is set, at most one 4002 action is sent.
	 */
	public static boolean bUnion = false;
	/**
	 * storePayData reads only BaseDataPackage and BaseZonePackage here. For any other value,
	 * including null, name, price, url and rightId stay null, and the "name" entry becomes "null"
	 * followed by mNameExt.
	 */
	private Object data;
	/**
	 * Looked up in registerListener. Of the three fields, only phone_eText is laid out again when
	 * the orientation changes.
	 */
	private EditText name_eText;
	private EditText addr_eText;
	private EditText phone_eText;

	public PayAlipayViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}
	
	/**
	 * Returns true so the back key counts as handled after goBack.
	 */
	@Override
	public boolean keyBack() {
		goBack();
		return true;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
		
	}
	
	/**
	 * Keeps the reference as given. It must be called before any payment action, because
	 * storePayData reads it.
	 */
	@Override
	public void putData(Object data) {
		this.data = data;
	}
	
	@Override
	public void onClick(View view) {
		
	}
	
	@Override
	public void resume() {		
		super.resume();

		// Set elsewhere while another payment flow runs. The first resume afterwards sends one
		// 4002 action built from the current package.
		if(bUnion) {
			bUnion = false;
			FuncPara para = new FuncPara();
			para.setActionType(4002);
			para.setObj(storePayData());
			sendDirectAction(para);
		}
		
		// Runs on every resume, so the integral count shown is fetched again each time the screen
		// comes back.
		mParentView.refreshIntegralNum();

	}
	
	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-empty "pay_result" extra is read. Without it, no action is sent, but
		// super.activityResult still runs.
		if (data != null && data.getExtras() != null && !StringUtil.isNull(data.getExtras().get("pay_result"))) {
			PayState mPayState = PayState.NONE;
			String str = data.getExtras().getString("pay_result");
			// Matching ignores case, so "SUCCESS" counts as success. "cancel" and any other text
			// send nothing.
			if (str.equalsIgnoreCase("success")) {
				mPayState = PayState.SUCCESS;
			}else if(str.equalsIgnoreCase("fail")){
				mPayState = PayState.FAILURE;
			}else if (str.equalsIgnoreCase("cancel")) {
				mPayState = PayState.CANCEL;
			}
			if (mPayState==PayState.SUCCESS || mPayState==PayState.FAILURE) {
				FuncPara para = new FuncPara();
				para.setActionType(4002);
				Map<String, Object> bundle = storePayData();
				// bSuccess is true only for "success", so the 4002 handler can tell a success from
				// a failure.
				bundle.put("bSuccess", mPayState==PayState.SUCCESS);
				para.setObj(bundle);
				sendDirectAction(para);
			}
		}
		super.activityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void registerListener(View view) {
		super.registerListener(view);
		
		// The cast requires the registered view to implement IPayAlipayView; any other view throws
		// ClassCastException.
		mParentView = (IPayAlipayView) view;
		mParentView.setOnActionListener(new OnViewActionListener());
		
		name_eText = (EditText)view.findViewById(R.id.navi_obd_order_name);
		addr_eText = (EditText)view.findViewById(R.id.navi_obd_order_addr);
		phone_eText  = (EditText)view.findViewById(R.id.navi_obd_order_phone);
		name_eText.setOnKeyListener(keyListener);
		phone_eText.setOnKeyListener(keyListener);
		addr_eText.setOnKeyListener(keyListener);
		// Applied right away, now that phone_eText is bound, so the first layout matches the
		// current orientation without waiting for a rotation.
		configurationChanged(getCurrentConfiguration());

	}
	@Override
	public void registerListener(Dialog dialog) {
	}
	/**
	 * Returning false leaves every key event unconsumed, so the fields keep their default key
	 * handling.
	 */
	private View.OnKeyListener keyListener= new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return false;
		}
	};

	@Override
	public Object storeUIData() {
		// Nothing on this screen is saved or restored through this hook.
		return null;
	}

	/**
	 * Only type 1000 is handled, and its obj must be a ViewPara, which is then routed by its own
	 * action type in onRefreshViewByData.
	 */
	@Override
	public void refreshView(int refreshType, Object obj) {
		switch (refreshType) {		
		case 1000:
			ViewPara viewPara = (ViewPara) obj;
			onRefreshViewByData(viewPara);
			break;
		default:
		    break;
		}

	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
		
	}

	/**
	 * Closes any open progress dialog, then forwards arg1 to arg3 and obj unchanged as action 5003
	 * and pushes it onto history.
	 */
	private void dealUnionRefreshResult(ViewPara obj) {
		if (mDialog!=null) {
			mDialog.dismiss();
		}
		ViewPara para = new ViewPara();
		para.setActionType(5003);
		para.arg1 = obj.arg1;
		para.arg2 = obj.arg2;
		para.arg3 = obj.arg3;
		para.obj = obj.obj;
		sendActionAndPushHistory(para);
	}
	
	/**
	 * Sends a bare 1002 action. Unlike dealPayCompletedResult, it copies none of obj's fields and
	 * leaves any dialog open.
	 */
	private void dealNetResult(ViewPara obj) {
		ViewPara para = new ViewPara();
		para.setActionType(1002);
		sendActionAndPushHistory(para);
	}
	
	/**
	 * Same forwarding as dealUnionRefreshResult, but as action 1002.
	 */
	private void dealPayCompletedResult(ViewPara obj) {
		
		if (mDialog!=null) {
			mDialog.dismiss();
		}
		
		ViewPara para = new ViewPara();
		para.setActionType(1002);
		para.arg1 = obj.arg1;
		para.arg2 = obj.arg2;
		para.arg3 = obj.arg3;
		para.obj = obj.obj;
		sendActionAndPushHistory(para);
	}
	
	private void dealPayResult(ViewPara obj) {
		
		// arg1 values 6001 and 4000 show no dialog. Any other value, for example 1, opens a
		// cancelable progress dialog that stays up until a later result dismisses it.
		if (obj.arg1 != 6001 && obj.arg1 != 4000) {
			mDialog = new ProgressDialog(context);
			mDialog.setMessage("  \u6b63\u5728\u5904\u7406\uff0c\u8bf7\u7a0d\u5019...");
			mDialog.setCancelable(true);
			
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the reference lets the dismiss calls in other handlers skip a
					// dialog that is already gone.
					mDialog = null;
				}
			});
			
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					mDialog = null;
				}
			});
			
			mDialog.show();
		}
	}
	
	/**
	 * 处理电信提示返回
	 */
	private void dealTelcomPayPriceResult(ViewPara obj) {
		// Passes only obj on, with no arg values, as action 8002.
		ViewPara para = new ViewPara();
		para.setActionType(8002);
		para.obj = obj.obj;
		sendActionAndPushHistory(para);
	}

	/**
	 * 处理刷新
	 * 
	 * @param obj
	 */
	private void onRefreshViewByData(ViewPara obj) {
		// Maps result types to handlers: 4004, 3003, 3004, 3001 and 8004. Any other type is
		// ignored.
		switch (obj.getActionType()) {
		case 4004:
			dealUnionRefreshResult(obj);
			break;
		case 3003:
			dealNetResult(obj);
			break;
		case 3004:
			dealPayCompletedResult(obj);
			break;
		case 3001:
			dealPayResult(obj);
			break;
		case 8004 :
			dealTelcomPayPriceResult(obj);
			break;
		default:
			break;
		}
	}
	
	/**处理横竖屏切换 */
	@Override
	public void configurationChanged(Configuration newConfig) {
		super.configurationChanged(newConfig);
		
		// Landscape gives the phone field a fixed width of 500 pixels, and addRule with 0 removes
		// ALIGN_PARENT_RIGHT. Portrait uses wrap_content, aligns to the parent's right and uses a
		// 60-pixel right margin instead of 20.
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){ //横屏
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(500, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
			layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.tv_phoneNo);
			layoutParams.rightMargin = 20;
			layoutParams.leftMargin = 30;
			phone_eText.setLayoutParams(layoutParams);
		}else{	//竖屏
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.tv_phoneNo);
			layoutParams.rightMargin = 60;
			layoutParams.leftMargin = 30;
			phone_eText.setLayoutParams(layoutParams);
		}
		
	}
	/**
	 * 显示电信支付提示框
	 */
	private void showTelcomTip() {
		// show() comes before setContentView because AlertDialog sets up its own content when it
		// is first created. Setting the layout afterwards replaces that content.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		
		dialog.setContentView(R.layout.navi_dialog_mobilepay_tip);
		
		TextView Title = (TextView) dialog.findViewById(R.id.route_dialog_title);
		Title.setText("\u56fe\u5427\u63d0\u793a");
		
		TextView txt = (TextView) dialog.findViewById(R.id.tv_txt1);
		txt.setText("\u4eb2\uff0c\u7531\u4e8e\u7535\u4fe1\u8fd0\u8425\u5546\u7684\u9632\u76d7\u5237\u4fdd\u969c\u529f\u80fd\uff0c\u60a8\u7684\u652f\u4ed8\u8fc7\u7a0b\u4e2d\u53ef\u80fd\u9700\u8981\u7b49\u5f85\uff15\u5206\uff0d\uff16\uff10\u5206\u949f\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u8981\u8d2d\u4e70\u652f\u4ed8\uff01");
		
		// Only confirming sends action 8003, through sendAction rather than sendDirectAction, with
		// the payment data built at the moment of the tap.
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MapbarExternal.onEvent(context, "datamanage_event", "\u7535\u4fe1\u8bdd\u8d39:\u63d0\u793a\u6846\u9009\u62e9\u786e\u8ba4");
				FuncPara para = new FuncPara();
				para.setActionType(8003);
				para.setObj(storePayData());
				sendAction(para);
			}
		});
		
		// Cancelling only closes the dialog and records a statistics event. No action is sent.
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MapbarExternal.onEvent(context, "datamanage_event", "\u7535\u4fe1\u8bdd\u8d39:\u63d0\u793a\u6846\u9009\u62e9\u53d6\u6d88");
			}
		});
	}
	
	/** 
     * 将map型转为请求参数型 
     * @param params 
     * @return 
     */  
    public static String mapToUrl(Map<String,String> params) {
    	StringBuilder sb = new StringBuilder();
    	try {
    		boolean isFirst = true; 
    		for(String key : params.keySet()){
    			String value = params.get(key);
    			if (isFirst) {
    				sb.append(key+"="+(value != null ? URLEncoder.encode(value, "utf-8") : ""));
					isFirst = false;
				} else {
					if (value != null) {
						sb.append("&"+key+"="+URLEncoder.encode(value, "utf-8"));
					}else {
						sb.append("&"+key+"=");
					}
				}
    		}
    	} catch (UnsupportedEncodingException e) {
    		
    	} 
        return sb.toString();
    }
    
    /**
     * Field initializers run after the super constructor, so context is already set when this
     * reads the string. Every "name" entry ends with this text.
     */
    private String mNameExt = context.getString(R.string.data_pay_name);
    
    private Map<String, Object> storePayData() {
    	String name = null;
		String price = null;
		String url = null;  
		String rightId = null;
		if (data instanceof BaseDataPackage) {
			//单个省市包
			BaseDataPackage mProvincePackage = (BaseDataPackage) data;
			name = mProvincePackage.getProvinceName();
			// The price becomes a string by concatenation, and the callback URL is the notify URL
			// followed directly by the item's right id.
			price = "" + mProvincePackage.getNaviDataItem().getDataPrice();
			url = DataManager.getNotifyUrl() + mProvincePackage.getNaviDataItem().getRightId();
			rightId = mProvincePackage.getNaviDataItem().getRightId();
		}else if (data instanceof BaseZonePackage) {
			//块
			BaseZonePackage mAreaPackage = (BaseZonePackage) data;
			name = mAreaPackage.getZoneName();
			List<BaseDataPackage> list = mAreaPackage.getProvincePackages();
			DataManager.getNotifyUrl();
			StringBuffer idSb = new StringBuffer();
			// When a zone has no right id of its own, the province ids are joined, each followed
			// by "_". For example, ids "11" and "12" give "11_12_". The pay_province_id entry
			// still takes the zone's own value.
			if (StringUtil.isNull(mAreaPackage.getRightId())) {
				int size = list.size();
				for (int j = 0; j < size; j++) {
					idSb.append(list.get(j).getNaviDataItem().getRightId());
					idSb.append("_");
				}
			}else{
				idSb.append(mAreaPackage.getRightId());
			}
			
			url = DataManager.getNotifyUrl() + idSb.toString();
			price = "" + mAreaPackage.getZonePrice();
			rightId = mAreaPackage.getRightId();
		}
		// The receiving action reads the keys name, content, price, callbackurl, pay_tag and
		// pay_province_id. pay_tag carries the original package object.
		Map<String, Object> bundle = new HashMap<String, Object>(); 
		bundle.put("name", name + mNameExt);
		bundle.put("content", name);
		bundle.put("price", price);
		bundle.put("callbackurl", url);
		bundle.put("pay_tag", data);
		bundle.put("pay_province_id", rightId);
		return bundle;
	}
    
    
	public class OnViewActionListener implements IPayAlipayView.OnActionListener {
		
		@Override
		public void onBack() {
			keyBack();
		}

		@Override
		public void onAlipay() {
			// mIsAlipaying is set here, and a Handler on the calling thread's looper clears it
			// 1000 ms later. Any guarded tap within that second is dropped.
			if(!mIsAlipaying) {
				MapbarExternal.onEvent(getContext(), "datamanage_event", "\u624b\u673a\u652f\u4ed8\u8d2d\u4e70");
				new Handler(){
					public void handleMessage(Message msg) {
						mIsAlipaying = false;
					};
				}.sendEmptyMessageDelayed(0, 1000);
				mIsAlipaying = true;
				FuncPara para = new FuncPara();
				para.setActionType(2001);
				para.setObj(storePayData());			
				sendDirectAction(para);
			}
		}

		@Override
		public void onNetpay() {
			// Has no double-tap guard and sends no payment data. It only pushes action 1000.
			MapbarExternal.onEvent(getContext(), "datamanage_event", "\u7f51\u7ad9\u652f\u4ed8\u8d2d\u4e70");
			ViewPara para = new ViewPara();
			para.setActionType(1000);
			sendActionAndPushHistory(para);
		}

		@Override
		public void onUnionpay() {
			if(!mIsAlipaying) {
				MapbarExternal.onEvent(getContext(), "datamanage_event", "\u94f6\u8054\u652f\u4ed8\u8d2d\u4e70");
				new Handler(){
					public void handleMessage(android.os.Message msg) {
						mIsAlipaying = false;
					};
				}.sendEmptyMessageDelayed(0, 1000);
				mIsAlipaying = true;
				FuncPara para = new FuncPara();
				para.setActionType(4001);
				para.setObj(storePayData());
				sendDirectAction(para);
			}	
		}

		@Override
		public void onYeepay() {
			String imei = AndroidUtil.getIdentifyId();
			// A null or empty identify id stops the flow with a toast. Otherwise the payment data
			// is pushed as action 5001.
			if (imei == null || "".equals(imei)) {
				Toast.makeText(context, context.getString(R.string.no_imei), Toast.LENGTH_SHORT).show();
			}else {
				MapbarExternal.onEvent(getContext(), "datamanage_event", "\u5145\u503c\u5361\u652f\u4ed8\u8d2d\u4e70");
				ViewPara para = new ViewPara();
				para.setObj(storePayData());
				para.setActionType(5001);
				sendActionAndPushHistory(para);
			}	
		}

		@Override
		public void onIntegral() {
			if(!mIsAlipaying) {
				MapbarExternal.onEvent(getContext(), "datamanage_event", "\u514d\u8d39\u79ef\u5206\u6362\u8d2d");
				new Handler(){
					public void handleMessage(Message msg) {
						mIsAlipaying = false;
					};
				}.sendEmptyMessageDelayed(0, 1000);
				mIsAlipaying = true;
				FuncPara para = new FuncPara();
				para.setActionType(6001);
				Map<String, Object> bundle = storePayData();
				// Adds the current integral count from the view to the usual payment map before
				// sending action 6001.
				bundle.put("integralNum", mParentView.getIntegralNum());
				para.setObj(bundle);
				sendDirectAction(para);
			}
		}

		@Override
		public void onMobile() {
			if (!mIsAlipaying) {
				MapbarExternal.onEvent(getContext(), "datamanage_event", "\u624b\u673a\u8bdd\u8d39\u652f\u4ed8");
				MobileInfoUtil.OPERATOR operator = MobileInfoUtil.getOperator(context);
				// TELECOM, UNICOM and UNKNOWN are rejected with a toast and do not set the latch.
				// Every other operator falls through to default and sends action 7001.
				switch (operator) {
				case TELECOM:
				case UNICOM:
					MapbarExternal.onEvent(context, "datamanage_event", "\u624b\u673a\u8bdd\u8d39:\u975e\u79fb\u52a8\u5361");
					Toast.makeText(context, "\u8be5\u652f\u4ed8\u65b9\u5f0f\u53ea\u652f\u6301\u79fb\u52a8SIM\u5361,\u8bf7\u786e\u8ba4\u60a8\u7684\u8bbe\u5907\u4e2d\u662f\u5426\u652f\u6301\u6216\u5df2\u63d2\u5165\u79fb\u52a8SIM\u5361", Toast.LENGTH_SHORT).show();
					break;
					
				case UNKNOWN:
					MapbarExternal.onEvent(context, "datamanage_event", "\u624b\u673a\u8bdd\u8d39:\u65e0SIM\u5361");
					Toast.makeText(context, "\u8be5\u652f\u4ed8\u65b9\u5f0f\u53ea\u652f\u6301\u79fb\u52a8SIM\u5361,\u8bf7\u786e\u8ba4\u60a8\u7684\u8bbe\u5907\u4e2d\u662f\u5426\u652f\u6301\u6216\u5df2\u63d2\u5165\u79fb\u52a8SIM\u5361,\u82e5\u4e3a\u53cc\u6a21\u624b\u673a,\u8bf7\u786e\u8ba4\u5c06\u79fb\u52a8\u624b\u673a\u5361\u63d2\u5165\u4e3b\u5361\u69fd\u5185", Toast.LENGTH_SHORT).show();
					break;

				default:
					//可以支付
					new Handler(){
						public void handleMessage(Message msg) {
							mIsAlipaying = false;
						};
					}.sendEmptyMessageDelayed(0, 1000);
					mIsAlipaying = true;
					FuncPara para = new FuncPara();
					para.setActionType(7001);
					para.setObj(storePayData());
					sendDirectAction(para);
					break;
				}
			}
		}

		@Override
		public void onTelecom() {
			if(!mIsAlipaying) {
				MapbarExternal.onEvent(getContext(), "datamanage_event", "\u7535\u4fe1\u8bdd\u8d39\u652f\u4ed8");
				MobileInfoUtil.OPERATOR operator = MobileInfoUtil.getOperator(context);
				// MOBILE, UNICOM and UNKNOWN are rejected. The default case only opens
				// showTelcomTip, and the payment action is sent only if the user confirms.
				switch (operator) {
				case MOBILE:
				case UNICOM:
					MapbarExternal.onEvent(context, "datamanage_event", "\u7535\u4fe1\u8bdd\u8d39:\u975e\u7535\u4fe1\u5361");
					Toast.makeText(context, "\u8be5\u652f\u4ed8\u65b9\u5f0f\u53ea\u652f\u6301\u7535\u4fe1SIM\u5361,\u8bf7\u786e\u8ba4\u60a8\u7684\u8bbe\u5907\u4e2d\u662f\u5426\u652f\u6301\u6216\u5df2\u63d2\u5165\u7535\u4fe1SIM\u5361", Toast.LENGTH_SHORT).show();
					break;
					
				case UNKNOWN:
					MapbarExternal.onEvent(context, "datamanage_event", "\u7535\u4fe1\u8bdd\u8d39:\u65e0SIM\u5361");
					Toast.makeText(context, "\u8be5\u652f\u4ed8\u65b9\u5f0f\u53ea\u652f\u6301\u7535\u4fe1SIM\u5361,\u8bf7\u786e\u8ba4\u60a8\u7684\u8bbe\u5907\u4e2d\u662f\u5426\u652f\u6301\u6216\u5df2\u63d2\u5165\u7535\u4fe1SIM\u5361,\u82e5\u4e3a\u53cc\u6a21\u624b\u673a,\u8bf7\u786e\u8ba4\u5c06\u7535\u4fe1\u624b\u673a\u5361\u63d2\u5165\u4e3b\u5361\u69fd\u5185", Toast.LENGTH_SHORT).show();
					break;

				default:
					new Handler(){
						public void handleMessage(Message msg) {
							mIsAlipaying = false;
						};
					}.sendEmptyMessageDelayed(0, 1000);
					mIsAlipaying = true;
					showTelcomTip();
					break;
				}
			}
		}
		
	}
	
	/**
	 * One flag is shared by onAlipay, onUnionpay, onIntegral, onMobile and onTelecom, so a tap on
	 * any of them blocks all five for the one-second window.
	 */
	private boolean mIsAlipaying = false;

	/**
	 * NONE stays in place when "pay_result" matches none of the known words, and in that case no
	 * action is sent.
	 */
	public enum PayState{
		SUCCESS,FAILURE,CANCEL,NONE;
	}
	
}
