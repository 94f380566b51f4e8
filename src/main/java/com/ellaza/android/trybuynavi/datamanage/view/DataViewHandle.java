/*
 * Turns a data-management action code from the current ViewPara into a screen change, and keeps
 * the download screens up to date as download progress arrives. switchView is the entry point:
 * some codes build and show a new event/view pair, and others refresh one that is already
 * registered. Existing events are found by class name on the proxy's current view event, so a
 * refresh reaches only screens already attached there. init must run first, because the start
 * methods draw their views from viewFactory.
 */
package com.ellaza.android.trybuynavi.datamanage.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.task.download.DownloadItemManager;
import com.ellaza.android.trybuynavi.datamanage.module.task.download.IDownItem;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;

public class DataViewHandle extends ViewHandleAbs {
	/**
	 * Refresh codes passed to IViewEvent.refreshView so each event can tell why it is being
	 * refreshed; REFRESH_PARA_TYPE (1003) is also matched as an action code in switchView.
	 */
	final static int REFRESH_DATA_TYPE = 1000;
	final static int REFRESH_BACK_TYPE = 1001;
	final static int REFRESH_PARA_TYPE= 1003;
	/**
	 * Static, so it is shared by every instance; the shown code only ever sets it to true, after
	 * the base data download completes and is unzipped.
	 */
	static boolean RESETUP_SYSTEM = false;

	@Override
	public void pretreatUI(IActivityProxy act) {
	}

	@Override
	public void back(IActivityProxy act, HistoryNode curHistoryNode) {
		ViewPara selfPara = curHistoryNode.viewPara;
		IViewEvent event = curHistoryNode.selfViewEvent;
		ViewPara srcPara = viewPara;
		// If any of the three values is missing, going back does nothing.
		if (selfPara == null || event == null || srcPara == null) {
		} else {
			reStartView(act, event, selfPara, srcPara);
		}
	}

	protected boolean reStartView(IActivityProxy proxy, IViewEvent event,
			ViewPara selfPara, ViewPara srcPara) {
		boolean isOk = false;
		// The view is shown first, then refreshed with this handle's own para, and only then given
		// its saved para back, so the refresh still sees the para it came back from.
		FrameHelper.showView(proxy, event.getParentView());
		event.refreshView(REFRESH_BACK_TYPE, srcPara);
		event.updateViewPara(selfPara);
		// Always returns false; nothing here changes isOk.
		return isOk;
	}

	@Override
	protected Intent getIntent(IActivityProxy act) {
		return null;
	}

	@Override
	public void switchView(IActivityProxy act) {
		if (act == null || viewPara == null) {
			return;
		}
		// Codes not listed here fall through and do nothing; 4003, 4004 and 8004 all refresh the
		// offline map screen.
		switch (viewPara.getActionType()) {
		case 1001:
		case 1004:// 增强电子眼页面：工厂给出电子眼视图，由数据管理事件处理
			startDataManager(act);
			break;
		case 1002:
			startDataInfo(act, viewPara);
			break;
		case REFRESH_PARA_TYPE:
			startDownvoice(act, viewPara);
			break;
		case 4001:
			dealDownload(act, viewPara);
			break;
		case 4002:
			refreshDataInfoView(act, viewPara);
			break;
		case 4003:
			refreshDataEleeyeView(act, viewPara);
			break;
		case 4004:
			refreshDataEleeyeView(act, viewPara);
			break;
		case 8004:
			refreshDataEleeyeView(act, viewPara);
			break;
		}
	}

	private void refreshDataInfoView(IActivityProxy proxy, ViewPara para) {
		IViewEvent ve = proxy.getCurrViewEvent().getViewEventByName(
				DataInfoViewEvent.class.getName());
		// A fresh event made here gets no view, listener or sub-action registration; it is only
		// refreshed.
		if (ve == null) {
			ve = new DataInfoViewEvent(tag, para, proxy);
		}
		ve.refreshView(para.getActionType(), para);
	}

	private void refreshDataEleeyeView(IActivityProxy proxy, ViewPara para) {
		IViewEvent ve = proxy.getCurrViewEvent().getViewEventByName(
				DataOfflinemapViewEvent.class.getName());
		if (ve == null) {
			ve = new DataOfflinemapViewEvent(tag, para, proxy);
		}
		ve.refreshView(para.getActionType(), para);
	}

