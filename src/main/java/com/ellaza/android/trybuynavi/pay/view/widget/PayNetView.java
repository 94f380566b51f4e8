/*
 * Builds the website-purchase notice from pay_net_buy, with initView called in the constructor.
 * onRegisterView uses the title bar that onFindView stores, so onFindView has to run before it.
 * The left button forwards to the listener's onBack; the right button does nothing.
 */
package com.ellaza.android.trybuynavi.pay.view.widget;

import android.content.Context;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

/**
 * The notice on buying an activation code on the website; its only action is going back.
 */
public class PayNetView extends ViewWidgetAbs implements IPayNetView {

	private TitleBar mTitleView;
	private OnActionListener mListener;

	public PayNetView(Context context) {
		super(context);
		initView();
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.pay_net_buy);
	}

	@Override
	protected void onFindView() {
		mTitleView = (TitleBar) findViewById(R.id.data_net_pay_title);
	}

	@Override
	protected void onRegisterView() {
		mTitleView.setOnActionListener(new TitleBar.OnActionListener() {

			@Override
			public void onClickRight() {
			}

			@Override
			public void onClickLeft() {
				// The listener is read at click time, not at registration, so one set after the
				// view is built still gets the back press; with none set the click is ignored.
				if (getOnActionListener() != null) {
					getOnActionListener().onBack();
				}
			}
		});
	}

	@Override
	public void setOnActionListener(OnActionListener l) {
		mListener = l;
	}

	@Override
	public OnActionListener getOnActionListener() {
		return mListener;
	}
}
