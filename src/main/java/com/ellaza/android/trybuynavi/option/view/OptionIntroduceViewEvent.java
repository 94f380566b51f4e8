/*
 * Shows a sequence of introduction pages in a ViewFlipper that the user swipes through, with the
 * activity locked to portrait while it is open. The constructor keeps the action type from
 * viewPara, and registerListener calls init. init sets the page limit from that type, loads four
 * slide animations and attaches the touch listener. The listener compares the x position at
 * ACTION_DOWN with the one at ACTION_UP: a rightward swipe steps back one page, and any other
 * release steps forward or leaves after the last page. Both exit paths restore
 * SCREEN_ORIENTATION_USER before goBack.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.view.AhdGuideView;

public class OptionIntroduceViewEvent extends ViewEventAbs {
	Context mContext;
	private ViewFlipper viewFlipper;
	private Animation enter_lefttoright;
	private Animation exit_lefttoright;
	private Animation enter_righttoleft;
	private Animation exit_righttoleft;
	private float startX;
	/**
	 * Zero-based index of the page on show, kept in step with each showNext and showPrevious.
	 */
	private int index=0;
	private int EVENT_TYPE;
	/**
	 * Value of index at which a forward release leaves the screen. With SIZE 3, three forward
	 * swipes take index from 0 to 3, and the fourth calls back().
	 */
	private int SIZE;
	public OptionIntroduceViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy iActivtyProxy) {
		super(tag, viewPara, iActivtyProxy);
		mContext=iActivtyProxy.getContext();
		EVENT_TYPE=viewPara.actionType;
	}

	@Override
	public void registerListener(Dialog view) {

	}

	@Override
	public void registerListener(View view) {
		parentView=view;
		init();
	}
	 
	private void init(){
		// Action type 17 reads the count from AhdGuideView.guideSize and 14 uses 3. Any other type
		// leaves SIZE at 0, so the first forward release leaves at once.
		if(EVENT_TYPE==17){
			SIZE=AhdGuideView.guideSize;
		}else if(EVENT_TYPE==14){
			SIZE=3;
		}
		((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		enter_lefttoright=AnimationUtils.loadAnimation(mContext, R.anim.enter_lefttoright);
		exit_lefttoright=AnimationUtils.loadAnimation(mContext,R.anim.exit_lefttoright);
		enter_righttoleft=AnimationUtils.loadAnimation(mContext, R.anim.enter_righttoleft);
		exit_righttoleft=AnimationUtils.loadAnimation(mContext,R.anim.exit_righttoleft);
		viewFlipper=(ViewFlipper) parentView.findViewById(R.id.ahd_flipper);
		viewFlipper.setOnTouchListener(slipListner);
	}
	
	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {

	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
		
	}

	@Override
	public boolean keyBack() {
		((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		goBack();
		return true;
	}

	View.OnTouchListener slipListner=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// startX is recorded on the press, and move events are ignored. Returning true for
			// every event is what lets the listener also receive the matching ACTION_UP.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				startX=event.getX();
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				
				float x=event.getX();
				// The index>0 guard makes a rightward swipe on the first page do nothing.
				if(x>startX&&index>0){
					viewFlipper.setInAnimation(enter_lefttoright);
					viewFlipper.setOutAnimation(exit_lefttoright);
					viewFlipper.showPrevious();
					index--;
				}else if(x<=startX){
					if(SIZE==index){
						back();
					}else{
						viewFlipper.setInAnimation(enter_righttoleft);
						viewFlipper.setOutAnimation(exit_righttoleft);
						viewFlipper.showNext();
						index++;
					}
				}
			}
			
			return true;
		}
	};

	public void back(){
		((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		goBack();
	}
}
