/*
 * Wires the insurance page's views and turns a submit tap into a request for a verification code.
 * initview must run first, after the layout is inflated, because it fills the fields that
 * loadwebview and getAuthCode use. setViewEvent must be called before the submit button can be
 * tapped. The title bar's left button goes through the OnActionListener set by the owner, and its
 * right button does nothing.
 */
package com.ellaza.android.trybuynavi.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.ad.action.AdAction;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

/**
 * The free-insurance page (layout insurance): the insurance campaign web page, with the choice of
 * insurance (car or public transport) and a phone number to which the insurance server sends a
 * verification code (FuncPara 33 to AdAction). Shown upright; going back frees the orientation.
 */
public class AdInsuranceView extends LinearLayout implements AdInsuranceInterface {

	private static final String INSURANCE_PAGE_URL = "http://life.navi.example/w/newYearActivity.jsp";

	private OnActionListener mListener;
	private AdInsuranceViewEvent mViewEvent;
	private RadioButton mCarView;
	private EditText mPhoneView;
	private WebView mWebView;

	public AdInsuranceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The context is cast to Activity, so this view must be inflated in an Activity.
	 */
	public void initview() {
		((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((TitleBar) findViewById(R.id.ad_top_layout)).setOnActionListener(new TitleBar.OnActionListener() {
			@Override
			public void onClickRight() {
			}

			@Override
			public void onClickLeft() {
				// With no listener set, the back button does nothing.
				if (getOnActionListener() != null) {
					getOnActionListener().onBack();
				}
			}
		});
		mCarView = (RadioButton) findViewById(R.id.radio1);
		mPhoneView = (EditText) findViewById(R.id.et_prepaidpage_input_content_phonenum);
		findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getAuthCode();
			}
		});
		mWebView = (WebView) findViewById(R.id.ad_webview);
	}

	public void setViewEvent(AdInsuranceViewEvent viewEvent) {
		mViewEvent = viewEvent;
	}

	public void loadwebview() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// A plain WebViewClient keeps the links the page opens inside this view rather than
		// passing them to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(INSURANCE_PAGE_URL);
	}

	/** Asks the insurance server to send a verification code to the number entered. */
	private void getAuthCode() {
		// Trimmed, so input of only spaces counts as empty and shows the prompt.
		String phone = mPhoneView.getText().toString().trim();
		if (phone.length() == 0) {
			Toast.makeText(getContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		FuncPara para = new FuncPara();
		para.setActionType(AdAction.TASK_GETAUTHCODE);
		// The insurance type goes as text in arg3, and the phone number goes as the object.
		para.arg3 = String.valueOf(mCarView.isChecked() ? AdAction.FREEINSURANCE_CAR
				: AdAction.FREEINSURANCE_PUBLIC);
		para.setObj(phone);
		mViewEvent.sendAction(para);
	}

	@Override
	public void setOnActionListener(OnActionListener listener) {
		mListener = listener;
	}

	@Override
	public OnActionListener getOnActionListener() {
		return mListener;
	}
}
