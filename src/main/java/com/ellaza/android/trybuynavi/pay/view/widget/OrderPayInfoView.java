/*
 * Widget that only inflates the order_info_view layout; its find and register hooks are empty, so
 * the stored listener is never called by this class.
 */
package com.ellaza.android.trybuynavi.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

public class OrderPayInfoView extends ViewWidgetAbs implements IPayAlipayView{
	/**消息监听器*/
	private OnActionListener mActionListener;



	public OrderPayInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OrderPayInfoView(Context context) {
		super(context);
		initView();
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.order_info_view);
	}

	@Override
	protected void onFindView() {



	}

	@Override
	protected void onRegisterView() {



	}

	@Override
	protected void onInitStyleView() {
		
	}

	@Override
	public OnActionListener getOnActionListener() {
		return mActionListener;
	}

	@Override
	public void refreshIntegralNum() {

	}

	@Override
	public long getIntegralNum() {
		// A fixed 0, because refreshIntegralNum does not update anything.
		return 0;
	}

	@Override
	public void setOnActionListener(OnActionListener onViewActionListener) {
		mActionListener=onViewActionListener;
	}
}
