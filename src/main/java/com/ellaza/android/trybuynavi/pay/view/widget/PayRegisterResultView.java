/*
 * Shows the outcome of an activation. setPayResult stores the code, writes its message as the
 * headline, and shows the province line only on success with a usable title. getPayResult and
 * getPayResultMessage read back the stored code and the headline on screen. The listener gets
 * onBack from the title bar and onLoadData from the data-manager button, each only when one is
 * set.
 */
package com.ellaza.android.trybuynavi.pay.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

/**
 * The activation-code result. setPayResult takes the codes PayRegisterResultViewEvent gives:
 * 1001 activated, 1004 code already used, 1005 invalid, 1006 expired, 1007 not for this version,
 * 1008 not for this user, others an error; the title is the province the code activates.
 */
public class PayRegisterResultView extends ViewWidgetAbs implements IPayRegisterResultView {

	private TitleBar mTitleView;
	private TextView mResultView;
	private TextView mResultMessageView;
	/**
	 * Until setPayResult is called, getPayResult returns PAY_RESULT_UNKNOWN.
	 */
	private int mPayResult = PAY_RESULT_UNKNOWN;
	private OnActionListener mListener;

	public PayRegisterResultView(Context context) {
		super(context);
		initView();
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.pay_register_result);
	}

	@Override
	protected void onFindView() {
		mTitleView = (TitleBar) findViewById(R.id.data_pay_result_title);
		mResultView = (TextView) findViewById(R.id.data_pay_result_resultmessage);
		mResultMessageView = (TextView) findViewById(R.id.data_pay_result_message);
	}

	@Override
	protected void onRegisterView() {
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
		findViewById(R.id.pay_register_result_datamanager).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onLoadData();
				}
			}
		});
	}

	@Override
	public void setPayResult(int result, String title) {
		mPayResult = result;
		// Hidden first, so a failure shown after an earlier success does not keep the old province
		// line.
		mResultMessageView.setVisibility(View.GONE);
		switch (result) {
		case PAY_RESULT_OK:
			mResultView.setText("恭喜您，激活成功！");
			// When StringUtil.isNull rejects the title, only the headline shows.
			if (!StringUtil.isNull(title)) {
				// For title 广东 the sentence reads 您已经获得广东的数据下载权限; the title and the red_wine
				// colour are also passed to FrameHelper.getHtmlString.
				mResultMessageView.setText(FrameHelper.getHtmlString("您已经获得" + title
						+ "的数据下载权限", title, getResources().getColor(R.color.red_wine)));
				mResultMessageView.setVisibility(View.VISIBLE);
			}
			break;
		case 1004:
			mResultView.setText("激活失败，该激活码已被使用！");
			break;
		case 1005:
			mResultView.setText("激活失败，激活码无效！");
			break;
		case 1006:
			mResultView.setText("激活失败，激活码已过期！");
			break;
		case 1007:
			mResultView.setText("激活失败，激活码与软件版本不符！");
			break;
		case 1008:
			mResultView.setText("激活失败，激活码与用户不符！");
			break;
		// Every code without its own case gets the generic retry text.
		default:
			mResultView.setText("激活出错，请稍候重试！");
			break;
		}
	}

	@Override
	public int getPayResult() {
		return mPayResult;
	}

	@Override
	public String getPayResultMessage() {
		// Returns the headline only, never the province line.
		return mResultView.getText().toString();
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
