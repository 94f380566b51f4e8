/*
 * Hosts the route-planning screen, which pairs a RouteTitle header with a RouteBody that displays
 * and edits a shared RouteBean of start, up to three midway and end points. The host wires these
 * children, checks which points are missing or invalid, and offers a popup that fills a slot from
 * my position, history, useful addresses, favorites or a map pick. Pickers other than my position
 * send a ViewPara through mViewEvent to another action and push history. The my-position picker
 * writes the point straight into mRouteBean and refreshes the body. setViewEvent must run before
 * init and the picker methods, which read mViewEvent.
 */
package com.ellaza.android.trybuynavi.route.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.bean.RouteBean;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.PoiTransferUtil;

import java.util.HashMap;
import java.util.List;

public class RouteView extends RelativeLayout {
	public PopupWindow poiWindow;

	/**
	 * Returned by checkPoi; the ERRAO_ combinations and ERROR_UNKNOWS are chosen by its
	 * divisibility chain.
	 */
	public enum PoiErrorType {
		ERROR_START, ERROR_END, ERROR_MIDWAY, ERRAO_START_AND_MID, ERRAO_END_AND_MID, ERRAO_END_AND_START, ERRAO_ALL, ERROR_UNKNOWS, NO_ERROR;
	}

	/** 上下文 **/
	public Context mContext = null;
	/** 控件：头部 **/
	public RouteTitle mRouteTitle = null;
	/** 控件；内容 **/
	public RouteBody mRouteBody = null;
	/** 路线信息 **/
	public RouteBean mRouteBean = new RouteBean();

	/**
	 * Receives every navigation request from the picker methods and is handed to RouteBody in
	 * initRouteBody; it stays null until setViewEvent runs.
	 */
	private ViewEventAbs mViewEvent = null;

	public RouteView(Context aContext) {
		super(aContext);
		mContext = aContext;
	}

	public RouteView(Context aContext, AttributeSet anAttributeSet) {
		super(aContext, anAttributeSet);
		mContext = aContext;
	}

	// *************************** 数据处理 ****************************************//

	/**-----------------------------------------------------
	 *  
	 * !!功能描述:得到RouteBean
	 */
	public RouteBean getRouteBean() {
		return mRouteBean;
	}

	/**-----------------------------------------------------
	 *  
	 * !!功能描述: 设置RouteBean
	 */
	public void setRouteBean(RouteBean aRouteBean) {
		mRouteBean = aRouteBean;
		// Looked up lazily, so a bean can be set before init has run.
		if (mRouteBody == null) {
			mRouteBody = (RouteBody) findViewById(R.id.route_body);
		}
		mRouteBody.setRouteBean(mRouteBean);
	}

	public void initListener() {
		// mRouteTitle is only filled by initRouteTitle, so init must run before this call.
		mRouteTitle.addBackBtnListener(BtnBackListener);
	}

	/**-----------------------------------------------------
	 *  
	 * !!功能描述: 设置Tittle上的Text
	 */
	public void setRouteTittle(RouteBean.WayType aWay) {
		switch (aWay) {
		case BUS:
			mRouteTitle.setTittleText("公交");
			break;
		case WALK:
			mRouteTitle.setTittleText("步行");
			break;
		case CAR:
			mRouteTitle.setTittleText("驾车");
			break;
		default:
			mRouteTitle.setTittleText("路线规划");
			break;
		}
	}

	public void init() {
		// The title is looked up first and the body second; the body step also reloads and redraws
		// it from mRouteBean.
		initRouteTitle();
		initRouteBody();
	}

	/**-----------------------------------------------------
	 *  
	 * !!功能描述: 初始化头部
	 */
	public void initRouteTitle() {
		if (mRouteTitle == null) {
			mRouteTitle = (RouteTitle) findViewById(R.id.route_title);
		}
	}

	/**-----------------------------------------------------
	 *  
	 * !!功能描述: 初始化内容
	 */
	public void initRouteBody() {
		if (mRouteBody == null) {
			mRouteBody = (RouteBody) findViewById(R.id.route_body);
		}
		mRouteBody.setRouteBean(mRouteBean);
		mRouteBody.reflash();
		// The body receives whatever mViewEvent holds at this moment, which is null if
		// setViewEvent has not been called yet.
		mRouteBody.setRouteView(this,mViewEvent);
	}

