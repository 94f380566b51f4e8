package com.ellaza.android.trybuynavi.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.android.trybuynavi.city.util.CityUtil;

/**
 * The A-Z side bar of the city list: draws the letters of CityUtil.LETTERS from top to bottom and
 * reports the letter under the finger while it is pressed or dragged.
 */
public class LetterListView extends View {

	/**
	 * Receives the letter touched, without the padding spaces of CityUtil.LETTERS.
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String text);
	}

	private OnTouchingLetterChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Index of the letter last reported, -1 while not touched. */
	private int mChoose = -1;

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = CityUtil.LETTERS.length;
		float cell = getHeight() / (float) count;
		mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.7f));
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(0x33, 0x99, 0xff) : Color.rgb(0x33, 0x33, 0x33));
			mPaint.setFakeBoldText(i == mChoose);
			float y = cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(CityUtil.LETTERS[i].trim(), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = CityUtil.LETTERS.length;
		int index = getHeight() > 0 ? (int) (event.getY() / getHeight() * count) : -1;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundColor(0x33000000);
			// fall through: the pressed letter is reported at once
		case MotionEvent.ACTION_MOVE:
			if (index != mChoose && index >= 0 && index < count) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(CityUtil.LETTERS[index].trim());
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			mChoose = -1;
			invalidate();
			return true;
		default:
			return true;
		}
	}
}
