/*
 * Draws a three-dot busy indicator whose filled dot steps one place to the right every 400 ms and
 * wraps back to the first. init lays out dot, 20-pixel spacer, dot, spacer and dot in one row,
 * with the first dot filled. Attaching to a window starts an AnimThread that sleeps and then posts
 * animationRun to the UI thread until detaching clears isRun. selectItem changes only in that
 * runnable, so only the UI thread writes it. The context must be an Activity, because the thread
 * casts it to post.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.android.gpsnavi.R;

public class CustomProgressView extends LinearLayout {
	
	private ImageView[] progressView;
    private int empty_resId;
 	private int solid_resId;
	private int selectItem;
	
	public CustomProgressView(Context context) {
		super(context);
		empty_resId=R.drawable.progress_empty;
		solid_resId=R.drawable.progress_solid;
		init(context);
	}

	public CustomProgressView(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Any android:tag attribute, whatever its value, switches to the voice_point drawables;
		// without one the progress drawables are used.
		String component_tag = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
		if(component_tag != null)
		{
			empty_resId=R.drawable.voice_point0;
			solid_resId=R.drawable.voice_point1;
		}
		else
		{
			empty_resId=R.drawable.progress_empty;
			solid_resId=R.drawable.progress_solid;
		}
		init(context);
	}
		private void init(Context context) {
			
			progressView = new ImageView[3];
			progressView[0] = new ImageView(context);
			progressView[1] = new ImageView(context);
			progressView[2] = new ImageView(context);
			progressView[0].setImageResource(solid_resId);
			progressView[1].setImageResource(empty_resId);
			progressView[2].setImageResource(empty_resId);
			
	    	setOrientation(HORIZONTAL);
	    	// The explicit indices 0, 2 and 4 match the positions left after each spacer is
	    	// appended.
	    	addView(progressView[0],0);
	    	View v = new View(context);
	    	ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(20,1);
	    	addView(v,vl);

	    	addView(progressView[1],2);
	    	
	    	View v1 = new View(context);
	    	ViewGroup.LayoutParams vl1 = new ViewGroup.LayoutParams(20,1);
	    	addView(v1,vl1);
	    	addView(progressView[2],4);
	    	isRun=true;
	    	selectItem = 0;
    }

	
	private Runnable animationRun = new Runnable() {

		@Override
		public void run() {			
			progressView[selectItem].setImageResource(empty_resId);
			// E.g. selectItem 2 becomes 3, then 3 % 3 = 0, so the fill wraps back to the first
			// dot.
			selectItem = (selectItem + 1) ;
			selectItem = selectItem%3;
			progressView[selectItem].setImageResource(solid_resId);
			
		}
		
	};
	
	private boolean isRun;
	private Thread taskRun;
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach starts a new thread, and isRun is set again so a re-attached view animates.
		isRun=true;
		taskRun = new AnimThread();
		taskRun.start();
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isRun=false;
	}

    class AnimThread extends Thread{

		@Override
		public void run() {
			// isRun is checked only after posting, so one more step runs after detach clears the
			// flag.
			do {
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				((Activity)getContext()).runOnUiThread(animationRun);
			} while (isRun);
		}
    	
    }
}
