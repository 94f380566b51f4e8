/*
 * Implements the registration screen: four text fields for a key, a register button, a two-tab
 * switch, and maintenance actions that re-fetch the software license, re-extract the downloaded
 * base data, show the device IMEI and open the phone dialer. The layout, view lookups and
 * listeners are supplied through the base-class hooks onCreateView, onFindView and onRegisterView.
 * Back and register clicks only forward to the OnActionListener set by the owner, with the raw key
 * strings. Two static busy flags, shared by every instance, block repeat license and unzip
 * requests until their callbacks clear them. Those callbacks may arrive off the main thread, so
 * their UI updates go through HandlerManager.
 */
package com.ellaza.android.trybuynavi.pay.view.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.util.ZipUtil;
import com.ellaza.android.trybuynavi.util.HandlerManager;
import com.ellaza.android.trybuynavi.util.PathOperator;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

import java.io.File;

/**
 * Keeps no key state of its own: the four EditTexts hold the key, and getKeys reads them on each
 * call.
 */
public class PayRegisterView extends ViewWidgetAbs implements IPayRegisterView {
	private TitleBar mTitleView;
	private EditText mKeyView1;
	private EditText mKeyView2;
	private EditText mKeyView3;
	private EditText mKeyView4;
	private Button mRegisterView;
	private Button mOpenIntegralWallView;
	private IPayRegisterView.OnActionListener mListener;
	/**
	 * Static, so a license request started from any instance blocks all of them; set in
	 * updateLicenseListener and cleared only in its callback.
	 */
	private static boolean mIsRequest = false;
	/**
	 * Static unzip guard, cleared in the unzip callback, or at once when ZipUtil.unAsycFile
	 * returns a nonzero code.
	 */
	private static boolean mIsunzipRequest = false;

	public PayRegisterView(Context context) {
		super(context);
		initView();
	}

	public PayRegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	protected void onCreateView() {
		// The pay_register layout must contain every id looked up in onFindView and
		// onRegisterView, since the results are used without null checks.
		this.createViewFromId(R.layout.pay_register);
	}

	@Override
	protected void onFindView() {
		mTitleView = (TitleBar) findViewById(R.id.data_register_title);
		mKeyView1 = (EditText) findViewById(R.id.data_register_number1);
		mKeyView2 = (EditText) findViewById(R.id.data_register_number2);
		mKeyView3 = (EditText) findViewById(R.id.data_register_number3);
		mKeyView4 = (EditText) findViewById(R.id.data_register_number4);
		mRegisterView = (Button) findViewById(R.id.data_register_submission);
		// The disabled tab button marks the selected tab, the same state the btn_code handler
		// sets.
		findViewById(R.id.btn_code).setEnabled(false);
		findViewById(R.id.btn_check).setEnabled(true);
		TextView email_support=(TextView)findViewById(R.id.email_support);
		email_support.setText(Html.fromHtml("客服邮箱:<u>support@company.example</u>"));
	}

	@Override
	protected void onInitStyleView() {
	}

