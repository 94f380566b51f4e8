/*
 * Handles the outcome of a UnionPay payment. doTask reads bSuccess and the package from the
 * function-parameter map, takes the order number from the package's order item and shows a
 * progress dialog. On success it waits five seconds and then requests activation for that order;
 * on failure it dismisses the dialog and calls updateLicense at once. Both paths go through
 * mHandler.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;
import com.ellaza.android.trybuynavi.pay.util.ResultResumeEntity;
import com.ellaza.android.trybuynavi.pay.util.ResultResumeEntityDecoder;

import java.util.Map;

public class UnionPayResultTask extends PayBaseTask {
	/** 银联支付结果处理 */
	private static final int MSG_HANDLE_RESULT = 0;
	/** 获取激活码 */
	private static final int MSG_GET_ACTIVATION = 2;

	private ResultResumeEntity resultEntity;
	private ResultResumeEntityDecoder decoder = new ResultResumeEntityDecoder();
	/** 支付包对应的订单号 */
	private String tradeNO = "";
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_HANDLE_RESULT:				
				dismissProgressDialog(mpDialog);
				updateLicense();
				break;
			case MSG_GET_ACTIVATION:
				// The order number is written into the bundle only here, just before the
				// activation request.
				bundle.put("tradeNO",tradeNO);
				getActivationNew(tradeNO);
				break;
			}
		}
	};
	
	boolean bSuccess = false;

	private ProgressDialog mpDialog = null;

	public UnionPayResultTask(ModuleAbs func, Context context, FuncPara param) {
		super(func, context, param);
	}

	protected void doTask() {
		if (funcPara == null || funcPara.getObj() == null
				|| !(funcPara.getObj() instanceof Map)) {

			// Without a Map parameter the task forwards mPara and stops.
			sendAction(mPara);
			stop();
			return;
		}
		bundle = (Map<String, Object>) funcPara.getObj();

		// Unboxing means a missing or null bSuccess entry throws NullPointerException.
		bSuccess = (Boolean) bundle.get("bSuccess");
		mPack = bundle.containsKey("pay_tag") ? bundle.get("pay_tag") : null;
		// tradeNO stays "" when pay_tag is absent or is neither package type.
		if(mPack != null && mPack instanceof BaseDataPackage) {
			tradeNO = ((BaseDataPackage)mPack).getOrderItem().getOrderNO();
		}else if(mPack!= null && mPack instanceof BaseZonePackage){
			tradeNO = ((BaseZonePackage)mPack).getOrderItem().getOrderNO();
		}
		mpDialog = new ProgressDialog(context);
		showProgressDialog("请稍候,正在处理", mpDialog);
		if (bSuccess) {
			// Waits 5000 ms before asking for activation.
			mHandler.sendEmptyMessageDelayed(MSG_GET_ACTIVATION,5000);
		}else{
			mHandler.sendEmptyMessage(MSG_HANDLE_RESULT);
		}
	}

	@Override
	public void payTypeForData() {
	}

	@Override
	protected void updateSubDialog() {
		// Dismisses the progress dialog created in doTask.
		dismissProgressDialog(mpDialog);
	}

	@Override
	protected void initViewPara() {
		payType = PayConstants.PayType.UNIONPAY;
		setGoRefresh(true);
		setTaskName("UnionPayResultTask");
	}
}
