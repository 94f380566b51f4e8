/*
 * Re-checks a YeePay result after a delay. It takes a Map from funcPara, uses its "pay_tag" entry
 * as mPack, and shows a progress dialog. Ten seconds later, mHandler calls getActivationNew with
 * the map's "tradeNO". Without a Map, it sends mPara and stops at once.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;

import java.util.Map;

public class YeePayRefreshTask extends PayBaseTask {
	private static final int MSG_GET_ACTIVITION=0;
	private ProgressDialog payResultDialog = null;
	public YeePayRefreshTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}
	@Override
	protected void doTask() {
		if(funcPara==null||funcPara.getObj()==null||!(funcPara.getObj()instanceof Map)){
			sendAction(mPara);
			stop();
		}else{
			bundle=(Map) funcPara.getObj();
			mPack=bundle.containsKey("pay_tag")?bundle.get("pay_tag"):null;
			payResultDialog = new ProgressDialog(context);
			showProgressDialog("正在判断支付结果,请稍候...",payResultDialog);
			// The 10000 ms delay gives the payment time to settle before activation is queried.
			mHandler.sendEmptyMessageDelayed(MSG_GET_ACTIVITION, 10000L);
		}
	}
	@Override
	public void payTypeForData() {
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_ACTIVITION:
				// Requires the map to hold a "tradeNO" entry; the value's toString() is used as
				// the trade number.
				String tradeNO=bundle.get("tradeNO").toString();
				getActivationNew(tradeNO);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void initViewPara() {
		setGoRefresh(false);
		setTaskName("YeePayRefreshTask");
	}
	@Override
	protected void updateSubDialog() {
		dismissProgressDialog(payResultDialog);
	}
}
