package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view showing a picture from the web, loaded through an ImageCache.
 */
public class MyImageView extends ImageView {

	private String mUrl;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This view is to show the picture at url; a recycled view drops the picture it showed.
	 */
	public void setImageCache(ImageCache cache, String url) {
		if (url == null || !url.equals(mUrl)) {
			setImageDrawable(null);
		}
		mUrl = url;
	}

	String getImageUrl() {
		return mUrl;
	}
}
