package com.ellaza.android.trybuynavi.nearby.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The category tree of the nearby screen. After a group has been opened (setExpandGroupFlag(true)),
 * the next layout puts that group at the top again, once its children are in the list.
 */
public class CustomExpandListView extends ExpandableListView {

	private boolean mExpandGroupFlag = false;
	private int mExpandedGroup = -1;

	public CustomExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setExpandGroupFlag(boolean flag) {
		mExpandGroupFlag = flag;
	}

	@Override
	public boolean expandGroup(int groupPos) {
		mExpandedGroup = groupPos;
		return super.expandGroup(groupPos);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (mExpandGroupFlag && mExpandedGroup >= 0) {
			mExpandGroupFlag = false;
			setSelectionFromTop(getFlatListPosition(getPackedPositionForGroup(mExpandedGroup)), 0);
		}
	}
}
