/*
 * Fetches the detail of one place from the server and hands it back to the calling module. start
 * registers the task under its key and runs doTask, which reads the "poi" value from the Bundle in
 * funcPara, builds a POST request and attaches a response listener. On a 200 response whose body
 * decodes as UTF-8, parseDetailItemJson turns the body into an EDriveDetailInfo with its list of
 * actions. That object is sent as action 1903 to the request's source tag. Any other outcome sends
 * nothing back.
 */
package com.ellaza.android.trybuynavi.option.module;

import android.content.Context;
import android.os.Bundle;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.option.bean.DetailActionInfo;
import com.ellaza.android.trybuynavi.option.bean.EDriveDetailInfo;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EDriveDetailTask extends AsynchTask {
	private Context mContext;
	private HttpHandler mHttp;
	
	/**
	 * Holds the funcPara that the current request was built from; the response listener reads the
	 * task key and source tag from it.
	 */
	private FuncPara mRequestPara;
	
	public  EDriveDetailTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
		mContext = context;
	}

	@Override
	public void start() {
		// The task is registered under its key before the request starts, so the module can
		// already find it while the response is pending.
		func.putAsynTask(funcPara.getaTask_key(), this);
		doTask();
	}

	@Override
	protected void doTask() {
		mRequestPara = funcPara;
		
		// funcPara.getObj() must be a Bundle; anything else throws ClassCastException here. A
		// missing "poi" key puts the text "null" into the URL.
		Bundle bundle = (Bundle) funcPara.getObj();
		String mPoi = (String) bundle.get("poi");
		
		StringBuffer url = new StringBuffer("http://suixing.example/api/placemarks/detail?");
		
		url.append("poi=" + mPoi);
		
		// Detaching the listener of an earlier request means a late reply to it can no longer post
		// a result after this newer request has replaced it.
		if (mHttp != null) {
			mHttp.setHttpHandlerListener(null);
		}
		mHttp = new MapHttpHandler(mContext);
		mHttp.setRequest(url.toString(), HttpHandler.HttpRequestType.POST);
		mHttp.setCache(HttpHandler.CacheType.NOCACHE);
		mHttp.setGzip(false);

		mHttp.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String responseStatusLine, byte[] result) {
				// Non-200 codes and bodies that fail to decode are dropped without notice, so the
				// caller gets no action at all in those cases.
				if (responseCode == 200) {
					String data = null;
					try {
						data = new String(result, "utf-8");
					} catch (Exception e) {
					}
					if (data != null) {
						ViewPara para = new ViewPara();
						para.arg1 = funcPara.arg1;
						para.arg2 = mRequestPara.getaTask_key();
						para.arg3 = funcPara.arg3;
						// The object set here may be null when the body has none of the expected
						// keys or is not valid JSON.
						para.setObj(parseDetailItemJson(data));
						// 详情请求成功
						para.setActionType(1903);
						// 成功串行发送。
						sendAction(para, mRequestPara.getSrcTag());
					}
				}
			}
		});
		mHttp.execute();
	}
	
	/**
	 * Creates the EDriveDetailInfo only when it meets the first of "name", "lng", "lat" or
	 * "actions". It returns null for an empty string, for JSON without those keys, or when the
	 * JSONObject constructor throws. A later failure keeps the fields that were already set: for
	 * {"name":"A","lat":"x"} the name is set, getDouble fails on "x", and an object with only the
	 * name is returned.
	 */
	public EDriveDetailInfo parseDetailItemJson(String detailJson) {
		EDriveDetailInfo detInfo = null;
		try {
			if(!StringUtil.isNull(detailJson)) {
				JSONObject json = new JSONObject(detailJson);
				if (json.has("name")) {
					if (detInfo == null) {
						detInfo = new EDriveDetailInfo();
					}
					detInfo.setName(json.getString("name"));
				}
				if (json.has("lng")) {
					if (detInfo == null) {
						detInfo = new EDriveDetailInfo();
					}
					detInfo.setLng(json.getDouble("lng"));
				}
				if (json.has("lat")) {
					if (detInfo == null) {
						detInfo = new EDriveDetailInfo();
					}
					detInfo.setLat(json.getDouble("lat"));
				}
				if (json.has("actions")) {
					if (detInfo == null) {
						detInfo = new EDriveDetailInfo();
					}
					detInfo.setActions(parserActions(json.getJSONArray("actions")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detInfo;
	}
	
	/**
	 * Builds the list only from entries that parserAction returns as non-null, so it returns null
	 * rather than an empty list when the array has no usable entries. Any JSONException, such as
	 * an element that is not an object, discards the whole list and returns null.
	 */
	private ArrayList<DetailActionInfo> parserActions(JSONArray actionArray) {
		if (actionArray == null) {
			return null;
		}
		try {
			ArrayList<DetailActionInfo> retList = null;
			DetailActionInfo retItem = null;
			for (int i = 0; actionArray !=null && i < actionArray.length(); i++) {
				retItem = parserAction(actionArray.getJSONObject(i));
				if (retItem != null) {
					if (retList == null) {
						retList = new ArrayList<DetailActionInfo>();
					}
					retList.add(retItem);
				}
			}
			return retList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null when none of "customLabel", "type" and "number" is present, or when reading one
	 * of them throws, so a partly read action is never kept.
	 */
	private DetailActionInfo parserAction(JSONObject actJson) {
		if (actJson == null) {
			return null;
		}
		DetailActionInfo actInfo = null;
		try {
			if (actJson.has("customLabel")) {
				if (actInfo == null) {
					actInfo = new DetailActionInfo();
				}
				actInfo.setCustomLabel(actJson.getString("customLabel"));
			}
			if (actJson.has("type")) {
				if (actInfo == null) {
					actInfo = new DetailActionInfo();
				}
				actInfo.setType(actJson.getString("type"));
			}
			if (actJson.has("number")) {
				if (actInfo == null) {
					actInfo = new DetailActionInfo();
				}
				actInfo.setNumber(actJson.getString("number"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			actInfo = null;
		}
		return actInfo;
	}

}
