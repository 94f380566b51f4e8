/*
 * Shows destination history POIs in pages of ten, switching between a browse mode and a delete
 * mode held in currentViewType. setViewData stores the full Vector in addressList. The count, page
 * total, isTenMultiple and currentPageIndex describe the paging; getShowDataObject cuts the
 * current page into currentShowData, and updateViewShow pushes that slice and the page tools to
 * OptionCenterView. In browse mode a tapped POI goes back to the caller or is sent on as a new
 * action. In delete mode taps toggle checkboxes, and the delete button confirms, then removes
 * checked rows from both the list and the favorites store. Back leaves delete mode first, then the
 * screen.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import java.util.List;
import java.util.Vector;

public class OptionHistoryEvent extends ViewEventAbs {
	//***********************成员变量声明区开始****************************************
	private OptionTopView optionTopView;
	private OptionCenterView optionCenterView;
	private OPTION_VIEW_TYPE currentViewType;
	/**
	 * Page numbers are 1-based; page n covers addressList indices (n-1)*10 to (n-1)*10+9.
	 */
	private int currentPageIndex = 1;
	private int offLinePageTotal = 1;
	private int offLineTotalCount = 1;
	/**
	 * True when the count divides by ten, so every page, the last included, holds exactly ten
	 * items.
	 */
	private boolean isTenMultiple;
	private Vector<POIObject> currentShowData=null;
	/**
	 * Full history list; deleteHistoryData removes entries from it in place.
	 */
	Vector<POIObject> addressList = null;
	private Toast unDeleteToast;
	//***********************成员变量声明区 结束****************************************
	public OptionHistoryEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}
	
	//各个事件监听器分割区
	View.OnClickListener BtnBackListener = new View.OnClickListener(){
		public void onClick(View v) {
			changeView();
		}
	};
	
	View.OnClickListener BtnDeleteListener = new View.OnClickListener(){
		public void onClick(View v) {
			// First press enters delete mode; a press while already in delete mode deletes, but
			// only after checking that at least one box is ticked.
			if(currentViewType == OPTION_VIEW_TYPE.option_destination_history) {
				currentViewType = OPTION_VIEW_TYPE.option_destination_his_delet;
				optionTopView.setTopView(currentViewType, true);
				optionCenterView.setViewData(currentViewType, null,false);
			}else if(currentViewType == OPTION_VIEW_TYPE.option_destination_his_delet){
				if(addressList == null || addressList.size() <= 0){
					return;
				}
				List<Boolean> checkBoxesStatus = optionCenterView.getCheckBoxesStatus();
				boolean hasChoiced=false;
				for(int i=0;i<checkBoxesStatus.size();i++){
					if(checkBoxesStatus.get(i)){
						hasChoiced=true;
						break;
					}
				}
				if(!hasChoiced){
					// One toast is reused: cancelled and given new text, so repeated presses do
					// not queue several messages.
					if(unDeleteToast !=null){
						unDeleteToast.cancel();
						unDeleteToast.setText(context.getString(R.string.option_cannot_delete_amess));
					}else{
						unDeleteToast=Toast.makeText(context, context.getString(R.string.option_cannot_delete_amess), Toast.LENGTH_SHORT);
					}
					unDeleteToast.show();
					return;
				}
				deleteDialog(context);
			}
		}
	};
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			ListView parent = (ListView)adapterView;
			POIObject itmPoi = (POIObject)parent.getAdapter().getItem(position);
			if(currentViewType == OPTION_VIEW_TYPE.option_destination_history){
				MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.HistoryActivity");
				if(unDeleteToast != null){
					unDeleteToast.cancel();
				}
				// When the screen was opened from another module (tag differs from srcTag), the
				// POI is handed back through goBack; otherwise it is sent as action 1073741846
				// with history pushed.
				if(viewPara.tag !=viewPara.srcTag){
					viewPara.setObj(itmPoi);
					goBack(viewPara, false);
				}else{
					viewPara.setActionType(1073741846);
					viewPara.setObj(itmPoi);
					sendActionAndPushHistory(viewPara);
				}
			} else if(currentViewType == OPTION_VIEW_TYPE.option_destination_his_delet){
				// The toggled state is written into the center view's status list at the row
				// position, which deleteHistoryData later reads.
				CheckBox checkBox=(CheckBox)view.findViewById(R.id.option_list_item_checkbox);
				checkBox.toggle();
				List<Boolean> checkboxStatus=optionCenterView.getCheckBoxesStatus();
				checkboxStatus.set(position, checkBox.isChecked());
				optionCenterView.setCheckBoxesStatus(checkboxStatus);
				if(checkBox.isChecked()){
					checkBox.setButtonDrawable(R.drawable.item_checked);
				}else{
					checkBox.setButtonDrawable(R.drawable.item_uncheck);
				}
			}
		}
	};
	//初始化布局
	@Override
	public void registerListener(View v) {
		parentView = v;
		optionTopView = (OptionTopView)v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		optionTopView.addDeleteBtnListener(BtnDeleteListener);
		optionCenterView = (OptionCenterView)v.findViewById(R.id.option_center_layout);
		optionCenterView.addOnitemClickListener(onItemClickListener);
		
		optionCenterView.setOnPageClickListner(new OptionCenterView.OnPageClickListener() {
			
			@Override
			public void onPrePage() {
				showPreviouData();
			}
			
			@Override
			public void onNextPage() {
				showNextData();
			}
		});
	}
	private void showNextData() {
		if(viewPara.tag != viewPara.srcTag){
			optionTopView.setTopView(currentViewType, false);
		}else{
			optionTopView.setTopView(currentViewType, true);
		}
		// Moves forward only when not already on the last page; otherwise just the top bar is
		// redrawn.
		if(currentPageIndex < offLinePageTotal){
			currentPageIndex++;
			currentShowData = getShowDataObject();
			updateViewShow();
		}
	}

	private void showPreviouData() {
		if(viewPara.tag != viewPara.srcTag){
			optionTopView.setTopView(currentViewType, false);
		}else{
			optionTopView.setTopView(currentViewType, true);
		}
		if(currentPageIndex > 1){
			currentPageIndex--;
			currentShowData = getShowDataObject();
			updateViewShow();
		}
	}
	
	private void updateVariable() {
		// Example: 25 items gives 25 % 10 = 5, so 3 pages with a partial last page; 30 items gives
		// exactly 3 full pages.
		if(offLineTotalCount % 10 == 0){
			isTenMultiple = true;
			offLinePageTotal = offLineTotalCount / 10;
		}else{
			isTenMultiple = false;
			offLinePageTotal = offLineTotalCount / 10 + 1;
		}
		currentShowData = getShowDataObject();
	}
	private void updateViewShow() {
		// With one page the tools are hidden. Otherwise page 1 passes false as the second flag,
		// the last page passes false as the fourth, and pages between pass true for both, e.g. 2/3
		// gives (true, true, "2/3", true).
		if (offLinePageTotal > 1) {
			
			if(currentPageIndex==1) {
				optionCenterView.setToolState(true, false,String.valueOf(currentPageIndex)+"/"+String.valueOf(offLinePageTotal),true);
			}else if(currentPageIndex==offLinePageTotal){
				optionCenterView.setToolState(true, true,String.valueOf(currentPageIndex)+"/"+String.valueOf(offLinePageTotal),false);
			}else{
				optionCenterView.setToolState(true, true, String.valueOf(currentPageIndex)+"/"+String.valueOf(offLinePageTotal),true);
			}
		} else {
			optionCenterView.setToolState(false, false,"",false);
		}
		optionCenterView.setViewData(currentViewType, currentShowData, true);
	}
	public void setViewData(OPTION_VIEW_TYPE optionDestinationHistory, Object obj) {
		currentViewType=optionDestinationHistory;
		addressList = (Vector<POIObject>)obj;
		
		if(addressList != null && addressList.size() > 0){
			if(viewPara.tag != viewPara.srcTag){
				optionTopView.setTopView(optionDestinationHistory, false);
			}else{
				optionTopView.setTopView(optionDestinationHistory, true);
			}
			offLineTotalCount = addressList.size();
			// More than ten items restarts at page 1 and computes the paging; ten or fewer are
			// shown whole as the single page.
			if(offLineTotalCount > 10){
				currentPageIndex = 1;
				updateVariable();
				updateViewShow();
			}else{
				currentShowData = (Vector<POIObject>)obj;
				updateViewShow();
			}
		}else{
			// An empty or null list is passed straight to the center view with the page tools
			// hidden.
			optionTopView.setTopView(optionDestinationHistory, false);
			optionCenterView.setToolState(false, false,"",false);
			optionCenterView.setViewData(optionDestinationHistory, obj,true);	
		}
	}
	private Vector<POIObject> getShowDataObject() {
		// Clamps the index to the last page, which matters after deletions shrink the page total.
		if(currentPageIndex > offLinePageTotal && offLinePageTotal > 0){
			currentPageIndex = offLinePageTotal;
		}
		Vector<POIObject> showBusLineData = new Vector<POIObject>();
		if(isTenMultiple){
			// Example: with 25 items, page 2 takes indices 10..19, and page 3 takes the last-page
			// branch, giving 20..24.
			for(int i= (currentPageIndex-1)*10; i<=(currentPageIndex-1)*10+9; i++){
				showBusLineData.add(addressList.get(i));
			}
		}else{
			if(currentPageIndex == offLinePageTotal){
				for(int i= (currentPageIndex-1)*10; i< offLineTotalCount; i++){
					showBusLineData.add(addressList.get(i));
				}
			}else{
				for(int i= (currentPageIndex-1)*10; i<=(currentPageIndex-1)*10+9; i++){
					showBusLineData.add(addressList.get(i));
				}
			}
		}
		return showBusLineData;
	}
	
	public void deleteDialog(Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.option_dialog_delete);
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteHistoryData();
						dialog.cancel();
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
	private void deleteHistoryData(){	
		int hasdeleteNumber=0;
		boolean isTotalDelete=false;
		List<Boolean> checkBoxesStatus = optionCenterView.getCheckBoxesStatus();
		// Checked row i maps to addressList index (page-1)*10 + i - deleted so far, because each
		// removal shifts later items left. Example on page 2 with rows 0 and 2 checked: index 10
		// is removed, then 10+2-1 = 11, which was originally 12.
		for(int i=0;i<checkBoxesStatus.size();i++){
			if(checkBoxesStatus.get(i)){
				POIObject deletePoi=addressList.get((currentPageIndex-1)*10+(i-hasdeleteNumber));
				addressList.remove((currentPageIndex-1)*10+(i-hasdeleteNumber));
				FavoriteProviderUtil.deleteOneTypeData(context, deletePoi, 4);
				hasdeleteNumber++;
			}
		}
		// Every row on the last page was deleted; after the paging is recomputed, the index is
		// moved to the new last page.
		if(hasdeleteNumber == checkBoxesStatus.size() && currentPageIndex == offLinePageTotal){//刚好全部删除完
			isTotalDelete=true;
		}
		// Deleting everything returns to browse mode and shows the empty list.
		if(addressList == null || addressList.size() == 0){
			currentViewType=OPTION_VIEW_TYPE.option_destination_history;
			optionTopView.setTopView(currentViewType, false);
			optionCenterView.setViewData(currentViewType, addressList,true);
		}else{
			offLineTotalCount = addressList.size();
			if(offLineTotalCount > 10){
				// updateVariable recomputes the page total, clamps the index and slices the page
				// before it is shown.
				updateVariable();
				if(isTotalDelete) {
					currentPageIndex=offLinePageTotal;
				} 
				updateViewShow();
			}else{
				// Ten or fewer remaining items are reset to a single page that shows the whole
				// list.
				isTenMultiple = false;
				offLinePageTotal = 1;
				currentPageIndex = 1;
				currentShowData = addressList;
				optionTopView.setTopView(currentViewType, true);
				updateViewShow();
			}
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
	public void ModuleEvent(ActPara actPara) {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}
	@Override
	public boolean keyBack() {
		changeView();
		return true;
	}
	
	// 返回主页面或者手动删除相关
	public void changeView() {
		// In browse mode this leaves the screen, handing an empty ViewPara back when opened from
		// another module; in delete mode it only returns to browse mode.
		if(currentViewType==OPTION_VIEW_TYPE.option_destination_history) {
			if(viewPara.tag !=viewPara.srcTag){
				ViewPara viewPara=new ViewPara();
				goBack(viewPara, false);
			}else{
				goBack();
			}
			MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.HistoryActivity");
		} else if(currentViewType==OPTION_VIEW_TYPE.option_destination_his_delet){
			currentViewType=OPTION_VIEW_TYPE.option_destination_history;
			optionTopView.setTopView(currentViewType, true);
			optionCenterView.setViewData(currentViewType, null,false);
		}
	}
	@Override
	public void refreshView(int type, Object obj) {
		MapbarExternal.onResume(context, "com.ellaza.android.gpsnavi.HistoryActivity");
		ListView listView=optionCenterView.getListView();
		// A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, so the
		// inner adapter is unwrapped before it is notified.
		if(listView.getAdapter() instanceof HeaderViewListAdapter){
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
			BaseAdapter listAdpter = (BaseAdapter)adapter.getWrappedAdapter();
			listAdpter.notifyDataSetChanged();
		}else{
			BaseAdapter listAdpter = (BaseAdapter) listView.getAdapter();
			listAdpter.notifyDataSetChanged();
		}
	}
}
