/*
 * A ProgressBar whose constructors each swap in a rebuilt copy of the app's notify-style progress
 * drawable. initClass loads that resource through FrameHelper's application context and hands it
 * to tileify. tileify walks a layer list recursively and turns each bitmap into a rounded,
 * horizontally tiled shape. It wraps only the progress layers in a left-anchored clip, so the
 * bar's level decides how much of them is drawn.
 */
package com.ellaza.android.trybuynavi.datamanage.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.FrameHelper;

/**
 * 提示进度条
 *         
 */
public class NotifyProgressBar extends ProgressBar {

	public NotifyProgressBar(Context context) {
		super(context);
		initClass();
	}

	public NotifyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);      
		initClass();
	}

	public NotifyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClass();
	}

	private void initClass() {
		Drawable progressDrawable = FrameHelper.getAppContext().getResources().getDrawable(
				R.drawable.progress_notify_style);
		progressDrawable = tileify(progressDrawable, false);
		setProgressDrawable(progressDrawable);
	}

	private Drawable tileify(Drawable drawable, boolean clip) {

		if (drawable instanceof LayerDrawable) {
			LayerDrawable background = (LayerDrawable) drawable;
			final int N = background.getNumberOfLayers();
			Drawable[] outDrawables = new Drawable[N];
			int i;
			for (i = 0; i < N; i++) {
				int id = background.getId(i);
				// Layers tagged progress or secondaryProgress are clipped so the level reveals
				// them from the left; the background layer stays whole.
				outDrawables[i] = tileify(background.getDrawable(i), (id == android.R.id.progress || id == android.R.id.secondaryProgress));
			}
			LayerDrawable newBg = new LayerDrawable(outDrawables);
			// The new LayerDrawable starts without ids, so copying them back is what lets
			// ProgressBar find its progress layers again.
			for (i = 0; i < N; i++) {
				newBg.setId(i, background.getId(i));
			}
			return newBg;

		} else if (drawable instanceof BitmapDrawable) {
			final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
			final ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
			// REPEAT tiles the bitmap along the bar's width; CLAMP extends its edge pixels
			// vertically.
			final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			shapeDrawable.getPaint().setShader(bitmapShader);
			return (clip) ? new ClipDrawable(shapeDrawable, Gravity.LEFT,
					ClipDrawable.HORIZONTAL) : shapeDrawable;

		}

		return drawable;
	}

	/*
	 * Shape
	 */
	Shape getDrawableShape() {
		// Eight values are the x and y radii of the four corners, so each corner is rounded by 5
		// pixels; the null inset gives a solid rounded rectangle.
		float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
		return new RoundRectShape(roundedCorners, null, null);
	}

}
