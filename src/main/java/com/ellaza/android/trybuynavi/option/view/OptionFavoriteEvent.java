/*
 * Shows the user's saved favorites as a list paged ten at a time, with a delete mode for ticking
 * and removing entries. refreshView loads every favorite through FavoriteProviderUtil and passes
 * them to setViewData, which stores them in addressList and works out the paging. Paging buttons
 * and deletions then recompute currentPageIndex, offLinePageTotal and isTenMultiple, rebuild
 * currentShowData from addressList, and call updateViewShow to redraw. currentViewType switches
 * between normal and delete mode and decides what the back, delete and item clicks do.
 * registerListener must run before any refresh so that optionTopView and optionCenterView are set.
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

/**
 * 我的收藏页面
 */
public class OptionFavoriteEvent extends ViewEventAbs{
	/** 当前页码 */
	private int currentPageIndex =1;
	/**
	 * Number of ten-item pages, derived from offLineTotalCount; set to 1 whenever the list fits on
	 * one page.
	 */
	private int offLinePageTotal = 1;
	/**
	 * Size of addressList as of the last paging update; page slicing reads up to this index.
	 */
	private int offLineTotalCount = 1;
	private OptionCenterView optionCenterView = null;
	/**
	 * Either the normal favorite list or its delete mode; every click handler branches on it.
	 */
	private OPTION_VIEW_TYPE currentViewType;
	private OptionTopView optionTopView;
	/** 正好除尽 */
	private boolean isTenMultiple;
	/** 当前页展示的数据 */
	private Vector<POIObject> currentShowData = null;
	/**
	 * Full favorites list, shared by paging and deletion; deletions remove entries from it in
	 * place, so later indexes shift down.
	 */
	Vector<POIObject> addressList = null;
	public OptionFavoriteEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}
	@Override
	public void registerListener(Dialog dialog) {
	}
	@Override
	public void registerListener(View v) {
		parentView = v;
		optionTopView = (OptionTopView) v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		optionTopView.addDeleteBtnListener(BtnDeleteListener);
		
		optionCenterView = (OptionCenterView) v.findViewById(R.id.option_center_layout);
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
	
	/**
	 * 下一页数据 
	 */
	private void showNextData() {
		// The top bar gets true only when viewPara.tag equals srcTag; setViewData and
		// showPreviouData repeat the same test.
		if (this.viewPara.tag!=this.viewPara.srcTag) {
			optionTopView.setTopView(currentViewType, false);
		} else {
			optionTopView.setTopView(currentViewType, true);
		}
		// On the last page this does nothing beyond refreshing the top bar.
		if (currentPageIndex<offLinePageTotal) {
			currentPageIndex += 1;
			currentShowData = getShowDataObject();
			updateViewShow();
		}
	}
	
	/**
	 * 上一页数据
	 */		
	private void showPreviouData() {
		if (this.viewPara.tag!=this.viewPara.srcTag) {
			optionTopView.setTopView(currentViewType, false);
		} else {
			optionTopView.setTopView(currentViewType, true);
		}
		// On page 1 this does nothing beyond refreshing the top bar.
		if (currentPageIndex>1) {
			currentPageIndex -= 1;
			currentShowData = getShowDataObject();
			updateViewShow();
			
		}
	}

	/**
	 * 更新变量
	 */
	private void updateVariable() {
		// 更新各项变量
		if (offLineTotalCount % 10 == 0) {
			isTenMultiple = true;
			offLinePageTotal = offLineTotalCount / 10;
		} else {
			isTenMultiple = false;
			offLinePageTotal = offLineTotalCount / 10 + 1;
		}
		// 更新页数 
		currentShowData = getShowDataObject();
	}
	/**
	 * 	更新界面显示 
	 */
	private void updateViewShow() {
		
		// Paging controls and the "current/total" label appear only with more than one page; the
		// second flag is false on the first page and the fourth flag is false on the last.
		if (offLinePageTotal>1) {
			if (currentPageIndex==1) {
				optionCenterView.setToolState(true, false, currentPageIndex+"/"+offLinePageTotal,true);
			}else if (currentPageIndex==offLinePageTotal) {
				optionCenterView.setToolState(true, true, currentPageIndex+"/"+offLinePageTotal,false);
			}else {
				optionCenterView.setToolState(true, true, currentPageIndex+"/"+offLinePageTotal,true);
			}
		}else {
			optionCenterView.setToolState(false, false, "",false);
		}
		optionCenterView.setViewData(currentViewType , currentShowData, true);
	}
	/**
	 * 获取所展示的数据
	 */
	private Vector<POIObject> getShowDataObject() {
		// Deletions can shrink the page total below the current page, so the index is pulled back
		// to the new last page.
		if (currentPageIndex > offLinePageTotal && offLinePageTotal > 0) {
			currentPageIndex = offLinePageTotal;
		}
		Vector<POIObject> showBusLineData = new Vector<POIObject>();
		// A partial last page takes only the remainder: with 23 items, page 3 holds indexes 20 to
		// 22.
		if (!isTenMultiple && currentPageIndex == offLinePageTotal) {
			for (int i = (currentPageIndex - 1) * 10; i < offLineTotalCount; i++) {
				showBusLineData.add(addressList.get(i));
			}
		} else {
			// A full page always takes exactly ten items, so addressList must hold at least
			// currentPageIndex * 10 entries here.
			for (int i = (currentPageIndex - 1) * 10; i <= (currentPageIndex - 1) * 10 + 9; i++) {
				showBusLineData.add(addressList.get(i));
			}
		}
		return showBusLineData;
	}
	
	
	@Override
	public void ModuleEvent(ActPara actPara) {
	}
	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public boolean keyBack() {
		// Returning true consumes the back key, so in delete mode it leaves delete mode instead of
		// leaving the page.
		changeView();
		return true;
	}
	
	View.OnClickListener BtnBackListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			changeView();
		}
	};
	
	View.OnClickListener BtnDeleteListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// The first press enters delete mode. A press while already in delete mode only acts
			// when the list is non-empty and at least one checkbox is ticked.
			if (currentViewType==OPTION_VIEW_TYPE.option_user_favorite) {
				currentViewType = OPTION_VIEW_TYPE.option_user_favorite_delete;
				optionTopView.setTopView(currentViewType, true);
				optionCenterView.setViewData(currentViewType, null, false);
			}else if (currentViewType==OPTION_VIEW_TYPE.option_user_favorite_delete) {
				if (addressList != null && addressList.size() > 0) { 
					List<Boolean> checkBoxStatus = optionCenterView.getCheckBoxesStatus();
					boolean hasChoiced = false;
					for (int j = 0; j < checkBoxStatus.size(); j++) {
						if (checkBoxStatus.get(j)) {
							hasChoiced = true;
							break;
						}
					}
					if (!hasChoiced) {
						// One toast is reused and cancelled first, so repeated presses replace the
						// message rather than queueing copies.
						if (unDeleteToast != null) {
							unDeleteToast.cancel();
							unDeleteToast.setText(context.getString(R.string.option_cannot_delete_amess));
						} else {
							unDeleteToast = Toast.makeText(context, context.getString(R.string.option_cannot_delete_amess), Toast.LENGTH_SHORT);
						}
						unDeleteToast.show();
					}else {
						deleteDialog(context);
					}
				}
			}
		}
	};
	
	/**
	 * Leaves the page only from normal mode, ending the statistics session that refreshView
	 * resumes; from delete mode it just returns to normal mode.
	 */
	public void changeView() {
		if (currentViewType==OPTION_VIEW_TYPE.option_user_favorite) {
			MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.FavoriteEditActivity");
			goBack();
		}else if (currentViewType==OPTION_VIEW_TYPE.option_user_favorite_delete) {
			currentViewType = OPTION_VIEW_TYPE.option_user_favorite;
			optionTopView.setTopView(currentViewType, true);
			optionCenterView.setViewData(currentViewType, null, false);
		}
	}
	private Toast unDeleteToast;
	
	@Override
	public void refreshView(int type, Object obj) {
		MapbarExternal.onResume(context, "com.ellaza.android.gpsnavi.FavoriteEditActivity");
		// Only arg1 == 1 reloads favorites from the provider; every refresh then notifies the list
		// adapter.
		if (viewPara.arg1 == 1) {
			Vector<POIObject> currentFavoriteObj = null;
			currentFavoriteObj = FavoriteProviderUtil.getAlls(
					context,
					1, -1);
			setViewData(OPTION_VIEW_TYPE.option_user_favorite,
					currentFavoriteObj);

		}
		// When the list has header or footer views, ListView wraps the adapter, so the inner
		// BaseAdapter must be unwrapped to be notified.
		if(optionCenterView.getListView().getAdapter() instanceof HeaderViewListAdapter){
			HeaderViewListAdapter adapter = (HeaderViewListAdapter)optionCenterView.getListView().getAdapter();
			BaseAdapter listAdpter = (BaseAdapter) adapter.getWrappedAdapter();
			if (listAdpter != null) {
				listAdpter.notifyDataSetChanged();
			}
		}else{
			BaseAdapter adapter = (BaseAdapter) optionCenterView.getListView().getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 我的收藏数据设置
	 * @param optionUserFavorite
	 * @param obj
	 */
	public void setViewData(OPTION_VIEW_TYPE optionUserFavorite, Object obj) {
		currentViewType = optionUserFavorite;
		// Unchecked cast: callers must pass a Vector of POIObject or null.
		addressList = (Vector<POIObject>) obj;
		if (addressList != null && addressList.size() > 0) {
			if (this.viewPara.tag!=this.viewPara.srcTag) {
				optionTopView.setTopView(optionUserFavorite, false);
			} else {
				optionTopView.setTopView(optionUserFavorite, true);
			}
			offLineTotalCount = addressList.size();
			// Lists over ten items go through updateVariable for slicing; shorter lists are shown
			// whole as a single page.
			if (offLineTotalCount>10) {
				currentPageIndex = 1;
				updateVariable();
				updateViewShow();
			}else {
				offLinePageTotal = 1;
				currentPageIndex = 1;
				currentShowData = (Vector<POIObject>) obj;
				updateViewShow();
			}
		} else {
			// A null or empty list hides the paging controls and passes the empty data straight to
			// the center view.
			optionTopView.setTopView(optionUserFavorite, false);
			optionCenterView.setToolState(false,false, "",false);
			optionCenterView.setViewData(optionUserFavorite ,obj , true);
		}
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
			ListView parent = (ListView)adapterView;
			POIObject itmePoi = (POIObject)parent.getAdapter().getItem(position);
			if (currentViewType == OPTION_VIEW_TYPE.option_user_favorite) {
				MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.FavoriteEditActivity");				
				if(unDeleteToast!=null){
					unDeleteToast.cancel();
				}
				// When opened by another page, the chosen POI is handed back to it; otherwise an
				// action is sent and this page is pushed onto history.
				if (viewPara.tag!=viewPara.srcTag) {
					viewPara.setObj(itmePoi);
					goBack(viewPara,false);
				} else {
					// 站点收藏与普通POI收藏使用不同的动作类型
					if (itmePoi.isStation()) {
						// The two action codes are used as they stand; station favorites get the
						// first, other POIs the second.
						viewPara.setActionType(1073741845);
					}else {
						viewPara.setActionType(1073741846);
					}
					viewPara.setObj(itmePoi);
					sendActionAndPushHistory(viewPara);
				}
			}else if (currentViewType==OPTION_VIEW_TYPE.option_user_favorite_delete) {
				// In delete mode a tap toggles the row's checkbox and records the new state at the
				// same position in the center view's status list, which deleteFavoriteData later
				// reads.
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.option_list_item_checkbox);
				checkBox.toggle();
				List<Boolean> checkboxStatus = optionCenterView.getCheckBoxesStatus();
				checkboxStatus.set(position, checkBox.isChecked());
				optionCenterView.setCheckBoxesStatus(checkboxStatus);
				if (checkBox.isChecked()) {
					checkBox.setButtonDrawable(R.drawable.item_checked);
				} else {
					checkBox.setButtonDrawable(R.drawable.item_uncheck);
				}
			}
		}
	};
	
	
	public void deleteDialog(Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() runs before setContentView because AlertDialog installs its own layout when first
		// shown, which would replace content set earlier.
		dialog.show();
		dialog.setContentView(R.layout.option_dialog_delete);
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						deleteFavoriteData();
						dialog.cancel();
					}
		});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
						
					}
				});

	}
	
	/**
	 * 数据库删除
	 */
	private void deleteFavoriteData() {
		// Each checked row i maps to index (page - 1) * 10 + i minus the rows already removed. On
		// page 2 with rows 0 and 2 ticked, index 10 is removed first, and row 2 then maps to index
		// 11, which is the former index 12.
		int perpageSize = 10;
		boolean isTotalDelete = false;
		int hasdeleteNumber = 0;// 已经删除的item个数
		List<Boolean> checkBoxStatus = optionCenterView.getCheckBoxesStatus();
		for (int i = 0; i < checkBoxStatus.size(); i++) {
			if (checkBoxStatus.get(i)) {
				POIObject deletePoi = addressList.get((currentPageIndex - 1) * perpageSize + (i-hasdeleteNumber));// 展示数据
				addressList.remove((currentPageIndex - 1) * perpageSize+ (i-hasdeleteNumber));// 从总数据里移掉
				FavoriteProviderUtil.deleteOneTypeData(context, deletePoi,1);
				hasdeleteNumber++;
			}
		}
		// When every row on the last page was removed, the view later jumps to the new last page.
		if (hasdeleteNumber == checkBoxStatus.size() && currentPageIndex == offLinePageTotal ) {
			isTotalDelete = true;
		}
		// 全部删完后显示空列表
		if (addressList == null || addressList.size() == 0) {
			currentViewType = OPTION_VIEW_TYPE.option_user_favorite;
			optionTopView.setTopView(currentViewType, false);
			optionCenterView.setViewData(currentViewType ,addressList , true);
		}else {
			offLineTotalCount = addressList.size();
			if (offLineTotalCount > 10) {
				// 更新各项变量
				updateVariable();
				// updateVariable has already clamped the page index; this only overrides it when
				// the whole last page was deleted.
				if (isTotalDelete) {
					currentPageIndex = offLinePageTotal;
				}
				updateViewShow();
			} else {
				// Ten or fewer items left means a single page showing the whole remaining list.
				isTenMultiple = false;
				offLinePageTotal = 1;
				currentPageIndex = 1;// 没有展示分页
				currentShowData = addressList;
				optionTopView.setTopView(currentViewType, true);
				updateViewShow();
			}
		}
	}
	
	
}
