/*
 * Routes the screens of the options module. switchView reads the actionType of the handler's
 * ViewPara and calls one start method. That method builds a view with the factory that init
 * creates, wraps the view in a matching view event, attaches the event under the activity's
 * current view event and shows the view through FrameHelper. Some action types only refresh an
 * event that is already registered, and two screens reuse a registered event instead of building a
 * new one. back restores a screen from a HistoryNode: it copies either a POIObject or arg1 from
 * the current ViewPara into the node's ViewPara, then refreshes the node's own event.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.FrameHelper;

/**
 * @discription ：「设置」模块的视图处理类
 * 
 */
public class OptionViewHandler extends ViewHandleAbs {

	@Override
	public void init() {
		// viewFactory is assigned only here in this class, and every start method calls createView
		// on it, so init must run before switchView.
		viewFactory = new OptionViewFactory();

	}

	/**
	 * Does nothing; all view building for this module happens in the start methods called from
	 * switchView.
	 */
	@Override
	public void pretreatUI(IActivityProxy act) {

	}

	@Override
	public void switchView(IActivityProxy act) {
		// A null viewPara shows nothing, and an actionType with no matching case below also
		// returns without building any screen.
		if (viewPara != null) {
			switch (viewPara.actionType) {
			case 2:
				// 历史目的地
				startOptionHistoricalDestinations(act);
				break;
			case 1:
				// 常用地址
				startOptionOftenAdress(act);
				break;
			case 3:
				// 用户收藏
				startOptionUserFavorite(act);
				break;
			case 8:
				// 帮助信息
				startOptionHelpInfo(act);
				break;
			// Action types 14 and 17 both open the same introduce screen.
			case 14:
				// 产品介绍
				startOptionIntroduce(act);
				break;
			case 17:
				// 产品介绍
				startOptionIntroduce(act);
				break;
			case 1901:
				startEDriveListInfo(act);
				break;
			// Type 19 builds no view; it only refreshes an OptionMainTabViewEvent that is already
			// registered (see refreshEDriveInfo).
			case 19:
				refreshEDriveInfo(act);
				break;
			case 1903:
				refreshEDrivePhoneInfo(act);
				break;
			case 9:
				// 版权信息
				startOptionVersionInfo(act);
				break;
			case 1024:
				// sd卡设置
				startSdcardSetting(act);
				break;
			case 1025:
				// sd卡设置
				startSdcardSettingResult(act);
				break;
			case 10:
				// 系统设置
				startOptionSystemSetting(act);
				break;
			case 13:
				// app推荐
				startAppSuggest(act);
				break;
			case 8125:
				//启动奇虎建议
				startOptionQhInfo(act);
				break;
			case 80:
				// 图标含义
				startOptionIconExplain(act);
				break;
			case 15:
				startOptionWebview(act);
				break;
			case 81:
				startOptionDisclaimer(act);
				break;
			case 82:
				// Passing 1 selects the voice-command data rather than the disclaimer data.
				startOptionDisclaimerVoiceCommand(act, 1);
				break;
			case 99:
				//GPS轨迹
				startOptionGpsTrace(act);
				break;
			case 98:
				//行车记录仪
				startOptionDrivingRecorder(act);
				break;
			case 1073741845:
				startOptionStationInfo(act);
				break;
			case 1073741844:
				startOptionDestinationInfo(act);
				break;
			case 1073741846:
				startOptionDetailInfo(act);
				break;
			case 1073741915:
				startOptionMainTab(act);
				break;
			}

		}
	}
	
