/*
 * Drives a search-result screen that keeps offline and online POI lists in pages, plus a separate
 * online page set used when the type code is "150" and mSort is 0. Replies reach refreshView,
 * setFirstVaribale files each page into a page-number map with its current-page, page-total and
 * row-total counters, and updateViewShow draws the active set and sets the pager through
 * setToolStateShow. Paging looks in the cached maps first and only calls nextPage or PreviousPage
 * when the neighbouring page is missing. Each request stores a fresh aTask_key and start time;
 * replies to actions 1000, 1004 and 1005 are ignored when arg2 does not match that key, and they
 * show a failure toast when more than 30 seconds have passed. The inner listener turns row, tab
 * and sort events into map, detail, navigation or station/bus-line requests, and it treats the
 * first one or two rows of online page 1 differently depending on showType.
 */
package com.ellaza.android.trybuynavi.search.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.ads.AdView;
import com.ellaza.android.ads.AdView.AdClick;
import com.ellaza.android.ads.AdView.AdViewShow;
import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.ad.action.AdAction;
import com.ellaza.android.trybuynavi.ad.view.MapActivityButtonSetter.ConfigurationContent;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.search.module.constants.SearchDataConstants.SCH_RESULT_LIST_TYPE;
import com.ellaza.android.trybuynavi.search.view.widget.ISCHResultView.OnActionListener;
import com.ellaza.android.trybuynavi.search.view.widget.SCHResultView;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.widget.FeatureListView.OnPageClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnCancelListener so that showProgressBar can register this object on each progress
 * dialog, and a user cancel then runs onCancel to withdraw the pending task.
 */
