/*
 * Collects a prepaid phone-card payment: the user picks the card's carrier with radio buttons and
 * a face value from a spinner, then types the card number and password. A carrier change swaps the
 * input length limits and the face-value list together, using one shared row index into
 * cardNOPwdLength and the matching value array. Confirm runs validateInput, which checks the
 * lengths and hands a Bundle with the card data to the listener's onNext. Cancel and the title's
 * left button call onBack.
 */
package com.ellaza.android.trybuynavi.pay.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pay.module.task.YeePayTask;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

public class YeePayView1 extends ViewWidgetAbs implements IYeePayView1{
	/**
	 * Kept for building the spinner adapters and for showing the Toast in validateInput.
	 */
	private Context context ;
	/**通用标题*/
	private TitleBar mTitle;
	private RadioGroup radiogroup;
	private RadioButton radio1;
	private RadioButton radio2;
	private Spinner parvalue;
	private EditText et_card;
	private EditText et_password;
	private Button tv_ok;
	private Button tv_cancle;
	private TextView tv_yeepay_tip;
	private ArrayAdapter<String> adapter;
	/**
	 * HTML fragment shown through Html.fromHtml in tv_yeepay_tip, where the font tags color the
	 * two numbered notes red and grey.
	 */
	private static final String warnTip = "注意：</font><br/><font color='red'>"
			+" 1.请务必使用与此面额相同的充值卡，否则会导致支付不成功，或支付金额丢失；</font>"
			+ "<br/><font color='#6f6f6f'> 2.若使用额度大的充值卡购买后,剩余金额只能通过易宝支付平台使用,剩余金额使用期限一个月，"
			+ "若您在一个月内没有使用完剩余金额，余额不能继续使用。</font>";
	
	//三大运营商的卡号密码长度
	private int[][] cardNOPwdLength = {{17, 18}, {15, 19}, {19, 18}};
	//三大运营商实际的面额值
	private String[] mobileValues = {"10元", "20元", "30元", "50元", "100元", "300元", "500元"};
	/**
	 * Each row of cardNOPwdLength is {card number length, password length}. The rows run mobile,
	 * unicom, telecom, the same order as these value arrays and as radio1, radio2, radio3. For
	 * example, unicom needs a 15-character number and a 19-character password.
	 */
	private String[] unicomValues = {"20元", "30元", "50元", "100元", "300元", "500元"};
	private String[] telecomValues = {"50元", "100元"};

	public YeePayView1(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	public YeePayView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView();
	}

	@Override
	protected void onCreateView() {
		this.createViewFromId(R.layout.layout_prepaidpage_input);
	}

