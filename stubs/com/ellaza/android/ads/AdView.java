// Stand-in for the maker's banner-ad view: fetches one ad of its type from the ad server stand-in and shows its title.
package com.ellaza.android.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.net.HttpHandler;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setAdType asks http://ad.navi.example/ad for an ad of that type; n counts the ads of the type
 * already fetched in this process, so successive banners show successive ads. A click goes to
 * the AdClick callback; without one, or when it returns false, the ad's page opens.
 */
public class AdView extends TextView {

	public interface AdViewShow {
		/** result: an ad was fetched and is shown. */
		void onAdViewShowed(boolean result);
	}

	public interface AdClick {
		/** true when the click was dealt with. */
		boolean onAdClick();
	}

	/** The ad shown. */
	public static class AdObject {
		private final String mTitle;
		private final String mUrl;

		AdObject(String title, String url) {
			mTitle = title;
			mUrl = url;
		}

		public String getUrl() {
			return mUrl;
		}
	}

	static final String AD_URL = "http://ad.navi.example/ad";
	private static final Map<String, Integer> sFetched = new HashMap<String, Integer>();

	private final List<AdViewShow> mShowListeners = new ArrayList<AdViewShow>();
	private AdClick mAdClick;
	private AdObject mAdObj;
	private HttpHandler mHttp;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		setGravity(Gravity.CENTER_VERTICAL);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicked();
			}
		});
	}

	public void setAdType(String adType) {
		int n;
		synchronized (sFetched) {
			Integer count = sFetched.get(adType);
			n = count == null ? 0 : count;
			sFetched.put(adType, n + 1);
		}
		if (mHttp != null) {
			mHttp.cancel(true);
		}
		String url;
		try {
			url = AD_URL + "?type=" + URLEncoder.encode(adType, "UTF-8") + "&n=" + n;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		mHttp = new HttpHandler("AdView", getContext());
		mHttp.setRequest(url, HttpHandler.HttpRequestType.GET);
		mHttp.setCache(HttpHandler.CacheType.NOCACHE);
		mHttp.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			public void onResponse(int status, String statusLine, byte[] body) {
				AdObject ad = null;
				if (status == 200 && body != null) {
					try {
						JSONObject json = new JSONObject(new String(body, "UTF-8"));
						ad = new AdObject(json.getString("title"), json.optString("url", null));
					} catch (Exception e) {
						ad = null;
					}
				}
				show(ad);
			}
		});
		mHttp.execute();
	}

	public void addViewShowListener(AdViewShow listener) {
		mShowListeners.add(listener);
	}

	public void setOnAdClick(AdClick adClick) {
		mAdClick = adClick;
	}

	public AdObject getMAdObj() {
		return mAdObj;
	}

	private void show(AdObject ad) {
		mAdObj = ad;
		setText(ad == null ? "" : ad.mTitle);
		for (AdViewShow l : new ArrayList<AdViewShow>(mShowListeners)) {
			l.onAdViewShowed(ad != null);
		}
	}

	private void clicked() {
		if (mAdClick != null && mAdClick.onAdClick()) {
			return;
		}
		if (mAdObj != null && mAdObj.mUrl != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdObj.mUrl));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}
}
