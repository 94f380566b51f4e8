/*
 * Reverse-geocodes the POI carried in funcPara.obj, writes the result onto a copy of the
 * application's center POI, stores it back and asks the nearby view to refresh. start registers
 * the task with its module, then doTask issues the search, and the searcher reports back through
 * onResult because the constructor sets this task as its listener.
 */
package com.ellaza.android.trybuynavi.nearby.module.task;

import android.content.Context;
import android.graphics.Point;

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
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;

public class ParseCenterPoiTask extends AsynchTask implements SearcherListener {

	/**
	 * Each task builds its own searcher in the constructor, with this task as its result listener.
	 */
	private POISearcher inverseGeocodeSearcher;

	public ParseCenterPoiTask(ModuleAbs func, Context context,
			FuncPara funcPara) {
		super(func, context, funcPara);
		inverseGeocodeSearcher = new POISearcherImpl(context);
		inverseGeocodeSearcher.setOnResultListener(this);
	}

	/**
	 * 开始任务
	 */
	public void start() {
		// The task is registered under its key before the search starts.
		func.putAsynTask(funcPara.getaTask_key(), this);
		doTask();
	}

	protected void doTask() {
		POIObject poi = (POIObject) funcPara.obj;
		// With no POI in the parameters, no search is made.
		if (poi != null) {
			Point point = new Point();
			// Point holds longitude in x and latitude in y, so both values must fit its int
			// fields.
			point.x = poi.getLon();
			point.y = poi.getLat();
			// This static flag stays set after the search; nothing here resets it.
			SearchManager.OFFLINE  = true;
			inverseGeocodeSearcher.getInverseGeocoding(point,true);
		}
	}

	@Override
	public void onResult(Object result, int status, int aTaskKey) {
		// The result is written onto a copy of the application's center POI, which may be my
		// position itself, not onto the POI that was searched.
		POIObject poi = POIObject.clonePOI(((NaviApplication)context.getApplicationContext()).getCenterPoi());
		InverseGeocodeObject inverseDetail = (InverseGeocodeObject) result;
		if (inverseDetail != null) {
			// A blank or whitespace-only name keeps the copied center POI's name.
			if (!StringUtil.isNull(StringUtil.trim(inverseDetail.getPoiName()))) {
				poi.setName(inverseDetail.getPoiName());
			}
			// Area and road name are joined with no separator, so area "A" with road "R" gives
			// "AR"; an empty road name leaves just the area.
			String poiadd = inverseDetail.getArea();
			if (!StringUtil.isNull(inverseDetail.getRoadName())) {
				poiadd = poiadd + inverseDetail.getRoadName();
			}
			poi.setAddress(poiadd);
			poi.setCity(inverseDetail.getCity());
			poi.setLat(inverseDetail.getLat());
			poi.setLon(inverseDetail.getLon());
			((NaviApplication)context.getApplicationContext()).setCenterPoi(poi);
			poi.setDirection(inverseDetail.getPoiDirection());
			ViewPara vp = new ViewPara();
			vp.actionType = NearbyAction.REFRESH_MORE_ACTION;
			// Only a non-null result triggers the refresh.
			sendAction(vp);
		}
	}
}
