/*
 * Shows the detail page for a point of interest, and for a bus station also its list of bus lines.
 * setViewData stores the POI, shows loading and refreshes the favorite state. A station then gets
 * a detail request and its name, address and phone; any other POI is sent on as a view action.
 * Line results come back through doRefreshView, become SimpleAdapter rows keyed "route", and
 * initLineList posts 200 or 404 to a Handler, which calls refreshView to show the list or the
 * not-found state. The favorite button adds the POI through a rename dialog or deletes it, and
 * tapping a line opens RouteAction.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.share.ShareAction;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OptionStationInfoEvent extends ViewEventAbs {
	/**
	 * Detail view that owns the favorite button, the info text, the loading and not-found states
	 * and the stationView list.
	 */
	private PoiDetailView destinationInfoView;// 目的地
	private OptionTopView optionTopView;// 公交站显示,页面显示
	private POIObject poiObj;// 当前访问公交站
	private View progressBar;// 进度条
	/**
	 * Rows for the line list, each holding one "route" entry. This is kept between results,
	 * because an empty result does not clear it.
	 */
	private ArrayList<HashMap<String, String>> listLine = null;
	private Boolean isFavorited;
	private Toast toast;
	/**
	 * Set as the top view's back-button listener in registerListener.
	 */
	View.OnClickListener BtnBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	public OptionStationInfoEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void registerListener(View v) {
		// Sets the inherited parentView and context. Every later method uses context, so this must
		// run before setViewData.
		parentView = v;
		context = v.getContext();
		optionTopView = (OptionTopView) v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		destinationInfoView = (PoiDetailView) v.findViewById(R.id.option_destination_info_layout);
		destinationInfoView.setBtnClickListener(this);
		progressBar = v.findViewById(R.id.custom_progressbar_id);
	}

	private void showNotFound() {
		progressBar.setVisibility(View.GONE);
		destinationInfoView.showNotFound();
	}

	private void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		destinationInfoView.showLoading();
	}

	public void setViewData(OPTION_VIEW_TYPE optionInfo, Object obj){

			// A null object only shows a toast and leaves the previous poiObj in place.
			if (obj == null) {
				Toast.makeText(context, "poiObject is null!", Toast.LENGTH_SHORT)
						.show();
			} else {
				poiObj = (POIObject)obj;
				showLoading();
				// Must come after poiObj is assigned, because the favorite query is run against
				// it.
				favoritedRefresh();
				if(poiObj.isStation()) {
					requestStationDetail();
					optionTopView.setTopView(optionInfo,false);
					updatePOIObjectEntity(obj);
				} else {
					ViewPara vp = new ViewPara();
					vp.setActionType(1073741844);
					vp.setObj(poiObj);
					sendAction(vp);
				}

			}

	}

	private void updatePOIObjectEntity(Object obj) {
		if (obj != null) {
			poiObj = (POIObject) obj;
			destinationInfoView.setDesInfo(poiObj.getName(),
					poiObj.getAddress(), poiObj.getPhone());
		} else {
			Toast.makeText(context, "poiObject is null!", Toast.LENGTH_SHORT).show();
		}
	}

	private void startNewShare() {
		ViewPara para = new ViewPara();
		para.setActionType(1024);
		sendActionAndPushHistory(para, ShareAction.class);
	}

	@Override
	public void ModuleEvent(ActPara actPara) {

	}

	@Override
	public void onClick(View v) {
		// Only the favorite button is handled. Its current state decides whether this click adds
		// or removes the favorite.
		switch (v.getId()) {
		case R.id.btn_poi_info_favorite:
			if (!checkFavorite()) {
				showRenameDialog();
			} else {
				delFavorite();
			}
			break;
		}
	}

	/**
	 * Cancels the previous toast so a new message replaces it instead of waiting in line behind
	 * it.
	 */
	private Toast showToast(Context context, String message) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	private void favoritedRefresh() {
		// Uses the same 1 and -1 arguments that doFavorite passes to insertPoiData, so the check
		// looks where the insert writes.
		isFavorited = FavoriteProviderUtil.isFavorited(context, poiObj,
				1,
				-1);
		destinationInfoView.isFavorited(isFavorited);
	}

	private void delFavorite() {
		FavoriteProviderUtil.deleteOneTypeData(context, poiObj,
				1);
		showToast(context, "已经取消收藏");
		favoritedRefresh();
	}

	private void showRenameDialog() {

		View modeView = LayoutInflater.from(context).inflate(
				R.layout.option_oftenadress_rename_dialog, null);
		final EditText searchKey = (EditText) modeView
				.findViewById(R.id.option_oftenaddress_rename);
		// The edit box is prefilled with the POI name, or is empty when there is no POI.
		searchKey.setText(poiObj != null ? poiObj.getName() : "");
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(modeView);
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) dialog.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchKey, 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String newName = searchKey.getText().toString();
						// An empty name shows a toast and keeps the dialog open.
						if (newName == null || newName.equals("")) {
							showToast(dialog.getContext(), "输入的名字不能为空");
						} else {
							// The dialog closes only when the insert succeeds. On a duplicate name
							// or an error it stays open so the user can type again.
							if (doFavorite(newName)) {
								dialog.cancel();
							}
						}
					}
				});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();

					}
				});
	}

	private boolean doFavorite(String poiName) {
		boolean success = true;

		int resultCode;
		// The name is written onto poiObj before the insert, so it stays on the object even if the
		// insert fails.
		poiObj.setOftenAddressName(poiName);

		resultCode = FavoriteProviderUtil.insertPoiData(context, poiObj,
				1,
				-1);

		// Result codes as handled here: 0 means saved, 1 means the name already exists, and any
		// other value counts as an error.
		if (resultCode == 0) {
			// 提示用户收藏成功
			showToast(context, "收藏成功");
			// 在提交到数据库后，刷新当前收藏状态
			favoritedRefresh();
		} else if (resultCode == 1) {
			// 提示用户名字重复
			showToast(context, "该名字已经存在，请重新输入。");
			success = false;
		} else {
			// 提示用户收藏失败
			showToast(context, "收藏错误，请检查手机设置");
			success = false;
		}
		return success;
	}

	private boolean checkFavorite() {
		isFavorited = FavoriteProviderUtil.isFavorited(context, poiObj,
				1,
				-1);
		return isFavorited;
	}



	@Override
	public void doRefreshView(ViewPara viewPara) {
		// Only arg1 110 carries line results; other values are ignored. A null object switches the
		// detail view straight to not-found.
		if (viewPara.arg1 == 110)
			if(viewPara.obj != null){
				updateViewData(viewPara.obj);
			} else {
				destinationInfoView.showNotFound();
			}
	}


	@Override
	public void registerListener(Dialog dialog) {

	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public boolean keyBack() {
		// With more than 3 history nodes, a top node tagged with a ModType built from MapAction's
		// class name is popped first, so goBack skips it. For example, at history size 4 with a
		// MapAction top node, that node is dropped and then goBack runs.
		if (getHistorySize() > 3
				&& getHistoryNodeByIndex(getHistorySize() - 1).viewPara.tag != null
				&& getHistoryNodeByIndex(getHistorySize() - 1).viewPara.tag
						.equals(new ModType(MapAction.class.getName()))) {
			popTopHistoryNode();
		}
		goBack();
		// Always returns true, so the back key counts as handled.
		return true;
	}

	public void back() {
		keyBack();
	}

	private void requestStationDetail() {
		FuncPara para = new FuncPara();
		para.setActionType(10001);
		para.setObj(poiObj);
		sendAction(para);
	}

	@Override
	public void refreshView(int type, Object obj) {
		switch (type) {
			case 200:
				showStation();
				break;
			case 404:
				showNotFound();
				break;
			case 1073741845:
				stationDataChange();
				break;
			default:
				break;
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the creating thread's Looper.
	 * The show and not-found updates therefore run later from that queue, not inside initLineList.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 200:
				refreshView(200, null);
				break;
			case 404:
				refreshView(404, null);
				break;
			default:
				break;
			}
		}

	};

	private void stationDataChange() {
		// Refreshes the list only when an adapter has already been set; before that, this does
		// nothing.
		SimpleAdapter sAdatper = (SimpleAdapter) destinationInfoView.stationView
				.getAdapter();
		if (sAdatper != null) {
			sAdatper.notifyDataSetChanged();
		}
	}

	private void showStation() {
		progressBar.setVisibility(View.GONE);
		destinationInfoView.showStation();
	}

	private void updateViewData(Object obj) {
		List<BusLineObject> busLineObject = (List<BusLineObject>) obj;

		// A null or empty result keeps the previous listLine. The page shows the old rows again if
		// there are any, and otherwise falls through to 404.
		if (busLineObject != null && busLineObject.size() > 0) {
			listLine = toAdapterList(busLineObject);
		}
		initLineList(listLine);
	}

	public ArrayList<HashMap<String, String>> toAdapterList(
			List<BusLineObject> busLineObject) {
		ArrayList<HashMap<String, String>> tempListLine = new ArrayList<HashMap<String, String>>();

		// Each BusLineObject gives one row, holding its detail text under the key "route".
		for (int i = 0; i < busLineObject.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("route", busLineObject.get(i).getDetail());
			tempListLine.add(map);
		}
		return tempListLine;
	}

	public void initLineList(final ArrayList<HashMap<String, String>> listLine) {
		if (listLine != null && listLine.size() > 0) {

			int[] id = { R.id.busline_item_address };

			// Binds each row's "route" value to the busline_item_address text view of
			// busstation_list_item.
			SimpleAdapter listItemAdapter = new SimpleAdapter(context, listLine,
					R.layout.busstation_list_item, new String[] { "route" },
					id);

			destinationInfoView.stationView.setAdapter(listItemAdapter);
			destinationInfoView.stationView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Reads from the list passed in, not the field, so clicks match the
							// rows this adapter shows.
							HashMap<String, String> mapRoute = listLine
									.get(position);
							ViewPara vp = new ViewPara();
							vp.setActionType(397321);
							BusLineObject bl = new BusLineObject();
							bl.setDetail(mapRoute.get("route"));
							// The new BusLineObject carries only the clicked detail text and the
							// current POI's city.
							bl.setCity(poiObj.getCity());
							vp.setObj(bl);
							sendActionAndPushHistory(vp, RouteAction.class);
						}
					});
			mhandler.sendEmptyMessage(200);
		} else {

			mhandler.sendEmptyMessage(404);
		}
	}

	/**
	 * Shows a dialog with two error choices. The tapped item's position, 0 or 1, is sent as arg2
	 * with arg1 set to 2 to OptionAction.
	 */
	public void showSendErrorDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		View modeView = LayoutInflater.from(context).inflate(
				R.layout.option_send_error_dialog, null);

		dialog.setContentView(modeView);
		View wrongInfo = modeView.findViewById(R.id.item_error_info_1);
		View wrongPlace = modeView.findViewById(R.id.item_error_info_2);
		View.OnClickListener col = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int positon = 0;
				ViewPara vp = new ViewPara();
				switch (v.getId()) {
				case R.id.item_error_info_1:
					positon = 0;
					break;
				case R.id.item_error_info_2:
					positon = 1;
					break;
				// Any other view id keeps position 0.
				default:
					break;
				}
				dialog.cancel();

				vp.arg1 = 2;
				vp.arg2 = positon;
				vp.setActionType(11);
				sendActionAndPushHistory(vp, OptionAction.class);
			}
		};
		wrongInfo.setOnClickListener(col);
		wrongPlace.setOnClickListener(col);
	}

}
