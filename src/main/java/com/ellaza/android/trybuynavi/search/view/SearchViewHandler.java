/*
 * Routes search-screen actions to the matching view events. switchView reads the action type from
 * the shared viewPara field and either builds and shows a page or refreshes an existing view event
 * with result data. Page builders get a parent view from viewFactory and reuse the view event
 * already registered on the current event under its class name, or create one. They attach
 * listeners, show the view through FrameHelper, refresh it and add it as a sub view action. init
 * must run before any builder, since each one calls viewFactory.
 */
package com.ellaza.android.trybuynavi.search.view;

import android.content.Intent;
import android.view.View;

import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.FrameHelper;

/**
 * 
 * 搜索业务处理类（控制View的转换）
 *
 */
public class SearchViewHandler extends ViewHandleAbs {
    
    /**
     * Refresh codes passed as the first argument to IViewEvent.refreshView, so the receiving event
     * can tell which kind of update it gets.
     */
    public static final int REFRESH_BACK_TYPE = 1001;
    public static final int REFRESH_CITY_TYPE = 1002;
    static final int REFRESH_PARA_TYPE = 1003;
    static final int REFRESH_STATION_DATA_TYPE = 1004;
    static final int REFRESH_BUSLINE_DATA_TYPE = 1005;
    static final int REFRESH_DATA_TYPE = 1000;
    static final int REFRESH_GASPRICE_TYPE = 1006;
    static final int REFRESH_BUSLINE_DETAIL = 1006;
    static final int REFRESH_SET_CITY = 1007;
    
    @Override
    public void init() {
        // Every page builder below asks this factory for its parent view by action type: 20001 for
        // the condition page, 20002 for the result pages and 20003 for the station and bus-line
        // page.
        viewFactory = new SearchViewFactory();
    }

    @Override
    protected Intent getIntent(IActivityProxy act) {
        // No Intent is returned; this handler shows its pages through FrameHelper.showView on the
        // proxy instead.
        return null;
    }

    @Override
    public void pretreatUI(IActivityProxy act) {

    }

    @Override
    public void switchView(IActivityProxy proxy) {
        // Nothing happens without a current view event, because every branch looks up or adds view
        // events on it. Nothing happens without viewPara either, because its action type picks the
        // branch.
        if(proxy == null || proxy.getCurrViewEvent() == null)
            return;
        if(viewPara == null)
            return;
        int actionType = viewPara.getActionType();
        // Types 2005 and 2006 share one handler, and unknown types are ignored. For example, 3001
        // goes to dealResultData, which then chooses the condition or result event by arg1.
        switch(actionType){
            case 10001:
                startConditionViewHD(proxy, viewPara);
                break;
            case 10002:
                startResultViewHD(proxy, viewPara);
                break;
            case 3001:
                dealResultData(proxy, viewPara);
                break;
            case 3002:
                dealOnlineResultData(proxy, viewPara);
                break;
            case 2005:
            case 2006:
                dealStationResultData(proxy, viewPara);
                break;
            case 20009:
                startStaionBusListViewHD(proxy, viewPara);
                break;
            case 2007:
                startGasPriceResultViewHD(proxy, viewPara);
                break;
            case 20010:
                dealBusLineDetail(proxy,viewPara);
                break;
            case 6001:
                dealRefreshCity(proxy, viewPara);
                break;
            default:
                break;
        }
    }
    
    @SuppressWarnings("unused")
    private void dealRefreshCity(IActivityProxy proxy,ViewPara para){
        // Reached for action 6001. The condition event is reset and refreshed with
        // REFRESH_SET_CITY and the handler's viewPara, the same object switchView passes in as
        // para. If no condition event is registered, the call does nothing.
        IViewEvent ve = proxy.getCurrViewEvent().getViewEventByName(SCHConditionViewEvent.class.getName());
        if (ve != null) {
            ve.reset();
            ve.refreshView(REFRESH_SET_CITY, viewPara);
        }
    }
    
