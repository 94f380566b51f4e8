/*
 * Waits for a paid license to arrive after a payment, checking with growing delays and offering a
 * manual retry. doTask reads the payment result and the purchased package from the FuncPara map,
 * shows a progress dialog and schedules the first check. mHandler runs each check through
 * updateLicense, whose callback posts success, schedules the next attempt, or posts failure. The
 * attempt counter count is shared by doTask, the retry button and that callback.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;

import java.util.Map;

/**
 * 授权获取重试
 */
public class LicenseRetryTask extends PayBaseTask {
	
	private static final int MSG_GET_LICENSE = 0;			//获取license
	private static final int MSG_LICENSE_FAILURE = 1;		//获取许可码失败
	private static final int MSG_LICENSE_SUCCESS = 2;		//获取许可码成功
	/**
	 * Number of attempts in the current cycle. It is 0 before the first attempt and is set back to
	 * 0 when a cycle ends in failure, so each retry starts a new 1-2-3 cycle.
	 */
	private int count = 0;
	private ProgressDialog	mpDialog = null;

	public LicenseRetryTask(ModuleAbs func, Context context,
			FuncPara funcPara) {
		super(func, context, funcPara);
	}
	
	@Override
	protected void initViewPara() {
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
			// Unchecked cast, so the keys read below are assumed to be Strings.
			bundle = (Map<String, Object>)funcPara.getObj();
			
			boolean bSuccess = false;
			if (bundle.containsKey("bSuccess")) {
				// parseBoolean is true only for the text "true" in any letter case, so any other
				// value marks the payment as unsuccessful.
				bSuccess = Boolean.parseBoolean(bundle.get("bSuccess").toString());
			}
			setPayState(bSuccess);
			
			mPack = null;
			// pay_tag carries the purchased package that updateLicense checks for verification.
			// Without it mPack stays null and every check counts as unverified.
			if (bundle.containsKey("pay_tag")) {
				mPack = bundle.get("pay_tag");
			}
			
			mpDialog = new ProgressDialog(context);
			showProgressDialog("恭喜您，支付成功\n正在获取授权，请耐心等待...", mpDialog);
			count ++;
			// First attempt: count becomes 1 and the check runs after 5 seconds.
			mHandler.sendEmptyMessageDelayed(MSG_GET_LICENSE, 5000);
			
		} else {
			// Without a map payload there is nothing to wait for, so the base action is forwarded
			// and the task ends.
			sendAction(mPara);
			stop();
		}
	}
	
	/**
	 * A Handler created without a Looper argument binds to the thread that creates the task, so
	 * dialog work posted from the license callback runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_LICENSE :							//下载许可码
				updateLicense();
				break;
			case MSG_LICENSE_FAILURE :						//许可码失败
				dismissProgressDialog(mpDialog);
				showLicenseFailureDialog();
				break;
			case MSG_LICENSE_SUCCESS :						//许可码下载成功
				dismissProgressDialog(mpDialog);
				ViewPara mViewPara1 = new ViewPara();
				mViewPara1.setActionType(10001);
				sendAction(mViewPara1);
				break;
			}
		};
	};
	
	/**
	 * 许可码下载失败对话框
	 */
	private void showLicenseFailureDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() comes before setContentView so that the dialog is already created and the custom
		// layout replaces its default content.
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_mobilepay_tip);
		
		TextView titleTextView = (TextView) dialog.findViewById(R.id.route_dialog_title);
		titleTextView.setText("图吧提示");
		
		TextView mTextView = (TextView) dialog.findViewById(R.id.tv_txt1);
		mTextView.setText("    对不起，获取授权失败\n联网失败或服务器繁忙，返回文件失败。请您检查网络后重试，或咨询客服：400 555 0100，请不要重复购买同一数据。");
		
		((TextView) dialog.findViewById(R.id.route_dialog_confirm)).setText("重试");
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MapbarExternal.onEvent(context, "datamanage_event", "手机支付获取授权重试操作");
				// Reuses the same progress dialog and restarts the cycle. count was set back to 0
				// on failure, so it becomes 1 and the callback's delays repeat.
				showProgressDialog("恭喜您，支付成功\n正在获取授权，请耐心等待...", mpDialog);
				count ++;
				mHandler.sendEmptyMessageDelayed(MSG_GET_LICENSE, 5000);
			}
		});
		
		((TextView) dialog.findViewById(R.id.route_dialog_cancel)).setText("取消");
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 更新地区数据授权
	 */
	@Override
	protected void updateLicense() {
		LicenseCheck.updateLicense(context, new LicenseCheck.LicenseHandle() {
			
			@Override
			public void onLicenseUpdate(String tip) {
				boolean bVerify = false;
				// The package counts as licensed only when it is a data or zone package whose
				// isVerify() returns true; any other type never verifies.
				if (mPack != null && mPack instanceof BaseDataPackage
						&& ((BaseDataPackage)mPack).isVerify()) {
					bVerify = true;
				} else if (mPack != null && mPack instanceof BaseZonePackage
						&& ((BaseZonePackage)mPack).isVerify()) {
					bVerify = true;
				}
				if (!bVerify) {
					count ++;
					// Trace: after the first failed check, count goes from 1 to 2 and the next
					// check waits 10 s. The next failure makes it 3 and the wait is 30 s. The
					// third failure makes it 4, which sets it back to 0 and shows the failure
					// dialog.
					if (count == 2) {
						mHandler.sendEmptyMessageDelayed(MSG_GET_LICENSE, 10 * 1000);
					} else if (count == 3) {
						mHandler.sendEmptyMessageDelayed(MSG_GET_LICENSE, 30 * 1000);
					} else {
						count = 0;
						mHandler.sendEmptyMessage(MSG_LICENSE_FAILURE);
					}
				} else {
					mHandler.sendEmptyMessage(MSG_LICENSE_SUCCESS);
				}
			}
		});
	}

}
