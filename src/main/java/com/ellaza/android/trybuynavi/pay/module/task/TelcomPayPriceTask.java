/*
 * Decides whether a product's server price allows telecom phone-bill payment. The PayBaseTask flow
 * calls payTypeForData with serverPrice set. A price of exactly 10 or 30 is put into the shared
 * bundle and sent as action 8004 to open the payment view. Any other price shows a tip dialog
 * whose confirm button stops the task.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;

/**
 * 功能描述：根据服务器返回的商品价格判断能否话费支付，若能则进入电信支付界面，若不能则提示禁购信息
 *
 *
 */
public class TelcomPayPriceTask extends PayBaseTask {

	private ProgressDialog payInfoDialog;

	public TelcomPayPriceTask(ModuleAbs fun, Context context, FuncPara para) {
		super(fun, context, para);
	}

	@Override
	protected void doTask() {
		super.doTask();
	}

	@Override
	protected void initViewPara() {
		// Sets the telecom payment type, enables refresh and names the task for the base class.
		payType = PayConstants.PayType.TELCOM;
		setGoRefresh(true);
		setTaskName("TelcomPayPriceTask");
	}

	/**
	 * 价格为10或30时进入支付界面，否则提示不支持话费支付
	 */
	@Override
	public void payTypeForData() {
		double dPrice = 0;
		try {
			// An unparseable price leaves dPrice at 0, so it falls through to the disable dialog.
			// "10.0" parses to 10 and is accepted.
			dPrice = Double.parseDouble(serverPrice);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (dPrice == 10 || dPrice == 30) {
			bundle.put("price", serverPrice);
			goTelcomPayView();
		} else {
			showMobileDisableDialog();
		}
	}

	/**
	 * 显示不能够购买的提示
	 */
	private void showMobileDisableDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// The layout is set after show(), because AlertDialog installs its own content when it is
		// first shown.
		dialog.setContentView(R.layout.navi_dialog_mobilepay_tip);
		((TextView) dialog.findViewById(R.id.route_dialog_title)).setText("图吧提示");
		((TextView) dialog.findViewById(R.id.tv_txt1)).setText("抱歉，您选择的商品不支持话费支付");
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				stop();
			}
		});
		// With cancel hidden, confirm is the only button, and pressing it closes the dialog and
		// stops the task.
		dialog.findViewById(R.id.route_dialog_cancel).setVisibility(View.GONE);
	}

	/**
	 * 进入电信支付界面
	 */
	private void goTelcomPayView() {
		// Mode 1111 sends action 8004 to DataAction, while any other mode sends it to the default
		// target.
		if (iGoDataModal == 1111) {
			ViewPara para = new ViewPara();
			para.setActionType(8004);
			para.setObj(bundle);
			sendAction(para, DataAction.class);
		} else {
			ViewPara para = new ViewPara();
			para.setActionType(8004);
			para.setObj(bundle);
			sendAction(para);
		}
	}

	@Override
	protected void updateSubDialog() {
		dismissProgressDialog(payInfoDialog);
	}
}
