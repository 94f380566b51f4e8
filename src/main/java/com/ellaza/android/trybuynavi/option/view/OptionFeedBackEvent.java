/*
 * Collects four kinds of user feedback in one form (advice, POI error, location error and route
 * error), checks the input, and sends one request through JsonConnRequest. registerListener must
 * run first, because it looks up the views, creates the date format and opens the preferences that
 * the later methods use. setViewData then reads viewPara.arg1 and arg2 to set feedbackType, the
 * header and which sections are visible. submitFeedBack reads the trimmed fields, validates the
 * description and contact, shows a progress dialog and calls the request that matches
 * feedbackType. Results arrive through success_no, which posts to handler; handler dismisses the
 * dialog and shows a success toast for 200 and a failure toast otherwise.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.MapBaseActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.location.MapTags;
import com.ellaza.android.naviengine.MRouteInfo;
import com.ellaza.android.naviengine.MRoutePoisInfo;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.DialogUtil;
import com.ellaza.android.trybuynavi.util.PoiTransferUtil;
import com.ellaza.android.trybuynavi.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 反馈模块 (建议反馈、定位错误反馈、地址错误反馈、路线错误反馈)
 */
public class OptionFeedBackEvent extends ViewEventAbs implements
		JsonRequestInterface {

	private boolean DEBUG = true;
	/** 键入总字数 */
	private static final int TOTAL_NUMBERS = 150;
	/** 联系方式的View */
	private View contractView;
	/** Header View */
	private OptionTopView optionTopView;
	/** 不删除的消息提示 */
	private static Toast unDeleteToast;
	/** 联系方式 */
	private EditText userContactEdt;
	/** 用户当前城市 */
	private EditText userCurCityNameEdt;
	/** 错误描述输入框 */
	private EditText errorDescribleEdt;

	/** 剩下文本数字 */
	private TextView remainTextNumber;
	/** 错误描述 */
	private TextView mErrorDescribleTxt;
	/** 发送 */
	private Button mBtnSendFeedback;
	/** 意见反馈的父View */
	private View adviceFeedMessageView;

	/** 错误描述 */
	private View errorDescribleView;
	/**
	 * Filled in submitFeedBack from the trimmed text of the contact field.
	 */
	private String userContact;
	private String userCurCityName;
	private String adviceContent;
	/**
	 * Holds the header string chosen for the location-error variants and null for every other
	 * variant.
	 */
	private String locationErrorInfo = null;
	/**
	 * The POI the feedback is about; setViewData never leaves it null, and its name, city, address
	 * and coordinates fill the POI and location requests.
	 */
	private POIObject receiveObj = null;
	/**
	 * For route feedback, viewPara.arg2 as a string, which the route branch compares with "1";
	 * null for every other variant.
	 */
	private String requestType = null;
	/**
	 * Selects the request in submitFeedBack and is also sent as a string: 2 sends feedback_info, 3
	 * poi_info, 1 location, and any other value route (set to 4).
	 */
	private int feedbackType;

	/**
	 * Produces the yyyy-MM-dd date string that every request carries.
	 */
	private SimpleDateFormat sdf;

	public OptionFeedBackEvent(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void registerListener(View v) {
		parentView = v;
		optionTopView = (OptionTopView) v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		contractView = v.findViewById(R.id.feedback_contact_lay);
		errorDescribleView = v.findViewById(R.id.feedback_error_describle_lay);
		// Created here, so submitFeedBack must not run before registerListener.
		sdf = new SimpleDateFormat("yyyy-MM-dd");

		// Read by initCityName when the app has no usable center city.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		adviceFeedMessageView = v
				.findViewById(R.id.option_advice_feed_message_lay);
		userContactEdt = (EditText) v.findViewById(R.id.feedback_user_contack);
		userCurCityNameEdt = (EditText) v
				.findViewById(R.id.feedback_user_cur_cityname);

		mErrorDescribleTxt = (TextView) v
				.findViewById(R.id.option_feedback_describle_tx);
		errorDescribleEdt = (EditText) v
				.findViewById(R.id.feedback_error_describle);

		remainTextNumber = (TextView) v
				.findViewById(R.id.feedback_content_number);
		// A tap on the counter clears the description (see onClick).
		remainTextNumber.setOnClickListener(this);

		mBtnSendFeedback = (Button) v.findViewById(R.id.btn_sendFeedback);
		mBtnSendFeedback.setOnClickListener(this);

		// Keeps the remaining-character counter current and trims any input beyond TOTAL_NUMBERS.
		errorDescribleEdt.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本

			private int selectionStart;
			private int selectionEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Stores the latest text so that afterTextChanged can test its length.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				/** 得到剩余数字 **/
				int number = TOTAL_NUMBERS - s.length();
				// With 20 characters typed, this shows "130字".
				remainTextNumber.setText(number + "字");

				selectionStart = errorDescribleEdt.getSelectionStart();
				selectionEnd = errorDescribleEdt.getSelectionEnd();

				// 超过150字时删除多余的输入
				if (temp.length() > TOTAL_NUMBERS) {
					// Removes the character just before the cursor, plus any selection. If the
					// 151st character is typed at the end with the cursor at 151, range 150..151
					// is deleted, the text drops back to 150, and the cursor moves to 150. The
					// setText call fires the watcher again, but at 150 characters nothing more is
					// deleted.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart - 1;
					errorDescribleEdt.setText(s);
					errorDescribleEdt.setSelection(tempSelection);
				}

			}

		});

	}

	/** 进入设置当前界面的参数 */
	public void setViewData(OPTION_VIEW_TYPE optionMain, Object obj) {
		// arg1 0 shows advice feedback and arg1 1 shows route feedback; any other arg1 value is a
		// location or POI error whose exact variant comes from arg2.
		if (viewPara.arg1 == 0) {
			feedbackType = 2;
			optionMain = OPTION_VIEW_TYPE.option_advice_feedback;
			errorDescribleEdt.setHint("");
			contractView.setVisibility(View.VISIBLE);
			errorDescribleView.setVisibility(View.VISIBLE);
			adviceFeedMessageView.setVisibility(View.VISIBLE);
			optionTopView.setTopView(optionMain, false);
			mErrorDescribleTxt.setText("错误描述 ");
			locationErrorInfo = null;
			receiveObj = new POIObject();
			requestType = null;
			// 路线错误反馈
		} else if (viewPara.arg1 == 1) {
			feedbackType = 4;
			optionMain = OPTION_VIEW_TYPE.option_route_error;
			contractView.setVisibility(View.VISIBLE);
			errorDescribleView.setVisibility(View.VISIBLE);
			adviceFeedMessageView.setVisibility(View.GONE);
			optionTopView.setTopView(optionMain, false);
			mErrorDescribleTxt.setText("错误描述 ");
			locationErrorInfo = null;
			receiveObj = new POIObject();
			// Route feedback keeps arg2 as its request type; the value "1" is later expanded with
			// the current route settings.
			requestType = String.valueOf(viewPara.arg2);
		} else {
			feedbackType = 3;
			optionMain = OPTION_VIEW_TYPE.option_location_error;
			contractView.setVisibility(View.VISIBLE);
			errorDescribleView.setVisibility(View.VISIBLE);
			adviceFeedMessageView.setVisibility(View.GONE);
			mErrorDescribleTxt.setText("错误描述 ");
			// arg2 0 keeps type 3 with the first error header. arg2 1 switches to type 1. arg2 2
			// switches to the advice layout with type 2. Any other value keeps type 3 with the
			// fourth error header.
			if (viewPara.arg2 == 0) {
				optionTopView.setTopView(R.string.option_error_info_1, 0);
				locationErrorInfo = context
						.getString(R.string.option_error_info_1);
			} else if (viewPara.arg2 == 1) {
				feedbackType = 1;
				optionTopView.setTopView(R.string.option_error_info_2, 0);
				locationErrorInfo = context
						.getString(R.string.option_error_info_2);
			} else if (viewPara.arg2 == 2) {
				feedbackType = 2;
				optionMain = OPTION_VIEW_TYPE.option_advice_feedback;
				errorDescribleEdt.setHint("");
				contractView.setVisibility(View.VISIBLE);
				errorDescribleView.setVisibility(View.VISIBLE);
				adviceFeedMessageView.setVisibility(View.VISIBLE);
				optionTopView.setTopView(optionMain, false);
				mErrorDescribleTxt.setText("错误描述 ");
				locationErrorInfo = null;
				receiveObj = new POIObject();
				requestType = null;
			} else {
				optionTopView.setTopView(R.string.option_error_info_4, 0);
				locationErrorInfo = context
						.getString(R.string.option_error_info_4);
			}
			// Runs after every arg2 branch, so even the advice variant ends with a null
			// requestType and with the POI from viewPara, or an empty POI if none was given.
			requestType = null;
			receiveObj = (POIObject) viewPara.getObj();
			if (receiveObj == null) {
				receiveObj = new POIObject();
			}
		}
	}

	/** 提交反馈信息 */
	private void submitFeedBack() {

		userContact = userContactEdt.getText().toString().trim();
		userCurCityName = userCurCityNameEdt.getText().toString().trim();
		adviceContent = errorDescribleEdt.getText().toString().trim();

		// An empty description stops the submission here: a toast appears, the field takes focus,
		// and nothing is sent.
		if (StringUtil.isNull(adviceContent)) {
			showToast(context, "抱歉，请输入您的描述信息");
			errorDescribleEdt.requestFocus();
			errorDescribleEdt.setFocusableInTouchMode(true);

		} else {
			/* 进行判断邮箱是否合法 */
			String emailPattern = "^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";

			// 手机号，或固定电话（可带区号和分机号）
			String phoneRegexp = "((\\d{11})"
					+ "|^((\\d{7,8})"
					+ "|(\\d{4}|\\d{3})-(\\d{7,8})"
					+ "|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})"
					+ "|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)"; /* 是否是电话号码 */

			// An empty contact is rejected by the toast in the else branch at the end.
			if (!StringUtil.isNull(userContact)) {
				boolean isMail = StringUtil.checkMatcher(emailPattern,
						userContact);
				boolean isPhone = StringUtil.checkMatcher(phoneRegexp,
						userContact);
				boolean isPhone1 = Utils.validateMoblie(userContact);
				// An email address passes at once. Anything else must match the phone pattern (an
				// 11-digit number, or a 7–8 digit number with an optional 3–4 digit area code and
				// an optional 1–4 digit extension, such as 010-12345678-12). An 11-character value
				// must also pass Utils.validateMoblie.
				if (!isMail) {
					if (!isPhone) {
						showContactImp();
						return;
					} else {
						if (userContact.length() == 11) {

							if (!isPhone1) {
								showContactImp();
								return;
							}
						}
					}
				}

				// Sending goes ahead only if the contact matches the email or phone pattern.
				if (!StringUtil.checkMatcher(emailPattern, userContact)
						&& !StringUtil.checkMatcher(phoneRegexp, userContact)) {
					showContactImp();
				} else {
					// Cancels any pending toast so that it does not sit over the progress dialog.
					if (unDeleteToast != null) {
						unDeleteToast.cancel();
					}
					// Dismissed by handler once success_no delivers a result.
					waitDialog = DialogUtil.dialogProgress(context, "反馈信息正在发送");
					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					NaviApplication applicationContext = (NaviApplication) context
							.getApplicationContext();

					// Advice feedback is the only request that sends the city from initCityName in
					// addition to the typed city.
					if (feedbackType == 2) {
						try {
							JsonConnRequest
									.feedback_info(
											context,
											this,
											context.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0).versionCode
													+ "",
											context.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0).versionName,
											"图吧导航",
											String.valueOf(feedbackType),
											tm.getDeviceId(),
											"android",
											android.os.Build.MODEL,
											null,
											android.os.Build.VERSION.RELEASE,
											sdf.format(new Date()),
											userCurCityName,
											initCityName(),
											adviceContent,
											"",
											"",
											"1002",
											"",
											"",
											"1003",
											userContact
									);
						} catch (Exception e) {
							// Any exception while building or sending, such as a failed package
							// lookup, is reported as code 0, so the dialog closes and the failure
							// toast appears.
							success_no(0);
						}
					} else if (feedbackType == 3) {
						try {
							JsonConnRequest
									.poi_info(
											context,
											this,
											context.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0).versionCode
													+ "",
											context.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0).versionName,
											"图吧导航",
											String.valueOf(feedbackType),
											tm.getDeviceId(),
											"android",
											android.os.Build.MODEL,
											null,
											android.os.Build.VERSION.RELEASE,
											sdf.format(new Date()),
											userCurCityName,
											userContact,
											adviceContent,
											receiveObj.getName(),
											receiveObj.getCity(),
											receiveObj.getRegionName(),
											receiveObj.getAddress(), receiveObj
													.getPhone(),
											"poi="
													+ receiveObj.getLat()
													+ ","
													+ receiveObj.getLon(), "");
						} catch (Exception e) {
							success_no(0);
						}
					}
					// 定位错误反馈
					else if (feedbackType == 1) {
						try {
							JsonConnRequest
									.location(
											context,
											this,
											context.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0).versionCode
													+ "",
											context.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0).versionName,
											"图吧导航",
											String.valueOf(feedbackType),
											tm.getDeviceId(),
											"android",
											android.os.Build.MODEL,
											null,
											android.os.Build.VERSION.RELEASE,
											sdf.format(new Date()),
											userCurCityName,
											userContact,
											adviceContent,
											receiveObj.getCity(),
											((NaviApplication) context
													.getApplicationContext())
													.getLocStyle(),
											((NaviApplication) context
													.getApplicationContext())
													.getLocAccuracy() + "",
											"1",
											"poi="
													+ receiveObj.getLat()
													+ ","
													+ receiveObj.getLon(), "",
											MapTags.pop(context));
						} catch (Exception e) {
							success_no(0);
						}
					} else {
						// 当前是否在导航状态
						MRouteInfo mRouteInfo = NaviManager.getNaviManager()
								.getNaviController().getRouteInfo();
						String endLonlat = "";
						String endPoiName = "";
						String endCityName = "";
						String startLonlat = "";
						String startPoiName = "";
						String startCityName = "";

						String requestTypeNew = requestType;
						if (NaviManager.getNaviManager().getNaviController()
								.isRouteExist()
								&& mRouteInfo != null) {

							MRoutePoisInfo mRoutePoisInfo = mRouteInfo.mRoutePoisInfo;
							POIObject[] pois = new POIObject[2];

							pois[0] = PoiTransferUtil
									.transferToPOI(mRoutePoisInfo
											.getStartPoi());
							pois[1] = PoiTransferUtil.transferToPOI(mRoutePoisInfo
									.getEndPoi());

							if (pois[0] != null) {
								startLonlat = "poi=" + pois[0].getLat() + ","
										+ pois[0].getLon();
								// When the point's name is one of these two placeholder labels,
								// its address is sent as the name instead.
								if (pois[0].getName() != null
										&& (pois[0].getName().trim()
												.equals("我的位置")
										|| pois[0].getName().trim()
												.equals("未知地点"))) {
									startPoiName = pois[0].getAddress();
								} else {
									startPoiName = pois[0].getName();
								}
								startCityName = pois[0].getCity();
							}

							if (pois[1] != null) {
								endLonlat = "poi=" + pois[1].getLat() + ","
										+ pois[1].getLon();
								if (pois[1].getName() != null
										&& (pois[1].getName().trim()
												.equals("我的位置")
										|| pois[1].getName().trim()
												.equals("未知地点"))) {
									endPoiName = pois[1].getAddress();
								} else {
									endPoiName = pois[1].getName();
								}
								endCityName = pois[1].getCity();
							}

							// Type "1" gets the route type and three 0/1 avoid flags (road types
							// 1, 2 and 4) appended. For example, route type 0 with only type 1
							// avoided gives "10100".
							if (requestType.equals("1")) {
								// 规避的道路类型
								boolean btype1 = NaviManager.getNaviManager()
										.getNaviController()
										.isAvoidRoadType(1);
								boolean btype2 = NaviManager.getNaviManager()
										.getNaviController()
										.isAvoidRoadType(2);
								boolean btype3 = NaviManager.getNaviManager()
										.getNaviController()
										.isAvoidRoadType(4);
								int routeType = NaviManager.getNaviManager().routeType;
								requestTypeNew = requestType + routeType
										+ String.valueOf(btype1 ? 1 : 0)
										+ String.valueOf(btype2 ? 1 : 0)
										+ String.valueOf(btype3 ? 1 : 0);

							}
						}
						try {
							JsonConnRequest
									.route(context,
											this,
											context.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0).versionCode
													+ "",
											context.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0).versionName,
											"图吧导航",
											String.valueOf(feedbackType),
											tm.getDeviceId(),
											"android",
											android.os.Build.MODEL,
											null,
											android.os.Build.VERSION.RELEASE,
											sdf.format(new Date()),
											userCurCityName,
											userContact,
											adviceContent,
											requestTypeNew,
											endLonlat,
											endPoiName,
											endCityName, startLonlat,
											startPoiName, startCityName, "");
						} catch (Exception e) {
							success_no(0);
						}

					}
				}
			} else {
				showToast(context, "抱歉，请输入您的联系方式");
			}
		}
	}

	/** 显示联系方式不合法的信息 */
	private void showContactImp() {
		showToast(context, "抱歉，您的联系方式不符合规范");
		userContactEdt.requestFocus();
		userContactEdt.setFocusableInTouchMode(true);
	}

	/**
	 * Cancels the toast and hides the soft keyboard, if it is active, before leaving the page.
	 */
	View.OnClickListener BtnBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (unDeleteToast != null) {
				unDeleteToast.cancel();
			}
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				if (context == null) {
					return;
				}
				View vm = ((MapBaseActivity) context).getWindow()
						.peekDecorView();
				if (vm != null && vm.getWindowToken() != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			back();
		}
	};

	@Override
	public void refreshView(int refreshType, Object obj) {
		// Reports this page to the statistics library as resumed; back and keyBack report it as
		// paused.
		MapbarExternal.onResume(context,
				"com.ellaza.android.gpsnavi.user.FeedbackActivity");
	}

	@Override
	public void registerListener(Dialog dialog) {
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public boolean keyBack() {
		if (unDeleteToast != null) {
			unDeleteToast.cancel();
		}
		MapbarExternal.onPause(context,
				"com.ellaza.android.gpsnavi.user.FeedbackActivity");
		goBack();
		// Returning true marks the back key as consumed.
		return true;
	}

	public void back() {
		if (unDeleteToast != null) {
			unDeleteToast.cancel();
		}
		MapbarExternal.onPause(context,
				"com.ellaza.android.gpsnavi.user.FeedbackActivity");
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_content_number:
			// Resets the counter and clears the text; clearing it also fires the text watcher.
			remainTextNumber.setText("150字");
			errorDescribleEdt.setText("");
			break;
		case R.id.btn_sendFeedback:
			submitFeedBack();
			break;
		default:
			break;
		}

	}

	public void showToast(Context context, String text) {
		if (unDeleteToast != null) {
			unDeleteToast.setText(text);
			unDeleteToast.setDuration(Toast.LENGTH_SHORT);
		} else {
			// Built from the application context so that the toast does not hold a reference to
			// the activity.
			unDeleteToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		}

		unDeleteToast.show();
	}

	ProgressDialog waitDialog;

	// 服务请求返回结果
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitDialog != null) {
				waitDialog.dismiss();
			}
			// Only 200 counts as success; the 0 sent from the catch blocks shows the failure text.
			if (msg.arg2 == 200) {
				showToast(context, "提交成功，非常感谢您的反馈");
			} else {
				showToast(context, "提交失败，请稍候再试");
			}
		}
	};
	private SharedPreferences sp = null;

	@Override
	public void success_no(int what) {
		Message msg = new Message();
		// The result code travels in arg2, which is what handleMessage checks.
		msg.arg2 = what;
		handler.sendMessage(msg);
	}

	/**
	 * Uses the city of the app's center POI. If there is no center POI, or its city is null or
	 * empty, it falls back to the stored "lastlocationcity" value, which defaults to "全国".
	 */
	private String initCityName() {
		String cityName = null;
		if (((NaviApplication) context.getApplicationContext()).getCenterPoi() == null) {
			return sp.getString("lastlocationcity", "全国");
		}
		cityName = ((NaviApplication) context.getApplicationContext())
				.getCenterPoi().getCity();
		if (cityName == null || StringUtil.isNull(cityName)) {
			cityName = sp.getString("lastlocationcity", "全国");
		}
		return cityName;
	}

}