	/**
	 * Uses the shared build order: create the root view from viewPara, construct the event with
	 * tag, viewPara and act, bind its listeners to that view, hand it the factory, attach it under
	 * the current view event, then show the view. registerListener needs the view, so creating the
	 * view must come first.
	 */
	private void startSdcardSetting(IActivityProxy act) {
		View rootVeiw = viewFactory.createView(act.getContext(), viewPara);
		OptionSdcardViewEvent vEvent = new OptionSdcardViewEvent(this.tag,
				this.viewPara, act);
		vEvent.registerListener(rootVeiw);
		vEvent.setViewFactory(this.viewFactory);
		act.getCurrViewEvent().addSubViewAction(vEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * Same steps as startSdcardSetting, but with the result event; setViewData is not called, so
	 * the event gets only tag, viewPara and act.
	 */
	private void startSdcardSettingResult(IActivityProxy act) {
		View rootVeiw = viewFactory.createView(act.getContext(), viewPara);
		OptionSdcardResultViewEvent vEvent = new OptionSdcardResultViewEvent(this.tag,
				this.viewPara, act);
		vEvent.registerListener(rootVeiw);
		vEvent.setViewFactory(this.viewFactory);
		act.getCurrViewEvent().addSubViewAction(vEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 行车记录仪
	 * 
	 * @param act
	 */
	private void startOptionDrivingRecorder(IActivityProxy act) {
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		OptionDrivingRecorderEvent drivingRecorderEvent = new OptionDrivingRecorderEvent(
				this.tag, this.viewPara, act);
		drivingRecorderEvent.registerListener(rootVeiw);
		drivingRecorderEvent.setViewFactory(this.viewFactory);
		act.getCurrViewEvent().addSubViewAction(drivingRecorderEvent);
		FrameHelper.showView(act, rootVeiw);
	}
	
	private void startEDriveListInfo(IActivityProxy act) {
		View rootVeiw = viewFactory.createView(act.getContext(), viewPara);
		OptionEDriveEvent vModeode = new OptionEDriveEvent(this.tag,
				this.viewPara, act);
		vModeode.registerListener(rootVeiw);
		vModeode.setViewFactory(this.viewFactory);
		// Passes the raw object from viewPara with no OPTION_VIEW_TYPE, unlike the start methods
		// that tag their data with a view type.
		vModeode.setViewData(this.viewPara.getObj());
		act.getCurrViewEvent().addSubViewAction(vModeode);
		FrameHelper.showView(act, rootVeiw);
	}
	
	private void refreshEDriveInfo(IActivityProxy act) {
		// Looks up the registered main-tab event by its class name. If none is registered the
		// method does nothing, so type 19 has an effect only while that event is attached.
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(OptionMainTabViewEvent.class.getName());
		if (viewEvent != null) {
			// reset runs before refreshView, so the refresh with code 19 and the current viewPara
			// starts from a reset event.
			viewEvent.reset();
			viewEvent.refreshView(19, this.viewPara);
		}
	}
	
	private void refreshEDrivePhoneInfo(IActivityProxy act) {
		// Same lookup-and-refresh as refreshEDriveInfo, aimed at the OptionEDriveEvent that
		// startEDriveListInfo adds, and using code 1903.
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(OptionEDriveEvent.class.getName());
		if (viewEvent != null) {
			viewEvent.reset();
			viewEvent.refreshView(1903, this.viewPara);
		}
	}
	
	
	/**
	 * 站点信息
	 * 
	 * @param act
	 */
	private void startOptionStationInfo(IActivityProxy act) {
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		OptionStationInfoEvent addressEvent = new OptionStationInfoEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		// The station data is tagged option_station_info and carries viewPara.obj unchanged.
		addressEvent.setViewData(OPTION_VIEW_TYPE.option_station_info,
				viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}
	
	private void startOptionFeedBack(IActivityProxy act) {
		// Reports the given activity-name string to MapbarExternal.onResume before the screen is
		// built, as several start methods here do.
		MapbarExternal.onResume(act.getContext(),
				"com.ellaza.android.gpsnavi.user.FeedbackActivity");
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		OptionFeedBackEvent addressEvent = new OptionFeedBackEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		addressEvent.setViewData(OPTION_VIEW_TYPE.option_advice_feedback,
				viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 产品介绍
	 * 
	 * @param act
	 */
	private void startOptionIntroduce(IActivityProxy act) {
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		OptionIntroduceViewEvent addressEvent = new OptionIntroduceViewEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 设置-->目的地信息
	 * 
	 * @param act
	 */
	private void startOptionDestinationInfo(IActivityProxy act) {
		MapbarExternal.onResume(act.getContext(),
				"com.ellaza.android.gpsnavi.POIDetailActivity");
		View rootVeiw = null;
		// Reuses a PoiDetailViewEvent that is already registered, so repeated requests do not
		// build a second detail view. A new event and view are created only when the lookup
		// returns null.
		IViewEvent addressEvent = act.getCurrViewEvent().getViewEventByName(PoiDetailViewEvent.class.getName());
		if (addressEvent == null) {
			rootVeiw = this.viewFactory.createView(act.getContext(),
					this.viewPara);
			addressEvent = new PoiDetailViewEvent(
					this.tag, this.viewPara, act);
			addressEvent.registerListener(rootVeiw);
			addressEvent.setViewFactory(this.viewFactory);
		} else {
			// Reuse path: the event is reset and its existing parent view becomes the view to
			// show, so createView is not called.
			addressEvent.reset();
			// On both paths addressEvent is the event found under PoiDetailViewEvent's class name
			// or the one just constructed, and the cast below relies on that.
			rootVeiw = addressEvent.getParentView();
		}
		((PoiDetailViewEvent) addressEvent).setViewData(OPTION_VIEW_TYPE.option_destination_info,
		viewPara.obj);
		// The event is added to the current view event on both paths, including when the lookup
		// found it there already.
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}	

	/**
	 * 设置-->更多
	 * 
	 * @param act
	 */
	private void startOptionDetailInfo(IActivityProxy act) {
		// Same reuse-or-create logic as startOptionDestinationInfo, keyed on OptionDetailViewEvent
		// and tagged option_detail_info; unlike that method, no activity name is reported here.
		IViewEvent addressEvent = act.getCurrViewEvent().getViewEventByName(OptionDetailViewEvent.class.getName());
		View rootVeiw = null;
		if (addressEvent == null) {
			rootVeiw = this.viewFactory.createView(act.getContext(),
					this.viewPara);
			addressEvent = new OptionDetailViewEvent(
					this.tag, this.viewPara, act);
			addressEvent.registerListener(rootVeiw);
			addressEvent.setViewFactory(this.viewFactory);
		} else {
			addressEvent.reset();
			rootVeiw = addressEvent.getParentView();
		}
		((OptionDetailViewEvent) addressEvent).setViewData(OPTION_VIEW_TYPE.option_detail_info,
		viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}
	
	/**
	 * 网址浏览
	 * 
	 * @param act
	 */
	private void startOptionWebview(IActivityProxy act) {
		View rootVeiw = viewFactory.createView(act.getContext(), viewPara);
		OptionWebViewEvent vModeode = new OptionWebViewEvent(this.tag,
				this.viewPara, act);
		vModeode.registerListener(rootVeiw);
		vModeode.setViewFactory(this.viewFactory);
		act.getCurrViewEvent().addSubViewAction(vModeode);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 免责声明和语音命令
	 * 
	 * @param act
	 * @param type
	 *            type=0 免责声明； type=1 语音命令
	 */
	private void startOptionDisclaimerVoiceCommand(IActivityProxy act, int type) {
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		OptionDisclaimerAndVoiceCommandsEvent addressEvent = new OptionDisclaimerAndVoiceCommandsEvent(
				this.tag, this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		// type picks which OPTION_VIEW_TYPE goes with viewPara.obj: 0 gives option_disclaimer, 1
		// gives option_voice_command, and any other value skips setViewData entirely.
		if (type == 0) {
			addressEvent.setViewData(OPTION_VIEW_TYPE.option_disclaimer,
					viewPara.obj);
		} else if (type == 1) {
			addressEvent.setViewData(OPTION_VIEW_TYPE.option_voice_command,
					viewPara.obj);
		}
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 免责声明
	 * 
	 * @param act
	 */
	private void startOptionDisclaimer(IActivityProxy act) {
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		OptionDisclaimerEvent addressEvent = new OptionDisclaimerEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		addressEvent.setViewData(OPTION_VIEW_TYPE.option_disclaimer,
				viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 图标含义
	 * 
	 * @param act
	 */
	private void startOptionIconExplain(IActivityProxy act) {
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		OptionIconExplainEvent addressEvent = new OptionIconExplainEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		addressEvent.setViewData(OPTION_VIEW_TYPE.option_icon_explain,
				viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}
	
	/**
	 * Builds the tabbed options screen and passes viewPara.obj to the event without an
	 * OPTION_VIEW_TYPE.
	 */
	private void startOptionMainTab(IActivityProxy act) {
		MapbarExternal.onResume(act.getContext(),
				"com.ellaza.android.gpsnavi.OptionActivity");

		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);		
		OptionMainTabViewEvent optionMainTabViewEvent = new OptionMainTabViewEvent(this.tag,
				this.viewPara, act);
		optionMainTabViewEvent.registerListener(rootVeiw);
		optionMainTabViewEvent.setViewFactory(this.viewFactory);
		optionMainTabViewEvent.setViewData(viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(optionMainTabViewEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 设置-->常用地址
	 * 
	 * @param act
	 */
	private void startOptionOftenAdress(IActivityProxy act) {
		MapbarExternal.onResume(act.getContext(),
				"com.ellaza.android.gpsnavi.OftenAddressActivity");

		View rootVeiw = viewFactory.createView(act.getContext(), viewPara);
		OptionOftenAdressEvent addressEvent = new OptionOftenAdressEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		addressEvent.setViewData(OPTION_VIEW_TYPE.option_ofen_address,
				viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 历史目的地
	 * 
	 * @param act
	 */
	private void startOptionHistoricalDestinations(IActivityProxy act) {
		MapbarExternal.onResume(act.getContext(),
				"com.ellaza.android.gpsnavi.HistoryActivity");
		View rootVeiw = viewFactory.createView(act.getContext(), viewPara);
		OptionHistoryEvent addressEvent = new OptionHistoryEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		addressEvent.setViewData(OPTION_VIEW_TYPE.option_destination_history,
				viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 用户收藏
	 * 
	 * @param act
	 */
	private void startOptionUserFavorite(IActivityProxy act) {
		MapbarExternal.onResume(act.getContext(),
				"com.ellaza.android.gpsnavi.FavoriteEditActivity");
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		OptionFavoriteEvent addressEvent = new OptionFavoriteEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		addressEvent.setViewData(OPTION_VIEW_TYPE.option_user_favorite,
				viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 帮助信息
	 * 
	 * @param act
	 */
	private void startOptionHelpInfo(IActivityProxy act) {
		MapbarExternal.onResume(act.getContext(),
				"com.ellaza.android.gpsnavi.HelpInfoActivity");
		View rootVeiw = viewFactory.createView(act.getContext(), viewPara);
		OptionHelpInfoEvent helpInfoEvent = new OptionHelpInfoEvent(this.tag,
				this.viewPara, act);
		helpInfoEvent.registerListener(rootVeiw);
		helpInfoEvent.setViewFactory(this.viewFactory);
		helpInfoEvent.setViewData(OPTION_VIEW_TYPE.option_help_info,
				viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(helpInfoEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * app推荐
	 * 
	 * @param act
	 */
	private void startAppSuggest(IActivityProxy act) {
		View rootVeiw = viewFactory.createView(act.getContext(), viewPara);
		AppSuggestViewEvent appSuggestEvent = new AppSuggestViewEvent(this.tag, this.viewPara, act);
		appSuggestEvent.registerListener(rootVeiw);
		appSuggestEvent.setViewFactory(this.viewFactory);
		act.getCurrViewEvent().addSubViewAction(appSuggestEvent);
		FrameHelper.showView(act, rootVeiw);
	}

	/**
	 * 系统设置
	 * 
	 * @param act
	 */
	private void startOptionSystemSetting(IActivityProxy act) {
		// 保存当前选项页
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(act.getContext());
		// Stores 1 under saved_option_currentview before the tab screen is built; commit writes
		// synchronously, so the value is saved once this call returns.
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt("saved_option_currentview", 1);
		editor.commit();
		
		// Rewrites actionType in place before createView. The factory and the new event then
		// receive the same ViewPara that case 1073741915 would pass, and later reads of viewPara
		// on this handler see 1073741915 instead of 10.
		viewPara.actionType = 1073741915;		
		MapbarExternal.onResume(act.getContext(),
				"com.ellaza.android.gpsnavi.OptionActivity");

		// From here on the steps are the same as in startOptionMainTab.
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);		
		OptionMainTabViewEvent optionMainTabViewEvent = new OptionMainTabViewEvent(this.tag,
				this.viewPara, act);
		optionMainTabViewEvent.registerListener(rootVeiw);
		optionMainTabViewEvent.setViewFactory(this.viewFactory);
		optionMainTabViewEvent.setViewData(viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(optionMainTabViewEvent);
		FrameHelper.showView(act, rootVeiw);		
	}

	/**
	 * 版权信息
	 * 
	 * @param act
	 */
	private void startOptionVersionInfo(IActivityProxy act) {
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		OptionCopyRightEvent addressEvent = new OptionCopyRightEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		addressEvent.setViewData(OPTION_VIEW_TYPE.option_version_info,
				viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}
	
	/*
	 * 奇虎建议
	 */
	private void startOptionQhInfo(IActivityProxy act) {
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		QihoSuggestViewEvent addressEvent = new QihoSuggestViewEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		// Uses setQhData rather than setViewData, with option_qihu_fun and viewPara.obj.
		addressEvent.setQhData(OPTION_VIEW_TYPE.option_qihu_fun,
				viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}
	
	private void startOptionGpsTrace(IActivityProxy act) {
		// Like startAppSuggest and startOptionWebview, this passes no view data; the event gets
		// only tag, viewPara and act.
		View rootVeiw = this.viewFactory.createView(act.getContext(),
				this.viewPara);
		OptionGpsTraceEvent addressEvent = new OptionGpsTraceEvent(this.tag,
				this.viewPara, act);
		addressEvent.registerListener(rootVeiw);
		addressEvent.setViewFactory(this.viewFactory);
		act.getCurrViewEvent().addSubViewAction(addressEvent);
		FrameHelper.showView(act, rootVeiw);
	}
	

	@Override
	public void back(IActivityProxy act, HistoryNode curHistoryNode) {
		// hisViewPara is the ViewPara stored in the history node; the handler's own viewPara is
		// the source of the values copied into it below.
		ViewPara hisViewPara = curHistoryNode.viewPara;

		// When the current request came from the search or map module, its obj is cast to
		// POIObject and copied into the history entry only if it is non-null, so a null keeps the
		// stored object. Any other source copies arg1 instead. The cast expects obj to be a
		// POIObject or null.
		if (viewPara.srcTag.equals(new ModType(SearchAction.class.getName()))
				|| viewPara.srcTag.equals(new ModType(MapAction.class
						.getName()))) {
			POIObject poi = (POIObject) viewPara.getObj();
			if (poi != null) {
				hisViewPara.obj = poi;
			}
		} else {
			hisViewPara.arg1 = this.viewPara.arg1;
		}
		// Action types 1073741844 and 1073741846 report the POI detail activity name before the
		// view is restored.
		switch (hisViewPara.actionType) {
		case 1073741844:
		case 1073741846:
			MapbarExternal.onResume(act.getContext(),
					"com.ellaza.android.gpsnavi.POIDetailActivity");
		}
		// Only the listed action types are restored: the node's own event has its parent view
		// shown again and is then refreshed with the node's action type and the updated
		// hisViewPara. Other types, such as 13 or 80, leave the display unchanged.
		switch (hisViewPara.actionType) {
		case 10:
		case 8:
		case 1:
		case 9:
		case 2:
		case 3:
		case 1073741845:
		case 99:
		case 1901:
		case 1024:
		case 1025:
		case 1073741844:
		case 1073741846:
		case 1073741915:
			IViewEvent viewEvent = curHistoryNode.selfViewEvent;
			// showView comes before refreshView, so the refresh runs against the view that has
			// just been put back on screen.
			FrameHelper.showView(act, viewEvent.getParentView());
			viewEvent.refreshView(hisViewPara.actionType, hisViewPara);
			break;
		}
	}

	@Override
	protected Intent getIntent(IActivityProxy act) {
		// Returns null; every start method here shows a view through FrameHelper, and none builds
		// an Intent.
		return null;
	}

}