	//获取地图选点
	protected void getPoiFromMap(mType aType) {
		// 地图Action
		ViewPara vp = new ViewPara();
		// Every slot sends the same action type and arg1; only arg2 tells the slots apart, and the
		// default case leaves arg2 unset.
		vp.setActionType(1007);
		vp.arg1 = 393225;
		// 准备数据
		switch (aType) {
		case START:
			vp.arg2 = 393232;
			break;
		case MIDWAY1:
			vp.arg2 = 393233;
			break;
		case MIDWAY2:
			vp.arg2 = 393234;
			break;
		case MIDWAY3:
			vp.arg2 = 393235;
			break;
		case END:
			vp.arg2 = 393236;
			break;
		default:
			break;
		}
		((NaviApplication) getContext().getApplicationContext()).setTrackMode(false);
		mViewEvent.sendActionAndPushHistory(vp, MapAction.class);
	}
	protected void dealUsefulAddresses(mType aType){
		ViewPara vp = new ViewPara();
		vp.setActionType(1);
		switch (aType) {
		case START:
			vp.arg2 = 393232;
			break;
		case MIDWAY1:
			vp.arg2 = 393233;
			break;
		case MIDWAY2:
			vp.arg2 = 393234;
			break;
		case MIDWAY3:
			vp.arg2 = 393235;
			break;
		case END:
			vp.arg2 = 393236;
			break;
		default:
			break;
		}
		mViewEvent.sendActionAndPushHistory(vp, OptionAction.class);
	}

