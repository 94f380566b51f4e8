/*
 * Drives the main map screen of a navigation app: it picks what to show from the action code in
 * the current view parameters, builds the map view, then checks licence and data state and answers
 * calls from outside apps. Control moves in stages. The splash step creates the shared
 * MapViewEvent and rewrites the parameters so that switchView later builds the map. The map's load
 * callback then sets up NaviManager and runs initCheck. External intents go through outCall. That
 * method turns each request into an action, holding it in a retrying Handler until the map reports
 * it is initialized. Most methods assume init, setSplashView and initNaviManager have already run,
 * because they use viewFactory, mapViewEvent and naviManager without null checks.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.ExternalInvoke.BaseExternalInvoke;
import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.Configs;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.NaviStateInit;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.maps.listener.OnLoadListener;
import com.ellaza.android.navi.NaviMapView;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.autovoice.action.AutoVoiceAction;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.DataNotificationManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.view.DataCheckViewFactory;
import com.ellaza.android.trybuynavi.datamanage.view.object.PromptView;
import com.ellaza.android.trybuynavi.datamanage.view.object.PromptViewBody;
import com.ellaza.android.trybuynavi.datamanage.view.object.PromptViewEvent;
import com.ellaza.android.trybuynavi.map.NaviActivityProxy;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.route.bean.RouteBean;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.HandlerManager;
import com.ellaza.android.trybuynavi.util.PoiTransferUtil;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;
import com.ellaza.map.Annotation;
import com.ellaza.map.Overlay;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:主页UI 相关处理类
 */
 public class MapViewHandle extends ViewHandleAbs {
	/**
	 * Set in initCheck together with mapViewHandle, so both stay null until the first check has
	 * run.
	 */
	public static IActivityProxy act_temp=null;
	public static  MapViewHandle  mapViewHandle=null;
	/**
	 * Created only in setSplashView; every other branch and callback uses it, so the splash action
	 * has to be handled first.
	 */
	private MapViewEvent mapViewEvent;
	/**
	 * Assigned in initNaviManager after the map finishes loading; mapEntry codes 1002 and 1005 and
	 * checkIfContinue use it.
	 */
	private NaviManager naviManager;
	private ProgressDialog checkProgressDialog;
	/**
	 * Set by external method 2005 and read later by naviHandler case 1 once a position fix
	 * arrives.
	 */
	private POIObject[] poiObjs;
	/**
	 * Taken from the proxy in initCheck; the progress dialog and naviHandler use it, so they need
	 * initCheck to have run first.
	 */
	private Context extContext;
	/**
	 * Starts true and is cleared at the end of the first initCheck, so the prompt listener is
	 * registered once and one-key navigation fires only on first load.
	 */
	private boolean mapInit = true;
	private VoiceInstruction voiceInstruction;
	private static final String FIRST_START = "first_start";
	private SharedPreferences mPreferences;
	private PromptViewEvent mPromptViewEvent;
	/**
	 * Set when showErrorView puts up the licence prompt; the 1009 branch of switchView reads and
	 * clears it to resume checkIfContinue after that prompt closes.
	 */
	private boolean ifShowedError = false;
	BaseExternalInvoke mBaseExternalInvoke=null;
	/**
	 * Guard that lets outCall handle only the first external intent for this instance.
	 */
	Boolean isShowOutCall=false;
	private static final String FIRST_FRIEND_EVENT = "FIRST_FRIEND_EVENT";

	@Override
	protected IActivityProxy getActivityProxy() {
		
		return new NaviActivityProxy(tag, this);
	}

	@Override
	public void pretreatUI(IActivityProxy act) {

	}

	@Override
	protected Intent getIntent(IActivityProxy act) {
		return null;
	}

	@Override
	public void switchView(IActivityProxy act) {
			// Dispatch on the action code, with arg1 choosing a sub-branch for 1021 and
			// 1073742825; any unknown code falls through to mapViewEvent.doRefreshView.
			if (viewPara.actionType == 1000) {
			setSplashView(act);

		} else if (viewPara.actionType == 1021) {
			// The splash step sets arg1 to 1021 to ask for the map view to be built; any other
			// arg1 with 1021 only reruns the startup checks.
			if (viewPara.arg1 == 1021) {
				initMapView(act);
			} else {
				initCheck(act);
			}

		} else if (viewPara.actionType == 1073742825) {
			mapEntry(act);

		} else if (viewPara.actionType == 1003) {
			// The factory builds a SurfaceView for code 1003, and it is handed to the event object
			// for camera use.
			SurfaceView surfaceView = (SurfaceView) viewFactory
					.createView(act.getContext(), viewPara);
			mapViewEvent.registerCamera(surfaceView);

		} else if (viewPara.actionType == 1007) {
			FrameHelper.hideView(act);
			NaviManager.getNaviManager().getMapPoint(viewPara);
			// Clears the current event's parameters after the map point request so the old request
			// is not kept.
			act.getCurrViewEvent().updateViewPara(null);

		} else if (viewPara.actionType == 1009) {	
			removeView(act);
			/*
			 * 如果显示错误提示图，完成第五城市验证完成
			 */
			if(ifShowedError){
				ifShowedError = false;
				// The licence prompt put off the continue check; it runs here after the prompt
				// view is removed.
				checkIfContinue(act);
			}
			
		} else if (viewPara.actionType == 32768) {
			cutImage(act);
		} else if (viewPara.actionType == 32769) {
			// Inflates the god layout, adds a GodViewEvent as a sub-event, shows the view, then
			// looks the event up again by class name to bind its listener to the frame's parent
			// layout.
			View view = ((LayoutInflater) act.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.god, null);
			TextView textView = (TextView) view.findViewById(R.id.text_title);
			textView.setText("请神");
			IViewEvent ve = new GodViewEvent(tag, viewPara, act);
			ve.setViewFactory(viewFactory);
			act.getCurrViewEvent().addSubViewAction(ve);
			FrameHelper.showView(act, view);	
			GodViewEvent ive=  (GodViewEvent) act.getCurrViewEvent().getViewEventByName(GodViewEvent.class.getName());
	    	ive.registerListener(FrameHelper.getLayoutParent(act));
		} else {
			mapViewEvent.doRefreshView(viewPara);
		}
	}

	private void initCheck(IActivityProxy act) {
		// Only a launcher intent (ACTION_MAIN) registers the prompt listener; any other action
		// clears mapInit and is treated as an external call further down.
		if (!Intent.ACTION_MAIN.equals(act.getIntent().getAction())) {
			mapInit = false;
		} else {
			if (mapInit == true) {
				mapViewEvent.setOnMapViewEventChangedListener(new MapViewEvent.OnMapViewEventChangedListener() {
			
					@Override
					public void onTryBuyPromptVisibilityChanged(View sender,
							int visibility) {

						// While the try-buy prompt reports view 1 it owns the screen, so
						// visibility changes are ignored.
						if (TryBuyPrompt.tryBuyWitchView == 1) {
							return;
						}

						// The licence prompt and state init run only when both the try-buy and
						// guide views are gone, the data allows entry and the isQhFive mode is on.
						if (mapViewEvent.geTryBuyVisibility() == View.GONE
								&& mapViewEvent.geAhdGuideViewVisibility() == View.GONE) {

							if(DataManager.isAllowEntry() && Config.isQhFive){
								showErrorView(act);
								//初始化，完成第五城市的验证
								new NaviStateInit(extContext,mapViewEvent).checkAll();
								
							}
						}

					}

					@Override
					public boolean onKeyback(MapViewEvent sender) {
						// Back is consumed only while the licence prompt is visible, and its own
						// keyBack decides; otherwise false lets normal handling go on.
						if (mPromptViewEvent != null
								&& mPromptViewEvent.getVisibility()) {
							return mPromptViewEvent.keyBack();
						}
						return false;
					}

					@Override
					public void onDisclaimerVisibilityChanged(View sender,
							int visibility) {

					}

					@Override
					public void onQGPromptVisibilityChanged(View sender,
							int visibility) {
						
						// When isQhFive is off, this callback starts the licence prompt and state
						// init in place of the try-buy callback.
						if(!Config.isQhFive && mapViewEvent.geTryBuyVisibility() == View.GONE){
							showErrorView(act);
							//初始化，完成第五城市的验证
							new NaviStateInit(extContext,mapViewEvent).checkAll();
							
						}
					
					}
				});
			}
		}
		mapViewHandle=this;
		act_temp=act;
		// A pending route entry is sent once as a RouteAction with code 0, then the flag is
		// cleared so later checks skip it.
		if (MapViewActivity.isEntry2) {
			ViewPara viewPara = new ViewPara();
			viewPara.actionType = 0;
			mapViewEvent.sendActionAndPushHistory(viewPara, RouteAction.class);
			MapViewActivity.isEntry2 = false;
		}
		extContext = act.getContext();

		// Non-launcher intents are forwarded to outCall; extContext was set just above because
		// outCall's handlers use it.
		if (!Intent.ACTION_MAIN.equals(act.getIntent().getAction())) {

			outCall(act.getIntent(), act);
		} 

		mapInit = false;
	}

	private void mapEntry(IActivityProxy act) {

		// arg1 picks the entry: 1002 starts a route, 1004 clears overlays and refreshes, 1005
		// opens route detail with the object array and arg2.
		if (viewPara.arg1 == 1002) {
		
			FrameHelper.hideView(act);
			ViewPara vp = new ViewPara();
			vp.setActionType(2001);
			// Refreshes the event with code 2001 before the route starts, using a separate
			// ViewPara so the incoming one stays intact for startRoute.
			mapViewEvent.doRefreshView(vp);
			naviManager.startRoute(viewPara);
		} else if (viewPara.arg1 == 1004) {
		
			((NaviApplication)mapViewEvent.getContext().getApplicationContext()).setTrackMode(false);
			NaviManager.getNaviManager().cleanOverlay();
			FrameHelper.hideView(act);
			mapViewEvent.doRefreshView(viewPara);
		} else if (viewPara.arg1 == 1005) {
			
			// Reports the route detail screen to the statistics service by its activity class name
			// before showing the detail.
			MapbarExternal.onResume(act.getContext(),"com.ellaza.android.gpsnavi.RouteDetailActivity");
			((NaviApplication)mapViewEvent.getContext().getApplicationContext()).setTrackMode(false);
			FrameHelper.hideView(act);
			Object[] objs = (Object[]) viewPara.getObj();
			// Packs the incoming object array with arg2 into a two-item array, the payload of navi
			// view event 1.
			Object[] os = { objs, viewPara.arg2 };
			mapViewEvent.doRefreshView(viewPara);
			naviManager.sendNaviViewEvents(1, os);
		}
	}

	private void initNaviManager(IActivityProxy act) {
		// NaviManager is a process-wide instance; init and the link to mapViewEvent must come
		// before the bubble is added to its map view.
		naviManager = NaviManager.getNaviManager();
		naviManager.init(act.getContext());
		naviManager.setMapViewEvent(mapViewEvent);
		ViewPara vp = new ViewPara();
		// Code 2023 asks the factory for the bubble layout, which is attached to the navi map view
		// and kept as the event's bubble.
		vp.setActionType(2023);
		View linearLayout = viewFactory.createView(act.getContext(), vp);
		mapViewEvent.addBubble(naviManager.getNaviMapView(), linearLayout);
		mapViewEvent.setBubbleLayout(linearLayout);
	}

	/**
	 * Returns false only when updateCacheState gives an empty city string; the licence refresh
	 * below does not change the result, e.g. vCity "" gives false whether or not updateLicense
	 * runs.
	 */
	private boolean checkNaviData(IActivityProxy act) {

		boolean isPass = true;
		DataManager dm = new DataManager(act.getContext(), null);
		dm.requestDataList();
		String vCity = LicenseCheck
				.updateCacheState(act.getContext(), false);
		if(!LicenseCheck.isValidateLicense()){
			SharedPreferences s = PreferenceManager
					.getDefaultSharedPreferences(act.getContext());
			// A missing old-user flag counts as true, so installs that never wrote it also get a
			// licence update.
			Boolean isOldUser = s.getBoolean(LicenseCheck.LICENSE_OLD_USER,true);
			boolean isUpdate = s.getBoolean("update_license", false);
			if(isOldUser || isUpdate){
				LicenseCheck.updateLicense(act.getContext());
			}
			// The one-time update flag is cleared after use so the next check does not update
			// again unless it is set once more.
			if(isUpdate){
				s.edit().putBoolean("update_license", false).commit();
			}
		}

		if (vCity.length() <= 0) {
			isPass = false;
		}
		return isPass;
	}

	private void showErrorView(IActivityProxy act) {
		SharedPreferences s = PreferenceManager
				.getDefaultSharedPreferences(act.getContext());
		// A missing timestamp reads as 0, so the time test passes on first use.
		long lastTime = s.getLong("SHOW_VALIDATE", 0);
		long curTime = System.currentTimeMillis();

		/*
		 * 判断弹出界面。
		 * 第一条件判断为是否在规定时间内。
		 * 第二条件判断验证是否成功，验证成功不提示
		 * 
		 */
		if(curTime - lastTime > 604800000 && LicenseCheck.getInitState() != PromptViewBody.TYPE._0){
			DataCheckViewFactory f = new DataCheckViewFactory();
			PromptView dataCheckView = f.createView(act.getContext(), null);
			dataCheckView.changeView(LicenseCheck.getInitState());
			// The prompt event is kept in mPromptViewEvent so the back-key callback in initCheck
			// can send back presses to it.
			mPromptViewEvent = new PromptViewEvent(tag, viewPara, act);
			FrameHelper.showView(act, dataCheckView);
			mPromptViewEvent.registerListener(dataCheckView);
			
			ifShowedError = true;
	
		}else{
			checkIfContinue(act);
		}	
	}
	
	private void checkIfContinue(IActivityProxy act) {
		// The offline file comes first: if it exists the engine type is set to 2 and the online
		// file is not checked.
		File file = new File(Configs.MAPBAR_DATA_PATH
				+ naviManager.getNaviController().getOfflineFile());
		if (file.exists()) {
			naviManager.getNaviController().setEngineType(2);
			// The continue dialog is skipped for a pending route entry, a direct module start, or
			// when isShowContinueDialog says no.
			if (MapViewActivity.isEntry2 || MapViewActivity.isDirectModule() || !isShowContinueDialog(act.getContext())) {
			} else {
				mapViewEvent.isOfflineRoute = true;
				mapViewEvent.showContinueDialog();
			}
		} else {
			file = new File(Configs.MAPBAR_DATA_PATH
					+ naviManager.getNaviController().getOnlineFile());
			// With no offline file, the online file counts only outside route entry and direct
			// module starts; only then is the engine type set to 0.
			if (file.exists() && !MapViewActivity.isEntry2 && !MapViewActivity.isDirectModule()) {
				naviManager.getNaviController().setEngineType(0);
				if (isShowContinueDialog(act.getContext())) {
					mapViewEvent.isOfflineRoute = false;
					mapViewEvent.showContinueDialog();
				}
			}
		}
	}
	
	private boolean isShowContinueDialog(Context context) {
		SharedPreferences s = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing timestamp reads 0 and means the dialog is never shown.
		long lastTime = s.getLong(Configs.IF_SHOW_CONTINUE_TIME, 0);
		long curTime = System.currentTimeMillis();
		// True only when a time is stored, it is at most 12 hours old and the out-route flag is
		// set; e.g. a time stored five hours ago with the flag on gives true, thirteen hours ago
		// gives false.
		if (curTime - lastTime > 12 * 3600 * 1000
				|| lastTime == 0
				|| !Config.isShowRouteDialog_out) {
			return false;
		} else {
			return true;
		}
	}

	private void initMapView(IActivityProxy act) {
		/******************* 初始化MapView ***********************************/

		View rootView = viewFactory.createView(act.getContext(), viewPara);
		mapViewEvent.setViewFactory(viewFactory);
		mapViewEvent.registerListener(rootView);

		// The root view goes into slot 0 and is read back with pullView(0) for setContentView, so
		// both calls must use the same index.
		pushView(0, rootView);
		NaviMapView mapview = (NaviMapView) rootView
				.findViewById(R.id.navi_mapview);
		// NaviManager is given the map view here, before loading ends, because initNaviManager
		// later reads it to add the bubble.
		NaviManager.getNaviManager().setMapView(mapview);

		mapViewEvent.updateViewPara(viewPara);
		act.setContentView(pullView(0), mapViewEvent);
		mapview.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onInitialized(boolean succeed) {
				// The setup is posted with zero delay on the application handler, so it runs after
				// this load callback returns and not inside it.
				NaviApplication.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						((Activity) act.getContext()).setRequestedOrientation(2);
						((MapViewActivity) act.getContext()).onInitialized(true);
						// NaviManager setup has to come before showMapView, which calls
						// initButtonTip on the manager.
						initNaviManager(act);

						showMapView(act);
						
						((MapViewActivity) act.getContext()).setPassFlag();

						mPreferences = PreferenceManager
								.getDefaultSharedPreferences(act.getContext());
						boolean isFistSatrt = mPreferences.getBoolean(
								FIRST_START, true);
						mPreferences.getBoolean("pre_no_disclaimer", true);
						
						if (!LicenseCheckResult.checkLicense_complete && !isFistSatrt) {
						}

						((MapViewActivity)act.getContext()).setPassFlag();
						
						// mapInit is still true on first load because initCheck, which clears it,
						// runs only at the end of this block.
						if(mapInit && Config.isOneKeyNavi){
							mapViewEvent.goToNavi();
						}
						DataNotificationManager.init();
						DataNotificationManager.tryCloseNotify(((Activity)act.getContext()).getIntent());
						// With the data-start flag set, the data screen (DataAction code 1001)
						// opens at once if data is loaded, or else after the polling below.
						if(DataNotificationManager.START_DATA){							
							if(DataManager.isLoadedData() && DataNotificationManager.START_DATA){
								
								ViewPara para=new ViewPara();
								para.setActionType(1001);
								mapViewEvent.sendActionAndPushHistory(para,
										DataAction.class);
							}else if(!DataManager.isLoadedData()){
								// Poll until the data is loaded, then open the data view on the main thread
								HandlerManager.sendSubThreadMessageDelayed(new Object(), 100, new HandlerManager.OnMessageListener() {									
									@Override
									public void onMessage(Object sender) {
										// Polling stops when the frame reports exit, or once data
										// is loaded while the data-start flag is off.
										if(!FrameHelper.getExit()){
												if(!DataManager.isLoadedData() || DataNotificationManager.START_DATA){
												// The action is sent only from the main thread; a
												// subthread that sees loaded data passes the same
												// listener to the main thread, and unloaded data
												// retries in 100 ms.
												if(DataManager.isLoadedData() && HandlerManager.isMainThread()){
													ViewPara para=new ViewPara();
													para.setActionType(1001);
													mapViewEvent.sendActionAndPushHistory(para,
															DataAction.class);
												}else{
													if(DataManager.isLoadedData() && !HandlerManager.isMainThread()){
														HandlerManager.sendMainThreadMessage(sender, this);
													}else{
														HandlerManager.sendSubThreadMessageDelayed(sender, 100, this);
														}
												
												}				
											}
									}
								}
							
								});
							}
						}
						mapViewEvent.initUserSetting();
						// initCheck runs last, after NaviManager and user settings exist, because
						// its checks and external calls use naviManager.
						initCheck(act);
					}

				}, 0);

			}

			@Override
			public void onCanCoverCenter(boolean canCover) {
			}

			@Override
			public void onAnnotationClicked(Annotation annot, int type) {
				((MapViewActivity) act.getContext()).onAnnotationClicked(annot,
						type);
			}

			@Override
			public void onPoiSelected(String name, int lon, int lat) {
				((MapViewActivity) act.getContext())
						.onPoiSelected(name, lon, lat);
			}

			@Override
			public void onOverlayClicked(Overlay overlay, int type) {
				// Overlay clicks go to NaviManager's location part, while annotation and POI
				// events go to the hosting activity.
				NaviManager.getNaviManager().getNaviLocation().onOverlayClicked(overlay, type);
			}

			@Override
			public void onLongPressDown(Point point) {
				mapViewEvent.onLongPressDown(point);
			}

			@Override
			public void onLongPressUp(Point point) {
				mapViewEvent.onLongPressUp(point);
			}

			@Override
			public void onMapRefreshed() {

			}
		});
	}

	private void showMapView(IActivityProxy act) {

		// Refresh code 2 shows the map once loading is done.
		mapViewEvent.refreshView(2, null);

		NaviManager.getNaviManager().initButtonTip();
	}

	private void setSplashView(IActivityProxy act) {
		// The shared event object is created here, so the splash action has to come before any
		// other branch.
		mapViewEvent = new MapViewEvent(tag, viewPara, act);

		((Activity) act.getContext())
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((Activity) act.getContext())
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// 设置视图
		viewPara.setActionType(1021);
		// Rewrites the current parameters to 1021 with arg1 1021, the switchView branch that calls
		// initMapView, and sends them on through the event.
		viewPara.arg1 = 1021;
		mapViewEvent.sendAction(viewPara);

	}

	public void outCall(Intent intent, IActivityProxy act) {
		if(!isShowOutCall){
			((NaviApplication)mapViewEvent.getContext().getApplicationContext()).setTrackMode(false);
			isShowOutCall=true;
			// The last known location from the application is handed to the invoker together with
			// the intent.
			Location location = ((NaviApplication) act.getContext().getApplicationContext()).getLocation();
			mBaseExternalInvoke = new BaseExternalInvoke(act.getContext(), intent, location) {
				@Override
				public void onResponseDataFromExternal(int scheme, List<Object> startInfo, List<Object> endInfo,
						int method) {
					// A null endInfo is replaced by an empty list, so the size checks below never
					// see null.
					if (endInfo == null) {
						endInfo = new ArrayList<Object>();
					}
					switch (method) {
					case 2000: {	// 显示地图
									
						Object[] obj = new Object[2];
																	
						// Any count other than one, zero included, takes the loop and may build an
						// empty list; exactly one item takes the short path. Both give a list and
						// index 0.
						if(endInfo.size()!=1){
							List<POIObject> poiObjects = new ArrayList<POIObject>();
							new POIObject();
							for (int i = 0; i < endInfo.size(); i++) {		
								POIObject poi=PoiTransferUtil.transferPOI(endInfo.get(i));
								poi.setStation(false);
								poiObjects.add(poi);

								HashMap<String, String> map = new HashMap<String, String>();
								map.put("poiName", poi.getName());
							}			
							obj[0] = poiObjects;
							obj[1] = 0;
						}else{
							new POIObject();
							POIObject oftenAddr = PoiTransferUtil
									.transferPOI(endInfo.get(0));	
							List<POIObject> poiObjects = new ArrayList<POIObject>();
							poiObjects.add(oftenAddr);
							obj[0] = poiObjects;
							obj[1] = 0;
						}
						// Sets a NaviManager flag read on the first fix before the map entry is
						// shown.
						NaviManager.getNaviManager().doNotLockMapFirstFix = true;
						ViewPara viewPara = new ViewPara();
						viewPara.actionType = 1073742825;
						viewPara.arg1 = 1004;
						viewPara.obj = obj;
						Message msg = new Message();
						msg.obj = viewPara;						
						// The request goes through mapInitialized as MapAction code 1073742825
						// with arg1 1004, so it waits until the map reports it is initialized.
						mapInitialized.sendMessage(msg);
						break;
					}
					case 2001: {// 更新地址
									
						if(endInfo!=null){
							for (int i = 0; i < endInfo.size(); i++) {
								// Null entries are skipped; each other entry is saved as a
								// favourite with its name copied to the often-used address name.
								if(endInfo.get(i) == null){
									continue;
								}
								POIObject oftenAddr = PoiTransferUtil
										.transferPOI(endInfo.get(i));
								
								oftenAddr.setOftenAddressName(oftenAddr.getName());
								FavoriteProviderUtil.insertPoiData(extContext,
								oftenAddr, 1,-1);
							
							}
						}				

						ViewPara viewPara1 = new ViewPara();

						// After the addresses are saved, OptionAction code 3 is opened with a
						// history entry.
						viewPara1.actionType = 3;
						mapViewEvent.sendActionAndPushHistory(viewPara1,
								OptionAction.class);

						break;
					}
					case 2002: {	// 导航
						// Index 0 is the current position and index 1 the first destination; with
						// no endInfo entries index 1 stays null.
						POIObject[] pois = new POIObject[2];
						pois[0] = ((NaviApplication) act.getContext()
								.getApplicationContext()).getMyPosPoi();
						if (endInfo.size() >= 1) 
							pois[1] = PoiTransferUtil.transferPOI(endInfo.get(0));
						
						ViewPara routePara = new ViewPara();
						routePara.obj = pois;
						routePara.actionType = 0;
						mapViewEvent.sendActionAndPushHistory(routePara, RouteAction.class);
						break;
					}
					case 2005: {
						// The array has one slot per entry, so zero entries give an empty array;
						// the one-entry and loop paths fill it the same way.
						POIObject[] pois = new POIObject[endInfo.size()];
						if (endInfo.size() == 1) {
							pois[0] = PoiTransferUtil.transferPOI(endInfo.get(0));
						} else {
							new POIObject();
							for (int i = 0; i < endInfo.size(); i++) {
								POIObject poi = PoiTransferUtil.transferPOI(endInfo.get(i));
								pois[i] = poi;
							}
						}
						poiObjs = pois;
						POIObject myPosPoi = ((NaviApplication) act.getContext()
								.getApplicationContext()).getMyPosPoi();
						// A position with neither coordinate equal to -1 counts as a fix, so the
						// points are sent at once through naviHandler case 1.
						if (myPosPoi != null && myPosPoi.getLat() != -1
								&& myPosPoi.getLon() != -1) {
							naviHandler.sendEmptyMessage(1);
							break;
						}
						// Wait for a position fix before showing the points
						showPrgressDialog(act.getContext().getResources()
								.getString(R.string.navi_shortcut_locing));
						// Otherwise naviHandler case 0 checks for a fix every 200 ms while the
						// progress dialog is up.
						naviHandler.sendEmptyMessageDelayed(0, 200);
						break;
					}
					case 2006: {
						POIObject[] pois = new POIObject[2];
						// With fewer than two entries both ends stay null, and the RouteBean gets
						// null start and end.
						if (endInfo.size() >= 2) {
							pois[0] = PoiTransferUtil.transferPOI(endInfo.get(0));
							pois[1] = PoiTransferUtil.transferPOI(endInfo.get(1));
						}
						RouteBean rb = new RouteBean();
						rb.setWayType(RouteBean.WayType.CAR);
						rb.setStartPoi(pois[0]);
						rb.setEndPoi(pois[1]);
						ViewPara vp = new ViewPara();
						vp.setActionType(1073742825);
						vp.arg1 = 1002;
						// A car route goes as MapAction code 1073742825 with arg1 1002, held by
						// mapInitialized until the map is ready.
						vp.setObj(rb.getPoiArray());
						Message msg = new Message();
						msg.obj = vp;
						mapInitialized.sendMessage(msg);
						break;
					}
					case 2007:
					// Both bus method codes share this branch and send RouteAction code 397313
					// straight away, without waiting for map initialization.
					case 2008: {
						POIObject[] pois = new POIObject[2];
						if (endInfo.size() >= 2) {
							pois[0] = PoiTransferUtil.transferPOI(endInfo.get(0));
							pois[1] = PoiTransferUtil.transferPOI(endInfo.get(1));
						}
						RouteBean rb = new RouteBean();
						rb.setWayType(RouteBean.WayType.BUS);
						rb.setStartPoi(pois[0]);
						rb.setEndPoi(pois[1]);
						FuncPara fp = new FuncPara();
						fp.arg1 = 0;
						fp.arg2 = 1;
						fp.arg3 = MapViewEvent.class.getName();
						// arg3 names MapViewEvent as the caller, and the RouteBean goes in obj.
						fp.setActionType(397313);
						fp.obj = rb;
						mapViewEvent.sendActionAndPushHistory(fp, RouteAction.class);
						break;
					}
					case 2009: {
						POIObject[] pois = new POIObject[2];
						if (endInfo.size() >= 2) {
							pois[0] = PoiTransferUtil.transferPOI(endInfo.get(0));
							pois[1] = PoiTransferUtil.transferPOI(endInfo.get(1));
						}
						RouteBean rb = new RouteBean();
						rb.setWayType(RouteBean.WayType.WALK);
						rb.setStartPoi(pois[0]);
						rb.setEndPoi(pois[1]);
						FuncPara fp = new FuncPara();
						fp.arg1 = 0;
						fp.arg2 = 1;
						fp.arg3 = MapViewEvent.class.getName();
						// A walking route uses RouteAction code 397315 and goes through
						// mapInitialized2, so unlike the bus case it waits for the map.
						fp.setActionType(397315);
						fp.obj = rb;
						Message msg = new Message();
						msg.obj = fp;
						mapInitialized2.sendMessage(msg);
						break;
					}
					default:
						break;
					}
				}

				@Override
				public void onRequestStateChanged(int state) {
				}
			};	
		}
	}

	// Resends the action to MapAction once the map is initialized
	Handler mapInitialized = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Checks every 200 ms; a new Message carries the payload because the one being handled
			// is still in use by the Looper and cannot be queued again.
			if (!MapViewActivity.isMapInitialized) {
				Message msg_ = new Message();
				msg_.obj = msg.obj;
				mapInitialized.sendMessageDelayed(msg_, 200);
			} else {
				// The payload must be an ActPara, which the ViewPara from outCall cases 2000 and
				// 2006 is cast to.
				mapViewEvent.sendAction((ActPara) msg.obj, MapAction.class);
			}
			super.handleMessage(msg);
		}
	};
	// Resends the action to RouteAction once the map is initialized
	Handler mapInitialized2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!MapViewActivity.isMapInitialized){
				Message msg_ = new Message();
				msg_.obj = msg.obj;
				mapInitialized2.sendMessageDelayed(msg_, 200);
			}else{
				// Same waiting pattern as mapInitialized, but it sends to RouteAction; outCall
				// case 2009 feeds it a FuncPara.
				mapViewEvent.sendAction((ActPara) msg.obj, RouteAction.class);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void back(IActivityProxy act, HistoryNode hisNode) {
		ViewPara hisViewPara = hisNode.viewPara;
		// A POI coming back from search or map is put into the history parameters; only history
		// code 1021 refreshes the view with it.
		if (viewPara.srcTag.equals(new ModType(SearchAction.class.getName()))
				|| viewPara.srcTag.equals(new ModType(MapAction.class.getName()))) {
			POIObject poi = (POIObject) viewPara.getObj();
			if (poi != null) {
				hisViewPara.obj = poi;
				switch (hisViewPara.actionType) {
		
				case 1021:
					mapViewEvent.refreshView(hisViewPara.actionType,
							hisViewPara);
					break;
				default:
					break;
				}
			}
		}
		// Saved UI data is restored and the current view hidden before history is checked, so both
		// the empty and non-empty paths start from the restored state.
		mapViewEvent.reStoreUIData(hisNode.UIData);
		removeView(act);

		if (!checkHistoryZero(act)) {
			
			// Returning to the map from the route module also sends navi view event 5 before the
			// refresh.
			if (viewPara.tag.toString().equals(MapAction.class.getName())
					&& viewPara.srcTag.toString().equals(RouteAction.class.getName())) {
				NaviManager.getNaviManager().sendNaviViewEvents(5);			}
			mapViewEvent.doRefreshView(viewPara);
			ModType mt = new ModType(AutoVoiceAction.class.getName());
			// When coming back from auto voice, the instruction is processed against the current
			// event and the voice area is hidden.
			if (viewPara.srcTag.equals(mt)) {
				voiceInstruction.dealVoiceInstruction(act.getContext(),
						(MapViewEvent) act.getCurrViewEvent(), viewPara);
				View view = act.findViewById(R.id.auto_voice_area);
				view.setVisibility(View.GONE);
			}
		}
	}

	private boolean checkHistoryZero(IActivityProxy act) {
		boolean isZero = false;
		// Any remaining history means there is nothing to do here; back then refreshes from the
		// current parameters.
		if (getHistorySize() > 0) {
			isZero = false;
		} else {
			// With empty history, navi events 34 and 5 are sent and the base map state is restored
			// with refresh code 1.
			NaviManager.getNaviManager().sendNaviViewEvents(34);
			NaviManager.getNaviManager().sendNaviViewEvents(5);
	
			mapViewEvent.refreshView(1, null);
			ModType mt = new ModType(AutoVoiceAction.class.getName());
			if (viewPara.srcTag.equals(mt)) {
				voiceInstruction.dealVoiceInstruction(act.getContext(),
						(MapViewEvent) act.getCurrViewEvent(), viewPara);
				View view = act.findViewById(R.id.auto_voice_area);
				view.setVisibility(View.GONE);
			}
			isZero = true;
		}
		return isZero;
	}

	protected void removeView(IActivityProxy proxy) {
		FrameHelper.hideView(proxy);
	}

	private Handler naviHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Case 1 closes the progress dialog and sends the stored poiObjs to MapAction as code
			// 1073742825, arg1 1002, arg2 3001, with a history entry.
			case 1:
				dismissPrgressDialog();
				ViewPara vp = new ViewPara();
				vp.setActionType(1073742825);
				vp.setObj(poiObjs);
				vp.arg1 = 1002;
				vp.arg2 = 3001;
				mapViewEvent.sendActionAndPushHistory(vp, MapAction.class);
				break;
			case 0:
				NaviApplication app = (NaviApplication) extContext
						.getApplicationContext();
				POIObject myPosPoi = app.getMyPosPoi();
				// No fix yet: check again in 200 ms and send nothing.
				if (myPosPoi == null || myPosPoi.getLat() == -1
						|| myPosPoi.getLon() == -1) {
					sendEmptyMessageDelayed(0, 200);
					return;
				}
				// After a fix, the points are sent only if the progress dialog is still up, so a
				// dialog closed in the meantime ends the wait without navigating.
				if (checkProgressDialog != null && checkProgressDialog.isShowing())
					sendEmptyMessage(1);
				break;

			default:
				break;
			}
		}
	};

	private void showPrgressDialog(String mess) {
		// A new dialog is built only when none is showing, so repeated calls do not stack dialogs;
		// it uses extContext and cannot be cancelled by touching outside.
		if (checkProgressDialog == null || !checkProgressDialog.isShowing()) {
			checkProgressDialog = new ProgressDialog(extContext);
			checkProgressDialog.setMessage(mess);
			checkProgressDialog.setCanceledOnTouchOutside(false);
			checkProgressDialog.show();
		}
	}

	private void dismissPrgressDialog() {
		if (checkProgressDialog != null && checkProgressDialog.isShowing()) {
			checkProgressDialog.dismiss();
			// The field is cleared after dismissal so the next show builds a new dialog.
			checkProgressDialog = null;
		}
	}

	@Override
	public void init() {
		// Runs before any switchView call; viewFactory is needed by every branch that builds a
		// view.
		viewFactory = new MapViewFactory();
		voiceInstruction = VoiceInstruction.getInstance();
	}
	
	private void cutImage(IActivityProxy act){
		View view = ((LayoutInflater) act.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.cut_mapimage, null);
		TextView textView = (TextView) view.findViewById(R.id.text_title);
		textView.setText("截图");
		// Same pattern as the 32769 branch in switchView: the cut-image event is added as a
		// sub-event, then looked up again by class name to bind its listener to the frame's parent
		// layout.
		IViewEvent ve = new CutMapImageViewEvent(tag, viewPara, act);
		ve.setViewFactory(viewFactory);
		act.getCurrViewEvent().addSubViewAction(ve);
		FrameHelper.showView(act, view);	
		CutMapImageViewEvent ive=  (CutMapImageViewEvent) act.getCurrViewEvent().getViewEventByName(CutMapImageViewEvent.class.getName());
    	ive.registerListener(FrameHelper.getLayoutParent(act));
	}

}
