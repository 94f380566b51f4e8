// Stand-in for the maker's list view: a ListView whose rows may slide in the first time they are shown.
package com.ellaza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MListView extends ListView {

	private boolean mAllowFirstAnimate = true;
	private boolean mShown;

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** allow: the rows slide in when the list first gets its data. */
	public void setAllowFirstAnimate(boolean allow) {
		mAllowFirstAnimate = allow;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!mShown && adapter != null && mAllowFirstAnimate) {
			setLayoutAnimation(new LayoutAnimationController(
					AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left), 0.1f));
		} else {
			setLayoutAnimation(null);
		}
		if (adapter != null) {
			mShown = true;
		}
		super.setAdapter(adapter);
	}
}
