package com.ellaza.android.gpsnavi;

import android.app.Activity;

import com.ellaza.android.framework.ActionControlDispatcher;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.ad.action.AdAction;
import com.ellaza.android.trybuynavi.ad.module.AdInsuranceModuleHandler;
import com.ellaza.android.trybuynavi.ad.view.AdViewHandle;
import com.ellaza.android.trybuynavi.autovoice.action.AutoVoiceAction;
import com.ellaza.android.trybuynavi.autovoice.module.AutoVoiceModule;
import com.ellaza.android.trybuynavi.autovoice.view.AutoVoiceViewHandler;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.DataModule;
import com.ellaza.android.trybuynavi.datamanage.view.DataViewHandle;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.map.module.MapFuncHandle;
import com.ellaza.android.trybuynavi.map.view.MapViewHandle;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.nearby.module.NearbyModule;
import com.ellaza.android.trybuynavi.nearby.view.NearbyViewHandler;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.option.module.OptionModuleHandler;
import com.ellaza.android.trybuynavi.option.view.OptionViewHandler;
import com.ellaza.android.trybuynavi.pay.action.PayAction;
import com.ellaza.android.trybuynavi.pay.module.PayModule;
import com.ellaza.android.trybuynavi.pay.view.PayViewHandle;
import com.ellaza.android.trybuynavi.reality.action.RealityAction;
import com.ellaza.android.trybuynavi.reality.view.RealityHandle;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.route.module.RouteModule;
import com.ellaza.android.trybuynavi.route.view.RouteViewHandle;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.search.module.SearchModule;
import com.ellaza.android.trybuynavi.search.view.SearchViewHandler;
import com.ellaza.android.trybuynavi.share.ShareAction;
import com.ellaza.android.trybuynavi.share.view.ShareViewHandler;
import com.ellaza.android.trybuynavi.tachograph.action.TGAction;
import com.ellaza.android.trybuynavi.tachograph.module.TGModule;
import com.ellaza.android.trybuynavi.tachograph.view.TGViewHandle;

/**
 * Central place where every module action is registered with the dispatcher.
 */
public class ModuleRegisCenter {
	// 模块注册中心
	public static void regisModule(Activity activity) {
		// Registration happens once per dispatcher lifetime. Later calls with another activity
		// change nothing, so the dispatcher keeps the activity passed on first init.
		ActionControlDispatcher control = ActionControlDispatcher.getInstance();
		if (control == null || !control.isInit()) {
			// 事件派发与行为注册
			ActionControlDispatcher.initInstance(activity);
			ActionControlDispatcher.getInstance().regist();
			control = ActionControlDispatcher.getInstance();
			// 行为注册- 周边搜索模块
			control.registerFunction(new NearbyAction(new NearbyViewHandler(), new NearbyModule()));
			// 行为注册 -地图模块
			control.registerFunction(new MapAction(new MapViewHandle(), new MapFuncHandle()));
			// 行为注册-路线模块ActionControlDispatcher
			control.registerFunction(new RouteAction(new RouteViewHandle(), new RouteModule()));
			// 行为注册-搜索模块ActionControlDispatcher
			control.registerFunction(new SearchAction(new SearchViewHandler(), new SearchModule()));
			// 实景模块行为注册
			control.registerFunction(new RealityAction(new RealityHandle(), null));
			// 行为注册-选项模块ActionControlDispatcher
			control.registerFunction(new OptionAction(new OptionViewHandler(), new OptionModuleHandler()));
			// 自动语音行为注册
			control.registerFunction(new AutoVoiceAction(new AutoVoiceViewHandler(), new AutoVoiceModule()));
			// 广告行为注册
			control.registerFunction(new AdAction(new AdViewHandle(), new AdInsuranceModuleHandler()));
			// 数据行为注册
			control.registerFunction(new DataAction(new DataViewHandle(), new DataModule()));
			// 支付行为注册
			control.registerFunction(new PayAction(new PayViewHandle(), new PayModule()));
			// 分享行为注册
			control.registerFunction(new ShareAction(new ShareViewHandler(), null));
			// 行车记录仪行为注册
			control.registerFunction(new TGAction(new TGViewHandle(), new TGModule()));
			// 加入所有的截断规则.
			addTruncateRule();
		}
	}

	/****
	 * 添加所有的截断规则
	 */
	private static void addTruncateRule() {
		// Each rule pairs an action class name with an action type and arg2 = 1. There is one rule
		// for MapAction, four for OptionAction and one for NearbyAction.
		ViewPara para = new ViewPara();
		para.tag = new ModType(MapAction.class.getName());
		para.setActionType(1073742825);
		para.arg2 = 1;
		ViewEventAbs.addTruncateRule(para);
		ViewPara para7 = new ViewPara();
		para7.tag = new ModType(OptionAction.class.getName());
		para7.setActionType(1073741915);
		para7.arg2 = 1;
		ViewEventAbs.addTruncateRule(para7);
		ViewPara para7_0 = new ViewPara();
		para7_0.tag = new ModType(OptionAction.class.getName());
		para7_0.setActionType(1073741845);
		para7_0.arg2 = 1;
		ViewEventAbs.addTruncateRule(para7_0);
		ViewPara para7_1 = new ViewPara();
		para7_1.tag = new ModType(OptionAction.class.getName());
		para7_1.setActionType(1073741844);
		para7_1.arg2 = 1;
		ViewEventAbs.addTruncateRule(para7_1);
		ViewPara para7_2 = new ViewPara();
		para7_2.tag = new ModType(OptionAction.class.getName());
		para7_2.setActionType(1073741846);
		para7_2.arg2 = 1;
		ViewEventAbs.addTruncateRule(para7_2);

		ViewPara para10 = new ViewPara();
		para10.tag = new ModType(NearbyAction.class.getName());
		para10.setActionType(1073741826);
		para10.arg2 = 1;
		ViewEventAbs.addTruncateRule(para10);
	}
}
