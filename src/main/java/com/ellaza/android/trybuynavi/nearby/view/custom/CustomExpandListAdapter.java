package com.ellaza.android.trybuynavi.nearby.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.poi.InfoTypeObject;

import java.util.List;

/**
 * The category tree of the nearby screen: a group per top category, a child per sub-category.
 * The image of a group row shows whether it is open.
 */
public class CustomExpandListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater mInflater;
	private final List<InfoTypeObject> mData;
	public CustomExpandListAdapter(Context context, List<InfoTypeObject> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	/**
	 * The listener serves the hot-type views (text_nearby, text_0_0 ... text_1_2, text_rainbow);
	 * the rows of this tree hold none of them, and the hot grid above the tree has its own.
	 */
	public void setItemListener(View.OnClickListener listener) {
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<InfoTypeObject> children = mData.get(groupPosition).getChildren();
		return children == null ? 0 : children.size();
	}

	@Override
	public InfoTypeObject getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public InfoTypeObject getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: mInflater.inflate(R.layout.item_nearby_search_type, parent, false);
		((TextView) v.findViewById(R.id.text_id)).setText(getGroup(groupPosition).getTypeName());
		ImageView image = (ImageView) v.findViewById(R.id.image_id);
		image.setVisibility(View.VISIBLE);
		image.setBackgroundResource(isExpanded ? R.drawable.btn_more_on : R.drawable.btn_more);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: mInflater.inflate(R.layout.item_nearby_search_type, parent, false);
		((TextView) v.findViewById(R.id.text_id)).setText(getChild(groupPosition, childPosition)
				.getTypeName());
		v.findViewById(R.id.image_id).setVisibility(View.GONE);
		// Children are set in under their group.
		v.setPadding((int) (36 * v.getResources().getDisplayMetrics().density), v.getPaddingTop(),
				v.getPaddingRight(), v.getPaddingBottom());
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