	protected void myPoiReflash(mType aType) {
		// 我的地点
		POIObject poiObj = ((NaviApplication) mContext.getApplicationContext()).getMyPosPoi();
		// A lat or lon of -1 counts as no position fix; the user gets a positioning toast and the
		// bean is left unchanged.
		if (poiObj == null || poiObj.getLat() == -1 || poiObj.getLon() == -1) {
			Toast.makeText(mContext, R.string.mapview_toast_positioning, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (aType) {
		case START:
			// The same position object gets the my-position label whichever slot it fills.
			poiObj.setName(mContext.getString(R.string.mypoi));
			mRouteBean.setStartPoi(poiObj);
			break;
		case MIDWAY1:
			poiObj.setName(mContext.getString(R.string.mypoi));
			mRouteBean.setMidPoi1(poiObj);
			break;
		case MIDWAY2:
			poiObj.setName(mContext.getString(R.string.mypoi));
			mRouteBean.setMidPoi2(poiObj);
			break;
		case MIDWAY3:
			poiObj.setName(mContext.getString(R.string.mypoi));
			mRouteBean.setMidPoi3(poiObj);
			break;
		case END:
			poiObj.setName(mContext.getString(R.string.mypoi));
			mRouteBean.setEndPoi(poiObj);
			break;
		default:
			break;
		}

		// Reloads and redraws the body so the new point shows at once.
		initRouteBody();
	}

	protected void inputCallBack(mType aType) {
		ViewPara para = new ViewPara();
		// Unlike the other pickers, this one sets arg1 for each slot as well as arg2.
		para.actionType = 10001;
		switch (aType) {
		case START:
			para.arg1 = 4001;
			para.arg2 = 393232;
			break;
		case MIDWAY1:
			para.arg1 = 4001;
			para.arg2 = 393233;
			break;
		case MIDWAY2:
			para.arg1 = 4001;
			para.arg2 = 393234;
			break;
		case MIDWAY3:
			para.arg1 = 4001;
			para.arg2 = 393235;
			break;
		case END:
			para.arg1 = 4001;
			para.arg2 = 393236;
			break;
		default:
			break;
		}
		mViewEvent.sendActionAndPushHistory(para, SearchAction.class);
	}

	protected void myHistory(mType aType) {
		ViewPara vp = new ViewPara();
		vp.actionType = 2;
		switch (aType) {
		case START:
			// This picker uses its own arg2 set, separate from the map, useful-address and
			// favorites pickers.
			vp.arg2 = 393226;
			break;
		case MIDWAY1:
			vp.arg2 = 393227;
			break;
		case MIDWAY2:
			vp.arg2 = 393228;
			break;
		case MIDWAY3:
			vp.arg2 = 393229;
			break;
		case END:
			vp.arg2 = 393231;
			break;
		default:
			break;
		}
		mViewEvent.sendActionAndPushHistory(vp, OptionAction.class);
	}

	protected void myCollection(mType aType) {
		ViewPara vp = new ViewPara();
		vp.actionType = 3;
		switch (aType) {
		case START:
			vp.arg2 = 393237;
			break;
		case MIDWAY1:
			vp.arg2 = 393238;
			break;
		case MIDWAY2:
			vp.arg2 = 393239;
			break;
		case MIDWAY3:
			vp.arg2 = 393240;
			break;
		case END:
			vp.arg2 = 393241;
			break;
		default:
			break;
		}
		mViewEvent.sendActionAndPushHistory(vp, OptionAction.class);
	}

	// ***************************Listener****************************************//
	public void addOnClickListener(int aViewId, OnClickListener aListener) {
		// Ids not found in this layout are ignored silently.
		View v = findViewById(aViewId);
		if (v != null) {
			v.setOnClickListener(aListener);
		}
	}

	@Deprecated
	public void showPoiListDialog(final int aType) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// The dialog is shown before setContentView, because AlertDialog replaces its content
		// layout while it is first being shown.
		dialog.show();
		dialog.setContentView(R.layout.route_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.route_dialog_title);
		title.setText(getPoiListTitle(aType));
		ListView list = (ListView) dialog.findViewById(R.id.route_dialog_list);

		// A type other than the two handled by getPoiListByType yields null here.
		final List<com.ellaza.android.search.poi.POIObject> poiList = getPoiListByType(aType);
		String[] pois = new String[poiList.size()];
		for (int i = 0; i < poiList.size(); i++) {
			pois[i] = poiList.get(i).getName();
		}
		list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, pois));
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the clicked row, which matches the index in poiList because the adapter
				// was built from it in order.
				dealItemOnClick(aType, poiList, arg2);
				dialog.cancel();
			}
		});
	}

	@Deprecated
	public List<com.ellaza.android.search.poi.POIObject> getPoiListByType(int aType) {
		List<com.ellaza.android.search.poi.POIObject> startPoiList = null;
		// Only 393217 and 393221 give a list (the bean's start and end candidates); any other
		// value returns null.
		switch (aType) {
		case 393217:
			startPoiList = mRouteBean.getStartPoiList();
			break;
		case 393221:
			startPoiList = mRouteBean.getEndPoiList();
			break;
		default:
			break;
		}
		return startPoiList;
	}

	public void dealItemOnClick(int aType, List<com.ellaza.android.search.poi.POIObject> aPoiList, int aIndex) {
		switch (aType) {
		case 393217:
			// Converts the search-result POI into the pojo POIObject type that the bean stores.
			mRouteBean.setStartPoi(PoiTransferUtil.transferPOI(aPoiList.get(aIndex)));
			break;
		case 393221:
			mRouteBean.setEndPoi(PoiTransferUtil.transferPOI(aPoiList.get(aIndex)));
			break;
		default:
			break;
		}
		// Only the body is redrawn; the bean itself is not reloaded into it.
		mRouteBody.reflash();
	}

	public String getPoiListTitle(int aType) {
		// Unknown types give an empty title.
		String title = "";
		switch (aType) {
		case 393217:
			title = mContext.getString(R.string.startpoi);
			break;
		case 393221:
			title = mContext.getString(R.string.endpoi);
			break;
		default:
			break;
		}
		return title;
	}

	// Each missing point multiplies the code by a prime: start 2, midway 3, end 5.
	public PoiErrorType checkPoi() {
		// For example, an invalid start and end with all midways null give 2*5=10, which is not
		// divisible by 30 or 15, so the result is ERRAO_END_AND_START.
		int checkCode = 1;
		// Each valid point stores lat→lon and lon→lat, so repeated coordinates collapse to shared
		// keys. A start and end at the same spot leave just two keys.
		HashMap<Integer, Integer> hm = new HashMap<Integer, Integer>();
		int pois = 0;
		if (isPoi(mRouteBean.getStartPoi())) {
			hm.put(mRouteBean.getStartPoi().getLat(), mRouteBean.getStartPoi().getLon());
			hm.put(mRouteBean.getStartPoi().getLon(), mRouteBean.getStartPoi().getLat());
			pois++;
		} else {
			checkCode *= 2;
		}
		if (isPoi(mRouteBean.getMidPoi1())) {
			hm.put(mRouteBean.getMidPoi1().getLat(), mRouteBean.getMidPoi1().getLon());
			hm.put(mRouteBean.getMidPoi1().getLon(), mRouteBean.getMidPoi1().getLat());
			pois++;
		} else {
			// A null midway slot is unused and counts neither as valid nor as an error; only a
			// present but invalid one multiplies the code.
			if(mRouteBean.getMidPoi1()!=null){
				checkCode *= 3;
			}
		}
		if (isPoi(mRouteBean.getMidPoi2())) {
			hm.put(mRouteBean.getMidPoi2().getLat(), mRouteBean.getMidPoi2().getLon());
			hm.put(mRouteBean.getMidPoi2().getLon(), mRouteBean.getMidPoi2().getLat());
			pois++;
		} else {
			if(mRouteBean.getMidPoi2()!=null){
				checkCode *= 3;
			}
		}
		if (isPoi(mRouteBean.getMidPoi3())) {
			hm.put(mRouteBean.getMidPoi3().getLat(), mRouteBean.getMidPoi3().getLon());
			hm.put(mRouteBean.getMidPoi3().getLon(), mRouteBean.getMidPoi3().getLat());
			pois++;
		} else {
			if(mRouteBean.getMidPoi3()!=null){
				checkCode *= 3;
			}
		}
		if (isPoi(mRouteBean.getEndPoi())) {
			hm.put(mRouteBean.getEndPoi().getLat(), mRouteBean.getEndPoi().getLon());
			hm.put(mRouteBean.getEndPoi().getLon(), mRouteBean.getEndPoi().getLat());
			pois++;
		} else {
			checkCode *= 5;
		}
		
		// Composite tests come first so a combined failure is not reported as a single one. Two
		// bad midways give 9, which fails every test except %3 and yields ERROR_MIDWAY.
		if (checkCode%30 == 0) {
			return PoiErrorType.ERRAO_ALL;
		} else if (checkCode%15 == 0) {
			return PoiErrorType.ERRAO_END_AND_MID;
		} else if (checkCode%10 == 0) {
			return PoiErrorType.ERRAO_END_AND_START;
		} else if (checkCode%6 == 0) {
			return PoiErrorType.ERRAO_START_AND_MID;
		}  else if (checkCode%2 == 0) {
			return PoiErrorType.ERROR_START;
		}   else if (checkCode%3 == 0) {
			return PoiErrorType.ERROR_MIDWAY;
		}   else if (checkCode%5 == 0) {
			return PoiErrorType.ERROR_END;
		}  else if (pois <= 1||hm.size()<=2) {
			return PoiErrorType.ERROR_UNKNOWS;
		}  else{
			return PoiErrorType.NO_ERROR;
		}

	}

	public boolean isPoi(POIObject aPoi) {
		// Coordinates must be strictly positive and the name non-empty; a null name passes this
		// check.
		if (aPoi == null || aPoi.getLat() <= 0 || aPoi.getLon() <= 0 || "".equals(aPoi.getName())) {
			return false;
		}
		return  true;
	}

	OnClickListener BtnBackListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The route screen is hidden but kept, and the statistics service is told this screen
			// paused.
			FrameHelper.hideViewWithoutRemove(mContext);
			MapbarExternal.onPause(mContext, "com.ellaza.android.gpsnavi.RouteActivity");
		}
	};

	public void setViewEvent(RouteViewEvent aEvent) {
		mViewEvent = aEvent;
	}

	public void setNaviListener(OnClickListener aListener) {
		mRouteBody.setNaviListener(aListener);
	}

	public void setGoHomeEtcListener(OnClickListener aListener) {
		mRouteBody.setGoHomeEtcListener(aListener);
	}

	public void startRainBowBus(boolean isDirectStart, POIObject aStartPOI, POIObject aEndPOI) {
		mRouteBody.startRainBowBus(isDirectStart, aStartPOI, aEndPOI);
	}

	public void refreshRouteBean() {
		if (mRouteBody != null) {
			// The body's copy becomes the current bean, replacing the reference held here.
			mRouteBean = mRouteBody.refreshRouteBean();
		}
	}

	public static enum mType {
		START, MIDWAY1, MIDWAY2, MIDWAY3, END
	}

	public void showPoiWindow(final mType type, View aView) {
		// Acts as a toggle: tapping while the popup is shown closes it instead of reopening.
		if (poiWindow != null && poiWindow.isShowing()) {
			poiWindow.dismiss();
		} else {

			int[] location = new int[2];
			aView.getLocationOnScreen(location);
			if (poiWindow == null) {
				// A new window is built whenever none exists, so its item listeners always hold
				// the slot type of this call.
				View poiContainer = LinearLayout.inflate(mContext,
						R.layout.layout_route_window, null);
				viewOnClick(type, poiContainer);
				int popWidth = (int) mContext.getResources().getDimension(R.dimen.route_pop_width);
				int popHeight = (int) mContext.getResources().getDimension(R.dimen.route_pop_height);
				// Space left below the anchor's midpoint plus a 10px gap. For example, screen 800,
				// anchor top 600 and height 40 give 800-630=170; with a popHeight of 300 the
				// window height becomes 170, otherwise it wraps its content.
				int high = Config.screenHigth - (location[1] + aView.getHeight() / 2 + 10);
				poiWindow = new PopupWindow(poiContainer, popWidth, high > popHeight ? LayoutParams.WRAP_CONTENT : high);
				poiWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_poi_bg));
				poiWindow.setFocusable(true);
				poiWindow.setOutsideTouchable(true);
				poiWindow.setTouchable(true);
				poiWindow.setAnimationStyle(2);
				poiWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Clearing the field means the next showPoiWindow builds a fresh window
						// with the new slot type.
						poiWindow = null;
					}
				});
			}
			if (poiWindow != null && !poiWindow.isShowing()) {
				// x puts the popup's right edge on the anchor's right edge, and y puts its top
				// 10px below the anchor's midpoint, the same point used for the height.
				poiWindow.showAtLocation(aView, Gravity.NO_GRAVITY, location[0] - poiWindow.getWidth()
						+ aView.getWidth(), location[1] + aView.getHeight() / 2 + 10);
			}
		}
	}

	public void disPoiWindow() {
		if (poiWindow != null && poiWindow.isShowing()) {
			poiWindow.dismiss();
			// The onDismiss listener also clears this field; clearing it here as well keeps it
			// null right after the call.
			poiWindow = null;
		}
	}

	private void viewOnClick(final mType aType, View container) {
		// 我的地点

		View ll_my_loc = container.findViewById(R.id.ll_my_loc);
		ll_my_loc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each item closes the popup before doing its action, so a pushed action or toast
				// never appears under an open popup.
				disPoiWindow();
				myPoiReflash(aType);
			}
		});

		View ll_navi_history = container.findViewById(R.id.ll_navi_history);
		ll_navi_history.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				disPoiWindow();
				myHistory(aType);
			}
		});
		View ll_userful_address = container.findViewById(R.id.ll_userful_address);
		ll_userful_address.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				disPoiWindow();
				dealUsefulAddresses(aType);
			}
		});

		View ll_favorite_address = container.findViewById(R.id.ll_favorite_address);
		ll_favorite_address.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				disPoiWindow();
				myCollection(aType);
			}
		});

		View ll_from_map_point = container.findViewById(R.id.ll_from_map_point);
		ll_from_map_point.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				disPoiWindow();
				getPoiFromMap(aType);
			}
		});
	}
	public void setControllerRoadType(){
		if(mRouteBody!=null){
			mRouteBody.setControllerRoadType();
		}
	}
	public void setPoiWindow(){
		// Closes the popup owned here and the body's own popup, if the body exists.
		disPoiWindow();
		if(mRouteBody!=null){
			mRouteBody.disPoiWindow();
		}
	}

}
