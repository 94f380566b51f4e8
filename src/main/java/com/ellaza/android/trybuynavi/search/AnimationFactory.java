/*
 * Builds short view animations from an integer code: createAnimation maps each CREATE_ constant to
 * a private builder, each built animation lasts mAnimationDefaultDuration milliseconds, and any
 * other code yields null.
 */
package com.ellaza.android.trybuynavi.search;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

	public static final int CREATE_DOWN 			= 0x1001;
	public static final int CREATE_SCALE 			= 0x1002;
	public static final int CREATE_ALPHA 			= 0x1003;
	public static final int CREATE_ROTATE			= 0x1004;
	
	/**
	 * Duration in milliseconds shared by every builder, so each animation runs for a tenth of a
	 * second.
	 */
	private static final int mAnimationDefaultDuration = 100;
	
	public static Animation createAnimation(Context context, int animType) {
		Animation tAnimation = null;
		
		switch(animType)
		{
		case CREATE_DOWN:
			tAnimation = createAnimationTranslate();
			break;
		case CREATE_SCALE:
			tAnimation = createAnimationScale(context);
			break;
		case CREATE_ALPHA:
			tAnimation = createAnimationAlpha(context);
			break;
		case CREATE_ROTATE:
			tAnimation = createAnimationRotate(0, 0, "");
			break;
		}
		
		return tAnimation;
	}
	
	/**
	 * Slides the view in from one own height above its position.
	 */
	private static Animation createAnimationTranslate() {
		// Offsets are fractions of the view's own height: Y goes from -1.0 to 0, so a view 80 px
		// tall starts 80 px higher and ends in place, with no X movement.
		Animation tAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		
		tAnimation.setDuration(mAnimationDefaultDuration);
		return tAnimation;
	}
	
	private static Animation createAnimationRotate(int pivotXType, int pivotYType, String degree) {
		int mDegree = Integer.parseInt(degree);
		// The two int arguments are passed as the pivot point in pixels; fillAfter keeps the view
		// at the end angle, so "90" leaves it turned a quarter turn.
		Animation tAnimation = new RotateAnimation(0, mDegree, pivotXType, pivotYType);
		tAnimation.setDuration(mAnimationDefaultDuration);
		tAnimation.setFillAfter(true);
		return tAnimation;
	}
	
	private static Animation createAnimationScale(Context context) {
		Animation tAnimation = new ScaleAnimation(
				0, 0,
				1.0f, 1.0f);
		tAnimation.setDuration(mAnimationDefaultDuration);
		return tAnimation;
	}
	
	private static Animation createAnimationAlpha(Context context) {
		Animation tAnimation = new AlphaAnimation(0.0f, 1.0f);
		tAnimation.setDuration(mAnimationDefaultDuration);
		return tAnimation;
	}
	
}
