/*
 * Dispatches a pay screen request to a view event and, for most action types, a view built by
 * PayViewFactory. switchView reads the action type from the inherited viewPara and calls one of
 * two kinds of method. The start methods look up an event by class name under
 * act.getCurrViewEvent(). They create the view only when that event is missing or hidden, then add
 * the event as a sub view action and pass it the new para. The deal methods only call refreshView
 * and never build or show a view. back re-shows the view of the history node being returned to.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.content.Intent;
import android.view.View;

import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.pay.view.widget.TelcomPayView;
import com.ellaza.android.trybuynavi.pay.view.widget.YeePayRefreshView;
import com.ellaza.android.trybuynavi.pay.view.widget.YeePayView2;
import com.ellaza.android.trybuynavi.util.FrameHelper;

import java.util.Map;

/**
 * Routes a ViewPara action type to the pay view event that handles it. Each start method reuses an
 * event found by name under the current view event while its view is shown, or creates the event
 * and its view for the new call (an event left from an earlier opening is not shown any more).
 */
public class PayViewHandle extends ViewHandleAbs {
	/**
	 * Passed as the first argument of every refreshView call in this file. It has the same value
	 * as action type 1000, but the two are separate arguments.
	 */
	static final int REFRESH_TYPE_PARA = 1000;

	/**
	 * 调整UI
	 */
	@Override
	public void pretreatUI(IActivityProxy act) {
	}

	/**
	 * Always returns null; the views of this handle are put on screen through FrameHelper.showView
	 * in the start methods.
	 */
	@Override
	protected Intent getIntent(IActivityProxy act) {
		return null;
	}

	/**
	 * Goes back to the screen recorded in curHistoryNode. It does nothing when the node's para,
	 * the node's event or this handle's current viewPara is null, so all three must be set for the
	 * view to come back.
	 */
	@Override
	public void back(IActivityProxy act, HistoryNode curHistoryNode) {
		ViewPara viewPara = curHistoryNode.viewPara;
		IViewEvent viewEvent = curHistoryNode.selfViewEvent;
		ViewPara viewSub = this.viewPara;
		if (viewPara == null || viewEvent == null || viewSub == null)
			return;

		reStartView(act, viewEvent, viewPara, viewSub);
	}

	/**
	 * Shows the event's existing parent view again and then hands the node's para to the event; no
	 * new view or listener is made here. Returns false in every case.
	 */
	protected boolean reStartView(IActivityProxy proxy, IViewEvent viewEvent, ViewPara viewPara,
			ViewPara viewSub) {
		boolean isOk = false;
		View curView = viewEvent.getParentView();
		FrameHelper.showView(proxy, curView);
		viewEvent.updateViewPara(viewPara);
		return isOk;
	}

	@Override
	public void init() {
		// viewFactory is used by each start method to build views, so init must run before
		// switchView reaches any of them.
		viewFactory = new PayViewFactory();
	}

	@Override
	public void switchView(IActivityProxy act) {
		// Without an activity proxy or a para there is nothing to route, and the call is dropped.
		if (act == null || viewPara == null)
			return;
		// Some types share a handler: 3001 and 8004 go to dealAlipayResult, 3004 and 4004 to
		// dealAlipayCompeletedResult, 5006 and 5008 to dealYeepayCompeletedResult, and 8005, 8007
		// and 8008 to dealTelcompayViewRefresh. An action type not listed is ignored.
		switch (viewPara.getActionType()) {
		case 1001:
			startPayModule(act, viewPara);
			break;
		case 1002:
			startPayResultModule(act, viewPara);
			break;
		case 1003:
			startRegisterModule(act, viewPara);
			break;
		case 1004:
			startRegisterResultModule(act, viewPara);
			break;
		case 1000:
			startNetModule(act, viewPara);
			break;
		case 3001:
			dealAlipayResult(act, viewPara);
			break;
		case 3004:
			dealAlipayCompeletedResult(act, viewPara);
			break;
		case 4004:
			dealAlipayCompeletedResult(act, viewPara);
			break;
		case 10001:
			dealPayResultRefreshResult(act, viewPara);
			break;
		case 3002:
			dealRegisterResult(act, viewPara);
			break;
		case 5001:
			startYeepayView1(act, viewPara);
			break;
		case 5002:
			startYeepayView2(act, viewPara);
			break;
		case 5003:
			startYeepayView3(act, viewPara);
			break;
		case 5006:
			dealYeepayCompeletedResult(act, viewPara);
			break;
		case 5007:
			dealYeepayRefreshCompeletedResult(act, viewPara);
			break;
		case 5008:
			dealYeepayCompeletedResult(act, viewPara);
			break;
		case 8005:
		case 8007:
		case 8008:
			dealTelcompayViewRefresh(act, viewPara);
			break;
		case 8002:
			dealTelcomPayView(act, viewPara);
			break;
		case 10009:
			startPayInfoModule(act, viewPara);
			break;
		case 8004:
			dealAlipayResult(act, viewPara);
			break;
		default:
			break;
		}

	}

