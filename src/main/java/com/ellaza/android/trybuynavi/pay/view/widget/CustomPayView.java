/*
 * Payment-method chooser widget inflated from the custom_buy_type layout. Both constructors call
 * initView from ViewWidgetAbs, and onRegisterView relies on the six option views that onFindView
 * looked up. A click on each option calls the matching OnActionListener method, but only while a
 * listener is set. The available-points count stays at its initial value, because
 * refreshIntegralNum does nothing.
 */
package com.ellaza.android.trybuynavi.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

public class CustomPayView extends ViewWidgetAbs implements IPayAlipayView {

	/**消息监听器*/
	private OnActionListener mActionListener;
	/**支付宝视图*/
	private View mAlipayView;

	/**网络支付视图*/
	private View mNetpayView;

	/**银联支付视图*/
	private View mUnionpayView;

	/**易宝支付视图*/
	private View mYeepayView;

	/**移动支付视图*/
	private View mMobileView;
	
	/**电信支付视图*/
	private View mTelecomView;

	/**可用积分*/
	private long integralNum = -1;

	public CustomPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

	}

	public CustomPayView(Context context) {
		super(context);
		initView();

	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.custom_buy_type);
	}

	@Override
	protected void onFindView() {

		// Every id must exist in custom_buy_type, because a null result here makes the matching
		// setOnClickListener call in onRegisterView fail.
		mAlipayView = findViewById(R.id.data_pay_alipay);

		mNetpayView = findViewById(R.id.data_pay_netpay);

		mUnionpayView = findViewById(R.id.data_pay_unionpay);

		mYeepayView = findViewById(R.id.data_pay_yeepay);

		mMobileView = findViewById(R.id.data_pay_mobile);
		
		mTelecomView = findViewById(R.id.data_pay_telecom);
	}

	@Override
	protected void onRegisterView() {

		mAlipayView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read on each click, so one set after registration still receives
				// events, and clicks made before any listener is set are dropped.
				if (getOnActionListener() != null) {
					getOnActionListener().onAlipay();
				}
			}
		});

		mNetpayView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onNetpay();
				}
			}
		});

		mUnionpayView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onUnionpay();
				}
			}
		});

		mYeepayView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onYeepay();
				}
			}
		});

		mMobileView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onMobile();
				}
			}
		});
		// Same pattern as the other options, forwarding to onTelecom.
		mTelecomView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (getOnActionListener() != null) {
                    getOnActionListener().onTelecom();
                }
            }
        });
	}


	@Override
	public void setOnActionListener(OnActionListener listener) {
		// Replaces any earlier listener; passing null silences all six options.
		mActionListener = listener;

	}

	@Override
	public OnActionListener getOnActionListener() {
		return mActionListener;
	}

	@Override
	protected void onInitStyleView() {

	}

	@Override
	public void refreshIntegralNum() {
	}

	@Override
	public long getIntegralNum() {
		return integralNum;
	}

}