public class SCHResultViewEvent extends SearchViewEventAbs implements
		OnCancelListener {

	/**
	 * Layout passed to the row adapter for the current page. setOnLineStationBusPageInfo derives
	 * it from the first online rows, and the click handlers read it on online page 1 to decide
	 * what rows 0 and 1 do.
	 */
	SCH_RESULT_LIST_TYPE showType = SCH_RESULT_LIST_TYPE.init_value;
	/**
	 * Each tab's layout is kept while the other tab is shown. onChangedToOffline stores the online
	 * value here and onChangedToOnline stores the offline one, and each restores its own on
	 * return.
	 */
	SCH_RESULT_LIST_TYPE savedOnlineShowType = SCH_RESULT_LIST_TYPE.init_value;
	SCH_RESULT_LIST_TYPE savedOFFlineShowType = SCH_RESULT_LIST_TYPE.init_value;
	/**
	 * Search type from the opening bundle, sent again with every doSearch; onChangedToOffline
	 * sends no offline query when it equals 1.
	 */
	private int searchType;

	private String mTypeName;
	private String mTypeCode;

	private POIObject nearbyObject;
	/**
	 * Sort value sent with each search. 0 together with type code "150" routes pages to the
	 * GasDistance counters and map; any other value uses the ordinary online ones.
	 * refreshViewByPara defaults it to 1.
	 */
	private int mSort;
	private int mLatitude;
	private int mLongtitude;
	/**
	 * Static, so the city from the last non-empty page 1 outlives this instance and is reused by
	 * doSearch, the station/bus searches and the saved lastlocationcity preference.
	 */
	private static String city;
	/**
	 * Active tab. It is set from isOffline() of the first row of each non-empty page and flipped
	 * by the tab callbacks, and it picks both the request action (2001 or 2002) and which counters
	 * are updated.
	 */
	private boolean isDataFromOffline;

	private static String searchKey;
	private ProgressDialog searchPro;
	private SCHResultView mParentView;
	private AlertDialog dialog;
	/**
	 * One static Toast reused by showToast, so a new message replaces the one on screen instead of
	 * queuing behind it.
	 */
	private static Toast unDeleteToast;
	private Timer timer;
	private MyTimeTask myTimeTask;
	private AdView ad;
	private OnActionListener mViewListener = new OnViewActionListner();
	/**
	 * Time the latest request was sent. Replies handled more than 30 000 ms later show a failure
	 * toast instead of being drawn.
	 */
	private static long onlineSearchTimeStart;
	/**
	 * List taken straight from the latest reply bundle, before setFirstVaribale copies it into one
	 * of the three per-set lists.
	 */
	private List<POIObject> itemList = null;
	/**
	 * Page numbers are 1-based. Each set (offline, online, online with mSort 0 and code "150")
	 * keeps its own current page, page total and row total, so switching tabs or sort order does
	 * not lose the position.
	 */
	private int currentPageOffline = 1;
	private int currentPageOnline = 1;
	private int currentPageOnlineGasDistance = 1;
	private int offLinePageTotal = 1;
	private int onLinePageTotal = 1;
	private int onLinePageTotalGasDistance = 1;
	private int onLineTotalCount = 0;
	private int offLineTotalCount = 0;
	private int onLineTotalCountGasDistance = 0;
	/**
	 * Only a reply whose arg2 equals this key is accepted. It is regenerated for every request and
	 * set to -1 in onCancel.
	 */
	private int aTask_key;
	/**
	 * Caches from page number to rows. The paging methods read them before sending a request;
	 * setFirstVaribale creates a new map when page 1 arrives and adds later pages to it.
	 */
	private HashMap<Integer, List<POIObject>> savedOFFLineData;
	private HashMap<Integer, List<POIObject>> savedONLineData;
	private HashMap<Integer, List<POIObject>> savedONLineAccordingDistanceData;
	private POIObject stationPoi;
	/**
	 * True when action 1003 arrived with arg1 4001. It hides the to-map title button and is passed
	 * to the list rows.
	 */
	private boolean isOtherModel = false;
	private POIObject busPoi;
	private List<POIObject> itemListOnline;
	private List<POIObject> itemListOff;
	private List<POIObject> itemListOnlineGasDistance;

	public SCHResultViewEvent(ModType tag, ViewPara para,
			IActivityProxy activityProxy) {
		super(tag, para, activityProxy);
	}

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		// The view must be an SCHResultView. Every later method uses mParentView, so this has to
		// run before any refresh or click.
		mParentView = (SCHResultView) v;

		// Only the online list hosts the ad, so the offline list's copy of the ad view is hidden
		// outright.
		mParentView.getOfflineListView().findViewById(R.id.ad_search)
				.setVisibility(View.GONE);
		ad = (AdView) mParentView.getOnlineListView()
				.findViewById(R.id.ad_search);
		// search_showAd defaults to true; only the close button below writes false.
		boolean showAd = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("search_showAd", true);
		if (!showAd) {
			ad.setVisibility(View.GONE);
		}
		ad.setAdType("gpsnavi");
		ad.addViewShowListener(new AdViewShow() {

			@Override
			public void onAdViewShowed(boolean ifOk) {
				// The close icon appears only once an ad has loaded.
				if (ifOk) {
					mParentView.getOnlineListView()
							.findViewById(R.id.img_close_pic)
							.setVisibility(View.VISIBLE);
				}
			}
		});
		ad.setOnAdClick(new AdClick() {

			@Override
			public boolean onAdClick() {
				// Any analytics exception is swallowed so that it cannot stop the ad page from
				// opening.
				try {
					MobclickAgent.onEvent(context, "search_result_ad",
							"搜索结果页广告条");
				} catch (Exception e) {

				}
				// Opens the ad's own URL through AdAction with actionType 7 and the map checkbox
				// hidden, then returns true to the AdView.
				ViewPara ap = new ViewPara();
				ap.actionType = 7;
				ConfigurationContent config = new ConfigurationContent();
				config.setActivityTitle("活动");
				config.setPageUrl(ad.getMAdObj().getUrl());
				config.setMapAdCheckBoxShow(false);
				ap.setObj(config);
				sendActionAndPushHistory(ap, AdAction.class);
				return true;
			}
		});
		mParentView.findViewById(R.id.img_close_pic).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hides the whole adview container and stores false, so registerListener
						// and showAd both leave the ad hidden from then on.
						mParentView.findViewById(R.id.adview).setVisibility(
								View.GONE);
						SharedPreferences mPreferences = PreferenceManager
								.getDefaultSharedPreferences(context);
						Editor editor = mPreferences.edit();
						editor.putBoolean("search_showAd", false);
						editor.commit();
					}
				});

		mParentView.setOnActionListener(mViewListener);
		// Both lists share the same paging handlers; isDataFromOffline decides which set they act
		// on.
		mParentView.getOnlineListView().setOnPageClickListner(
				new OnPageClickListener() {

					@Override
					public void onPrePage() {
						showPreviousData();
					}

					@Override
					public void onNextPage() {
						showNextData();
					}
				});
		mParentView.getOfflineListView().setOnPageClickListner(
				new OnPageClickListener() {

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
	 * Moves the active set forward one page. A cached next page is shown at once; a missing one
	 * raises a progress dialog and nextPage sends a request whose reply arrives through
	 * refreshViewByData. On the last page nothing happens. Example: offline page 2 of 3 with pages
	 * 1 and 2 cached: page 3 is missing, so a request goes out and currentPageOffline stays 2
	 * until setFirstVaribale reads the reply's page_index.
	 */
	private void showNextData() {
		if (isDataFromOffline) {
			MapbarExternal.onEvent(context, "search_event", "离线搜索结果下一页");
			// Here showType comes from the type code alone; the station and bus-line layouts are
			// only derived for page 1.
			if (mTypeCode.equals("150")) {
				showType = SCH_RESULT_LIST_TYPE.gaspricePoi;
			} else {
				showType = SCH_RESULT_LIST_TYPE.totalPoi;
			}
			if (currentPageOffline < offLinePageTotal) {

				// currentPageOffline is only incremented here on a cache hit; on a miss the reply
				// sets it.
				if (savedOFFLineData.get(currentPageOffline + 1) != null) {

					itemListOff = savedOFFLineData.get(currentPageOffline + 1);
					currentPageOffline++;
					updateViewShow(showType);

				} else {
					showProgressBar(R.string.please_wait);
					nextPage();
				}
			}
		} else {
			MapbarExternal.onEvent(context, "search_event", "在线搜索结果下一页");
			// Type code "150" with mSort 0 pages through its own counters and map, independent of
			// the ordinary online pages.
			if (mTypeCode.equals("150") && mSort == 0) {
				showType = SCH_RESULT_LIST_TYPE.gaspricePoi;
				if (currentPageOnlineGasDistance < onLinePageTotalGasDistance) {
					if (savedONLineAccordingDistanceData
							.get(currentPageOnlineGasDistance + 1) != null) {
						itemListOnlineGasDistance = savedONLineAccordingDistanceData
								.get(currentPageOnlineGasDistance + 1);
						currentPageOnlineGasDistance++;
						updateViewShow(showType);
					} else {
						// An online cache miss needs the network; the offline branch above sends
						// its request without this check.
						if (!NetInfoUtil.getInstance().isNetLinked()) {
							showToast(context, "网络暂时无法连接，请稍候再试");
						} else {
							showProgressBar(R.string.please_wait);
							nextPage();
						}
					}
				}
			} else {
				if (mTypeCode.equals("150")) {
					showType = SCH_RESULT_LIST_TYPE.gaspricePoi;
				} else {
					showType = SCH_RESULT_LIST_TYPE.totalPoi;
				}
				if (currentPageOnline < onLinePageTotal) {
					if (savedONLineData.get(currentPageOnline + 1) != null) {
						itemListOnline = savedONLineData
								.get(currentPageOnline + 1);
						currentPageOnline++;
						updateViewShow(showType);
					} else {
						if (!NetInfoUtil.getInstance().isNetLinked()) {
							showToast(context, "网络暂时无法连接，请稍候再试");
						} else {
							showProgressBar(R.string.please_wait);
							nextPage();
						}
					}
				}
			}
		}
	};

	/**
	 * Mirror of showNextData for the previous page; it stops at page 1. showType is left unchanged
	 * except when online page 1 is reached again: there setOnLineStationBusPageInfo re-derives it
	 * from that page's first rows, so the station/bus header rows get their layout back.
	 */
	private void showPreviousData() {
		if (isDataFromOffline) {
			if (currentPageOffline > 1) {

				if (savedOFFLineData.get(currentPageOffline - 1) != null) {
					itemListOff = savedOFFLineData.get(currentPageOffline - 1);
					currentPageOffline--;
					updateViewShow(showType);

				} else {
					showProgressBar(R.string.please_wait);
					PreviousPage();
				}
			}
		} else {
			if (mTypeCode.equals("150") && mSort == 0) {
				if (currentPageOnlineGasDistance > 1) {
					if (savedONLineAccordingDistanceData
							.get(currentPageOnlineGasDistance - 1) != null) {
						itemListOnlineGasDistance = savedONLineAccordingDistanceData
								.get(currentPageOnlineGasDistance - 1);
						currentPageOnlineGasDistance--;
						if (currentPageOnlineGasDistance == 1) {
							setOnLineStationBusPageInfo();
						}
						updateViewShow(showType);
					} else {
						showProgressBar(R.string.please_wait);
						PreviousPage();
					}
				}

			} else {
				if (currentPageOnline > 1) {
					if (savedONLineData.get(currentPageOnline - 1) != null) {
						itemListOnline = savedONLineData
								.get(currentPageOnline - 1);
						currentPageOnline--;
						if (currentPageOnline == 1) {
							setOnLineStationBusPageInfo();
						}
						updateViewShow(showType);
					} else {
						showProgressBar(R.string.please_wait);
						PreviousPage();
					}
				}
			}

		}
	}

	/**
	 * 通知视图刷新数据
	 */
	@Override
	public void refreshView(int actionType, Object obj) {
		// actionType selects the handler. 1000 is a result page, 1001 a return to this screen,
		// 1003 a bundle carrying both the query settings and the first page, and 1004 and 1005
		// both go to refreshBusLine; any other value is ignored.
		switch (actionType) {
		case 1000:
			refreshViewByData((ViewPara) obj);
			break;
		case 1001:
			refreshViewByBack((ViewPara) obj);
			MapbarExternal.onResume(context,
					"com.ellaza.android.gpsnavi.SearchResultActivity");
			break;
		case 1003:
			// The 4001 flag is kept here for row drawing and the title button. The click handlers
			// test viewPara.arg1 for the same value.
			isOtherModel = ((ViewPara) obj).arg1 == 4001;
			refreshViewByPara((ViewPara) obj);
			break;
		case 1004:
			refreshBusLine((ViewPara) obj);
			break;
		case 1005:
			refreshBusLine((ViewPara) obj);
			break;
		default:
			break;
		}
	}

	/**
	 * Initial load. Reads the query settings with defaults (empty type name and code, sort 1,
	 * coordinates 0), replaces the three page maps with empty ones, then files the bundled page
	 * and draws it. A null bundle leaves everything as it was, the progress dialog included.
	 * mTypeCode is never left null here, because many methods call mTypeCode.equals on it.
	 */
	private void refreshViewByPara(ViewPara vPara) {
		Bundle bundle = (Bundle) vPara.getObj();
		if (bundle != null) {
			hideProgressbar();
			searchType = bundle.getInt("type");
			mTypeName = bundle.containsKey("poi_type_name") ? bundle
					.getString("poi_type_name") : "";
			mTypeCode = bundle.containsKey("poi_type_code") ? bundle
					.getString("poi_type_code") : "";
			mSort = bundle.containsKey("sort") ? bundle.getInt("sort", 1) : 1;
			nearbyObject = bundle.containsKey("nearbypoi") ? (POIObject) bundle
					.getSerializable("nearbypoi") : null;
			if (nearbyObject == null) {
				nearbyObject = new POIObject();
			}
			savedOFFLineData = new HashMap<Integer, List<POIObject>>();
			savedONLineAccordingDistanceData = new HashMap<Integer, List<POIObject>>();
			savedONLineData = new HashMap<Integer, List<POIObject>>();
			mLatitude = bundle.containsKey("latitude") ? bundle.getInt(
					"latitude", 0) : 0;
			// The key "lontitude" is also what doSearch writes, so the two must stay the same.
			mLongtitude = bundle.containsKey("lontitude") ? bundle
					.getInt("lontitude") : 0;
			setFirstVaribale(vPara);
			// showType at this point is whatever setFirstVaribale chose for the page just filed.
			updateViewShow(showType);
		}
	}

	/**
	 * Handles a search reply. The dialog is always dismissed, but the page is filed and drawn only
	 * when arg2 equals the current aTask_key and at most 30 000 ms have passed. Example: a
	 * matching reply handled 31 000 ms after the request shows the failure toast and leaves the
	 * old page on screen.
	 */
	private void refreshViewByData(ViewPara vPara) {

		hideProgressbar();
		if (vPara.arg2 == aTask_key) {
			if (System.currentTimeMillis() - onlineSearchTimeStart > 30 * 1000) {
				showToast(context, "加载失败,请稍候再试");
			} else {
				setFirstVaribale(vPara);
				updateViewShow(showType);
			}
		}
	}

	/**
	 * Returning to the screen only redraws what the view already holds; nothing is reloaded.
	 */
	private void refreshViewByBack(ViewPara vPara) {
		mParentView.refresh();
	}

	/**
	 * 刷新公交列表
	 * 
	 * @param para
	 *            传过来的参数
	 */
	private void refreshBusLine(ViewPara para) {
		// Uses the same key and 30-second checks as refreshViewByData. A bundle without "type"
		// counts as 7, which is what doStationAndBusSearch sends for 2005, and 7 chooses the
		// station wording of the empty toast; any other type gets the bus-line wording. A
		// non-empty list is passed on unchanged as action 20009 and pushed onto history.
		hideProgressbar();
		if (para.arg2 == aTask_key) {
			if (System.currentTimeMillis() - onlineSearchTimeStart > 30 * 1000) {
				showToast(context, "加载失败,请稍候再试");
			} else {
				int mType;
				Bundle bundle = (Bundle) para.getObj();
				if (bundle.containsKey("type")) {
					mType = bundle.getInt("type", 7);
				} else {

					mType = 7;
				}
				List<Object> objectList = (List<Object>) bundle
						.getSerializable("data");
				// A null list and an empty list are handled alike.
				if (objectList == null || objectList.size() == 0) {
					if (mType == 7) {
						showToast(context, "没有更多站点信息，请稍候再试");
					} else {
						showToast(context, "没有更多公交线路，请稍候再试");
					}
				} else {
					para.setActionType(20009);
					sendActionAndPushHistory(para);
					MapbarExternal.onPause(context,
							"com.ellaza.android.gpsnavi.SearchResultActivity");
				}
			}
		}
	}

	/**
	 * 根据返回的搜索结果设置类成员
	 * 
	 * @param vPara
	 *            obj为携带搜索结果的Bundle
	 */
	private void setFirstVaribale(ViewPara vPara) {
		// Files one reply page into the right set. The set is picked by the first row's
		// isOffline() and, for online rows, by type code "150" with mSort 0. Page 1 starts a new
		// cache map and, for online rows, re-derives showType from its first rows; later pages are
		// added to the existing map and take showType from the type code. An empty page 1 still
		// stores its counters with an empty list, but an empty later page only shows a toast.
		Bundle bundle = (Bundle) vPara.getObj();
		int currentPage = bundle.getInt("page_index");
		int pageCount = bundle.getInt("page_count");
		int total_count = bundle.getInt("total_count");
		itemList = (List<POIObject>) bundle.getSerializable("data");
		// Example: page_index 3, page_count 5, ten online rows, ordinary type code: itemListOnline
		// holds the rows, currentPageOnline is 3, onLinePageTotal is 5, and savedONLineData maps 3
		// to the rows.
		if (currentPage == 1) {
			if (itemList == null || itemList.size() == 0) {
				showToast(context, "找不到相关结果，请修改关键词重试");
				// With no rows to inspect, the set is chosen by the current isDataFromOffline
				// instead of by the data.
				if (isDataFromOffline) {
					itemListOff = new ArrayList<POIObject>();
					currentPageOffline = currentPage;
					offLinePageTotal = pageCount;
					offLineTotalCount = total_count;
				} else if (mTypeCode.equals("150") && mSort == 0) {

					itemListOnlineGasDistance = new ArrayList<POIObject>();
					currentPageOnlineGasDistance = currentPage;
					onLinePageTotalGasDistance = pageCount;
					onLineTotalCountGasDistance = total_count;
				} else {

					itemListOnline = new ArrayList<POIObject>();
					currentPageOnline = currentPage;
					onLinePageTotal = pageCount;
					onLineTotalCount = total_count;
				}
			} else {
				// The first row alone decides offline or online for the whole page.
				isDataFromOffline = itemList.get(0).isOffline();
				if (isDataFromOffline) {
					// 如果是离线数据 向 离线地图栈里放数据
					itemListOff = itemList;
					currentPageOffline = currentPage;
					offLinePageTotal = pageCount;
					offLineTotalCount = total_count;
					savedOFFLineData = new HashMap<Integer, List<POIObject>>();
					savedOFFLineData.put(currentPageOffline, itemListOff);
					setOFFLineFirstPageInfo();
				} else {
					if (mTypeCode.equals("150") && mSort == 0) {
						// 在线的加油站数据按距离排序时，向在线搜索的以距离排序的栈里放数据
						itemListOnlineGasDistance = itemList;
						currentPageOnlineGasDistance = currentPage;
						onLinePageTotalGasDistance = pageCount;
						onLineTotalCountGasDistance = total_count;
						savedONLineAccordingDistanceData = new HashMap<Integer, List<POIObject>>();
						savedONLineAccordingDistanceData.put(
								currentPageOnlineGasDistance,
								itemListOnlineGasDistance);
					} else {
						itemListOnline = itemList;
						currentPageOnline = currentPage;
						onLinePageTotal = pageCount;
						onLineTotalCount = total_count;
						savedONLineData = new HashMap<Integer, List<POIObject>>();
						savedONLineData.put(currentPageOnline,
								itemListOnline);
					}
					setOnLineStationBusPageInfo();
				}
				// Only non-empty values replace the static key and city, so a reply without them
				// keeps the previous ones.
				String receiveKey = bundle.getString("key");
				if (receiveKey != null && !"".equals(receiveKey)) {
					searchKey = receiveKey;
					mParentView.setKey(searchKey);
				}
				String receiveCity = bundle.getString("city");
				if (receiveCity != null && !"".equals(receiveCity)) {
					city = receiveCity;
				}
			}
		} else {
			if (itemList == null || itemList.size() == 0) {
				showToast(context, "找不到相关结果，请修改关键词重试");
			} else {
				// Pages after the first take showType from the type code alone.
				if (mTypeCode.equals("150")) {
					showType = SCH_RESULT_LIST_TYPE.gaspricePoi;
				} else {
					showType = SCH_RESULT_LIST_TYPE.totalPoi;
				}
				isDataFromOffline = itemList.get(0).isOffline();
				if (isDataFromOffline) {
					// 如果是离线数据 向 离线地图栈里放数据
					itemListOff = itemList;
					currentPageOffline = currentPage;
					offLinePageTotal = pageCount;
					offLineTotalCount = total_count;
					// savedOFFLineData must already exist; page 1 or refreshViewByPara creates it.
					savedOFFLineData.put(currentPageOffline, itemListOff);
				} else {
					if (mTypeCode.equals("150") && mSort == 0) {

						// 如果是在线数据 如果是 按距离搜索，则 向在线搜索的 以距离排序的栈里放数据
						itemListOnlineGasDistance = itemList;
						currentPageOnlineGasDistance = currentPage;
						onLinePageTotalGasDistance = pageCount;
						onLineTotalCountGasDistance = total_count;
						savedONLineAccordingDistanceData.put(
								currentPageOnlineGasDistance,
								itemListOnlineGasDistance);
					} else {
						itemListOnline = itemList;
						currentPageOnline = currentPage;
						onLinePageTotal = pageCount;
						savedONLineData.put(currentPageOnline,
								itemListOnline);
					}
				}
			}
		}

	}// end setFirstVariablE

	/**
	 * 根据变量显示视图
	 */
	private void updateViewShow(SCH_RESULT_LIST_TYPE showTypeValue) {
		// Redraws the active tab from the stored lists and counters. It sets the header, fills the
		// list, chooses the title button (0 for empty pages or when isOtherModel is set) and
		// updates the pager. The argument is the layout passed to the row adapter. itemListOnline
		// is made non-null first because the price branch and the callbacks test its size.
		if (itemListOnline == null) {
			itemListOnline = new ArrayList<POIObject>();
		}
		setGpsAndDistanceView();
		if (isDataFromOffline) {
			mParentView.setOFFlineView();
			mParentView.setOfflineText(String.valueOf(offLineTotalCount));
			mParentView.clearOfflinePOIItems();
			if (itemListOff != null && itemListOff.size() > 0) {
				mParentView.addOfflinePOIItems(itemListOff
						.toArray(new POIObject[0]), showTypeValue, searchKey,
						isOtherModel);
				if (isOtherModel) {
					mParentView.setTitlebarShow(0);
				} else {
					mParentView
							.setTitlebarShow(R.drawable.sch_result_title_tomap);
				}
			} else {

				mParentView.setTitlebarShow(0);
			}
			setToolStateShow(isDataFromOffline, offLinePageTotal,
					currentPageOffline);
		} else {
			mParentView.setOnlineView();
			showAd();
			// Type code "150" picks between the two online sets by mSort; any other code draws
			// from savedONLineData.
			if (mTypeCode.equals("150")) {
				// 全国加油站的视图
				if (mSort == 0) {
					// 距离排序的 视图
					mParentView.setOnlineText(String
							.valueOf(onLineTotalCountGasDistance));
					mParentView.clearOnlinePOIItems();
					if (itemListOnlineGasDistance != null
							&& itemListOnlineGasDistance.size() > 0) {
						mParentView
								.addOnlinePOIItems(itemListOnlineGasDistance
										.toArray(new POIObject[0]), showTypeValue,
										searchKey, isOtherModel);

						mParentView
								.setTitlebarShow(isOtherModel ? 0 : R.drawable.sch_result_title_tomap);
					} else {

						mParentView.setTitlebarShow(0);
					}
				} else {
					// 价格排序的视图
					mParentView.setOnlineText(String
							.valueOf(onLineTotalCount));
					mParentView.clearOnlinePOIItems();
					if (itemListOnline != null && itemListOnline.size() > 0) {
						mParentView.addOnlinePOIItems(itemListOnline
								.toArray(new POIObject[0]), showTypeValue,
								searchKey, isOtherModel);

						mParentView
								.setTitlebarShow(isOtherModel ? 0 : R.drawable.sch_result_title_tomap);
					} else {
						mParentView.setTitlebarShow(0);
					}
				}

			} else {
				// 普通搜索结果的视图
				itemListOnline = savedONLineData.get(currentPageOnline);
				mParentView.clearOnlinePOIItems();
				if (itemListOnline == null) {
					itemListOnline = new ArrayList<POIObject>();
				} else {
					// 从其他模块选点时，去掉第一页开头的站点和公交线路项
					if (currentPageOnline == 1
							&& viewPara.arg1 == 4001) {
						if (showTypeValue == SCH_RESULT_LIST_TYPE.oneStation
								|| showTypeValue == SCH_RESULT_LIST_TYPE.oneBusLine) {
							itemListOnline.remove(0);
							onLineTotalCount = onLineTotalCount - 1;
						} else if (showTypeValue == SCH_RESULT_LIST_TYPE.stationAndBus) {
							itemListOnline.remove(0);
							itemListOnline.remove(0);
							onLineTotalCount = onLineTotalCount - 2;
						}
						savedONLineData.put(1, itemListOnline);
						showType = SCH_RESULT_LIST_TYPE.totalPoi;
						showTypeValue = showType;
					}
					if (isOtherModel) {
						mParentView.setTitlebarShow(0);
					} else {
						mParentView
								.setTitlebarShow(R.drawable.sch_result_title_tomap);
					}
					mParentView.addOnlinePOIItems(itemListOnline
							.toArray(new POIObject[0]), showTypeValue, searchKey,
							isOtherModel);
				}
				mParentView.setOnlineText(String.valueOf(onLineTotalCount));
			}
			// The pager uses the counters of whichever online set was just drawn.
			if (mTypeCode.equals("150") && mSort == 0) {
				setToolStateShow(isDataFromOffline, onLinePageTotalGasDistance,
						currentPageOnlineGasDistance);
			} else {
				setToolStateShow(isDataFromOffline, onLinePageTotal,
						currentPageOnline);
			}
		}

	}

	/**
	 * Shows the ad container, the close icon and the ad again whenever the online tab is drawn,
	 * unless search_showAd is false; it never hides anything itself.
	 */
	private void showAd() {
		if (ad != null) {
			boolean showAd = PreferenceManager.getDefaultSharedPreferences(
					context).getBoolean("search_showAd", true);
			if (showAd) {
				mParentView.getOnlineListView().findViewById(R.id.adview)
						.setVisibility(View.VISIBLE);
				mParentView.getOnlineListView()
						.findViewById(R.id.img_close_pic)
						.setVisibility(View.VISIBLE);
				ad.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean keyBack() {
		// In picking mode (arg1 4001) it goes back with arg1 4003 and the caller's arg2 and arg3;
		// otherwise it makes a plain goBack. It always returns true.
		hideProgressbar();
		MapbarExternal.onPause(context,
				"com.ellaza.android.gpsnavi.SearchResultActivity");
		if (viewPara.arg1 == 4001) {
			ViewPara para = new ViewPara();
			para.arg1 = 4003;
			para.arg2 = viewPara.arg2;
			para.arg3 = viewPara.arg3;
			goBack(para, false);
		} else {
			goBack();
		}
		return true;
	}

	/**
	 * 直接开始导航
	 */
	public void startNavi(POIObject obj) {
		// Sends the single POI to MapAction as a one-element array with the fixed codes used here,
		// and turns track mode off before leaving this screen.
		ViewPara vp = new ViewPara();
		vp.setActionType(1073742825);
		vp.arg1 = 1002;
		vp.setObj(new POIObject[] { obj });
		vp.arg2 = 3001;
		sendActionAndPushHistory(vp, MapAction.class);
		((NaviApplication) context.getApplicationContext()).setTrackMode(false);
		MapbarExternal.onPause(context,
				"com.ellaza.android.gpsnavi.SearchActivity");
	}

	/**
	 * 站点或公交线路搜索
	 * 
	 * @param type
	 *            站点 = 2005 公交线路 = 2006
	 * @param serarchKey
	 *            关键词
	 */
	private void doStationAndBusSearch(int type, String serarchKey) {
		// 启动在线搜索
		FuncPara para = new FuncPara();
		// Type 2006 sends bundle type 8 and any other value sends 7; the reply comes back through
		// refreshBusLine. The key and start time are stored before sending so that the reply can
		// be matched and timed.
		Bundle bundle = new Bundle();
		para.setActionType(type);
		if (type == 2006) {
			bundle.putInt("type", 8);
		} else {
			bundle.putInt("type", 7);
		}
		aTask_key = Global.generateATaskKey();
		para.setaTask_key(aTask_key);
		bundle.putString("city", city);
		bundle.putString("key", serarchKey);
		para.arg1 = 5003;
		para.setObj(bundle);
		onlineSearchTimeStart = System.currentTimeMillis();
		sendAction(para);
	}

	/**
	 * 执行在线搜索和离线搜索，类似action
	 * 
	 * @param city
	 *            地区
	 * @param key
	 *            查询关键字
	 * @param pageIndex
	 *            页码
	 */
	private void doSearch(String city, String key, int pageIndex) {
		// Full query. It sends action 2001 with SearchManager.OFFLINE true for the offline set, or
		// 2002 with it false, plus the stored query settings, a page size of 10 and the requested
		// page. The city is also saved as lastlocationcity in the default preferences.
		// SearchManager.OFFLINE is a public static field, so this setting is visible to any code
		// that reads it.
		Bundle bundle = new Bundle();
		FuncPara para = new FuncPara();
		if (isDataFromOffline) {
			SearchManager.OFFLINE = true;
			bundle.putBoolean("search_type", false);
			para.setActionType(2001);
		} else {
			SearchManager.OFFLINE = false;
			bundle.putBoolean("search_type", false);
			para.setActionType(2002);
		}
		onlineSearchTimeStart = System.currentTimeMillis();
		// A new key on each call means refreshViewByData and refreshBusLine ignore replies to
		// every earlier request.
		aTask_key = Global.generateATaskKey();
		para.setaTask_key(aTask_key);
		bundle.putInt("type", searchType);
		bundle.putInt("page_size", 10);
		bundle.putInt("serial", FrameHelper.getSerial());
		bundle.putInt("page_index", pageIndex);
		bundle.putString("city", city);
		bundle.putString("key", key);
		bundle.putInt("latitude", mLatitude);
		bundle.putInt("lontitude", mLongtitude);
		bundle.putBoolean("search_need_changetype", false);
		bundle.putString("poi_type_name", mTypeName);
		bundle.putString("poi_type_code", mTypeCode);
		bundle.putInt("sort", mSort);
		para.arg1 = 5002;
		para.setObj(bundle);
		sendAction(para);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putString("lastlocationcity", city);
		editor.commit();
	}

	/**
	 * 设置离线搜索结果的第一页信息
	 */
	private void setOFFLineFirstPageInfo() {
		// Reloads the current offline page from the cache; offline page 1 gets only the type-code
		// layout, never a station or bus-line one.
		itemListOff = savedOFFLineData.get(currentPageOffline);
		if (mTypeCode.equals("150")) {
			showType = SCH_RESULT_LIST_TYPE.gaspricePoi;
		} else {
			showType = SCH_RESULT_LIST_TYPE.totalPoi;

		}
	}

	/**
	 * 获取第一页的站点信息，
	 */
	private void setOnLineStationBusPageInfo() {
		// Reloads the current online page from its cache and derives showType from its first rows.
		// A station followed by a bus line gives stationAndBus, a station alone gives oneStation,
		// a bus line first gives oneBusLine, and anything else gives totalPoi; type code "150"
		// always gets gaspricePoi. A bus line is recognised by a fixed type-name string. Example:
		// rows [station, shop, …] give oneStation with busPoi null.
		if (mTypeCode.equals("150") && mSort == 0) {
			itemListOnlineGasDistance = savedONLineAccordingDistanceData
					.get(currentPageOnlineGasDistance);
		} else {
			itemListOnline = savedONLineData.get(currentPageOnline);
		}
		if (mTypeCode.equals("150")) {
			showType = SCH_RESULT_LIST_TYPE.gaspricePoi;
		} else {

			if (itemListOnline != null && itemListOnline.size() > 0) {
				if (itemListOnline.size() >= 2) {
					if (itemListOnline.get(0).isStation()) {
						stationPoi = itemListOnline.get(0);
						if ("公交线路".equals(itemListOnline.get(1).getTypeName())) {
							showType = SCH_RESULT_LIST_TYPE.stationAndBus;
							busPoi = itemListOnline.get(1);
						} else {
							showType = SCH_RESULT_LIST_TYPE.oneStation;
							busPoi = null;
						}
					} else {
						stationPoi = null;
						String firstTypeName = itemListOnline.get(0)
								.getTypeName();
						if ("公交线路".equals(firstTypeName)) {
							showType = SCH_RESULT_LIST_TYPE.oneBusLine;
							busPoi = itemListOnline.get(0);
						} else {
							showType = SCH_RESULT_LIST_TYPE.totalPoi;
							busPoi = null;
						}
					}
				} else if (itemListOnline.size() == 1) {
					if (itemListOnline.get(0).isStation()) {
						showType = SCH_RESULT_LIST_TYPE.oneStation;
						busPoi = null;
					} else {
						String firstTypeName = itemListOnline.get(0)
								.getTypeName();
						if ("公交线路".equals(firstTypeName)) {
							showType = SCH_RESULT_LIST_TYPE.oneBusLine;
							busPoi = itemListOnline.get(0);
						} else {
							showType = SCH_RESULT_LIST_TYPE.totalPoi;
							busPoi = null;
						}
					}
				}
			} else {
				showType = SCH_RESULT_LIST_TYPE.totalPoi;
			}
		}

	}

	/**
	 * 显示进度条
	 */
	private void showProgressBar(int str_res) {
		// Dismisses any earlier dialog so that only one is shown, and registers this object as the
		// cancel listener so that a cancel runs onCancel.
		if (searchPro != null) {
			searchPro.dismiss();
		}
		searchPro = new ProgressDialog(context);
		searchPro.setMessage(context.getString(str_res));
		searchPro.setOnCancelListener(this);
		searchPro.show();
	}

	/**
	 * 隐藏进度条
	 */
	private void hideProgressbar() {
		// Does nothing when no dialog is showing. Clearing the field makes the next
		// showProgressBar start fresh.
		if (searchPro != null) {
			searchPro.dismiss();
			searchPro = null;
		}
	}

	/**
	 * 显示没有离线数据的视图
	 */
	@SuppressWarnings("unused")
	private void showNoOfflineDataView() {
		mParentView.setNoDataOFFlineView();

	}

	/**
	 * 显示购买dialog
	 * 
	 * @param str
	 */
	private void showBuyDataDialog(String str) {
		// The dialog closes itself after 2 seconds: MyTimeTask posts message 1 to handler, which
		// cancels the dialog and the timer on the handler's thread.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.sch_buy_offline_data_dialog);
		TextView tx = (TextView) dialog.findViewById(R.id.sch_buy_data_title);
		tx.setText(str);
		dialog.findViewById(R.id.sch_buy_data_lay).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MapbarExternal.onEvent(context, "search_event",
								"进入数据购买页面");
						MapbarExternal
								.onPause(context,
										"com.ellaza.android.gpsnavi.SearchResultActivity");
						ViewPara vp = new ViewPara();
						vp.actionType = 1001;
						sendActionAndPushHistory(vp, DataAction.class);
						dialog.cancel();
					}
				});
		// A still-pending close from an earlier dialog is cancelled so that it cannot close this
		// new one early.
		if (timer != null && myTimeTask != null) {
			myTimeTask.cancel();
		}
		timer = new Timer(true);
		myTimeTask = new MyTimeTask();
		timer.schedule(myTimeTask, 2 * 1000);
	}

	/**
	 * 复用同一个Toast显示消息
	 * 
	 * @param context
	 * @param message
	 *            要显示的内容
	 */
	public void showToast(Context context, String message) {
		// Reuses the single static Toast, updating its text and duration, so a new message
		// replaces one still on screen. It is first built from the application context, not the
		// activity.
		if (unDeleteToast != null) {
			unDeleteToast.setText(message);
			unDeleteToast.setDuration(Toast.LENGTH_SHORT);
		} else {
			unDeleteToast = Toast.makeText(context.getApplicationContext(), message,
					Toast.LENGTH_SHORT);
		}
		unDeleteToast.show();
	}

	/** 监听器 */
	public class OnViewActionListner implements OnActionListener {

		@Override
		public void onBack() {
			SCHResultViewEvent.this.keyBack();
		}

		@Override
		public void onClickFeature(POIObject[] list, int postion) {

		}

		@Override
		public void onBrowserInMap(POIObject[] list) {
			// return to map
			ViewPara poiPara = new ViewPara();
			MapbarExternal.onPause(context,
					"com.ellaza.android.gpsnavi.SearchResultActivity");
			if (viewPara.arg1 != 4001) {
				poiPara.actionType = 1073742825;
				poiPara.arg1 = 1004;
				List<POIObject> list_ = new ArrayList<POIObject>();
				int j = 0;
				if (currentPageOnline == 1) {
					if (showType == SCH_RESULT_LIST_TYPE.oneStation
							|| showType == SCH_RESULT_LIST_TYPE.oneBusLine) {
						j = 1;
					} else if (showType == SCH_RESULT_LIST_TYPE.stationAndBus) {
						j = 2;
					}
				}
				for (int i = j; i < list.length; i++) {
					list_.add(list[i]);
				}
				poiPara.obj = new Object[] { list_, 0 };
				((NaviApplication) context.getApplicationContext())
						.setTrackMode(false);
				sendActionAndPushHistory(poiPara, MapAction.class);
				MapbarExternal.onEvent(context, "search_event", "地图打点");
			} else {
				// 需要传递两个参数
				poiPara.arg1 = 4002;
				poiPara.arg2 = viewPara.arg2;
				poiPara.arg3 = viewPara.arg3;
				truncateHistoryWithoutCheck(tag);
				goBack(poiPara, false);
			}
		}

		@Override
		public void onChangedToOffline() {
			// Stores the online layout, switches to the offline view and hides the ad. Cached
			// offline pages are redrawn with their saved layout; with none cached, an offline
			// page-1 search starts, except that searchType 1 only shows a toast. A null map counts
			// as empty.
			MapbarExternal.onEvent(context, "search_event", "切到离线搜索结果");
			savedOnlineShowType = showType;
			// Set before doSearch so that the request goes out as offline action 2001.
			isDataFromOffline = true;

			mParentView.setOFFlineView();
			setGpsAndDistanceView();
			mParentView.setTitlebarShow(0);
			mParentView.getOfflineListView().setToolState(false, true, "",
					false);
			if (ad != null) {
				mParentView.findViewById(R.id.adview).setVisibility(View.GONE);
				ad.setVisibility(View.GONE);
				LayoutParams layoutParams = (LayoutParams) mParentView
						.getOfflineListView()
						.findViewById(R.id.sch_result_list_tools)
						.getLayoutParams();

			}
			if (savedOFFLineData == null || savedOFFLineData.size() == 0) {

				itemListOff = new ArrayList<POIObject>();
				if (searchType == 1) {
					showToast(context, "没有下载离线地图数据或没有找到相关关键词，请下载数据或更换关键词");
				} else {
					showProgressBar(R.string.please_wait);
					doSearch(city, searchKey, 1);
				}
			} else {
				showType = savedOFFlineShowType;
				updateViewShow(savedOFFlineShowType);
			}
		}

		@Override
		public void onChangedToOnline() {
			// Mirror of onChangedToOffline. It stores the offline layout, shows the online view
			// and the ad, then redraws cached pages of the set chosen by type code and mSort, or
			// requests page 1 when that set is empty and the network is up.
			MapbarExternal.onEvent(context, "search_event", "切到在线搜索结果");
			savedOFFlineShowType = showType;
			mParentView.setOnlineView();
			mParentView.setTitlebarShow(0);
			showAd();
			LayoutParams layoutParams = (LayoutParams) mParentView
					.getOnlineListView().findViewById(R.id.sch_result_list_tools)
					.getLayoutParams();
			// Must be false before doSearch so that the request goes out as online action 2002.
			isDataFromOffline = false;
			if (mTypeCode.equals("150") && mSort == 0) {
				// 全国加油站的视图
				if (savedONLineAccordingDistanceData == null
						|| savedONLineAccordingDistanceData.size() == 0) {
					itemListOnlineGasDistance = new ArrayList<POIObject>();
					if (NetInfoUtil.getInstance().isNetLinked()) {
						showProgressBar(R.string.please_wait);
						doSearch(city, searchKey, 1);
					} else {
						setGpsAndDistanceView();
						Toast.makeText(context, "网络暂时无法连接，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					updateViewShow(savedOnlineShowType);
				}
			} else {
				if (savedONLineData == null || savedONLineData.size() == 0) {
					itemListOnline = new ArrayList<POIObject>();
					mParentView.getOnlineListView().setToolState(false, true,
							"0", true);
					if (NetInfoUtil.getInstance().isNetLinked()) {
						showProgressBar(R.string.please_wait);
						doSearch(city, searchKey, 1);
					} else {
						Toast.makeText(context, "网络暂时无法连接，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					showType = savedOnlineShowType;
					updateViewShow(savedOnlineShowType);
				}
			}
		}// end onChangedToOnline

		@Override
		public void onItemToMap(POIObject[] object, int positon) {
			// positon must be a valid index of object. In picking mode the tapped POI is returned
			// with arg1 4002 after history is truncated at this screen's tag. Otherwise, on online
			// page 1, header rows start a station search (type 0) or bus-line search (type 1), and
			// every other row opens MapAction with the list, the index and false.
			ViewPara poiPara = new ViewPara();
			List<POIObject> poiList = new ArrayList<POIObject>();
			for (int i = 0; i < object.length; i++) {
				poiList.add(object[i]);
			}
			if (viewPara.arg1 == 4001) {
				// 需要传递两个参数
				poiPara.arg1 = 4002;
				poiPara.arg2 = viewPara.arg2;
				poiPara.arg3 = viewPara.arg3;
				poiPara.obj = poiList.get(positon);
				truncateHistoryWithoutCheck(tag);
				goBack(poiPara, false);
				MapbarExternal.onPause(context,
						"com.ellaza.android.gpsnavi.SearchResultActivity");
			} else {
				MapbarExternal.onEvent(context, "search_event", "搜索结果列表项");
				// Mapping by layout: oneBusLine row 0 starts a bus-line search, oneStation row 0 a
				// station search, and stationAndBus rows 0 and 1 a station search and then a
				// bus-line search.
				if (currentPageOnline == 1) {
					switch (showType) {
					case oneBusLine:
						if (positon == 0) {
							checkBusStationSearch(1, poiList.get(positon));
						} else {
							poiPara.actionType = 1073742825;
							poiPara.arg1 = 1004;
							poiPara.obj = new Object[] { poiList, positon,
									false };
							((NaviApplication) context
									.getApplicationContext())
									.setTrackMode(false);
							sendActionAndPushHistory(poiPara, MapAction.class);
							MapbarExternal
									.onPause(
											context,
											"com.ellaza.android.gpsnavi.SearchResultActivity");
						}
						break;
					case oneStation:
						if (positon == 0) {
							checkBusStationSearch(0, poiList.get(positon));
						} else {
							poiPara.actionType = 1073742825;
							poiPara.arg1 = 1004;
							poiPara.obj = new Object[] { poiList, positon,
									false };
							((NaviApplication) context
									.getApplicationContext())
									.setTrackMode(false);
							sendActionAndPushHistory(poiPara, MapAction.class);
							MapbarExternal
									.onPause(
											context,
											"com.ellaza.android.gpsnavi.SearchResultActivity");
						}
						break;
					case stationAndBus:
						if (positon == 0) {
							checkBusStationSearch(0, poiList.get(positon));
						} else if (positon == 1) {
							checkBusStationSearch(1, poiList.get(positon));
						} else {
							poiPara.actionType = 1073742825;
							poiPara.arg1 = 1004;
							poiPara.obj = new Object[] { poiList, positon,
									false };
							((NaviApplication) context
									.getApplicationContext())
									.setTrackMode(false);
							sendActionAndPushHistory(poiPara, MapAction.class);
							MapbarExternal
									.onPause(
											context,
											"com.ellaza.android.gpsnavi.SearchResultActivity");
						}
						break;
					default:
						poiPara.actionType = 1073742825;
						poiPara.arg1 = 1004;
						poiPara.obj = new Object[] { poiList, positon, false };
						((NaviApplication) context
								.getApplicationContext())
								.setTrackMode(false);
						sendActionAndPushHistory(poiPara, MapAction.class);
						MapbarExternal
								.onPause(context,
										"com.ellaza.android.gpsnavi.SearchResultActivity");
						break;
					}
				} else {
					MapbarExternal
							.onPause(context,
									"com.ellaza.android.gpsnavi.SearchResultActivity");
					poiPara.actionType = 1073742825;
					poiPara.arg1 = 1004;
					poiPara.obj = new Object[] { poiList, positon, false };
					((NaviApplication) context.getApplicationContext())
							.setTrackMode(false);
					sendActionAndPushHistory(poiPara, MapAction.class);
				}

			}
		}

		@Override
		public void onChangToDetail(POIObject object, int position) {
			// Same routing as onItemToMap, but ordinary rows open OptionAction with action
			// 1073741846 and the POI. Offline rows never start station or bus-line searches.
			ViewPara poiPara = new ViewPara();
			ViewPara vp = new ViewPara();
			poiPara.setObj(object);
			if (isDataFromOffline) {
				MapbarExternal.onEvent(context, "search_event", "搜索结果进入详情");
				MapbarExternal
						.onPause(context,
								"com.ellaza.android.gpsnavi.SearchResultActivity");
				if (viewPara.arg1 == 4001) {
					poiPara.arg1 = 4002;
					poiPara.arg2 = viewPara.arg2;
					poiPara.arg3 = viewPara.arg3;
					truncateHistoryWithoutCheck(tag);
					goBack(poiPara, false);
				} else {
					vp.setObj(object);
					vp.setActionType(1073741846);
					sendActionAndPushHistory(vp, OptionAction.class);
				}
			} else {
				if (viewPara.arg1 == 4001) {

					MapbarExternal.onEvent(context, "search_event", "搜索结果进入详情");

					MapbarExternal
							.onPause(context,
									"com.ellaza.android.gpsnavi.SearchResultActivity");
					poiPara.arg1 = 4002;
					poiPara.arg2 = viewPara.arg2;
					poiPara.arg3 = viewPara.arg3;
					truncateHistoryWithoutCheck(tag);
					goBack(poiPara, false);
				} else {
					if (currentPageOnline == 1) {
						switch (showType) {
						case oneBusLine:
							if (position == 0) {
								checkBusStationSearch(1, object);
							} else {
								MapbarExternal.onEvent(context, "search_event",
										"搜索结果进入详情");

								MapbarExternal
										.onPause(
												context,
												"com.ellaza.android.gpsnavi.SearchResultActivity");
								vp.setObj(object);
								vp.setActionType(1073741846);
								sendActionAndPushHistory(vp, OptionAction.class);
							}
							break;
						case oneStation:
							if (position == 0) {
								checkBusStationSearch(0, object);
							} else {
								MapbarExternal.onEvent(context, "search_event",
										"搜索结果进入详情");

								MapbarExternal
										.onPause(
												context,
												"com.ellaza.android.gpsnavi.SearchResultActivity");
								vp.setObj(object);
								vp.setActionType(1073741846);
								sendActionAndPushHistory(vp, OptionAction.class);
							}
							break;
						case stationAndBus:
							if (position == 0) {
								checkBusStationSearch(0, object);
							} else if (position == 1) {
								checkBusStationSearch(1, object);
							} else {
								MapbarExternal.onEvent(context, "search_event",
										"搜索结果进入详情");

								MapbarExternal
										.onPause(
												context,
												"com.ellaza.android.gpsnavi.SearchResultActivity");
								vp.setObj(object);
								vp.setActionType(1073741846);
								sendActionAndPushHistory(vp, OptionAction.class);
							}
							break;
						default:
							MapbarExternal.onEvent(context, "search_event",
									"搜索结果进入详情");

							MapbarExternal
									.onPause(context,
											"com.ellaza.android.gpsnavi.SearchResultActivity");
							vp.setObj(object);
							vp.setActionType(1073741846);
							sendActionAndPushHistory(vp, OptionAction.class);
							break;
						}
					} else {
						MapbarExternal.onEvent(context, "search_event",
								"搜索结果进入详情");

						MapbarExternal
								.onPause(context,
										"com.ellaza.android.gpsnavi.SearchResultActivity");
						vp.setObj(object);
						vp.setActionType(1073741846);
						sendActionAndPushHistory(vp, OptionAction.class);
					}
				}
			}
		}

		@Override
		public void onSearchByDistance() {
			// Switches to mSort 0. With no rows in that set yet, it clears the list and requests
			// page 1; otherwise it redraws with the current showType.
			mSort = 0;
			if (itemListOnlineGasDistance == null
					|| itemListOnlineGasDistance.size() == 0) {
				setGpsAndDistanceView();
				mParentView.setTitlebarShow(0);
				mParentView.getOnlineListView().setToolState(false, true, "0",
						true);
				mParentView.clearOnlinePOIItems();
				if (NetInfoUtil.getInstance().isNetLinked()) {
					showProgressBar(R.string.please_wait);
					doSearch(city, searchKey, 1);
				} else {
					Toast.makeText(context, "网络暂时无法连接，请稍候再试", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				updateViewShow(showType);
			}
		}

		@Override
		public void onSearchByGasPrice() {
			// mSort 1 makes updateViewShow and the pager use the ordinary online set; page 1 is
			// requested only when that set has no rows.
			mSort = 1;
			setGpsAndDistanceView();
			if (itemListOnline == null || itemListOnline.size() == 0) {
				if (NetInfoUtil.getInstance().isNetLinked()) {
					showProgressBar(R.string.please_wait);
					doSearch(city, searchKey, 1);
				} else {
					Toast.makeText(context, "网络暂时无法连接，请稍候再试", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				updateViewShow(showType);
			}
		}

		@Override
		public void onGoTOBuyData() {
			MapbarExternal.onEvent(context, "search_event", "进入数据购买页面");
			MapbarExternal.onPause(context,
					"com.ellaza.android.gpsnavi.SearchResultActivity");
			ViewPara vp = new ViewPara();
			vp.actionType = 1001;
			sendActionAndPushHistory(vp, DataAction.class);
		}

		@Override
		public void onNavi(POIObject object, int positon) {
			startNavi(object);
		}

	}

	/**
	 * Opens a fixed download address with ACTION_VIEW in whatever app handles it, then logs the
	 * click; no dialog is shown.
	 */
	public static void showSuxingDialog(Context context) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri CONTENT_URI_BROWSERS = Uri
				.parse("http://downloads.example/map/mobile/app/accompany_map.apk");
		intent.setData(CONTENT_URI_BROWSERS);
		context.startActivity(intent);
		MapbarExternal.onEvent(context, "tuiguang_event", "广告随行点击安装");
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the thread that builds this
	 * object. Message 1 cancels the buy-data dialog and the timer; any other code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog != null) {
					dialog.cancel();
				}
				if (timer != null) {
					timer.cancel();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 显示dialog定时器
	 */
	class MyTimeTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs when the progress dialog is cancelled. It sends action 5005 with the pending key to
		// SearchAction, then sets aTask_key to -1.
		FuncPara fp = new FuncPara();
		fp.actionType = 5005;
		fp.setaTask_key(aTask_key);
		sendAction(fp, SearchAction.class);
		aTask_key = -1;
	}

	private void checkBusStationSearch(int type, POIObject object) {
		// Type 0 searches stations (2005) and any other value searches bus lines (2006) by the
		// row's name, and only when the network is up.
		if (!NetInfoUtil.getInstance().isNetLinked()) {
			showToast(context, "网络暂时无法连接，请稍候再试");
		} else {
			showProgressBar(R.string.please_wait);
			if (type == 0) {

				doStationAndBusSearch(2005,
						object.getName());
			} else {
				doStationAndBusSearch(2006, object.getName());
			}

		}

	}

	private void setToolStateShow(boolean isOffline, int totalPage,
			int currentPage) {
		// Sets the pager from the page numbers: a single page hides it, and otherwise the label
		// reads "current/total" with the flags on either side following the position. Example:
		// page 1 of 4 gives (true, false, "1/4", true), page 4 of 4 gives (true, true, "4/4",
		// false), and a middle page gives true on both sides.
		if (isOffline) {
			if (totalPage > 1) {
				if (currentPage == 1) {
					mParentView.getOfflineListView().setToolState(true, false,
							String.valueOf(currentPage) + "/" + totalPage, true);
				} else if (currentPageOffline == totalPage) {
					mParentView.getOfflineListView().setToolState(true, true,
							String.valueOf(currentPage) + "/" + totalPage,
							false);
				} else {
					mParentView.getOfflineListView().setToolState(true, true,
							String.valueOf(currentPage) + "/" + totalPage, true);
				}
			} else {
				mParentView.getOfflineListView()
						.setToolState(false, false, "", false);
			}
		} else {
			if (totalPage > 1) {
				if (currentPage == 1) {
					mParentView.getOnlineListView().setToolState(true, false,
							String.valueOf(currentPage) + "/" + totalPage, true);
				} else if (currentPage == totalPage) {
					mParentView.getOnlineListView().setToolState(true, true,
							String.valueOf(currentPage) + "/" + totalPage,
							false);
				} else {
					mParentView.getOnlineListView().setToolState(true, true,
							String.valueOf(currentPage) + "/" + totalPage, true);
				}
			} else {
				mParentView.getOnlineListView()
						.setToolState(false, false, "", false);
			}
		}
	}

	private void setGpsAndDistanceView() {
		// Type "150" with mSort 0 gets showGasView, and "150" with any other mSort gets
		// showGasViewPrice. Other codes and the offline tab hide the gas header.
		if (!isDataFromOffline) {
			if (mTypeCode.equals("150")) {
				if (mSort == 0) {
					// 距离排序
					mParentView.showGasView();
				} else {
					// 价格排序
					mParentView.showGasViewPrice();
				}
			} else {
				mParentView.hiddlenGasView();
			}
		} else {
			mParentView.hiddlenGasView();
		}
	}

	/**
	 * Asks for the next page without repeating the query. The bundle carries only type 11 and the
	 * search_type flag, none of the key, city or page fields that doSearch sends. The reply is
	 * handled by refreshViewByData like any other search.
	 */
	private void nextPage() {
		Bundle bundle = new Bundle();
		FuncPara para = new FuncPara();
		if (isDataFromOffline) {
			SearchManager.OFFLINE = true;
			bundle.putBoolean("search_type", false);
			para.setActionType(2001);
		} else {
			SearchManager.OFFLINE = false;
			bundle.putBoolean("search_type", false);
			para.setActionType(2002);
		}
		onlineSearchTimeStart = System.currentTimeMillis();
		aTask_key = Global.generateATaskKey();
		para.setaTask_key(aTask_key);
		bundle.putInt("type", 11);
		para.arg1 = 5002;
		para.setObj(bundle);
		sendAction(para);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putString("lastlocationcity", city);
		editor.commit();
	}

	/**
	 * Same as nextPage but with type 12; showPreviousData calls it when the previous page is not
	 * cached.
	 */
	private void PreviousPage() {
		Bundle bundle = new Bundle();
		FuncPara para = new FuncPara();
		if (isDataFromOffline) {
			SearchManager.OFFLINE = true;

			bundle.putBoolean("search_type", false);
			para.setActionType(2001);
		} else {
			SearchManager.OFFLINE = false;

			bundle.putBoolean("search_type", false);
			para.setActionType(2002);
		}
		onlineSearchTimeStart = System.currentTimeMillis();
		aTask_key = Global.generateATaskKey();
		para.setaTask_key(aTask_key);
		bundle.putInt("type", 12);
		para.arg1 = 5002;
		para.setObj(bundle);
		sendAction(para);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putString("lastlocationcity", city);
		editor.commit();
	}
}
