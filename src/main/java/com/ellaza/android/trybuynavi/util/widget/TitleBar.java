package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

/**
 * The title bar of a screen: a back button on the left, the title, an optional image button on
 * the right and a small text under it. In a layout, android:text gives the title and
 * android:src the right image (none: no right button).
 */
public class TitleBar extends ViewWidgetAbs {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	/**
	 * Taps on the left (back) and right buttons.
	 */
	public interface OnActionListener {
		void onClickLeft();

		void onClickRight();
	}

	private ImageView mLeftView;
	private TextView mTitleView;
	private ImageView mRightView;
	private TextView mRightBottomView;
	private OnActionListener mListener;
	private AttributeSet mAttrs;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttrs = attrs;
		initView();
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.widget_titlebar);
	}

	@Override
	protected void onFindView() {
		mLeftView = (ImageView) findViewById(R.id.widget_titlebar_left_image);
		mTitleView = (TextView) findViewById(R.id.widget_titlebar_title_text);
		mRightView = (ImageView) findViewById(R.id.widget_titlebar_right_image);
		mRightBottomView = (TextView) findViewById(R.id.widget_titlebar_right_bottom_text);
	}

	@Override
	protected void onInitStyleView() {
		int textId = mAttrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
		if (textId != 0) {
			mTitleView.setText(textId);
		} else if (mAttrs.getAttributeValue(ANDROID_NS, "text") != null) {
			mTitleView.setText(mAttrs.getAttributeValue(ANDROID_NS, "text"));
		}
		setRightImageResource(mAttrs.getAttributeResourceValue(ANDROID_NS, "src", 0));
	}

	@Override
	protected void onRegisterView() {
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickLeft();
				}
			}
		});
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickRight();
				}
			}
		});
	}

	public void setOnActionListener(OnActionListener listener) {
		mListener = listener;
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public String getTitle() {
		return mTitleView.getText().toString();
	}

	/**
	 * Shows resId as the right button; 0 hides it.
	 */
	public void setRightImageResource(int resId) {
		if (resId == 0) {
			mRightView.setImageDrawable(null);
			mRightView.setVisibility(View.GONE);
		} else {
			mRightView.setImageResource(resId);
			mRightView.setVisibility(View.VISIBLE);
		}
	}

	public void setRightBottomText(String text) {
		mRightBottomView.setText(text);
		mRightBottomView.setVisibility(text == null || text.length() == 0 ? View.GONE
				: View.VISIBLE);
	}

	public String getRightBottomText() {
		return mRightBottomView.getText().toString();
	}
}
