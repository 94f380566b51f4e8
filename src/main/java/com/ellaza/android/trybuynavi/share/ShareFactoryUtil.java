package com.ellaza.android.trybuynavi.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves share pictures and hands a picture with its message to the app of the chosen ShareType.
 */
public class ShareFactoryUtil {

	/** The picture of the share screen; ShareBrowserActivity shows this file. */
	public static final String SHAREPIC_TEMP_PATH = SdcardExtendUtil.getSdcardMapbarPath()
			+ "share/share_temp.png";

	private static final String PACKAGE_SINA = "com.sina.weibo";
	private static final String PACKAGE_WECHAT = "com.tencent.mm";

	/**
	 * Keeps a map screenshot: a new PNG named by the time in the screenshot folder.
	 */
	public static void saveBitmap(Bitmap bitmap) throws IOException {
		String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		saveBitmap(bitmap, SdcardExtendUtil.getSdcardMapbarPath() + "screenshot/" + name + ".png");
	}

	/**
	 * Writes bitmap as a PNG to path, creating its folder; an existing file is replaced.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("cannot write " + path);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Shares message and bitmap (null: the message alone). A text message carries the message
	 * only; Sina and WeChat go to their apps, and a toast tells when the app is not installed;
	 * Other lets the user pick the app.
	 */
	public static void shareImage(ShareType type, Context context, String message, Bitmap bitmap) {
		Intent intent;
		if (type == ShareType.Msm) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", message);
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, message);
			Uri image = null;
			if (bitmap != null) {
				try {
					String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
							bitmap, "share", message);
					image = uri == null ? null : Uri.parse(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (image != null) {
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, image);
			} else {
				intent.setType("text/plain");
			}
			if (type == ShareType.Sina) {
				intent.setPackage(PACKAGE_SINA);
			} else if (type == ShareType.Wechat) {
				intent.setPackage(PACKAGE_WECHAT);
			} else {
				intent = Intent.createChooser(intent, "分享到");
			}
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			String app = type == ShareType.Sina ? "新浪微博" : type == ShareType.Wechat ? "微信" : "短信";
			Toast.makeText(context, "未安装" + app, Toast.LENGTH_SHORT).show();
		}
	}
}