	@Override
	protected void onRegisterView() {
		mTitleView.setOnActionListener(new TitleBar.OnActionListener() {

			@Override
			public void onClickRight() {
			}

			@Override
			public void onClickLeft() {
				// With no listener set, the back click is silently dropped.
				if (getOnActionListener() != null) {
					getOnActionListener().onBack();
				}
			}
		});
		mRegisterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					// Keys are read at click time and passed unchecked, so empty fields arrive as
					// empty strings.
					final String[] keys = getKeys();
					getOnActionListener().onRegister(keys[0], keys[1],
							keys[2], keys[3]);
				}
			}
		});

		// 手机充值
		findViewById(R.id.btn_code).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Exactly one of tab_code and tab_check stays visible, and the selected tab's
				// button is disabled so tapping it again does nothing.
				findViewById(R.id.tab_code).setVisibility(View.VISIBLE);
				findViewById(R.id.tab_check).setVisibility(View.GONE);
				findViewById(R.id.btn_code).setEnabled(false);
				findViewById(R.id.btn_check).setEnabled(true);
			}
		});

		// 检查密钥
		findViewById(R.id.btn_check).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.tab_code).setVisibility(View.GONE);
				findViewById(R.id.tab_check).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_check).setEnabled(false);
				findViewById(R.id.btn_code).setEnabled(true);
			}
		});
		
		//重新更新电子授权
		findViewById(R.id.check_authority).setOnClickListener(updateLicenseListener);
		
		//重新校验基础数据
		findViewById(R.id.check_base).setOnClickListener(unzipBaseListener);
		
		//查看IMEI序列号
		findViewById(R.id.check_imei).setOnClickListener(imeiListener);
		
		findViewById(R.id.callservice).setOnClickListener(callListener);
		
		mKeyView1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mKeyView2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mKeyView3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mKeyView4.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Clears focus from the first key field 100 ms later, through a Handler on the Looper of
		// the thread that runs onRegisterView.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mKeyView1.clearFocus();
			}
		}, 100);
	}

	@Override
	public void setKeys(String key1, String key2, String key3, String key4) {
		mKeyView1.setText(key1);
		mKeyView2.setText(key2);
		mKeyView3.setText(key3);
		mKeyView4.setText(key4);
	}

	@Override
	public String[] getKeys() {
		// Returns exactly four strings in field order; index 0 is mKeyView1, which is how the
		// register click unpacks them.
		String key1 = mKeyView1.getText().toString();
		String key2 = mKeyView2.getText().toString();
		String key3 = mKeyView3.getText().toString();
		String key4 = mKeyView4.getText().toString();

		return (new String[] { key1, key2, key3, key4 });
	}

	@Override
	public void setOnActionListener(IPayRegisterView.OnActionListener listener) {
		// Only one listener is held, and each call replaces it; passing null turns the back and
		// register clicks into no-ops.
		mListener = listener;
	}

	@Override
	public IPayRegisterView.OnActionListener getOnActionListener() {
		return mListener;
	}
	
	/**
	 * 重新更新电子授权监听器
	 * */
	private OnClickListener updateLicenseListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			//防止重复点击
			if(mIsRequest){
				Toast.makeText(getContext(), "正在获取授权，请稍候！",Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(getContext(), "开始获取授权，请稍候查看授权信息！",Toast.LENGTH_SHORT).show();
			mIsRequest=true;
			// The arrow is swapped for a progress bar until the callback swaps it back, on every
			// result.
			findViewById(R.id.datamanage_license_arrow_id).setVisibility(View.GONE);
			findViewById(R.id.datamanage_license_progressbar_id).setVisibility(View.VISIBLE);
			LicenseCheck.updateLicense(getContext(),new LicenseCheck.LicenseHandle() {
				@Override
				public void onLicenseUpdate(final String cityName) {
					// Cleared before any UI work, so a new tap is accepted on both thread paths
					// even if no dialog is shown.
					mIsRequest=false;
					// Views may only be touched on the main thread, so off-main callbacks post the
					// same work through HandlerManager; the two branches must be kept in step.
					if (HandlerManager.isMainThread()) {
						findViewById(R.id.datamanage_license_arrow_id).setVisibility(View.VISIBLE);
						findViewById(R.id.datamanage_license_progressbar_id).setVisibility(View.GONE);
						int code=LicenseCheck.getLicenseCode();
						// cityName carries a status word here. The success dialog needs both
						// getLicenseCode() == 0 and "success"; for example, code 3 with "success"
						// shows no dialog, only the restored arrow, as does any unlisted word.
						if (code == 0&&"success".equalsIgnoreCase(cityName)) {
							showLicenseDialog("获取授权成功，请进入数据管理查看授权!");
						} else if("fail".equalsIgnoreCase(cityName)){
							showLicenseDialog("获取软件授权失败，请您确认是否已购买!");
						}else if("netfail".equalsIgnoreCase(cityName)||"serverfail".equalsIgnoreCase(cityName)){
							showLicenseDialog("网络错误或请求服务器失败，请检查网络后重试!");
						}
					} else {
						// The Object payload is only a carrier, and onMessage does not read it.
						HandlerManager.sendMainThreadMessage(new Object(),
								new HandlerManager.OnMessageListener() {
									@Override
									public void onMessage(Object para) {
										findViewById(R.id.datamanage_license_arrow_id).setVisibility(View.VISIBLE);
										findViewById(R.id.datamanage_license_progressbar_id).setVisibility(View.GONE);
										int code=LicenseCheck.getLicenseCode();
										if (code == 0&&"success".equalsIgnoreCase(cityName)) {
											showLicenseDialog("获取授权成功，请进入数据管理查看授权！");
										} else if("fail".equalsIgnoreCase(cityName)){
											showLicenseDialog("获取软件授权失败，请您确认是否已购买!");
										}else if("netfail".equalsIgnoreCase(cityName)||"serverfail".equalsIgnoreCase(cityName)){
											showLicenseDialog("网络错误或请求服务器失败，请检查网络后重试!");
										}
									}
								});
					}
				}
			});
		}
	};
	
	/**
	 * 重新校验基础数据监听器
	 * */
	private OnClickListener unzipBaseListener=new OnClickListener() {

		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {
			if(mIsunzipRequest){
				Toast.makeText(getContext(), "正在校验基础数据，请稍候重试！",Toast.LENGTH_SHORT).show();
				return;
			}
			// The archive path comes from the base resource's navi data item. A missing file
			// leaves the flag and progress views untouched and only shows a toast.
			File file=new File(DataManager.getBaseResource().getNaviDataItem().getFileFullName());
			if(!file.exists()){
				Toast.makeText(getContext(), "基础数据下载未完成，请下载完基础数据再进行校验。",Toast.LENGTH_SHORT).show();
				return;
			}
			// The flag and progress bar are set before unAsycFile starts, so the callback that
			// resets them cannot run before they are set.
			mIsunzipRequest=true;
			findViewById(R.id.datamanage_zip_arrow_id).setVisibility(View.GONE);
			findViewById(R.id.datamanage_zip_progressbar_id).setVisibility(View.VISIBLE);
			// Extracts into the path PathOperator.getPathName derives from the archive's full
			// name. onResult ignores isZipping, so every completion shows the same restart hint.
			int code=ZipUtil.unAsycFile(file, PathOperator.getPathName(DataManager.getBaseResource().getNaviDataItem().getFileFullName()), null, new ZipUtil.OnZipListener() {
				@Override
				public void onResult(boolean isZipping) {
					mIsunzipRequest=false;
					if (HandlerManager.isMainThread()) {
						findViewById(R.id.datamanage_zip_arrow_id).setVisibility(View.VISIBLE);
						findViewById(R.id.datamanage_zip_progressbar_id).setVisibility(View.GONE);
						Toast.makeText(getContext(), "校验基础数据完成，重启软件看功能是否正常！",Toast.LENGTH_SHORT).show();
					} else {
						HandlerManager.sendMainThreadMessage(new Object(),
								new HandlerManager.OnMessageListener() {
									@Override
									public void onMessage(Object para) {
										findViewById(R.id.datamanage_zip_arrow_id).setVisibility(View.VISIBLE);
										findViewById(R.id.datamanage_zip_progressbar_id).setVisibility(View.GONE);
										Toast.makeText(getContext(), "校验基础数据完成，重启软件看功能是否正常！",Toast.LENGTH_SHORT).show();
									}
								});
					}
				}
			});
			// Return code 0 means the unzip started. The progress view and busy flag are set before
			// the call and restored here otherwise. Any other code is reported as a check already running.
			if(code==0){
				Toast.makeText(getContext(), "开始校验基础数据，请在校验完成后，重启软件看功能是否正常！",Toast.LENGTH_SHORT).show();
			}else{
				mIsunzipRequest=false;
				findViewById(R.id.datamanage_zip_arrow_id).setVisibility(View.VISIBLE);
				findViewById(R.id.datamanage_zip_progressbar_id).setVisibility(View.GONE);
				Toast.makeText(getContext(), "正在校验基础数据，请稍候重试！",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
/**
 * 查看IMEI序列号
 * */
private OnClickListener imeiListener=new OnClickListener() {
		@SuppressLint("InflateParams")
		@Override
		public void onClick(View v) {
			// show() runs before setContentView, so the custom layout replaces the content the
			// AlertDialog installs when first shown.
			final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
			dialog.show();
			dialog.setContentView(R.layout.option_dialog_imei);
			TextView title = (TextView) dialog.findViewById(R.id.option_dialog_title);
			title.setText("设备串号");
			final TextView imei = (TextView) dialog.findViewById(R.id.option_dialog_imei);
			TextView confirm = (TextView) dialog.findViewById(R.id.option_dialog_confirm);
			confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// The IMEI comes from the NaviApplication instance; when StringUtil.isNull reports it
			// null, a fixed placeholder text is shown instead.
			final String imeiString = ((NaviApplication)getContext().getApplicationContext()).getIMEI();
			if (!StringUtil.isNull(imeiString)) {
				imei.setText(imeiString);
			} else {
				imei.setText("设备串号为空");
			}
		}
	};
	
	/**
	 *拨打电话 
	 * */
	private OnClickListener callListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_DIAL only opens the dialer with the number filled in and places no call, so
			// it needs no call-phone permission.
			getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567")));
		}
	};
	
	/**
	 * 弹出提示对话框
	 */
	@SuppressLint("InflateParams")
	private void showLicenseDialog(String message){
		final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
		dialog.show();
		dialog.setContentView(R.layout.option_dialog_imei);
		final TextView imei = (TextView) dialog.findViewById(R.id.option_dialog_imei);
		TextView confirm = (TextView) dialog.findViewById(R.id.option_dialog_confirm);
		TextView title = (TextView) dialog.findViewById(R.id.option_dialog_title);
		title.setText("检查数据授权");
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		imei.setText(message);
	}
}
