package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import java.util.List;

/**
 * The POI images of a detail page, read from where the detail page saves them
 * (&lt;data folder&gt;poi/image/&lt;file name&gt;); an image not saved yet shows the photo
 * placeholder. While monitored, the gallery's arrows follow the images in view: they are checked
 * after each time the gallery lays out an image.
 */
public class GalleryAdapter extends BaseAdapter {
	private Context mContext;
	private CustomGallery mGallery;
	private List<String> mImages;
	private Handler mHandler = new Handler();
	private boolean mMonitoring;

	private Runnable mArrowCheck = new Runnable() {
		@Override
		public void run() {
			if (mGallery.getFirstVisibleItem() > 0) {
				mGallery.showLeftArrow();
			} else {
				mGallery.hideLeftArrow();
			}
			if (mGallery.getLastVisibleItem() < getCount() - 1) {
				mGallery.showRightArrow();
			} else {
				mGallery.hideRightArrow();
			}
		}
	};

	public GalleryAdapter(Context context, CustomGallery gallery, List<String> images) {
		mContext = context;
		mGallery = gallery;
		mImages = images;
	}

	public void startMoniterArrow() {
		mMonitoring = true;
		checkArrows();
	}

	public void stopArrow() {
		mMonitoring = false;
		mHandler.removeCallbacks(mArrowCheck);
	}

	private void checkArrows() {
		mHandler.removeCallbacks(mArrowCheck);
		mHandler.post(mArrowCheck);
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public Object getItem(int position) {
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(mContext);
		image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
				Gallery.LayoutParams.WRAP_CONTENT));
		image.setAdjustViewBounds(true);
		String path = mImages.get(position);
		Bitmap bitmap = CustomGallery.getLocalBitmap(SdcardExtendUtil.getSdcardMapbarPath()
				+ "poi/image/" + path.substring(path.lastIndexOf('/') + 1));
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(R.drawable.poi_photo);
		}
		if (mMonitoring) {
			checkArrows();
		}
		return image;
	}
}
