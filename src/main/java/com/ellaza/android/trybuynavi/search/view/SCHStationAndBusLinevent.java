/*
 * Shows and pages through bus station and bus line search results, taking result bundles through
 * refreshView and storing them before redrawing the list. Online station results (type 7) come one
 * page at a time and are cached by page number, with a missing page requested through
 * doStationAndBusSearch. Offline line results (type 8) come as one list and are cut into pages of
 * ten locally by getBusLineObject. Each request is tagged with aTask_key and a start time, and a
 * reply with another key is ignored while one arriving over 30 seconds late only shows a toast.
 * Cancelling the progress dialog sends a cancel action and clears the key.
 */
package com.ellaza.android.trybuynavi.search.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.location.DataAnalysis;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.search.view.widget.ISCHStationAndBusLineView;
import com.ellaza.android.trybuynavi.search.view.widget.SCHStationAndBusLineResultView;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.widget.FeatureStationBusListView;
import com.ellaza.android.trybuynavi.util.widget.FeatureStationListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 说明：公交搜索Controller类
 */
public class SCHStationAndBusLinevent extends SearchViewEventAbs implements
		DialogInterface.OnCancelListener {
	/**
	 * Time of the latest request; refreshBusLine and goToBulLineDetailMap compare it with the
	 * reply time against a 30000 ms limit.
	 */
	private static long onlineSearchTimeStart;
	/**
	 * True when the offline line count is an exact multiple of ten, so getBusLineObject takes a
	 * full ten items even on the last page.
	 */
	private boolean isTenMultiple;
	/**
	 * Page counters below are 1-based; the online ones come from the reply bundle, the offline
	 * ones are computed in setFirstVaribale.
	 */
	private int currentPageOnline;
	private int currentPageOffline;
	private int onLinePageTotal;
	private int offLinePageTotal;
	private int onLineTotalCount;
	private int offLineTotalCount;
	private SCHStationAndBusLineResultView mParentView;
	// 线路集合
	private List<BusLineObject> itemBusLineList;
	// 公交站点集合
	private List<POIObject> itemPOIList;
	// 缓存线路集合
	private List<BusLineObject> savedBusLinePOIData;
	// 缓存公交站点集合
	private HashMap<Integer, List<POIObject>> savedStationPOIData;
	/**
	 * Static so every message reuses one toast: showToast swaps its text instead of creating a new
	 * one.
	 */
	private static Toast unDeleteToast;
	/**
	 * Key of the latest request; replies whose arg2 differs are dropped, and onCancel sets it to
	 * -1 so no later reply matches.
	 */
	private int aTask_key;
	private ISCHStationAndBusLineView.OnActionListener mViewListener;
	/**
	 * Static city and keyword from the last non-empty result, reused when requesting other pages
	 * or filling a line's missing city.
	 */
	private static String city;
	private static String searchKey;
	// 当前搜索类型 7在线搜索 8离线搜索
	private int mType;
	/**
	 * Detail text of the last line clicked, passed on to the map screen with the converted route.
	 */
	private String busLineName;
	private ProgressDialog searchPro;

	/**
	 * Counters start at 1 so the pager logic sees a single page before any result arrives.
	 */
	public SCHStationAndBusLinevent(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
		mViewListener = new OnViewActionListner();
		itemBusLineList = null;
		itemPOIList = null;
		currentPageOffline = 1;
		currentPageOnline = 1;
		offLinePageTotal = 1;
		onLinePageTotal = 1;
		onLineTotalCount = 1;
		offLineTotalCount = 1;
	}

	/**
	 * Both the station list and the line list send their pager clicks to the same two methods,
	 * which choose the data set by mType.
	 */
	@Override
	public void registerListener(View view) {
		super.registerListener(view);
		mParentView = (SCHStationAndBusLineResultView) view;
		mParentView.setOnActionListener(mViewListener);
		mParentView.getStaionListView().setOnPageClickListner(
				new FeatureStationListView.OnPageClickListener() {
					@Override
					public void onPrePage() {
						showPreviousData();

					}

					@Override
					public void onNextPage() {
						showNextData();
					}
				});
		mParentView.getBusLineListView().setOnPageClickListner(
				new FeatureStationBusListView.OnPageClickListener() {
					@Override
					public void onPrePage() {
						showPreviousData();

					}

					@Override
					public void onNextPage() {
						showNextData();

					}
				});
	}

	/**
	 * Example online: on page 2 of 5 with only pages 1 and 2 cached, page 3 is requested and
	 * currentPageOnline stays 2 until the reply sets it from page_index. Offline paging never asks
	 * for data and only slices the stored list.
	 */
	protected void showNextData() {
		if (mType == 7) {
			if (currentPageOnline < onLinePageTotal) {
				if (savedStationPOIData.get(currentPageOnline + 1) != null) {
					currentPageOnline++;
					updateViewShow();
				} else {
					showProgressBar(R.string.please_wait);
					doStationAndBusSearch(2005,
							searchKey, currentPageOnline + 1);
				}
			}
		} else {
			if (currentPageOffline < offLinePageTotal) {
				currentPageOffline++;
				itemBusLineList = getBusLineObject();
				updateViewShow();
			}
		}
	}

	/**
	 * Mirrors showNextData: a cached page is shown at once, otherwise the previous page is fetched
	 * and the counter moves only when the reply arrives.
	 */
	protected void showPreviousData() {
		if (mType == 7) {
			if (currentPageOnline > 1) {
				if (savedStationPOIData.get(currentPageOnline - 1) != null) {
					currentPageOnline--;
					updateViewShow();
				} else {
					showProgressBar(R.string.please_wait);
					doStationAndBusSearch(2005,
							searchKey, currentPageOnline - 1);
				}
			}
		} else {
			if (currentPageOffline > 1) {
				currentPageOffline--;
				itemBusLineList = getBusLineObject();
				updateViewShow();
			}
		}
	}

	@Override
	public void refreshView(int type, Object obj) {
		// Replies with codes 1004 and 1005 are handled the same way, as page results checked
		// against the task key.
		switch (type) {
		case 1001:// 返回该页面刷新界面
			refreshViewByBack((ViewPara) obj);
			break;
		case 1003:// 从act传递过来第一次初始化
			refreshFirstView((ViewPara) obj);
			break;
		case 1004:
			// 进入详情页的结果
			refreshBusLine((ViewPara) obj);
			break;
		case 1005:
			refreshBusLine((ViewPara) obj);
			break;
		case 1006:
			// 进入地图页的线路
			goToBulLineDetailMap((ViewPara) obj);
			break;
		default:
			break;
		}
	}

	private void refreshViewByPara(ViewPara vPara) {
		Bundle obj = (Bundle) vPara.getObj();
		if (obj != null) {
			int forwardSource = obj.getInt("type");
			switch (forwardSource) {
			case 1:
			case 2:
			case 3:
				refreshViewByRequestPara(obj);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Starts a search from page 1 with ten items per page and a fresh serial, sent as action 2001.
	 */
	private void refreshViewByRequestPara(Bundle obj) {
		FuncPara fpara = new FuncPara();
		fpara
				.setActionType(2001);
		obj.putInt("serial", FrameHelper.getSerial());
		obj.putInt("page_size", 10);
		obj.putInt("page_index", 1);
		if (obj.containsKey("key")) {
			obj.getString("key");
		}
		fpara.setObj(obj);
		sendAction(fpara);
	}

	/**
	 * The first result is applied with no task key or timeout check, unlike page replies in
	 * refreshBusLine.
	 */
	private void refreshFirstView(ViewPara vPara) {
		Bundle obj = (Bundle) vPara.getObj();
		if (obj != null) {
			hideProgressbar();
			setFirstVaribale(vPara);
			updateViewShow();
		}
	}

	private void refreshViewByData(ViewPara vPara) {
		Bundle obj = (Bundle) vPara.getObj();
		if (obj != null) {
			hideProgressbar();
			setFirstVaribale(vPara);
			updateViewShow();
		}
	}

	private void refreshBusLine(ViewPara vPara) {
		Bundle obj = (Bundle) vPara.getObj();
		// Only the reply to the newest request is used, so replies to superseded or cancelled
		// requests change nothing.
		if (obj != null && vPara.arg2 == aTask_key) {
			hideProgressbar();
			if (System.currentTimeMillis() - onlineSearchTimeStart > 30 * 1000) {
				showToast(context, "加载失败,请稍候再试");
			} else {
				setFirstVaribale(vPara);
				updateViewShow();
			}
		}
	}

	/**
	 * 转到线路详情地图展示线路
	 */
	private void goToBulLineDetailMap(ViewPara vPara) {
		BusLineObject lineDetail = (BusLineObject) vPara.getObj();
		// The dialog is hidden before the key check, so any reply to this code closes it.
		hideProgressbar();
		if (vPara.arg2 == aTask_key) {
			if (System.currentTimeMillis() - onlineSearchTimeStart > 30 * 1000) {
				showToast(context, "加载失败,请稍候再试");
			} else {
				if (lineDetail == null) {
					showToast(context, "搜索到的路线详情为空，请重新点击");
				} else {
					// The route is sent with index 0 and the line name, and track mode is switched
					// off before the map opens.
					ViewPara viewPara = new ViewPara();
					RouteObject routeObj = ConvertToBusObject(lineDetail);
					viewPara.setObj(new Object[] { routeObj, 0, busLineName });
					viewPara.setActionType(1073742825);
					((NaviApplication) context.getApplicationContext()).setTrackMode(false);
					viewPara.arg1 = 1005;
					sendActionAndPushHistory(viewPara, MapAction.class);
				}
			}

		}
	}

	private void setFirstVaribale(ViewPara para) {
		Bundle obj = (Bundle) para.getObj();
		hideProgressbar();
		if (obj.containsKey("type")) {
			// A bundle without "type" is treated as an online station result.
			mType = obj.getInt("type", 7);
		} else {
			mType = 7;
		}
		List<Object> data = (List<Object>) obj.getSerializable("data");
		if (data == null || data.size() == 0) {
			// 无数据时显示无数据
			if (mType == 7) {
				itemPOIList = null;
				showToast(context, "暂无数据");

			} else {
				itemBusLineList = null;
			}
		} else {
			if (mType == 7) {
				itemPOIList = (List<POIObject>) obj.getSerializable("data");
				int pageindex = obj.getInt("page_index");
				int pagecount = obj.getInt("page_count");
				int total_count = obj.getInt("total_count");
				currentPageOnline = pageindex;
				onLinePageTotal = pagecount;
				onLineTotalCount = total_count;
				// Page 1 starts a new cache, which drops pages kept from an earlier search; later
				// pages are added to the current cache.
				if (pageindex == 1) {
					savedStationPOIData = new HashMap<Integer, List<POIObject>>();
					savedStationPOIData.put(pageindex, itemPOIList);
				} else {
					savedStationPOIData.put(pageindex, itemPOIList);
				}
			} else {
				// 对线路进行分页
				savedBusLinePOIData = (List<BusLineObject>) obj
						.getSerializable("data");
				offLineTotalCount = savedBusLinePOIData.size();
				currentPageOffline = 1;
				// Example: 23 lines give 23 % 10 = 3, so 2 + 1 = 3 pages; 20 lines give exactly 2
				// pages with isTenMultiple set; 7 lines give one page showing the whole list.
				if (offLineTotalCount > 10) {
					if (offLineTotalCount % 10 == 0) {
						isTenMultiple = true;
						offLinePageTotal = offLineTotalCount / 10;
					} else {
						isTenMultiple = false;
						offLinePageTotal = (offLineTotalCount / 10) + 1;
					}
					itemBusLineList = getBusLineObject();
				} else {
					offLinePageTotal = 1;
					itemBusLineList = savedBusLinePOIData;
				}
			}
			// Keyword and city are only updated when data came back, and city only when the reply
			// carries a non-empty value.
			searchKey = obj.getString("key");
			// 界面上搜索的关键字改变
			if (searchKey != null && !"".equals(searchKey)) {
				mParentView.setKey(searchKey);
			}
			String receiveCity = obj.getString("city");
			if (receiveCity != null && !"".equals(receiveCity)) {
				city = receiveCity;
			}
		}
	}

	/**
	 * Redraws from the current page of the chosen data set; the online page is always read from
	 * the cache, so the cache must hold currentPageOnline.
	 */
	private void updateViewShow() {
		if (mType == 7) {
			mParentView.setSationListView();
			mParentView.clearStationPOIItems();
			// 取当前页的数据
			itemPOIList = savedStationPOIData.get(currentPageOnline);
			mParentView.addStationPOIItems(itemPOIList
					.toArray(new POIObject[0]));
			// 总页数大于1做分页
			if (onLinePageTotal > 1) {
				if (currentPageOnline == 1) {
					mParentView.getStaionListView().setToolState(true, false,
							currentPageOnline + "/" + onLinePageTotal, true);
				} else if (currentPageOnline == onLinePageTotal) {
					mParentView.getStaionListView().setToolState(true, true,
							currentPageOnline + "/" + onLinePageTotal, false);
				} else {
					mParentView.getStaionListView().setToolState(true, true,
							currentPageOnline + "/" + onLinePageTotal, true);
				}
			} else {
				mParentView.getStaionListView().setToolState(false, false, "",
						false);
			}
		} else {
			mParentView.setBusLineView();
			mParentView.clearOnlinePOIItems();
			mParentView.addBuslinePOIItems(itemBusLineList
					.toArray(new BusLineObject[0]));
			if (offLinePageTotal > 1) {
				if (currentPageOffline == 1) {
					mParentView.getBusLineListView().setToolState(true, false,
							currentPageOffline + "/" + offLinePageTotal, true);
				} else if (currentPageOffline == offLinePageTotal) {
					mParentView.getBusLineListView().setToolState(true, true,
							currentPageOffline + "/" + offLinePageTotal, false);
				} else {
					mParentView.getBusLineListView().setToolState(true, true,
							currentPageOffline + "/" + offLinePageTotal, true);
				}
			} else {
				mParentView.getBusLineListView().setToolState(false, false, "",
						false);
			}
		}
	}

	private void refreshViewByBack(ViewPara obj) {
		mParentView.getStaionListView().requestLayout();
	}

	@Override
	public boolean keyBack() {
		hideProgressbar();
		// When opened with arg1 4001 the caller gets code 4003 and its own arg2 and arg3 back;
		// returning true marks the key as handled.
		if (viewPara.arg1 == 4001) {
			ViewPara poiPara = new ViewPara();
			poiPara.arg1 = 4003;
			poiPara.arg2 = viewPara.arg2;
			poiPara.arg3 = viewPara.arg3;
			goBack(poiPara, false);
		} else {
			goBack();

		}

		return true;
	}

	private void doStationAndBusSearch(int preferenceId, String serarchKey,
			int pageIndex) {
		FuncPara fpara = new FuncPara();
		Bundle bundle = new Bundle();
		fpara.setActionType(preferenceId);
		// Action 2006 marks an offline search (type 8); any other action is sent as online (type
		// 7).
		if (preferenceId == 2006) {
			bundle.putInt("type", 8);
		} else {
			bundle.putInt("type", 7);
		}
		bundle.putString("city", city);
		bundle.putString("key", serarchKey);
		// A new key each call makes replies to any earlier request stale.
		aTask_key = Global.generateATaskKey();
		fpara.setaTask_key(aTask_key);
		bundle.putInt("page_index", pageIndex);
		fpara.arg1 = 5004;
		// The start time is recorded per request so the 30-second check measures this request
		// only.
		onlineSearchTimeStart = System.currentTimeMillis();
		fpara.setObj(bundle);
		sendAction(fpara);
	}

	private List<BusLineObject> getBusLineObject() {
		List<BusLineObject> showBusLineData = new ArrayList<BusLineObject>();
		// Example with 23 lines: page 2 takes indexes 10 to 19; page 3 is the last and not a
		// multiple of ten, so it takes 20 to 22.
		if (isTenMultiple || currentPageOffline != offLinePageTotal) {
			for (int i = (currentPageOffline - 1) * 10; i <= (currentPageOffline - 1) * 10 + 9; i++) {
				showBusLineData.add(savedBusLinePOIData.get(i));
			}
		} else {
			for (int i = (currentPageOffline - 1) * 10; i < offLineTotalCount; i++) {
				showBusLineData.add(savedBusLinePOIData.get(i));
			}
		}
		return showBusLineData;
	}

	/**
	 * 启动小等待形状
	 */
	private void showProgressBar(int res) {
		// Any open dialog is closed first so only one is ever showing; cancelling it by the user
		// calls onCancel.
		if (searchPro != null) {
			searchPro.dismiss();
		}

		searchPro = new ProgressDialog(context);
		searchPro
				.setMessage(context.getString(res));
		searchPro.setOnCancelListener(this);
		searchPro.show();
	}

	private void hideProgressbar() {
		// Nulling the dialog makes later calls do nothing, so it can be called at many points
		// along one reply.
		if (searchPro != null) {
			searchPro.dismiss();
			searchPro = null;
		}
	}

	/**
	 * Turns item clicks in the result view into navigation to detail, route or map screens.
	 */
	public class OnViewActionListner implements
			ISCHStationAndBusLineView.OnActionListener {

		@Override
		public void onBack() {
			keyBack();
		}

		@Override
		public void onChangToDetail(Object object, int positon) {
			ViewPara poiPara = new ViewPara();
			// Opened with arg1 4001, the view does not open details: it trims history back to this
			// view and returns code 4002 with the caller's arg2 and arg3.
			if (viewPara.arg1 == 4001) {
				poiPara.arg1 = 4002;
				poiPara.arg2 = viewPara.arg2;
				poiPara.arg3 = viewPara.arg3;
				truncateHistoryWithoutCheck(tag);
				goBack(poiPara, false);
			} else {
				// Lines without a city get the stored one before going to the route screen; other
				// items go to the option screen.
				if (object instanceof BusLineObject) {
					if (((BusLineObject) object).getCity() == null) {
						((BusLineObject) object).setCity(city);
					}
					busLineName = ((BusLineObject) object).getDetail();
					poiPara.setObj(object);
					poiPara.setActionType(397321);
					((NaviApplication) context.getApplicationContext()).setTrackMode(false);
					sendActionAndPushHistory(poiPara, RouteAction.class);
				} else {
					poiPara.setObj(object);
					poiPara.setActionType(1073741845);
					sendActionAndPushHistory(poiPara, OptionAction.class);
				}
			}
		}

		@Override
		public void onItemToMap(Object object) {
			ViewPara poiPara = new ViewPara();
			if (viewPara.arg1 == 4001) {
				poiPara.arg1 = 4002;
				poiPara.arg2 = viewPara.arg2;
				poiPara.arg3 = viewPara.arg3;
				truncateHistoryWithoutCheck(tag);
				goBack(poiPara, false);
			} else {
				// A line needs its detail first, so action 20010 is sent with a new task key, and
				// the reply comes back through refreshView code 1006.
				if (object instanceof BusLineObject) {
					if (((BusLineObject) object).getCity() == null) {
						((BusLineObject) object).setCity(city);
					}
					showProgressBar(R.string.please_wait);
					onlineSearchTimeStart = System.currentTimeMillis();
					busLineName = ((BusLineObject) object).getDetail();
					FuncPara fp = new FuncPara();
					fp.setActionType(20010);
					fp.setObj(object);
					aTask_key = Global.generateATaskKey();
					fp.setaTask_key(aTask_key);
					sendAction(fp);
				} else {
					// A station is wrapped in a one-item list with index 0 and shown on the map
					// directly.
					poiPara.actionType = 1073742825;
					poiPara.arg1 = 1004;
					List<POIObject> poiList = new ArrayList<POIObject>();
					poiList.add((POIObject) object);
					poiPara.obj = new Object[] { poiList, 0 };
					((NaviApplication) context.getApplicationContext()).setTrackMode(false);
					sendActionAndPushHistory(poiPara, MapAction.class);
				}

			}
		}
	}

	/**
	 * Uses the application context so the shared toast does not keep this screen's context.
	 */
	public void showToast(Context con, String msg) {
		if (unDeleteToast != null) {
			unDeleteToast.setText(msg);
			unDeleteToast.setDuration(Toast.LENGTH_SHORT);
		} else {
			unDeleteToast = Toast.makeText(con.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
		unDeleteToast.show();
	}

	/**
	 * Returns null for a null line or a line with no turn detail.
	 */
	public RouteObject ConvertToBusObject(BusLineObject lineDetail) {
		RouteObject routeObj;
		if (lineDetail == null) {
			routeObj = null;
		} else {
			routeObj = new RouteObject();
			Vector<RouteObject.SegInfo> vSegInfos;
			vSegInfos = new Vector<RouteObject.SegInfo>();
			ArrayList<Point> linePath = new ArrayList<Point>();
			List<String> mRedPOIs = new ArrayList<String>();
			if (lineDetail.getTurnDetail() != null) {
				// 每段格式为 "名称@x,y"，各段以";"分隔
				String[] strs = lineDetail.getTurnDetail().split(";");
				for (int i = 0; i < strs.length; i++) {
					String[] opis = strs[i].split("@");
					RouteObject.SegInfo segInfo = new RouteObject.SegInfo(
							1, opis[0]);
					mRedPOIs.add(opis[0]);

					String[] locs = opis[1].split(",");
					Point point = new Point(
							DataAnalysis.getLocationNum(locs[0]),
							DataAnalysis.getLocationNum(locs[1]));
					segInfo.setActPoint(point);
					segInfo.setAction(7);
					linePath.add(point);
					vSegInfos.add(segInfo);
				}
			} else {
				return null;
			}

			routeObj.setSegInfos(vSegInfos);
			routeObj.setLinePath(linePath);
			routeObj.setmRedPOIs(mRedPOIs);
			routeObj.setMLat(lineDetail.getCenterLat());
			routeObj.setMLon(lineDetail.getCenterLon());
			routeObj.setMZoomLevel(lineDetail.getLevel());
			routeObj.setCity(lineDetail.getCity());
			routeObj.setLink(lineDetail.getDetail());
		}
		return routeObj;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		FuncPara fp = new FuncPara();
		fp.actionType = 5005;
		fp.setaTask_key(aTask_key);
		sendAction(fp, SearchAction.class);
		aTask_key = -1;
	}
}
