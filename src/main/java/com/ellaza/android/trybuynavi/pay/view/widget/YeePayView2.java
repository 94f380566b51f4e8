/*
 * Shows the card payment details for confirmation: card number, password, card face value and the
 * price to pay. setInfo fills the labels from a Map and keeps its Bundle. Confirm forwards that
 * same Bundle through onNext, while cancel and the title's left button call onBack. setInfo has to
 * come before confirm, because confirm does nothing while no Bundle is stored.
 */
package com.ellaza.android.trybuynavi.pay.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

import java.util.Map;

public class YeePayView2 extends ViewWidgetAbs implements IYeePayView1{
	private Context context ;
	/****通用标题****/
	private TitleBar mTitle;
	private TextView tv_card ;
	private TextView tv_password ;
	private TextView tv_money ;
	private TextView tv_card_money ;
	private Button tv_ok ;
	private Button tv_cancel ;
	/**
	 * Set only by setInfo and handed unchanged to onNext; it stays null until a Map is given.
	 */
	private Bundle bundle ;
	
	public YeePayView2(Context context) {
		super(context);
		this.context = context ;
		this.initView();
	}

	public YeePayView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		this.initView();
	}

	@Override
	protected void onCreateView() {
		this.createViewFromId(R.layout.layout_prepaidpage_type);
	}

	@Override
	protected void onFindView() {
		this.mTitle = (TitleBar) this.findViewById(R.id.data_net_pay_title);
		this.tv_card = (TextView) this.findViewById(R.id.tv_prepaidpage_type_content_card);
		this.tv_password = (TextView) this.findViewById(R.id.tv_prepaidpage_type_content_password);
		this.tv_money = (TextView) this.findViewById(R.id.tv_prepaidpage_type_content_money);
		this.tv_card_money = (TextView) this.findViewById(R.id.tv_prepaidpage_type_content_havemoney);
		this.tv_ok = (Button) this.findViewById(R.id.tv_prepaidpage_type_content_ok);
		this.tv_cancel = (Button) this.findViewById(R.id.tv_prepaidpage_type_content_cancle);
	}

	@Override
	protected void onInitStyleView() {
	}

	@Override
	protected void onRegisterView() {
		this.mTitle.setOnActionListener(new TitleBar.OnActionListener() {
			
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
		
		this.tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both checks must pass, so a tap before setInfo or without a listener is ignored.
				if (getOnActionListener() != null && bundle != null) {
					getOnActionListener().onNext(bundle);
				}
			}
		});
		
		this.tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onBack();
				}
			}
		});
	}

	@Override
	public void setOnActionListener(OnActionListener listener) {
		this.mActionListener = listener ;
	}

	@Override
	public OnActionListener getOnActionListener() {
		return this.mActionListener ;
	}
	private IYeePayView1.OnActionListener mActionListener ;
	/**
	 * 
	 * 方法描述：设置需要提示的内容
	 */
	@SuppressWarnings("unchecked")
	public void setInfo(Object obj){
		// Expects a Map with "data" holding a Bundle with the keys YeePayView1.validateInput
		// writes, and "price" holding any object whose toString is the amount. Anything else, null
		// included, leaves the labels and the stored Bundle as they were.
		if(obj != null && (obj instanceof Map)){
			Map<String,Object> data = (Map<String, Object>) obj ;
			bundle = (Bundle) data.get("data");
			String cardNO = bundle.getString("cardNO");
			String cardPwd = bundle.getString("cardPwd");
			String card_money = bundle.getString("card_money");
			// Only the price label gets the currency suffix, e.g. price 50 shows as "50元".
			// card_money is shown as stored, since the spinner text already ends with it.
			String money = data.get("price").toString();
			this.tv_card.setText(cardNO);
			this.tv_card_money.setText(card_money);
			this.tv_money.setText(money +"元");
			this.tv_password.setText(cardPwd);
		}
	}
	

}
