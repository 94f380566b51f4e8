package com.ellaza.android.trybuynavi.pay.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds out whether the phone-bill payment app is installed. The app is the one the program
 * bundles as the asset Constant.ALIPAY_PLUGIN_NAME: its package name is read from that apk and
 * looked up among the installed packages. When it is not installed, the bundled apk is offered
 * for installing and handed to the system's installer.
 */
public class MobileSecurePayHelper {
	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/**
	 * @return true when the payment app named by the bundled apk is installed; false after
	 *         offering to install it, or without the bundled apk
	 */
	public boolean detectMobile_sp() {
		File apk = new File(mContext.getCacheDir(), Constant.ALIPAY_PLUGIN_NAME);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = mContext.getAssets().open(Constant.ALIPAY_PLUGIN_NAME);
			out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), 0);
		if (archive != null) {
			try {
				pm.getPackageInfo(archive.packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed: offer it below
			}
		}
		showInstallDialog(apk);
		return false;
	}

	/**
	 * 提示安装话费支付插件，确认后交给系统安装
	 */
	private void showInstallDialog(final File apk) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_delete);
		((TextView) dialog.findViewById(R.id.route_dialog_title)).setText(R.string.mapbar_prompt);
		((TextView) dialog.findViewById(R.id.tv_txt1)).setText("使用手机话费支付需要先安装话费支付插件，是否安装？");
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
