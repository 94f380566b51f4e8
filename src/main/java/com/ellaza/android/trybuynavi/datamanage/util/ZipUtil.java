package com.ellaza.android.trybuynavi.datamanage.util;

import android.os.Handler;

import com.ellaza.android.trybuynavi.datamanage.module.task.download.DownloadItemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the base resource zip next to itself, on a worker thread, one unpacking at a time.
 */
public class ZipUtil {

	/**
	 * Told when an unpacking ends; isZipping is true when every entry was written.
	 */
	public interface OnZipListener {
		void onResult(boolean isZipping);
	}

	private static boolean sRunning = false;

	/**
	 * Starts unpacking zipFile into destDir (created if needed). The listener, if any, is told on
	 * handler's thread, or on the worker thread when handler is null. Success also sets
	 * DownloadItemManager.mUnZiped.
	 * 
	 * @return 0 when started, 1 when an unpacking is already running, 2 when the zip is missing
	 */
	public static synchronized int unAsycFile(final File zipFile, final String destDir,
			final Handler handler, final OnZipListener listener) {
		if (sRunning) {
			return 1;
		}
		if (zipFile == null || !zipFile.isFile() || destDir == null) {
			return 2;
		}
		sRunning = true;
		new Thread("ZipUtil") {
			@Override
			public void run() {
				final boolean ok = unzip(zipFile, new File(destDir));
				if (ok) {
					DownloadItemManager.mUnZiped = true;
				}
				synchronized (ZipUtil.class) {
					sRunning = false;
				}
				if (listener != null) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onResult(ok);
							}
						});
					} else {
						listener.onResult(ok);
					}
				}
			}
		}.start();
		return 0;
	}

	private static boolean unzip(File zipFile, File destDir) {
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zipFile));
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(destDir, entry.getName());
				String base = destDir.getCanonicalPath() + File.separator;
				if (!(out.getCanonicalPath() + File.separator).startsWith(base)) {
					throw new IOException("Zip entry outside destination: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					copy(in, os, buf);
				} finally {
					os.close();
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
