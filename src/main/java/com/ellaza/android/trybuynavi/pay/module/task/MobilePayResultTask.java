/*
 * Handles the return from a mobile payment. It records whether the payment succeeded and which
 * package was bought, shows a wait dialog, and after 5 seconds closes the dialog and runs the
 * inherited license update. Unlike a retrying task, it schedules only a single check.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;

import java.util.Map;

public class MobilePayResultTask extends PayBaseTask {
	
	private static final int MSG_GET_LICENSE = 0;			//获取license
	private ProgressDialog	mpDialog = null;

	public MobilePayResultTask(ModuleAbs func, Context context,
			FuncPara funcPara) {
		super(func, context, funcPara);
	}
	
	@Override
	protected void initViewPara() {
		setTaskName("MobilePayResultTask");
	}

	@Override
	public void payTypeForData() {
	}

	@Override
	protected void updateSubDialog() {
	}

	@Override
	protected void doTask() {
		if (funcPara != null && funcPara.getObj() != null 
				&& funcPara.getObj() instanceof Map<?, ?>) {
			bundle = (Map<String, Object>)funcPara.getObj();
			
			boolean bSuccess = false;
			if (bundle.containsKey("bSuccess")) {
				// Only the text "true", in any letter case, marks the payment as successful.
				bSuccess = Boolean.parseBoolean(bundle.get("bSuccess").toString());
			}
			setPayState(bSuccess);
			
			mPack = null;
			if (bundle.containsKey("pay_tag")) {
				// The stored package is what the inherited license update works on; without
				// pay_tag it stays null.
				mPack = bundle.get("pay_tag");
			}
			
			mpDialog = new ProgressDialog(context);
			showProgressDialog("请稍候,正在处理", mpDialog);
			mHandler.sendEmptyMessageDelayed(MSG_GET_LICENSE, 5000);
			
		} else {
			// Without a map payload the base action is forwarded and the task stops with no
			// license check.
			sendAction(mPara);
			stop();
		}
	}
	
	/**
	 * Bound to the creating thread's Looper; the single delayed message is its only trigger.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_LICENSE :							//下载许可码
				dismissProgressDialog(mpDialog);
				updateLicense();
				break;
			}
		};
	};

}
