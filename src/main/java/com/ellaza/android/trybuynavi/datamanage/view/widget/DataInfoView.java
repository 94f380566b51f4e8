/*
 * Builds a data screen for one city's navigation data, with a free download bar and a paid
 * download bar (both IDataProgressBar), a message area for version or permission problems, and a
 * notice for an extra data package. Callers push state in through the IDataInfoView setters, and
 * user clicks are forwarded to the one OnActionListener held in mActionListener. Shared fields
 * link the setters. mIsVData picks the layout and register text of the paid bar. freeDataSize and
 * payDataSize carry formatted sizes into setBaseViewState. The paid bar's register text decides
 * whether buy clicks ask for payment status.
 */
package com.ellaza.android.trybuynavi.datamanage.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.OrderItem;
import com.ellaza.android.trybuynavi.datamanage.view.DataInfoViewEvent;
import com.ellaza.android.trybuynavi.map.view.TryBuyPrompt;
import com.ellaza.android.trybuynavi.route.view.iobject.IAhdDialog;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

import java.util.ArrayList;
import java.util.List;

public class DataInfoView extends ViewWidgetAbs implements IDataInfoView {
	/**
	 * Key under which FrameHelper saves and reads the time the flow banner was closed; built from
	 * the simple class name plus a suffix, so it stays the same across instances.
	 */
	private static String mStaticFlowCloseTimeKey =DataInfoView.class
			.getSimpleName() + "_" + "flow_time";
	private TitleBar mTitleView;
	private LinearLayout mFlowLayout;
	private FrameLayout mFlowDelete;
	private ViewGroup mFreeLayout;
	private ViewGroup mPayLayout;
	private ViewGroup mMessageLayout;
	private ViewGroup mNoticeEleeye;
	private ViewGroup mTry2Buy;
	private IDataProgressBar mFreeProgressView;
	private IDataProgressBar mPayProgressView;
	private TextView mMoneyView;
	private TextView data_free_size;
	private TextView data_pay_size;
	private ImageView mMoneyViewBg;
	private TextView mMessageTextView;
	private View mRegisterView;
	private View mBuyView;
	private View mDeleteView;
	private View mRefreshView;
	private View mDivideView;
	private View mDivideViewPayMessage;
	private View mDivideViewMessageFree;
	private View mDataInfoPayType;
	private View mTry2BuyView;
	private Button data_info_eleeye_down;
	private Button btn_buy_price;
	private LinearLayout data_info_free_eleeye_vis;
	private ImageView util_listview_eleeye_line;
	private IDataInfoView.OnActionListener mActionListener;
	/**
	 * When true, the free layout is hidden and the paid bar offers a plain download. getVEnable
	 * reads it in the paid register click and in setPayPrice.
	 */
	private boolean mIsVData = false;
	/**
	 * Last value given to setNaviDataState. It starts at 1000, the same state onInitStyleView
	 * applies, so getNaviDataState is consistent before any caller sets it.
	 */
	private int mMessageState=1000;
	String right_id;
	TextView tv1, tv2, tv3, tv4, tv5, tv_buy_tip;
	private TextView tv_data_eye,tv_data_vip_tip_new;
	private DataInfoViewEvent dataInfoViewEvent;
	public DataInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DataInfoView(Context context) {
		super(context);
		initView();

	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.data_info);
	}

	@Override
	protected void onFindView() {
		// Every id comes from the data_info layout inflated in onCreateView. onInitStyleView and
		// onRegisterView use these fields directly, so these lookups have to succeed before those
		// methods run.
		mTitleView = (TitleBar) findViewById(R.id.data_info_title);
		mFlowLayout = (LinearLayout) findViewById(R.id.ll_data_info_flow);
		mFlowDelete = (FrameLayout) findViewById(R.id.fl_data_info_flow_delete);
		mFreeLayout = (ViewGroup) findViewById(R.id.data_info_free_layout);
		mPayLayout = (ViewGroup) findViewById(R.id.data_info_pay_layout);
		mMessageLayout = (ViewGroup) findViewById(R.id.data_info_message_layout);
		mNoticeEleeye = (ViewGroup) findViewById(R.id.data_info_notice_eleeye_layout);
		mTry2Buy = (ViewGroup) findViewById(R.id.data_info_try_to_buy_layout);
		mFreeProgressView = (IDataProgressBar) findViewById(R.id.data_info_free_progress);
		mPayProgressView = (IDataProgressBar) findViewById(R.id.data_info_pay_progress);
		mMoneyView = (TextView) findViewById(R.id.fee_title_price);
		data_free_size = (TextView) findViewById(R.id.data_free_size);
		data_pay_size = (TextView) findViewById(R.id.data_pay_size);
		mMoneyViewBg = (ImageView) findViewById(R.id.fee_title_price_bg);
		data_info_eleeye_down = (Button) findViewById(R.id.data_info_eleeye_down);
		data_info_free_eleeye_vis = (LinearLayout) findViewById(R.id.data_info_free_eleeye_vis);
		util_listview_eleeye_line = (ImageView) findViewById(R.id.util_listview_eleeye_line);
		// When the try-buy flag equals 1, the free eleeye row and its divider line are forced
		// visible. For any other value they keep their layout visibility.
		if (TryBuyPrompt.tryBuyWitchView == 1) {
			data_info_free_eleeye_vis.setVisibility(View.VISIBLE);
			util_listview_eleeye_line.setVisibility(View.VISIBLE);
		}
		tv_data_vip_tip_new = (TextView) findViewById(R.id.tv_data_vip_tip_new);
		tv_data_eye = (TextView) findViewById(R.id.tv_data_eye);
		mMessageTextView = (TextView) findViewById(R.id.data_info_message_result);
		mRegisterView = findViewById(R.id.data_info_message_register_parent);
		mBuyView = findViewById(R.id.data_info_message_buy_parent);
		mDeleteView = findViewById(R.id.data_info_message_delete_parent);
		mRefreshView = findViewById(R.id.data_info_message_refresh_parent);
		mDivideView = findViewById(R.id.data_info_divide);
		mDivideViewPayMessage = findViewById(R.id.data_info_divide_pay_message);
		mDivideViewMessageFree = findViewById(R.id.data_info_divide_message_free);
		mDataInfoPayType = findViewById(R.id.data_info_pay_type);
		mTry2BuyView = findViewById(R.id.data_info_buy);
		btn_buy_price = (Button) findViewById(R.id.btn_buy_data_price);
	}

	@Override
	protected void onInitStyleView() {
		/** 付费项显示 */
		tv1 = (TextView) findViewById(R.id.data_info_pay_item1);
		tv2 = (TextView) findViewById(R.id.data_info_pay_item2);
		tv3 = (TextView) findViewById(R.id.data_info_pay_item3);
		/** 免费项显示 */
		tv4 = (TextView) findViewById(R.id.data_info_free_message);
		tv5 = (TextView) findViewById(R.id.data_info_free_message_add);
		/** 显示样式 */
		int color = getContent().getResources()
				.getColor(R.color.gray_white_font);
		// Paid item lines: the first is 18sp and the next two are 14sp in the gray font color. The
		// free message uses 18sp. setBaseViewState later shrinks tv1, tv2, tv4 and tv5 to 14sp.
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv2.setTextColor(color);
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv3.setTextColor(color);
		tv4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mFreeProgressView.setPressedState(false);
		mPayProgressView.setPressedState(true);
		mPayProgressView.setToolsAutoHide(true);
		// Starts the message area in state 1000: white background, message layout gone, dividers
		// hidden.
		setNaviDataState(1000);
		long readSharedTime = FrameHelper.readSharedTime(getContext(),
				mStaticFlowCloseTimeKey);
		long currentTime = System.currentTimeMillis();
		// The window is 7 days, 7*24*60*60*1000 = 604,800,000 ms. The 7l literal makes the sum
		// with readSharedTime a long. Example: closed at time T, the banner stays gone while now <
		// T + 604,800,000.
		if (currentTime < readSharedTime + (7l * 24 * 60 * 60 * 1000)) {// 点击关闭按钮之后的7天时间内
			mFlowLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRegisterView() {
		// Hiding the banner and saving the current time together is what lets onInitStyleView keep
		// it hidden on the next creations within seven days.
		mFlowDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFlowLayout.setVisibility(View.GONE);
				FrameHelper.saveSharedTime(getContext(),
						mStaticFlowCloseTimeKey);
			}
		});

		// Each handler below fetches the listener at click time, so a listener set after
		// registration still receives events.
		mRegisterView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onRegister();
				}
			}
		});
		// Reacts only when the paid bar's register text equals the string setOrderItem writes for
		// an existing order. Any other text makes this click do nothing.
		mBuyView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					if ("查看支付结果"
							.equals(mPayProgressView.getRegisterMessage())) {
						getOnActionListener().onPayState();
					}
				}
			}
		});
		mDeleteView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onPayOnlyDelete();
				}
			}
		});
		mRefreshView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onPayStart();
				}
			}
		});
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
		mFreeProgressView
				.setOnActionListener(new IDataProgressBar.OnActionListener() {

					@Override
					public void onClickRegister() {
						if (getOnActionListener() != null) {
							getOnActionListener().onFreeStart();
							// The statistics event is logged only after a listener is present and
							// has been told to start, so clicks with no listener are not counted.
							MapbarExternal.onEvent(getContext(),
									"datamanage_event",
									"开始下载免费普通数据");
						}
					}

					@Override
					public void onStart() {
						if (getOnActionListener() != null) {
							getOnActionListener().onFreeStart();
						}
					}

					@Override
					public void onPause() {
						if (getOnActionListener() != null) {
							getOnActionListener().onFreePause();
						}
					}

					@Override
					public void onResume() {
						if (getOnActionListener() != null) {
							getOnActionListener().onFreeResume();
						}
					}

					@Override
					public void onStop() {
						if (getOnActionListener() != null) {
							getOnActionListener().onFreeStop();
						}
					}

					@Override
					public void onDelete() {
						if (getOnActionListener() != null) {
							getOnActionListener().onFreeDelete();
						}
					}

					@Override
					public void onUpdate() {
						if (getOnActionListener() != null) {
							getOnActionListener().onFreeUpdate();
						}
					}
				});
		mPayProgressView
				.setOnActionListener(new IDataProgressBar.OnActionListener() {
					// With mIsVData true the register button starts the paid download. Otherwise
					// it asks for payment status only when setOrderItem has set the pending-order
					// text, for example after an order number was received.
					@Override
					public void onClickRegister() {
						if (getOnActionListener() != null) {
							if (getVEnable()) {
								getOnActionListener().onPayStart();
							} else {
								if ("查看支付结果".equals(mPayProgressView
										.getRegisterMessage())) {
									getOnActionListener().onPayState();
								}
							}
						}
					}

					// onStart also maps to onPayStart, the same action the refresh button in the
					// message area uses.
					@Override
					public void onStart() {
						if (getOnActionListener() != null) {
							getOnActionListener().onPayStart();
						}
					}

					@Override
					public void onPause() {
						if (getOnActionListener() != null) {
							getOnActionListener().onPayPause();
						}
					}

					@Override
					public void onResume() {
						if (getOnActionListener() != null) {
							getOnActionListener().onPayResume();
						}
					}

					@Override
					public void onStop() {
						if (getOnActionListener() != null) {
							getOnActionListener().onPayStop();
						}
					}

					@Override
					public void onDelete() {
						if (getOnActionListener() != null) {
							getOnActionListener().onPayDelete();
						}
					}

					@Override
					public void onUpdate() {
						if (getOnActionListener() != null) {
							getOnActionListener().onPayUpdate();
						}
					}
				});
		data_info_eleeye_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other handlers, this one calls the listener without a null check.
				getOnActionListener().onEleeyeStart();

			}
		});
		// The try-to-buy button always routes to onPayBuy, whatever the pay state.
		mTry2BuyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onPayBuy();
				}
			}
		});
	}

	protected void showPriceChangeDialog() {
		final PriceDialogView adv = new PriceDialogView(getContext());
		adv.setType(IAhdDialog.DialogType.SAMPLE_THREE);
		adv.setTitle("超值商品");
		adv.setListDate(getData());
		adv.setListItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});
	}

	private List<String> getData() {
		List<String> data = new ArrayList<String>();

		return data;
	}

	@Override
	public void setBorderState(boolean open) {
		mFreeProgressView.setBorderState(open);
		mPayProgressView.setBorderState(open);
	}

	@Override
	public void setVEnable(boolean enable) {
		this.mIsVData = enable;
		if (TryBuyPrompt.tryBuyWitchView == 1) {
			if (mIsVData)
				mIsVData = false;
		}
		if (mIsVData) {
			mFreeLayout.setVisibility(View.GONE);
			// Both branches reset the paid bar to state 1000. Only the V branch replaces its
			// register text with the download label.
			mPayProgressView.setState(1000);
			mPayProgressView.setRegisterMessage(
					"下\u3000载", getContext()
							.getResources().getColor(R.color.white), true);
			mMoneyView.setVisibility(View.GONE);
			mMoneyViewBg.setVisibility(View.GONE);
			// 底部支付身份显示
			mDataInfoPayType.setVisibility(View.GONE);
			// Passing false shows the eleeye notice unless DataManager reports the advanced data
			// as verified; on try data the notice is left as it was.
			if (!LicenseCheckResult.NaviDataState_TryData) {
				this.setEleeyeNoticeVisible(false);
			}
			tv_data_vip_tip_new.setText("纯离线地图数据");
			tv_data_eye.setVisibility(View.GONE);
		} else {
			// The non-V branch passes true, which hides the eleeye notice whatever its
			// verification state.
			mFreeLayout.setVisibility(View.VISIBLE);
			mPayProgressView.setState(1000);
			mMoneyView.setVisibility(View.VISIBLE);
			mMoneyViewBg.setVisibility(View.VISIBLE);
			this.setEleeyeNoticeVisible(true);
		}

	}
	
	

	/**
	 * VIP hides the free layout and explains base data on the paid side; otherwise it hides the
	 * paid layout and does the same on the free side. Both casts require the bars in the layout to
	 * be DataProgressBar instances.
	 */
	public void setBaseViewState(boolean isVIP) {
		if (isVIP) {// VIP
			mFreeLayout.setVisibility(View.GONE);
			((DataProgressBar) mPayProgressView).setBaseDataViewState();
			// The extra line is shown only while the paid bar reports state 1003. Its text is
			// still filled in every case, so a later visibility change shows current content.
			if (((DataProgressBar) mPayProgressView).getState() != 1003 ) {
				tv2.setVisibility(View.GONE);
			} else {
				tv2.setVisibility(View.VISIBLE);
			}
			int color = getContent().getResources().getColor(R.color.red_color);
			tv2.setTextColor(color);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// payDataSize is the parenthesised size stored by the last setPayDataSize call with a
			// non-negative size, or empty if none, so setPayDataSize should run first.
			tv2.setText("\n正在下载基础数据"+payDataSize);
			
			// Html.fromHtml turns the font tags into two colored lines separated by a blank line.
			// Plain setText would show the tags as text.
			StringBuilder sb = new StringBuilder();
			sb.append("<font color='#aaaaaa'> - " +"基础数据是软件运行时需要的基础配置文件"
					+ "</font><br><br>");
			sb.append("<font color='#981b1f'>- " + "基础数据会在您下载分省数据时自动下载和更新"
					+ "</font>");
			CharSequence charSequence = Html.fromHtml(sb.toString());
			tv1.setText(charSequence);
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			if (!LicenseCheckResult.NaviDataState_TryData) {
				this.setEleeyeNoticeVisible(false);
			}
		} else {	//FREE
			mPayLayout.setVisibility(View.GONE);
			((DataProgressBar)mFreeProgressView).setBaseDataViewState();
			// Same 1003 rule as the VIP branch, applied to the free bar and tv5.
			if ( ((DataProgressBar) mFreeProgressView).getState() != 1003) {
				tv5.setVisibility(View.GONE);
			} else {
				tv5.setVisibility(View.VISIBLE);
			}
			int color = getContent().getResources().getColor(R.color.red_color);
			tv5.setTextColor(color);
			tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// freeDataSize follows the same rule as payDataSize and is set by setFreeDataSize.
			tv5.setText("\n正在下载基础数据"+freeDataSize);
			StringBuilder sb = new StringBuilder();
			sb.append("<font color='#aaaaaa'> - " +"基础数据是软件运行时需要的基础配置文件"
					+ "</font><br><br>");
			sb.append("<font color='#981b1f'>- " + "基础数据会在您下载分省数据时自动下载和更新"
					+ "</font>");
			CharSequence charSequence = Html.fromHtml(sb.toString());
			tv4.setText(charSequence);
			tv4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			this.setEleeyeNoticeVisible(true);
		}
		// Price and pay-type hint are hidden in both branches, since base data is not bought
		// separately.
		mMoneyView.setVisibility(View.GONE);
		mMoneyViewBg.setVisibility(View.GONE);
		// 底部支付身份显示
		mDataInfoPayType.setVisibility(View.GONE);
	}
	
	@Override
	public boolean getVEnable() {
		return mIsVData;
	}

	String freeDataSize = "";
	String payDataSize = "";

	@Override
	public void setFreeDataSize(int size) {
		if (size == -1) {
			mFreeProgressView.setData("", Color.BLACK);
			data_free_size.setText("");
		}else if(size == -2){
			mFreeProgressView.setData("", Color.BLACK);
			data_free_size.setText("全国");
		} else {
			// Only this branch updates freeDataSize. After a -1 or -2 call, setBaseViewState still
			// shows the last real size.
			freeDataSize = "("
					+ FrameHelper.ConvertSizeToString(size, 1,
							1048576, 2, "M")
					+ ")";
			mFreeProgressView.setData(
					FrameHelper.ConvertSizeToString(size, 1,
							1048576, 2, "M")
							+ "", Color.BLACK);
			data_free_size.setText(FrameHelper.ConvertSizeToString(size, 1,
					1048576, 2, "M")
					+ "");
		}
	}

	@Override
	public int getFreeDataSize() {
		return 0;
	}

	@Override
	public void setPayDataSize(int size) {
		if (size == -1) {
			mPayProgressView.setData("", Color.BLACK);
			data_pay_size.setText("");
		}else if(size == -2){
			mPayProgressView.setData("", Color.BLACK);
			data_pay_size.setText("全国");
		} else {
			payDataSize = "("
					+ FrameHelper.ConvertSizeToString(size, 1,
							1048576, 2, "M")
					+ ")";
			mPayProgressView.setData(
					FrameHelper.ConvertSizeToString(size, 1,
							1048576, 2, "M")
							+ "", Color.BLACK);
			data_pay_size.setText(FrameHelper.ConvertSizeToString(size, 1,
					1048576, 2, "M")
					+ "");
		}
	}

	@Override
	public int getPayDataSize() {
		return 0;
	}

	@Override
	public void setPayPrice(double price) {
		mMoneyView.setText("￥" + price);
		tv2.setText(" 支持3D地图!\n 国内唯一通过实车验证的数据!\n 地图最详细, 在乡间小路也有地图显示.\n 三星htc内置的手机地图");
		// Only non-V data gets the buy label, the hidden eleeye progress and the visible pay-type
		// hint; V data keeps the download label set by setVEnable.
		if (!getVEnable()) {
			mPayProgressView.setRegisterMessage("马上抢购", getContent()
					.getResources().getColor(R.color.white), true);
			if (findViewById(R.id.data_eleeye_progress) != null) {
				findViewById(R.id.data_eleeye_progress)
						.setVisibility(View.GONE);
			}
			mDataInfoPayType.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getPayPrice() {
		return 0;
	}

	@Override
	public void setTitle(String title) {
		if(title!=null && !("".equals(title))){
			// A two-character title gets four spaces inserted, e.g. "AB" becomes "A    B". The
			// padded form also reaches the bars.
			if(title.length()==2){
				title = title.substring(0, 1)+"    "+title.substring(1, 2);
			}
			mTitleView.setTitle(title);
		}
		mFreeProgressView.setCity(title, getResources().getColor(R.color.black));
		mPayProgressView.setCity(title, getResources().getColor(R.color.black));
	}

	@Override
	public String getTitle() {
		return mTitleView.getTitle();
	}

	@Override
	public void setFreeProgressState(int state) {
		mFreeProgressView.setState(state);
	}

	@Override
	public int getFreeProgressState() {
		return mFreeProgressView.getState();
	}

	@Override
	public void setFreeProgress(int progress) {
		mFreeProgressView.setProgress(progress);
	}

	@Override
	public int getFreeProgress() {
		return mFreeProgressView.getProgress();
	}

	@Override
	public void setPayProgressState(int state) {
		mPayProgressView.setState(state);
	}

	@Override
	public int getPayProgressState() {
		return mPayProgressView.getState();
	}

	@Override
	public void setPayProgress(int progress) {
		mPayProgressView.setProgress(progress);
	}

	@Override
	public int getPayProgress() {
		return mPayProgressView.getProgress();
	}

	@Override
	public void setOnActionListener(IDataInfoView.OnActionListener listener) {
		mActionListener = listener;
	}

	@Override
	public IDataInfoView.OnActionListener getOnActionListener() {
		return mActionListener;
	}

	@Override
	public void setNaviDataState(int state) {
		this.mMessageState=state;		
		switch (state) {
		// 1000: message layout gone, white background, main divider INVISIBLE so it keeps its
		// space.
		case 1000:
			getContent().setBackgroundColor(Color.WHITE);
			mMessageLayout.setVisibility(View.GONE);
			mDivideView.setVisibility(View.INVISIBLE);
			mDivideViewMessageFree.setVisibility(View.GONE);
			mDivideViewPayMessage.setVisibility(View.GONE);
			break;
		// 1001: message shown with only the refresh button, which starts the paid download.
		case 1001:
			getContent().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.child_normal));
			mDivideView.setVisibility(View.GONE);
			mDivideViewMessageFree.setVisibility(View.INVISIBLE);
			mDivideViewPayMessage.setVisibility(View.INVISIBLE);
			mMessageLayout.setVisibility(View.VISIBLE);
			mMessageTextView
					.setText("数据版本不一致");
			mRegisterView.setVisibility(View.GONE);
			mBuyView.setVisibility(View.GONE);
			mDeleteView.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
			this.setEleeyeNoticeVisible(true);
			break;
		// 1002: message shown with register, buy and delete buttons and no refresh.
		case 1002:
			getContent().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.child_normal));
			mMessageLayout.setVisibility(View.VISIBLE);
			mDivideView.setVisibility(View.GONE);
			mDivideViewMessageFree.setVisibility(View.INVISIBLE);
			mDivideViewPayMessage.setVisibility(View.INVISIBLE);
			mMessageTextView.setText("数据无权限");
			mRegisterView.setVisibility(View.VISIBLE);
			mBuyView.setVisibility(View.VISIBLE);
			mDeleteView.setVisibility(View.VISIBLE);
			mRefreshView.setVisibility(View.GONE);
			this.setEleeyeNoticeVisible(true);
			break;
		}
	}

	@Override
	public int getNaviDataState() {
		return mMessageState;
	}

	@Override
	public void setMessage(String msg) {
		mFreeProgressView.setInfo(msg);
		mPayProgressView.setInfo(msg);
	}

	@Override
	public void setVersionDescribe(String des) {
		mTitleView.setRightBottomText(des);
	}

	@Override
	public String getVersionDescribe() {
		return mTitleView.getRightBottomText();
	}

	@Override
	public void setOrderItem(OrderItem orderItem) {
		if (orderItem != null) {
			String orderNO = orderItem.getOrderNO();

			if (orderNO == null || "".equals(orderNO.trim())) {
			} else {
				// This exact text is what the buy button and the paid register click compare
				// against, so setting it switches them to onPayState.
				mPayProgressView.setRegisterMessage("查看支付结果",
						getContent().getResources().getColor(R.color.white),
						true);
				if (tv_buy_tip != null) {
					tv_buy_tip.setText("在线查看支付结果");
				}
				mDataInfoPayType.setVisibility(View.GONE);
			}
		}
	}
	
	public void setPayTypeTipVisible(int visible){
		mDataInfoPayType.setVisibility(visible);
	}

	/**
	 * true hides the notice. false shows it only while DataManager's advanced data is unverified,
	 * and then fills the size button using the same FrameHelper formatting as the data sizes.
	 */
	public void setEleeyeNoticeVisible(boolean isGone) {
		if (isGone) {
			mNoticeEleeye.setVisibility(View.GONE);
		} else {
			if (DataManager.getAdvancedCmrData().isVerify()) {
				mNoticeEleeye.setVisibility(View.GONE);
			} else {
				mNoticeEleeye.setVisibility(View.VISIBLE);
				((Button) mNoticeEleeye.findViewById(R.id.data_eleeye_size))
						.setText(FrameHelper.ConvertSizeToString(
								DataManager.getAdvancedCmrData().getFileSize(), 1,
								1048576, 2, "M"));
			}
		}
	}

	public void setViewEvent(DataInfoViewEvent dataInfoViewEvent) {
		this.dataInfoViewEvent = dataInfoViewEvent;
	}
}
