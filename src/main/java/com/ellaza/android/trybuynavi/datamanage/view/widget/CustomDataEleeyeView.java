/*
 * Widget that shows the purchase and download state of the electronic-eye data package. The
 * lifecycle hooks inflate data_eleeye_new, find its children, fill in the starting texts and
 * price, and route clicks from the progress bar and three message rows to an OnActionListener
 * supplied by the owner. setVerfity switches between buy mode and download mode by comparing the
 * licensed version with the data version. setOrderItem turns the main button into a payment-result
 * query, and the click handlers read that button text back to call onPayState instead of onBuy.
 * setState, setSize, setProgress and setTitle pass their values on to the progress bar.
 */
package com.ellaza.android.trybuynavi.datamanage.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.OrderItem;
import com.ellaza.android.trybuynavi.datamanage.util.LicenseVersionItem;
import com.ellaza.android.trybuynavi.datamanage.util.VersionHelper;
import com.ellaza.android.trybuynavi.pay.view.widget.CustomPayView;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

public class CustomDataEleeyeView extends ViewWidgetAbs implements
		IDataEleeyeView {

	private OnActionListener mOnListener;
	private TextView mTextView1;
	private TextView mTextView2;
	private TextView data_eye_size;
	private IDataProgressBar mProgressBar;
	private TextView mPriceView;

	/**
	 * Shown until setPrice is called. onInitStyleView passes it to setPrice, so the first text is
	 * "￥ 0.01" while in buy mode.
	 */
	private double mPrice = 0.01;
	private TextView mMessageTextView;
	private View mMessageLayout;
	private TextView mTextEleeyeName;
	private CustomPayView mCustomPayView;

	private ScrollView sv_content;
	private LinearLayout ll_content;
	/**
	 * Requested download mode. setVerfity can force it back to false, so it reflects the final
	 * mode and not the raw argument.
	 */
	private boolean mIsVerfity = false;

	private Context mContext;

	public CustomDataEleeyeView(Context context) {
		super(context);
		initView();
		// mContext is assigned only after initView returns, so it is still null while initView
		// runs.
		mContext = context;
	}

	public CustomDataEleeyeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		mContext = context;
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.data_eleeye_new);
	}


	private View mRefreshView = null;
	private View mBuyView = null;
	private View mRegisterView = null;
	private View mDeleteView = null;

	@Override
	protected void onFindView() {
		mTextView1 = (TextView) findViewById(R.id.data_eleeye_item1);
		mTextView2 = (TextView) findViewById(R.id.data_eleeye_item2);
		data_eye_size = (TextView) findViewById(R.id.data_eye_size);
		mProgressBar = (DataProgressBar) findViewById(R.id.data_eleeye_progress);
		mPriceView = (TextView) findViewById(R.id.data_eleeye_price);
		mMessageTextView = (TextView) findViewById(R.id.data_eleeye_message);
		mMessageLayout = findViewById(R.id.data_eleeye_message_id);

		mRefreshView = findViewById(R.id.data_info_message_refresh_parent);
		mRegisterView = findViewById(R.id.data_info_message_register_parent);
		mBuyView = findViewById(R.id.data_info_message_buy_parent);
		mDeleteView = findViewById(R.id.data_info_message_delete_parent);

		mTextEleeyeName = (TextView) findViewById(R.id.data_eleeye_name_id);
		mCustomPayView = (CustomPayView)this.findViewById(R.id.data_pay_type);
		
		sv_content = (ScrollView) this.findViewById(R.id.sv_content);
		ll_content = (LinearLayout) this.findViewById(R.id.ll_content);
		
		tv_buy_tip=(TextView)this.findViewById(R.id.tv_buy_tip);
	}
	
	public void scrollToBottom() {
		scrollToBottom(sv_content, ll_content);
	}
	
	/**
	 * ScrollView滚动到底部
	 * @param scroll
	 * @param inner
	 */
	private void scrollToBottom(final View scroll, final View inner) {
		// new Handler() binds to the calling thread's looper and runs the scroll later, so pending
		// layout can first set the heights. Example: content 1200 px tall in an 800 px ScrollView
		// gives scrollTo(0, 400). With 500 px of content the offset is clamped to 0.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}

	@Override
	public void setMessage(String msg) {
		mMessageTextView.setText(msg);
	}

	@Override
	protected void onInitStyleView() {
		mTextView1.setText("无需联网,0流量");
		mTextView2.setText("海量电子眼数据，提醒您避免违章");
		tipEleeyMessage();
		// mIsVerfity is still false here, so setPrice puts the widget in buy mode until
		// setVerfity(true) is called.
		setPrice(mPrice);

		mProgressBar.setToolsAutoHide(true);
		mProgressBar.setPressedState(true);
		mRefreshView.setVisibility(View.GONE);
		mMessageLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onRegisterView() {
		// Progress-bar events are remapped: onUpdate, onStart and onResume all become listener
		// onStart, onPause becomes onStop, and onStop becomes onRemove. Each call is skipped when
		// no listener is set.
		mProgressBar
				.setOnActionListener(new IDataProgressBar.OnActionListener() {

					@Override
					public void onUpdate() {
						if (getOnActionListener() != null) {
							getOnActionListener().onStart();
						}
					}

					@Override
					public void onStop() {
						if (getOnActionListener() != null) {
							getOnActionListener().onRemove();
						}
					}

					@Override
					public void onStart() {
						if (getOnActionListener() != null) {
							getOnActionListener().onStart();
						}
					}

					@Override
					public void onResume() {
						if (getOnActionListener() != null) {
							getOnActionListener().onStart();
						}
					}

					@Override
					public void onPause() {
						if (getOnActionListener() != null) {
							getOnActionListener().onStop();
						}
					}

					@Override
					public void onDelete() {
						if (getOnActionListener() != null) {
							getOnActionListener().onDelete();
						}
					}

					@Override
					public void onClickRegister() {
						if (getOnActionListener() != null) {
							// When verified, the button starts the download. Otherwise it logs a
							// statistics event and calls onPayState only if setOrderItem has set
							// the button text to "查看支付结果", and onBuy in every other case.
							if (mIsVerfity) {
								// 直接下载
								getOnActionListener().onStart();
							} else {
								// 现在购买
								MapbarExternal.onEvent(getContext(),
										"datamanage_event",
										"购买特色数据电子眼");
								
								if("查看支付结果".equals(mProgressBar.getRegisterMessage())){
									getOnActionListener().onPayState();
								}else{
									getOnActionListener().onBuy();
								}
							}

						}
					}
				});

		mRegisterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onRegister();
				}
			}
		});

		mBuyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					// 现在购买
					if("查看支付结果".equals(mProgressBar.getRegisterMessage())){
						getOnActionListener().onPayState();
					}else{
						getOnActionListener().onBuy();
					}
				}
			}
		});

		mDeleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					// 删除
					getOnActionListener().onDelete();
				}
			}
		});
	}

	@Override
	public void setOnActionListener(OnActionListener listener) {
		this.mOnListener = listener;
	}

	@Override
	public OnActionListener getOnActionListener() {
		return mOnListener;
	}

	@Override
	public void setPrice(double price) {
		// Re-runs setVerfity with the current flag so the price text shows the new value.
		this.mPrice = price;
		setVerfity(mIsVerfity);
	}

	@Override
	public void setVerfity(boolean isVerfity) {

		this.mIsVerfity = isVerfity;

		// Verification is forced off if the license is unverified or older than the data. Example:
		// data version 20 with license version 18 gives buy mode even for setVerfity(true).
		// Passing false always gives buy mode.
		int jsonTime = DataManager.getAdvancedCmrData().getNaviDataItem()
				.getVersion();
		LicenseVersionItem lItem = LicenseCheck.getAdwancedVertify();
		int licenseTime = VersionHelper.getVersionByVersionString(lItem
				.getVersion());
		if (licenseTime < jsonTime || !lItem.getVertify()) {
			mIsVerfity = false;
		}
		if (!mIsVerfity) {
			mPriceView.setVisibility(View.VISIBLE);
			mPriceView.setText("￥ " + mPrice);
			mProgressBar.setRegisterMessage("现在购买",
			 getContent().getResources().getColor(R.color.white), true);
			// This id is the same view as mProgressBar, so in buy mode the bar is hidden and the
			// price and pay types show instead.
			findViewById(R.id.data_eleeye_progress).setVisibility(View.GONE);
			
			//支付方式
			mCustomPayView.setVisibility(View.VISIBLE);
			
		} else {
			mPriceView.setVisibility(View.VISIBLE);
			mPriceView.setText("已购买");

			mProgressBar.setRegisterMessage("下　载",
					 getContent().getResources().getColor(R.color.white),false);
			findViewById(R.id.data_eleeye_progress).setVisibility(View.VISIBLE);
			
			//支付方式
			mCustomPayView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setState(int state) {
		// The state is always forwarded. Only states 1000, 1001 and 1006 also refresh the warning
		// text.
		mProgressBar.setState(state);
		switch (state) {
		case 1000:
		case 1001:
		case 1006:
			tipEleeyMessage();
			break;
		}
	}

	@Override
	public void setSize(int size) {
		// A size of -1 clears both labels. Any other value is formatted once per label by
		// FrameHelper.ConvertSizeToString with "M" as the unit, and both labels get the same
		// string.
		if (size == -1) {
			mProgressBar.setData("", Color.BLACK);
			data_eye_size.setText("");
		} else {
			mProgressBar.setData(
					""
							+ FrameHelper.ConvertSizeToString(size,
									1,
									1048576,
									2, "M"),
					Color.BLACK);
			data_eye_size.setText(""
					+ FrameHelper.ConvertSizeToString(size,
							1,
							1048576, 2,
							"M"));
		}

	}

	@Override
	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
	}

	@Override
	public void setTitle(String title) {
		// The title is shown in two places: on the progress bar and in the name label.
		mProgressBar.setCity(title);
		mTextEleeyeName.setText(title);
	}

	@Override
	public void setMessageState(boolean isDisplay) {
		if (isDisplay) {
			mMessageLayout.setVisibility(View.VISIBLE);
		} else {
			mMessageLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void setOrderItem(OrderItem orderItem) {
		// Only a non-blank order number changes the view. A null item or a blank number leaves it
		// as it was and does not undo an earlier switch.
		if (orderItem != null) {
			String orderNO = orderItem.getOrderNO();
			if (orderNO != null && !"".equals(orderNO.trim())) {
				mProgressBar.setRegisterMessage("查看支付结果",
						 getContent().getResources().getColor(R.color.white),true);
				tv_buy_tip.setText("在线查看支付结果");
				findViewById(R.id.data_eleeye_progress).setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void setPayTypeTipVisible(int visible) {
	}

	@Override
	public CustomPayView getCustomPayView() {
		return mCustomPayView;
	}

	@Override
	public void setMessageSuccess(String msg) {
	}
	

	/**
	 * Bound in onFindView. Only setOrderItem changes its text.
	 */
	TextView tv_buy_tip;
	
	/**
	 * 修改警告提示
	 */
	private void tipEleeyMessage() {

		// A result of 3 shows notice 2 in red. A result of 1, or any other value, shows notice 1
		// in gray.
		switch (DataManager.warnEleeye()) {
		case 1:
			mMessageTextView.setTextColor(getContent().getResources().getColor(R.color.gray_white_font));
			mMessageTextView.setText(R.string.data_eleeye_notice_1);
			break;
		case 3:
			mMessageTextView.setText(R.string.data_eleeye_notice_2);
			mMessageTextView.setTextColor(Color.RED);
			break;
		default:
			mMessageTextView.setTextColor(getContent().getResources().getColor(R.color.gray_white_font));
			mMessageTextView.setText(R.string.data_eleeye_notice_1);
			break;
		}
	}

	/**
	 * Values 0 and 1 show notice 1 in gray and 2 shows notice 2 in red. Any other value leaves the
	 * text as it is. Unlike tipEleeyMessage, this also makes the message view visible.
	 */
	public void setNoticeMessage(int messageType) {
		switch (messageType) {
		case 0:
		case 1:
			mMessageTextView.setVisibility(View.VISIBLE);
			mMessageTextView.setText(R.string.data_eleeye_notice_1);
			mMessageTextView.setTextColor(getContent().getResources().getColor(R.color.gray_white_font));
			break;
		case 2:
			mMessageTextView.setVisibility(View.VISIBLE);
			mMessageTextView.setText(R.string.data_eleeye_notice_2);
			mMessageTextView.setTextColor(Color.RED);
			break;
		}
	}
}
