/*
 * Reverse-geocodes a POI offline to find its city. When a city comes back, it is written into the
 * application's own-position POI and sent to the view as action 6001 with the city string. As with
 * the center-POI task, start registers the task before searching.
 */
package com.ellaza.android.trybuynavi.nearby.module.task;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.geocode.InverseGeocodeObject;
import com.ellaza.android.search.poi.POISearcher;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.trybuynavi.pojo.POIObject;

public class SearchParseCenterPoiTask extends AsynchTask implements
		SearcherListener {

	/**
	 * Its listener is this task, so geocoding results arrive in onResult.
	 */
	private POISearcher inverseGeocodeSearcher;

	public SearchParseCenterPoiTask(ModuleAbs func, Context context,
			FuncPara funcPara) {
		super(func, context, funcPara);
		inverseGeocodeSearcher = new POISearcherImpl(context);
		inverseGeocodeSearcher.setOnResultListener(this);
	}

	/**
	 * 开始任务
	 */
	public void start() {
		// Registered under the request's task key before the search starts.
		func.putAsynTask(funcPara.getaTask_key(), this);
		doTask();
	}

	protected void doTask() {
		// With no POIObject in funcPara.obj, nothing is searched or logged, and no action is sent.
		POIObject poi = (POIObject) funcPara.obj;
		if (poi != null) {
			Point point = new Point();
			// Longitude goes into x and latitude into y.
			point.x = poi.getLon();
			point.y = poi.getLat();
			SearchManager.OFFLINE = true;
			inverseGeocodeSearcher.getInverseGeocoding(point, true);
			// Logged after the request is made, under a label naming the center-POI task.
			Log.d("nearby_rtsh", "ParseCenterPoiTask lat:" + poi.getLat()
					+ " lon:" + poi.getLon());
		}
	}

	@Override
	public void onResult(Object result, int status, int aTaskKey) {
		InverseGeocodeObject inverseDetail = (InverseGeocodeObject) result;
		if (inverseDetail != null) {
			String city = inverseDetail.getCity();
			// A null result or a city rejected by StringUtil.isNull changes nothing and sends no
			// action.
			if (!StringUtil.isNull(city)) {
				((NaviApplication) context.getApplicationContext()).getMyPosPoi().setCity(city);
				ViewPara vp = new ViewPara();
				// The city string travels as the view object.
				vp.actionType = 6001;
				vp.setObj(city);
				sendAction(vp);
			}
		}
	}
}
