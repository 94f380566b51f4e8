/*
 * Drives the route screens by handling view-switch requests and back navigation for them.
 * switchView reads the action type from the inherited viewPara. Depending on it, it creates or
 * reuses a RouteViewEvent, inflates the transfer or bus-line layouts, hides the progress
 * indicator, or forwards a nested ViewPara to another action. back rebuilds or refreshes a screen
 * based on arg1, the source tag, the history node's view event class or the top view event class.
 * Sub view events are shared through act.getCurrViewEvent() and found by class name, so each must
 * be registered with addSubViewAction before it is looked up.
 */
package com.ellaza.android.trybuynavi.route.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.FrameHelper;

/**
 * Declares no fields of its own: tag, viewPara and viewFactory come from ViewHandleAbs.
 * pretreatUI, init and initViewEvent are empty and getIntent returns null, so all behaviour lives
 * in switchView and back.
 */
public class RouteViewHandle extends ViewHandleAbs {
	@Override
	public void pretreatUI(IActivityProxy act) {
		
	}
	@Override
	protected Intent getIntent(IActivityProxy act) {
		return null;
	}
	@Override
	public void init() {
		
	}
	@Override
	public void switchView(IActivityProxy act) {
		// commonArea is used only by action type 0, as the container for appendRegisterListener.
		ViewGroup commonArea = (ViewGroup)act.findViewById(R.id.common_area);	
		// Null until a RouteViewEvent has been added as a sub view action; the cases below create
		// and register one when it is missing.
		IViewEvent viewEvent = act.getCurrViewEvent().getViewEventByName(RouteViewEvent.class.getName());
		switch (viewPara.getActionType()) {
			case 0:
				// MapBar data collection
				MapbarExternal.onResume(act.getContext(), "com.ellaza.android.gpsnavi.RouteActivity");
				// The event is created once and reused afterwards; on reuse it is reset here,
				// which cases 393217/393221 and 393225 do not do.
				if (viewEvent == null) {
					viewEvent = new  RouteViewEvent(tag, viewPara,act);
					act.getCurrViewEvent().addSubViewAction(viewEvent);
					viewEvent.setViewFactory(viewFactory);
				} else {
					viewEvent.reset();
				}
				// Obj is cast to a POIObject array and indexes 0 and 1 are read, so a non-null Obj
				// needs at least two entries. For example, {start, null} refreshes with 393225 and
				// breaks, skipping the listener registration below.
				if( viewPara.getObj() != null ) {
					POIObject[] poiObjects = (POIObject[])viewPara.getObj();
					// 起点或终点有值时直接刷新路线界面
					if( poiObjects[0] != null || poiObjects[1] != null ) {
						viewEvent.refreshView(393225, viewPara.getObj());
						break;
					}
				}
				// Reached when Obj is null or both entries are null; the listeners are then
				// attached to the common area with action type 0.
				viewEvent.appendRegisterListener(viewPara.getActionType(), commonArea);
				break;
			case 393217:
			case 393221:
				if (viewEvent == null) {
					viewEvent = new  RouteViewEvent(tag, viewPara,act);
					act.getCurrViewEvent().addSubViewAction(viewEvent);
					viewEvent.setViewFactory(viewFactory);
				} 
				viewEvent.refreshView(viewPara.getActionType(), viewPara.getObj());
				break;
			case 393225:
				// MapBar data collection
				MapbarExternal.onResume(act.getContext(), "com.ellaza.android.gpsnavi.RouteActivity");
				
				if (viewEvent == null) {
					viewEvent = new  RouteViewEvent(tag, viewPara,act);
					act.getCurrViewEvent().addSubViewAction(viewEvent);
					viewEvent.setViewFactory(viewFactory);
				}
				// When arg1 is one of these five codes, it is passed as the refresh code, e.g.
				// arg1 393233 gives refreshView(393233, obj); any other arg1 refreshes with
				// 393225.
				if (viewPara.arg1 == 393232 ||
					viewPara.arg1 == 393236 ||	
					viewPara.arg1 == 393233 ||	
					viewPara.arg1 == 393234 ||	
					viewPara.arg1 == 393235 
				) {
					viewEvent.refreshView(viewPara.arg1, viewPara.getObj());
				} else {
					viewEvent.refreshView(viewPara.getActionType(), viewPara.getObj());
				}
				break;
			case 397316:		// 进入“公交线路页面”
				// MapBar data collection
				MapbarExternal.onResume(act.getContext(), "com.ellaza.android.gpsnavi.BusRouteActivity");
				// 加载 xml 布局文件中的线路概览
				LayoutInflater inflater = (LayoutInflater) act.getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);				
				// Inflated with no parent; FrameHelper.showView below is what puts it on screen.
				View view = inflater.inflate(R.layout.route_transfer, null);
				TextView textTitleTransferView = (TextView) view.findViewById(R.id.text_title);
				textTitleTransferView.setText("公交换乘");
				// A new transfer event is built on every entry and registered before the lookup at
				// the end of this case, so that lookup can find an event under this class name.
				IViewEvent ve = new RouteTransferViewEvent(tag, viewPara, act);
				ve.registerListener(view);
				ve.setViewFactory(viewFactory);
				act.getCurrViewEvent().addSubViewAction(ve);				
				// 加载 公交换乘的结果
				FrameHelper.showView(act, view);
				RouteTransferViewEvent ive = (RouteTransferViewEvent) act.getCurrViewEvent()
						.getViewEventByName(RouteTransferViewEvent.class
								.getName());
				ive.doRefreshViewAllPara(viewPara, view);
				break;
			case 397321:		// 进入“公交换乘的某条线路页面”
				// 加载 xml 布局文件中的线路概览
				LayoutInflater inflaterLine = (LayoutInflater) act.getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View viewBusLine = inflaterLine.inflate(R.layout.route_busline, null);
				TextView textTitleView = (TextView) viewBusLine.findViewById(R.id.text_title);
				textTitleView.setText(R.string.busline);
				IViewEvent veBusLine = new RouteBusLineViewEvent(tag, viewPara, act);
				veBusLine.registerListener(viewBusLine);
				veBusLine.setViewFactory(viewFactory);
				act.getCurrViewEvent().addSubViewAction(veBusLine);
							
				// 加载 公交换乘的某条线路结果
				FrameHelper.showView(act, viewBusLine);
				RouteBusLineViewEvent iveBusline = (RouteBusLineViewEvent) act.getCurrViewEvent()
						.getViewEventByName(RouteBusLineViewEvent.class.getName());
				// The bus-line event is refreshed with the frame's layout parent cast to
				// RelativeLayout, while the transfer event receives its own inflated view.
				iveBusline.doRefreshViewAllPara(viewPara, (RelativeLayout)FrameHelper.getLayoutParent(act));
				break;	
			case 397329:	//	退回至“公交线路页面”
				RouteBusLineViewEvent irbv = (RouteBusLineViewEvent) act.getCurrViewEvent()
						.getViewEventByName(RouteBusLineViewEvent.class.getName());
				// This is the only lookup in the method that tolerates a missing event; with none
				// registered the request is ignored.
				if (irbv != null) {
					irbv.doRefreshViewAllPara(viewPara, (RelativeLayout)FrameHelper.getLayoutParent(act));
				}							
				break;	
			case 430081:
				// Both 430081 and 430083 hide the progress indicator, and only 430081 also shows
				// the no_result toast.
				RouteTools.isProgressVisible(act.getApplicationContext(), false);
				Toast.makeText(act.getContext(), R.string.no_result, Toast.LENGTH_SHORT).show();
				break;	
			case 430083:
				RouteTools.isProgressVisible(act.getApplicationContext(), false);						
				break;	
			case 430084:
				// 切换界面，并且向其它界面发送消息
				ViewPara local_vp= (ViewPara) viewPara.getObj();
				
				try {
					// With a RouteViewEvent registered, the request goes through the top view
					// event; otherwise the current view event sends it to MapAction and arg3 is
					// not read.
					if((ViewEventAbs)act.getCurrViewEvent().getViewEventByName(RouteViewEvent.class.getName())!=null)
					{
						((ViewEventAbs)act.getCurrViewEvent().getTopViewEvent()).sendAction(local_vp,
								(local_vp.arg3 == null || "".equals(local_vp.arg3)) ? RouteAction.class
										: Class.forName(local_vp.arg3));
					}
					else
					((ViewEventAbs)act.getCurrViewEvent()).sendAction(local_vp, MapAction.class);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 430085:
				ViewPara vp = (ViewPara) viewPara.getObj();
				try {
					// Same target choice as 430084, except the request is sent through the
					// RouteViewEvent itself and pushes history. Both paths apply the arg3 rule.
					if((ViewEventAbs)act.getCurrViewEvent().getViewEventByName(RouteViewEvent.class.getName())!=null)
					((ViewEventAbs)act.getCurrViewEvent().getViewEventByName(RouteViewEvent.class.getName())).sendActionAndPushHistory(vp,
								(vp.arg3 == null || "".equals(vp.arg3)) ? RouteAction.class	: Class.forName(vp.arg3));
					else
					((ViewEventAbs)act.getCurrViewEvent()).sendActionAndPushHistory(vp,
							(vp.arg3 == null || "".equals(vp.arg3)) ? RouteAction.class	: Class.forName(vp.arg3));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 430086:
				// 430086 and 430087 send through the bus-line and transfer events with no null
				// check, so the matching event must already be registered.
				ViewPara vp1 = (ViewPara) viewPara.getObj();
				try {
					((ViewEventAbs)act.getCurrViewEvent().getViewEventByName(RouteBusLineViewEvent.class.getName())).sendActionAndPushHistory(vp1, 
							(vp1.arg3 == null || "".equals(vp1.arg3)) ? RouteAction.class	: Class.forName(vp1.arg3));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 430087:
				ViewPara vp2 = (ViewPara) viewPara.getObj();
				try {
					((ViewEventAbs)act.getCurrViewEvent().getViewEventByName(RouteTransferViewEvent.class.getName())).sendActionAndPushHistory(vp2, 
							(vp2.arg3 == null || "".equals(vp2.arg3)) ? RouteAction.class	: Class.forName(vp2.arg3));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}	
	}	
	@Override
	public void back(final IActivityProxy act,HistoryNode curHistoryNode) {
		// The frame is shown before any branch runs, so every path below starts from it.
		FrameHelper.showView(act.getContext());
		ViewPara vp = viewPara;
		// vp is the same object as viewPara, so overwriting arg1 for code 4002 persists. For
		// example, arg1 4002 with arg2 393232 refreshes with 393232 and leaves arg1 as 393232.
		if (vp.arg1 == 393248 || vp.arg1 == 393249
				|| vp.arg1 == 4002 || vp.arg1 == 4003) {
			RouteViewEvent routeViewEvent = (RouteViewEvent) act.getCurrViewEvent()
					.getViewEventByName(RouteViewEvent.class.getName());
			
			if (vp.arg1 == 4002) {
				vp.arg1 = vp.arg2;
			}
			routeViewEvent.refreshView(vp.arg1, vp.getObj());
			
		} else {
			// The source tag is compared with a fresh ModType built from the action class name, so
			// the match relies on ModType.equals.
			if (viewPara.getSrcTag().equals(new ModType(SearchAction.class.getName()))) {
				curHistoryNode.selfViewEvent.refreshView(vp.arg2, vp.getObj());
			} else if (viewPara.getSrcTag().equals(
					new ModType(OptionAction.class.getName()))) {
				// When the history node holds a bus-line event, the bus-line screen is rebuilt
				// with action type 397321 and refreshed through refreshViewOnCallBack; any other
				// node is refreshed with arg2.
				if (curHistoryNode.selfViewEvent.getClass().equals(RouteBusLineViewEvent.class)) {
					viewPara.setActionType(397321);
					
					LayoutInflater inflaterLine = (LayoutInflater) act.getApplicationContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View viewBusLine = inflaterLine.inflate(R.layout.route_busline, null);					
					TextView textTitleView = (TextView) viewBusLine.findViewById(R.id.text_title);
					textTitleView.setText(R.string.busline);
					IViewEvent veBusLine = new RouteBusLineViewEvent(tag, viewPara, act);
					veBusLine.registerListener(viewBusLine);
					veBusLine.setViewFactory(viewFactory);
					act.getCurrViewEvent().addSubViewAction(veBusLine);	
								
					// 加载 公交换乘的某条线路结果
					FrameHelper.showView(act, viewBusLine);
					RouteBusLineViewEvent iveBusline = (RouteBusLineViewEvent) act.getCurrViewEvent()
							.getViewEventByName(RouteBusLineViewEvent.class
									.getName());
					iveBusline.refreshViewOnCallBack(viewPara, (RelativeLayout)FrameHelper.getLayoutParent(act));
				} else {
					curHistoryNode.selfViewEvent.refreshView(vp.arg2, vp.getObj());
				}				
			} else if (	act.getCurrViewEvent().getTopViewEvent().getClass().getName().equals(
					RouteTransferViewEvent.class.getName())) {
				// Chosen when the top view event is the transfer event; the layout is inflated
				// again and refilled from the stored transfer object.
				LayoutInflater inflater = (LayoutInflater) act.getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);				
				View view = inflater.inflate(R.layout.route_transfer, null);
				TextView textTitleTransferView = (TextView) view.findViewById(R.id.text_title);
				textTitleTransferView.setText("公交换乘");
				// 加载 公交换乘的结果
				RouteTransferViewEvent ive = (RouteTransferViewEvent) act.getCurrViewEvent()
										.getViewEventByName(RouteTransferViewEvent.class.getName());
				// The stored object is copied into viewPara before the refresh, because
				// doRefreshViewAllPara reads its data from viewPara.
				viewPara.setObj(ive.getTransferObject());
				FrameHelper.showView(act, view);
				ive.doRefreshViewAllPara(viewPara, view);		
			} else if (act.getCurrViewEvent().getTopViewEvent().getClass().getName().equals(
					RouteBusLineViewEvent.class.getName())) {
				// 加载 公交换乘的的单一线路
				RouteBusLineViewEvent iveBusline = (RouteBusLineViewEvent) act.getCurrViewEvent()
										.getViewEventByName(RouteBusLineViewEvent.class.getName());
				// The bus-line object is taken from the already registered event before a new one
				// is created. The refresh at the end of this branch is then called on that earlier
				// instance, not on veBusLine.
				viewPara.setObj(iveBusline.getBusLineObject());
				LayoutInflater inflaterLine = (LayoutInflater) act.getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View viewBusLine = inflaterLine.inflate(R.layout.route_busline, null);
				TextView textTitleView = (TextView) viewBusLine.findViewById(R.id.text_title);
				textTitleView.setText(R.string.busline);
				IViewEvent veBusLine = new RouteBusLineViewEvent(tag, viewPara, act);
				veBusLine.registerListener(viewBusLine);
				veBusLine.setViewFactory(viewFactory);
				act.getCurrViewEvent().addSubViewAction(veBusLine);		
				
				// 加载 公交换乘的单一线路结果
				FrameHelper.showView(act, viewBusLine);
				iveBusline.doRefreshViewAllPara(viewPara, (RelativeLayout)FrameHelper.getLayoutParent(act));		
			} else if (vp.arg1 == 393232
					|| vp.arg1 == 393236
					|| vp.arg1 == 393233
					|| vp.arg1 == 393234
					|| vp.arg1 == 393235) {
				// The same five codes as in switchView's 393225 case, each refreshed with its own
				// code.
				RouteViewEvent routeViewEvent = (RouteViewEvent) act.getCurrViewEvent()
						.getViewEventByName(RouteViewEvent.class.getName());
				routeViewEvent.refreshView(vp.arg1, vp.getObj());
			} 
			else {
				// Fallback: re-attaches the RouteViewEvent's listeners with 393225 on the layout
				// parent. It assumes that event is registered.
				act.getCurrViewEvent()
						.getViewEventByName(RouteViewEvent.class.getName()).appendRegisterListener(393225, FrameHelper.getLayoutParent(act));
			}
		}
	}

	public void initViewEvent(IActivityProxy act) {
		
	}
	
}
