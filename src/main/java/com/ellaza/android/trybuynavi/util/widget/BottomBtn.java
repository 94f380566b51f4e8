package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

/**
 * A button of the map's bottom bar: an icon with a word under it, and a small badge image in its
 * corner (the data state on the data button).
 */
public class BottomBtn extends ViewWidgetAbs {

	/**
	 * Looks of the simulation buttons: STYLE3 draws the word (the speed) on the image, the others
	 * show the image as the icon (1/2 portrait down/up, 4/5 landscape down/up).
	 */
	public enum STYLE {
		STYLE1, STYLE2, STYLE3, STYLE4, STYLE5
	}

	private View mBody;
	private ImageView mIconView;
	private TextView mTextView;
	private ImageView mAddView;

	public BottomBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.bottom_btn);
	}

	@Override
	protected void onFindView() {
		mBody = findViewWithTag("body");
		mIconView = (ImageView) findViewWithTag("icon");
		mTextView = (TextView) findViewWithTag("text");
		mAddView = (ImageView) findViewWithTag("add");
	}

	/** Image only. */
	public void setInfo(int resId) {
		setInfo(resId, null);
	}

	/** Icon with the word under it. */
	public void setInfo(int resId, String text) {
		mBody.setBackgroundDrawable(null);
		mIconView.setImageResource(resId);
		mIconView.setVisibility(View.VISIBLE);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setText(text);
	}

	public void setInfo(int resId, String text, STYLE style) {
		if (style == STYLE.STYLE3) {
			mIconView.setVisibility(View.GONE);
			mBody.setBackgroundResource(resId);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			setText(text);
		} else {
			setInfo(resId, text);
		}
	}

	private void setText(String text) {
		mTextView.setText(text);
		mTextView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public String getText() {
		return mTextView.getText().toString();
	}

	/**
	 * The button's background: 1 for the landscape bar, 2 for the portrait bar; it darkens while
	 * pressed.
	 */
	public void setBackGroundType(int type) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(Color.argb(0x66, 0, 0, 0)));
		bg.addState(new int[0], getResources().getDrawable(
				type == 1 ? R.drawable.bg_bottombar_btn_l_n : R.drawable.bg_bottombar_btn_n));
		setBackgroundDrawable(bg);
	}

	public void clearBackGround() {
		setBackgroundDrawable(null);
	}

	public void setBtnAddVisibility(int visibility) {
		mAddView.setVisibility(visibility);
	}

	public void setBtnAddImage(int resId) {
		mAddView.setImageResource(resId);
	}

	/** A disabled button is drawn faded. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(enabled ? 1f : 0.4f);
	}
}
