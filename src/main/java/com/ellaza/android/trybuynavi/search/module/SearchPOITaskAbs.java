/*
 * Runs one POI search as a background task and turns the searcher's callback into a reply action.
 * doTask reads the request Bundle from funcPara, stores its parameters in fields and starts one of
 * several searches on a fresh POISearcherImpl, which reports back to this object. onResult routes
 * each callback by its type code to a handler. Each handler converts the search library's POI
 * objects into the app's POI objects and packs them with paging data and the echoed request
 * parameters into a Bundle. It then sends the Bundle to the request's source tag. An empty online
 * keyword result can trigger one nationwide retry, which rewrites the request Bundle and runs
 * doTask again.
 */
package com.ellaza.android.trybuynavi.search.module;

import android.content.Context;
import android.os.Bundle;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.poi.POIObject;
import com.ellaza.android.search.poi.POISearchResult;
import com.ellaza.android.search.poi.POISearcher;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.PoiTransferUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Description:POI搜索后台线程<p>
 */
public class SearchPOITaskAbs extends ManualAsynchTask implements SearcherListener {

	/**
	 * Recreated on every doTask call, so a retry uses a new searcher instance with this object as
	 * its listener.
	 */
	private POISearcher mPoiSearcher;
	/**
	 * Taken from the request's "serial" key, or from FrameHelper.getSerial() when that key is
	 * absent, and written back under "serial" in every reply.
	 */
	private int mSerial;
	/**
	 * Set only in the Bundle branch of doTask; the handlers read the task key and source tag from
	 * it, so they rely on doTask having run that branch first.
	 */
	private FuncPara mRequestPara;
	private int mType;
	private String mKey;
	private String mCity;
	private int mLatitude;
	private int mLongtitude;
	private int mPagesize;
	private int mPageindex;
	private String mTypeName;
	private String mTypeCode;
	private String mPOILabel;
	/**
	 * Read from "search_type", default false, and passed as the last argument to the searches for
	 * types 1, 2, 3 and 6.
	 */
	private boolean must;
	private int mSort;
	private boolean mNeedChangeSearchType;
	/**
	 * Starts true and is cleared just before the nationwide retry, so an empty online keyword
	 * result triggers at most one retry per task instance.
	 */
	boolean isOnlineContinue = true;

	public SearchPOITaskAbs(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		mPoiSearcher = new POISearcherImpl(context);
		mPoiSearcher.setOnResultListener(this);

		// 开始搜索
		if (null != funcPara.getObj() && funcPara.getObj() instanceof Bundle) {
			mRequestPara = funcPara;
			Bundle data = (Bundle) funcPara.getObj();
			// Every field falls back to a default when its key is missing; for example, a Bundle
			// holding only "key" gives type 1, an empty city, coordinates 0 and sort 1.
			mSerial = data.containsKey("serial") ? data.getInt("serial", FrameHelper.getSerial())
					: FrameHelper.getSerial();
			mType = data.containsKey("type") ? data.getInt("type", 1) : 1;
			mCity = data.containsKey("city") ? data.getString("city") : "";
			mKey = data.containsKey("key") ? data.getString("key") : "";
			mLatitude = data.containsKey("latitude") ? data.getInt("latitude", 0) : 0;
			// The longitude key is spelled "lontitude" here and in the reply bundles, so requests
			// must use the same spelling.
			mLongtitude = data.containsKey("lontitude") ? data.getInt("lontitude") : 0;
			mPagesize = data.containsKey("page_size") ? data.getInt("page_size", 10) : 10;
			mPageindex = data.containsKey("page_index") ? data.getInt("page_index", 1) : 1;
			mTypeName = data.containsKey("poi_type_name") ? data.getString("poi_type_name") : "";
			mTypeCode = data.containsKey("poi_type_code") ? data.getString("poi_type_code") : "";
			mPOILabel = data.containsKey("poi_label") ? data.getString("poi_label") : "";
			must = data.containsKey("search_type") ? data.getBoolean("search_type") : false;
			mSort = data.containsKey("sort") ? data.getInt("sort", 1) : 1;
			mNeedChangeSearchType = data.containsKey("search_need_changetype") ? data
					.getBoolean("search_need_changetype") : true;

			// The request type selects the search; types other than 1, 2, 3, 6, 11 and 12 start no
			// search, so no reply is ever sent for them.
			switch (mType) {
			case 1:
				mPoiSearcher.searchPoiByKeyword(mKey, mCity, mLatitude, mLongtitude, String.valueOf(mSort), "1", must);
				break;
			case 2:
				// If either coordinate is 0, both are set to 1 before a nearby search; for
				// example, (0, 116000) is sent as (1, 1), and the changed values are also echoed
				// in the reply.
				if (0 == mLatitude || 0 == mLongtitude) {
					mLatitude = 1;
					mLongtitude = 1;
				}
				mPoiSearcher.searchNearPoiByKeyword(mKey, mCity, mLatitude, mLongtitude, String.valueOf(mSort), "1", must);
				break;
			case 3:
				if (0 == mLatitude || 0 == mLongtitude) {
					mLatitude = 1;
					mLongtitude = 1;
				}
				mPoiSearcher.searchNearPoiByType(mTypeCode, mCity, mLatitude, mLongtitude, String.valueOf(mSort), "1", must);
				break;
			case 6:
				// Label search passes an empty city and does not use the sort order.
				mPoiSearcher.searchPoiByLabel(mPOILabel, "", mLatitude, mLongtitude, must);
				break;
			case 11:
				// The paging types read no request fields and pass only the global
				// SearchManager.OFFLINE flag.
				mPoiSearcher.searchPoiByKeywordNextPage(SearchManager.OFFLINE);
				break;
			case 12:
				mPoiSearcher.searchPoiByKeywordPreviousPage(SearchManager.OFFLINE);
				break;
			}
		} else {
			// Without a Bundle request nothing is searched and the task stops without sending a
			// reply.
			stop();
		}
	}

