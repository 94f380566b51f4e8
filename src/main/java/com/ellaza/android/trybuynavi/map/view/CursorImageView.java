/*
 * Image view that draws its drawable rotated about its own center by an angle from getAngle. That
 * angle is the direction from the car's projected screen point to the view's center in the window,
 * with a 90-degree offset applied when drawing.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ellaza.android.maps.MapController;
import com.ellaza.android.trybuynavi.map.NaviManager;

public class CursorImageView extends ImageView {

	public void setRotate(double rotate) {
		this.rotate = rotate;
	}

	private double rotate = 0;

	public CursorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Required so that onDraw is called.
		setWillNotDraw(false);
	}

	public CursorImageView(Context context) {
		this(context, null, android.R.attr.mapViewStyle);
	}

	public CursorImageView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.mapViewStyle);
	}

	private int mHalfWidth;

	/**
	 * Centers the bounds on the origin. For example, 40x30 gives (-20,-15,20,15); an odd width of
	 * 41 gives -20 to 21.
	 */
	protected Drawable boundCenterMiddle(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		final int w2 = width / 2;
		final int height = balloon.getIntrinsicHeight();
		final int h2 = height / 2;
		balloon.setBounds(-w2, -h2, width - w2, height - h2);
		return balloon;
	}

	private int mHalfHeight;

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Moving the origin to the view center lets the centered bounds rotate about that center.
		canvas.translate(mHalfWidth, mHalfHeight);
		Drawable sel = getDrawable();
		boundCenterMiddle(sel);
		canvas.rotate(getAngleOffset(getAngle(), 90));
		getDrawable().draw(canvas);
		canvas.restore();

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The size is clamped up to the drawable's intrinsic size before it is halved, so the
		// center never falls inside a too-small view.
		final int width = getDrawable().getIntrinsicWidth();
		final int height = getDrawable().getIntrinsicHeight();
		if (w < width)
			w = width;
		if (h < height)
			h = height;
		mHalfWidth = w / 2;
		mHalfHeight = h / 2;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Example: an angle of -45 with offset 90 gives (-45-90+360)%360 = 225. Any angle from -180 to
	 * 180 keeps the sum non-negative.
	 */
	private float getAngleOffset(double angle, int offset) {
		return (float) ((angle - offset + 360) % 360);
	}

	/**
	 * Always returns the origin.
	 */
	public Point getCurrentPoint() {
		return new Point(0, 0);
	}

	public double getAngle() {
		MapController projection = NaviManager.getNaviManager().getNaviMapView()
				.getController();

		Point mypos;
		Point p = NaviManager.getNaviManager().getNaviController().getCarPoint();

		// A missing car point, or one at (0,0), is projected from (0,0).
		if (p == null || p.x == p.y && p.x == 0)
			mypos = new Point(0, 0);
		else
			mypos = p;
		PointF point = projection.world2screen(mypos);
		int px1 = (int) point.x;
		int py1 = (int) point.y;
		int[] location = new int[2];
		getLocationInWindow(location);

		int px2 = location[0] + getWidth() / 2;
		int py2 = location[1] + getHeight() / 2;

		int x = px2 - px1;
		int y = py2 - py1;

		// The angle is computed with acos and converted to degrees: 180/(PI/rad) equals
		// rad*180/PI. For example, x=0 and y=10 give rad PI/2 and 90 degrees.
		double hyp = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		double cos = x / hyp;
		double rad = Math.acos(cos);

		double deg = 180 / (Math.PI / rad);

		// acos gives 0 to 180, so negative y flips the sign. This gives the full -180 to 180
		// range, for example x=0 and y=-10 gives -90.
		if (y < 0)
			deg = -deg;
		else if (y == 0 && x < 0)
			deg = 180;

		return deg;
	}

}
