package com.ellaza.android.trybuynavi.pay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds out whether the phone-bill payment app is installed. The app is the one the program
 * bundles as the asset Constant.ALIPAY_PLUGIN_NAME: its package name is read from that apk and
 * looked up among the installed packages. Without the bundled apk there is no such app.
 */
public class MobileSecurePayHelper {
	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/**
	 * @return true when the payment app named by the bundled apk is installed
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
		if (archive == null) {
			return false;
		}
		try {
			pm.getPackageInfo(archive.packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
