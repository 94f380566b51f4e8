/*
 * Drives the route-query screen: it inflates one cached RouteView into the activity's common area
 * and wires its buttons to this class. Clicks are turned into ViewPara actions sent to the map or
 * search modules with history pushed. POIs coming back from those modules reach refreshView, which
 * writes them into the view's RouteBean and rebuilds the screen through init. Car queries and
 * navigation record the end POI through saveHistory. The back key removes any active route and
 * restores normal tracking before going back.
 */
package com.ellaza.android.trybuynavi.route.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.MapBaseActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.map.view.MapTopInfoBar;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.bean.RouteBean;
import com.ellaza.android.trybuynavi.route.view.RouteView.PoiErrorType;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import java.util.Vector;

/**
 * @Reason 线路查询
 */
public class RouteViewEvent extends ViewEventAbs {
	/**
	 * Created lazily by init or refreshView and reused afterwards, so the RouteBean held by the
	 * view survives each rebuild of the screen.
	 */
	public RouteView mRouteView = null;

	public RouteViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void registerListener(View v) {
		switch (viewPara.getActionType()) {
		
		}
	}

	@Override
	public void registerListener(android.app.Dialog dialog) {

	}

	/**
	 * Action types 0 and 393225 both build the screen; any other type leaves it untouched.
	 */
	public void appendRegisterListener(int actionType, View v) {
		switch (actionType) {
		case 0:
			init(v);
			break;
		case 393225:
			init(v);
			break;
		}
	}

