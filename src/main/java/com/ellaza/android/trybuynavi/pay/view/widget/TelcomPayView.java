/*
 * A screen for paying through the phone bill. It shows the device's phone number when one can be
 * read, shows a price built from HTML text, and on submit passes a Bundle to the listener. setInfo
 * supplies that Bundle and the price, and until it receives a Map the Bundle sent to onNext is
 * null. The two failure refresh methods both only hide the normal-state panel.
 */
package com.ellaza.android.trybuynavi.pay.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pay.util.MobileInfoUtil;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

import java.util.Map;

public class TelcomPayView extends ViewWidgetAbs implements
		ITelcomPayView {
	private TitleBar mTitle;
	private Button btn_submit;
	private TextView tv_phonenum;
	private TextView tv_phone_tip;
	private TextView tv_price;
	private LinearLayout ll_normal_state;
	/**
	 * Assigned before initView so the layout hooks can use it to look up the phone number.
	 */
	private Context context;
	/**
	 * Null until setInfo receives a Map, and sent as is to onNext.
	 */
	private Bundle bundle;
	private ITelcomPayView.OnActionListener mActionListener;

	public TelcomPayView(Context context) {
		super(context);
		this.context = context;
		initView();

	}

	public TelcomPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@Override
	protected void onCreateView() {
		this.createViewFromId(R.layout.pay_telcom);
	}

	@Override
	protected void onFindView() {
		mTitle = (TitleBar) findViewById(R.id.data_net_pay_title);
		tv_phonenum = (TextView) findViewById(R.id.tv_phonenum);
		tv_price = (TextView) findViewById(R.id.tv_price);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		ll_normal_state = (LinearLayout) findViewById(R.id.ll_normal_state);
		tv_phone_tip = (TextView) findViewById(R.id.tv_phone_tip);
		
		//获取本机手机号码
		String phoneNum=MobileInfoUtil.getPhoneNum(context);
		// With no readable number, the number view is hidden and the tip text alone says the local
		// number is charged.
		if(StringUtil.isNull(phoneNum)){
			tv_phonenum.setVisibility(View.GONE);
			tv_phone_tip.setText("你充值的手机号为本机号码,");
		}else{
			tv_phonenum.setText(phoneNum);
		}

	}

	@Override
	protected void onInitStyleView() {

	}

	@Override
	protected void onRegisterView() {
		mTitle.setOnActionListener(new TitleBar.OnActionListener() {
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
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					// Forwards whatever setInfo stored, possibly null.
					getOnActionListener().onNext(bundle);
				}
			}
		});
	}

	@Override
	public void setOnActionListener(ITelcomPayView.OnActionListener listener) {
		mActionListener = listener;
	}

	@Override
	public ITelcomPayView.OnActionListener getOnActionListener() {
		return mActionListener;
	}

	public void setInfo(Object obj) {
		if (obj == null)
			return;
		// Any object that is not a Map is ignored. A Map should hold a Bundle under "data" and a
		// price under "price", and the price's toString() is inserted into the text.
		if (obj instanceof Map) {
			Map<String, Object> datas = (Map<String, Object>) obj;
			// 数据

			bundle = (Bundle) datas.get("data");

			// 价格
			String string_price = datas.get("price").toString();
			// The price sits in its own font tag and is followed by 元. A price of 6, for example,
			// renders as "6元" in the second colour after the grey lead-in.
			String string_s = "<font color='#333333'>由于运营商收取手续费,使用手机话费购买价格为:</font><font color='#be2c2c'>"
					+ string_price + "元</font>";
			tv_price.setText(Html.fromHtml(string_s));

		}
	}

	@Override
	public void refreshByOrderFailure() {

		// An order failure and an SMS failure are handled the same way: both hide the normal-state
		// panel.
		ll_normal_state.setVisibility(View.GONE);

	}

	@Override
	public void refreshBySmsFailure() {
		ll_normal_state.setVisibility(View.GONE);
	}
}
