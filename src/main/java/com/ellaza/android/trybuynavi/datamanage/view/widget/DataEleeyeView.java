/*
 * Shows a purchase-and-download screen for one add-on data package. It overrides the base widget's
 * hooks to inflate the layout, find its child views, set default text and price, and wire the
 * click handlers. Every tap on the title bar, the progress bar or the message-area buttons becomes
 * a call on the one IDataEleeyeView.OnActionListener. Nothing fires while that listener is null. A
 * controller pushes state back in through setVerfity, setState, setSize, setProgress, setTitle and
 * setOrderItem. Each call to setPrice or setVerfity checks the purchased flag again against the
 * licence and data versions.
 */
package com.ellaza.android.trybuynavi.datamanage.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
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
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

/**
 * <p>
 * Title: 类名：DataEleeyeView.java
 * </p>
 * <p>
 * Description: 功能：更新海量电子眼数据
 * </p>
 * 
 */
public class DataEleeyeView extends ViewWidgetAbs implements
		IDataEleeyeView {

	// 标题
	private TitleBar mTitleView;
	// 提示语1
	private TextView mTextView1;
	// 提示语2
	private TextView mTextView2;
	//电子眼数据大小
	private TextView data_eye_size;
	// 进度条
	private IDataProgressBar mProgressBar;
	// 价格
	private TextView mPriceView;
	// 价格
	private double mPrice = 0.01;
	// 是否验证
	private boolean mIsVerfity = false;
	// 提示语
	private TextView mMessageTextView;
	// 提示语父类
	private View mMessageLayout;
	// 刷新key
	private View mRefreshView = null;
	// 购买key
	private View mBuyView = null;
	// 注册key
	private View mRegisterView = null;
	// 删除
	private View mDeleteView = null;
	// 父类
	private View mViewParent = null;
	// 电子眼名字
	private TextView mTextEleeyeName;
	// 监听器
	private IDataEleeyeView.OnActionListener mOnListener;
	
	/**
	 * Payment-type picker found in the layout. This class only looks it up and hands it out
	 * through getCustomPayView.
	 */
	private CustomPayView mCustomPayView;

	public DataEleeyeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors call initView right after super, so the hooks below run and every view
		// field is set before any setter can be used.
		initView();
	}

	public DataEleeyeView(Context context) {
		super(context);
		initView();
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.data_eleeye);
	}

	@Override
	protected void onFindView() {
		mTitleView = (TitleBar) findViewById(R.id.data_eleeye_title);
		mTextView1 = (TextView) findViewById(R.id.data_eleeye_item1);
		mTextView2 = (TextView) findViewById(R.id.data_eleeye_item2);
		data_eye_size = (TextView)findViewById(R.id.data_eye_size);
		// The field has the IDataProgressBar interface type, but the cast is to the concrete
		// DataProgressBar. The layout's view must be of that class, or this line throws
		// ClassCastException.
		mProgressBar = (DataProgressBar) findViewById(R.id.data_eleeye_progress);
		mPriceView = (TextView) findViewById(R.id.data_eleeye_price);
		mMessageTextView = (TextView) findViewById(R.id.data_eleeye_message);
		mMessageLayout = findViewById(R.id.data_eleeye_message_id);
		mRefreshView = findViewById(R.id.data_info_message_refresh_parent);
		mRegisterView = findViewById(R.id.data_info_message_register_parent);
		mBuyView = findViewById(R.id.data_info_message_buy_parent);
		mDeleteView = findViewById(R.id.data_info_message_delete_parent);
		mViewParent = findViewById(R.id.data_eleeye_parent);
		mTextEleeyeName = (TextView) findViewById(R.id.data_eleeye_name_id);
		mCustomPayView = (CustomPayView)findViewById(R.id.data_pay_type);
	}

	@Override
	public void setMessage(String msg) {
		mMessageTextView.setText(msg);
	}

	@Override
	protected void onInitStyleView() {
		mTextView1.setText("无需联网,0流量");
		mTextView2.setText("海量电子眼数据，提醒您避免违章");
		// Applies the default price of 0.01 so the price label and the buy button have content
		// before the controller sets a real price. This also runs the licence check in setVerfity.
		setPrice(mPrice);
		mProgressBar.setToolsAutoHide(true);
		mProgressBar.setPressedState(true);
		// The refresh button and the message area start hidden. setMessageState later shows or
		// hides the message area.
		mRefreshView.setVisibility(View.GONE);
		mMessageLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onRegisterView() {
		// The right title button maps to onData and the left one maps to onBack.
		mTitleView.setOnActionListener(new TitleBar.OnActionListener() {

			@Override
			public void onClickRight() {

				if (getOnActionListener() != null) {
					getOnActionListener().onData();
				}

			}

			@Override
			public void onClickLeft() {

				if (getOnActionListener() != null) {
					getOnActionListener().onBack();
				}
			}
		});

		mProgressBar
				.setOnActionListener(new IDataProgressBar.OnActionListener() {

					// The names are not mapped one to one. onUpdate, onStart and onResume all call
					// the listener's onStart. onStop calls onRemove, and onPause calls onStop.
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
							// If the package counts as purchased, the register button starts the
							// download. Otherwise it logs a statistics event before it buys or
							// checks on a payment.
							if (mIsVerfity) {
								getOnActionListener().onStart();
							} else {
								MapbarExternal.onEvent(getContext(),
										"datamanage_event", "购买特色数据电子眼");
								
								// The branch depends on the button's current label. setOrderItem
								// sets this exact text, so both places must be changed together.
								if ("查看支付结果".equals(mProgressBar.getRegisterMessage())) {
									getOnActionListener().onPayState();
								} else {
									getOnActionListener().onBuy();
								}
								
							}
						}
					}
				});

		// The three buttons in the message area go straight to onRegister, onBuy and onDelete.
		mRegisterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onRegister();
				}
			}
		});
		mBuyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onBuy();
				}
			}
		});
		mDeleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onDelete();
				}
			}
		});

	}

	public void setOnActionListener(IDataEleeyeView.OnActionListener listener) {
		mOnListener = listener;
	}

	public IDataEleeyeView.OnActionListener getOnActionListener() {
		return mOnListener;
	}

	/**
	 * Runs setVerfity again with the current flag so the price label is redrawn with the new
	 * price.
	 */
	public void setPrice(double price) {
		mPrice = price;
		setVerfity(mIsVerfity);
	}

	/**
	 * The flag passed in is forced to false if the licence version is lower than the data item's
	 * version, or if the licence is not verified. For example, a licence version of 3 and a data
	 * version of 5 give 3 < 5, so the package shows as not purchased even when true was passed.
	 */
	public void setVerfity(boolean isVerfity) {
		mIsVerfity = isVerfity;
		int jsonTime = DataManager.getAdvancedCmrData().getNaviDataItem()
				.getVersion();
		LicenseVersionItem lItem = LicenseCheck.getAdwancedVertify();
		int licenseTime = VersionHelper.getVersionByVersionString(lItem
				.getVersion());
		if ((licenseTime < jsonTime) || !lItem.getVertify()) {
			mIsVerfity = false;
		}

		// Not purchased: the label shows "￥ " plus the price (0.01 becomes "￥ 0.01"). The button
		// is labelled for buying with its third argument true, and the progress view is hidden.
		if (!mIsVerfity) {
			mPriceView.setVisibility(View.VISIBLE);
			mPriceView.setText("￥ " + mPrice);
			mProgressBar.setRegisterMessage("现在购买", getContent()
					.getResources().getColor(R.color.white), true);
			findViewById(R.id.data_eleeye_progress).setVisibility(View.GONE);
		} else {
			// Purchased: the label shows the purchased text, and the button gets the download
			// label with false. The progress view is shown.
			mPriceView.setVisibility(View.VISIBLE);
			mPriceView.setText("已购买");
			mProgressBar.setRegisterMessage("下　载", getContent()
					.getResources().getColor(R.color.white), false);
			findViewById(R.id.data_eleeye_progress).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setState(int state) {
		// The state is always forwarded to the progress bar first. Only 1000 and 1001 also refresh
		// the message text through tipEleeyMessage. Any other value leaves the message unchanged.
		mProgressBar.setState(state);
		switch (state) {
		case 1000:
		case 1001:
			tipEleeyMessage();
			break;

		default:
			break;
		}

	}

	@Override
	public void setSize(int size) {
		// A size of -1 clears both size labels. Any other size is formatted by
		// FrameHelper.ConvertSizeToString with a 1024*1024 divisor and an "M" suffix, and the same
		// text goes to both labels.
		if(size == -1){
			mProgressBar.setData("", Color.BLACK);
			data_eye_size.setText("");
		}else{
			mProgressBar.setData("" + FrameHelper.ConvertSizeToString(size, 1, 1024 * 1024, 2, "M") , Color.BLACK);
			data_eye_size.setText("" + FrameHelper.ConvertSizeToString(size, 1, 1024 * 1024, 2, "M") );
		}
	}

	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
	}

	@Override
	public void setTitle(String title) {
		// The same title goes to the progress bar, the title bar and the name label.
		mProgressBar.setCity(title);
		mTitleView.setTitle(title);
		mTextEleeyeName.setText(title);
	}

	@Override
	public void setMessageState(boolean isDisplay) {
		// The background colour changes together with the message area's visibility, so the two
		// always match.
		if (isDisplay) {
			mViewParent.setBackgroundResource(R.color.body_bg_color);
			mMessageLayout.setVisibility(View.VISIBLE);
		} else {
			mViewParent.setBackgroundResource(R.color.white);
			mMessageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setOrderItem(OrderItem orderItem) {
		// Only a non-null order whose number is not blank after trimming switches the button to
		// the payment-result label and shows the progress view. A null order, a null number or a
		// number of only spaces leaves the label that setVerfity set.
		if (null != orderItem) {
			String orderNO = orderItem.getOrderNO();
			if (null != orderNO && !"".equals(orderNO.trim())) {
				mProgressBar.setRegisterMessage("查看支付结果", getContent()
						.getResources().getColor(R.color.white), true);
				findViewById(R.id.data_eleeye_progress).setVisibility(
						View.VISIBLE);
			}
		}

	}
	
	private void tipEleeyMessage() {
		
		// A result of 3 picks the second notice. A result of 1 or 2, or any other value, picks the
		// first notice.
		switch (DataManager.warnEleeye()) {
		case 1:
			mMessageTextView.setText(R.string.data_eleeye_notice_1);
			break;
		case 2:
			mMessageTextView.setText(R.string.data_eleeye_notice_1);
			break;
		case 3:
			mMessageTextView.setText(R.string.data_eleeye_notice_2);
			break;

		default:
			mMessageTextView.setText(R.string.data_eleeye_notice_1);
			break;
		}
	}

	@Override
	public void setMessageSuccess(String msg) {
		
	}

	@Override
	public void setPayTypeTipVisible(int visible) {
	}

	/**
	 * Returns the view found in onFindView, so it is null only if the layout lacks that id.
	 */
	@Override
	public CustomPayView getCustomPayView() {
		return mCustomPayView;
	}




}
