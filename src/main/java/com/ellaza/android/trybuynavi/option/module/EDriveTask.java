/*
 * Fetches one page of nearby points for a fixed channel from a web service and reports them to the
 * caller as an EDriverResult. start registers the task with its module, then doTask reads integer
 * coordinates from the FuncPara bundle and POSTs the request. On an HTTP 200 reply, checkResearch
 * decides whether to re-run doTask after a delay through the handler; otherwise the JSON is parsed
 * and sent back as action 19. searchTimes is kept across these retries, which caps the number of
 * requests.
 */
package com.ellaza.android.trybuynavi.option.module;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.option.bean.EDriveItemInfo;
import com.ellaza.android.trybuynavi.option.bean.EDriverResult;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class EDriveTask extends AsynchTask {
	/**
	 * Message code the response callback posts to schedule a retry of doTask.
	 */
	private static final int MSG_FLAG_RESEARCHDATA = 30;
	private Context mContext;
	private HttpHandler mHttp;

	/**
	 * Degrees scaled by 100000 as integers; doTask divides by 100000.0 before sending.
	 */
	private int mLatitude;
	private int mLongtitude;
	private FuncPara mRequestPara;
	private int pageNum = 1;
	/**
	 * Starts at 1 and is raised by checkResearch, so at most two retries happen (1→2, 2→3, then
	 * the check fails), giving three requests in all.
	 */
	private int searchTimes;

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the task, so retries
	 * run doTask on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_FLAG_RESEARCHDATA:
				doTask();
				break;

			default:
				break;
			}
		}

	};

	public EDriveTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
		mContext = context;
		searchTimes = 1;
	}

	@Override
	public void start() {
		// Registers under the task key before the request, so the module can look the task up
		// while it runs.
		func.putAsynTask(funcPara.getaTask_key(), this);
		doTask();
	}

	@Override
	protected void doTask() {
		// Kept so the response callback can read the task key and source tag it reports back with.
		mRequestPara = funcPara;
		Bundle bundle = (Bundle) funcPara.getObj();
		// A missing key yields 0, which sends a coordinate of 0.0.
		mLatitude = bundle.containsKey("latitude") ? bundle.getInt("latitude",
				0) : 0;
		mLongtitude = bundle.containsKey("lontitude") ? bundle
				.getInt("lontitude") : 0;
		StringBuffer url = new StringBuffer("http://suixing.example/api/channels/data")
		.append("?");
		// Example: 11640000 / 100000.0 gives lng=116.4.
		url.append("lng=" + mLongtitude / 100000.0);
		url.append("&lat=" + mLatitude / 100000.0);
		// 频道ID
		url.append("&channel=" + "502232422a37b61f0c000000");
		url.append("&pageSize=" + 10);
		url.append("&pageNum=" + pageNum);
		//图片小图：resize=true
		url.append("&resize=true");

		if (mHttp != null) {
			mHttp.setHttpHandlerListener(null);
		}
		mHttp = new MapHttpHandler(mContext);
		mHttp.setRequest(url.toString(), HttpHandler.HttpRequestType.POST);
		mHttp.setCache(HttpHandler.CacheType.NOCACHE);
		mHttp.setGzip(false);
		mHttp.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode,
					String responseStatusLine, byte[] result) {
				// Other status codes, and a body that fails to decode, end the task silently with
				// no action sent.
				if (responseCode == 200) {
					String data = null;
					try {
						data = new String(result, "utf-8");
					} catch (Exception e) {
					}
					if (data != null) {
						if (checkResearch(data)) {
							Message msg = new Message();
							msg.what = MSG_FLAG_RESEARCHDATA;
							// Waits 2000 ms before re-running doTask with the same page and
							// coordinates.
							handler.sendMessageDelayed(msg, 2000);
						} else {
							ViewPara para = new ViewPara();
							para.arg1 = funcPara.arg1;
							para.arg2 = mRequestPara.getaTask_key();
							para.arg3 = funcPara.arg3;
							para.setObj(parseChannelPoisJson(data));
							// 请求成功
							para.setActionType(19);
							sendAction(para, mRequestPara.getSrcTag());
						}

					}
				}
			}
		});
		mHttp.execute();
	}

	/**
	 * Returns true only while searchTimes is below 3 and the reply's "result" equals 3, and counts
	 * that retry. Invalid JSON or a missing "result" gives false, so the reply is parsed as final.
	 */
	private boolean checkResearch(String data) {
		boolean isResearch = false;
		try {
			JSONObject res = new JSONObject(data);
			if (searchTimes < 3 && res.has("result")) {
				int re = res.getInt("result");
				if (re == 3) {
					isResearch = true;
					searchTimes++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isResearch;
	}

	/**
	 * 解析频道详情json
	 */
	private EDriverResult parseChannelPoisJson(String json) {
		// Fields absent from the reply keep EDriverResult's defaults. An exception part way
		// through returns whatever was set so far, with no result list if the failure came before
		// setResults.
		EDriverResult sr = new EDriverResult();
		try {
			JSONObject res = new JSONObject(json);
			if (res.has("result")) {
				int result = res.getInt("result");
				sr.setResult(result);
			}
			if (res.has("total")) {
				int total = res.getInt("total");
				sr.setTotal(total);
			}
			if (res.has("rangeMore")) {
				boolean rangeMore = res.getBoolean("rangeMore");
				sr.setRangeMore(rangeMore);
			}
			if (res.has("currentRange")) {
				int currentRange = res.getInt("currentRange");
				sr.setCurrentRange(currentRange);
			}
			if (res.has("answerRange")) {
				int answerRange = res.getInt("answerRange");
				sr.setAnswerRange(answerRange);
			}
			// total 为 0 说明没搜到
			if (sr.getTotal() != 0) {
				Vector<EDriveItemInfo> vInfos = new Vector<EDriveItemInfo>();
				// An item needs id, name, lng and lat to be kept. The other fields are read with
				// opt*, so a missing one gets an empty string, false or 0.
				JSONArray array = res.getJSONArray("pois");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject obj = array.getJSONObject(i);
					if (obj.has("id") && obj.has("name")
							&& obj.has("lng") && obj.has("lat")) {
						EDriveItemInfo item = new EDriveItemInfo();
						item.setArea(obj.optString("area"));
						item.setCorrect(obj.optBoolean("correct"));
						item.setDistance(obj.optInt("distance"));
						item.setEattype(obj.optString("eattype"));
						item.setId(obj.getString("id"));
						item.setImage(obj.optString("image"));
						// Example: lat 39.9 becomes 3990000; the cast truncates any remaining
						// fraction.
						item.setLat((int) (obj.getDouble("lat") * 100000));
						item.setLng((int) (obj.getDouble("lng") * 100000));
						// The same "image" value fills both the image and the map-view image.
						item.setMapViewImage(obj.optString("image"));
						item.setName(obj.getString("name"));
						item.setRating(obj.optInt("rating"));
						item.setSnippet(obj.optString("snippet"));
						vInfos.add(item);
					}
				}
				sr.setResults(vInfos);
				return sr;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sr;
	}
}