	/**
	 * Inflates only on the first call; later calls re-register every listener on the same view and
	 * attach it again to the container v.
	 */
	private void init(View v) {
		LayoutInflater linflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mRouteView == null)
			mRouteView = (RouteView) linflater.inflate(R.layout.route, null);
		mRouteView.setViewEvent(this);
		mRouteView.init();
		mRouteView.initListener();
		mRouteView.addOnClickListener(R.id.route_btn_left, btnLeftListener);
		mRouteView.setNaviListener(btnComputeListener);
		mRouteView.addOnClickListener(R.id.route_search, this);
		mRouteView.setGoHomeEtcListener(this);
		((ViewGroup)v).removeAllViews();
		FrameHelper.showView(getContext());
		((ViewGroup) v).addView(mRouteView);
	}

	/**
	 * 常用地址事件处理
	 * @param opId
	 * 0：家
	 * 1：公司
	 * 其他：其他
	 */
	@SuppressWarnings("deprecation")
	private void showOftenAddressOperatorDialog(final int opId) {
		// The layout is set after show(), replacing the alert's default content.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.option_maindata_edit_dialog);
		// opId is used as an index into this vector, so it must be below the number of stored
		// often addresses or get throws.
		Vector<POIObject> oftenAddressVector = FavoriteProviderUtil.getAllOfenAddress(context, -1, false);
		((TextView) dialog.findViewById(R.id.route_dialog_title))
				.setText("添加常用地址-" + oftenAddressVector.get(opId).getOftenAddressName());
		TextView search = (TextView) dialog.findViewById(R.id.option_dialog_search);
		TextView map = (TextView) dialog.findViewById(R.id.option_dialog_map);
		TextView rename = (TextView) dialog.findViewById(R.id.option_dialog_rename);
		TextView delete = (TextView) dialog.findViewById(R.id.option_dialog_delete);
		TextView cancel = (TextView) dialog.findViewById(R.id.option_dialog_cancel);
		View renameLine = (View)dialog.findViewById(R.id.option_rename_line);
		View mapLine = (View)dialog.findViewById(R.id.option_map_line);
		View deleteLine = (View)dialog.findViewById(R.id.option_delete_line);
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToSearch(opId);
				dialog.dismiss();
			}
		});
		map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getPoiFromMap(opId);
				dialog.dismiss();
			}
		});	
		// For home and company the rename and delete rows and their dividers are hidden, along
		// with the map divider; the map option itself stays visible.
		if (opId == 0 || opId == 1) {		//常用地址前两项（家，公司）不允许更名或者删除
			mapLine.setVisibility(View.GONE);
			rename.setVisibility(View.GONE);
			renameLine.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			deleteLine.setVisibility(View.GONE);
		}  
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * arg2 is 393248 for viewId 0 and 393249 for any other id; refreshView handles these codes by
	 * saving the returned POI as the home or company address.
	 */
	protected void getPoiFromMap(int viewId){
		ViewPara vp = new ViewPara();
		vp.setActionType(1007);
		vp.arg1 = 393225;
		if(viewId == 0){							//家
			vp.arg2 = 393248;
		}else{
			vp.arg2 = 393249;
		}
		((NaviApplication) context.getApplicationContext()).setTrackMode(false);
		this.sendActionAndPushHistory(vp,MapAction.class);
	}
	/**
	 * Uses the same arg2 codes as getPoiFromMap, so a POI chosen in search comes back to
	 * refreshView and is stored as home or company.
	 */
	private void goToSearch(int viewId) {
		ViewPara vp = new ViewPara();
		vp.actionType = 10001;
		vp.arg1 = 4001;
		if(viewId == 0){
			vp.arg2 = 393248;
		}else{
			vp.arg2 = 393249;
		}
		sendActionAndPushHistory(vp,SearchAction.class);
	}

	/**
	 * 从我的位置开始导航
	 * 
	 * @param poi 终点
	 */
	private void startNavigation(POIObject poi) {
		// A null position, or a latitude or longitude of -1, is treated as no fix yet; only a
		// toast is shown and nothing is sent.
		POIObject myPoi = ((NaviApplication)context.getApplicationContext()).getMyPosPoi();
		if (myPoi == null || myPoi.getLat() == -1 || myPoi.getLon() == -1) {
			Toast.makeText(context, "定位中，请稍候再试。", Toast.LENGTH_SHORT)
					.show();
		} else {
			ViewPara vp = new ViewPara();
			vp.setActionType(1073742825);
			vp.arg1 = 1002;
			vp.arg2 = 3001;
			// The map action receives a two-element route: index 0 is the current position and
			// index 1 is the destination.
			POIObject[] pois = new POIObject[2];
			pois[0] = myPoi;
			pois[1] = poi;
			vp.setObj(pois);
			((NaviApplication) context.getApplicationContext())
					.setTrackMode(false);
			this.sendActionAndPushHistory(vp,MapAction.class);
			
		}
	}

	/**
	 * 开始规划路线
	 */
	private void startDrawLine() {
		ViewPara vp = new ViewPara();
		
		vp.setActionType(1073742825);
		vp.arg1 = 1002;
		// Unlike startNavi, no arg2 is set here, so the map receives the route with only arg1
		// 1002.
		vp.setObj(mRouteView.getRouteBean().getPoiArray());
		((NaviApplication) getContext().getApplicationContext())
				.setTrackMode(false);	
		// The size check below runs after the push, so it counts the node just added for the map.
		this.sendActionAndPushHistory(vp,MapAction.class);
		
		//判断历史节点是否超过3个
		if(getHistorySize() == 4){
			//将后两个删掉,一次查询只存一个节点
			deleteTopHistoryNode();
			deleteTopHistoryNode();
		}
		// Runs after the trim, so the end POI is recorded once for every drawn route.
		saveHistory(mRouteView.getRouteBean().getEndPoi());
	}

	/**
	 * @Reason 画路线之后或收藏之后 重新回到路线查询页面设置控件
	 */
	@Override
	public void refreshView(int refreshType, Object obj) {

		// refreshView can be called before init, so the view is inflated here if needed.
		if(mRouteView == null)
			mRouteView = (RouteView)((LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.route, null);
		RouteBean rb;
		switch (refreshType) {
		// These three codes leave the bean and the screen untouched.
		case 397316:
		case 397317:
		case 397318:
		break;
		default:{
			// The existing bean is reused so fields not named by refreshType keep their values; a
			// new bean is used only when the view has none.
			rb = mRouteView.getRouteBean();
			if (rb == null){
				rb = new RouteBean();
			}
			// For 393225, obj must be a POIObject[] with at least two entries: start and end.
			// Entries 2 to 4 fill midpoints 1 to 3, and later entries are ignored. With a length
			// of 4, midpoints 1 and 2 are set and midpoint 3 is cleared.
			if(refreshType == 393225)
			{
				POIObject[] list = (POIObject[]) obj;
				rb.setStartPoi(list[0]);
				rb.setEndPoi(list[1]);
				// Midpoints are cleared before the loop so a shorter list does not keep midpoints
				// from an earlier route.
				rb.setMidPoi1(null);
				rb.setMidPoi2(null);
				rb.setMidPoi3(null);
				if(list.length > 2)
				{
					for(int i = 2; i < list.length; i++)
					{
						switch (i) {
						case 2:
							rb.setMidPoi1(list[2]);
							break;
						case 3:
							rb.setMidPoi2(list[3]);
							break;
						case 4:
							rb.setMidPoi3(list[4]);
							break;
						}
					}
				}
				// context must be a MapBaseActivity, or this cast throws.
				mRouteView.setRouteBean(rb);
				ViewGroup v = (ViewGroup) ((MapBaseActivity)context).findViewById(R.id.common_area);
				init(v);
				
				break;
			}
			
			// If obj is not a POIObject, poi stays null and the matching case below clears that
			// slot of the bean.
			POIObject poi = null;
			if(obj instanceof POIObject){
				poi = (POIObject) obj;
			}
			// Several code groups map onto the same slots: 393217, 393226, 393232 and 393237 set
			// the start; 393221, 393231, 393236 and 393241 set the end; the 3932x7 to 3932x9
			// pattern and 393233 to 393235 and 393238 to 393240 set midpoints 1 to 3.
			switch (refreshType) {
			// 起点poi
			case 393217:
				rb.setStartPoi(poi);
				break;
			case 393221:
				rb.setEndPoi(poi);
				break;
			case 393226:
				rb.setStartPoi(poi);
				break;
			case 393227:
				rb.setMidPoi1(poi);
				break;
			case 393228:
				rb.setMidPoi2(poi);
				break;
			case 393229:
				rb.setMidPoi3(poi);
				break;
			case 393231:
				rb.setEndPoi(poi);
				break;
			case 393232:
				rb.setStartPoi(poi);
				break;
			case 393233:
				rb.setMidPoi1(poi);
				break;
			case 393234:
				rb.setMidPoi2(poi);
				break;
			case 393235:
				rb.setMidPoi3(poi);
				break;
			case 393236:
				rb.setEndPoi(poi);
				break;
			case 393237:
				rb.setStartPoi(poi);
				break;
			case 393238:
				rb.setMidPoi1(poi);
				break;
			case 393239:
				rb.setMidPoi2(poi);
				break;
			case 393240:
				rb.setMidPoi3(poi);
				break;
			case 393241:
				rb.setEndPoi(poi);
				break;
			// The home and company codes save the POI as an often address and leave the bean
			// unchanged, but the screen is still rebuilt below; unknown codes also rebuild with an
			// unchanged bean.
			case 393248:
				FavoriteProviderUtil.updateOftenDataAddress(context, poi, "家", -1);
				Toast.makeText(context, "常用地址添加成功，如需修改请到更多常用数据中编辑", Toast.LENGTH_LONG)
						.show();
				break;
			case 393249:
				FavoriteProviderUtil.updateOftenDataAddress(context, poi, "公司", -1);
				Toast.makeText(context, "常用地址添加成功，如需修改请到更多常用数据中编辑", Toast.LENGTH_LONG)
						.show();
				break;
			}
			mRouteView.setRouteBean(rb);
			ViewGroup v = (ViewGroup) ((MapBaseActivity)context).findViewById(R.id.common_area);
			init(v);
			break;
			}
		}	
	}

	// 删除线路，将设置恢复到正常导航状态
	private void deleteRoute() {
		// Tears the route down step by step: navi view events are sent, the end point, overlays
		// and line view are cleared, route info is removed and navi mode is turned off, then
		// location, tracking and display mode 2 are restored.
		NaviManager.getNaviManager().sendNaviViewEvents(34);
		NaviManager.getNaviManager().sendNaviViewEvents(5);
		NaviManager.getNaviManager().cleanEnd();
		NaviManager.getNaviManager().cleanOverlay();
		NaviManager.getNaviManager().clearLineView();
		NaviManager.getNaviManager().getNaviController().removeRouteInfo(false);
		NaviManager.getNaviManager().enableNaviMode(false);
		// Missing preference defaults to true, so no-route play is enabled unless the user turned
		// it off.
		boolean bl = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				"ENABLENOROUTEPLAYSTATE", true);
		NaviManager.getNaviManager().getNaviController().enableNoRoutePlay(bl);
		ViewPara viewPara = new ViewPara();
		viewPara.setActionType(1009);
		this.sendAction(viewPara);
		NaviManager.getNaviManager().getNaviController().setCarImage(
				false);
		NaviManager.getNaviManager().enableLoc();
		NaviManager.getNaviManager().sendNaviViewEvents(
				5);
		NaviManager.getNaviManager().sendNaviViewEvents(32, Boolean.valueOf(true));
		NaviManager.getNaviManager().enableLoc();
		((NaviApplication) context.getApplicationContext()).setTrackMode(true);
		NaviManager.getNaviManager().sendNaviViewEvents(29, Integer.valueOf(2));
		((NaviApplication) context.getApplicationContext()).setDisplayMode(context,
				2);
	}

	/**
	 * 按键返回
	 */
	@Override
	public boolean keyBack() {
		// Always returns true, so the back key is consumed here in both branches.
		if (NaviManager.getNaviManager().getNaviController()
				.isRouteExist()) {
			deleteRoute();
			goBack();
			NaviManager.getNaviManager().getNaviController()
					.setMapOperationType(1);
		} else {
			goBack();
		}

		return true;
	}

	/**
	 * @Reason 记住历史查询地址
	 */
	public void saveHistory(POIObject aPoi)
	{
		//暂时不保存“我的位置、地图中心点”
		if (aPoi.getName().equals(context.getString(R.string.mypoi)) ||
				context.getString(R.string.postion_on_map).equals(aPoi.getName())) {
			// aPoi and its name must be non-null, because the first comparison calls equals on the
			// name.
			return;
		}
		// Any other POI is stored through insertPoiData with the arguments 4 and -1.
		FavoriteProviderUtil.insertPoiData(context, aPoi, 4, -1);
	}

	@Override
	public void sendActionAndPushHistory(ActPara ap) {
		// Only delegates to the base class.
		super.sendActionAndPushHistory(ap);
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.route_search:
			if (mRouteView != null) {
				// Copies the current input into the bean so checkPoi validates what is on screen.
				mRouteView.refreshRouteBean();
			}
			// Each error type maps to one message string; ERRAO_ALL and ERRAO_END_AND_START share
			// the start-and-end message.
			if(mRouteView.checkPoi()!=PoiErrorType.NO_ERROR)
			{
				String errorMessage = "";
				if(mRouteView.checkPoi()==PoiErrorType.ERRAO_ALL)
				{
					errorMessage = context.getString(R.string.error_pio_start_and_end);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERROR_END)
				{
					errorMessage = context.getString(R.string.error_pio_end);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERROR_START)
				{
					errorMessage = context.getString(R.string.error_pio_start);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERROR_MIDWAY)
				{
					errorMessage = context.getString(R.string.error_pio_midway);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERRAO_END_AND_MID)
				{
					errorMessage = context.getString(R.string.error_pio_end_midway);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERRAO_START_AND_MID)
				{
					errorMessage = context.getString(R.string.error_pio_start_midway);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERRAO_END_AND_START)
				{
					errorMessage = context.getString(R.string.error_pio_start_and_end);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERROR_UNKNOWS)
				{
					errorMessage = context.getString(R.string.error_pio_unknows);
				}
				// For bus queries the error is not toasted; the bus screen is opened with null
				// start and end instead.
				if(mRouteView.getRouteBean().getWayType() == RouteBean.WayType.BUS)
				{
					mRouteView.startRainBowBus(true, null, null);
				}
				else
				{
				Toast t = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
				t.setDuration(1000);
				t.show();
				}
				break;
			}		
			FuncPara fp = new FuncPara();
			fp.setObj(mRouteView.getRouteBean());
			// Walk sends action 397315 only when the network is linked, car draws the line through
			// startDrawLine, and bus returns early, which skips saveHistory below.
			switch (mRouteView.getRouteBean().getWayType()) {
               case WALK:
            	   MapNaviAnalysis.onEvent(context, "walk_route_event", "步行查询");
            	   MapTopInfoBar.settype(2);
					if(NetInfoUtil.getInstance().isNetLinked())
					{
	            	    fp.setActionType(397315);
						sendAction(fp);
						
					}
					else
					{
						Toast.makeText(context, "网络暂时无法连接，请稍候再试", Toast.LENGTH_SHORT).show();
					}

	            	 MapbarExternal.onEvent(context, "route_event", "查询步行方案");
            	   break;
            	   
               case CAR:
            	   MapNaviAnalysis.onEvent(context, "car_route_event", "驾车查询");
            	   MapTopInfoBar.settype(1);
            	   if(mRouteView != null)
            	   {
            		   mRouteView.setControllerRoadType();
            	   }
	               startDrawLine();
	               MapbarExternal.onEvent(context, "route_event", "查询驾车方案");
	               break;	
               	
               case BUS:
            	   MapTopInfoBar.settype(0);
            	   MapNaviAnalysis.onEvent(context, "bus_route_event", "公交查询");
            	   mRouteView.startRainBowBus(false, mRouteView.getRouteBean().getStartPoi(), 
            			   mRouteView.getRouteBean().getEndPoi());
            	   return;
            	   
			}
			// Reached by walk queries even when the network check failed, so their end POI is
			// still recorded.
			saveHistory(mRouteView.getRouteBean().getEndPoi());
			break;
		case R.id.tool_home:
		case R.id.tool_company:
			// 家、公司已设置则直接导航，否则弹出添加常用地址的对话框
			int opId = v.getId() == R.id.tool_home ? 0 : 1;
			// opId 0 is home and 1 is company, matching the indexes used by the often-address
			// dialog.
			POIObject often = FavoriteProviderUtil.getSaveOftenAddress(context, -1, opId == 0 ? "家" : "公司");
			if (often != null) {
				startNavigation(often);
			} else {
				showOftenAddressOperatorDialog(opId);
			}
			break;
		}
	}

	@Override
	public Object storeUIData() {
		// Nothing is stored for this screen.
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {

	}


	/**
	 * Marks the event active, then behaves exactly like the back key.
	 */
	View.OnClickListener btnLeftListener = new View.OnClickListener() {

		public void onClick(View v) {
			setActivate(true);
			keyBack();
		}
	};
	
	/**
	 * Applies the same validation as the search button but toasts the error for every way type;
	 * only a valid CAR bean starts navigation, and valid walk or bus beans do nothing.
	 */
	View.OnClickListener btnComputeListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			MapTopInfoBar.settype(1);
			if (mRouteView != null) {
				mRouteView.refreshRouteBean();
			}
			if(mRouteView.checkPoi()!=PoiErrorType.NO_ERROR)
			{
				String errorMessage = "";
				if(mRouteView.checkPoi()==PoiErrorType.ERRAO_ALL)
				{
					errorMessage = context.getString(R.string.error_pio_start_and_end);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERROR_END)
				{
					errorMessage = context.getString(R.string.error_pio_end);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERROR_START)
				{
					errorMessage = context.getString(R.string.error_pio_start);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERROR_MIDWAY)
				{
					errorMessage = context.getString(R.string.error_pio_midway);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERRAO_END_AND_MID)
				{
					errorMessage = context.getString(R.string.error_pio_end_midway);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERRAO_START_AND_MID)
				{
					errorMessage = context.getString(R.string.error_pio_start_midway);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERRAO_END_AND_START)
				{
					errorMessage = context.getString(R.string.error_pio_start_and_end);
				}
				else if(mRouteView.checkPoi()==PoiErrorType.ERROR_UNKNOWS)
				{
					errorMessage = context.getString(R.string.error_pio_unknows);
				}
				 // Any exception raised while showing the toast is swallowed so the click handler
				 // returns normally.
				 try {
						Toast t = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
						t.setDuration(1000);
						t.show();
					} catch (Exception e) {
					}
				
			}
			else if(mRouteView.getRouteBean().getWayType() == RouteBean.WayType.CAR)
			{
				if(mRouteView != null)
				{
					mRouteView.setControllerRoadType();
				}
					startNavi();
			}						
		}
	};

	/**
	 * 开始驾车导航
	 */
	private void startNavi() {
		// Differs from startDrawLine by adding arg2 3001 and not trimming the history stack.
		MapbarExternal.onEvent(context, "route_event", "线路进入驾车导航");
		MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.RouteActivity");
		ViewPara vp = new ViewPara();
		vp.setActionType(1073742825);
		vp.setObj(mRouteView.getRouteBean().getPoiArray());
		vp.arg1 = 1002;
		vp.arg2 = 3001;
		((NaviApplication) getContext().getApplicationContext()).setTrackMode(false);
		this.sendActionAndPushHistory(vp,MapAction.class);
		saveHistory(mRouteView.getRouteBean().getEndPoi());
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {

	}
	@Override
	public void configurationChanged(Configuration newConfig) {
		// Both orientations act only when the route body is present; landscape also hides the
		// adview, and both reposition the POI window.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if(mRouteView == null || mRouteView.findViewById(R.id.route_body) == null){
				return;
			}
			mRouteView.findViewById(R.id.adview).setVisibility(View.GONE);//屏幕转换时，隐藏广告
			mRouteView.setPoiWindow();

		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if(mRouteView == null || mRouteView.findViewById(R.id.route_body) == null){
				return;
			}
			mRouteView.setPoiWindow();
		}
		// Reached only when no early return fired, so the base handler is skipped when the view or
		// its body is missing.
		super.configurationChanged(newConfig);	
	}
	

}
