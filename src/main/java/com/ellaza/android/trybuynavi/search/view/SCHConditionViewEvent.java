/*
 * Drives the search-condition screen: it wires the condition view's callbacks, builds a keyword
 * search request, and turns the asynchronous reply into either a result screen or a toast. A
 * search starts in onSearch, which shows a cancellable progress dialog and calls doSearch;
 * doSearch sends action 5001 tagged with a fresh task key, and the reply arrives in refreshView
 * 1000, which accepts it only if its key still matches. The city label comes from the map centre,
 * the current position, a saved preference or the city picker, and is kept in a static field
 * shared by every instance. Other callbacks hand a POI to the map or nearby screens.
 */
package com.ellaza.android.trybuynavi.search.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.maps.MapController;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.city.CityActivity;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.pojo.CityInfo;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.search.module.constants.SearchConstants;
import com.ellaza.android.trybuynavi.search.module.constants.SearchConstantsInternal;
import com.ellaza.android.trybuynavi.search.module.constants.SearchConstantsValue;
import com.ellaza.android.trybuynavi.search.module.constants.SearchDataConstants;
import com.ellaza.android.trybuynavi.search.view.widget.ISCHConditionView;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.db.SuggestionProviderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SCHConditionViewEvent extends SearchViewEventAbs implements
		DialogInterface.OnCancelListener {
	/**
	 * A single static toast is reused, so a new message replaces the text of one still showing
	 * instead of queueing behind it.
	 */
	private static Toast unDeleteToast = null;

	private ProgressDialog searchPro;
	private List<POIObject> itemList;
	private String key;
	private int searchType;
	private ISCHConditionView mParentView;
	/**
	 * Static start time of the latest search; refreshData compares against it to drop replies
	 * older than 30 seconds.
	 */
	private static long onlineSearchTimeStart;
	/**
	 * Key of the request in flight; onCancel sets it to -1 so a late reply no longer matches.
	 */
	private int aTask_key;
	/**
	 * Static, so the last chosen city survives across instances and is what doSearch actually
	 * searches in.
	 */
	private static String cityname = "北京市";

	List<Map<String, String>> historyList;
	private ISCHConditionView.OnActionListener mActionListener = new ViewOnActionListener();
	/**
	 * Pixel distance getCursorPostion moves the screen point before converting it to world
	 * coordinates.
	 */
	private int mRadious=30;
	public SCHConditionViewEvent(ModType modType, ViewPara viewPara,
			IActivityProxy activityProxy) {
		super(modType, viewPara, activityProxy);
	}

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		mParentView = (ISCHConditionView) v;
		mParentView.setOnActionListener(mActionListener);
		// The city chosen comes back as refreshView 1002.
		v.findViewById(R.id.city_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.SearchActivity");
				((Activity) context).startActivityForResult(new Intent(context, CityActivity.class), 1002);
			}
		});
	}

	@Override
	public boolean keyBack() {
		// Keyboard and progress dialog are dropped on every back press, even when the screen stays
		// open.
		FrameHelper.hideSoftKeyword(context,mParentView.getCurrentEditText());
		hideProgressbar();
		// The first back press only sets the go-back flag to true and stays on this screen; the
		// next press actually leaves.
		if (!mParentView.getGOBackDirect()) {
			mParentView.setGOBackDirect(true);
		} else {
			MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.SearchActivity");
			// When entered with arg1 4001, the previous screen is told 4003 and gets back the same
			// arg2 and arg3.
			if (viewPara.arg1 == 4001) {
				ViewPara para = new ViewPara();
				para.arg1 = 4003;
				para.arg2 = viewPara.arg2;
				para.arg3 = viewPara.arg3;
				goBack(para, false);
			} else {
				goBack();
			}
		}
		return true;
	}

	/**
	 * 检测是不是屏幕中点
	 */
	private POIObject checkCenterPoi() {
		POIObject poiobject = null;
		// If the map cursor sits on the current position, that POI is used as is and the centre
		// POI is left unchanged.
		if (NaviManager.getNaviManager().isCursorCener() == true) {
			poiobject = ((NaviApplication) context.getApplicationContext()).getMyPosPoi();
		} else {
			// With angle 90 the screen centre moves 30 pixels up, then becomes a world point stored
			// as the centre POI.
			Point point = getCursorPostion(new Point(((NaviApplication) context.getApplicationContext())
					.getScreenWidth() / 2,((NaviApplication) context.getApplicationContext()).getScreenHeight() / 2),
					90d, NaviManager.getNaviManager().getNaviMapView().getController());
			poiobject = new POIObject();
			poiobject.setLon(point.x);
			poiobject.setLat(point.y);
			((NaviApplication) context.getApplicationContext()).setCenterPoi(poiobject);
		}
		return poiobject;
	}

	public Point getCursorPostion(Point p1, double dAngle, MapController proj) {
		// p2 refers to the same object as p1, so the passed point is moved as well.
		Point p2 = p1;
		double dx = 0;
		double dy = 0;

		// Non-negative angles move up (y decreases), negative ones down. Example: angle 90 gives
		// dAngle 90, so a centre of (540, 960) becomes (540, 930) before screen2World.
		if (dAngle >= 0) {
			dAngle = 180 - dAngle;
			double radian = dAngle * Math.PI / 180;
			dx = mRadious * Math.cos(radian);
			dy = mRadious * Math.sin(radian);
			// The exact angles 0, 90 and 180 are handled directly, so cosine and sine rounding
			// does not add a stray pixel.
			if (dAngle == 0) {
				p2.x += mRadious;
			} else if (dAngle == 90) {
				p2.y -= mRadious;
			} else if (dAngle == 180) {
				p2.x -= mRadious;
			} else {
				p2.x += dx;
				p2.y -= dy;
			}
		} else {
			dAngle = 180 + dAngle;
			double radian = dAngle * Math.PI / 180;
			dx = (mRadious * Math.cos(radian));
			dy = (mRadious * Math.sin(radian));
			if (dAngle == 0) {
				p2.x += mRadious;
			} else if (dAngle == 90) {
				p2.y += mRadious;
			} else if (dAngle == 180) {
				p2.x -= mRadious;
			} else {
				p2.x += dx;
				p2.y += dy;
			}
		}

		return proj.screen2World(new PointF(p2.x, p2.y));
	}
	
	/**
	 * 请求搜索处理
	 * @param city  城市
	 * @param key  关键字
	 * @param v  离线or在线搜索
	 */
	private void doSearch(String city, String key, int v) {
		this.key = key;
		Bundle bundle = new Bundle();
		FuncPara para = new FuncPara();
		// SearchManager.OFFLINE is a static switch, so this choice holds for later searches until
		// the next doSearch.
		if (v == 2001) {
			SearchManager.OFFLINE = true;// 离线
			bundle.putBoolean(SearchConstants.SEARCH_TYPE, true);
		} else {
			SearchManager.OFFLINE = false;
			bundle.putBoolean(SearchConstants.SEARCH_TYPE, false);
		}
		// The timestamp and a new task key are set before sending, so refreshData can match and
		// age the reply.
		onlineSearchTimeStart = System.currentTimeMillis();
		para.setActionType(v);
		aTask_key = Global.generateATaskKey();
		para.setaTask_key(aTask_key);
		bundle.putInt(SearchConstantsInternal.SERIAL, FrameHelper.getSerial());
		bundle.putInt(SearchConstantsInternal.PAGE_SIZE,SearchConstantsValue.PAGE_OFFLINE_SIZE_DEFAULT);
		bundle.putInt(SearchConstantsInternal.PAGE_INDEX,SearchConstantsValue.PAGE_STARTINDEX_DEFAULT);
		bundle.putInt(SearchConstants.TYPE, SearchConstantsValue.SEARCH_TYPE_KEYWORD);
		bundle.putString(SearchConstantsInternal.CITY, city);
		bundle.putString(SearchConstants.KEY, key);
		POIObject pos = ((NaviApplication) context.getApplicationContext()).getMyPosPoi();
		// The position is used only if both coordinates are positive; otherwise the fixed pair
		// below is sent.
		if (pos != null && pos.getLat() > 0 && pos.getLon() > 0) {
			bundle.putInt(SearchConstants.LATITUDE, pos.getLat());
			bundle.putInt(SearchConstants.LONTITUDE, pos.getLon());
		} else {
			bundle.putInt(SearchConstants.LATITUDE, 3990850);
			bundle.putInt(SearchConstants.LONTITUDE, 11639750);
		}
		// Keys containing either fuel word ask for gas-price data with the results.
		if (isOil(key)) {
			bundle.putInt(SearchConstants.SEARCH_GASPOI_PRICE, 1);
		} else {
			bundle.putInt(SearchConstants.SEARCH_GASPOI_PRICE, 0);
		}
		para.arg1 = 5001;
		para.setObj(bundle);
		sendAction(para);
		//插入最新的搜索记录
		SuggestionProviderUtil.insertSuggestion(context, key, 5,city); 
		//保存本次搜索所在城市
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("lastlocationcity", city);
		editor.commit();
		FrameHelper.hideSoftKeyword(context,mParentView.getCurrentEditText());
	}

	private boolean isOil(String key) {
		return key.contains(context.getString(R.string.add_oil))||key.contains(context.getString(R.string.add_air));
	}

	@Override
	public void refreshView(int invokeWay, Object result) {
		switch (invokeWay) {
		case 1000:
			refreshData((ViewPara) result);
			break;
		case 1001:
			// Clearing focus and requesting it again makes the edit text gain focus anew on return
			// to this screen.
			mParentView.getCurrentEditText().clearFocus();
			mParentView.getCurrentEditText().requestFocus();
			MapbarExternal.onResume(context, "com.ellaza.android.gpsnavi.SearchActivity");
			mParentView.refreshCurrentView();
			break;
		// Result of the city picker started from the city label; the Intent inside the ViewPara is
		// read by refreshCity.
		case 1002:
			mParentView.refresh();
			MapbarExternal.onResume(context, "com.ellaza.android.gpsnavi.SearchActivity");
			refreshCity((ViewPara) result);
			break;
		case 1003:
			refreshFirstView((ViewPara) result);
			break;
		// 插入最新的选中的城市名字
		case 1007:
			ViewPara vp = (ViewPara) result;
			cityname = vp.getObj().toString();
			// Names longer than three characters show their first two plus "...", so a
			// five-character name becomes two characters and an ellipsis while "北京市" stays whole.
			if (cityname.length() > 3) {
				mParentView.setCity(cityname.substring(0, 2)+"...");
			} else {
				mParentView.setCity(cityname);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 首次进入搜索界面刷新方法,根据不同情况刷新当前搜索视图,复杂一点的地方
	 */
	private void refreshFirstView(ViewPara para) {
		boolean isSearchModule = true;
		final EditText et = (EditText) mParentView.getCurrentEditText();
		final View suggestLay=mParentView.getSuggestLay();
		// Entry with arg1 4001 opens straight into typing with the keyboard shown; other entries
		// keep the cursor hidden until the field is touched.
		if(viewPara.arg1 == 4001){
			isSearchModule = false;
			et.clearFocus();
			et.requestFocus();
			et.setCursorVisible(true);
			suggestLay.setFocusable(true);
			FrameHelper.showSoftKeyword(context,et);
			
		}else{
			et.clearFocus();
			et.setCursorVisible(false);
			// The listener returns false so the EditText still handles the touch normally after
			// the cursor and keyboard are enabled.
			et.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						et.clearFocus();
						et.requestFocus();
						et.setCursorVisible(true);
						suggestLay.setFocusable(true);
						FrameHelper.showSoftKeyword(context,et);
					}
					return false;
				}
			});//重新设置正常的模式
		}
		// false is passed only for the 4001 entry.
		mParentView.setCurrentView(isSearchModule);
		refreshCity(null);
	}

	private void refreshData(ViewPara para) {
		hideProgressbar();
		// Replies for any other task key, including after onCancel set it to -1, are ignored apart
		// from closing the dialog.
		if (para.arg2 == aTask_key) {
			if (System.currentTimeMillis() - onlineSearchTimeStart>30*1000) {
				showToast(context, "加载失败,请稍候再试");
			} else {
				Bundle bundle = (Bundle) para.getObj();
				itemList = (List<POIObject>) bundle.getSerializable(SearchDataConstants.DATA);
				if (itemList == null || itemList.size() == 0) {
					// An empty list with result code 200 means the search worked but matched
					// nothing; any other code is reported as a network failure.
					if (bundle.getInt(SearchDataConstants.RESULT) == 200) {
						showToast(context, "找不到相关结果，请修改关键词重试");
					} else {
						showToast(context, "搜索失败，请检查网络连接");
					}
				} else {
					// Results go to the next screen with this screen's own arg1 to arg3 and the
					// reply bundle unchanged.
					ViewPara para1 = new ViewPara();
					para1.setActionType(10002);
					para1.arg1 = viewPara.arg1;
					para1.arg2 = viewPara.arg2;
					para1.arg3 = viewPara.arg3;
					para1.setObj(bundle);
					sendActionAndPushHistory(para1);
					MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.SearchActivity");
				}
			}										
		}
	}

	/**
	 * 设置当前城市名称，各种情况下的当前城市名称问题处理这里
	 */
	private void refreshCity(ViewPara obj) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		// With no picker result the city is chosen in order: map-centre city, then
		// current-position city, then the saved "lastlocationcity", then "北京市".
		if (obj == null) {
			// 检测当前地图视图中心点,并获取相应的地理位置信息
			POIObject pos = ((NaviApplication) context.getApplicationContext()).getCenterPoi();
			//首先看当前界面中心点是否有值
			if (pos != null && StringUtil.isNull(pos.getCity()) == false) {
				//中心点带有城市信息时使用中心点所在城市
				cityname = pos.getCity().trim();
				editor.putString("lastlocationcity", cityname);//保存本次搜索的城市
				editor.commit();
			} else { //否则使用当前定位点
				pos = ((NaviApplication) context.getApplicationContext()).getMyPosPoi();
				if (pos == null) {
					cityname = sp.getString("lastlocationcity", "北京市");
				} else if (StringUtil.isNull(pos.getCity())) {
					cityname = sp.getString("lastlocationcity", "北京市");
					// The position has no city name, so action 6001 is sent with it while the
					// saved city is shown for now.
					FuncPara para = new FuncPara();
					para.setActionType(6001);
					para.setObj(pos);
					sendAction(para);
				} else {
					// A city taken from the current position is shown but, unlike the centre-point
					// case, not saved.
					cityname = pos.getCity();
				}
			}
		} else {
			Intent i = (Intent) obj.getObj();
			if (i == null) {
				return;
			}
			CityInfo cityResult = (CityInfo) i.getSerializableExtra("cityResult");// 城市搜索结果
			if (StringUtil.isNull(cityResult.getLocation()) == false) {
				
				try {
					// The location is read as "lat,lon" in degrees and scaled by 100000. Example:
					// "12.5,34.25" gives lon 3425000 and lat 1250000.
					String[] latlon = cityResult.getLocation().split(",");
					Point gp = new Point(
							(int)(Double.parseDouble(latlon[1]) * 100000),(int)(Double.parseDouble(latlon[0]) * 100000));
					NaviManager.getNaviManager().getNaviController().zoomTo(9);
					NaviManager.getNaviManager().animateTo(gp);
					POIObject poiObject = new POIObject();
					poiObject.setCity(cityResult.getName());
					poiObject.setLon((int)(Double.parseDouble(latlon[1]) * 100000));
					poiObject.setLat((int)(Double.parseDouble(latlon[0]) * 100000));
					((NaviApplication) context.getApplicationContext()).setCenterPoi(poiObject);
					// The picked city becomes the new centre POI, so a later refreshCity(null)
					// finds its name there.
					NaviManager.getNaviManager().getCenterPoiGenCodeing();
					
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			cityname = cityResult.getName();
			editor.putString("lastlocationcity", cityname);
			editor.commit();
		}
		// Both branches meet here, so the label is always trimmed and shortened the same way.
		cityname = cityname.trim();
		if (cityname.length() > 3) {
			mParentView.setCity(cityname.substring(0, 2)+"...");
		} else {
			mParentView.setCity(cityname);
		}
	}

	private void showProgressBar(int text) {
		// Any earlier dialog is dismissed first so only one progress dialog is showing.
		if (searchPro != null) {
			searchPro.dismiss();
		}
		searchPro = new ProgressDialog(context);
		searchPro.setMessage(context.getString(text));
		// Cancelling the dialog with back runs onCancel, which aborts the current task.
		searchPro.setOnCancelListener(this);
		searchPro.show();
	}

	private void hideProgressbar() {
		if (searchPro != null) {
			searchPro.dismiss();
			searchPro = null;
		}
	}

	@SuppressWarnings("unused")
	private void setProgressbarText(String text) {
		// Only acts while a progress dialog exists, swapping it for an alert; the field is not
		// cleared here.
		if (searchPro != null) {
			searchPro.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage(text);
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	public void showToast(Context context, String text) {
		if (unDeleteToast != null) {
			unDeleteToast.setText(text);
			unDeleteToast.setDuration(Toast.LENGTH_SHORT);
		} else {
			unDeleteToast = Toast
					.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		}
		unDeleteToast.show();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		FuncPara fp = new FuncPara();
		// Action 5005 asks SearchAction to stop the task with the current key before the key is
		// cleared.
		fp.actionType = 5005;
		fp.setaTask_key(aTask_key);
		sendAction(fp, SearchAction.class);
		//取消后置任务key为-1，不再处理本次搜索返回的数据
		aTask_key =-1;
	}
	
	/**
	 * 
	 * @see com.ellaza.android.trybuynavi.search.view.widget.ISCHConditionView.OnActionListener
	 *
	 */
	private class ViewOnActionListener implements ISCHConditionView.OnActionListener {
		
		@Override
		public void onBack() {
			keyBack();
		}

		@Override
		public void onSearch(String key, String city) {
			// Blank or null key or city does nothing; the city argument is only checked, and the
			// search uses the static cityname.
			if (city == null || "".equals(city.trim()) ||
					key == null || "".equals(key.trim())) { return; }
			showProgressBar(R.string.please_wait);
			// searchType is always 2001 here, so doSearch marks every search from this view as
			// offline.
			searchType = 2001;
			doSearch(cityname, key, searchType);
		}

		@Override
		public void startNavi(POIObject obj) {
			ViewPara vp = new ViewPara();
			vp.setActionType(1073742825);
			vp.arg1 = 1002;
			// The map receives a one-element POI array with arg1 1002 and arg2 3001; track mode is
			// turned off so the map stays on that POI.
			vp.setObj(new POIObject[] { obj });
			vp.arg2 = 3001;
			sendActionAndPushHistory(vp, MapAction.class);
			((NaviApplication) context.getApplicationContext()).setTrackMode(false);
			MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.SearchActivity");

		}

		@Override
		public void onItemToMap(POIObject obj) {
			ViewPara poiPara = new ViewPara();
			poiPara.actionType = 1073742825;
			poiPara.arg1 = 1004;
			List<POIObject> poilist = new ArrayList<POIObject>();
			poilist.add(obj);
			// The map receives a list plus index 0, a different obj format from startNavi's array,
			// with arg1 1004.
			poiPara.obj = new Object[] { poilist, 0 };
			((NaviApplication) context.getApplicationContext()).setTrackMode(false);
			sendActionAndPushHistory(poiPara, MapAction.class);
			MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.SearchActivity");

		}

		@Override
		public void goTONearby() {
			ViewPara ap = new ViewPara();
			// checkCenterPoi may store a new centre POI as a side effect before nearby search
			// starts from it.
			ap.setObj(checkCenterPoi());
			ap.actionType = 1073741826;
			sendActionAndPushHistory(ap, NearbyAction.class);
			MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.SearchActivity");

		}
	}
}
