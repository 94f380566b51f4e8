/*
 * Plain mutable holder for what the share screen shows: a text name, a link, an image given either
 * as a Bitmap or as a resource id, and the scale type to draw it with.
 */
package com.ellaza.android.trybuynavi.share.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ShareModel {

	private String mUrl;
	public String getmUrl() {
		return mUrl;
	}
	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}
	private String mName;
	/**
	 * Defaults to CENTER, so a model that never sets a scale type still gives the image view a
	 * valid value.
	 */
	private android.widget.ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER;
	/**
	 * Zero means no resource. The share screen only uses it when it is positive and no Bitmap is
	 * set.
	 */
	private int mResId;
	private Bitmap mImage;
	public void setScaleType(android.widget.ImageView.ScaleType scaleType){
		mScaleType = scaleType;
	}
	public android.widget.ImageView.ScaleType getScaleType(){
		return mScaleType;
	}
	public void setName(String name){
		mName = name;
	}
	public String getName(){
		return mName;
	}
	public void setImage(Bitmap image){
		mImage = image;
	}
	public Bitmap getImage(){
		return mImage;
	}
	public void setResId(int resId){
		mResId = resId;
	}
	public int getResId(){
		return mResId;
	}
}
