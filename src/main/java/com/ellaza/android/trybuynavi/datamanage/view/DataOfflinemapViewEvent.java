/*
 * Drives the offline data screen in one of two modes, chosen by which view registerListener
 * receives: the package list (mParentView) or the enhanced electronic-eye page (mEleeyeView). Taps
 * on either view become FuncPara or ViewPara actions sent to the download side or to PayAction.
 * Results come back through refreshView, which switches on the action type to redraw the list or
 * the eye panel, or to push a pay page. Every pay request map is built by storePayData from the
 * advanced camera package held in DataManager. Pay outcomes return through activityResult or, when
 * the static bUnion flag is set, through resume.
 */
package com.ellaza.android.trybuynavi.datamanage.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.OrderItem;
import com.ellaza.android.trybuynavi.datamanage.module.task.download.IDownItem;
import com.ellaza.android.trybuynavi.datamanage.util.PingUtil;
import com.ellaza.android.trybuynavi.datamanage.view.widget.DataOfflinemapView;
import com.ellaza.android.trybuynavi.datamanage.view.widget.IDataEleeyeView;
import com.ellaza.android.trybuynavi.datamanage.view.widget.IDataOfflinemapView;
import com.ellaza.android.trybuynavi.map.ConfirmExit;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.pay.action.PayAction;
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;
import com.ellaza.android.trybuynavi.pay.util.MobileInfoUtil;
import com.ellaza.android.trybuynavi.pay.view.PayAlipayViewEvent;
import com.ellaza.android.trybuynavi.pay.view.widget.IPayAlipayView;
import com.ellaza.android.trybuynavi.search.view.SearchViewEventAbs;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.DialogUtil;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * An instance serves one view at a time. Once mEleeyeView is set, list-only work such as
 * updateView returns early.
 */
public class DataOfflinemapViewEvent extends SearchViewEventAbs {
	/**
	 * Placed in arg1 of every pay request built here, tagging it with this module's identifier,
	 * except onPayState, which uses 4002.
	 */
	public static final int BACK_DATA_MODAL = 1111;// 数据管理模块标识

	/**
	 * Tells showUnWifiDialog which download to resume when the user confirms on mobile data: every
	 * loading list item, or only the eye package.
	 */
	enum DataType {
		allData, eleeyeData
	};

	/**
	 * 是否已经弹出基础数据下载的Toast
	 */
	private static boolean mShowBaseDownTitle = false;
	/**
	 * Set only when registerListener gets a view that is not an IDataEleeyeView. Null means this
	 * instance drives the eye page.
	 */
	private DataOfflinemapView mParentView;
	/**
	 * Non-null makes keyBack go straight to super.keyBack, skipping the entry check and history
	 * truncation.
	 */
	private IDataEleeyeView mEleeyeView;
	private ViewPara mViewPara;
	/**
	 * Starts as the incoming viewPara.arg1, and the list view may overwrite it through changeArg1.
	 * The value 100 skips history truncation on back and shows the other-download section.
	 */
	private int arg1 = 0;
	/**
	 * Guard shared by the pay buttons. An accepted tap sets it true, and a Handler message resets
	 * it 1000 ms later, so repeat taps inside that second are ignored.
	 */
	private boolean mIsAlipaying = false;

	/**
	 * Appended to the province name to form the "name" entry in storePayData.
	 */
	private String mNameExt;

	public DataOfflinemapViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
		mViewPara = viewPara;
		// context is inherited, so it has to be set by the super constructor before this getString
		// call.
		mNameExt = context.getString(R.string.data_pay_name);// 支付名称后缀