	private void startDataManager(IActivityProxy act) {
		MapbarExternal.onResume(act.getContext(), "com.ellaza.android.gpsnavi.RsfManageActivity");
		MapbarExternal.onEvent(act.getContext(), "datamanage_event",
				"地图下载");
		// Builds a new view and event on every call, even if an offline map event already exists.
		ViewGroup vg = (ViewGroup) viewFactory.createView(act.getContext(),
				viewPara);
		IViewEvent ve = new DataOfflinemapViewEvent(tag, viewPara, act);
		ve.registerListener(vg);
		ve.setViewFactory(viewFactory);
		act.getCurrViewEvent().addSubViewAction(ve);
		FrameHelper.showView(act, vg);

	}

	private void dealDownload(IActivityProxy proxy, ViewPara para) {
		if (proxy == null || proxy.getCurrViewEvent() == null) {
			return;
		}
		// Set when at least one of the two download screens is attached, so toasts and analytics
		// fire only while such a screen exists.
		boolean isToast = false;
		IViewEvent ve = proxy.getCurrViewEvent().getViewEventByName(DataInfoViewEvent.class.getName());
		if (ve != null) {
			ve.refreshView(REFRESH_DATA_TYPE, para);
			isToast = true;
		}
		ve = proxy.getCurrViewEvent().getViewEventByName(DataOfflinemapViewEvent.class.getName());
		if (ve != null) {
			ve.refreshView(REFRESH_DATA_TYPE, para);
			isToast = true;
		}

		if (isToast && para.getObj() instanceof IDownItem) {
			IDownItem item = (IDownItem) para.getObj();
			// The package is compared by reference with the navigation base data object, and the
			// unzip flag must also be set.
			if (item.isCompleted()&& item.isSuccess() && 
					item.getPackage() == DataManager.getNaviBaseData()&& 
					DownloadItemManager.mUnZiped) {
				MapNaviAnalysis.onEvent(proxy.getContext(),
						"base_data_complete_view", "基础数据下载完成");
				MapbarExternal.onEvent(proxy.getContext(),
						"base_data_complete_view", "基础数据下载完成");
				Toast.makeText(proxy.getContext(), "数据下载完成，需要重启图吧导航！",
						Toast.LENGTH_LONG).show();
				RESETUP_SYSTEM = true;
				// Refreshed a second time, after RESETUP_SYSTEM becomes true, so the offline map
				// screen sees the new flag.
				ve = proxy.getCurrViewEvent().getViewEventByName(DataOfflinemapViewEvent.class.getName());
				if (ve != null) {
					ve.refreshView(REFRESH_DATA_TYPE, para);
				}
			}
			if (item.isCompleted() && !item.isSuccess()) {
				// When the auto-download package counts this item's package as base data, the
				// toast names the auto-download package's province, not the item's own package.
				if (DataManager.getAutoDownPackage().isBaseData(item.getPackage())){
					Toast.makeText(
							proxy.getContext(),
							"下载数据失败："
									+ DataManager.getAutoDownPackage()
											.getProvinceName(), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(proxy.getContext(),
							"下载数据失败：" + item.getPackage().getProvinceName(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
	
	private void startDownvoice(IActivityProxy act, ViewPara viewPara) {
		LayoutInflater inflater = (LayoutInflater) act.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated straight from the layout rather than through viewFactory, and shown before its
		// event is wired up.
		View view = inflater.inflate(R.layout.data_voice, null);
		FrameHelper.showView(act, view);
		IViewEvent ve = new DataVoiceViewEvent(tag, viewPara, act);
		ve.registerListener(view);
		ve.setViewFactory(viewFactory);
		act.getCurrViewEvent().addSubViewAction(ve);

	}

	private void startDataInfo(IActivityProxy proxy, ViewPara para) {
		IViewEvent ve = proxy.getCurrViewEvent().getViewEventByName(
				DataInfoViewEvent.class.getName());
		// An existing DataInfoViewEvent is reused with its current view; only a new one gets a
		// view and a listener.
		if (ve == null) {
			ve = new DataInfoViewEvent(tag, para, proxy);
			View v = viewFactory.createView(proxy.getContext(), para);
			ve.registerListener(v);
		}
		// Added as a sub-action on every call, whether the event is new or reused, then refreshed
		// with REFRESH_PARA_TYPE before its parent view is shown.
		proxy.getCurrViewEvent().addSubViewAction(ve);
		ve.refreshView(REFRESH_PARA_TYPE, para);
		FrameHelper.showView(proxy, ve.getParentView());
	}

	@Override
	public void init() {
		viewFactory = new DataViewFactory();
	}
}
