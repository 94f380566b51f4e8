/*
 * Gives a LinearLayout list row a pressed look driven by its own touch events. Down switches the
 * row to the pressed background, the first child to iconbg[1] and the second child's text to
 * white. Up, cancel or outside restores the normal background, iconbg[0] and black text. A move
 * that leaves the bounds by more than the system touch slop restores the normal look once, guarded
 * by isPressed. setIconbg must be given at least two drawable ids before the first touch, and
 * child 1 must be a TextView.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

public class CustomLinearLayout  extends LinearLayout{
    public static final String TAG = "CustomLinearLayout";
    private int touchSlop;
    private boolean isPressed = false;
    private int[] iconbg;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is read once per instance, scaled to the screen density.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

	
    public CustomLinearLayout(Context context) {
        super(context);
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
            // E.g. with a slop of 8 on a row 100 wide, x of -9 or 108 counts as outside, while -8
            // or 107 does not.
            if (x < (0 - slop) || x >= (getWidth() + slop)
                       || y < (0 - slop) || y >= (getHeight() + slop))
            {
            	 if(isPressed){
            	 isPressed = false;
                 setTouchUP();
            	 }
            }
        }
        // The event still goes to the superclass, so click handling works as usual.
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
