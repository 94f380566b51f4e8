/*
 * Inflates the route_title layout in both constructors and keeps its title text view, so the title
 * can be set and the back button given a listener. Both depend on the inflated layout containing
 * those views.
 */
package com.ellaza.android.trybuynavi.route.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

public class RouteTitle extends RelativeLayout {

	private TextView text = null;
	
	public Context mContext = null;

	public RouteTitle(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public RouteTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public void addBackBtnListener(OnClickListener btnBackListener){
		// The button is looked up in the inflated layout, which must contain route_btn_left.
		findViewById(R.id.route_btn_left).setOnClickListener(btnBackListener);
	}

	public void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.route_title, null);
		text =(TextView) view.findViewById(R.id.text_title);
		addView(view);
	}

	public void setTittleText(String str){
		// Logs at error level with the tag "data" on every call.
		Log.e("data", "str="+str+"text"+text);
		// text is null only if the layout lacks text_title, and the call then does nothing.
		if(text!=null){
			text.setText(str);

		}

	}
}
