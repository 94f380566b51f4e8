/*
 * Panel of Qh functions inflated from option_qihu_view in every constructor. Of its two wired
 * buttons, only the phone-state query acts, sending action type 8125 through
 * OptionMainTabViewEvent to OptionAction and pushing history. The event handler arrives later
 * through setOptionViewEvent, so it must be set before that button is tapped.
 */
package com.ellaza.android.trybuynavi.option.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.option.view.OptionMainTabViewEvent;

public class OptionMainQhView extends LinearLayout {

	private OptionMainTabViewEvent tabViewEvent;
	
	private View parentView;
	
	private Context mContext;

	public OptionMainQhView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		// Stored after initView, which takes the context as a parameter and does not read this
		// field.
		this.mContext = context;
	}

	public OptionMainQhView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.mContext = context;
	}

	public OptionMainQhView(Context context) {
		super(context);
		initView(context);
		this.mContext = context;
	}

	private void initView(Context context){
		parentView = LayoutInflater.from(context).inflate(R.layout.option_qihu_view, this);
		parentView.findViewById(R.id.option_qihu_view_app_platform).setOnClickListener(clickListener);
		parentView.findViewById(R.id.option_qihu_view_query_phone_state).setOnClickListener(clickListener);
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The app platform button shares this listener but falls into the default branch, so
			// its taps do nothing.
			switch (v.getId()) {
			case R.id.option_qihu_view_query_phone_state: // 查询手机状态
				ViewPara vp = new ViewPara();
				vp.setActionType(8125);
				tabViewEvent.sendActionAndPushHistory(vp, OptionAction.class);
				break;
			
			default:
				break;
			}
		}
	};
	
	/**
	 * 设置option view事件处理器
	 * @param optionMainTabViewEvent
	 */
	public void setOptionViewEvent(OptionMainTabViewEvent optionMainTabViewEvent) {
		tabViewEvent = optionMainTabViewEvent;
	}
}
