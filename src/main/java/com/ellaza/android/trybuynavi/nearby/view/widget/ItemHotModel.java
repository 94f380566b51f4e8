/*
 * Holds one hot item's image resource id, display name and enumHotType category. Unset fields stay
 * 0 or null.
 */
package com.ellaza.android.trybuynavi.nearby.view.widget;

public class ItemHotModel {
	private int mImageResId;
	private String mName;
	private enumHotType mType;
	
	public void setType(enumHotType type)
	{
		mType = type;
	}
	
	public enumHotType getType()
	{
		return mType;
	}
	
	public void setImageResId(int resId)
	{
		mImageResId = resId;
	}
	
	public void setName(String name)
	{
		mName = name;
	}
	
	public int getImageResId()
	{
		return mImageResId;
	}
	
	public String getName()
	{
		return mName;
	}
}
