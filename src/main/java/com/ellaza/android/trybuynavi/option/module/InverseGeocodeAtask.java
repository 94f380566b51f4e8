/*
 * Looks up the address of the POI passed in funcPara.obj from its coordinates and sends the result
 * back as an action. doTask passes the point to a POISearcher with this task as its listener, and
 * onResult builds a new POIObject from the returned InverseGeocodeObject. Which action is sent
 * depends on funcPara.arg2. Nothing is sent when the POI or the result is null.
 */
package com.ellaza.android.trybuynavi.option.module;

import android.content.Context;
import android.graphics.Point;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.geocode.InverseGeocodeObject;
import com.ellaza.android.search.poi.POISearcher;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;

/**
 * 逆编码Atask
 * 
 */
public class InverseGeocodeAtask extends AsynchTask implements SearcherListener {
	private POISearcher inverseGeocodeSearcher;
	
	public InverseGeocodeAtask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
		inverseGeocodeSearcher = new POISearcherImpl(context);
		inverseGeocodeSearcher.setOnResultListener(this);
	}

	@Override
	public void start() {
		func.putAsynTask(funcPara.getaTask_key(), this);
		doTask();
	}

	@Override
	protected void doTask() {
		// funcPara.obj must be a POIObject; when it is null, no search starts and no action is
		// ever sent.
		POIObject po = (POIObject) funcPara.obj;
		if (po != null) {
			// The point carries longitude in x and latitude in y.
			Point point = new Point();
			point.x = po.getLon();
			point.y = po.getLat();
			// Sets the shared static search flag before the lookup; this class never resets it.
			SearchManager.OFFLINE = true;
			inverseGeocodeSearcher.getInverseGeocoding(point, true);
		}
	}

	@Override
	public void onResult(Object result, int resultType, int resultCode) {
		POIObject poi = new POIObject();
		if (result != null) {
			InverseGeocodeObject inverseDetail = (InverseGeocodeObject) result;
			if (inverseDetail != null) {
				// The name is set only when the trimmed name is not empty, so blank names leave
				// the new POI without one.
				if (!StringUtil.isNull(StringUtil.trim(inverseDetail
						.getPoiName()))) {
					poi.setName(inverseDetail.getPoiName());
				}
				// The address is the area with the road name appended when it is not empty; for
				// example, area "A" and road "B" give "AB".
				String poiadd = inverseDetail.getArea();

				if (!StringUtil.isNull(inverseDetail.getRoadName()))
					poiadd += inverseDetail.getRoadName();
				poi.setAddress(poiadd);
				poi.setCity(inverseDetail.getCity());
				poi.setLat(inverseDetail.getLat());
				poi.setLon(inverseDetail.getLon());
				poi.setDirection(inverseDetail.getPoiDirection());

				ViewPara vp = new ViewPara();
				vp.obj = poi;
				// An arg2 of 300 asks for the option detail refresh; any other value gets the POI
				// refresh.
				if (funcPara.arg2 == 300) {
					vp.actionType = OptionAction.REFRESH_OPTION_DETAIL_ACTION;
				} else {
					vp.actionType = OptionAction.REFRESH_POI_ACTION;
				}
				// arg1 is always 3 here, and the action goes out through sendAction without a
				// source tag, unlike the HTTP tasks.
				vp.arg1 = 3;
				sendAction(vp);
			}
		}
	}
}
