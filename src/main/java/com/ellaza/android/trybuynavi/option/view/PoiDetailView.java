/*
 * Detail panel for a point of interest that inflates its own layout, caches its child views, and
 * switches which sections are visible for each display mode. The show methods toggle the same
 * group of sections (my position, route line, detail info, load-failure text) so one mode is
 * visible at a time; showPictureList and showNotFound also touch the picture area. Callers fill in
 * name, address and phone, set the favorite state, and supply one click listener for the
 * interactive views.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;

/**
 * POI详细信息界面
 * 
 */

public class PoiDetailView extends LinearLayout {

	/**
	 * 下一站路线公交站
	 */
	public ListView stationView;

	/**
	 * 下一站路线bar
	 */
	public View routeLineView;

	/**
	 * 图片列表区域
	 */
	public View pictureListView;

	/**
	 * POI描述Text
	 */
	public TextView introduceView;

	/**
	 * POI图片
	 */
	public CustomGallery img_list;

	public WebView detail;

	public TextView detail_info_load_failure;
	
	/**
	 * Both constructors inflate the layout into this view before init, since init looks the
	 * children up by id.
	 */
	public PoiDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.poi_detail_context, this,
				true);
		init();
	}

	public PoiDetailView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.poi_detail_context, this,
				true);

		init();
	}

	/**
	 * 目的地名称
	 */
	private TextView desName;

	/**
	 * 目的地地址
	 */
	private TextView desAdd;

	/**
	 * 电话
	 */
	private Button phone;

	/**
	 * 收藏按钮
	 */
	private LinearLayout favorite;

	/**
	 * 收藏按钮Img
	 */
	private ImageView favorite_iv;

	/**
	 * 我的位置
	 */
	private View myPositionView;

	/**
	 * POI详细信息显示区域
	 */
	private View poiDetailView;

	void init() {

		desName = (TextView) findViewById(R.id.txt_option_dest_name);
		desAdd = (TextView) findViewById(R.id.txt_option_dest_address);
		phone = (Button) findViewById(R.id.phone_id);

		favorite = (LinearLayout) findViewById(R.id.btn_poi_info_favorite);
		favorite_iv = (ImageView) findViewById(R.id.iv_poi_info_favorite);

		myPositionView = findViewById(R.id.my_position_id);
		poiDetailView = findViewById(R.id.poi_detail_info_id);
		routeLineView = findViewById(R.id.route_line_id);
		pictureListView = findViewById(R.id.picture_list_id);

		stationView = (ListView) findViewById(R.id.list_station_info_more);
		introduceView = (TextView) findViewById(R.id.txt_poi_info_introduction);
		img_list = (CustomGallery) findViewById(R.id.poi_info_image_list);

		detail = (WebView) findViewById(R.id.wv_poi_detail_info);
		detail_info_load_failure = (TextView) findViewById(R.id.tv_poi_detail_info_load_failure);

	}

	/**
	 * 显示目的地
	 */
	public void setDesInfo(String name, String add, String phonenum) {
		// The address row is made visible only for a non-empty address; an empty one leaves its
		// visibility and text as they were.
		desName.setText(name);
		if (add != null && add.length() > 0) {
			desAdd.setVisibility(View.VISIBLE);
			desAdd.setText(add);
		}
		// With no number the button is made unclickable, but any earlier text is kept.
		if(!StringUtil.isNull(phonenum)){
			phone.setClickable(true);
			phone.setText(phonenum);
		}else{
			phone.setClickable(false);
		}
			
	}

	public String getPhoneNum() {
		// Concatenating with "" turns the button's CharSequence text into a String.
		return "" + phone.getText();
	}

	/**
	 * Hides the three mode sections and the failure text, leaving the picture area as it is.
	 */
	public void showLoading(){
		myPositionView.setVisibility(View.GONE);
		routeLineView.setVisibility(View.GONE);
		poiDetailView.setVisibility(View.GONE);
		detail_info_load_failure.setVisibility(View.GONE);
	}
	/**
	 * 显示POI基本信息ListView
	 */
	public void showPoiInfo() {
		myPositionView.setVisibility(View.GONE);
		routeLineView.setVisibility(View.GONE);
		poiDetailView.setVisibility(View.VISIBLE);
		detail_info_load_failure.setVisibility(View.GONE);
	}

	/**
	 * 显示公交站Listview
	 */
	public void showStation() {
		myPositionView.setVisibility(View.GONE);
		routeLineView.setVisibility(View.VISIBLE);
		poiDetailView.setVisibility(View.GONE);
		detail_info_load_failure.setVisibility(View.GONE);
	}

	/**
	 * 显示我的位置
	 */
	public void showMyPosition() {
		// The phone button is hidden here and none of the show methods makes it visible again.
		phone.setVisibility(View.GONE);
		myPositionView.setVisibility(View.VISIBLE);
		routeLineView.setVisibility(View.GONE);
		poiDetailView.setVisibility(View.GONE);
		detail_info_load_failure.setVisibility(View.GONE);
	}

	/**
	 * 显示图片列表
	 */
	public void showPictureList() {
		pictureListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示详细信息获取失败
	 */
	public void showNotFound() {
		// Keeps the detail area visible so the failure text appears inside it, and hides the
		// pictures.
		myPositionView.setVisibility(View.GONE);
		routeLineView.setVisibility(View.GONE);
		poiDetailView.setVisibility(View.VISIBLE);
		pictureListView.setVisibility(View.GONE);
		detail_info_load_failure.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 是否收藏
	 * 
	 * @param favorites
	 */
	public void isFavorited(Boolean favorites) {
		// The argument is unboxed, so passing null throws a NullPointerException.
		if (favorites) {
			favorite.setBackgroundResource(R.drawable.poi_info_favorites_bg);
			favorite_iv.setImageResource(R.drawable.poi_info_favorites_2);
		} else {
			favorite.setBackgroundResource(R.drawable.poi_info_unfavorites_bg);
			favorite_iv.setImageResource(R.drawable.poi_info_unfavorites_2);
		}
	}

	/**
	 * One listener serves favorite, phone and my-position, so it must tell them apart by the
	 * clicked view.
	 */
	public void setBtnClickListener(OnClickListener ocl) {
		favorite.setOnClickListener(ocl);
		phone.setOnClickListener(ocl);
		myPositionView.setOnClickListener(ocl);
	}

	OnTouchListener layoutListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.getId();
			return false;
		}
	};
}
