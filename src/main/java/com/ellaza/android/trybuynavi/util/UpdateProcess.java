/*
 * Checks whether a newer build of the app exists and tells the user, either through the Umeng
 * update SDK or through a JSON file fetched over HTTP. checkVersion is the entry point: it can
 * show a progress dialog and starts the Umeng check, whose listener turns the SDK status into a
 * message for uMengUpdateHandler. The HTTP path parses the server JSON into the sever* fields and
 * posts to mHandler, which builds its own update dialog. One shared instance holds the latest
 * Context, the bShowDialog flag and the bUpdating guard for both paths.
 */
package com.ellaza.android.trybuynavi.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;
import com.ellaza.android.trybuynavi.util.updateutil.UpdateVersionJson;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.List;

public class UpdateProcess {
	public static final String MAPBAR_CHARSET = "UTF-8";
	/**
	 * Resolved once when the class is loaded, since it is a static initializer.
	 */
	public static String MAPBAR_DATA_PATH = SdcardExtendUtil.getSdcardMapbarPath();// 读取的地图资料
	public static final String MAPBAR_UPDATE_FILE = "update_maps.bin";
	
	/** 升级服务地址 , 更新地址*/
	public static final String UPDATE_FEATURE_ADDRESS = "http://wireless.ellaza.com/update/update/3he1/update.json";
	
	/** 默认的每3天弹出一个有新的版本 */
	public static final long UPDATE_CYCLE = 1000*60*60*24*3L;
	/** 保存升级弹出框下次显示时间的SharePreferencs常量字符串 */
	public static final String UPDATE_APK_SHOW_DATE = "UPDATE_SHOW_DATETIME";
	/** 没有新的版本 */
	public static final int DIALOG_LAST_VERSION = 26;
	/** 网络无法访问，提示网络故障 */
	public static final int DIALOG_NETWORD_FAILED = 1;
	/** 有新的版本 */
	public static final int DIALOG_NETWORK_UPDATE = 22;	
	/** 网络异常 */
	public static final int DIALOG_BAD_SOCKET = 28;
	/** 服务器的升级信息版本号 */
	private int serverSoftVersion;
	/** 服务器上的新版升级信息尺寸 */
	private int severSoftSize = 1;
	/** 软件干什么的及更新特效描述 */
	private List<String> serverSoftDescrible;
	/** 升级的文件的url */
	private String severDownloadUrl;
	/** 升级的文件的信息验证码 */
	private String severMDValue;
	
	private static UpdateProcess mUpdateProcess;
	private Context context;
	/** 升级弹出框 */
	public AlertDialog alertDialogs;
	/** 自定义升级弹出框的视图 */
	private View dialogView;	
	/** 进度提示 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * When false, only an available update reaches the user; "latest version" and network results
	 * stay silent in both handlers.
	 */
	private boolean bShowDialog;
	/** 用于更新界面*/
	private TextView title1;
	private TextView title2;
	private TextView title3;
	
	/**
	 * Static so that repeated messages reuse one toast and replace its text instead of queueing
	 * new toasts.
	 */
	private static Toast unDeleteToast;
	private String describle = "";
	
	/**
	 * Lazily creates the single instance; every call overwrites its context, so dialogs, toasts
	 * and preferences use whichever Context was passed most recently.
	 */
	public static UpdateProcess getInstance(Context context) {
		if(mUpdateProcess == null) {
			mUpdateProcess = new UpdateProcess();
		}
		mUpdateProcess.context = context;
		return mUpdateProcess;
	}
	
	private UpdateProcess(){}
	
