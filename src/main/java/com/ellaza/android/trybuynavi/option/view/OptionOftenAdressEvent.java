/*
 * Drives the frequently used address settings screen. It wires the top bar's back button and the
 * center list, then shows the address list and reacts to taps on it. When the screen was opened
 * from another module (viewPara.tag differs from srcTag), tapping a set address returns it to the
 * caller. Otherwise the tap starts a route calculation from the current position. Tapping an empty
 * slot offers search or a map pick, and remembers the slot in selectedItem so refreshView can
 * store the POI that comes back. The side button opens rename and delete dialogs, which update
 * FavoriteProviderUtil and then refresh addressList and the list view.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.view.AhdDialogView;
import com.ellaza.android.trybuynavi.route.view.iobject.IAhdDialog;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import java.util.Vector;

public class OptionOftenAdressEvent extends ViewEventAbs{

	/**
	 * Static and shared by every instance. showToast reuses it, so a new message replaces the one
	 * on screen instead of queueing behind it. Several paths cancel it before leaving the screen.
	 */
	private static Toast unDeleteToast;

	private OptionTopView optionTopView;
	private OptionCenterView optionCenterView;

	//存放显示在列表视图上的所有常用地址（默认或者是用户自定义的常用地址）
	private Vector<POIObject> addressList = null;
	
	/*记录当前常用地址设置界面的类型 ：用于区分不同页面的返回按钮事件*/
	private OPTION_VIEW_TYPE currentViewType;
	
	/**
	 * Static so the slot index chosen before jumping to search or the map is still there when
	 * refreshView receives the result. It indexes addressList.
	 */
	private static int selectedItem;//保存选中的条目
	
	public OptionOftenAdressEvent(ModType tag, ViewPara viewPara,
			IActivityProxy actProxy) {
		super(tag, viewPara, actProxy);
	}

	@Override
	public void registerListener(View v) {
		// Must run before setViewData, which calls methods on optionTopView and optionCenterView.
		parentView = v;
		optionTopView = (OptionTopView) v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		optionCenterView = (OptionCenterView) v.findViewById(R.id.option_center_layout);
		optionCenterView.addOnitemClickListener(onItemClickListener);
		optionCenterView.addOnClickListener(this);//为右侧按钮注册事件监听者
	}
	public void setViewData(OPTION_VIEW_TYPE com, Object obj) {
		// Unchecked cast: obj must be a Vector of POIObject, and its positions are used as slot
		// indexes everywhere else.
		addressList = (Vector<POIObject>) obj;
		//不带标题列表的常用地址型index之前的按钮应该隐藏不显示
		optionTopView.setTopView(com, false);
		
		// Reached from another module, so the type is forced to the no-detail variant, and item
		// taps return the address instead of routing.
		if(viewPara.tag != viewPara.srcTag){
			currentViewType = OPTION_VIEW_TYPE.option_ofen_address_nodetail;
			/*从搜索返回回来的常用地址设置界面只显示地址*/
			optionCenterView.setViewData(currentViewType, obj, true);
		}else {
			currentViewType = com;
			optionCenterView.setViewData(com, obj, true);
		}
	}

	/**
	 * 返回按钮的事件监听者
	 */
	View.OnClickListener BtnBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // Each exit path reports the statistics pause for this page, pairing with the onResume
            // call in refreshView.
            MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.OftenAddressActivity");
			back();
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListView listView = (ListView) parent;
			// The item comes from the list's adapter, and startNavigation uses the same position
			// in addressList, so both must stay in the same order.
			POIObject poiObj = (POIObject) listView.getAdapter().getItem(position);
			if(unDeleteToast != null){
						unDeleteToast.cancel();
			}	
			boolean bHaveAddr = true;
			// A slot counts as set only when the object exists and its longitude is not -1.
			// Otherwise the tap offers ways to fill it.
			if(null ==poiObj || -1 == poiObj.getLon() || -1 == poiObj.getLon()){
				bHaveAddr = false;
			}
			
			TextView textView = (TextView) view.findViewById(R.id.option_list_item_center_title);
			if(bHaveAddr){
	            MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.OftenAddressActivity");
				// 从搜索进入时把选中的地址返回
				if(currentViewType == OPTION_VIEW_TYPE.option_ofen_address_nodetail){
					POIObject poiObject = poiObj;
					// A non-empty displayed title replaces the POI's name, so the caller gets the
					// label the user saw. This changes the object held in the list itself.
					if (null != textView && !StringUtil.isNull(textView.getText().toString())) {
						poiObject.setName(textView.getText().toString());
					}
					viewPara.setObj(poiObject);
					goBack(viewPara,false);
				}else{
//					启动导航
					startNavigation(position);
				}
			}else{
				showSetOftenAddressDialog(position);
			}
		}
	};
	
	/**
	 * 显示常用地址设置对话框
	 */
	private void showSetOftenAddressDialog(int itemId) {
		final AhdDialogView adv = new AhdDialogView(context);
		adv.setType(IAhdDialog.DialogType.SAMPLE_ONE);
		adv.setTitle(R.string.more);

		// Copied into a final local so the list callback below can pass the tapped slot on.
		final int viewId = itemId;
		adv.setListDate(context.getResources().getStringArray(R.array.oftenaddress_dialog_list));
		// 处理关闭事件监听者
		adv.addClickListener(R.id.route_dialog_cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						adv.cancel();
						/*此处对从搜索进入，而对于常用地址设置点取消时应该 
						 * 将历史中的ADD_OFTEN_ADDRESS记录删除
						 */
						if(viewPara.tag != viewPara.srcTag){
							ViewPara viewPara = new ViewPara();
							goBack(viewPara,false);
						}
					}
				});
		adv.setListItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Indexes follow the oftenaddress_dialog_list array: 0 goes to search and 1 picks
				// from the map. Any other index only dismisses.
				switch (position) {
				case 0:
					goToSearch(viewId);
					break;
				case 1:
					getPoiFromMap(viewId);
					break;
				default:
					break;
				}
				adv.dismiss();
			}
		});
	}
	/**
	 * 跳转到搜索主界面
	 */
	private void goToSearch(int itemId) {
        MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.OftenAddressActivity");
        
		ViewPara para = new ViewPara();
		// 发送Search模块消息
		para.actionType = 10001;
		para.arg1 = 4001;
		sendActionAndPushHistory(para,SearchAction.class);
		
		// Stored after the action is sent; refreshView later reads it to know which slot the
		// search result fills.
		selectedItem = itemId;
	}
	
	/**
	 * 获得地图上选点
	 */
	protected void getPoiFromMap(int aViewId) {
        MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.OftenAddressActivity");
		//模式切回到非跟踪模式（地图模式）
		ViewPara vp = new ViewPara();
		vp.setActionType(1007);
		((NaviApplication)context.getApplicationContext()).setTrackMode(false);
		sendActionAndPushHistory(vp,MapAction.class);
		
		selectedItem = aViewId;
	}
	
	//启动导航
	private void startNavigation(int itemId) {
		if(unDeleteToast != null){
			unDeleteToast.cancel();
		}	
		ViewPara vp = new ViewPara();
		// 发送路线计算的消息
		vp.setActionType(1073742825);
		vp.arg1 = 1002;
		vp.arg2 = 3001;// 驾车类型为常用地址
		// The route runs from the application's current position (pois[0]) to the slot's stored
		// address (pois[1]). itemId must be a valid addressList index.
		POIObject[] pois = new POIObject[2];
		NaviApplication app = (NaviApplication) context.getApplicationContext();
		POIObject start = app.getMyPosPoi();
		pois[0] = start;
		pois[1] = addressList.get(itemId);
		vp.setObj(pois);
		((NaviApplication)context.getApplicationContext()).setTrackMode(false);
		sendActionAndPushHistory(vp,MapAction.class);
        MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.OftenAddressActivity");
        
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
		boolean bHaveAddr = false;
		// The center view's button tag must hold {POIObject, Integer slot index}; the casts fail
		// if the tag has any other shape.
		Object [] viewObje = (Object[]) v.getTag();
		POIObject poiObj =  (POIObject)viewObje[0];
		int opId = (Integer)viewObje[1];
		/*常用地址列表中的第一项和第二项为固定显示项*/
		if(null ==poiObj || -1 == poiObj.getLon() || -1 == poiObj.getLon()){
			bHaveAddr = false;
		}else{
			bHaveAddr = true;
		}
		if(!bHaveAddr ){
			// Empty fixed slots (0 and 1) only get a message. An empty custom slot still opens the
			// dialog so it can be renamed.
			if(opId == 0 || opId == 1){
				showToast(context, context.getString(R.string.option_noaddress_message));
			}else{
				String objAddress = "";
				if(null != poiObj&&poiObj.getAddress() !=null){
					objAddress = poiObj.getAddress();
				}
				showOftenAddressOperatorDialog(opId, objAddress, bHaveAddr);
			}
		}else{
			showOftenAddressOperatorDialog(opId, poiObj.getAddress() != null ? poiObj.getAddress() : "", bHaveAddr);
		}
	}
	/*显示常用地址操作列表框*/
	private void showOftenAddressOperatorDialog(int opId, String objAddress, boolean bHaveAddr) {
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setContentView(R.layout.option_oftenadress_operator_dialog);
			TextView rename = (TextView) dialog.findViewById(R.id.option_dialog_rename);
			TextView delete = (TextView) dialog.findViewById(R.id.option_dialog_delete);
			TextView cancel = (TextView) dialog.findViewById(R.id.option_dialog_cancel);
			//如果是预设常用地址则重命名不可用。 
			if(opId == 0 || opId == 1){
				rename.setTextColor(context.getResources().getColor(R.color.gray_bg_b));
			}else{
				rename.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showRenameDialog(opId);
						dialog.cancel();
					}
				});
			}
			//如果poi点名字为空则删除不可用
			String poiName = addressList.get(opId).getName();
			if(poiName == null || poiName.equals("")){
				delete.setTextColor(context.getResources().getColor(R.color.gray_bg_b));
			}else{
				//删除的时候默认保存一个空name(因为name非空)的POI（位置显示为默认显示内容）
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateOfenAddress(opId);
						dialog.cancel();
					}
				});
			}
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
	}
	//更新常用地址内容
	private void updateOfenAddress(int opId) {
		String oftenAddressName = addressList.get(opId).getOftenAddressName();
		// Deleting writes a blank POIObject under the slot's often-address name; a provider result
		// of 0 means success. The local slot becomes a blank object that keeps the name, with
		// state set to opId+1 (slot 2 gets state 3).
		if(0 == FavoriteProviderUtil.updateOftenDataAddress(context, new POIObject(), oftenAddressName, -1)){
			showToast(context, "删除成功");
			POIObject newObj = new POIObject();
			newObj.setOftenAddressName(oftenAddressName);
			newObj.state = opId+1;
			addressList.set(opId, newObj);
			optionCenterView.setViewData(currentViewType, addressList, true);
		}else{
			showToast(context, "删除失败");
		}
	}
	/**
	 * 显示更改名字对话框
	 */
	private void showRenameDialog(int opId) {
		View modeView = LayoutInflater.from(context).inflate(R.layout.option_oftenadress_rename_dialog, null);
		final EditText searchKey = (EditText) modeView.findViewById(R.id.option_oftenaddress_rename);
		// The current slot name is only a hint, so an untouched field submits an empty string and
		// is rejected as empty.
		final String poiName = addressList.get(opId).getOftenAddressName();
		searchKey.setHint(poiName);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(modeView);
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Shows the keyboard for the field, then toggles the input method so it opens as the
		// dialog appears.
		imm.showSoftInput(searchKey, 0);
		//开启输入法
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// All spaces are stripped, not just the ends: " my home " becomes "myhome". A name
				// made only of spaces therefore counts as empty.
				String newName = searchKey.getText().toString().replaceAll(" ", "");
				if(newName != null && !newName.equals("")){
					//用户未做修改时
					if(newName.equals(poiName)){
						showToast(context,"输入的名字重复");
					}else{
						// The dialog closes only on success, so after a duplicate name or a
						// failure the user can edit and retry.
						if(renameOfenAddress(opId, poiName, newName)){
							dialog.cancel();
						}
					}
				}else{
					showToast(context,"输入的名字不能为空");
				}
			}
		});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
	}
	private boolean renameOfenAddress(int opId, String oldName, String newName) {
		boolean result = true;
		// Provider result 0 means renamed, 1 means the name is already in use, and any other value
		// is a failure. Both failure cases return false.
		int renameResult = FavoriteProviderUtil.updateOftenAddressName(context, oldName, newName);
		if(0 == renameResult){
			showToast(context, "更新成功");
			// The object is changed in place; the set call and view refresh push the new name to
			// the list.
			POIObject newObj = addressList.get(opId);
			newObj.setOftenAddressName(newName);
			addressList.set(opId, newObj);
			optionCenterView.setViewData(currentViewType, addressList, true);
		}else{
			if(1 == renameResult ){
				showToast(context, "名字重复，请重新设置");
				result = false;
			}else{
				showToast(context, "更新失败");
				result = false;
			}
		}
		return result;
	}
	//刷新视图的接口
	@Override
	public void doRefreshView(ViewPara viewPara) {
		
	}

	/**
	 * 返回事件
	 */
	@Override
	public boolean keyBack() {
		if(unDeleteToast != null){
			unDeleteToast.cancel();
		}	
		// Same origin check as setViewData: an empty ViewPara when opened from another module,
		// otherwise a plain goBack. Returning true marks the key as consumed.
		if(viewPara.tag != viewPara.srcTag){
			ViewPara viewPara = new ViewPara();
			goBack(viewPara,false);
		}else{
			goBack();
		}
        MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.OftenAddressActivity");
        
		return true;
	}
	
	public void back() {
        MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.OftenAddressActivity");
		goBack();
	}
	/**
	 * The context argument is only used the first time, and the toast is built from its
	 * application context. Later calls just swap the text and duration.
	 */
	public void showToast(Context context, String message) {
		if(unDeleteToast != null){
			unDeleteToast.setText(message);
			unDeleteToast.setDuration(Toast.LENGTH_SHORT);
		}else{
			unDeleteToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		}
		unDeleteToast.show();
	}
	@Override
	public void refreshView(int type ,Object obj) {
		
		ViewPara para = (ViewPara) obj;
		/* 开始页面统计*/
		MapbarExternal.onResume(context, "com.ellaza.android.gpsnavi.OftenAddressActivity");
        //判断用户是否选取了POI点 
		if (viewPara.arg1 == 4003) {
			//如果没选中POI点，则提示
			showToast(context, "没有选中POI点");
		} else{
			//地图选点 
			if(viewPara.getObj() instanceof POIObject){
				POIObject addressPoi = (POIObject) viewPara.getObj();
				// A POI already saved as a frequently used address is refused. Otherwise it is
				// stored under slot selectedItem's often-address name, and the whole list is
				// reloaded from the provider to replace addressList.
				if(FavoriteProviderUtil.isSavedOftenAddress(context, addressPoi)){
					showToast(context,"该POI点已经保存被设为了常用地址，请更换POI");
				}else{
					String oftenAddressName = addressList.get(selectedItem).getOftenAddressName();
					FavoriteProviderUtil.updateOftenDataAddress(context, addressPoi, oftenAddressName, -1);
					Vector<POIObject> curretnOftenAddress = FavoriteProviderUtil.getAllOfenAddress(context, -1, false);
					viewPara.setObj(curretnOftenAddress);
					addressList = curretnOftenAddress;
					optionCenterView.setViewData(currentViewType, curretnOftenAddress, true);
					if(currentViewType == OPTION_VIEW_TYPE.option_ofen_address_nodetail){
						viewPara.setObj(addressPoi);
						// In no-detail mode, history is cut back to this screen's tag, and the
						// chosen POI, not the list, is returned to the caller.
						truncateHistoryWithoutCheck(tag);
						goBack(viewPara,false);
						MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.OftenAddressActivity");
					}
				}
			}
	    }
		// Runs on every path, including the message-only ones, so the list always redraws after
		// returning here.
		BaseAdapter adapter = (BaseAdapter) optionCenterView.getListView().getAdapter();
		adapter.notifyDataSetChanged();
	}

}
