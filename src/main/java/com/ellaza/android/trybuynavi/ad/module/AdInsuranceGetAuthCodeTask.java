/*
 * Background task that requests an insurance verification code over HTTP and tells the user the
 * outcome in a toast. The constructor takes the insurance type from para.arg3 and the phone number
 * from para.getObj(). doTask builds a GET URL from them and registers a listener that parses the
 * JSON reply. The listener then posts a code to mHandler: 1 for a network or parse failure, 2 for
 * success, 3 for a server error carrying its text.
 */
package com.ellaza.android.trybuynavi.ad.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class AdInsuranceGetAuthCodeTask extends AsynchTask {

	private String authcodeurl = "http://uc.navi.example/insurance/authcode/";

	private Context mContext;
	private String mInsuranceType;
	private String mPhoneNumber = "00000000000";
	
	public AdInsuranceGetAuthCodeTask(ModuleAbs func, Context context,
			FuncPara para) {
		super(func, context, para);
		mInsuranceType = para.arg3;
		mPhoneNumber = (String) para.getObj();

		mContext = context;
	}

	@Override
	protected void doTask() {
		String url = authcodeurl + mInsuranceType + "/mapbarmapdata" + "/" + mPhoneNumber;
		HttpHandler http = new MapHttpHandler(mContext);
		// Caching is off, so each call goes to the server rather than reusing an earlier reply.
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setRequest(url, HttpHandler.HttpRequestType.GET);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			
			@Override
			public void onResponse(int statuscode, String eTag, byte[] data) {
				if (statuscode == HttpURLConnection.HTTP_OK) {

					try {

						String jsonstr = new String(data, "UTF-8");

						JSONObject json = new JSONObject(jsonstr);
						// status stays -1 when the field is absent, so a reply without status
						// takes the error branch.
						int status = -1;
						if (json.has("status")) {
							status = json.getInt("status");
						}
						if (status == 1) {
							mHandler.sendEmptyMessage(2);

						} else {
							// An error reply without errorInfo produces a toast with empty text.
							String errorinfo = "";
							if (json.has("errorInfo")) {
								errorinfo = json.getString("errorInfo");
							}
							Message msg = new Message();
							msg.what = 3;
							msg.obj = errorinfo;
							mHandler.sendMessage(msg);
						}

					} catch (Exception e) {
						// A failure to decode or parse the body is reported the same way as a
						// network failure.
						mHandler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}
			
			}
		});
		http.execute();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the task, so the
	 * listener's messages show their toasts on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, "网络连接不稳定, 请稍候再试！", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(mContext, "手机验证码获取成功，请注意查收",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				String errorinfo = (String) msg.obj;
				Toast.makeText(mContext, errorinfo, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

}
