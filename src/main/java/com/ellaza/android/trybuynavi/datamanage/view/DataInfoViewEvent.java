/*
 * Drives the data-detail screen for one province package or one zone package. It receives button
 * events from DataInfoView through the inner listener and turns them into download, pause, stop,
 * delete, purchase and pay-status requests, sent as FuncPara or ViewPara actions. registerListener
 * must run first, because it stores the view that every update method writes to. After a request,
 * updateView re-reads the held packages and maps their numeric states to view states. Download
 * starts pass through a mobile-network prompt and DataUpdateAlert. A pay update for data newer
 * than LicenseCheck's right date fetches a server price and then offers a purchase dialog.
 */
package com.ellaza.android.trybuynavi.datamanage.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.AutoDownPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.OrderItem;
import com.ellaza.android.trybuynavi.datamanage.view.widget.DataInfoView;
import com.ellaza.android.trybuynavi.datamanage.view.widget.IDataInfoView;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;
import com.ellaza.android.trybuynavi.map.view.TryBuyPrompt;
import com.ellaza.android.trybuynavi.pay.action.PayAction;
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;
import com.ellaza.android.trybuynavi.search.view.SearchViewEventAbs;
import com.ellaza.android.trybuynavi.util.Config;
import com.ellaza.android.trybuynavi.util.DialogUtil;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.URLConfigs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the packages shown on screen and the state of a pending price request. context, keyBack
 * and the send methods are inherited from the base class.
 */
public class DataInfoViewEvent extends SearchViewEventAbs {

	/**
	 * These four flags record which request last asked for a download: free or pay, start or
	 * resume. showUnWifiDialog uses them to replay that request when the user continues. Each
	 * start or resume handler sets all four flags before it can show that dialog.
	 */
	private boolean isFree = false;
	private boolean isPay = false;
	private boolean isStart = false;
	private boolean isResume = false;

	/**
	 * Installed by registerListener. The pause, stop and delete handlers wrap mProvincePackage in
	 * a one-element array, which is the form the download requests carry.
	 */
	public class OnViewActionListener implements IDataInfoView.OnActionListener {
		@Override
		public void onBack() {
			keyBack();
		}

		@Override
		public void onData() {

		}

		@Override
		public void onFreeStart() {

			// These flags are set before the network check, so a later confirmation in
			// showUnWifiDialog replays downLoadFreeData.
			isFree = true;
			isPay = false;

			isStart = true;
			isResume = false;

			// Only a connection that is up but not Wi-Fi triggers the prompt. With no connection
			// at all, or on Wi-Fi, the download is requested directly.
			if (NetInfoUtil.getInstance().isNetLinked()
					&& !NetInfoUtil.getInstance().isWifiLinked()) {
				showUnWifiDialog();
			} else {
				downLoadFreeData();
			}
		}

		@Override
		public void onFreePause() {
			// 发消息
			FuncPara para = new FuncPara();
			// onPayPause sends the same action code with the same package, so free and pay pause
			// are one request.
			para.setActionType(2006);
			para.setObj(new BaseDataPackage[] { mProvincePackage });
			sendActionToDownload(para);
			updateView();
		}

		@Override
		public void onFreeResume() {

			isFree = true;
			isPay = false;

			isStart = false;
			isResume = true;

			if (NetInfoUtil.getInstance().isNetLinked()
					&& !NetInfoUtil.getInstance().isWifiLinked()) {
				showUnWifiDialog();
			} else {
				continueDownLoadFreedData();
			}

		}

		@Override
		public void onFreeStop() {
			// 发消息
			FuncPara para = new FuncPara();
			// This is the same code as onPayStop, so the stop request is identical for both
			// editions.
			para.setActionType(2007);
			para.setObj(new BaseDataPackage[] { mProvincePackage });
			sendActionToDownload(para);
			updateView();
		}