    @SuppressWarnings("unused")
    private void dealBusLineDetail(IActivityProxy proxy,ViewPara para){
        // Reached for action 20010. The station and bus-line event is reset and refreshed with
        // REFRESH_BUSLINE_DETAIL; if that event is not registered, nothing happens.
        IViewEvent ve = proxy.getCurrViewEvent().getViewEventByName(SCHStationAndBusLinevent.class.getName());
        if (ve != null) {
            ve.reset();
            ve.refreshView(REFRESH_BUSLINE_DETAIL, viewPara);
        }
    }
    
    
    @SuppressWarnings("unused")
    private void dealStationResultData(IActivityProxy proxy,ViewPara para){
        IViewEvent ve = null;
        // An arg1 of 5004 sends station data to the station and bus-line event, and any other
        // value sends it to the result event; both get REFRESH_STATION_DATA_TYPE.
        if (viewPara.arg1 == 5004) {
            ve = proxy.getCurrViewEvent().getViewEventByName(SCHStationAndBusLinevent.class.getName());
        } else {
            ve = proxy.getCurrViewEvent().getViewEventByName(SCHResultViewEvent.class.getName());
        }
        if (ve != null) {
            ve.reset();
            ve.refreshView(REFRESH_STATION_DATA_TYPE, viewPara);
        }
    }
    @SuppressWarnings("unused")
    private void dealBusLineResultData(IActivityProxy proxy,ViewPara para){
        IViewEvent ve = null;
        // Same arg1 routing as dealStationResultData, but the chosen event is refreshed with
        // REFRESH_BUSLINE_DATA_TYPE.
        if (viewPara.arg1 == 5004) {
            ve = proxy.getCurrViewEvent().getViewEventByName(SCHStationAndBusLinevent.class.getName());
        } else {
            ve = proxy.getCurrViewEvent().getViewEventByName(SCHResultViewEvent.class.getName());
        }
        if (ve != null) {
            ve.reset();
            ve.refreshView(REFRESH_BUSLINE_DATA_TYPE, viewPara);
        }
    }
    
    @SuppressWarnings("unused")
    private boolean startResultViewHD(IActivityProxy proxy,ViewPara para){
        // Reports the result page to MapbarExternal statistics under an activity name before
        // building it.
        MapbarExternal.onResume(proxy.getContext(), "com.ellaza.android.gpsnavi.SearchResultActivity");
        boolean isOk = false;
        ViewPara fPara = new ViewPara();
        // The same factory type 20002 is used by startGasPriceResultViewHD, so both pages are
        // driven by SCHResultViewEvent.
        fPara.setActionType(20002);
        View parentView = viewFactory.createView(proxy.getContext(), fPara);
        
        SCHResultViewEvent ve = (SCHResultViewEvent) proxy.getCurrViewEvent().getViewEventByName(
                SCHResultViewEvent.class.getName());
        if (ve == null) {
            // A new event is constructed with the caller's para; a reused event keeps its old para
            // until updateViewPara below.
            ve = new SCHResultViewEvent(tag, para, proxy);
        }
        // Listeners go on the new view before it is shown. Then a reused event is given the
        // caller's para, refreshed with it and added as a sub view action.
        ve.setViewFactory(viewFactory);
        ve.registerListener(parentView);
        FrameHelper.showView(proxy, parentView);
        ve.updateViewPara(para);
        ve.refreshView(REFRESH_PARA_TYPE, para);
        proxy.getCurrViewEvent().addSubViewAction(ve);
        
        return isOk;
    }
    
