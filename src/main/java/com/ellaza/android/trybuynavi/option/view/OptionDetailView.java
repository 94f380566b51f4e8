/*
 * Shows a destination detail panel: name, address, phone, distance, picture, web and introduction
 * sections, a favorite toggle, and five often-address slots (home, company, address 1 to 3).
 * Widgets are bound in init, which runs from onFinishInflate, so the view must come from XML
 * inflation before any setter is used. isOftenAddSetted loads the stored often addresses, finds
 * the slot the current POI occupies (settedNumber) and repaints the slot icons and labels. A slot
 * tap goes through updateOftenAddress, which writes through FavoriteProviderUtil, sometimes after
 * a confirmation dialog, and then calls isOftenAddSetted again to refresh. A shared-preference
 * flag shows a "new" badge until setDetailNew clears it.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import java.util.Iterator;
import java.util.Vector;

public class OptionDetailView extends LinearLayout {
	private Context context;

	private View poiDetailView;
	private LinearLayout favorite;
	private TextView myPositonDis;
	private TextView desName;
	private TextView desAdd;
	private View phone;
	private View toolView;
	private View shredView;
	private View option_share_id;
	private ImageView favorite_iv;
	
	private View divider_line1;
	private View divider_line2;

	/** poi 信息详情项 **/
	public CustomGallery img_list;
	public WebView detail;
	public TextView introduceView;
	private TextView phone_numbe;
	private TextView distanceTv;

	/** 详情内容布局 **/
	private View detailContentView;
	/** 图片集合layout **/
	public View pictureListView;
	/** 网页layout **/
	public View webViewLay;
	/** poi 介绍布局 **/
	public View introduce_lay;

	/** 当前POI所设置的常用地址序号 **/
	private int settedNumber = DEFAULT_SETTED_OFTENADD_NUM;
	/** 默认没有常用地址 **/
	private static final int DEFAULT_SETTED_OFTENADD_NUM = -1;

	/** 常用地址集合 **/
	private Vector<POIObject> oftenAddressVector;
	/** 当前对象 **/
	private POIObject currentObject;
	
	private View option_oftenadd_home;
	private View option_oftenadd_company;
	private View option_address_1;
	private View option_address_2;
	private View option_address_3;
	
	private ImageView option_address_img1;
	private ImageView option_address_img2;
	private ImageView option_address_img3;
	
	private ImageView option_oftenadd_company_img;
	private ImageView option_oftenadd_home_img;

	private TextView option_address_name1;
	private TextView option_address_name2;
	private TextView option_address_name3;
	
	private View iv_detail_new;
	private SharedPreferences mPreferences;
	/**
	 * Preference key for the badge. It is read with a default of true, so the badge shows until
	 * setDetailNew stores false.
	 */
	private String detail_shortcut = "detail_shortcut";

	/**
	 * Maps each slot view to the same 0 to 4 numbering used by settedNumber and
	 * oftenAddressVector.
	 */
	View.OnClickListener oftenAddressListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.option_oftenadd_home:
				updateOftenAddress(0);
				break;
			case R.id.option_oftenadd_company:
				updateOftenAddress(1);
				break;
			case R.id.option_address_1:
				updateOftenAddress(2);
				break;
			case R.id.option_address_2:
				updateOftenAddress(3);
				break;
			case R.id.option_address_3:
				updateOftenAddress(4);
				break;
			default:
				break;
			}
		}
	};

	View.OnTouchListener layoutListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.getId();
			return false;
		}
	};
	
	/**
	 * The constructors only keep the context. Widget lookup is deferred to onFinishInflate,
	 * because the children are inflated in init.
	 */
	public OptionDetailView(Context context) {
		super(context);
		this.context = context;
	}

	public OptionDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context =context;
	}

	/**
	 * With attachToRoot true, inflate returns this view itself, so the lookups through
	 * detailContentView search this view's own children.
	 */
	void init(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		detailContentView = mInflater.inflate(R.layout.option_detail_context, this, true);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		desName = (TextView) detailContentView.findViewById(R.id.txt_option_dest_name);
		favorite = (LinearLayout) detailContentView.findViewById(R.id.btn_poi_info_favorite);
		favorite_iv = (ImageView)detailContentView.findViewById(R.id.iv_poi_info_favorite);
		myPositonDis = (TextView) detailContentView.findViewById(R.id.mypostion_distance);
		desAdd = (TextView) detailContentView.findViewById(R.id.txt_option_dest_address);
		distanceTv = (TextView) detailContentView.findViewById(R.id.option_direction_distance);
		phone = (View) detailContentView.findViewById(R.id.phone_layout);
		phone_numbe = (TextView) detailContentView.findViewById(R.id.phone_number);
		toolView = (View) detailContentView.findViewById(R.id.option_tool_id);
		option_share_id = detailContentView.findViewById(R.id.option_share_id);
		
		divider_line1 = detailContentView.findViewById(R.id.divider_line1);
		divider_line2 = detailContentView.findViewById(R.id.divider_line2);

		poiDetailView = detailContentView.findViewById(R.id.poi_detail_info_id);
		pictureListView = detailContentView.findViewById(R.id.picture_list_id);
		img_list = (CustomGallery) detailContentView.findViewById(R.id.poi_info_image_list);
		introduce_lay = detailContentView.findViewById(R.id.introduce_lay);
		introduceView = (TextView) detailContentView.findViewById(R.id.txt_poi_info_introduction);
		webViewLay = detailContentView.findViewById(R.id.detail_webview_lay);
		detail = (WebView) detailContentView.findViewById(R.id.wv_poi_detail_info);

		shredView = (View) detailContentView.findViewById(R.id.option_share_layout);

		// 常用地址相关View
		option_oftenadd_home = detailContentView.findViewById(R.id.option_oftenadd_home);
		option_oftenadd_company = detailContentView.findViewById(R.id.option_oftenadd_company);
		option_address_1 = detailContentView.findViewById(R.id.option_address_1);
		option_address_2 = detailContentView.findViewById(R.id.option_address_2);
		option_address_3 = detailContentView.findViewById(R.id.option_address_3);

		option_oftenadd_home.setOnClickListener(oftenAddressListener);
		option_oftenadd_company.setOnClickListener(oftenAddressListener);
		option_address_1.setOnClickListener(oftenAddressListener);
		option_address_2.setOnClickListener(oftenAddressListener);
		option_address_3.setOnClickListener(oftenAddressListener);

		option_address_img1 = (ImageView) detailContentView.findViewById(R.id.option_address_img1);
		option_address_img2 = (ImageView) detailContentView.findViewById(R.id.option_address_img2);
		option_address_img3 = (ImageView) detailContentView.findViewById(R.id.option_address_img3);
		
		option_oftenadd_company_img = (ImageView) detailContentView.findViewById(R.id.option_oftenadd_company_img);
		option_oftenadd_home_img = (ImageView) detailContentView.findViewById(R.id.option_oftenadd_home_img);
		

		option_address_name1 = (TextView) detailContentView.findViewById(R.id.option_address_name1);
		option_address_name2 = (TextView) detailContentView.findViewById(R.id.option_address_name2);
		option_address_name3 = (TextView) detailContentView.findViewById(R.id.option_address_name3);
		
		
		iv_detail_new = detailContentView.findViewById(R.id.iv_detail_new);
		// The badge is only ever made visible here. When the flag is false, the badge keeps
		// whatever visibility the layout gives it.
		if(mPreferences != null) {
			if(mPreferences.getBoolean(detail_shortcut ,true)){
				iv_detail_new.setVisibility(View.VISIBLE);
			}
		}
		
	}

    /**
     * 
     * <b>说明</b>：设置目的地信息 <br>
     * @param desName
     * @param desAddress
     * @param phoneNum
     */
	public void setDesInfo(String desName, String desAddress, String phoneNum) {
		this.desName.setText(desName);
		// An empty or null address leaves the address view's visibility and text exactly as a
		// previous call left them.
		if (desAddress != null && desAddress.length() > 0) {
			this.desAdd.setVisibility(View.VISIBLE);
			this.desAdd.setText("" + desAddress);
		}

		// With no number, the row is hidden but the placeholder text is still stored, so
		// getPhoneNum returns that placeholder rather than an empty string.
		if (!StringUtil.isNull(phoneNum)) {
			phone.setVisibility(VISIBLE);
			phone_numbe.setText(phoneNum);
		} else {
			phone.setVisibility(GONE);
			phone_numbe.setText("暂无电话");
		}
	}

	/**
	 * 
	 * <b>说明</b>：获取电话号码 <br>
	 * @return
	 */
	public String getPhoneNum() {
		// Concatenating with "" turns the CharSequence into a String.
		return phone_numbe.getText() + "";
	}

	/**
	 * 
	 * <b>说明</b>：显示loading <br>
	 */
	public void showLoading() {

	}
	/**
	 * 
	 * <b>说明</b>：显示poi信息 <br>
	 */
	public void showPoiInfo() {
		// Full POI mode: share button, dividers and detail section on, share layout off.
		// showMyPosition switches the same views the opposite way.
		option_share_id.setVisibility(VISIBLE);
		divider_line1.setVisibility(VISIBLE);
		divider_line2.setVisibility(VISIBLE);
		poiDetailView.setVisibility(VISIBLE);
		shredView.setVisibility(GONE);
	}

	/**
	 * 
	 * <b>说明</b>：显示站点信息 <br>
	 */
	public void showStation() {
		myPositonDis.setVisibility(View.GONE);
		shredView.setVisibility(View.GONE);
		poiDetailView.setVisibility(View.GONE);
	}

	/**
	 * 
	 * <b>说明</b> 显示我的位置 <br>
	 * distance
	 */
	public void showMyPosition(String distance) {
		myPositonDis.setVisibility(View.VISIBLE);
		// The visibility set just above is always overwritten by one of these two branches.
		if (StringUtil.isNull(distance)) {
			myPositonDis.setVisibility(View.GONE);
		} else {
			myPositonDis.setVisibility(View.VISIBLE);
			// Only the parentheses are stripped, for example "(1.2km)" becomes "1.2km" before
			// trimming.
			String data = distance.replace("(", "").replace(")", "");
			myPositonDis.setText(data.trim());
		}
		distanceTv.setVisibility(View.GONE);
		phone.setVisibility(View.GONE);
		
		shredView.setVisibility(View.VISIBLE);
		option_share_id.setVisibility(View.GONE);
		divider_line1.setVisibility(GONE);
		divider_line2.setVisibility(GONE);
		poiDetailView.setVisibility(View.GONE);
	}

	/**
	 * 
	 * <b>说明</b>：显示图片列表 <br>
	 */
	public void showPictureList() {
		pictureListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * <b>说明</b>：隐藏图片列表 <br>
	 */
	public void hiddlePictureList() {
		pictureListView.setVisibility(View.GONE);
	}

	/**
	 * 
	 * <b>说明</b>：显示未找到结果 <br>
	 */
	public void showNotFound() {

	}

	/**
	 * 
	 * <b>说明</b>：是否已经收藏 <br>
	 */
	public void isFavorited(Boolean isFavorite) {
		// The Boolean is unboxed here, so passing null throws a NullPointerException.
		if (isFavorite) {
			favorite.setBackgroundResource(R.drawable.poi_info_favorites_bg);
			favorite_iv.setImageResource(R.drawable.poi_info_favorites_2);
		} else {
			favorite.setBackgroundResource(R.drawable.poi_info_unfavorites_bg);
			favorite_iv.setImageResource(R.drawable.poi_info_unfavorites_2);
		}
	}

	public void setDistance(boolean isShow, String distance) {
		if (isShow) {
			distanceTv.setVisibility(View.GONE);
			distanceTv.setText(distance);
		} else {
			distanceTv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * <b>说明</b>：是否已经设置了常用地址 <br>
	 * 	  家为0，公司为1，地址1为2，地址2为3，地址3为4，未设置为-1
	 */
	public void isOftenAddSetted(POIObject poiObj) {
		// Stored before the lookup so that the slot listeners and the dialog act on this POI.
		currentObject = poiObj;
		// 查找当前POI对应的常用地址序号
		setSettedOftenNum(poiObj);
		// 根据序号设置各常用地址图标
		switch (settedNumber) {
		// 没设置常用地址
		case -1:
			setOfenAddressNotSettedImage();
			break;
		// 家设置
		case 0:
			setOfenAddressHomeSettedImage();
			break;
		// 公司设置成功
		case 1:
			setOfenAddressCompanySettedImage();
			break;
		// 常用地址1设置成功
		case 2:
			// 设置常用地址1
			setOfenAddress1SettedImage();
			break;
		// 常用地址2设置成功
		case 3:
			// 设置常用地址2
			setOfenAddress2SettedImage();
			break;
		// 常用地址3设置成功
		case 4:
			// 设置常用地址3
			setOfenAddress3SettedImage();
			break;
		}

		// 处理常用地址的文字提示信息,取不到时显示"地址1" "地址2" "地址3"
		try {
			String oftenName = oftenAddressVector.get(2).getOftenAddressName();
			option_address_name1.setText(getShowAddressName(oftenName));
		} catch (Exception e) {
			option_address_name1.setText("地址1");
		}
		try {
			String oftenName = oftenAddressVector.get(3).getOftenAddressName();
			option_address_name2.setText(getShowAddressName(oftenName));
		} catch (Exception e) {
			option_address_name2.setText("地址2");
		}
		try {
			String oftenName = oftenAddressVector.get(4).getOftenAddressName();
			option_address_name3.setText(getShowAddressName(oftenName));
		} catch (Exception e) {
			option_address_name3.setText("地址3");
		}
	}

	/**
	 * 功能：获取显示用的名称，空时返回空串
	 * 
	 * @param oftenName
	 * @return
	 */
	private String getShowAddressName(String oftenName) {
		// A null or empty name becomes an empty label instead of null.
		if (StringUtil.isNull(oftenName)) {
			oftenName = "";
		} else if (oftenName.length() > 3) {
			oftenName.substring(0, 2);
		}
		return oftenName;
	}

	/**
	 * 
	 * 功能：获取常用信息，以及判断当前地址是否已经设置为常用地址
	 * 
	 * @param poiObj
	 */
	private void setSettedOftenNum(POIObject poiObj) {
		// Reset first so that a POI that no longer matches any stored entry reads as unassigned
		// rather than keeping the previous slot.
		settedNumber = DEFAULT_SETTED_OFTENADD_NUM;
		// 获取常用地址
		oftenAddressVector = FavoriteProviderUtil.getAllOfenAddress(context, -1, false);
		if (oftenAddressVector != null && oftenAddressVector.size() > 0) {
			for (POIObject savdPoi : oftenAddressVector) {
				// A match needs an equal name and address and exactly equal coordinates. The first
				// matching entry wins.
				if (poiObj.getName().equals(savdPoi.getName())
						&& poiObj.getAddress().equals(savdPoi.getAddress())
						&& poiObj.getLat() == savdPoi.getLat()
						&& poiObj.getLon() == savdPoi.getLon()) {
					
					// The stored state is one-based, for example state 1 gives slot 0 (home) and
					// state 5 gives slot 4 (address 3). A state of 0 yields -1, which means
					// unassigned.
					settedNumber = savdPoi.state - 1;
					Log.i("OptionDetailView", "选中的当前的settedNumber "+settedNumber);
					break;
				}
			}
		}
	}

	/**
	 * Unassigned state: every slot shows its unsaved icon.
	 */
	private void setOfenAddressNotSettedImage() {
		option_address_img1.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_address_img2.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_address_img3.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_oftenadd_company_img.setImageDrawable(context.getResources().getDrawable(R.drawable.company_unsave));
		option_oftenadd_home_img.setImageDrawable(context.getResources().getDrawable(R.drawable.home_unsave));
	}

	/**
	 * Each of these painters sets its own slot's saved icon and sets the other four to their
	 * unsaved icons.
	 */
	private void setOfenAddressHomeSettedImage() {
		option_oftenadd_home_img.setImageDrawable(context.getResources().getDrawable(R.drawable.home_saved));

		option_address_img1.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_address_img2.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_address_img3.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_oftenadd_company_img.setImageDrawable(context.getResources().getDrawable(R.drawable.company_unsave));
	}

	private void setOfenAddressCompanySettedImage() {
		option_oftenadd_company_img.setImageDrawable(context.getResources().getDrawable(R.drawable.company_saved));

		option_oftenadd_home_img.setImageDrawable(context.getResources().getDrawable(R.drawable.home_unsave));
		
		option_address_img2.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_address_img3.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_address_img1.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
	}

	private void setOfenAddress1SettedImage() {
		option_address_img1.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_saved));

		option_address_img2.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_address_img3.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_oftenadd_company_img.setImageDrawable(context.getResources().getDrawable(R.drawable.company_unsave));
		option_oftenadd_home_img.setImageDrawable(context.getResources().getDrawable(R.drawable.home_unsave));
	}

	private void setOfenAddress2SettedImage() {
		option_address_img2.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_saved));

		option_address_img1.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_address_img3.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_oftenadd_company_img.setImageDrawable(context.getResources().getDrawable(R.drawable.company_unsave));
		option_oftenadd_home_img.setImageDrawable(context.getResources().getDrawable(R.drawable.home_unsave));
	}

	private void setOfenAddress3SettedImage() {
		option_address_img3.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_saved));

		option_address_img1.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_address_img2.setImageDrawable(context.getResources().getDrawable(R.drawable.oftenadd_unsave));
		option_oftenadd_company_img.setImageDrawable(context.getResources().getDrawable(R.drawable.company_unsave));
		option_oftenadd_home_img.setImageDrawable(context.getResources().getDrawable(R.drawable.home_unsave));
	}

	/**
	 * Tapping the slot the POI already holds clears that slot. An empty target slot (no name and
	 * no address) is filled directly only when the POI holds no slot. In every other case a
	 * confirmation dialog is shown. For example, with the POI at home (0), tapping an empty
	 * company slot (1) opens the dialog, and confirming clears home and writes the POI to company.
	 */
	private void updateOftenAddress(final int selectedNumber) {
		if(selectedNumber == settedNumber) {
			//取消操作
			FavoriteProviderUtil.updateOftenDataAddress(context,new POIObject(),
					oftenAddressVector.get(selectedNumber).getOftenAddressName(), DEFAULT_SETTED_OFTENADD_NUM);
			isOftenAddSetted(currentObject);
		} else {
			POIObject selectedPoi = oftenAddressVector.get(selectedNumber);
			if(StringUtil.isNull(selectedPoi.getName()) && StringUtil.isNull(selectedPoi.getAddress())) {
				if(settedNumber == DEFAULT_SETTED_OFTENADD_NUM) {
					//当前位置没被占领
					FavoriteProviderUtil.updateOftenDataAddress(context,currentObject, 
							oftenAddressVector.get(selectedNumber).getOftenAddressName(),DEFAULT_SETTED_OFTENADD_NUM);
					isOftenAddSetted(currentObject);
				} else {
					//当前POI已设为其他常用地址
					showOftenAddressOperatorDialog(selectedNumber);
				}
			}else {
				//当前位置被占领
				showOftenAddressOperatorDialog(selectedNumber);
			}
		}
	}
	
	private void showOftenAddressOperatorDialog(final int selectedNumber) {
		// show() runs before setContentView, so the custom layout replaces the dialog's default
		// content instead of being replaced by it when the dialog first builds.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setContentView(R.layout.navi_dialog_delete);
		((TextView) dialog.findViewById(R.id.route_dialog_title)).setText(R.string.mapbar_prompt);
		// The target slot's name is captured as final for the confirm listener.
		final String replacedOftenAddressName = oftenAddressVector.get(selectedNumber).getOftenAddressName();
		// When the POI holds no slot, the dialog was reached because the target is occupied, so
		// the message names that slot. Otherwise a generic replace prompt is shown.
		if (settedNumber == DEFAULT_SETTED_OFTENADD_NUM) {
			((TextView) dialog.findViewById(R.id.tv_txt1)).setText(new StringBuilder(String.valueOf(replacedOftenAddressName)).append("已经设置常用地址了，是否更换？").toString());
		} else {
			oftenAddressVector.get(settedNumber).getOftenAddressName();
			((TextView) dialog.findViewById(R.id.tv_txt1)).setText("是否更换常用地址");
		}
		// 确定按钮
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
			//先清空现有的，再把要被操作的添加进去
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// settedNumber is read when the button is clicked. The old slot is cleared
					// first so that the POI ends up in only one slot.
					if(settedNumber != DEFAULT_SETTED_OFTENADD_NUM) {
						//清空原来的常用地址
						FavoriteProviderUtil.updateOftenDataAddress(context,new POIObject(),
								oftenAddressVector.get(settedNumber).getOftenAddressName(), DEFAULT_SETTED_OFTENADD_NUM);
					}
					
					//把当前的给添加进去
					FavoriteProviderUtil.updateOftenDataAddress(context,currentObject ,replacedOftenAddressName,DEFAULT_SETTED_OFTENADD_NUM);
					isOftenAddSetted(currentObject);
				}
			});
		// 取消
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}
	
	// 功能：设置按钮监听
	// 返回：无
	public void setBtnClickListener(View.OnClickListener ocl) {
		// One listener serves favorite, phone and share, so it must tell them apart by view id.
		favorite.setOnClickListener(ocl);
		phone.setOnClickListener(ocl);
		shredView.setOnClickListener(ocl);
	}
	
	/**
	 * init runs here so that it uses the context the constructor stored, and the listeners are
	 * attached once the layout is inflated.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init(context);
	}
	
	/**
	 * Hides the badge and persists false, so later init calls no longer make the badge visible.
	 * commit writes synchronously.
	 */
	public void setDetailNew(){
		iv_detail_new.setVisibility(View.GONE);
		if(mPreferences != null) {
			mPreferences.edit().putBoolean(detail_shortcut, false).commit();
		}
	}
}