	@Override
	protected void onFindView() {
		this.mTitle = (TitleBar) this.findViewById(R.id.data_net_pay_title);
		this.radiogroup = (RadioGroup) this.findViewById(R.id.radiogroup);
		this.radio1 = (RadioButton) this.findViewById(R.id.radio1);
		this.radio2 = (RadioButton) this.findViewById(R.id.radio2);
		this.parvalue = (Spinner) this.findViewById(R.id.parvalue);
		this.et_card = (EditText) this.findViewById(R.id.et_prepaidpage_input_content_cardnum);
		this.et_password = (EditText) this.findViewById(R.id.et_prepaidpage_input_content_password);
		this.tv_ok = (Button) this.findViewById(R.id.tv_prepaidpage_input_content_ok);
		this.tv_cancle = (Button) this.findViewById(R.id.tv_prepaidpage_input_content_cancle);
		
		// The spinner starts with the mobile values, matching radio1 and row 0.
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mobileValues);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); //Spinner下拉列表的样式.
		this.parvalue.setPrompt("请选择充值卡面额");
		this.parvalue.setAdapter(adapter);
		//监听充值卡类型选择，以充值卡类型的变化，改变输入地长度，及额度面值的下拉选择数据。
		this.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radiogroup, int checkedID) {
				// Each case passes one row of cardNOPwdLength together with its value list; an ID
				// other than the three radios changes nothing.
				switch (checkedID) {
				case R.id.radio1:
					changeCardNOPwdLength(cardNOPwdLength[0][0], cardNOPwdLength[0][1], mobileValues);
					break;

				case R.id.radio2:
					changeCardNOPwdLength(cardNOPwdLength[1][0], cardNOPwdLength[1][1], unicomValues);
					break;

				case R.id.radio3:
					changeCardNOPwdLength(cardNOPwdLength[2][0], cardNOPwdLength[2][1], telecomValues);
					break;
				default:
					break;
				}
			}
		});
		
		this.tv_yeepay_tip = (TextView) this.findViewById(R.id.tv_yeepay_tip);
		this.tv_yeepay_tip.setText(Html.fromHtml(warnTip));
		
	}
	private void changeCardNOPwdLength(int cardNOLength, int cardPwdLength, String[] moneyValue) {
		// setFilters replaces any earlier filter array, so the previous carrier's maximum length
		// no longer applies to new input.
		this.et_card.setFilters(getLengthFilter(cardNOLength));
		this.et_password.setFilters(getLengthFilter(cardPwdLength));
		// A fresh adapter is built each time because the value arrays differ in length and
		// content. A face value picked earlier is not carried over to the new list.
		this.adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, moneyValue);
		this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); //Spinner下拉列表的样式.
		this.parvalue.setAdapter(adapter);
	}

	/**
	 * 返回长度输入过滤器集合对象
	 * @param length 长度限制
	 */
	private InputFilter[] getLengthFilter(int length){
		// LengthFilter caps input at the given number of characters, which is only a maximum; the
		// minimum is checked in validateInput.
		return (new InputFilter[]{new InputFilter.LengthFilter(length)});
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
				  validateInput();
			}
		});
		
		
		this.tv_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onBack();
				}
			}
		});
	}
	/**
	 * 
	 * 方法描述：校验输入值是否正确
	 */
	private void validateInput() {
		String cardNO = this.et_card.getText().toString().trim();
		String cardPwd = this.et_password.getText().toString().trim();
		// None of the three value arrays is empty, so a selected item exists; its text is the
		// displayed value, such as "50元".
		String card_money = this.parvalue.getSelectedItem().toString();
		String type ;
		int cardNoLength ;
		int cardPwdLength ;
		// If neither radio1 nor radio2 is checked, the telecom row is used, so having no selection
		// counts as telecom.
		if(this.radio1.isChecked()){//移动
			type = YeePayTask.OPERATORS_TYPE_SZX;
			cardNoLength = cardNOPwdLength[0][0];
			cardPwdLength = cardNOPwdLength[0][1];
		}else if(this.radio2.isChecked()){//联通
			type = YeePayTask.OPERATORS_TYPE_UNICOM;
			cardNoLength = cardNOPwdLength[1][0];
			cardPwdLength = cardNOPwdLength[1][1];
		}else{//电信
			type = YeePayTask.OPERATORS_TYPE_TELECOM;
			cardNoLength = cardNOPwdLength[2][0];
			cardPwdLength = cardNOPwdLength[2][1];
		}
		// Only empty or too-short input is rejected here. After a carrier change, the length
		// filters stop longer input, so a value passing both checks has exactly the row's length.
		// For example, a mobile card with a 16-character number fails because 16 < 17, so the
		// Toast shows and no event is sent.
		if(cardPwd.equals("")|| cardPwd.length() < cardPwdLength || cardNO.equals("")|| cardNO.length() < cardNoLength){
			Toast.makeText(context, "请检查您的卡号,密码输入是否完整!", Toast.LENGTH_SHORT).show();
			return ;
		}
		if (getOnActionListener() != null) {
			// cardNO, cardPwd and card_money are the key names YeePayView2.setInfo reads back;
			// type carries the YeePayTask operator constant.
			Bundle bundle = new Bundle();
			bundle.putString("cardNO", cardNO);
			bundle.putString("cardPwd", cardPwd);
			bundle.putString("card_money", card_money);
			bundle.putString("type", type);
			getOnActionListener().onNext(bundle);
		}
	}
	@Override
	public void setOnActionListener(OnActionListener listener) {
		this.mActionListener = listener;
	}

	@Override
	public OnActionListener getOnActionListener() {
		return this.mActionListener;
	}

	/**
	 * Null until setOnActionListener is called; every handler checks it, so taps before that are
	 * dropped.
	 */
	private IYeePayView1.OnActionListener mActionListener ;
}