	/**
	 * 获取最新软件版本以及更新日志
	 * 
	 * @param bShowDialog 版本检测结果 ：true弹出框提示 <br>
	 *                    false不弹出框提示 
	 */
	public void checkVersion(boolean bShowDialog) { 
		// A check is already pending: a silent repeat does nothing, while a visible request sets
		// bShowDialog, restarts the Umeng check and shows the progress dialog again. bUpdating is
		// left set.
		if(bUpdating) { // 如果当前的有检测版本升级
			if(bShowDialog) {
				this.bShowDialog = bShowDialog;
				getVersionInfoFromUmeng();
				if (bShowDialog) {
					showProgressDialog(null, context.getResources().getString(R.string.dialog_title1), context.getResources().getString(R.string.dialog_check_update), context);
				}
			}
		} else { // 如果当前的没有检测版本升级
			// Set before the request so that a second call while it is pending takes the branch
			// above; it is cleared in updateListener or in the HTTP callback's finally block.
			bUpdating = true;
			this.bShowDialog = bShowDialog;
			if (bShowDialog) {
				showProgressDialog(null, context.getResources().getString(R.string.dialog_title1), context.getResources().getString(R.string.dialog_check_update), context);
			}
			// 连接服务器获取版本信息  
			getVersionInfoFromUmeng();
		}
	}
	
