package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common part of the result lists: rows shown by a FeatureListAdapter, and a footer with the
 * page tools (previous, "page/pages", next) and the ad banner.
 */
abstract class FeatureListViewAbs<T> extends ListView {

	protected final FeatureListAdapter mAdapter;
	protected final List<T> mItems = new ArrayList<T>();
	private final View mToolView;
	private FeatureListView.OnPageClickListener mOnPageListener;

	FeatureListViewAbs(Context context, AttributeSet attrs) {
		super(context, attrs);
		mToolView = LayoutInflater.from(context).inflate(R.layout.sch_result_toolview, this, false);
		addFooterView(mToolView, null, false);
		mAdapter = new FeatureListAdapter(context, this);
		setAdapter(mAdapter);
		mToolView.findViewById(R.id.option_result_prepage_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnPageListener != null) {
							mOnPageListener.onPrePage();
						}
					}
				});
		mToolView.findViewById(R.id.option_result_nextpage_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnPageListener != null) {
							mOnPageListener.onNextPage();
						}
					}
				});
	}

	/** Hides the ad banner of the footer (lists that show none). */
	void hideAd() {
		mToolView.findViewById(R.id.adview).setVisibility(View.GONE);
	}

	public BaseAdapterAbs getWrappedAdapter() {
		return mAdapter;
	}

	public void setOnPageClickListner(FeatureListView.OnPageClickListener listener) {
		mOnPageListener = listener;
	}

	/**
	 * Shows or hides the page tools, with msg ("2/5") between the previous and next buttons.
	 */
	public void setToolState(boolean isDisplay, boolean isLeftEnable, String msg,
			boolean isRightEnable) {
		mToolView.findViewById(R.id.sch_result_list_tools).setVisibility(
				isDisplay ? View.VISIBLE : View.GONE);
		((TextView) mToolView.findViewById(R.id.option_result_pagemessage)).setText(msg);
		Button left = (Button) mToolView.findViewById(R.id.option_result_prepage_btn);
		Button right = (Button) mToolView.findViewById(R.id.option_result_nextpage_btn);
		left.setPressed(false);
		left.setEnabled(isLeftEnable);
		right.setPressed(false);
		right.setEnabled(isRightEnable);
	}

	public T getItem(int index) {
		return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
	}

	public void clear() {
		mItems.clear();
		mAdapter.clearItems();
	}

	/** Redraws the rows after items were added or cleared. */
	public void refresh() {
		mAdapter.notifyDataSetChanged();
	}

	protected void addRow(T item, Map<String, Object> row) {
		mItems.add(item);
		row.put("TAG", item);
		mAdapter.addItem(row);
	}

	protected static Map<String, Object> newRow() {
		return new HashMap<String, Object>();
	}

	/** Distance text: direction then metres, or kilometres with one decimal above 1000 m. */
	protected static String formatDistance(String direction, int dis) {
		if (dis <= 0) {
			return direction == null ? "" : direction;
		}
		String d = dis > 1000 ? ((dis / 100) / 10.0 + "km").replace(".0km", "km") : dis + "m";
		return (direction == null ? "" : direction) + d;
	}
}