	@Override
	public void onResult(Object data, int type, int errorCode) {
		// Callback type 1 goes to the keyword handler, 2 and 4 to the nearby handler and 3 to the
		// detail handler; other codes are ignored. No stop() follows here.
		switch (type) {
		case 1:
			dealSearchPoiData(data, errorCode);
			break;
		case 2:
			dealNearbyPoiData(data, errorCode);
			break;
		case 3:
			dealSearchPoiDetailData(data, errorCode);
			break;
		case 4:
			dealNearbyPoiData(data, errorCode);
			break;
		}
	}

	/**
	 * 处理POI详细搜索数据
	 * 
	 * @param data
	 * @param errorCode
	 */
	private void dealSearchPoiDetailData(Object data, int errorCode) {
		// A null result is sent as null data with the searcher's error code; the detail reply
		// carries only serial, result and data, with no paging or echoed parameters.
		POIObject src = (POIObject) data;
		com.ellaza.android.trybuynavi.pojo.POIObject tar = null;
		if (null != src) {
			tar = PoiTransferUtil.transferPOI(src);
		}
		ViewPara para = new ViewPara();
		para.arg1 = funcPara.arg1;
		// arg1 and arg3 are copied from funcPara, and arg2 is the request's task key, which ties
		// the reply to its request.
		para.arg2 = mRequestPara.getaTask_key();
		para.arg3 = funcPara.arg3;
		Bundle bundle = new Bundle();
		bundle.putInt("serial", mSerial);
		bundle.putInt("result", errorCode);
		bundle.putSerializable("data", tar);
		para.setObj(bundle);
		sendAction(para, mRequestPara.getSrcTag());
	}

	/**
	 * 处理普通POI搜索
	 * 
	 * @param data
	 * @param errorCode
	 */
	private void dealSearchPoiData(Object data, int errorCode) {
		// 发送结果
		POISearchResult result = (POISearchResult) data;
		List<com.ellaza.android.trybuynavi.pojo.POIObject> rets;
		// Only a non-null, non-empty list is converted; a null result or an empty list goes to the
		// fallback below.
		if (null != result && null != result.getList() && result.getList().size() > 0) {
			rets = transPoiList(result.getList(), result.isOffline());
		} else {
			// 在线搜索无结果时改为全国范围再搜一次
			if (mNeedChangeSearchType) {
				// Offline, an empty list is sent at once with no retry.
				if (SearchManager.OFFLINE) {
					rets = new LinkedList<com.ellaza.android.trybuynavi.pojo.POIObject>();
				} else {
					// Online with a network link, the request Bundle's city is overwritten and
					// doTask runs again, rereading it into mCity; returning here sends no reply
					// for the first search. Example: key "cafe" finds nothing in a city, the retry
					// searches "全国", and its callback sends whatever it finds, even an empty list,
					// because isOnlineContinue is now false.
					if (isOnlineContinue && NetInfoUtil.getInstance().isNetLinked()) {
						((Bundle) funcPara.getObj()).putString("city", "全国");
						isOnlineContinue = false;
						doTask();
						return;
					}
					rets = new LinkedList<com.ellaza.android.trybuynavi.pojo.POIObject>();
				}
			} else {
				if (SearchManager.OFFLINE) {
					rets = new LinkedList<com.ellaza.android.trybuynavi.pojo.POIObject>();
				} else {
					if (isOnlineContinue && NetInfoUtil.getInstance().isNetLinked()) {
						((Bundle) funcPara.getObj()).putString("city", "全国");
						isOnlineContinue = false;
						doTask();
						return;
					}
					rets = new LinkedList<com.ellaza.android.trybuynavi.pojo.POIObject>();
				}
			}

		}

		printle(rets);

		ViewPara para = new ViewPara();
		para.arg1 = funcPara.arg1;
		para.arg2 = mRequestPara.getaTask_key();
		para.arg3 = funcPara.arg3;
		Bundle bundle = new Bundle();
		bundle.putInt("serial", mSerial);
		bundle.putInt("result", errorCode);
		// A null result gets fixed paging of page size 10, page 1 and zero totals; a non-null
		// result with an empty list keeps the searcher's own paging figures.
		if (result == null) {
			bundle.putInt("page_size", 10);
			bundle.putInt("page_index", 1);
			bundle.putInt("total_count", 0);
			bundle.putInt("page_count", 0);
		} else {
			bundle.putInt("page_size", result.getPageSize());
			bundle.putInt("page_index", result.getCurrentPage());
			bundle.putInt("total_count", result.getTotalCount());
			bundle.putInt("page_count", result.getPageCount());
		}
		// The echoed parameters reflect any changes made here, so after a retry the city is "全国"
		// and nearby searches report the adjusted coordinates.
		bundle.putSerializable("data", (Serializable) rets);
		bundle.putString("city", mCity);
		bundle.putString("key", mKey);
		bundle.putInt("type", mType);
		bundle.putString("poi_type_name", mTypeName);
		bundle.putString("poi_type_code", mTypeCode);
		bundle.putInt("sort", mSort);
		bundle.putInt("latitude", mLatitude);
		bundle.putInt("lontitude", mLongtitude);
		para.setObj(bundle);
		sendAction(para, mRequestPara.getSrcTag());
	}

