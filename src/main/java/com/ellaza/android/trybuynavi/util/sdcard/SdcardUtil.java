/*
 * Registers one broadcast receiver on the application context for storage mount, unmount, removal,
 * eject and bad-removal broadcasts, and passes each of them on to the registered listeners. The
 * single instance comes from initInstance, or lazily from getInstance, and its receiver stays
 * registered for the life of the application context.
 */
package com.ellaza.android.trybuynavi.util.sdcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ellaza.android.trybuynavi.util.FrameHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when a storage card is mounted, removed or ejected.
 */
public class SdcardUtil {

	public interface OnSdcardChangedListener {
		void onSdcardChanged(SdcardUtil sender);
	}

	private static SdcardUtil sInstance;

	private final List<OnSdcardChangedListener> mListeners = new ArrayList<OnSdcardChangedListener>();

	private SdcardUtil(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file: URI of the volume, so without this scheme the filter
		// would match none of them.
		filter.addDataScheme("file");
		context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				notifyListeners();
			}
		}, filter);
	}

	public static synchronized void initInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SdcardUtil(context);
		}
	}

	/** The instance made by initInstance (made here from the application context if needed). */
	public static synchronized SdcardUtil getInstance() {
		// Returns null when initInstance was never called and no application context is available
		// yet.
		if (sInstance == null && FrameHelper.getAppContext() != null) {
			sInstance = new SdcardUtil(FrameHelper.getAppContext());
		}
		return sInstance;
	}

	public void addListener(OnSdcardChangedListener listener) {
		synchronized (mListeners) {
			// A listener added twice is kept only once.
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	private void notifyListeners() {
		OnSdcardChangedListener[] listeners;
		synchronized (mListeners) {
			// The copy is taken under the lock, so a listener can be added during a callback
			// without breaking the loop. The callbacks run outside the lock.
			listeners = mListeners.toArray(new OnSdcardChangedListener[0]);
		}
		for (OnSdcardChangedListener l : listeners) {
			l.onSdcardChanged(this);
		}
	}
}