    @SuppressWarnings("unused")
    private boolean startGasPriceResultViewHD(IActivityProxy proxy,ViewPara para){
        // Unlike startResultViewHD, this makes no statistics call and refreshes with
        // REFRESH_GASPRICE_TYPE. The new para reaches the event as the refresh argument first and
        // is stored with updateViewPara only after the event is added as a sub view action.
        boolean isOk = false;
        ViewPara fPara = new ViewPara();
        fPara.setActionType(20002);
        
        View parentView = viewFactory.createView(proxy.getContext(), fPara);
        
        SCHResultViewEvent ve = (SCHResultViewEvent) proxy.getCurrViewEvent().getViewEventByName(
                SCHResultViewEvent.class.getName());
        if (ve == null) {
            ve = new SCHResultViewEvent(tag, para, proxy);
        }
        ve.setViewFactory(viewFactory);
        ve.registerListener(parentView);
        FrameHelper.showView(proxy, parentView);
        ve.refreshView(REFRESH_GASPRICE_TYPE, para);
        proxy.getCurrViewEvent().addSubViewAction(ve);
        ve.updateViewPara(para);
        
        return isOk;
        
    }
    @SuppressWarnings("unused")
    private boolean startStaionBusListViewHD(IActivityProxy proxy,ViewPara para){
        boolean isOk = false;
        ViewPara fPara = new ViewPara();
        // Builds the page for action 20009 around SCHStationAndBusLinevent, following the same
        // refresh, add and then updateViewPara order as the gas price page.
        fPara.setActionType(20003);
        View parentView = viewFactory.createView(proxy.getContext(), fPara);
        SCHStationAndBusLinevent ve = (SCHStationAndBusLinevent) proxy.getCurrViewEvent().getViewEventByName(
                SCHStationAndBusLinevent.class.getName());
        if (ve == null) {
            ve = new SCHStationAndBusLinevent(tag, para, proxy);
        }
        ve.setViewFactory(viewFactory);
        ve.registerListener(parentView);
        FrameHelper.showView(proxy, parentView);
        ve.refreshView(REFRESH_PARA_TYPE, para);
        proxy.getCurrViewEvent().addSubViewAction(ve);
        ve.updateViewPara(para);
        return isOk;
    }
    
    
    private void dealResultData(IActivityProxy proxy,ViewPara viewPara){
        IViewEvent ve = null;
        // Reached for action 3001. An arg1 of 5001 sends the data to the condition event, and any
        // other value sends it to the result event. If the chosen event is not registered, the
        // data is dropped.
        if (viewPara.arg1 == 5001) {
            ve = proxy.getCurrViewEvent().getViewEventByName(SCHConditionViewEvent.class.getName());
        } else {
            ve = proxy.getCurrViewEvent().getViewEventByName(SCHResultViewEvent.class.getName());

        }
        if(ve != null){
            ve.reset();
            ve.refreshView(REFRESH_DATA_TYPE, viewPara);
        }
    }
    @SuppressWarnings("unused")
    private void dealOnlineResultData(IActivityProxy proxy,ViewPara viewPara){
        IViewEvent ve = null;
        if (viewPara.arg1 == 5001) {
            ve = proxy.getCurrViewEvent().getViewEventByName(SCHConditionViewEvent.class.getName());
        } else {
            ve = proxy.getCurrViewEvent().getViewEventByName(SCHResultViewEvent.class.getName());

        }
        if(ve != null){
            ve.reset();
            ve.refreshView(REFRESH_DATA_TYPE, viewPara);
        }
    }

    protected boolean startConditionViewHD(IActivityProxy proxy, ViewPara para) {
        // Reports the condition page to MapbarExternal statistics before building it.
        MapbarExternal.onResume(proxy.getContext(), "com.ellaza.android.gpsnavi.SearchActivity");
        boolean isOk = false;
        ViewPara fPara = new ViewPara();
        fPara.setActionType(20001);
        View parentView = viewFactory.createView(proxy.getContext(), fPara);
        SCHConditionViewEvent ve = (SCHConditionViewEvent) proxy.getCurrViewEvent().getViewEventByName(
                SCHConditionViewEvent.class.getName());
        if (ve == null) {
            // A new condition event is built from the handler's viewPara field; on the switchView
            // path this is the same object as para.
            ve = new SCHConditionViewEvent(tag, viewPara, proxy);
        }
        ve.setViewFactory(viewFactory);
        ve.registerListener(parentView);
        FrameHelper.showView(proxy, parentView);
        ve.updateViewPara(para);
        ve.refreshView(REFRESH_PARA_TYPE, para);
        proxy.getCurrViewEvent().addSubViewAction(ve);
        return isOk;
    }

    @Override
    public void back(IActivityProxy act, HistoryNode curHistoryNode) {
        // A history node is restored only when it carries both a para and a view event and the
        // handler has a viewPara; otherwise back does nothing.
        ViewPara selfPara = curHistoryNode.viewPara;
        IViewEvent event = curHistoryNode.selfViewEvent;
        ViewPara srcPara = viewPara;
        if (selfPara != null && event != null && srcPara != null) {
            /** 关于选择mapaction fragment的元素控制 */
            Object inTag = viewPara.tag;
            // Both tag and srcTag must be non-null here, since toString is called on them.
            // Returning to a search opened from MapAction first sends NaviManager event 35, then
            // restores the view.
            if (inTag.toString().equals(SearchAction.class.getName())) {
                Object src = viewPara.srcTag;
                if (src.toString().equals(MapAction.class.getName())) {
                    NaviManager.getNaviManager().sendNaviViewEvents(35);
                }
            }
            reStartView(act, event, selfPara, srcPara);
        }
    }

    /**
     * Shows the saved parent view and refreshes it with REFRESH_BACK_TYPE and the source para,
     * then puts back the node's own para. The event therefore sees the source para before its
     * stored para is replaced.
     */
    protected boolean reStartView(IActivityProxy act, IViewEvent event, ViewPara selfPara, ViewPara srcPara) {
        boolean isOk = false;
        FrameHelper.showView(act, event.getParentView());
        event.refreshView(REFRESH_BACK_TYPE, srcPara);
        event.updateViewPara(selfPara);
        return isOk;
    }

}
