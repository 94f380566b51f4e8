/*
 * Lists nearby drivers from a result object and lets the user either plot them on the map or call
 * one. setViewData must run after registerListener, because it fills the list view that
 * registerListener looks up. Tapping a driver whose status marks them idle starts an asynchronous
 * detail request, tagged with a static task key and shown with a progress dialog. refreshView then
 * matches the reply by that key and opens a call dialog with the driver's number, or with the
 * fixed default number. Cancelling the progress dialog sends a cancel action and resets the key,
 * so a later reply is ignored.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.option.bean.DetailActionInfo;
import com.ellaza.android.trybuynavi.option.bean.EDriveDetailInfo;
import com.ellaza.android.trybuynavi.option.bean.EDriveItemInfo;
import com.ellaza.android.trybuynavi.option.bean.EDriverResult;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.Utility;
import com.ellaza.android.trybuynavi.util.widget.ImageCache;
import com.ellaza.android.trybuynavi.util.widget.MyImageView;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.widget.MListView;
import com.ellaza.android.widget.MListViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class OptionEDriveEvent extends ViewEventAbs implements
		DialogInterface.OnCancelListener {
	private MListView eDriveList;
	private TitleBar titleBar;
	private EDriveDataAdapter eDriveDataAdapter;
	private Vector<EDriveItemInfo> itemInfoVector;
	private ImageCache mImageCache;
	private Context mContext;
	private ProgressDialog searchPro;
	/**
	 * Static, so every instance shares it; it holds the key of the one detail request whose reply
	 * refreshView will accept.
	 */
	private static int aTask_key;
	/**
	 * Set on each item tap and read later by refreshView, so the dialog names the driver who was
	 * tapped.
	 */
	private String selectedName;
	
	/**
	 * Dialed for busy drivers, for details that carry no driver number, and from the dialog's
	 * default-call button.
	 */
	private final String E_DRIVE_OFFCALL_NUM = "4006506955";
	
	public OptionEDriveEvent(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	
		mContext = proxy.getContext();
	}

	/**
	 * Both list clicks and title-bar actions are wired here; the right title action opens the map
	 * and the left one goes back.
	 */
	public void registerListener(View v) {
		parentView = v;
		titleBar = (TitleBar) v.findViewById(R.id.option_edrive_title);
		
		eDriveList = (MListView) v.findViewById(R.id.option_edrive_listview);
		eDriveList.setOnItemClickListener(onItemClickListener);
		eDriveList.setAllowFirstAnimate(false);
		titleBar.setOnActionListener(new TitleBar.OnActionListener() {
			
			@Override
			public void onClickRight() {
				goToMap();
			}
			
			@Override
			public void onClickLeft() {
				back();
			}
		});
		
	}


	/**
	 * 发送典型数据到地图页面上
	 * 
	 */
	private void goToMap() {

		ViewPara poiPara = new ViewPara();
		poiPara.actionType = 1073742825;
		poiPara.arg1 = 1004;

		// When no items were loaded, the list is empty, so the map receives an empty list rather
		// than null.
		List<POIObject> poiList = changeToPOI();

		poiPara.obj = new Object[] { poiList, 0 };
		((NaviApplication)context.getApplicationContext()).setTrackMode(false);
		sendActionAndPushHistory(poiPara, MapAction.class);
	}
	
	/**
	 * Only latitude, longitude and name are copied into each POIObject; the list keeps the order
	 * of itemInfoVector.
	 */
	private List<POIObject> changeToPOI() {
		List<POIObject> poiList = new ArrayList<POIObject>();
		
		if (itemInfoVector != null && itemInfoVector.size() > 0) {
			for (int i = 0; i < itemInfoVector.size(); i++) {
				EDriveItemInfo itemInfo = itemInfoVector.get(i);
				POIObject poi = new POIObject();

				poi.setLat(itemInfo.getLat());
				poi.setLon(itemInfo.getLng());
				poi.setName(itemInfo.getName());

				poiList.add(poi);
			}
			return poiList;
		} else {
			return poiList;
		}

	}
		

	/**
	 * A new ImageCache is made on every call. If the result has no item vector, no adapter is set
	 * and the list keeps whatever it showed before.
	 */
	public void setViewData(Object obj) {
		mImageCache = new ImageCache(context);
		eDriverResult = (EDriverResult) obj;
		itemInfoVector = eDriverResult.geteDriveIntemInfo();
		if (itemInfoVector != null) {
			eDriveDataAdapter = new EDriveDataAdapter(itemInfoVector);
			eDriveList.setAdapter(eDriveDataAdapter);
		}
	}

	/**
	 * Holds the same Vector reference that setViewData stored, so getCount and getItem follow any
	 * change made to that vector.
	 */
	private class EDriveDataAdapter extends MListViewAdapter {
		private Vector<EDriveItemInfo> eVectorDriveItemInfo;
		private LayoutInflater mInflater;
		public EDriveDataAdapter(Vector<EDriveItemInfo> eInfo) {
			this.eVectorDriveItemInfo = eInfo;
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return eVectorDriveItemInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return eVectorDriveItemInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled: the child views are looked up once, kept in a ViewHolder
			// tag, and reused when convertView comes back.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.option_edrive_list_item, null);
				holder = new ViewHolder();
				holder.eDriveName = (TextView)convertView.findViewById(R.id.edrive_name);
				holder.eDriveStatus = (TextView)convertView.findViewById(R.id.edrive_status);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
				holder.eDistance = (TextView)convertView.findViewById(R.id.edrive_distance);
				holder.eDriveAge = (TextView)convertView.findViewById(R.id.edrive_age);
				holder.eDriveNumber = (TextView)convertView.findViewById(R.id.edrive_number);
				holder.img_title_icon = (MyImageView) convertView.findViewById(R.id.img_title_icon);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			EDriveItemInfo eDriveItemInfo = eVectorDriveItemInfo.get(position);
			holder.eDriveName.setText(eDriveItemInfo.getName());
			holder.eDriveStatus.setText(eDriveItemInfo.getSnippet());
			holder.eDistance.setText(Utility.formatKM(eDriveItemInfo.getDistance()));
			holder.eDriveAge.setText(eDriveItemInfo.getArea());
			holder.eDriveNumber.setText(eDriveItemInfo.getEattype());
			
			float rating=eDriveItemInfo.getRating();		
			// A rating of exactly zero hides the bar. Other values are halved and rounded, so 7
			// gives 3.5, and Math.round makes that 4.
			if(rating == 0.0){
				holder.ratingBar.setVisibility(View.GONE);
			}else{
				rating = (float) Math.round(rating / 2);
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.ratingBar.setRating(rating);
			}
			
			String imgUrl = eDriveItemInfo.getImage();
			if (!StringUtil.isNull(imgUrl)) {
				// The tag joins the URL and the position, for example "u@3", so a recycled row
				// carries the identity of the row it now shows.
				holder.img_title_icon.setTag(imgUrl+"@"+position);
				holder.img_title_icon.setImageCache(mImageCache, imgUrl);
				mImageCache.setDrawableCache(imgUrl, holder.img_title_icon);
			} else {
				// Rows without an image clear both the tag and the cache binding, so a recycled
				// view does not keep the previous row's image.
				holder.img_title_icon.setTag(null);
				holder.img_title_icon.setImageCache(mImageCache, null);
			}
			
			return convertView;
		}
		
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the clicked view's adapter, not from itemInfoVector directly.
			EDriveItemInfo itmePoi = (EDriveItemInfo) ((Adapter) parent
					.getAdapter()).getItem(position);
			selectedName = itmePoi.getName();
			// Only a status snippet containing the idle marker triggers a detail lookup; every
			// other status opens the busy dialog with the default number.
			if(itmePoi.getSnippet().trim().indexOf("空闲中")>=0){
				//空闲中，查询详情
				searchEDriveDetail(itmePoi.getId());
			}else{
				infoDialog(true,E_DRIVE_OFFCALL_NUM,selectedName);
			}
			
		}
	};

	
	/**
	 * When isDefault is true, the driver-call button and its divider are hidden, leaving only the
	 * default-number and cancel buttons. Every button cancels the dialog.
	 */
	public void infoDialog(boolean isDefault, final String telNumber, String name) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// show() comes before setContentView because an AlertDialog installs its own layout when
		// first shown, which would replace content set earlier.
		dialog.show();
		dialog.setContentView(R.layout.option_call_edrive);

		TextView describle = (TextView) dialog.findViewById(R.id.option_dialog_search);
		TextView telDrive = (TextView) dialog.findViewById(R.id.option_dialog_map);
		TextView callDefault = (TextView) dialog.findViewById(R.id.option_dialog_rename);
		View renameLine = (View) dialog.findViewById(R.id.option_rename_line);
		if(isDefault){
			describle.setText("本代驾师傅正在服务中，请选择其他师傅或者拨打E代驾官方电话");
			telDrive.setVisibility(View.GONE);
			renameLine.setVisibility(View.GONE);
		}else{
			describle.setText("本代驾师傅正在空闲中，可以拨打该师傅电话");
			telDrive.setText("拨打" + name + "师傅电话");
			telDrive.setVisibility(View.VISIBLE);
			renameLine.setVisibility(View.VISIBLE);	
		}
		
		telDrive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialEDriveTel(telNumber);
				dialog.cancel();

			}
		});
		callDefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialEDriveTel(E_DRIVE_OFFCALL_NUM);
				dialog.cancel();

			}
		});
		dialog.findViewById(R.id.option_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

	}
	
	/**
	 * ACTION_DIAL only fills in the dialer; the user still has to place the call.
	 */
	private void dialEDriveTel(String personTel) {
		Intent intent = new Intent(
				"android.intent.action.DIAL",
				Uri.parse("tel:" + personTel));
		mContext.startActivity(intent);
	}
	
	EDriverResult eDriverResult = null;
	
	private void searchEDriveDetail(String poi) {
		Bundle bundle = new Bundle();
		FuncPara para = new FuncPara();
		// The progress dialog is shown first, then a fresh key is stored in aTask_key and in the
		// request, so the reply can be matched to this tap.
		showProgressBar(R.string.please_wait);
		para.setActionType(1902);
		aTask_key = Global.generateATaskKey();
		para.setaTask_key(aTask_key);
		bundle.putString("poi", poi);
		para.setObj(bundle);
		sendAction(para);
	}

	
	public void registerListener(Dialog dialog) {
		
	}


	
	public Object storeUIData() {
		return null;
	}


	
	public void ModuleEvent(ActPara actPara) {
		
	}


	
	public void onClick(View v) {
		
	}


	
	public void doRefreshView(ViewPara viewPara) {
		
	}

	public void back() {
		goBack();
	}

	@Override
	public boolean keyBack() {
		// Returning true marks the back key as handled here.
		goBack();
		return true;
	}

	
	public void refreshView(int type, Object obj) {
		ViewPara para = (ViewPara) obj;
		// The progress dialog is dismissed for every refresh, even one whose type or key does not
		// match.
		hideProgressbar();
		// A reply is used only if its type matches and arg2 equals the current key; after onCancel
		// sets the key to -1, stale replies fail this check.
		if (type==1903
				&&para.arg2 == aTask_key) {
			String phoneNumber = null;
			
			if(para.getObj() instanceof EDriveDetailInfo){
				ArrayList<DetailActionInfo> actions = ((EDriveDetailInfo)para.getObj()).getActions();
				if(actions!=null&&actions.size()>0){
					// Takes the first action of type CALL whose custom label contains the driver
					// marker, and trims its number. If none matches, the number stays null and the
					// default dialog is shown.
					for (int i = 0; i < actions.size(); i++) {
						if(actions.get(i).getType().equalsIgnoreCase("CALL")&&actions.get(i).getCustomLabel().indexOf("司机")>=0){
							phoneNumber = actions.get(i).getNumber().trim();
							break;
						}
					}
				}
				
				if(StringUtil.isNull(phoneNumber)){
					infoDialog(true,E_DRIVE_OFFCALL_NUM,selectedName);
				}else{
					infoDialog(false,phoneNumber,selectedName);
				}
				
			}
		}
		
	}
	
	/**
	 * Any earlier progress dialog is dismissed before the new one is made, so only one is ever
	 * showing; this class is its cancel listener.
	 */
	private void showProgressBar(int rs) {
		if (searchPro != null) {
			searchPro.dismiss();
		}
		searchPro = new ProgressDialog(mContext);
		searchPro.setMessage(mContext.getString(rs));
		searchPro.setOnCancelListener(this);
		searchPro.show();
	}

	private void hideProgressbar() {
		if (searchPro != null) {
			searchPro.dismiss();
			searchPro = null;
		}
	}


	/**
	 * Runs when the user cancels the progress dialog. It sends a cancel action carrying the
	 * pending key, then sets the key to -1.
	 */
	public void onCancel(DialogInterface arg0) {
		FuncPara fp = new FuncPara();
		fp.actionType = 5005;
		fp.setaTask_key(aTask_key);
		sendAction(fp, SearchAction.class);
		aTask_key = -1;
		
	}
	
	class ViewHolder{
		TextView eDriveName;
		TextView eDriveStatus;
		TextView eDistance;
		TextView eDriveAge;
		TextView eDriveNumber;
		ImageView eDrivePhoto;
		RatingBar ratingBar;
		MyImageView img_title_icon;
	}

}
