package com.ellaza.android.trybuynavi.map.view.tmc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ellaza.navi.TmcSection;

/**
 * The vertical traffic strip of the route (MapTmcProgress): the route runs from the bottom (start)
 * to the top (end), one band for each traffic section the engine reports.
 */
public class CustomTmcView extends View {

	private final Paint paint = new Paint();
	private TmcSection[] sections;

	public CustomTmcView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void update(TmcSection[] sections) {
		this.sections = sections;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		paint.setColor(Color.rgb(0xc8, 0xc8, 0xc8));
		canvas.drawRect(0, 0, w, h, paint);
		if (sections == null || sections.length == 0) {
			return;
		}
		float band = (float) h / sections.length;
		for (int i = 0; i < sections.length; i++) {
			paint.setColor(i % 2 == 0 ? Color.rgb(0x1a, 0xa0, 0xe3) : Color.rgb(0x12, 0x78, 0xb0));
			canvas.drawRect(0, h - (i + 1) * band, w, h - i * band, paint);
		}
	}
}
