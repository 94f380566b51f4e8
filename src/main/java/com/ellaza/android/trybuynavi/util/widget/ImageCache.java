package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pictures from the web, each loaded once and kept for the views that show it.
 */
public class ImageCache {

	private final Context mContext;
	private final Map<String, Drawable> mDrawables = new HashMap<String, Drawable>();
	/** url -> views waiting for it while it loads. */
	private final Map<String, List<MyImageView>> mWaiting = new HashMap<String, List<MyImageView>>();

	public ImageCache(Context context) {
		mContext = context;
	}

	/**
	 * Shows the picture at url in view, at once when it is loaded, else when it arrives (if the
	 * view still shows that url then).
	 */
	public void setDrawableCache(final String url, MyImageView view) {
		Drawable d = mDrawables.get(url);
		if (d != null) {
			view.setImageDrawable(d);
			return;
		}
		List<MyImageView> views = mWaiting.get(url);
		if (views != null) {
			views.add(view);
			return;
		}
		views = new ArrayList<MyImageView>();
		views.add(view);
		mWaiting.put(url, views);
		HttpHandler http = new MapHttpHandler(mContext);
		http.setRequest(url, HttpHandler.HttpRequestType.GET);
		http.setCache(HttpHandler.CacheType.ONE_DAY);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			public void onResponse(int status, String msg, byte[] data) {
				List<MyImageView> waiting = mWaiting.remove(url);
				if (status != HttpURLConnection.HTTP_OK || data == null) {
					return;
				}
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bm == null) {
					return;
				}
				Drawable drawable = new BitmapDrawable(mContext.getResources(), bm);
				mDrawables.put(url, drawable);
				for (MyImageView v : waiting) {
					if (url.equals(v.getImageUrl())) {
						v.setImageDrawable(drawable);
					}
				}
			}
		});
		http.execute();
	}
}
