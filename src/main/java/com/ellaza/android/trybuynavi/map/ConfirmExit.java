/*
 * Shows yes/no confirmation dialogs before leaving the app or leaving navigation, both using the
 * same layout with a prompt title. Confirming dismisses the dialog and then calls the matching
 * exit method on the given map view event. Cancelling only dismisses it.
 */
package com.ellaza.android.trybuynavi.map;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

/**
 * 退出确认类
 *
 */
public class ConfirmExit {
	/**
	 * exit确认后的退出
	 *
	 * @param context 上下文
	 * @param viewEvent MapViewEvent
	 */
	public void exit(Context context, final MapViewEvent viewEvent) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show must come before setContentView: an AlertDialog installs its own content when it is
		// shown, which would replace a layout set earlier. The findViewById calls below also need
		// this layout.
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_continue);
		((TextView) dialog.findViewById(R.id.route_dialog_title))
				.setText(R.string.mapbar_prompt);

		String strExit = context.getResources().getString(
				R.string.mapbar_confirm_quit);

		// When data is loaded and a payment's state is unknown, the quit message gets an extra
		// warning about the unfinished order. It also tells the user to get authorisation by hand
		// in the data assistant on next use.
		if (DataManager.isLoadedData() && DataManager.isHasPayStateUnknown()) {
			strExit = strExit
					+ "\n\n亲，您还有一笔未完成的支付订单，请确认是否要真要退出。若您要退出软件，再次使用图吧导时，请务必进入数据助手中手动获取授权，以免影响您正常使用。";
		}

		((TextView) dialog.findViewById(R.id.tv_txt1)).setText(strExit);
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						viewEvent.exit();
					}
				});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();

					}
				});
	}
	/**
	 * exitNavi确认后的退出
	 *
	 * @param context 上下文
	 * @param viewEvent MapViewEvent
	 */
	public void exitNavi(Context context, final MapViewEvent viewEvent) {
		// Same steps as exit, but with the navigation quit message and no payment check.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_continue);
		((TextView) dialog.findViewById(R.id.route_dialog_title))
				.setText(R.string.mapbar_prompt);
		((TextView) dialog.findViewById(R.id.tv_txt1))
				.setText(R.string.mapbar_confirm_quit_navi);
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						viewEvent.exitNavi();
					}
				});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();

					}
				});
	}
}