		@Override
		public void onFreeDelete() {
			// 删除数据
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setContentView(R.layout.navi_dialog_delete);
			((TextView) dialog.findViewById(R.id.route_dialog_title))
					.setText(R.string.mapbar_prompt);
			((TextView) dialog.findViewById(R.id.tv_txt1)).setText("    您确定要删除"
					+ mProvincePackage.getProvinceName() + "的普通版数据吗？");
			View record1Dialog_confirm = dialog
					.findViewById(R.id.route_dialog_confirm);
			record1Dialog_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete action 2008 is sent only from the confirm button. Cancel just
					// dismisses the dialog.
					dialog.dismiss();
					FuncPara para = new FuncPara();
					para.setActionType(2008);
					para.setObj(new BaseDataPackage[] { mProvincePackage });
					sendActionToDownload(para);
					updateView();

				}
			});
			View record1Dialog_cancel = dialog
					.findViewById(R.id.route_dialog_cancel);
			record1Dialog_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		@Override
		public void onFreeUpdate() {
			// An update reuses the normal start path, including the DataUpdateAlert check, but
			// skips the mobile-network prompt.
			startDownData();
		}

		@Override
		public void onPayStart() {

			isFree = false;
			isPay = true;

			isStart = true;
			isResume = false;

			if (NetInfoUtil.getInstance().isNetLinked()
					&& !NetInfoUtil.getInstance().isWifiLinked()) {
				showUnWifiDialog();
			} else {
				downLoadPayData();
			}
		}

		@Override
		public void onPayPause() {
			// 发消息
			FuncPara para = new FuncPara();
			para.setActionType(2006);
			para.setObj(new BaseDataPackage[] { mProvincePackage });
			sendActionToDownload(para);
			updateView();
		}

		@Override
		public void onPayResume() {

			isFree = false;
			isPay = true;

			isStart = false;
			isResume = true;

			if (NetInfoUtil.getInstance().isNetLinked()
					&& !NetInfoUtil.getInstance().isWifiLinked()) {
				showUnWifiDialog();
			} else {
				continueDownLoadPayData();
			}
		}

		@Override
		public void onPayStop() {
			// 发消息
			FuncPara para = new FuncPara();
			para.setActionType(2007);
			para.setObj(new BaseDataPackage[] { mProvincePackage });
			sendActionToDownload(para);
			updateView();
		}

		@Override
		public void onPayDelete() {
			// 删除数据
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setContentView(R.layout.navi_dialog_delete);
			((TextView) dialog.findViewById(R.id.route_dialog_title))
					.setText(R.string.mapbar_prompt);
			((TextView) dialog.findViewById(R.id.tv_txt1)).setText("    您确定要删除"
					+ mProvincePackage.getProvinceName() + "的专业版数据吗？");
			View record1Dialog_confirm = dialog
					.findViewById(R.id.route_dialog_confirm);
			record1Dialog_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					FuncPara para = new FuncPara();
					para.setActionType(2008);
					para.setObj(new BaseDataPackage[] { mProvincePackage });
					sendActionToDownload(para);
					updateView();

				}
			});
			View record1Dialog_cancel = dialog
					.findViewById(R.id.route_dialog_cancel);
			record1Dialog_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		@Override
		public void onPayUpdate() {
			// 如果为导航试用数据，就下载
			if (LicenseCheckResult.checkLicense_complete
					&& LicenseCheckResult.NaviDataState_TryData) {
				startDownData();
			} else {
				// 从服务器获得购买导航数据的价格

				int dataDate = mProvincePackage.getNaviDataItem().getVersion();
				int rightDate = LicenseCheck.getRightDate();
				if (rightDate < dataDate) {
					rightId = mProvincePackage.getNaviDataItem().getRightId();
					showProgressDialog();
					// initHandler must run before getPriceFromServer, because the HTTP listener
					// posts its result to mHandler.
					initHandler();
					getPriceFromServer(context, rightId);
				} else {
					startDownData();
				}
			}
		}

		@Override
		public void onPayBuy() {
			// 如果没有连接网络，提示不能购买
			if (!NetInfoUtil.getInstance().isNetLinked()) {
				// Without a network only a toast appears and nothing is sent. Otherwise PayAction
				// opens with action 1001 and history is pushed.
				Toast.makeText(context, "网络暂时无法连接，请稍候再试", Toast.LENGTH_SHORT)
						.show();
			} else {
				ViewPara para = new ViewPara();
				para.setActionType(1001);
				// The province open, else the zone; with neither set the para carries no object.
				if (mProvincePackage != null) {
					para.setObj(mProvincePackage);
				} else if (mAreaPackage != null) {
					para.setObj(mAreaPackage);
				}
				sendActionAndPushHistory(para, PayAction.class);
			}
		}

		@Override
		public void onRegister() {
			// 进入注册页面
			ViewPara para = new ViewPara();
			// Opens PayAction with action 1003 and no object attached.
			para.setActionType(1003);
			sendActionAndPushHistory(para, PayAction.class);
		}

		@Override
		public void onPayOnlyDelete() {
			// Follows the same confirm-then-delete flow as onPayDelete and sends action 2008, only
			// the prompt text differs.
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setContentView(R.layout.navi_dialog_delete);
			((TextView) dialog.findViewById(R.id.route_dialog_title))
					.setText(R.string.mapbar_prompt);
			((TextView) dialog.findViewById(R.id.tv_txt1)).setText("确定要删除"
					+ mProvincePackage.getProvinceName() + "无效专业版数据？");
			View record1Dialog_confirm = dialog
					.findViewById(R.id.route_dialog_confirm);
			record1Dialog_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					FuncPara para = new FuncPara();
					para.setActionType(2008);
					para.setObj(new BaseDataPackage[] { mProvincePackage });
					sendActionToDownload(para);
					updateView();

				}
			});
			View record1Dialog_cancel = dialog
					.findViewById(R.id.route_dialog_cancel);
			record1Dialog_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		@Override
		public void onPayState() {
			// Builds the map sent with action 5005. It holds the package under pay_tag, its order
			// number under tradeNO and the pay type string under type. With neither package set,
			// the map goes out empty.
			FuncPara para = new FuncPara();
			para.setActionType(5005);
			Map<String, Object> bundle = new HashMap<String, Object>();
			if (mProvincePackage != null) {
				bundle.put("pay_tag", mProvincePackage);
				bundle.put("tradeNO", mProvincePackage.getOrderItem()
						.getOrderNO());
				bundle.put("type",
						getPayType(mProvincePackage.getOrderItem()));
			} else if (mAreaPackage != null) {
				bundle.put("pay_tag", mAreaPackage);
				bundle.put("tradeNO", mAreaPackage.getOrderItem()
						.getOrderNO());
				bundle.put("type",
						getPayType(mAreaPackage.getOrderItem()));
			}
			para.setObj(bundle);
			// arg1 4002 is the same code that refreshView routes to refreshPayResult.
			para.arg1 = 4002;
			// Uses sendDirectAction rather than sendActionAndPushHistory, so this call pushes no
			// history entry.
			sendDirectAction(para, PayAction.class);
		}

		@Override
		public void onEleeyeStart() {
			// Records an analytics event, then opens DataAction with arg1 100 and action 1001,
			// pushing history.
			MapbarExternal.onEvent(context, "datamanage_event",
					"数据详情页面---立即下载按钮（增强版电子眼）");
			// 跳转到增强版电子眼页面
			ViewPara para = new ViewPara();
			para.arg1 = 100;
			para.setActionType(1001);
			sendActionAndPushHistory(para, DataAction.class);
		}

	}

	/**
	 * Set in registerListener and written to by every update method.
	 */
	private DataInfoView mParentView;

	/**
	 * refreshPara sets one of these two packages without clearing the other. When both are set,
	 * updateView renders both.
	 */
	private BaseDataPackage mProvincePackage;

	private BaseZonePackage mAreaPackage;

	/**
	 * This flag is static, so once isDownBaseToast has shown its toast, the flag stays set for
	 * every later instance in the same process.
	 */
	private static boolean mShowBaseDownTitle = false;

	/**
	 * This static reference is set through setMapViewEvent. updateView uses it only when
	 * TryBuyPrompt.tryBuyWitchView is 1, so it must be set before that case occurs.
	 */
	private static MapViewEvent mapViewEvent;

	public static void setMapViewEvent(MapViewEvent mapViewEvent1) {
		mapViewEvent = mapViewEvent1;
	}

	public DataInfoViewEvent(ModType modType, ViewPara viewPara,
			IActivityProxy activityProxy) {
		super(modType, viewPara, activityProxy);
	}

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		// The view passed in must be a DataInfoView, or this cast throws. The lines after it link
		// the listener and this view event to the view.
		mParentView = (DataInfoView) v;
		mParentView.setOnActionListener(new OnViewActionListener());
		mParentView.setViewEvent(this);
	}

	@Override
	public void refreshView(int type, Object obj) {
		// Routes refresh codes: 1000 and 1001 only redraw, 1003 loads a new package and 4002
		// forwards a pay result. Any other code is ignored. obj is cast to ViewPara in every
		// handled case.
		switch (type) {
		case 1000:
			refreshData((ViewPara) obj);
			break;
		case 1001:
			refreshBack((ViewPara) obj);
			break;
		case 1003:
			refreshPara((ViewPara) obj);
			break;
		case 4002:
			refreshPayResult((ViewPara) obj);
			break;
		default:
			break;

		}
	}

	private void refreshPayResult(ViewPara para) {
		// Copies arg1 to arg3 and obj into a new ViewPara with action 1002, then opens PayAction
		// with it and pushes history.
		ViewPara viewPara = new ViewPara();
		viewPara.setActionType(1002);
		viewPara.arg1 = para.arg1;
		viewPara.arg2 = para.arg2;
		viewPara.arg3 = para.arg3;
		viewPara.obj = para.obj;
		sendActionAndPushHistory(viewPara, PayAction.class);
	}

	private void refreshPara(ViewPara para) {
		// A null para or null object leaves the screen unchanged. An object of any other type is
		// ignored without a redraw.
		if (para == null || para.getObj() == null) {
			return;
		}
		if (para.getObj() instanceof BaseDataPackage) {
			mProvincePackage = (BaseDataPackage) para.getObj();
			updateView();
		} else if (para.getObj() instanceof BaseZonePackage) {
			mAreaPackage = (BaseZonePackage) para.getObj();
			updateView();
		}

	}

	private void updateView() {
		// The map view's progress dialog is closed only when tryBuyWitchView is 1, and this relies
		// on mapViewEvent being set.
		if (TryBuyPrompt.tryBuyWitchView == 1) {
			mapViewEvent.dismissPrgressDialog();
		}
		// The area is drawn before the province, so when both packages are set, the province's
		// title and version text overwrite the area's.
		if (mAreaPackage != null) {
			updateViewByArea(mAreaPackage);
		}
		if (mProvincePackage != null) {
			updateViewByProvince(mProvincePackage);
		}
	}

	private void updateViewByArea(BaseZonePackage pack) {
		mParentView.setBorderState(false);
		mParentView.setTitle(pack.getZoneName());
		mParentView.setVersionDescribe(pack.getVersionDescribe());

		// The special all-data zone name gets a fixed title and message and a size of -2 for both
		// editions. Other zones get -1 and their display province string as the message.
		if (pack.getZoneName().equals("所有数据")) {
			// 显示所有数据
			mParentView.setTitle("所有数据");
			mParentView.setMessage("全国数据");
			mParentView.setFreeDataSize(-2);
			mParentView.setPayDataSize(-2);
		} else {
			mParentView.setFreeDataSize(-1);
			mParentView.setPayDataSize(-1);
			mParentView.setMessage(pack.getDisplayProvinceString());
		}

		if (pack.isVerify()) {
			mParentView.setVEnable(true);
		} else {
			mParentView.setVEnable(false);
		}

		// 设置价格和订单信息
		mParentView.setPayPrice(pack.getZonePrice());
		mParentView.setOrderItem(pack.getOrderItem());

	}

	/**
	 * Chooses among four layouts by isVerify and by whether the package is an AutoDownPackage. An
	 * AutoDownPackage always uses the verified pay layout and sets the base view state. Only an
	 * unverified ordinary package uses the separate free update and the unverified pay update.
	 */
	private void updateViewByProvince(BaseDataPackage pack) {
		mParentView.setTitle(pack.getDisplayProvinceName());
		mParentView.setVersionDescribe(pack.getVersionDescribe());
		if (pack.isVerify()) {
			if (pack instanceof AutoDownPackage) {
				// 更新专业版视图
				updatePayViewByProvinceWithVerify(pack);

				// 更新免费数据视图
				mParentView.setBaseViewState(true);
			} else {
				// 更新免费数据视图
				mParentView.setVEnable(true);

				// 更新专业数据视图
				updatePayViewByProvinceWithVerify(pack);
			}
		} else {
			if (pack instanceof AutoDownPackage) {
				// For an unverified AutoDownPackage, the package's own state and file size are
				// copied onto its map data item before drawing.
				pack.getMapDataItem().setState(pack.getState());
				pack.getMapDataItem().setFileSize(pack.getFileSize());
				mParentView.setVEnable(false);
				updatePayViewByProvinceWithVerify(pack);

				mParentView.setBaseViewState(true);
			} else {
				// 更新免费数据视图
				mParentView.setVEnable(false);
				updateFreeViewByProvince(pack);

				// 更新专业数据视图
				updatePayViewByProvinceWithoutVerify(pack);

			}

		}
	}

	private void updateFreeViewByProvince(BaseDataPackage pack) {
		// Maps map data state 0 to 5 to free progress codes. States 1 to 3 also show
		// getFreePercent. State 4 picks 1006 when isUpdate is true and 1001 otherwise. Any other
		// value changes only the size.
		switch (pack.getMapDataItem().getState()) {
		case 0:
			mParentView.setFreeProgressState(1000);
			break;
		case 1:
			mParentView.setFreeProgressState(1005);
			mParentView.setFreeProgress(getFreePercent());
			break;
		case 2:
			mParentView.setFreeProgressState(1003);
			mParentView.setFreeProgress(getFreePercent());
			break;
		case 3:
			mParentView.setFreeProgressState(1004);
			mParentView.setFreeProgress(getFreePercent());
			break;
		case 4:
			if (pack.getMapDataItem().isUpdate()) {
				mParentView.setFreeProgressState(1006);
			} else {
				mParentView.setFreeProgressState(1001);
			}
			break;
		case 5:
			mParentView.setFreeProgressState(1007);
			mParentView.setPayTypeTipVisible(View.GONE);
			break;
		default:
			break;
		}
		// The long file size is cast to int for the view, so a size above Integer.MAX_VALUE bytes
		// wraps.
		mParentView.setFreeDataSize((int) pack.getMapDataItem().getFileSize());
	}

	private void updatePayViewByProvinceWithoutVerify(BaseDataPackage pack) {
		// Pay progress starts at 1000, and size, price and order come from the navi data item.
		// States 0 to 4 all give navi state 1000. States 5 and 6 switch progress to 1007 with navi
		// states 1002 and 1001, and 5 also hides the pay type tip.
		mParentView.setPayProgressState(1000);
		mParentView.setPayDataSize((int) pack.getNaviDataItem().getFileSize());
		mParentView.setPayPrice(pack.getNaviDataItem().getDataPrice());
		mParentView.setOrderItem(pack.getOrderItem());
		switch (pack.getNaviDataItem().getState()) {
		case 0:
			mParentView.setNaviDataState(1000);
			break;
		case 1:
			mParentView.setNaviDataState(1000);
			break;
		case 2:
			mParentView.setNaviDataState(1000);
			break;
		case 3:
			mParentView.setNaviDataState(1000);
			break;
		case 4:
			mParentView.setNaviDataState(1000);
			break;
		case 5:
			mParentView.setPayProgressState(1007);
			mParentView.setNaviDataState(1002);
			mParentView.setPayTypeTipVisible(View.GONE);
			break;
		case 6:
			mParentView.setPayProgressState(1007);
			mParentView.setNaviDataState(1001);
			break;
		default:
			break;
		}
	}

	private void updatePayViewByProvinceWithVerify(BaseDataPackage pack) {

		// Unlike the unverified path, size and state here come from the package itself rather than
		// its navi data item. States 1 to 3 show getPayPercent, and no order item is set.
		mParentView.setPayDataSize((int) pack.getFileSize());
		mParentView.setPayPrice(pack.getNaviDataItem().getDataPrice());

		switch (pack.getState()) {
		case 0:
			mParentView.setPayProgressState(1000);
			mParentView.setNaviDataState(1000);
			break;
		case 1:
			mParentView.setPayProgressState(1005);
			mParentView.setPayProgress(getPayPercent());
			mParentView.setNaviDataState(1000);
			break;
		case 2:
			mParentView.setPayProgressState(1003);
			mParentView.setPayProgress(getPayPercent());
			mParentView.setNaviDataState(1000);
			break;
		case 3:
			mParentView.setPayProgressState(1004);
			mParentView.setPayProgress(getPayPercent());
			mParentView.setNaviDataState(1000);
			break;
		case 4:
			if (pack.isUpdate()) {
				mParentView.setPayProgressState(1006);
			} else {
				mParentView.setPayProgressState(1001);
			}
			mParentView.setNaviDataState(1000);
			break;
		case 5:
			mParentView.setPayProgressState(1007);
			mParentView.setNaviDataState(1002);
			mParentView.setPayTypeTipVisible(View.GONE);
			break;
		case 6:
			mParentView.setPayProgressState(1007);
			mParentView.setNaviDataState(1001);
			break;
		default:
			break;
		}

	}

	private void refreshData(ViewPara para) {
		// Codes 1000 and 1001 both redraw from the packages already held, and the para is not
		// read.
		updateView();
	}

	private void refreshBack(ViewPara para) {
		updateView();
	}

	private void sendActionToDownload(FuncPara para) {
		// Each download request is followed by a redraw, so the buttons reflect the new state.
		sendDirectAction(para);
		updateView();
	}

	public void showInfoView() {
		ViewPara para = new ViewPara();
		para.setActionType(10009);
		sendActionAndPushHistory(para, PayAction.class);
	}

	private String getPayType(OrderItem item) {
		// Maps the two known PayConstants types to their lowercase names. A null item or any other
		// type yields an empty string.
		if (item == null) {
			return "";
		}
		if (item.getType() == PayConstants.PayType.YEEPAY) {
			return "yeepay";
		} else if (item.getType() == PayConstants.PayType.UNIONPAY) {
			return "unionpay";
		}
		return "";
	}

	private int getFreePercent() {
		if (mProvincePackage == null) {
			return 0;
		}
		// For an AutoDownPackage, this returns the progress of the first AutoDownPackage in
		// DataManager's loading list. If none is loading, it falls back to the size ratio below.
		if (mProvincePackage instanceof AutoDownPackage) {
			// 返回自动下载进度
			for (BaseDataPackage baseDataPackage : DataManager
					.getLoaddingDataPackages()) {
				if (baseDataPackage instanceof AutoDownPackage) {
					return baseDataPackage.getProgress();
				}
			}
		}
		long allSize = mProvincePackage.getMapDataItem().getFileSize();
		long loadSize = mProvincePackage.getMapDataItem().getLocalFileSize();
		// Multiplying by 100 in long before dividing keeps the fraction: 30 of 120 bytes gives
		// 3000 / 120 = 25. A zero total returns 0 instead of dividing by zero.
		int percent = allSize == 0 ? 0 : (int) ((loadSize * 100) / allSize);
		return percent;

	}

	private int getPayPercent() {
		if (mProvincePackage == null) {
			return 0;
		}
		if (mProvincePackage instanceof AutoDownPackage) {
			// 返回自动下载进度
			for (BaseDataPackage baseDataPackage : DataManager
					.getLoaddingDataPackages()) {
				if (baseDataPackage instanceof AutoDownPackage) {
					return baseDataPackage.getProgress();
				}
			}
		}
		// Unlike the free percent, this sums map and navi data. Example: totals of 40 and 60 with
		// 10 and 15 local give 25 * 100 / 100 = 25 percent.
		long allSize = mProvincePackage.getMapDataItem().getFileSize()
				+ mProvincePackage.getNaviDataItem().getFileSize();
		long loadSize = mProvincePackage.getMapDataItem().getLocalFileSize()
				+ mProvincePackage.getNaviDataItem().getLocalFileSize();
		int percent = allSize == 0 ? 0 : (int) ((loadSize * 100) / allSize);
		return percent;

	}

	/**
	 * A province package downloads only itself and logs its display name. A zone package downloads
	 * all its provinces through startDownAllData and logs a separate event. With neither set,
	 * nothing happens.
	 */
	private void downLoadFreeData() {
		if (mProvincePackage != null) {
			startDownData();
			MapbarExternal.onEvent(context, "datamanage_event", "下载"
					+ mProvincePackage.getDisplayProvinceName() + "免费数据");
		} else if (mAreaPackage != null) {
			startDownAllData();
			MapbarExternal.onEvent(context, "datamanage_event", "下载全国免费数据");
		}
	}

	/**
	 * Runs after each accepted download request. When the auto-download package is in state 2 and
	 * the toast has not yet been shown, it toasts once, sets the static flag and sends action 1002
	 * with that package.
	 */
	private void isDownBaseToast() {
		if (!mShowBaseDownTitle) {
			if (DataManager.getAutoDownPackage().getState() == 2) {
				String title = "正在下载基础数据";
				Toast.makeText(getContext(), title, Toast.LENGTH_SHORT).show();
				mShowBaseDownTitle = true;
				ViewPara para = new ViewPara();
				para.setActionType(1002);
				para.setObj(DataManager.getAutoDownPackage());
				sendDirectAction(para);

			}
		}
	}

	/**
	 * Resuming sends the same start request as starting, for both the free and the pay edition.
	 */
	private void continueDownLoadFreedData() {
		startDownData();
	}

	private void downLoadPayData() {
		// This is the same dispatch as downLoadFreeData, without the analytics events.
		if (mProvincePackage != null) {
			startDownData();
		} else if (mAreaPackage != null) {
			startDownAllData();
		}
	}

	private void continueDownLoadPayData() {
		startDownData();
	}

	private void startDownData() {
		// DataUpdateAlert answers through the callback, and only an ok result sends action 2005,
		// so a refusal sends nothing. mProvincePackage is read when the callback runs, not when
		// this method is called.
		DataUpdateAlert.canLoadData(getContext(),
				new DataUpdateAlert.OnLoadResultListener() {

					@Override
					public void onResult(boolean isOk) {
						if (isOk) {
							FuncPara para = new FuncPara();
							para.setActionType(2005);
							para.setObj(new BaseDataPackage[] { mProvincePackage });
							sendActionToDownload(para);
							isDownBaseToast();
						}
					}
				});
	}

	private void startDownAllData() {
		// Works as startDownData does, but sends the zone's province packages and then leaves the
		// screen with keyBack.
		DataUpdateAlert.canLoadData(getContext(),
				new DataUpdateAlert.OnLoadResultListener() {

					@Override
					public void onResult(boolean isOk) {
						if (isOk) {
							FuncPara fPara = new FuncPara();
							fPara.setActionType(2005);
							fPara.setObj(mAreaPackage.getProvincePackages());
							sendActionToDownload(fPara);
							isDownBaseToast();
							keyBack();
						}
					}
				});

	}

	private void showUnWifiDialog() {
		DialogUtil.DialogOnClickListener onClickListener = new DialogUtil.DialogOnClickListener() {

			@Override
			public void onDialogClick(DialogInterface dialog, int whichButton,
					int source) {
				// Source -7 only dismisses the dialog, and source -5 replays the pending request.
				// Any other source does nothing.
				switch (source) {
				case -7:
					dialog.dismiss();
					break;
				case -5:
					// Each handler that shows this dialog sets exactly one flag of each pair
					// first, so exactly one of these branches matches.
					if (isFree && isStart) {
						downLoadFreeData();
					} else if (isFree && isResume) {
						continueDownLoadFreedData();
					} else if (isPay && isStart) {
						downLoadPayData();
					} else if (isPay && isResume) {

						continueDownLoadPayData();

					}
					break;
				default:
					break;
				}
			}
		};
		// Inflated with a null parent because the view is handed to DialogUtil.dialogCustom, which
		// places it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.layer_net_change_tip, null);
		TextView tipNetMessage = (TextView) view
				.findViewById(R.id.wifi_message);
		tipNetMessage.setText("您好，您当前的联网方式为手机网络！");
		DialogUtil.dialogCustom(context, "友情提示", view, "继续下载", "取消下载",
				onClickListener, null).show();
	}

	/**
	 * Shown after a successful price fetch, so serverPrice must already hold the price. Confirming
	 * opens PayAction with action 1001.
	 */
	private void showBuyDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_delete);
		((TextView) dialog.findViewById(R.id.route_dialog_title)).setText("更新提示");
		((TextView) dialog.findViewById(R.id.tv_txt1))
				.setText("    该数据为活动获得，不提供数据更新，购买后提供永久更新。    \n费用：￥"
						+ serverPrice);
		View record1Dialog_confirm = dialog
				.findViewById(R.id.route_dialog_confirm);
		record1Dialog_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// As onPayBuy, this sends the province package itself when one is open.
				dialog.dismiss();
				ViewPara para = new ViewPara();
				para.setActionType(1001);
				if (mProvincePackage != null) {
					para.setObj(mProvincePackage);
				} else if (mAreaPackage != null) {
					para.setObj(mAreaPackage);
				}
				sendActionAndPushHistory(para, PayAction.class);
			}
		});
		View record1Dialog_cancel = dialog
				.findViewById(R.id.route_dialog_cancel);
		record1Dialog_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// 从服务器获取导航数据的价格
	private ProgressDialog mpDialog = null;

	private void getPriceFromServer(Context context, String rightId) {
		// The URL is the base address, plus version and type parameters when
		// Config.ORDER_INFO_TYPE is set, then ri with the right id. The request is an uncached,
		// non-gzip GET.
		StringBuffer url = new StringBuffer();
		if (Config.ORDER_INFO_TYPE) {
			url.append(URLConfigs.SERVER_PRICE_URL).append("&x_ver=5.1")
					.append("&x_type=" + Config.ORDER_INFO_OBD);
		} else {
			url.append(URLConfigs.SERVER_PRICE_URL);
		}
		url.append("&ri=").append(rightId);
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(url.toString(), HttpHandler.HttpRequestType.GET);
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int statusCode, String message, byte[] data) {
				// A non-200 status posts message 1.
				if (statusCode != 200) {
					mHandler.sendEmptyMessage(1);
					return;
				} else {
					try {
						String jsonStr = new String(data, "UTF-8");
						JSONObject json = new JSONObject(jsonStr);
						String errorId = json.getString("error_id");
						// error_id 000 with a non-empty price stores it and posts 2, and with an
						// empty price posts 3. 001 and 002 post 4. Any other id, a missing key or
						// bad JSON caught below posts nothing.
						if ("000".equals(errorId)) {
							// 获取服务器端价格
							serverPrice = json.getString("price");
							if (!StringUtil.isNull(serverPrice)) {
								mHandler.sendEmptyMessage(2);
								return;
							} else {
								mHandler.sendEmptyMessage(3);
								return;
							}
						} else if ("001".equals(errorId)
								|| "002".equals(errorId)) {
							mHandler.sendEmptyMessage(4);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		http.execute();
	}

	/**
	 * Created lazily by initHandler. serverPrice and rightId hold the last fetched price and the
	 * requested right id.
	 */
	private Handler mHandler = null;
	private String serverPrice = null;
	private String rightId = null;

	private void initHandler() {
		// The handler is created once. The no-argument Handler constructor binds it to the calling
		// thread's looper, so messages posted from the HTTP callback are handled on that thread.
		if (null == mHandler) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Each message first closes the progress dialog. Then 1 toasts the no-network
					// string, 2 opens the buy dialog, and 3 and 4 toast error texts.
					dismissProgressDialog();
					switch (msg.what) {
					case 1:
						Toast.makeText(
								DataInfoViewEvent.this.context,
								DataInfoViewEvent.this.context
										.getString(R.string.mapbar_alert_location_nonet),
								Toast.LENGTH_SHORT).show();
						break;
					case 2:
						showBuyDialog();
						break;
					case 3:
						Toast.makeText(DataInfoViewEvent.this.context,
								"商品信息不正确，请联系示例客服！", Toast.LENGTH_SHORT)
								.show();
						break;
					case 4:
						Toast.makeText(DataInfoViewEvent.this.context,
								"服务器繁忙，请稍候再试！", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	private void showProgressDialog() {
		// Reuses an existing dialog or creates a new one. The dismiss and cancel listeners clear
		// the field, so the next call builds a fresh dialog.
		if (null == mpDialog) {
			mpDialog = new ProgressDialog(context);
		}
		mpDialog.setMessage("  正在获得商品信息，请稍候...");
		mpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mpDialog = null;
			}
		});
		mpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mpDialog = null;
			}
		});
		mpDialog.show();
	}

	private void dismissProgressDialog() {
		// Only a dialog that is showing is dismissed and cleared. Its dismiss listener also clears
		// the field.
		if (null != mpDialog && mpDialog.isShowing()) {
			mpDialog.dismiss();
			mpDialog = null;
		}
	}

}