	private void startPayInfoModule(IActivityProxy act, ViewPara viewPara) {
		// The view is created and its listener registered unless the event's view is shown. On
		// reuse, the event is only re-added as a sub view and given the new para and data.
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				OrderPayInfoViewEvent.class.getName());
		if (viewEvent == null || !viewEvent.getParentView().isShown()) {
			viewEvent = new OrderPayInfoViewEvent(tag, viewPara, act);
			View view = viewFactory.createView(act.getContext(), viewPara);
			FrameHelper.showView(act, view);
			viewEvent.registerListener(view);
		}

		act.getCurrViewEvent().addSubViewAction(viewEvent);
		viewEvent.updateViewPara(viewPara);
		// The pay info event gets the para's object through putData and gets no refreshView call.
		viewEvent.putData(viewPara.getObj());
	}

	/**
	 * There is no isShown check here, so a hidden event found by name is still refreshed. When
	 * none is found, a new event is made, but no view is created or shown, no listener is
	 * registered and it is not added as a sub view action.
	 */
	private void dealTelcompayViewRefresh(IActivityProxy act, ViewPara viewPara) {
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				TelcomPayViewEvent.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null) {
			viewEvent = new TelcomPayViewEvent(tag, viewPara, act);
		}
		// The whole para goes to the event, tagged with REFRESH_TYPE_PARA.
		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);

	}

	/**
	 * Handles type 8002. When a new view is built, it gets the para's object through setInfo
	 * before it is shown and its listener is registered.
	 */
	private void dealTelcomPayView(IActivityProxy act, ViewPara viewPara) {
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				TelcomPayViewEvent.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null || !viewEvent.getParentView().isShown()) {
			viewEvent = new TelcomPayViewEvent(tag, viewPara, act);
			View view = viewFactory.createView(act.getContext(), viewPara);
			// The factory must return a TelcomPayView for this para, or the cast throws
			// ClassCastException.
			TelcomPayView telcomPayView = (TelcomPayView) view;
			telcomPayView.setInfo(viewPara.getObj());
			FrameHelper.showView(act, view);

			viewEvent.registerListener(view);
		}
		act.getCurrViewEvent().addSubViewAction(viewEvent);
		viewEvent.updateViewPara(viewPara);
		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
	}

	/**
	 * Handles type 10001 with the same result event that startPayResultModule shows. If no result
	 * event exists, the refresh goes to a fresh event that has no view.
	 */
	private void dealPayResultRefreshResult(IActivityProxy act, ViewPara viewPara) {
		// 支付结果刷新
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayAlipayResultViewEvent.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null) {
			viewEvent = new PayAlipayResultViewEvent(tag, viewPara, act);
		}

		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
	}

	/**
	 * Handles type 5007 and refreshes the event started by startYeepayView3, creating a viewless
	 * one if none exists.
	 */
	private void dealYeepayRefreshCompeletedResult(IActivityProxy act, ViewPara viewPara) {
		// yeepaycompeleted
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayYeepayView3Event.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null) {
			viewEvent = new PayYeepayView3Event(tag, viewPara, act);
		}
		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
	}

	/**
	 * Handles types 5006 and 5008 for the event started by startYeepayView2.
	 */
	private void dealYeepayCompeletedResult(IActivityProxy act, ViewPara viewPara) {
		// yeepaycompeleted
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayYeepayView2Event.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent
		if (viewEvent == null) {
			viewEvent = new PayYeepayView2Event(tag, viewPara, act);
		}
		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
	}

	/**
	 * Handles type 5003. The para's object must be a Map holding a "type" entry. A missing entry
	 * makes toString throw NullPointerException, and a non-Map object throws ClassCastException.
	 */
	private void startYeepayView3(IActivityProxy act, ViewPara viewPara) {
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayYeepayView3Event.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null || !viewEvent.getParentView().isShown()) {
			viewEvent = new PayYeepayView3Event(tag, viewPara, act);
			View view = viewFactory.createView(act.getContext(), viewPara);
			YeePayRefreshView yeepayView3 = (YeePayRefreshView) view;
			// 将type参数传入提交的type中
			Map<String, Object> map2 = (Map<String, Object>) viewPara.getObj();
			// The stored value is turned into text; for example, an Integer 2 gives the string
			// "2", which setType receives.
			String type = map2.get("type").toString();
			yeepayView3.setType(type);
			FrameHelper.showView(act, view);

			viewEvent.registerListener(view);
		}
		act.getCurrViewEvent().addSubViewAction(viewEvent);
		viewEvent.updateViewPara(viewPara);
		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
	}

	/**
	 * Handles type 5002; the para's object is handed to the new YeePayView2 through setInfo before
	 * the view is shown.
	 */
	private void startYeepayView2(IActivityProxy act, ViewPara viewPara) {
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayYeepayView2Event.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null || !viewEvent.getParentView().isShown()) {
			viewEvent = new PayYeepayView2Event(tag, viewPara, act);
			View view = viewFactory.createView(act.getContext(), viewPara);
			YeePayView2 yeepayView2 = (YeePayView2) view;
			yeepayView2.setInfo(viewPara.getObj());
			FrameHelper.showView(act, view);

			viewEvent.registerListener(view);
		}
		act.getCurrViewEvent().addSubViewAction(viewEvent);
		viewEvent.updateViewPara(viewPara);
		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
	}

	/**
	 * Handles type 5001 with no extra view setup beyond create, show and register.
	 */
	private void startYeepayView1(IActivityProxy act, ViewPara viewPara) {
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayYeepayView1Event.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null || !viewEvent.getParentView().isShown()) {
			viewEvent = new PayYeepayView1Event(tag, viewPara, act);
			View view = viewFactory.createView(act.getContext(), viewPara);
			FrameHelper.showView(act, view);

			viewEvent.registerListener(view);
		}
		act.getCurrViewEvent().addSubViewAction(viewEvent);
		viewEvent.updateViewPara(viewPara);
		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
	}

	/**
	 * Handles type 1000 with the same create, register and refresh steps as startYeepayView1.
	 */
	private void startNetModule(IActivityProxy act, ViewPara viewPara) {
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayNetViewEvent.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null || !viewEvent.getParentView().isShown()) {
			viewEvent = new PayNetViewEvent(tag, viewPara, act);
			View view = viewFactory.createView(act.getContext(), viewPara);
			FrameHelper.showView(act, view);

			viewEvent.registerListener(view);
		}
		act.getCurrViewEvent().addSubViewAction(viewEvent);
		viewEvent.updateViewPara(viewPara);
		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
	}

	/**
	 * Handles types 3004 and 4004 by refreshing the Alipay event that startPayModule opens.
	 */
	private void dealAlipayCompeletedResult(IActivityProxy act, ViewPara viewPara) {
		// 刷新轮询查看结果
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayAlipayViewEvent.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null) {
			viewEvent = new PayAlipayViewEvent(tag, viewPara, act);
		}
		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);

	}

	/**
	 * Handles type 1004; a reused event is refreshed with the new para after it is re-added.
	 */
	private void startRegisterResultModule(IActivityProxy act, ViewPara viewPara) {
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayRegisterResultViewEvent.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null || !viewEvent.getParentView().isShown()) {
			viewEvent = new PayRegisterResultViewEvent(tag, viewPara, act);
			View view = viewFactory.createView(act.getContext(), viewPara);
			FrameHelper.showView(act, view);

			viewEvent.registerListener(view);
		}
		act.getCurrViewEvent().addSubViewAction(viewEvent);
		viewEvent.updateViewPara(viewPara);
		viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
	}

	/**
	 * Handles type 3002. Unlike the other deal methods, this one does nothing when no register
	 * event exists; no event is created.
	 */
	private void dealRegisterResult(IActivityProxy act, ViewPara viewPara) {
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayRegisterViewEvent.class.getName());
		if (viewEvent != null) {
			viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
		}
	}

	/**
	 * Handles types 3001 and 8004, and drops the request when no Alipay event exists.
	 */
	private void dealAlipayResult(IActivityProxy act, ViewPara viewPara) {
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayAlipayViewEvent.class.getName());
		if (viewEvent != null) {
			viewEvent.refreshView(REFRESH_TYPE_PARA, viewPara);
		}

	}

	/**
	 * Handles type 1003; it ends with updateViewPara and makes no refreshView call.
	 */
	private void startRegisterModule(IActivityProxy act, ViewPara viewPara) {
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayRegisterViewEvent.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null || !viewEvent.getParentView().isShown()) {
			viewEvent = new PayRegisterViewEvent(tag, viewPara, act);
			View view = viewFactory.createView(act.getContext(), viewPara);
			FrameHelper.showView(act, view);

			viewEvent.registerListener(view);
		}

		// The cast relies on the event found under PayRegisterViewEvent's name being of that
		// class. A reused event keeps the flag from an earlier call, because nothing here clears
		// it when arg1 is not 1.
		if (viewPara.arg1 == 1) { // 如果是1表示数据助手，添加tag，
			((PayRegisterViewEvent) viewEvent).setDataHelperEnable();
		}
		act.getCurrViewEvent().addSubViewAction(viewEvent);
		viewEvent.updateViewPara(viewPara);
	}

	/**
	 * Handles type 1002; the event only receives the para through updateViewPara.
	 */
	private void startPayResultModule(IActivityProxy act, ViewPara viewPara) {
		// 查询支付结果
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayAlipayResultViewEvent.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null || !viewEvent.getParentView().isShown()) {
			viewEvent = new PayAlipayResultViewEvent(tag, viewPara, act);
			View view = viewFactory.createView(act.getContext(), viewPara);
			FrameHelper.showView(act, view);

			viewEvent.registerListener(view);
		}
		act.getCurrViewEvent().addSubViewAction(viewEvent);
		viewEvent.updateViewPara(viewPara);
	}

	/**
	 * Handles type 1001. It first records a statistics event, then opens or reuses the Alipay
	 * event and passes it the para's object through putData.
	 */
	private void startPayModule(IActivityProxy act, ViewPara viewPara) {
		String provinceName = null;
		// 得到省数据包修改统计信息
		Object obj = viewPara.getObj();
		if (obj instanceof BaseDataPackage) {
			BaseDataPackage basePackage = (BaseDataPackage) obj;
			provinceName = basePackage.getProvinceName();
			// The label is the name followed by a fixed suffix. A null name gives the text "null"
			// followed by the suffix. An object that is neither package type records no event.
			MapbarExternal.onEvent(act.getContext(), "datamanage_event", provinceName + "购买专业版本数据");
		} else if (obj instanceof BaseZonePackage) {
			BaseZonePackage zonePackage = (BaseZonePackage) obj;
			provinceName = zonePackage.getZoneName();
			MapbarExternal.onEvent(act.getContext(), "datamanage_event", provinceName + "购买专业版本数据");
		}

		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(
				PayAlipayViewEvent.class.getName());
		// 如果前一个viewEvent为空，则创建这个viewEvent

		if (viewEvent == null || !viewEvent.getParentView().isShown()) {
			viewEvent = new PayAlipayViewEvent(tag, viewPara, act);
			View view = viewFactory.createView(act.getContext(), viewPara);
			FrameHelper.showView(act, view);

			viewEvent.registerListener(view);
		}
		// The event is re-added as a sub view action on each call, whether it was just created or
		// reused.
		act.getCurrViewEvent().addSubViewAction(viewEvent);
		viewEvent.updateViewPara(viewPara);
		viewEvent.putData(viewPara.getObj());

	}

}
