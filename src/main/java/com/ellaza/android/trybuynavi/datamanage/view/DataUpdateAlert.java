/*
 * Asks the user to confirm before loading data, but only when the base navigation data's item
 * reports isUpdate and state 4; otherwise the listener gets true at once. Each dialog answers
 * through OnLoadResultListener. A static flag marks that a dialog is still waiting for an answer,
 * so that cancel and dismiss report false only when no button has already answered. canUpdateBase
 * checks the same base condition and then scans every data package.
 */
package com.ellaza.android.trybuynavi.datamanage.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;

import java.util.List;

public class DataUpdateAlert {

	/**
	 * Both flags are static, so every dialog from the same method shares one flag.
	 */
	private static boolean mIsStart = false;
	private static boolean mIsStartShowBase = false;

	public static void canLoadData(Context context, final OnLoadResultListener listener) {
		if (DataManager.getNaviBaseData().getNaviDataItem().isUpdate()
				&& DataManager.getNaviBaseData().getNaviDataItem().getState() == 4) {
			mIsStart = true;

			// show runs before setContentView so that the custom layout replaces the content
			// AlertDialog installs when it is first shown.
			final AlertDialog dialog = new AlertDialog.Builder(context).create();

			dialog.show();
			dialog.setContentView(R.layout.data_dialog_continue);

			TextView textView = (TextView) dialog.findViewById(R.id.route_dialog_title);
			textView.setText("重要提示");

			textView = (TextView) dialog.findViewById(R.id.tv_txt1);
			textView.setText("升级新版数据后，旧版数据将不能使用，请更新全部数据。");

			dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onResult(true);
					}

					// Cleared before dismiss, because dismiss fires onDismiss, which would
					// otherwise report false after the confirmed true.
					mIsStart = false;

					dialog.dismiss();
				}

			});

			dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onResult(false);
					}

					mIsStart = false;

					dialog.dismiss();
				}

			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					if (mIsStart && listener != null) {
						listener.onResult(false);
					}
					// the dismiss that follows a cancel must not report again
					mIsStart = false;
				}

			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Catches dismissals that came from neither button nor a cancel, and reports
					// them as declined.
					if (mIsStart && listener != null) {
						listener.onResult(false);
					}
				}

			});
		} else {
			// No dialog is needed, so loading proceeds; a null listener means nothing is reported.
			if (listener != null) {
				listener.onResult(true);
			}
		}
	}

	/**
	 * True only when the base navi item is in state 4 with isUpdate set and at least one package's
	 * navi item is in state 4 without isUpdate.
	 */
	public static boolean canUpdateBase() {
		boolean isHaveNewNavi = false;
		if (DataManager.getNaviBaseData().getNaviDataItem().getState() == 4 &&
				DataManager.getNaviBaseData().getNaviDataItem().isUpdate()) {

			isHaveNewNavi = false;

			List<BaseDataPackage> items = DataManager.getAllDataPackages();

			int count = items.size();
			for (int index = 0; index < count; index++) {
				BaseDataPackage item = items.get(index);
				if (item.getNaviDataItem().getState() == 4 &&
						!item.getNaviDataItem().isUpdate()) {
					isHaveNewNavi = true;
					break;
				}
			}
		}

		return isHaveNewNavi;
	}

	public static void showLoadBaseData(Context context, final OnLoadResultListener listener) {
		
		if (DataManager.getNaviBaseData().getNaviDataItem().isUpdate()
				&& DataManager.getNaviBaseData().getNaviDataItem().getState() == 4) {
			// Uses its own flag, separate from canLoadData's, so the two dialogs do not clear each
			// other's answer state.
			mIsStartShowBase = true;

			final AlertDialog dialog = new AlertDialog.Builder(context).create();

			dialog.show();
			dialog.setContentView(R.layout.data_dialog_continue);

			TextView textView = (TextView) dialog.findViewById(R.id.route_dialog_title);
			textView.setText("重要提示");

			textView = (TextView) dialog.findViewById(R.id.tv_txt1);
			textView.setText("检测到您的基础数据版本过旧，需要更新后才能正常导航。");

			textView = (TextView) dialog.findViewById(R.id.route_dialog_confirm);
			// Only the button text changes; the confirm handler below reports true, as in
			// canLoadData.
			textView.setText("更 新");

			dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onResult(true);
					}

					mIsStartShowBase = false;

					dialog.dismiss();
				}

			});

			dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onResult(false);
					}

					mIsStartShowBase = false;

					dialog.dismiss();
				}

			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					if (mIsStartShowBase && listener != null) {
						listener.onResult(false);
					}
					// the dismiss that follows a cancel must not report again
					mIsStartShowBase = false;
				}

			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mIsStartShowBase && listener != null) {
						listener.onResult(false);
					}
				}

			});
		} else {
			if (listener != null) {
				listener.onResult(true);
			}
		}
	}

	/**
	 * Gets true to go on with loading and false when the user declines or closes the dialog.
	 */
	public static interface OnLoadResultListener {
		public void onResult(boolean isContinue);
	}

}
