/*
 * Supplies a ListView with map data package rows grouped under section header rows, all built from
 * a flat list of ListViewItemEntity objects kept in display order. getView reuses DataListViewItem
 * views, tags each with its position and passes it to bindView, which chooses a header, data or
 * zone layout. isLoading and isLoaded sort each package's download state into loading, loaded or
 * empty. The same tests set the row labels and drive getLoadingItems, getLoadedItems and
 * getEmptyItems. Row clicks and the header's start and stop buttons go to one OnActionListener.
 */
package com.ellaza.android.trybuynavi.datamanage.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.datamanage.view.widget.DataListViewItem;

import java.util.LinkedList;
import java.util.List;

public class DataListViewAdapter extends BaseAdapter {

	/**
	 * Display order of every row, headers included. Background, shadow and divider choices look at
	 * the neighbouring entries, so the order matters.
	 */
	private List<ListViewItemEntity> mItemList = new LinkedList<ListViewItemEntity>();
	private Context mContext;
	/**
	 * Read on each click rather than captured when a view is built, so replacing it also affects
	 * rows already created; a null listener makes clicks do nothing.
	 */
	private OnActionListener mListener;

	public DataListViewAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across changes to the list.
		return position;
	}

	/**
	 * Neither add method calls notifyDataSetChanged, so the caller must do so before the ListView
	 * shows the new rows.
	 */
	public void addItem(ListViewItemEntity item) {
		mItemList.add(item);
	}

	public void addItems(ListViewItemEntity[] items) {
		// A null or empty array is ignored; otherwise items are appended in array order after the
		// existing rows.
		if (items == null || items.length == 0) {
			return;
		}

		int count = items.length;
		for (int index = 0; index < count; index++) {
			mItemList.add(items[index]);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataListViewItem itemView = null;
		// The click forwarder is attached only when a view is first created; recycled views keep
		// theirs, which works because the position is read from the tag at click time.
		if (convertView == null) {
			itemView = new DataListViewItem(mContext);

			itemView.setOnActionListener(new DataListViewItem.OnActionListener() {

				@Override
				public void onClickItem(DataListViewItem sender) {
					if (getOnActionListener() != null) {
						// The tag holds the position set by the latest getView call for this view,
						// so a recycled view reports the row it currently shows.
						getOnActionListener().onClickItem(DataListViewAdapter.this,
								(Integer) sender.getTag());
					}
				}

				@Override
				public void onClickStart(DataListViewItem sender) {
					if (getOnActionListener() != null) {
						getOnActionListener().onClickStart(DataListViewAdapter.this);
					}
				}

				@Override
				public void onClickStop(DataListViewItem sender) {
					if (getOnActionListener() != null) {
						getOnActionListener().onClickStop(DataListViewAdapter.this);
					}
				}
			});
		} else {
			itemView = (DataListViewItem) convertView;
		}

		// Must be refreshed on every call, because a recycled view may still carry the position of
		// a different row.
		itemView.setTag(position);

		bindView(position, itemView);

		return itemView;
	}

	private void bindView(int position, DataListViewItem item) {
		ListViewItemEntity entity = (ListViewItemEntity) getItem(position);
		// Header entities get the section layout; other entities with a data package get a
		// province row; entities without one fall through to the fixed nationwide zone row.
		if (entity.getIsType()) {
			bindTypeView(item, entity);
		} else {
			if (entity.getDataPackage() != null) {
				bindDataView(position, item, entity);

			} else {
				bindZoneView(position, item, entity);
			}
		}
	}

	/**
	 * Shows fixed labels with the "more" indicator and no progress or state text, draws a
	 * single-item background, and hides shadow and divider whatever its neighbours are.
	 */
	private void bindZoneView(int position, DataListViewItem item, ListViewItemEntity entity) {
		item.setIsType(false);

		item.getProvinceName().setText("全国");

		item.getProvinceInfo().setText("(31省)");
		item.getProvinceInfo().setVisibility(View.VISIBLE);

		item.getAuthorizeView().setVisibility(View.GONE);

		item.getProvinceState().setVisibility(View.GONE);

		item.getProvinceMore().setVisibility(View.VISIBLE);

		item.getProvincePregressLayout().setVisibility(View.GONE);

		item.getmProvinceLayout().setBackgroundResource(
				R.drawable.search_result_list_click_state_single);

		item.getShadowView().setVisibility(View.GONE);

		item.getDividerView().setVisibility(View.GONE);
	}

	private void bindDataView(int position, DataListViewItem item, ListViewItemEntity entity) {
		// Runs first so that the divider visibility set below, from the neighbouring rows, takes
		// precedence over the one setBackground sets for position zero.
		setBackground(position, item, entity);

		item.setIsType(false);

		item.getProvinceMore().setVisibility(View.GONE);

		//显示地区状态
		item.getProvinceInfo().setVisibility(View.GONE);

		item.getProvinceState().setVisibility(View.VISIBLE);

		//显示授权信息
		if (entity.getDataPackage().isVerify() && entity.getDataPackage() != DataManager.getBaseResource()
				&& entity.getDataPackage() != DataManager.getBaseCmrData()
				&&!LicenseCheckResult.NaviDataState_TryData) {
			item.getAuthorizeView().setVisibility(View.GONE);
		} else {
			item.getAuthorizeView().setVisibility(View.GONE);
		}

		item.getProvinceName().setText(entity.getDataPackage().getDisplayProvinceName());

		//显示下载进度、下载错误
		if (isLoading(entity.getDataPackage())) {

			item.getProvinceState().setTextColor(this.mContext.getResources().getColorStateList(R.drawable.list_item_textview_color_default_little_blue));

			item.getProgressBar().setMax(100);

			item.getProvincePregressLayout().setVisibility(View.VISIBLE);

			// For example, state 2 fills the main bar to the package progress and state 3 shows
			// the wait bar with primary progress. Other loading states (1, or 5/6 whose map item
			// is not in state 4) fill only the wait bar's secondary progress and read as paused.
			switch (entity.getDataPackage().getState()) {
			case 2:
				//显示下载进度
				item.getProgressBar().setVisibility(View.VISIBLE);
				item.getProgressBar().setProgress(entity.getDataPackage().getProgress());
				item.getProgressBar().setSecondaryProgress(0);

				item.getmProgressBarWait().setVisibility(View.GONE);

				item.getProvinceState().setText("正在下载");
				break;

			case 3:
				//显示等待
				item.getProgressBar().setVisibility(View.GONE);
				item.getProgressBar().setProgress(entity.getDataPackage().getProgress());
				item.getProgressBar().setSecondaryProgress(0);

				item.getProvinceState().setText("等待下载");

				item.getmProgressBarWait().setVisibility(View.VISIBLE);
				item.getmProgressBarWait().setProgress(entity.getDataPackage().getProgress());
				item.getmProgressBarWait().setSecondaryProgress(0);
				break;

			default:
				//显示暂停
				item.getProgressBar().setVisibility(View.GONE);
				item.getProgressBar().setProgress(0);
				item.getProgressBar().setSecondaryProgress(entity.getDataPackage().getProgress());

				item.getProvinceState().setText("暂停");

				item.getmProgressBarWait().setVisibility(View.VISIBLE);
				item.getmProgressBarWait().setProgress(0);
				item.getmProgressBarWait().setSecondaryProgress(entity.getDataPackage().getProgress());
				break;
			}

		} else if (isLoaded(entity.getDataPackage())) {
			//显示更新

			item.getProvincePregressLayout().setVisibility(View.GONE);

			if (entity.getDataPackage().isUpdate()) {
				item.getProvinceState().setTextColor(
						this.mContext.getResources().getColorStateList(
								R.drawable.list_item_textview_color_default_red));
				item.getProvinceState().setText("更新");
			} else {
				// This test uses the navi data item's state, whereas isLoaded and isLoading look
				// at the map data item.
				if (entity.getDataPackage().getNaviDataItem().getState() == 5) {
					item.getProvinceState().setTextColor(
							this.mContext.getResources().getColorStateList(
									R.drawable.list_item_textview_color_default_red));
					item.getProvinceState().setText("已下载");

				} else if (entity.getDataPackage().getNaviDataItem().getState() == 6) {
					item.getProvinceState().setTextColor(
							this.mContext.getResources().getColorStateList(
									R.drawable.list_item_textview_color_default_red));
					item.getProvinceState().setText("版本无效");

				} else {
					item.getProvinceState().setTextColor(this.mContext.getResources().getColorStateList(R.drawable.list_item_textview_color_default_little_blue));
					item.getProvinceState().setText("已下载");
				}
			}

		} else if (isEmptry(entity.getDataPackage()) && !entity.getDataPackage().isVerify()) {
			//未下载
			item.getProvinceState().setTextColor(this.mContext.getResources().getColorStateList(R.drawable.list_item_textview_color_default_little_blue));
			item.getProvincePregressLayout().setVisibility(View.GONE);

			item.getProvinceState().setText("未下载");
			item.getProvinceState().setVisibility(View.GONE);
			item.getProvinceMore().setVisibility(View.VISIBLE);
		} else if (isEmptry(entity.getDataPackage()) && entity.getDataPackage().isVerify()) {
			item.getProvinceState().setTextColor(this.mContext.getResources().getColorStateList(R.drawable.list_item_textview_color_default_red));
			item.getProvincePregressLayout().setVisibility(View.GONE);
			
			if (LicenseCheckResult.NaviDataState_TryData) {
				item.getProvinceState().setText("");
			} else {
				item.getProvinceState().setText("未下载");
			}
			item.getProvinceState().setVisibility(View.VISIBLE);
			item.getProvinceMore().setVisibility(View.GONE);
		}

		// The shadow appears only directly under a header row; the first row and rows following
		// another data row hide it.
		if (position == 0) {
			item.getShadowView().setVisibility(View.GONE);
		} else {
			ListViewItemEntity entity1 = (ListViewItemEntity) getItem(position - 1);
			if (!entity1.getIsType()) {
				item.getShadowView().setVisibility(View.GONE);
			} else {
				item.getShadowView().setVisibility(View.VISIBLE);
			}
		}

		// On the last row the divider is hidden only when the list holds more than ten rows.
		// Elsewhere it is hidden when the next row is a header and shown when the next row is
		// data.
		if (getCount() == (position + 1)) {
			if (getCount() > 10) {
				item.getDividerView().setVisibility(View.GONE);
			}
		} else {
			ListViewItemEntity entity1 = (ListViewItemEntity) getItem(position + 1);
			if (entity1.getIsType()) {
				item.getDividerView().setVisibility(View.GONE);
			} else {
				item.getDividerView().setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Counts only states 2 and 3. A list whose loading packages are all in state 1, or in 5/6 with
	 * unfinished map data, reports false, so the header offers Start rather than Stop.
	 */
	public boolean isExsitLoading() {
		boolean isLoading = false;

		List<BaseDataPackage> retList = getLoadingItems();

		// Scans from the end and stops at the first match; the order does not change the result.
		for (int index = retList.size() - 1; index > -1; index--) {
			BaseDataPackage item = retList.get(index);
			if (item.getState() == 2 ||
					item.getState() == 3) {
				isLoading = true;
				break;
			}
		}

		return isLoading;
	}

	/**
	 * Collects data packages that isLoading accepts, in display order, skipping headers and zone
	 * rows; the result is a new list each call.
	 */
	public List<BaseDataPackage> getLoadingItems() {
		List<BaseDataPackage> retList = new LinkedList<BaseDataPackage>();

		int count = mItemList.size();
		for (int index = 0; index < count; index++) {
			if (mItemList.size() <= index)
				break;

			ListViewItemEntity item = mItemList.get(index);
			if (!item.getIsType() && item.getDataPackage() != null) {
				boolean isOk = isLoading(item.getDataPackage());
				if (isOk) {
					retList.add(item.getDataPackage());
				}
			}
		}

		return retList;
	}

	public List<BaseDataPackage> getLoadedItems() {
		List<BaseDataPackage> retList = new LinkedList<BaseDataPackage>();

		int count = mItemList.size();
		for (int index = 0; index < count; index++) {
			if (mItemList.size() <= index)
				break;

			ListViewItemEntity item = mItemList.get(index);
			if (!item.getIsType() && item.getDataPackage() != null) {
				boolean isOk = isLoaded(item.getDataPackage());
				if (isOk) {
					retList.add(item.getDataPackage());
				}
			}
		}

		return retList;
	}

	public List<BaseDataPackage> getEmptyItems() {
		List<BaseDataPackage> retList = new LinkedList<BaseDataPackage>();

		int count = mItemList.size();
		for (int index = 0; index < count; index++) {
			if (mItemList.size() <= index)
				break;

			ListViewItemEntity item = mItemList.get(index);
			if (!item.getIsType() && item.getDataPackage() != null) {
				boolean isOk = isEmptry(item.getDataPackage());
				if (isOk) {
					retList.add(item.getDataPackage());
				}
			}
		}

		return retList;
	}

	/**
	 * Loading means state 1, 2 or 3, or state 5 or 6 while the map data item is not yet in state
	 * 4. For example, state 5 with map item state 3 counts as loading.
	 */
	private boolean isLoading(BaseDataPackage pack) {
		return pack.getState() == 2
				|| pack.getState() == 1
				|| pack.getState() == 3
				|| ((pack.getState() == 5 || pack
						.getState() == 6) && pack
						.getMapDataItem().getState() != 4);
	}

	/**
	 * Loaded means an update is flagged, state is 4, or state 5/6 with the map data item in state
	 * 4. A package flagged for update while in state 2 passes both tests; bindDataView checks
	 * loading first, so it shows as loading.
	 */
	private boolean isLoaded(BaseDataPackage pack) {
		return pack.isUpdate()
				|| pack.getState() == 4
				|| ((pack.getState() == 5 || pack
						.getState() == 6) && pack
						.getMapDataItem().getState() == 4);
	}

	/**
	 * Empty is the remainder: any package that is neither loading nor loaded, such as state 0 with
	 * no update flag.
	 */
	private boolean isEmptry(BaseDataPackage pack) {
		boolean isLoading = isLoading(pack);
		boolean isLoaded = isLoaded(pack);
		return !isLoaded && !isLoading;
	}

	private void bindTypeView(DataListViewItem item, ListViewItemEntity entity) {
		item.setIsType(true);

		switch (entity.getType()) {
		case init:
			item.getTypeOperatorLayout().setVisibility(View.GONE);
			item.getTypeName().setText("未下载");
			break;
		// Only the downloading header shows the operator buttons, and it shows exactly one of
		// them: Stop while any package is in state 2 or 3, otherwise Start.
		case downloading:
			item.getTypeOperatorLayout().setVisibility(View.VISIBLE);

			boolean isExsitLoading = isExsitLoading();
			if (isExsitLoading) {
				item.getTypeStopView().setVisibility(View.VISIBLE);
				item.getTypeStartView().setVisibility(View.GONE);
			} else {
				item.getTypeStartView().setVisibility(View.VISIBLE);
				item.getTypeStopView().setVisibility(View.GONE);
			}

			item.getTypeName().setText("下载中");
			break;
		case downloaded:
			item.getTypeOperatorLayout().setVisibility(View.GONE);
			item.getTypeName().setText("已下载");
			break;
		}
	}

	/**
	 * For middle rows the background depends on whether the neighbours are headers. Header above
	 * and below gives single, header above only gives up, data on both sides gives center, and
	 * header below only gives down. The first row is always single and the last row always down.
	 */
	private void setBackground(int position, DataListViewItem item,
			ListViewItemEntity entity) {
		if (position == 0) {
			item.getmProvinceLayout().setBackgroundResource(
					R.drawable.search_result_list_click_state_single);
			item.getDividerView().setVisibility(View.GONE);
		} else if ((position + 1) == getCount()) {
			item.getmProvinceLayout().setBackgroundResource(
					R.drawable.search_result_list_click_state_down);
		} else {
			ListViewItemEntity preItem = (ListViewItemEntity) getItem(position - 1);
			ListViewItemEntity nextItem = (ListViewItemEntity) getItem(position + 1);

			if (preItem.getIsType() && nextItem.getIsType()) {
				item.getmProvinceLayout().setBackgroundResource(
						R.drawable.search_result_list_click_state_single);
			} else if (preItem.getIsType() && !nextItem.getIsType()) {
				item.getmProvinceLayout().setBackgroundResource(
						R.drawable.search_result_list_click_state_up);
			} else if (!preItem.getIsType() && !nextItem.getIsType()) {
				item.getmProvinceLayout().setBackgroundResource(
						R.drawable.search_result_list_click_state_center);
			} else if (!preItem.getIsType() && nextItem.getIsType()) {
				item.getmProvinceLayout().setBackgroundResource(
						R.drawable.search_result_list_click_state_down);
			}
		}
	}

	public void setOnActionListener(OnActionListener listener) {
		this.mListener = listener;
	}

	public OnActionListener getOnActionListener() {
		return this.mListener;
	}

	/**
	 * A row is either a section header (isType true, type selects its label and buttons) or an
	 * item row. bindView reads only the data package, and an item row without one is shown as the
	 * zone row.
	 */
	public static class ListViewItemEntity {

		private BaseZonePackage mZonePackage;
		private BaseDataPackage mDataPackage;
		private boolean mIsType = false;
		private enumListViewType mType = enumListViewType.init;

		public void setZonePackage(BaseZonePackage pack) {
			this.mZonePackage = pack;
		}

		public BaseZonePackage getZonePackage() {
			return this.mZonePackage;
		}

		public void setDataPackage(BaseDataPackage pack) {
			this.mDataPackage = pack;
		}

		public BaseDataPackage getDataPackage() {
			return this.mDataPackage;
		}

		public void setIsType(boolean isType) {
			this.mIsType = isType;
		}

		public boolean getIsType() {
			return this.mIsType;
		}

		public void setType(enumListViewType type) {
			this.mType = type;
		}

		public enumListViewType getType() {
			return this.mType;
		}

	}

	/**
	 * Section kinds for header rows; bindTypeView handles each of the three.
	 */
	public static enum enumListViewType {
		init, downloading, downloaded;
	}

	public static interface OnActionListener {
		/**
		 * position is the adapter position of the tapped row, taken from the view's tag.
		 */
		public void onClickItem(DataListViewAdapter sender, int position);

		public void onClickStart(DataListViewAdapter sender);

		public void onClickStop(DataListViewAdapter sender);
	}

	
}