		arg1 = viewPara.arg1;
	}

	@Override
	public boolean keyBack() {
		// Back has three outcomes: a normal back on the eye page, a confirm-exit prompt when
		// DataManager forbids entry, or an optional history truncation followed by a normal back.
		boolean isSucess = false;
		// 增强电子眼页面返回数据管理；不允许进入时确认退出
		if (mEleeyeView != null) {
			isSucess = super.keyBack();
		} else if (!DataManager.isAllowEntry()) {
			 new ConfirmExit().exit(context, (NaviManager.getNaviManager()
			 .getMapViewEvent()));
			 // isSucess is still false here, so negating it returns true and marks the key as
			 // handled.
			 isSucess = !isSucess;
		} else {
			// Unless entry came from the navigation menu (arg1 100), history is cut at this
			// module's tag before the normal back runs.
			if (arg1 != 100) {// 非导航菜单进入时截断历史
				truncateHistoryWithoutCheck(tag);
			}
			isSucess = super.keyBack();
		}
		return isSucess;
	}

	@Override
	public void resume() {
		super.resume();
		// 银联支付返回后处理结果
		if (PayAlipayViewEvent.bUnion) {
			PayAlipayViewEvent.bUnion = false;
			FuncPara info = new FuncPara();
			info.setActionType(4002);
			info.arg1 = BACK_DATA_MODAL;
			info.setObj(storePayData());
			sendDirectAction(info, PayAction.class);
		}
	}

	/**
	 * 支付结果的返回
	 */
	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when the result extras carry a non-null pay_result. Matching ignores case, so
		// "Success" maps to SUCCESS. An unrecognised value stays NONE and falls into the else
		// branch, just like "cancel".
		if (data != null && data.getExtras() != null &&!StringUtil.isNull(data.getExtras().get("pay_result"))) {
			PayAlipayViewEvent.PayState payState = PayAlipayViewEvent.PayState.NONE;
			String state = data.getExtras().getString("pay_result");
			if (state.equalsIgnoreCase("success")) {
				payState = PayAlipayViewEvent.PayState.SUCCESS;
			} else if (state.equalsIgnoreCase("fail")) {
				payState = PayAlipayViewEvent.PayState.FAILURE;
			} else if (state.equalsIgnoreCase("cancel")) {
				payState = PayAlipayViewEvent.PayState.CANCEL;
			}
			if (payState == PayAlipayViewEvent.PayState.SUCCESS || payState == PayAlipayViewEvent.PayState.FAILURE) {
				FuncPara info = new FuncPara();
				info.setActionType(4002);
				Map<String, Object> map = storePayData();
				map.put("bSuccess", payState == PayAlipayViewEvent.PayState.SUCCESS);// 标识支付是否成功
				info.setObj(map);
				info.arg1 = BACK_DATA_MODAL;
				sendDirectAction(info, PayAction.class);
			} else {
				// A cancelled or unknown result drops the pending order on the advanced camera
				// package instead of reporting to PayAction. super.activityResult runs in every
				// case.
				DataManager.getAdvancedCmrData().setOrderItem(null);
			}
		}
		super.activityResult(requestCode, resultCode, data);
	}

	@Override
	public void registerListener(View child) {
		super.registerListener(child);
		// 增强电子眼页面（1004）只注册电子眼的监听
		if (child instanceof IDataEleeyeView) {
			mEleeyeView = (IDataEleeyeView) child;
			registerDataEleeyeListener();
			updateEleeyeView();
			return;
		}
		mParentView = (DataOfflinemapView) child;

		PingUtil.getDownUrlFromNet(context);

		mParentView.setOnActionListener(new IDataOfflinemapView.OnActionListener() {

			@Override
			public void onRegister() {
				// 激活
				MapbarExternal.onEvent(context,
						"datamanage_event", "激活");
				ViewPara viewPara = new ViewPara();
				viewPara.setActionType(1003);
				sendActionAndPushHistory(viewPara, PayAction.class);
			}

			@Override
			public void onBack() {
				MapbarExternal
						.onPause(context,
								"com.ellaza.android.gpsnavi.RsfManageActivity");
				keyBack();
			}

			@Override
			public void onAllStop() {
				FuncPara info = new FuncPara();
				info.setActionType(4007);

				// Loading packages from the auto-download package come first, then the view's
				// loading items. Null or empty lists are skipped, and a package in both lists is
				// added twice.
				List<BaseDataPackage> tempList = new LinkedList<BaseDataPackage>();
				List<BaseDataPackage> autoList = DataManager
						.getAutoDownPackage().getLoadingPackages();
				List<BaseDataPackage> downlist = mParentView.getLoaddingItems();
				if (autoList != null && autoList.size() != 0) {
					tempList.addAll(autoList);
				}
				// 其他下载包
				if (downlist != null && downlist.size() != 0) {
					tempList.addAll(downlist);
				}
				info.setObj(tempList);
				sendDirectAction(info);
				updateView();
			}

			@Override
			public void onAllStart() {
				// 是否连网,并且不是WiFi
				if (NetInfoUtil.getInstance().isNetLinked()
						&& !NetInfoUtil.getInstance().isWifiLinked()) { // 使用的是手机网络
					showUnWifiDialog(DataType.allData);
				} else {
					downLoadAllData();
				}
			}

			@Override
			public void onClickItem(DataListViewAdapter.ListViewItemEntity item) {
				ViewPara viewPara = new ViewPara();
				if (item.getDataPackage() != null) {
					// The two camera packages are matched by reference and open page 1004. Other
					// data packages open 1002 with the package, and items without a data package
					// send their zone package to 1002.
					if (item.getDataPackage() == DataManager
							.getAdvancedCmrData()
							|| item.getDataPackage() == DataManager
									.getBaseCmrData()) {
						viewPara.setActionType(1004);
					} else {
						viewPara.setActionType(1002);
					}
					viewPara.setObj(item.getDataPackage());
				} else {
					viewPara.setActionType(1002);
					viewPara.setObj(item.getZonePackage());
				}
				sendActionAndPushHistory(viewPara);
			}

			@Override
			public void onIntegralWall() {
				MapbarExternal.onEvent(context,
						"datamanage_event", "免费积分");
			}

			@Override
			public void changeArg1(int arg1) {
				DataOfflinemapViewEvent.this.arg1 = arg1;
			}
		});
		updateView();
		// 判断是否需要更新基础数据
		boolean isUpdate = DataUpdateAlert.canUpdateBase();
		// On confirmation, action 2001 is sent with an empty array rather than the base package,
		// unless base data is already in state 2 or 3.
		if (isUpdate) {
			// 提示下载基础数据
			DataUpdateAlert.showLoadBaseData(getContext(),
					new DataUpdateAlert.OnLoadResultListener() {

						@Override
						public void onResult(boolean isOk) {
							if (isOk) {
								if (DataManager.getBaseData().getState() != 3
										&& DataManager.getBaseData().getState() != 2) {
									FuncPara info = new FuncPara();
									info.setActionType(2001);
									info.setObj(new BaseDataPackage[0]);
									sendDirectAction(info);
									updateView();
								}
							}
						}
					});
		}

		// 自动下载功能
		if (mViewPara.arg1 == 10) {
			// 判断是否要下载增强电子眼
			if (mViewPara.arg2 == 2
					|| mViewPara.arg2 == 3) {
				if (DataManager.getAdvancedCmrData().getState() != 3
						&& DataManager.getAdvancedCmrData().getState() != 2) {
					FuncPara info = new FuncPara();

					info.setActionType(2005);
					info.setObj(new BaseDataPackage[] { DataManager
							.getAdvancedCmrData() });
					sendDirectAction(info);
					updateView();
				}
			} else {
				// 下载基础数据
				if (DataManager.getBaseData().getState() != 3
						&& DataManager.getBaseData().getState() != 2) {
					FuncPara info = new FuncPara();
					info.setActionType(2001);
					info.setObj(new BaseDataPackage[] { DataManager
							.getBaseData() });
					sendDirectAction(info);
					updateView();
				}
			}

		}

		// 注册增强电子眼监听
		registerDataEleeyeListener();

		updateEleeyeView();

		if (arg1 == 100) {// 导航菜单进入
			// arg1 is read after the listener is set, so a changeArg1 during updateView or the
			// prompts above changes this check.
			mParentView.showOtherDownload();
		}
	}

	private void registerDataEleeyeListener() {
		if (mEleeyeView == null) {
			return;
		}
		// The custom pay view inside the eye page gets OnViewActionListener, so its pay buttons
		// share mIsAlipaying with this instance.
		mEleeyeView.getCustomPayView().setOnActionListener(new OnViewActionListener());
		mEleeyeView.setOnActionListener(new IDataEleeyeView.OnActionListener() {

			@Override
			public void onPayState() {
				// Needs the advanced camera package to hold an order item, because getOrderNO is
				// called on it directly. getPayType maps the order type to a name.
				FuncPara info = new FuncPara();
				info.setActionType(5005);
				Map<String, Object> bundle = new HashMap<String, Object>();
				bundle.put("pay_tag", DataManager.getAdvancedCmrData());
				bundle.put("tradeNO", DataManager.getAdvancedCmrData().getOrderItem().getOrderNO());
				bundle.put("type", getPayType(DataManager.getAdvancedCmrData().getOrderItem()));
				info.setObj(bundle);
				info.arg1 = 4002;
				sendDirectAction(info, PayAction.class);
			}

			@Override
			public void onBuy() {
			}

			@Override
			public void onRegister() {
				ViewPara viewPara = new ViewPara();
				viewPara.setActionType(1003);
				sendActionAndPushHistory(viewPara, PayAction.class);
			}

			@Override
			public void onData() {
			}

			@Override
			public void onRemove() {
				sendEleeyeAction(2007);
			}

			@Override
			public void onDelete() {
				sendEleeyeAction(2008);
			}

			@Override
			public void onStart() {
				// Same mobile-data check as onAllStart, but a confirmation resumes only the eye
				// download.
				if (NetInfoUtil.getInstance().isNetLinked()
						&& !NetInfoUtil.getInstance().isWifiLinked()) { // 使用的是手机网络
					showUnWifiDialog(DataType.eleeyeData);
				} else {
					downLoadEleeye();
				}
			}

			@Override
			public void onBack() {
				keyBack();
			}

			@Override
			public void onStop() {
				sendEleeyeAction(2006);
			}
		});
	}

	/**
	 * 暂停、取消或删除电子眼数据
	 */
	private void sendEleeyeAction(int actionType) {
		// Wraps the advanced camera package in a one-element array for action codes 2006, 2007 and
		// 2008. Going through sendActionToDownload redraws the eye panel straight after.
		FuncPara info = new FuncPara();
		info.setActionType(actionType);
		info.setObj(new BaseDataPackage[] { DataManager.getAdvancedCmrData() });
		sendActionToDownload(info);
	}

	/**
	 * 提醒
	 */
	private void showTelcomTip() {
		// The dialog is shown before setContentView so the custom layout replaces the default
		// alert content. The findViewById lookups below depend on that order.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_mobilepay_tip);
		TextView title = (TextView) dialog.findViewById(R.id.route_dialog_title);
		title.setText("图吧提示");
		TextView text1 = (TextView) dialog.findViewById(R.id.tv_txt1);
		text1.setText("亲，由于电信运营商的防盗刷保障功能，您的支付过程中可能需要等待５分－６０分钟，请确认是否要购买支付！");
		// 支付确认
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MapbarExternal.onEvent(context, "datamanage_event",
						"增强版电子眼-电信话费:提示框选择确认");
				FuncPara info = new FuncPara();
				info.setActionType(8003);
				info.setObj(storePayData());
				info.arg1 = BACK_DATA_MODAL;
				// Confirmation sends action 8003 through sendAction rather than sendDirectAction.
				// Cancelling only logs a statistics event.
				sendAction(info, PayAction.class);
			}
		});
		// 取消支付
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MapbarExternal.onEvent(context, "datamanage_event",
						"增强版电子眼-电信话费:提示框选择取消");
			}
		});
	}

	/**
	 * 存储支付信息
	 */
	private Map<String, Object> storePayData() {

		// Builds a new map on every call, so callers may add keys (activityResult adds bSuccess).
		// callbackurl is the notify URL with the right id appended, and the same right id is
		// stored as pay_province_id.
		BaseDataPackage mDataPackage = DataManager
				.getAdvancedCmrData();
		String name = mDataPackage.getProvinceName();
		String price = "" + mDataPackage.getNaviDataItem().getDataPrice();
		String notifyUrl = DataManager.getNotifyUrl()
				+ mDataPackage.getNaviDataItem().getRightId();
		String provIdExt = mDataPackage.getNaviDataItem().getRightId();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name + mNameExt);
		map.put("content", name);
		map.put("price", price);
		map.put("callbackurl", notifyUrl);
		map.put("pay_tag", mDataPackage);
		map.put("pay_province_id", provIdExt);
		return map;
	}

	/**
	 * 获得订单的支付方式名称
	 */
	private String getPayType(OrderItem orderItem) {
		// Returns "" for a null order or any type other than the two checked constants. Only
		// YEEPAY and UNIONPAY get the names "yeepay" and "unionpay".
		return orderItem == null ? "" : orderItem.getType() == PayConstants.PayType.YEEPAY ? "yeepay"
				: orderItem.getType() == PayConstants.PayType.UNIONPAY ? "unionpay" : "";
	}

	/**
	 * 下载电子眼
	 */
	private void downLoadEleeye() {
		startDownData();

	}

	/***
	 * 启动下载
	 */
	private void startDownData() {
		// Action 2005 for the advanced camera package is sent only when canLoadData reports true
		// through its listener. isDownBaseToast may then jump to the base download page.
		DataUpdateAlert.canLoadData(getContext(),
				new DataUpdateAlert.OnLoadResultListener() {

					@Override
					public void onResult(boolean isOk) {
						if (isOk) {
							FuncPara info = new FuncPara();
							info.setActionType(2005);
							info.setObj(new BaseDataPackage[] {DataManager.getAdvancedCmrData()});
							sendActionToDownload(info);
							isDownBaseToast();
						}
					}
				});
	}

	/**
	 * 是否需要显示下载基础数据的弹出
	 */
	private void isDownBaseToast() {
		// The flag is static, so the toast and jump happen at most once while the class stays
		// loaded, and only while the auto-download package is in state 2. The flag is set before
		// the page is pushed.
		if (!mShowBaseDownTitle
				&& DataManager.getAutoDownPackage().getState() == 2) {
			Toast.makeText(getContext(), "正在下载基础数据", Toast.LENGTH_SHORT)
					.show();

			mShowBaseDownTitle = true;
			// 跳转到下载管理页面
			ViewPara data = new ViewPara();
			data.setActionType(1002);
			data.setObj(DataManager.getAutoDownPackage());
			sendActionAndPushHistory(data);
		}
	}

	/**
	 * 下载地图数据
	 */
	private void sendActionToDownload(FuncPara info) {
		// Only the eye panel is redrawn here; the list view is not.
		sendDirectAction(info);
		updateEleeyeView();
	}

	@Override
	public void configurationChanged(Configuration newConfig) {
		super.configurationChanged(newConfig);
	}

	@Override
	public void refreshView(int actionType, Object obj) {
		// 1000 carries per-item progress, 1001 redraws both views, and 4003, 4004 and 8004 push
		// pay pages. Any other type is ignored. obj is cast to ViewPara for 1000, 4003, 4004 and
		// 8004, so another type there throws ClassCastException.
		switch (actionType) {
		case 1000:
			refreshView((ViewPara) obj);
			break;
		case 1001:
			updateView();
			updateEleeyeView();
			break;
		case 4003:
	
			refreshPayResult((ViewPara) obj);
			break;

		case 4004:
			goPayRefreshView((ViewPara) obj);
			break;

		case 8004:
			dealTelcomPayPriceResult((ViewPara) obj);
			break;

		default:
			break;
		}
	}

	/**
	 * 电信话费价格检查完成后的处理
	 */
	private void dealTelcomPayPriceResult(ViewPara obj) {
		ViewPara viewPara = new ViewPara();
		viewPara.setActionType(8002);
		// Only obj is passed on to page 8002; the arg fields are dropped.
		viewPara.obj = obj.obj;
		sendActionAndPushHistory(viewPara, PayAction.class);
	}

	/**
	 * 跳到购买界面刷新视图
	 */
	private void goPayRefreshView(ViewPara viewPara) {
		ViewPara viewParam = new ViewPara();
		// Copies arg1 to arg3 and obj unchanged into page 5003. refreshPayResult does the same for
		// page 1002.
		viewParam.setActionType(5003);
		viewParam.arg1 = viewPara.arg1;
		viewParam.arg2 = viewPara.arg2;
		viewParam.arg3 = viewPara.arg3;
		viewParam.obj = viewPara.obj;
		sendActionAndPushHistory(viewParam, PayAction.class);
	}

	/**
	 * 支付后回调刷新
	 * 
	 * @param viewPara
	 */
	private void refreshPayResult(ViewPara viewPara) {
		ViewPara viewParam = new ViewPara();
		viewParam.setActionType(1002);
		viewParam.arg1 = viewPara.arg1;
		viewParam.arg2 = viewPara.arg2;
		viewParam.arg3 = viewPara.arg3;
		viewParam.obj = viewPara.obj;
		sendActionAndPushHistory(viewParam, PayAction.class);
	}

	/**
	 * 更新UI
	 */
	private void updateView() {
		if (mParentView == null) {// 增强电子眼页面
			return;
		}
		// 检查是否有重启设备的需要
		if (DataViewHandle.RESETUP_SYSTEM) {
			// setResetupState(0) runs before the view redraws whenever
			// DataViewHandle.RESETUP_SYSTEM is set.
			mParentView.setResetupState(0);
		}
		mParentView.updateView();
	}

	/**
	 * 更新电子眼ui
	 */
	private void updateEleeyeView() {
		if (mEleeyeView == null) {
			return;
		}
		BaseDataPackage eleeye = DataManager.getAdvancedCmrData();
		mEleeyeView.setTitle(eleeye.getProvinceName());
		// The package size is cast to int for the view, while the progress in getPercent uses the
		// long sizes of the item.
		mEleeyeView.setSize((int) eleeye.getFileSize());
		mEleeyeView.setPrice(eleeye.getNaviDataItem().getDataPrice());
		mEleeyeView.setVerfity(eleeye.isVerify());
		mEleeyeView.setOrderItem(eleeye.getOrderItem());
		// 与数据详情页面相同的状态对应
		switch (eleeye.getState()) {
		case 1:
			mEleeyeView.setState(1005);
			break;
		case 2:
			mEleeyeView.setState(1003);
			break;
		case 3:
			mEleeyeView.setState(1004);
			break;
		case 4:
			mEleeyeView.setState(eleeye.isUpdate() ? 1006 : 1001);
			break;
		case 5:
		case 6:
			mEleeyeView.setState(1007);
			break;
		default:
			mEleeyeView.setState(1000);
			break;
		}
		mEleeyeView.setProgress(getPercent());
	}

	private int getPercent() {
		int percent;
		long totalSize = DataManager.getAdvancedCmrData().getNaviDataItem()
				.getFileSize();
		long finishedSize = DataManager.getAdvancedCmrData().getNaviDataItem()
				.getLocalFileSize();
		// A zero total yields 0 rather than dividing by zero.
		if (totalSize == 0) {
			percent = 0;
		} else {
			// The product stays in long arithmetic and the multiply comes before the divide. For
			// example, 512 finished of 2048 gives 51200 / 2048 = 25.
			percent = (int) (finishedSize * 100 / totalSize);
		}
		return percent;
	}

	/**
	 * 更新列表
	 * 
	 * @param viewPara 当前的状态
	 */
	private void refreshView(ViewPara viewPara) {
		if (mParentView == null) {// 增强电子眼页面
			updateEleeyeView();
			return;
		}
		// 检查是否有重启设备的需要
		if (DataViewHandle.RESETUP_SYSTEM) {
			mParentView.setResetupState(0);
		}
		// The advanced camera package redraws only the eye panel. Another item that is in state 4
		// or completed triggers a full updateView, and anything else gets the lighter refreshView.
		if (viewPara.getObj() instanceof IDownItem) {
			IDownItem item = (IDownItem) viewPara.getObj();
			if (item.getPackage() == DataManager.getAdvancedCmrData()) {
				updateEleeyeView();
			} else if (item.getPackage().getState() == 4
					|| item.isCompleted()) {
				updateView();
			} else {
				mParentView.refreshView();
			}
		} else {
			mParentView.refreshView();
		}

	}

	/**
	 * 下载所有数据
	 */
	private void downLoadAllData() {
		FuncPara info = new FuncPara();
		info.setActionType(2005);
		// Sends the view's loading list itself, whereas the other 2005 senders pass arrays.
		info.setObj(mParentView.getLoaddingItems());
		sendDirectAction(info);
		updateView();
	}

	/**
	 * 非WIFI网络下的下载提示
	 * 
	 * @param type
	 */
	private void showUnWifiDialog(final DataType type) {

		DialogUtil.DialogOnClickListener listener = new DialogUtil.DialogOnClickListener() {

			@Override
			public void onDialogClick(DialogInterface dialog, int whichButton, int current) {
				// -5 resumes the download selected by type and -7 dismisses the dialog. Any other
				// value does nothing.
				switch (current) {
				case -5:
					switch (type) {
					case allData:
						downLoadAllData();
						break;
					case eleeyeData:
						downLoadEleeye();
						break;
					}
					break;
				case -7:
					dialog.dismiss();
					break;
				}
			}
		};


		// 当前不是WIFI网络
		View layout = LayoutInflater.from(context).inflate(
				R.layout.layer_net_change_tip, null);
		TextView wifi_message = (TextView) layout.findViewById(R.id.wifi_message);
		wifi_message.setText("您好，您当前的联网方式为手机网络！");

		DialogUtil.dialogCustom(context, "友情提示", layout, "继续下载", "取消下载",
				listener, null).show();

	}

	/**
	 * Handles the buttons of the eye page's pay view. onAlipay, onUnionpay, onMobile and onTelecom
	 * check mIsAlipaying, while onNetpay and onYeepay do not.
	 */
	public class OnViewActionListener implements IPayAlipayView.OnActionListener {

		@Override
		public void onBack() {
			// do nothings
		}

		@Override
		public void onAlipay() {
			if (!mIsAlipaying) {
				MapbarExternal.onEvent(getContext(),
						"datamanage_event", "增强版电子眼页面---手机支付宝购买");
				// The anonymous Handler binds to the calling thread's Looper. Its delayed message
				// clears the guard one second after the flag is set just below.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						mIsAlipaying = false;
					}
				}.sendEmptyMessageDelayed(0, 1000);
				mIsAlipaying = true;
				FuncPara info = new FuncPara();
				info.setActionType(2001);
				info.arg1 = DataOfflinemapViewEvent.BACK_DATA_MODAL;
				info.setObj(storePayData());
				sendDirectAction(info, PayAction.class);
			}
		}

		@Override
		public void onNetpay() {
			// 网站购买
			MapbarExternal.onEvent(getContext(),
					"datamanage_event", "网站支付购买");
			ViewPara viewPara = new ViewPara();
			// Pushes page 1000 with no pay data, and no guard is applied.
			viewPara.setActionType(1000);
			sendActionAndPushHistory(viewPara, PayAction.class);
		}

		@Override
		public void onUnionpay() {
			if (!mIsAlipaying) {
				MapbarExternal.onEvent(getContext(),
						"datamanage_event", "增强版电子眼页面---银联在线支付");
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						mIsAlipaying = false;
					}
				}.sendEmptyMessageDelayed(0, 1000);
				mIsAlipaying = true;
				FuncPara info = new FuncPara();
				info.setActionType(4001);
				info.arg1 = DataOfflinemapViewEvent.BACK_DATA_MODAL;
				info.setObj(storePayData());
				sendDirectAction(info, PayAction.class);
			}
		}

		@Override
		public void onYeepay() {
			String imei = AndroidUtil.getIdentifyId();
			// Without a device identifier only a toast is shown. Otherwise page 5001 is pushed
			// with the pay data instead of sending a direct action.
			if (imei == null || "".equals(imei)) {//imei不存在，则无法去进行充值卡充值
				Toast.makeText(context, context.getString(R.string.no_imei), Toast.LENGTH_SHORT).show();
			} else {
				MapbarExternal.onEvent(getContext(),
						"datamanage_event", "增强版电子眼页面---手机充值卡支付");
				ViewPara viewPara = new ViewPara();
				viewPara.setObj(storePayData());
				viewPara.arg1 = DataOfflinemapViewEvent.BACK_DATA_MODAL;
				viewPara.setActionType(5001);
				sendActionAndPushHistory(viewPara, PayAction.class);
			}
		}

		/**
		 * 移动手机话费支付
		 */
		@Override
		public void onMobile() {
			if(!mIsAlipaying){
				MapbarExternal.onEvent(getContext(),
						"datamanage_event", "增强版电子眼页面---移动手机话费支付");
				//判断sim卡是否为移动卡
				MobileInfoUtil.OPERATOR type = MobileInfoUtil.getOperator(context);
				// TELECOM, UNICOM and UNKNOWN are refused with a toast and leave the guard
				// untouched. MOBILE and any other value set the guard and send action 7001.
				switch (type) {
				case TELECOM:
				case UNICOM:
					//非移动卡
					MapbarExternal.onEvent(context,"datamanage_event",
							"增强版电子眼-手机话费:非移动卡");
					Toast.makeText(context, "该支付方式只支持移动SIM卡,请确认您的设备中是否支持或已插入移动SIM卡", Toast.LENGTH_SHORT).show();
					break;
				case UNKNOWN://没sim卡或者为双模手机,此时不知道用户想用哪一张卡
					MapbarExternal.onEvent(context,"datamanage_event",
							"增强版电子眼-手机话费:无SIM卡");
					Toast.makeText(context, "该支付方式只支持移动SIM卡,请确认您的设备中是否支持或已插入移动SIM卡,"
							+ "若为双模手机,请确认将移动手机卡插入主卡槽内", Toast.LENGTH_SHORT).show();
					break;
				case MOBILE:
				default:
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							mIsAlipaying = false;
						}
					}.sendEmptyMessageDelayed(0, 1000);
					mIsAlipaying = true;
					FuncPara info = new FuncPara();
					info.setActionType(7001);
					info.arg1 = DataOfflinemapViewEvent.BACK_DATA_MODAL;
					info.setObj(storePayData());
					sendDirectAction(info, PayAction.class);
					break;
				}
			}
		}

		@Override
		public void onTelecom() {
			if(!mIsAlipaying){
				MapbarExternal.onEvent(getContext(),
						"datamanage_event", "增强版电子眼页面---电信手机话费支付");
				//判断电信卡
				MobileInfoUtil.OPERATOR status=MobileInfoUtil.getOperator(context);
				// This mirrors onMobile: MOBILE, UNICOM and UNKNOWN are refused. TELECOM sets the
				// guard and only opens showTelcomTip, so the 8003 request is sent only if the user
				// confirms there.
				switch (status) {
				case MOBILE:
				case UNICOM:
					MapbarExternal.onEvent(context,"datamanage_event",
							"增强版电子眼-电信话费:非电信卡");
					Toast.makeText(context, "该支付方式只支持电信SIM卡,请确认您的设备中是否支持或已插入电信SIM卡", Toast.LENGTH_SHORT).show();
					break;
				case UNKNOWN://判断是否双模手机
					MapbarExternal.onEvent(context,"datamanage_event",
							"增强版电子眼-电信话费:无SIM卡");
					Toast.makeText(context, "该支付方式只支持电信SIM卡,请确认您的设备中是否支持或已插入电信SIM卡,"
							+ "若为双模手机,请确认将电信手机卡插入主卡槽内", Toast.LENGTH_SHORT).show();
					break;
				case TELECOM:
				default:
					// 支付时间提示
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							mIsAlipaying = false;
						}
					}.sendEmptyMessageDelayed(0, 1000);
					mIsAlipaying = true;
					showTelcomTip();
					break;
				}
			}
		}

		@Override
		public void onIntegral() {
		}

	}
}
