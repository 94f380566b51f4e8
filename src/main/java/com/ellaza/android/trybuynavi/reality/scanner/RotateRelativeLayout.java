/*
 * Shows its children turned a quarter turn. Measuring and layout swap width and height, drawing
 * applies a rotation matrix, and touch, trackball and invalidation coordinates are converted
 * between the two frames. The matrix is rebuilt on every measure, so drawing and input mapping
 * depend on measurement having run.
 */
package com.ellaza.android.trybuynavi.reality.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/** 
* @Description:90度旋转
* @FileName: RotateRelativeLayout.java 
*/
public class RotateRelativeLayout extends RelativeLayout {

	/**
	 * Draws child point (x, y) on screen at (y, H - x), where H is the measured height.
	 */
	Matrix invMat = new Matrix();
	RectF newDirtyF = new RectF();
	
	public RotateRelativeLayout(Context context) {
		super(context);
	}
	public RotateRelativeLayout(Context context,AttributeSet set) {
		super(context,set);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.concat(invMat);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
	
	@Override
	public ViewParent invalidateChildInParent(final int[] location,
			final Rect dirty) {
		// Returning null below ends the upward walk, because invalidate(dirty) already reports the
		// mapped area.
		dirty.offset(location[0], location[1]);
		newDirtyF.set(dirty);
		invMat.mapRect(newDirtyF);
		newDirtyF.roundOut(dirty);
		invalidate(dirty);
		return null;
	} 
	
	@Override 
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) { 
		// Children are measured against swapped specs, so they take this view's height as their
		// width.
		super.onMeasure(heightMeasureSpec,widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
		invMat.setRotate(-90f);
		invMat.postTranslate(0, getMeasuredHeight());
	 }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 宽高互换后按旋转后的坐标布局
		super.onLayout(changed, t, l, b, r);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		int newX = (int) (getMeasuredHeight() - y);
		int newY = (int) x;
		// This is the inverse of invMat: with a measured height of 800, a touch at (100, 700)
		// reaches the children at (100, 100).
		ev.setLocation(newX, newY);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		// Trackball values are relative, so only the rotation is applied, without the height
		// offset.
		ev.setLocation(-y, x);
		return super.dispatchTrackballEvent(ev);
	}
}
