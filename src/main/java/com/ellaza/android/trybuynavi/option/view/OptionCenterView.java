/*
 * Shows one scrolling list of option entries (often-used addresses, destination history,
 * favourites, or fixed help items) inside a LinearLayout, with a text message in its place when
 * there is nothing to list. setViewData fills the shared optionContentObject list, either with
 * POIObject entries copied from a Vector by setViewShowData or with fixed name/image maps. It then
 * binds a new OptionContentAdapter to that list. The adapter renders each row according to the
 * view type and keeps a Boolean per row for the delete modes' checkboxes. A separately inflated
 * paging footer is added or removed by setToolState and forwards its button clicks to an
 * OnPageClickListener.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.widget.FeatureListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class OptionCenterView extends LinearLayout {
	
	private Context context;
	private View optionCenterView;
	private ListView contentList;
	/**
	 * Resource ids read from the list_item_icon array once during construction.
	 */
	private int[] iCons;
	private OnPageClickListener mOnPageListner;
	/**
	 * Paging footer; it is not part of the layout until setToolState adds it to the list.
	 */
	private View mToolView;
	
	private View view_line;
	private TextView noContentText;
	/**
	 * Rows for the current adapter. The same list instance is handed to OptionContentAdapter, so
	 * it is the adapter's data, not a copy.
	 */
	List<Object> optionContentObject = new ArrayList<Object>();
	List<Object> optionContentObjectDetail = new ArrayList<Object>();
	OptionContentAdapter optionContentAdapter = null;
	/**
	 * Row icons for the two often-address modes, loaded by setViewShowData; getView indexes it by
	 * row position.
	 */
	private int[] oftenAddressIcons;
	
	/**
	 * Click handler given to the detail arrow of each often-address row; the row's data travels in
	 * the arrow's tag.
	 */
	private View.OnClickListener listener;


	public OptionCenterView(Context context) {
		super(context);
		initView(context);
	}

	public OptionCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors end here, so every instance has the list, divider line, empty-text view
	 * and footer view looked up before any data call.
	 */
	private void initView(Context context) {
		this.context = context;
		// Inflating with this as root attaches the layout's children to this LinearLayout, so the
		// later findViewById calls search this view's own subtree.
		optionCenterView = LayoutInflater.from(context).inflate(
				R.layout.option_center, this);
		contentList = (ListView) optionCenterView
				.findViewById(R.id.option_center_content_list);
		view_line = optionCenterView.findViewById(R.id.listview_last_line);
		noContentText = (TextView) optionCenterView
				.findViewById(R.id.option_listview_no_info);
		noContentText.setVisibility(View.GONE);
		// Inflated without a parent so it stays detached; ListView.addFooterView is what later
		// places it on screen.
		mToolView = LayoutInflater.from(getContext()).inflate(
				R.layout.option_data_toolview, null, false);
		
		TypedArray iconArray = this.getResources().obtainTypedArray(
				R.array.list_item_icon);
		iCons = new int[iconArray.length()];
		for (int i = 0; i < iconArray.length(); i++) {
			iCons[i] = iconArray.getResourceId(i, 0);
		}
		// A TypedArray must be recycled once its values are copied out; the ids live on in iCons.
		iconArray.recycle();
	}

	public ListView getListView() {
		return contentList;
	}

	public void addOnitemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		contentList.setOnItemClickListener(onItemClickListener);
	}
	
	public void addOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the adapter's live list, so changes made through it show on the next redraw.
	 * Requires an earlier setViewData call that produced rows; until then optionContentAdapter is
	 * null.
	 */
	public List<Boolean> getCheckBoxesStatus() {
		return optionContentAdapter.getCheckBoxesStatus();
	}

	/**
	 * Swaps the list reference used by getView. Its size must be at least the row count, because
	 * the delete modes read it by row position.
	 */
	public void setCheckBoxesStatus(List<Boolean> checkBoxesStatus) {
		optionContentAdapter.checkBoxesStatus = checkBoxesStatus;
	}

	/**
	 * 设置显示数据
	 * 
	 * @param optionViewType
	 *            标志符，显示不同类型的数据
	 */
	public void setViewData(OPTION_VIEW_TYPE optionViewType, Object obj,
			boolean isClearDate) {

		// With isClearDate false the new rows are appended to what is already listed, for example
		// three history entries plus a second batch of three gives six rows.
		if (isClearDate && optionContentObject != null
				&& optionContentObject.size() > 0) {
			optionContentObject.clear();
		}

		// POI-based types all go through setViewShowData; the two help types build HashMaps keyed
		// by "option_name" (and "option_image") that getView reads back by the same keys.
		switch (optionViewType) {
		case option_ofen_address:
		case option_ofen_address_nodetail:
		case option_destination_history:
		case option_destination_his_delet:
		case option_user_favorite:
		case option_user_favorite_delete:
			setViewShowData(optionViewType, obj);
			break;

		// Two text-only rows; their arrow image is set in getView.
		case option_help_info:
			HashMap<String, String> helplist = new HashMap<String, String>();
			helplist.put("option_name", context.getString(R.string.option_icon_explain));
			optionContentObject.add(helplist);
			
			HashMap<String, String> listVoiceCommand = new HashMap<String, String>();
			listVoiceCommand.put("option_name", context.getString(R.string.option_voice_command));
			optionContentObject.add(listVoiceCommand);
			break;

		// Eighteen legend rows. Each drawable id is stored as a decimal string so the map can stay
		// String-to-String; getView turns it back into an int with Integer.parseInt.
		case option_icon_explain:
			HashMap<String, String> listItem01 = new HashMap<String, String>();
			listItem01.put("option_name", context.getString(R.string.option_start_logo));
			listItem01.put("option_image", Integer.toString(R.drawable.help_list_orig));
			optionContentObject.add(listItem01);

			HashMap<String, String> listItem02 = new HashMap<String, String>();
			listItem02.put("option_name", context.getString(R.string.option_end_logo));
			listItem02.put("option_image", Integer.toString(R.drawable.help_list_desc));
			optionContentObject.add(listItem02);

			HashMap<String, String> listItem03 = new HashMap<String, String>();
			listItem03.put("option_name", context.getString(R.string.option_compass));
			listItem03.put("option_image",Integer.toString(R.drawable.help_list_compass));
			optionContentObject.add(listItem03);

			HashMap<String, String> listItem04 = new HashMap<String, String>();
			listItem04.put("option_name", context.getString(R.string.option_gps_info));
			listItem04.put("option_image", Integer.toString(R.drawable.help_list_gps));
			optionContentObject.add(listItem04);

			HashMap<String, String> listItem05 = new HashMap<String, String>();
			listItem05.put("option_name", context.getString(R.string.option_real_time_traffic));
			listItem05.put("option_image", Integer.toString(R.drawable.help_list_tmc));
			optionContentObject.add(listItem05);

			HashMap<String, String> listItem06 = new HashMap<String, String>();
			listItem06.put("option_name", context.getString(R.string.option_voice_recognition));
			listItem06.put("option_image", Integer.toString(R.drawable.help_list_voice));
			optionContentObject.add(listItem06);
			
			HashMap<String, String> listItem07 = new HashMap<String, String>();
			listItem07.put("option_name", context.getString(R.string.option_my_car_location));
			listItem07.put("option_image", Integer.toString(R.drawable.help_list_car));
			optionContentObject.add(listItem07);			
			
			HashMap<String, String> listItem08 = new HashMap<String, String>();
			listItem08.put("option_name", context.getString(R.string.option_map_zoom_up));
			listItem08.put("option_image", Integer.toString(R.drawable.help_list_zoomin));
			optionContentObject.add(listItem08);
						
			HashMap<String, String> listItem09 = new HashMap<String, String>();
			listItem09.put("option_name", context.getString(R.string.option_map_zoom_down));
			listItem09.put("option_image", Integer.toString(R.drawable.help_list_zoomout));
			optionContentObject.add(listItem09);
			
			HashMap<String, String> listItem10 = new HashMap<String, String>();
			listItem10.put("option_name", context.getString(R.string.option_scale));
			listItem10.put("option_image", Integer.toString(R.drawable.help_list_scale));
			optionContentObject.add(listItem10);
			
			HashMap<String, String> listItem11 = new HashMap<String, String>();
			listItem11.put("option_name", context.getString(R.string.option_return_prompt));
			listItem11.put("option_image", Integer.toString(R.drawable.help_list_turn));
			optionContentObject.add(listItem11);
			
			HashMap<String, String> listItem12 = new HashMap<String, String>();
			listItem12.put("option_name", context.getString(R.string.option_electronic_eye));
			listItem12.put("option_image", Integer.toString(R.drawable.help_list_camera));
			optionContentObject.add(listItem12);
			
			HashMap<String, String> listItem13 = new HashMap<String, String>();
			listItem13.put("option_name", context.getString(R.string.option_speed_limit_logo));   //限速标识
			listItem13.put("option_image", Integer.toString(R.drawable.help_list_speed19));
			optionContentObject.add(listItem13);
			
			HashMap<String, String> listItem14 = new HashMap<String, String>();
			listItem14.put("option_name", context.getString(R.string.option_traffic_light));  //交通灯            
			listItem14.put("option_image", Integer.toString(R.drawable.help_list_speed21));
			optionContentObject.add(listItem14);
			
			HashMap<String, String> listItem15 = new HashMap<String, String>();
			listItem15.put("option_name", context.getString(R.string.option_tunnel));        //隧道                   
			listItem15.put("option_image", Integer.toString(R.drawable.help_list_speed25));
			optionContentObject.add(listItem15);
			
			HashMap<String, String> listItem16 = new HashMap<String, String>();
			listItem16.put("option_name", context.getString(R.string.option_speed_camera));  //测速摄像                         
			listItem16.put("option_image", Integer.toString(R.drawable.help_list_speed20));
			optionContentObject.add(listItem16);
			
			HashMap<String, String> listItem17 = new HashMap<String, String>();
			listItem17.put("option_name", context.getString(R.string.option_toll_station));   //收费站             
			listItem17.put("option_image", Integer.toString(R.drawable.help_list_speed23));
			optionContentObject.add(listItem17);
			
			HashMap<String, String> listItem18 = new HashMap<String, String>();
			listItem18.put("option_name", context.getString(R.string.option_rest_area));  //服务区                  
			listItem18.put("option_image", Integer.toString(R.drawable.help_list_speed22));
			optionContentObject.add(listItem18);
			break;

		default:
			break;
		}

		// 数据为空时的处理方法
		if (optionContentObject != null && optionContentObject.size() != 0) {
			// A new adapter is built on every call, so checkbox states from an earlier call are
			// reset to all false.
			contentList.setDivider(context.getResources().getDrawable(
					R.drawable.listview_div));
			contentList.setVisibility(View.VISIBLE);

			optionContentAdapter = new OptionContentAdapter(context,
					optionContentObject, optionViewType);

			contentList.setAdapter(optionContentAdapter);
			view_line.setVisibility(View.VISIBLE);
			noContentText.setVisibility(View.GONE);

		} else {
			// Detaching the adapter and hiding the list and its bottom line leaves only the
			// message visible.
			contentList.setAdapter(null);
			contentList.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			noContentText.setVisibility(View.VISIBLE);

			// Only favourites and destination history have their own empty message; every other
			// type falls back to the generic one.
			if (optionViewType == OPTION_VIEW_TYPE.option_user_favorite) {
				noContentText.setText(R.string.option_no_favorite_data);
			} else if (optionViewType == OPTION_VIEW_TYPE.option_destination_history) {
				noContentText.setText(R.string.option_no_history_data);
			} else {
				noContentText.setText(R.string.option_no_data);
			}
		}
	}

	/**
	 * Loads the often-address icons before rows are appended, so getView can index them. Only the
	 * Vector's elements are appended; a null obj adds nothing.
	 */
	public void setViewShowData(OPTION_VIEW_TYPE optionViewType, Object obj) {
		if (optionViewType == OPTION_VIEW_TYPE.option_ofen_address
				|| optionViewType == OPTION_VIEW_TYPE.option_ofen_address_nodetail) {
			TypedArray iconArray = context.getResources()
					.obtainTypedArray(R.array.useful_address_list_icon);
			oftenAddressIcons = new int[iconArray.length()];
			for (int i = 0; i < iconArray.length(); i++) {
				oftenAddressIcons[i] = iconArray.getResourceId(i, 0);
			}
			iconArray.recycle();
		}

		// An unchecked cast: obj must be a Vector of POIObject (or null) for the six POI types
		// routed here.
		Vector<POIObject> vectPoiObjList = (Vector<POIObject>) obj;
		if(vectPoiObjList != null) {
			for(int i=0;i<vectPoiObjList.size();i++)
			{
				optionContentObject.add(vectPoiObjList.get(i));
			}
		}

	}

	/**
	 * Renders rows of one fixed view type. The type and data list are set at construction, so a
	 * change of type goes through setViewData, which builds a fresh adapter.
	 */
	private class OptionContentAdapter extends BaseAdapter {
		private List<Object> allFavoriteData;
		private List<Boolean> checkBoxesStatus; // 长度与allFavoriteData相同
		private LayoutInflater mInflater;
		private OPTION_VIEW_TYPE optionViewType;

		public OptionContentAdapter(Context context,
				List<Object> allFavoriteData, OPTION_VIEW_TYPE optionViewType) {
			this.optionViewType = optionViewType;
			this.allFavoriteData = allFavoriteData;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// One false entry per row at construction time; rows added to the shared list
			// afterwards get no entry.
			checkBoxesStatus = new ArrayList<Boolean>(allFavoriteData.size());
			for (int i = 0; i < allFavoriteData.size(); i++) {
				checkBoxesStatus.add(false);
			}
		}

		public List<Boolean> getCheckBoxesStatus() {
			return checkBoxesStatus;
		}

		public int getCount() {
			return allFavoriteData.size();
		}

		public Object getItem(int position) {
			return allFavoriteData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag, then sets visibility and content per
		 * view type. Each branch sets visibility on the views it uses because a recycled row can
		 * carry state from another position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.option_common_list_item, parent, false);
				holder = new ViewHolder();
				holder.imageType = (ImageView) convertView
						.findViewById(R.id.option_list_item_left_image);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.option_list_item_center_title);
				holder.text3 = (TextView) convertView
						.findViewById(R.id.option_list_item_center_content);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.option_list_item_checkbox);
				// The unchecked drawable is applied only when a row is first inflated; the delete
				// branches replace it on every bind.
				holder.checkBox.setButtonDrawable(R.drawable.item_uncheck);
				holder.imgDetail = (ImageView) convertView
						.findViewById(R.id.option_list_item_right_detail);
				holder.imgLayout = convertView
						.findViewById(R.id.option_list_item_left_layout);
				holder.imgNum = (ImageView) convertView
						.findViewById(R.id.option_list_item_num_image);
				holder.imgText = (TextView) convertView
						.findViewById(R.id.option_list_item_num_image_txt_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A guard for a position past the end of the list; the row is returned without new
			// content.
			if (allFavoriteData == null || position >= allFavoriteData.size()) {
				return convertView;
			}
			String str;
			switch (optionViewType) {
			case option_ofen_address: {
				POIObject poiObj = (POIObject) allFavoriteData.get(position);

				holder.imageType.setVisibility(View.VISIBLE);
				holder.imageType
						.setImageResource(oftenAddressIcons[position]);
				holder.checkBox.setVisibility(View.GONE);
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText(poiObj.getOftenAddressName());

				// -1 in either longitude or latitude is treated as no stored location, and then
				// the detail line is hidden.
				boolean bHaveAddr = false;
				if (poiObj != null && poiObj.getLon() != -1
						&& poiObj.getLat() != -1) {
					bHaveAddr = true;
				}

				// With a location, text3 shows the name alone when the address is empty; otherwise
				// the name, a space, the label and the address, for example name "A" and address
				// "B" give "A 地址:B".
				str = poiObj.getAddress();
				if (bHaveAddr) {
					holder.text3.setVisibility(View.VISIBLE);
					if (StringUtil.isNull(str)) {
						holder.text3.setText(poiObj.getName());
					} else {
						holder.text3.setText(poiObj.getName() + " " + "地址:"
								+ str);
					}
				} else {
					holder.text3.setVisibility(View.GONE);
				}
				holder.imgDetail.setVisibility(View.VISIBLE);
				holder.imgDetail
						.setImageResource(R.drawable.option_listviewitem_right_detail);
				// The click handler gets both the POI and its row index from the arrow's tag as
				// Object[]{poiObj, position}.
				Object[] tag = { poiObj, position };
				holder.imgDetail.setTag(tag);
				holder.imgDetail.setOnClickListener(listener);
			}
				break;
				
			case option_ofen_address_nodetail: {
				POIObject poiObj = (POIObject) allFavoriteData.get(position);

				holder.imageType.setVisibility(View.VISIBLE);
				holder.imageType
						.setImageResource(oftenAddressIcons[position]);
				holder.checkBox.setVisibility(View.GONE);
				holder.text2.setVisibility(View.VISIBLE);
				holder.text3.setVisibility(View.VISIBLE);
				holder.text2.setText(poiObj.getOftenAddressName());

				boolean bHaveAddr = false;
				if (poiObj != null && poiObj.getLon() != -1
						&& poiObj.getLat() != -1) {
					bHaveAddr = true;
				}

				str = poiObj.getAddress();
				// Unlike the mode with details, the line also requires a non-empty address or
				// name, so a located entry with neither shows no empty second line.
				if (bHaveAddr
						&& (!StringUtil.isNull(str) || !StringUtil.isNull(poiObj
								.getName()))) {
					holder.text3.setVisibility(View.VISIBLE);
					if (StringUtil.isNull(str)) {
						holder.text3.setText(poiObj.getName());
					} else {
						holder.text3.setText(poiObj.getName() + " " + "地址:"
								+ str);
					}
				} else {
					holder.text3.setVisibility(View.GONE);
				}
				// INVISIBLE rather than GONE keeps the arrow's space, so text is laid out the same
				// as in the mode with the arrow.
				holder.imgDetail.setVisibility(View.INVISIBLE);
			}
				break;
				
			case option_destination_history: {
				POIObject poiObj = (POIObject) allFavoriteData.get(position);

				holder.imageType.setVisibility(View.GONE);

				holder.imgLayout.setVisibility(View.VISIBLE);
				// History and favourite rows show a numbered badge in place of the type icon; the
				// badge text comes from FeatureListView.getNumByPosition for this position.
				holder.imgNum.setImageResource(R.drawable.search_num_bg);
				holder.imgText
						.setText(FeatureListView.getNumByPosition(position));

				holder.checkBox.setVisibility(View.GONE);
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText(poiObj.getName());
				str = poiObj.getAddress();
				if (str == null || str.equals("")) {
					holder.text3.setVisibility(View.GONE);
				} else {
					holder.text3.setVisibility(View.VISIBLE);
					holder.text3.setText(str);
				}
			}
				break;
				
			case option_destination_his_delet: {
				POIObject poiObj = (POIObject) allFavoriteData.get(position);

				holder.imageType.setVisibility(View.GONE);

				holder.imgLayout.setVisibility(View.VISIBLE);
				holder.imgNum.setImageResource(R.drawable.search_num_bg);
				holder.imgText
						.setText(FeatureListView.getNumByPosition(position));

				holder.checkBox.setVisibility(View.VISIBLE);
				// The checkbox reflects checkBoxesStatus, not the widget's own state, so a
				// recycled row shows the right tick for its new position.
				Boolean checkBoxStatus1 = checkBoxesStatus.get(position);
				holder.checkBox.setChecked(checkBoxStatus1);
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText(poiObj.getName());
				str = poiObj.getAddress();
				if (str == null || str.equals("")) {
					holder.text3.setVisibility(View.GONE);
				} else {
					holder.text3.setVisibility(View.VISIBLE);
					holder.text3.setText(str);
				}
				// The button drawable is swapped along with the checked flag so the custom tick
				// image follows the state.
				if (checkBoxStatus1) {
					holder.checkBox.setButtonDrawable(R.drawable.item_checked);
				} else {
					holder.checkBox.setButtonDrawable(R.drawable.item_uncheck);
				}
			}
				break;
				
			case option_user_favorite: {
				POIObject poiObj = (POIObject) allFavoriteData.get(position);

				holder.imageType.setVisibility(View.GONE);

				holder.imgLayout.setVisibility(View.VISIBLE);
				holder.imgNum.setImageResource(R.drawable.search_num_bg);
				holder.imgText
						.setText(FeatureListView.getNumByPosition(position));
				holder.checkBox.setVisibility(View.GONE);
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText(poiObj.getOftenAddressName());
				str = poiObj.getAddress();
				if (str == null || str.equals("")) {
					holder.text3.setVisibility(View.GONE);
				} else {
					holder.text3.setVisibility(View.VISIBLE);
					holder.text3.setText(poiObj.getAddress());
				}
			}
				break;
				
			case option_user_favorite_delete: {
				POIObject poiObj = (POIObject) allFavoriteData.get(position);

				holder.imageType.setVisibility(View.GONE);

				holder.imgLayout.setVisibility(View.VISIBLE);
				holder.imgNum.setImageResource(R.drawable.search_num_bg);
				holder.imgText
						.setText(FeatureListView.getNumByPosition(position));

				holder.checkBox.setVisibility(View.VISIBLE);
				Boolean checkBoxStatus = checkBoxesStatus.get(position);
				holder.checkBox.setChecked(checkBoxStatus);
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText(poiObj.getOftenAddressName());

				holder.text3.setVisibility(View.VISIBLE);
				str = poiObj.getAddress();
				if (str == null || str.equals("")) {
					holder.text3.setVisibility(View.GONE);
				} else {
					holder.text3.setVisibility(View.VISIBLE);
					holder.text3.setText(str);
				}
				if (checkBoxStatus) {
					holder.checkBox.setButtonDrawable(R.drawable.item_checked);
				} else {
					holder.checkBox.setButtonDrawable(R.drawable.item_uncheck);
				}
			}
				break;
				
			// Help menu rows show only the name and a right arrow.
			case option_help_info: {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) allFavoriteData
						.get(position);
				holder.text2.setVisibility(View.VISIBLE);
				holder.imageType.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
				holder.text2.setText(map.get("option_name"));
				holder.text3.setVisibility(View.GONE);
				holder.imgDetail.setVisibility(View.VISIBLE);
				holder.imgDetail
						.setImageResource(R.drawable.horizontal_right_arrowhead);
			}
				break;
				
			case option_icon_explain: {
				// Legend rows get the plain background and have their own click listener removed.
				convertView
						.setBackgroundResource(R.drawable.listview_bg_normal);
				convertView.setOnClickListener(null);
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) allFavoriteData
						.get(position);
				holder.imageType.setVisibility(View.VISIBLE);
				// Parses back the drawable id stored as a string by setViewData and sets it as the
				// icon's background.
				holder.imageType.setBackgroundResource(Integer.parseInt(map
						.get("option_image")));
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText(map.get("option_name"));
				holder.checkBox.setVisibility(View.GONE);
				holder.text3.setVisibility(View.GONE);
			}
				break;
			}
			return convertView;
		}
	}

	/**
	 * Caches the child views of one row so getView looks each up once per inflated row.
	 */
	class ViewHolder {
		View imgLayout;
		ImageView imgNum;
		TextView imgText;
		View listViewDiv;
		ImageView imageType;
		CheckBox checkBox;
		ImageView imgDetail;
		TextView text1;
		TextView text2;
		TextView text3;
	}
	
	/**
	 * Callbacks for the paging footer's previous and next buttons.
	 */
	public interface OnPageClickListener {
		void onPrePage();

		void onNextPage();
	}
	
	/**
	 * Stores the listener and wires or clears both footer buttons. The click handlers read
	 * mOnPageListner when clicked, so they call whichever listener was last stored.
	 */
	public void setOnPageClickListner(final OnPageClickListener listner) {
		mOnPageListner = listner;
		Button btnLeft = (Button) mToolView.findViewById(R.id.option_result_prepage_btn);
		Button btnRight = (Button) mToolView.findViewById(R.id.option_result_nextpage_btn);
		if (mOnPageListner == null) {
			btnLeft.setOnClickListener(null);
			btnRight.setOnClickListener(null);
		} else {
			// Assigned only when a listener is present, so a click never calls through a null
			// field.
			btnLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnPageListner.onPrePage();

				}
			});

			btnRight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnPageListner.onNextPage();

				}
			});
		}
	}
	
	// 设置分页提示的显示设置
	public void setToolState(boolean isDisplay, boolean isLeftEnable,
			String msg, boolean isRightEnable) {
		// Removes the footer when it is shown and isDisplay is false. Every other case updates the
		// message and button states, even a hidden footer that is not added.
		if (isFooterContains(mToolView) && !isDisplay) {
			contentList.removeFooterView(mToolView);
		} else {
			// The isFooterContains check keeps the same footer from being added twice.
			if (!isFooterContains(mToolView) && isDisplay) {
				contentList.addFooterView(mToolView);
			}
			TextView txt = (TextView) mToolView.findViewById(R.id.option_result_pagemessage);
			txt.setText(msg);
			// Reapplies the stored page listener each time the footer is displayed.
			if (isDisplay) {
				setOnPageClickListner(mOnPageListner);
			}
			Button btnLeft = (Button) mToolView.findViewById(R.id.option_result_prepage_btn);
			Button btnRight = (Button) mToolView.findViewById(R.id.option_result_nextpage_btn);
			// Clearing the pressed state first keeps a button from staying drawn as pressed after
			// the click that changed the page.
			btnLeft.setPressed(false);
			btnLeft.setEnabled(isLeftEnable);
			btnRight.setPressed(false);
			btnRight.setEnabled(isRightEnable);
		}
	}
	
	// 返回此View是否被添加到ListView的Footer中
	protected boolean isFooterContains(View child) {
		// Walks the footers from last to first. With no footers the loop body never runs, so the
		// adapter cast below is reached only when footers exist and ListView has wrapped its
		// adapter in a HeaderViewListAdapter.
		final int count = contentList.getFooterViewsCount();
		for (int i = count - 1; i > -1; i--) {
			// Compared by identity, so the test is true only for this exact View instance.
			final HeaderViewListAdapter adapter = (HeaderViewListAdapter) contentList.getAdapter();
			final View v = getFooterView(i, adapter);
			if (v == child) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps a footer index to an adapter position. Footers follow all headers and data rows, so
	 * with 5 data rows and 1 footer, total is 6, start is 5, and footer 0 is at position 5. An
	 * index out of range returns null.
	 */
	private View getFooterView(int position, HeaderViewListAdapter adapter) {
		View v = null;
		final int total = adapter.getCount();
		final int numFooters = adapter.getFootersCount();
		if (position < numFooters && position >= 0) {
			final int start = total - numFooters;
			final int footerIndex = start + position;
			// For a footer position, the wrapper's getView returns the footer view itself, which
			// isFooterContains compares by reference.
			v = adapter.getView(footerIndex, null, null);
		}
		return v;

	}
}
