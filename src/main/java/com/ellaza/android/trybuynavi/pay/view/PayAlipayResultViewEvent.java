/*
 * Shows the outcome of a payment on an IPayAlipayResultView and routes the user onward.
 * registerListener reads the outcome from viewPara: arg1 is the result kind, arg2 the PayType
 * ordinal, arg3 a success message, and obj is either a Map carrying pay_tag, bSuccess and
 * errorInfo or the paid item itself. It sets the view's result code, logs an analytics event
 * labelled with the pay type, and records success in mIsSucess. That flag later decides whether
 * the load-data button also requests the paid package and whether back truncates this screen's
 * history. refreshView type 1000 can switch the screen to success afterwards.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants.PayType;
import com.ellaza.android.trybuynavi.pay.view.widget.IPayAlipayResultView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 支付结果事件处理类
 */
public class PayAlipayResultViewEvent extends ViewEventAbs {

	private IPayAlipayResultView mParentView;
	
	/**
	 * The paid item; onLoadData forwards it only when it is a BaseDataPackage or a
	 * BaseZonePackage.
	 */
	private Object mData;
	
	private boolean mIsSucess = false;
	/**
	 * Label prefix for analytics events; it stays empty if setPayType meets a type it does not
	 * list.
	 */
	private String strPayType= "";
	public PayAlipayResultViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}
	
	@Override
	public void configurationChanged(Configuration newConfig) {
		super.configurationChanged(newConfig);
	}
	private void setPayType(PayType payType) {
		// Each listed PayType sets a label ending in a colon that is prepended to event names, so
		// UNIONPAY makes an event read 银联:手机支付购买成功. Unlisted types keep the previous label.
		switch (payType) {
		case ALIPAY:
			strPayType = "支付宝:";
			break;
		case UNIONPAY:
			strPayType = "银联:";
			break;
		case YEEPAY:
			strPayType = "充值卡:";
			break;
		case MOBILE:
			strPayType = "手机话费:";
			break;
		case INTEGRAL:
			strPayType = "积分墙:";
			break;
		case TELCOM:
			strPayType = "电信话费:";
			break;
		default:
			break;
		}
	}
	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		mParentView = (IPayAlipayResultView) v;
		
		boolean bSucess = false;
		String errorInfo = null;
		// A Map payload carries the result details; any other object is taken as the paid item,
		// and bSucess stays false.
		if (viewPara.obj instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>) viewPara.obj;
			mData = data.get("pay_tag");
			if (data.containsKey("bSuccess")) {
				// parseBoolean on the value's text accepts true in any letter case, and anything
				// else, such as yes, gives false. A present key with a null value throws
				// NullPointerException.
				bSucess = Boolean.parseBoolean(data
						.get("bSuccess").toString());
			} else {
				bSucess = false;
			}
			
			// arg2 is used as a PayType ordinal, so an out-of-range value throws
			// ArrayIndexOutOfBoundsException. Error text is kept only for YEEPAY.
			if(PayType.values()[viewPara.arg2] == PayType.YEEPAY){
				if(data.get("errorInfo") != null){
					errorInfo = data.get("errorInfo").toString();
				}else{
					errorInfo = null;
				}
			}
		} else {
			mData = viewPara.obj;
		}
		
		// strPayType must be set here, before the switch below reads it for event names.
		mParentView.setPayType(PayType.values()[viewPara.arg2]);
		setPayType(PayType.values()[viewPara.arg2]);
		// arg1 selects the result: 0 failure, 1 success with the arg3 message, 3 failure. Other
		// values set no result and leave mIsSucess false.
		switch (viewPara.arg1) {
		case 0:{
			// Within failure, bSuccess true marks an authorization failure (code 1009), which
			// triggers the automatic re-authorization at the end of this method. Otherwise it is a
			// purchase failure (code 1003), and YEEPAY's error text is shown.
			if (bSucess) {
				MapbarExternal.onEvent(getContext(), "datamanage_event", strPayType
						+ "手机支付授权失败");
				mIsSucess = false;
				mParentView.setPayResult(1009);
			} else {
				MapbarExternal.onEvent(getContext(), "datamanage_event", strPayType
						+ "手机支付购买失败");
				mIsSucess = false;
				mParentView.setPayResult(1003);
				if(PayType.values()[viewPara.arg2] == PayType.YEEPAY){
					mParentView.setCustomErrorInfo(errorInfo);
				}
			}
			break;
		}
		case 1:{
			MapbarExternal.onEvent(getContext(), "datamanage_event", strPayType + "手机支付购买成功");
			mIsSucess = true;
			mParentView.setPayResult(1001);
			mParentView.setPayResultMessage(viewPara.arg3);
			break;
		}
		case 3:{
			MapbarExternal.onEvent(getContext(), "datamanage_event", strPayType + "手机支付购买失败");
			mIsSucess = false;
			mParentView.setPayResult(1003);
			if(PayType.values()[viewPara.arg2] == PayType.YEEPAY){
				mParentView.setCustomErrorInfo(errorInfo);
			}
			break;
		}
		default:
			break;
		}
		
		mParentView.setOnActionListener(new IPayAlipayResultView.OnActionListener() {

			@Override
			public void onLoadData() {
				// 返回首页
				truncateHistoryWithoutCheck(tag);
				truncateHistoryWithoutCheck(new ModType(DataAction.class.getName()));
				// 刷新
				ViewPara para = new ViewPara();
				// Action 1001 carries three empty lists, in the order data, zone and city
				// packages, to DataAction as the refresh request.
				para.setActionType(1001);
				List<BaseDataPackage> pack = new ArrayList<BaseDataPackage>();
				List<BaseZonePackage> zhonePack = new ArrayList<BaseZonePackage>();
				List<Object> cityPack = new ArrayList<Object>();
				Object[] objs = new Object[] { pack, zhonePack, cityPack };
				para.setObj(objs);
				sendAction(para, DataAction.class);
				// Action 2005 is sent only after a success. A BaseDataPackage goes as a one-item
				// list, a BaseZonePackage as its province packages, and any other item leaves
				// fPara.obj unset.
				if (mIsSucess) {
					FuncPara fPara = new FuncPara();
					fPara.setActionType(2005);
					if (mData instanceof BaseDataPackage) {
						List<BaseDataPackage> packages = new LinkedList<BaseDataPackage>();
						packages.add((BaseDataPackage) mData);
						fPara.obj = packages;
					} else if (mData instanceof BaseZonePackage) {
						BaseZonePackage zPack = (BaseZonePackage) mData;
						fPara.obj = zPack.getProvincePackages();
					}
					sendAction(fPara, DataAction.class);
				}
			}

			@Override
			public void onAgainPay() {
				// 返回首页
				truncateHistoryWithoutCheck(tag);
				truncateHistoryWithoutCheck(new ModType(DataAction.class.getName()));
				// 刷新
				ViewPara para = new ViewPara();
				para.setActionType(1001);
				// Same history cut and refresh as onLoadData, but with no package lists and no
				// request for the paid item.
				sendAction(para, DataAction.class);
			}

			@Override
			public void onBack() {
				keyBack();
			}
		});
		// Runs only for arg1 0 with bSuccess true, the authorization-failure case. It resends the
		// original payload directly as action 10000, after the result view and its listener are
		// already set.
		if (bSucess && viewPara.arg1 == 0) {
			MapbarExternal.onEvent(getContext(), "datamanage_event", strPayType
					+ "手机支付自动重新获取授权");
			// 手机支付正向交易
			FuncPara para = new FuncPara();
			para.setActionType(10000);
			para.setObj(viewPara.obj);
			sendDirectAction(para);
		}
	}

	@Override
	public boolean keyBack() {
		// After a success, history is truncated at this screen's tag before going back.
		if (mIsSucess) {
			truncateHistoryWithoutCheck(tag);
		}
		goBack();
		return true;
	}
	@Override
	public void registerListener(Dialog dialog) {
		
	}
	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void doRefreshView(ViewPara viewPara) {
		
	}
	
	@Override
	public void refreshView(int type, Object obj) {
		// Type 1000 repeats the arg1 1 success path and reuses the arg3 message from the viewPara
		// given at registration; other types are ignored.
		switch (type) {
		case 1000:
			MapbarExternal.onEvent(getContext(), "datamanage_event", strPayType + "手机支付购买成功");
			mIsSucess = true;
			mParentView.setPayResult(1001);
			mParentView.setPayResultMessage(viewPara.arg3);
			break;
		default:
			break;
		}
	}

}