	/**
	 * 显示提示框.
	 * 
	 * @param http
	 *            the new handle
	 * @param title
	 *            the title
	 * @param msg
	 *            the msg
	 * @param mActivity
	 *            the m activity
	 */
	public void showProgressDialog(final HttpHandler http, final String title,
			String msg, Context mActivity) {

		// A new dialog replaces the field even when msg is null; in that case it is never shown,
		// so dismissProgressDialog skips it because isShowing is false.
		mProgressDialog = new ProgressDialog(mActivity);
		if (msg == null) {

			return;
		}
		if (title != null && !"".equals(title.trim())) {
			mProgressDialog.setTitle(title);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				boolean bRet = false;
				// Back key on key-down cancels the passed request, if any, and dismisses the
				// dialog; bRet stays false, so the dialog's own back handling still runs.
				if (keyCode == KeyEvent.KEYCODE_BACK && event != null
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (bFromOutCall) {
						bFromOutCall = false;
					}
					if (http != null) {
						http.cancel(true);
					}
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					// The search key is consumed so it has no effect while the dialog is up.
					bRet = true;
				}
				return bRet;
			}
		});
		mProgressDialog.show();
	}
	
	/**
	 * Dismiss progress dialog.
	 */
	public void dismissProgressDialog() {
		// Exceptions from dismissing are swallowed, so the response callbacks can call this
		// whether or not a dialog is showing.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}

	}
		
	/**
	 * 跳转到新页面下载APK
	 */
	public void downApk() {
		// Hands the download URL to whichever app handles ACTION_VIEW for it. The only caller in
		// this class checks that severDownloadUrl is non-null first.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(this.severDownloadUrl);
		intent.setData(content_url);
		context.startActivity(intent);
	}
	
	/**
	 * 获取软件包尺寸
	 * @return
	 */
	public int getSoftSize(){
		return this.severSoftSize;
	}
	/**
	 * 获取自定义升级弹出框视图
	 * @return
	 */
	public View getDialogView() {
		return dialogView;
	}
	/**
	 * 设置自定义升级弹出框视图
	 * @param dialogView
	 */
	public void setDialogView(View dialogView) {
		this.dialogView = dialogView;
	}
	
	/**
	 * Gets the dialog by id - 根据ID值获得Dialog.
	 *
	 * @param dialog_type the dialog type
	 * @return the dialog by id
	 */	
	private Dialog showDialogById(int dialog_type) {
		// Builds the dialog for a result id. In the update case the dialog is already shown here,
		// and the caller's extra show() acts on that same instance.
		AlertDialog dialog;
		switch (dialog_type) {
		case DIALOG_NETWORK_UPDATE:
			// Closes any earlier update dialog so only one is on screen.
			if (alertDialogs != null) {
				alertDialogs.cancel();
				alertDialogs.dismiss();
				alertDialogs = null;
			}
			alertDialogs = (new AlertDialog.Builder(context)).create();
			alertDialogs.setCanceledOnTouchOutside(false);
			alertDialogs.show();
			// The dialog is shown before its content is replaced with the custom layout, and the
			// findViewById lookups below read from that layout.
			alertDialogs.setContentView(R.layout.option_dialog_newversion_update_new);	
			
			title1 = (TextView)alertDialogs.findViewById(R.id.option_update_version_number);
			// For example, serverSoftVersion 214 is shown as "V2.14".
			title1.setText(getShowVerson());
			
			title2 = (TextView)alertDialogs.findViewById(R.id.option_update_feature_detail);
			
			// Builds the feature text from the server list, e.g. ["a", "b"] gives a header line
			// followed by "a\nb\n".
			if (this.serverSoftDescrible != null && this.serverSoftDescrible.size() > 0) {
				describle = "新版特性：\n";
				for (int i = 0; i < serverSoftDescrible.size(); i++) {
					this.describle += serverSoftDescrible.get(i) + "\n";
				}
			} 
			title2.setText(describle);
			
			title3 = (TextView)alertDialogs.findViewById(R.id.option_update_version_size);
			title3.setText(getShowSize());
			
			alertDialogs.findViewById(R.id.option_newversion_operator_view).setVisibility(View.VISIBLE);
			
			alertDialogs.findViewById(R.id.option_update_version_update).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 升级，判断是否可获取SD卡
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						showToast(context, context.getString(R.string.sd_unavailable_fail));
					} else {
						if(severDownloadUrl != null) {
							downApk();
						}
						// The dialog closes after the browser is started; if no URL was received,
						// it simply closes.
						alertDialogs.cancel();
					}
				}
			});
			
			alertDialogs.findViewById(R.id.option_update_cancel).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialogs.cancel();
					//设置检测周期
					setUpdateCycle();
				}
			});
			dialog = alertDialogs;
			break;
		case DIALOG_LAST_VERSION:
			// 当前已是最新版本
			dialog =(new AlertDialog.Builder(context))
			.setMessage(
					context.getResources().getString(
							R.string.alert_is_latest_version))
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			break;
			
		case DIALOG_BAD_SOCKET:
			// A network error also closes any open update dialog before the error message is
			// shown.
			if (alertDialogs != null) {
				alertDialogs.cancel();
				alertDialogs.dismiss();
				alertDialogs = null;
			}
			dialog =(new AlertDialog.Builder(context))
			.setMessage(
					context.getResources().getString(
							R.string.alert_net_exception_waitfor_retry))
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			break;
		// Any other id, including DIALOG_NETWORD_FAILED, falls back to the latest-version message.
		default:
			// 当前已是最新版本
			dialog =(new AlertDialog.Builder(context))
			.setMessage(
					context.getResources().getString(
							R.string.alert_is_latest_version))
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			break;
		}
		return dialog;
	}
	
	private boolean bUpdating = false;
	/** 是否来自于外部呼入 */
	private boolean bFromOutCall = false;
	/**
	 * Last HTTP status received, so mHandler can tell a failed connection from an empty body on a
	 * 200 response.
	 */
	private int currentHttpState = 0;

	/**
	 * 从服务器中获取版本信息
	 */
	public void getVersionInfoFromServer() {
		// Uncached, non-gzip POST to the fixed update URL. The response is handled in the listener
		// below and then routed to mHandler.
		final HttpHandler http = new MapHttpHandler(context); // 创建POST方式的请求数据

		http.setRequest(UPDATE_FEATURE_ADDRESS, HttpHandler.HttpRequestType.POST);
		http.setCache(HttpHandler.CacheType.NOCACHE);// 响应数据的缓存处理方式
		http.setGzip(false);
		
		if (bShowDialog) {
			showProgressDialog(http, context.getResources().getString(R.string.dialog_title1), context.getResources().getString(R.string.dialog_check_update), context);
		}
		
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

			public void onResponse(int arg0, String arg1, byte[] data) {
				// Recorded before any branching, so every outcome below sees the status code.
				currentHttpState = arg0;
				dismissProgressDialog();
				try {
					if (arg0 == HttpURLConnection.HTTP_OK) { // 请求成功
						if (data != null) { // 请求数据正常
							/** 该数据是字节流，按照它的编码格式进行解码 */
							String jsonStr = new String(data, MAPBAR_CHARSET);
							Gson gson = new Gson();
							UpdateVersionJson updateVersionJson = gson.fromJson(jsonStr,UpdateVersionJson.class);
							serverSoftVersion = updateVersionJson.getVersionCode();
							serverSoftDescrible = updateVersionJson
									.getUpdateDescribe();
							severSoftSize = updateVersionJson.getSize();
							severDownloadUrl = updateVersionJson.getUrl();
							severMDValue = updateVersionJson.getMdvalue();
							
							// 获取当前应用的版本号
							String packageName = context.getPackageName();
							String vsersionName = context
									.getPackageManager().getPackageInfo(
											packageName, 0).versionName;
							
							// 对比当前的版本号，如果服务器上的版本大于现有的版本，那么显示升级框
							if (serverSoftVersion > Integer.parseInt(vsersionName.replace(".", ""))) {
								mHandler.sendEmptyMessage(DIALOG_NETWORK_UPDATE);
							} else {
								mHandler.sendEmptyMessage(DIALOG_LAST_VERSION);
							}
						} else {
							mHandler.sendEmptyMessage(DIALOG_NETWORD_FAILED);
						}
					} else {
						mHandler.sendEmptyMessage(DIALOG_NETWORD_FAILED);
					}

				} catch (Exception e) {
					// Covers JSON parse errors, a missing package entry and a versionName that is
					// not numeric after removing the dots.
					mHandler.sendEmptyMessage(DIALOG_BAD_SOCKET);
					e.printStackTrace();
				} finally {
					// Cleared on every outcome so the next checkVersion starts a fresh request.
					bUpdating = false;
				}
			}
		});
		http.execute(); // 执行
	}
	
	/**
	 * Translates the Umeng status into a uMengUpdateHandler message. The UpdateResponse travels in
	 * msg.obj so the SDK dialog can be built from it later, and statuses outside 0 to 3 send
	 * nothing.
	 */
	UmengUpdateListener updateListener = new UmengUpdateListener() {

		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			dismissProgressDialog();
			// The guard is cleared before dispatch, so a checkVersion call made from a handler
			// starts a new check.
			bUpdating = false;
			switch (updateStatus) {
			case 0: // has update
				Message mes = new Message();
				mes.what = DIALOG_NETWORK_UPDATE;
				mes.obj = updateInfo;
				uMengUpdateHandler.sendMessage(mes);
				break;
			case 1: // has no update
				uMengUpdateHandler.sendEmptyMessage(DIALOG_LAST_VERSION);
				break;
			case 2:
				uMengUpdateHandler.sendEmptyMessage(DIALOG_NETWORD_FAILED);
				break;
			case 3:
				uMengUpdateHandler.sendEmptyMessage(DIALOG_BAD_SOCKET);
				break;
			}
		}
	};
	
	/**
	 * 从友盟中获取更新信息
	 */
	public void getVersionInfoFromUmeng() {
		UmengUpdateAgent.update(context);
		
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 不限于Wi-Fi接入情况下检测更新
		// Auto-popup is off, so the SDK shows nothing on its own; uMengUpdateHandler decides what
		// to show via updateListener.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setOnDownloadListener(null);
		UmengUpdateAgent.setUpdateListener(updateListener);
	}
	
	/**
	 * 提示框
	 * @param context
	 * @param message
	 */
	public void showToast(Context context, String message) {
		if (unDeleteToast != null) {
			unDeleteToast.setText(message);
			unDeleteToast.setDuration(Toast.LENGTH_SHORT);
		} else {
			// Built from the application context on first use, so the toast does not hold the
			// caller's Context; later calls ignore the context argument.
			unDeleteToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		}
		unDeleteToast.show();
	}
	
	/**
	 * Runs on the looper of the thread that created the instance. An available update always opens
	 * the SDK's dialog, and the other results are toasts shown only when bShowDialog is set.
	 */
	private Handler uMengUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // handle message
			super.handleMessage(msg);

			try {
				switch (msg.what) {
				case DIALOG_NETWORK_UPDATE:
					if (context != null) {						
						UpdateResponse updateInfo = (UpdateResponse)msg.obj;
						UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					}
					break;

				case DIALOG_LAST_VERSION:
					if (context != null && bShowDialog) { // 没有新的版本
						String txt = context.getString(R.string.connect_service_last_version);
						showToast(context, txt);						
					}
					break;
				case DIALOG_NETWORD_FAILED:
					if (context != null && bShowDialog) { // 网络连接无法访问，请检查网络连接
						String txt = context.getString(R.string.connect_service_net_timeout);						
						showToast(context, txt);
					}
					break;
				case DIALOG_BAD_SOCKET:	
					if (context != null && bShowDialog) {
						String txt = context.getString(R.string.connect_service_net_error);												
						showToast(context, txt);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 底层的异步处理机制
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // handle message
			super.handleMessage(msg);

			try {
				switch (msg.what) {
				case DIALOG_NETWORK_UPDATE:
					if (context != null) {						
						showDialogById(DIALOG_NETWORK_UPDATE).show();
					}
					break;

				case DIALOG_LAST_VERSION:
					if (context != null && bShowDialog) { // 没有新的版本
						showDialogById(DIALOG_LAST_VERSION).show();
					}
					break;
				case DIALOG_NETWORD_FAILED:
					if (context != null && bShowDialog) { // 网络连接无法访问，请检查网络连接
						String txt = context.getString(R.string.connect_service_fail);
						// A 200 response with no body reaches this case too, so it gets the "data
						// failed" text instead of "connection failed".
						if (currentHttpState == HttpURLConnection.HTTP_OK) {
							txt = context.getString(R.string.get_data_fail);
						}
						showToast(context, txt);
					}
					break;
				case DIALOG_BAD_SOCKET:	
					if (context != null && bShowDialog) {
						showDialogById(DIALOG_BAD_SOCKET).show();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 设置更新周期
	 */
	private void setUpdateCycle() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		// UPDATE_CYCLE is 259,200,000 ms, so declining at time T stores T plus three days under
		// UPDATE_SHOW_DATETIME.
		editor.putLong(UPDATE_APK_SHOW_DATE, System.currentTimeMillis()+UPDATE_CYCLE);
		editor.commit();
	}  
	
	private String getShowVerson() {
		String softVersion = String.valueOf(serverSoftVersion);
		// The first digit becomes the major part and the rest follows the dot: 214 gives "V2.14",
		// while a single digit 5 gives "V5.".
		return "V" + softVersion.substring(0, 1) + "."
				+ softVersion.substring(1);
	}
	
	/** 以合适的单位表示文件的尺寸大小 */
	private String getShowSize() {
		String standNetFlowValue = null;
		DecimalFormat df;
		// Thresholds are 2^30, 2^20 and 1024 with strict comparison: 5,242,880 gives "5.00 MB",
		// exactly 1024 gives "1024 b", and the default of 1 gives "1 b".
		if (severSoftSize > 1073741824) {
			//GB
			df = new DecimalFormat("##0.00");
			standNetFlowValue = df.format((float) severSoftSize / 1024f / 1024f / 1024f)
					+ " G";
		} else if (severSoftSize > 1048576){ 
			//MB
			df = new DecimalFormat("##0.00");
			standNetFlowValue = df.format((float) severSoftSize / 1024f / 1024f)
					+ " MB";
		} else if (severSoftSize > 1024) { 
			//KB
			df = new DecimalFormat("##0.00");
			standNetFlowValue = df.format((float) severSoftSize / 1024f) + " K";
		} else { 
			//B
			standNetFlowValue = (severSoftSize) + " b";
		}
		return standNetFlowValue;
	}
}