	private void printle(List<com.ellaza.android.trybuynavi.pojo.POIObject> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
		}
	}

	/**
	 * 处理周边搜索数据
	 * 
	 * @param data
	 * @param errorCode
	 */
	private void dealNearbyPoiData(Object data, int errorCode) {
		// 发送结果
		POISearchResult result = (POISearchResult) data;
		List<com.ellaza.android.trybuynavi.pojo.POIObject> rets;
		// Unlike the keyword handler, an empty nearby result is sent at once with no nationwide
		// retry.
		if (null != result && null != result.getList() && result.getList().size() > 0) {
			rets = transPoiList(result.getList(), result.isOffline());
		} else {
			rets = new LinkedList<com.ellaza.android.trybuynavi.pojo.POIObject>();
		}
		printle(rets);
		ViewPara para = new ViewPara();
		para.arg1 = funcPara.arg1;
		para.arg2 = mRequestPara.getaTask_key();
		para.arg3 = funcPara.arg3;
		Bundle bundle = new Bundle();
		bundle.putInt("serial", mSerial);
		bundle.putInt("result", errorCode);
		if (result == null) {
			bundle.putInt("page_size", 10);
			bundle.putInt("page_index", 1);
			bundle.putInt("total_count", 0);
			bundle.putInt("page_count", 0);
		} else {
			bundle.putInt("page_size", result.getPageSize());
			bundle.putInt("page_index", result.getCurrentPage());
			bundle.putInt("total_count", result.getTotalCount());
			bundle.putInt("page_count", result.getPageCount());
		}
		bundle.putSerializable("data", (Serializable) rets);
		bundle.putString("city", mCity);
		bundle.putString("key", mKey);
		bundle.putInt("type", mType);
		bundle.putString("poi_type_name", mTypeName);
		bundle.putString("poi_type_code", mTypeCode);
		bundle.putInt("sort", mSort);
		bundle.putInt("latitude", mLatitude);
		bundle.putInt("lontitude", mLongtitude);
		para.setObj(bundle);
		sendAction(para, mRequestPara.getSrcTag());
	}

	/**
	 * 进行POI转对象
	 * 
	 * @param srcList
	 * @return 转换后的POI列表
	 */
	protected List<com.ellaza.android.trybuynavi.pojo.POIObject> transPoiList(List<POIObject> srcList) {
		// Treats the source as online data by passing false.
		return transPoiList(srcList, false);
	}

	/**
	 * 进行POI转对象
	 * 
	 * @param srcList
	 * @param isOffline
	 * @return 转换后的POI列表
	 */
	protected List<com.ellaza.android.trybuynavi.pojo.POIObject> transPoiList(List<POIObject> srcList, boolean isOffline) {
		// Builds a new LinkedList in source order; a null or empty source gives an empty list,
		// never null.
		List<com.ellaza.android.trybuynavi.pojo.POIObject> tarList = new LinkedList<com.ellaza.android.trybuynavi.pojo.POIObject>();
		if (null != srcList && 0 != srcList.size()) {
			int count = srcList.size();
			for (int i = 0; i < count; i++) {
				// Each element goes through PoiTransferUtil.transferPOI with the offline flag,
				// which the handlers take from POISearchResult.isOffline().
				com.ellaza.android.trybuynavi.pojo.POIObject tarPOI = PoiTransferUtil.transferPOI(srcList.get(i), isOffline);
				tarList.add(tarPOI);
			}
		}
		return tarList;
	}

}
