/*
 * Looks up one POI by its id asynchronously and hands the detail to the view layer. start
 * registers the task under the request's task key and then runs doTask. doTask fills a blank
 * region from the application's current center POI, keeps that region in city and issues the id
 * search with this object as listener. onResult converts the raw result, recovers a missing id
 * from the result's link, sets the region to the queried city and sends a refresh action.
 */
package com.ellaza.android.trybuynavi.option.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.PoiTransferUtil;
import com.ellaza.android.trybuynavi.util.Utils;

public class SearchPoiAtask extends AsynchTask implements SearcherListener{
	private POISearcherImpl poiSearcher;
	private String city = "";
	public SearchPoiAtask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
		poiSearcher = new POISearcherImpl(context);
		poiSearcher.setOnResultListener(this);
	}

	@Override
	public void start() {
		func.putAsynTask(funcPara.getaTask_key(), this);
		doTask();
	}
	@Override
	protected void doTask() {
		POIObject poiObj = (POIObject) funcPara.obj;
		// Only an exactly empty region is replaced; a null region is left as it is.
		if("".equals(poiObj.getRegionName())){
			poiObj.setRegionName(((NaviApplication)
					context.getApplicationContext()).getCenterPoi().getCity());
		}
		// city is kept in a field because onResult needs it and receives only the raw result.
		city = poiObj.getRegionName();
		poiSearcher.searchPoiById(poiObj.getNid(), poiObj.getRegionName(),true);
	}

	public void onResult(Object arg0, int arg1, int arg2) {
		POIObject tmp = PoiTransferUtil.transferPOI(arg0);
		if(tmp.getNid()==null||tmp.getNid().length()==0){
			tmp.setNid(Utils.checkNidFromLink(tmp.getLink()));
		}
		//结果中的城市名称用查询时的城市补上
		if(!"".equals(tmp.getRegionName())||!"".equals(city)) 
			tmp.setRegionName(city); 
		// The region ends up as city in every case, even when city is empty.
		tmp.setRegionName(city);
		ViewPara vp = new ViewPara();
		// arg2 of 300 selects the detail refresh; any other value selects the POI list refresh.
		if(funcPara.arg2 == 300){
			vp.actionType = OptionAction.REFRESH_OPTION_DETAIL_ACTION;
		}else{
			vp.actionType = OptionAction.REFRESH_POI_ACTION;
		}
		vp.arg1 = 1;
		vp.obj = tmp;
		sendAction(vp);
		
	}

}
