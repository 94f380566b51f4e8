/*
 * Gives a RelativeLayout list row the same pressed styling as the LinearLayout variant, driven by
 * its own touch events. On down it sets the pressed background, uses iconbg[1] for child 0 and
 * turns child 1's text white. Up, cancel or outside restores the normal background, iconbg[0] and
 * black text. Dragging farther than the touch slop outside the bounds resets the look once, as
 * isPressed prevents repeats. setIconbg needs at least two drawable ids before any touch, and
 * child 1 must be a TextView.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

public class CustomRelativeLayout  extends RelativeLayout{
	public static final String TAG = "CustomRelativeLayout";
	private int touchSlop;
	private boolean isPressed = false;
	private int[] iconbg;
	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each of the three constructors reads the same density-scaled slop.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public CustomRelativeLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	   
	}
	
	public CustomRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {

		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
	{
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	    {
	   	 isPressed = true;
	       setTouchDown();
	    }
	    else if(event.getAction() == MotionEvent.ACTION_CANCEL
	            || event.getAction() == MotionEvent.ACTION_UP
	            || event.getAction() == MotionEvent.ACTION_OUTSIDE)
	    {
	        isPressed = false;
	        setTouchUP();
	    }
	    else if(event.getAction() == MotionEvent.ACTION_MOVE)
	    {
	        int x = (int) event.getX();
	        int y = (int) event.getY();
	        int slop = touchSlop;
	        // With a slop of 8 and a height of 50, y of -9 or 58 leaves the row, while -8 or 57
	        // stays inside.
	        if (x < (0 - slop) || x >= (getWidth() + slop)
	                   || y < (0 - slop) || y >= (getHeight() + slop))
	        {
	        	 // isPressed ensures the normal look is restored only on the first move outside,
	        	 // not on every later move.
	        	 if(isPressed){
	        	 isPressed = false;
	             setTouchUP();
	        	 }
	        }
	    }
	    // The event is still passed on, so the layout's click behavior stays intact.
	    return super.onTouchEvent(event);
	    }
	}

	public void setIconbg(int[] iconbg) {
		  this.iconbg = iconbg;
	   }
	  
	   private void setTouchDown(){
	   	setBackgroundResource(R.drawable.listview_bg_pressed); 
	   	View v = getChildAt(0);
	   	v.setBackgroundResource(iconbg[1]);
	   	TextView tv = (TextView) getChildAt(1);
	   	tv.setTextColor(Color.WHITE);
	   	
	   }
	   private void setTouchUP(){
		   setBackgroundResource(R.drawable.listview_bg_normal); 
	       View v = getChildAt(0);
	       v.setBackgroundResource(iconbg[0]);
	       TextView tv = (TextView) getChildAt(1);
	       tv.setTextColor(Color.BLACK);
	   }

}
