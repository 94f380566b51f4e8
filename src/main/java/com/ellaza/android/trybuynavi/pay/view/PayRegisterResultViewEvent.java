/*
 * Event handler for the activation result screen. refreshView with type 1000 passes a ViewPara
 * whose obj is an Integer result code to refreshByPara, which logs an analytics event and maps
 * that code to a display code for the view. On success it also sets isSuccess and remembers the
 * data packages named by arg3. When the view asks to load data, history is truncated, DataAction
 * is opened, and any remembered packages are handed over. After a success, keyBack also truncates
 * this module's history before going back.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.app.Dialog;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.pay.view.widget.IPayRegisterResultView;

import java.util.List;

public class PayRegisterResultViewEvent extends ViewEventAbs {
	private IPayRegisterResultView mParentView;
	
	/**
	 * Stays null until a success result arrives; onLoadData skips the 2005 action while it is
	 * null.
	 */
	private List<BaseDataPackage> mRegisterDatas = null;
	/**
	 * Set only by a 1001 result and never reset here; keyBack reads it.
	 */
	private boolean isSuccess = false;
	
	public PayRegisterResultViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		mParentView = (IPayRegisterResultView) v;
		mParentView.setOnActionListener(new IPayRegisterResultView.OnActionListener() {
			
			@Override
			public void onLoadData() {
				// History for this module and for DataAction is truncated first, then DataAction
				// gets action 1001 and, only after a success result, action 2005 carrying the
				// activated packages.
				PayRegisterResultViewEvent.truncateHistoryWithoutCheck(tag);
				PayRegisterResultViewEvent.truncateHistoryWithoutCheck(new ModType(DataAction.class.getName()));
				
				ViewPara para = new ViewPara();
				para.setActionType(1001);
				sendAction(para, DataAction.class);
				
				if(mRegisterDatas != null) {
					FuncPara fPara = new FuncPara();
					fPara.setActionType(2005);
					fPara.obj = mRegisterDatas;
					sendAction(fPara, DataAction.class);
				}
			}
			
			@Override
			public void onBack() {
				keyBack();
			}
		});
	}

	@Override
	public void registerListener(Dialog dialog) {
		//N/A
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
		//N/A
	}

	@Override
	public void onClick(View v) {
		//N/A
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
		//N/A
	}
	
	@Override
	public boolean keyBack() {
		// Only after success is this screen's history truncated; a failed result leaves it in
		// place.
		if (isSuccess) truncateHistoryWithoutCheck(tag);
		goBack();
		return true;
	}
	
	@Override
	public void refreshView(int type , Object obj) {
		// Only type 1000 is handled; every other type is ignored.
		switch (type) {
		case 1000:
			refreshByPara((ViewPara) obj);
			break;

		default:
			break;
		}
	}
	
	/*
	 * 设置支付结果
	 */
	private void refreshByPara(ViewPara obj) {
		// Result codes map to display codes: 1001 to 1001, 1002 to 1004, 1006 to 1005, 1007 to
		// 1006, 1008 to 1007, 1009 to 1008, and anything else to 1003. For example, 1007 logs the
		// failure event and shows 1006. Only the 1001 branch sets isSuccess and loads packages.
		// The unboxing cast throws if obj is null or not an Integer.
		if (((Integer) obj.getObj()) == 1001) {
			MapbarExternal.onEvent(context, "datamanage_event", "激活成功");
			isSuccess = true;
			mParentView.setPayResult(1001, obj.arg3);
			mRegisterDatas = DataManager.getDataPackagesByName(obj.arg3);
			
		} else if (((Integer) obj.getObj()) == 1002) {
			MapbarExternal.onEvent(context, "datamanage_event", "激活失败");
			mParentView.setPayResult(1004, obj.arg3);
			
		}else if (((Integer) obj.getObj()) == 1006) {
			MapbarExternal.onEvent(context, "datamanage_event", "激活失败");
			mParentView.setPayResult(1005, obj.arg3);
			
		}else if (((Integer) obj.getObj()) == 1007) {
			MapbarExternal.onEvent(context, "datamanage_event", "激活失败");
			mParentView.setPayResult(1006, obj.arg3);
			
		}else if (((Integer) obj.getObj()) == 1008) {
			MapbarExternal.onEvent(context, "datamanage_event", "激活失败");
			mParentView.setPayResult(1007, obj.arg3);
			
		}else if (((Integer) obj.getObj()) == 1009) {
			MapbarExternal.onEvent(context, "datamanage_event", "激活失败");
			mParentView.setPayResult(1008, obj.arg3);
			
		} else {
			MapbarExternal.onEvent(context, "datamanage_event", "激活失败");
			mParentView.setPayResult(1003, obj.arg3);
			
		}
	}
}
