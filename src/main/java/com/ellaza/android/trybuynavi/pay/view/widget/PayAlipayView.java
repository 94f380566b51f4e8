package com.ellaza.android.trybuynavi.pay.view.widget;

import android.content.Context;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

/**
 * The payment-method screen: the payment buttons of CustomPayView (its layout is included in
 * pay_buy) under a title bar whose back button calls onBack.
 */
public class PayAlipayView extends CustomPayView {

	private TitleBar mTitleView;

	public PayAlipayView(Context context) {
		super(context);
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.pay_buy);
	}

	@Override
	protected void onFindView() {
		super.onFindView();
		mTitleView = (TitleBar) findViewById(R.id.data_pay_title);
	}

	@Override
	protected void onRegisterView() {
		super.onRegisterView();
		mTitleView.setOnActionListener(new TitleBar.OnActionListener() {

			@Override
			public void onClickRight() {
			}

			@Override
			public void onClickLeft() {
				if (getOnActionListener() != null) {
					getOnActionListener().onBack();
				}
			}
		});
	}
}
