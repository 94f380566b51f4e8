/*
 * Runs a bus station or bus line search and sends the result back as a reply action. doTask reads
 * the request Bundle, creates a BusSearcherImpl with this object as its listener, and starts a
 * station search for type 7 or a line search for type 8. onResult routes the callback by its type
 * code and builds a Bundle with the error code, the data and the echoed type, key and city. It
 * sends that Bundle to the request's source tag and then stops the task.
 */
package com.ellaza.android.trybuynavi.search.module;

import android.content.Context;
import android.os.Bundle;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.bus.BusSearcher;
import com.ellaza.android.search.bus.BusSearcherImpl;
import com.ellaza.android.search.poi.POISearchResult;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.PoiTransferUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Description:公交站点和线路的搜索<p>
 */
public class SearchStationBusTaskAbs extends ManualAsynchTask implements SearcherListener {

	private BusSearcher busSearcher;
	/**
	 * Set only in the Bundle branch of doTask; both handlers read the task key and source tag from
	 * it.
	 */
	private FuncPara mRequestPara;
	private int mType;
	private String mCity;
	private String mKey;
	private int mSearchType;
	private int mPagesize;
	private int mPageindex;

	public SearchStationBusTaskAbs(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	protected void doTask() {
		busSearcher = new BusSearcherImpl(context);
		busSearcher.setOnResultListener(this);
		if (null != funcPara.getObj() && funcPara.getObj() instanceof Bundle) {
			mRequestPara = funcPara;
			Bundle data = (Bundle) funcPara.getObj();
			// The type defaults to 7, a station search; any type other than 7 or 8 starts no
			// search.
			mType = data.containsKey("type") ? data.getInt("type", 7) : 7;
			mCity = data.containsKey("city") ? data.getString("city") : "";
			mKey = data.containsKey("key") ? data.getString("key") : "";
			mPagesize = data.containsKey("page_size") ? data.getInt("page_size", 10) : 10;
			mPageindex = data.containsKey("page_index") ? data.getInt("page_index", 1) : 1;
			switch (mType) {
			case 7:
				busSearcher.searchStationByKeyword(mCity, mKey);
				break;
			case 8:
				busSearcher.searchLineByKeyword(mCity, mKey);
				break;
			}
		} else {
			// Without a Bundle request no search starts and the task stops.
			stop();
		}
	}

	@Override
	public void onResult(Object data, int type, int errorCode) {
		// Callback type 101 carries line data, and 103 and 206 carry station data; any other code
		// sends nothing.
		switch (type) {
		case 101:
			dealBusLineData(data, errorCode);
			break;
		case 103:
			dealStationPoiData(data, errorCode);
			break;
		case 206:
			dealStationPoiData(data, errorCode);
			break;
		}
		// The task stops after every callback, whether or not a reply was sent, so it handles one
		// result only.
		stop();
	}

	/**
	 * 处理公交线路数据
	 * 
	 * @param data
	 * @param errorCode
	 */
	private void dealBusLineData(Object data, int errorCode) {
		ViewPara para = new ViewPara();
		para.arg1 = funcPara.arg1;
		para.arg2 = mRequestPara.getaTask_key();
		para.arg3 = funcPara.arg3;
		Bundle extraData = new Bundle();
		extraData.putInt("result", errorCode);
		extraData.putInt("type", mType);
		extraData.putString("key", mKey);
		extraData.putString("city", mCity);
		// Line results are passed on unconverted and must be Serializable for this cast to
		// succeed; this reply has no paging data.
		extraData.putSerializable("data", (Serializable) data);
		para.setObj(extraData);
		sendAction(para, mRequestPara.getSrcTag());
	}

	/**
	 * 处理查询站点的数据
	 * 
	 * @param data
	 * @param errorCode
	 */
	private void dealStationPoiData(Object data, int errorCode) {

		// 发送结果
		POISearchResult result = (POISearchResult) data;
		List<POIObject> rets;
		// A non-null but empty list is still converted and gives an empty list; this reply carries
		// no serial number.
		if (null != result && null != result.getList()) { // 注意这里是要得到站点列表
			rets = transPoiList(result.getList(), result.isOffline());
		} else {
			rets = new LinkedList<POIObject>();
		}

		ViewPara para = new ViewPara();
		para.arg1 = funcPara.arg1;
		para.arg2 = mRequestPara.getaTask_key();
		para.arg3 = funcPara.arg3;
		Bundle bundle = new Bundle();
		bundle.putInt("result", errorCode);
		// A null result gets fixed paging of page size 10, page 1 and zero totals.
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
		bundle.putInt("type", mType);
		bundle.putString("key", mKey);
		bundle.putString("city", mCity);
		para.setObj(bundle);
		sendAction(para, mRequestPara.getSrcTag());
	}

	/**
	 * 进行POI转对象
	 * 
	 * @param srcList
	 * @return 转换后的POI列表
	 */
	protected List<POIObject> transPoiList(List<com.ellaza.android.search.poi.POIObject> srcList) {
		return transPoiList(srcList, false);
	}

	/**
	 * 进行POI转对象
	 * 
	 * @param srcList
	 * @param isOffline
	 * @return 转换后的POI列表
	 */
	protected List<POIObject> transPoiList(List<com.ellaza.android.search.poi.POIObject> srcList, boolean isOffline) {
		// Converts in source order into a new LinkedList; a null or empty source gives an empty
		// list.
		List<POIObject> tarList = new LinkedList<POIObject>();
		if (null != srcList && 0 != srcList.size()) {
			int count = srcList.size();
			for (int i = 0; i < count; i++) {
				POIObject tarPOI = PoiTransferUtil.transferPOI(srcList.get(i), isOffline);
				tarList.add(tarPOI);
			}
		}
		return tarList;
	}

}
