package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the app's composite widgets. A subclass calls initView() from its constructor, which
 * runs the hooks in order: onCreateView (build the content, usually createViewFromId), onFindView
 * (look up the child views), onInitStyleView (first look) and onRegisterView (listeners).
 */
public abstract class ViewWidgetAbs extends FrameLayout {

	private View mContent;

	public ViewWidgetAbs(Context context) {
		super(context);
	}

	public ViewWidgetAbs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void initView() {
		onCreateView();
		onFindView();
		onInitStyleView();
		onRegisterView();
	}

	protected void onCreateView() {
	}

	protected void onFindView() {
	}

	protected void onInitStyleView() {
	}

	protected void onRegisterView() {
	}

	/**
	 * Inflates the layout into this widget; its root (this widget for a merge layout) becomes the
	 * content.
	 */
	protected View createViewFromId(int layoutId) {
		int before = getChildCount();
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		mContent = getChildCount() == before + 1 ? getChildAt(before) : this;
		return mContent;
	}

	/**
	 * The root of the widget's content.
	 */
	public View getContent() {
		if (mContent != null) {
			return mContent;
		}
		return getChildCount() > 0 ? getChildAt(0) : this;
	}
}
