/*
 * Shows the user's saved often-used addresses as a list inside a LinearLayout, and lets each entry
 * be opened on the map, made into a launcher shortcut, filled in through search or map picking,
 * renamed or cleared. On construction the layout is inflated, the rows are loaded from
 * FavoriteProviderUtil, and they are bound through the inner OptionOftenAddressAdapter.
 * oftenAddressVector is shared by the adapter and every handler, all of which address rows by list
 * position. Edits write to the provider first and then patch the vector in place before notifying
 * the adapter. setOptionViewEvent must be called before any row action runs, because those actions
 * dispatch through that event object.
 */
package com.ellaza.android.trybuynavi.option.view.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.OutCallActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.option.view.CustomListView;
import com.ellaza.android.trybuynavi.option.view.OptionMainTabViewEvent;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.view.AhdDialogView;
import com.ellaza.android.trybuynavi.route.view.iobject.IAhdDialog;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 *   收藏夹列表控件
 */
public class OptionMainDataView extends LinearLayout {

	
	/**
	 * Only clickListener notifies this listener; while it is null, taps on the favourites area are
	 * ignored.
	 */
	private OnActionListener mOnActionListener;
	private Context mContext;
	/**
	 * Holds the list position whose address is being chosen. goToSearch and getPoiFromMap write it
	 * after dispatching their action. It is static, so every instance shares one value.
	 */
	public static int selectedItem;
	

	/**
	 * Dispatcher that every search, map and navigation action goes through; it is used without a
	 * null check, so it must be set first.
	 */
	private OptionMainTabViewEvent mMainDataViewEvent;
	
	private View option_data_myfavorite_lay;
	private CustomListView option_data_oftenaddress_list;
	
	
	/**
	 * Row data. A position in the ListView indexes this vector, oftenAddressIcons and the dialogs'
	 * opId alike.
	 */
	private Vector<POIObject> oftenAddressVector;
	private OptionOftenAddressAdapter oftenAddressAdapter;//常用地址
	private View dataView;
	/**
	 * One drawable resource per row position; getView leaves rows beyond this length unbound.
	 */
	private int[] oftenAddressIcons;
	
	/**
	 * Static, so a new message replaces the one on screen instead of queuing behind it; the map
	 * and navigation paths cancel it before leaving.
	 */
	private static Toast unDeleteToast;


	/**
	 * 导航View的操作监听
	 */
	public interface OnActionListener {
		void goToFavoriteDataView();//跳转到我的收藏
		void goToHistoryDataView();//跳转到搜索历史
	}



	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public OptionMainDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);// 初始化view里面的内容

	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public OptionMainDataView(Context context) {
		super(context);
		initView(context);// 初始化view里面的内容

	}

	/**
	 * 初始化导航主界面View *
	 */
	private void initView(Context context) {
		mContext = context;
		// With this view passed as root, the layout's children attach to this LinearLayout and
		// inflate returns this view, so dataView is this.
		dataView=LayoutInflater.from(context).inflate(R.layout.option_main_data, this);
		
		//全部查看收藏夹数据的布局
		option_data_myfavorite_lay = dataView.findViewById(R.id.option_data_myfavorite_lay);
		//常用地址列表
		option_data_oftenaddress_list = (CustomListView) dataView.findViewById(R.id.option_data_oftenaddress_list);
		//全部查看收藏夹数据监听
		option_data_myfavorite_lay.setOnClickListener(clickListener);
		
		// Rows are loaded only here. Later changes arrive through updateOftenAddressData or the
		// in-place edits made by the dialogs.
		oftenAddressVector = FavoriteProviderUtil.getAllOfenAddress(context, -1, false);
		// Resource IDs are copied out so the TypedArray can be recycled right away; an entry that
		// is not a resource becomes 0.
		TypedArray arrIcons = context.getResources().obtainTypedArray(R.array.useful_address_list_icon);
		oftenAddressIcons = new int[arrIcons.length()];
		for (int i = 0; i < arrIcons.length(); i++) {
			oftenAddressIcons[i] = arrIcons.getResourceId(i, 0);
		}
		arrIcons.recycle();
		
		// The adapter keeps the same Vector reference, so a set() on oftenAddressVector followed
		// by notifyDataSetChanged shows up in the list.
		oftenAddressAdapter = new OptionOftenAddressAdapter(context, oftenAddressVector);
		option_data_oftenaddress_list.setAdapter(oftenAddressAdapter);
		//添加item监听事件
		option_data_oftenaddress_list.setOnItemClickListener(naviListener);
		
	}
	

	
	/**
	 * 设置操作监听器
	 * 
	 * @param listener
	 */
	public void setOnActionListener(OnActionListener listener) {
		this.mOnActionListener = listener;
	}
	/**
	 * 获取操作监听器
	 * 
	 * @return OnActionListener
	 */
	public OnActionListener getOnActionListener() {
		return mOnActionListener;
	}
	
	
	/** 视图点击监听 */
	OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			// A null view or a missing listener ends the click with nothing done.
			if (v == null || mOnActionListener == null)
				return;
			switch (v.getId()) {
			case R.id.option_data_myfavorite_lay://全部查看收藏夹数据
				mOnActionListener.goToFavoriteDataView();
				break;
		
			default:
				break;
			}
			dataView.refreshDrawableState();
		}
	};

	/**
	 * 添加一个快捷方式的监听事件
	 */
	OnClickListener addShortListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// getView sets this tag, the row's POIObject, only for rows with coordinates; for the
			// other rows the button is disabled.
			POIObject poiObject = (POIObject) v.getTag();
			if (poiObject != null && !StringUtil.isNull(poiObject.getOftenAddressName())) {
				// Flag 1 is passed through into the shortcut's launch intent as the "flag" extra.
				addShortCut(poiObject.getOftenAddressName(), 1);
			}else{
				showToast(mContext, mContext.getResources().getString(R.string.navi_shortcut_fail));
			}
		}
	};
	
	/**
	 * 设置常用地址列表上各数据的操作监听事件
	 */
	OnClickListener editListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the {POIObject, Integer position} pair that getView builds for every
			// bound row.
			Object[] viewObje = (Object[]) v.getTag();
			POIObject poiObj = (POIObject) viewObje[0];
			int position = (Integer) viewObje[1];
			boolean bHaveAddr = true;
			// A longitude or latitude of -1 marks a slot with no location set.
			if (poiObj == null || poiObj.getLon() == -1 || poiObj.getLat() == -1) {
				bHaveAddr = false;
			}
			if (poiObj != null && poiObj.getAddress() != null) {
				poiObj.getAddress();
			}
			showOftenAddressOperatorDialog(position, bHaveAddr);
		}
	};
	
	/**
	 * ListView数据点击后在地图上显示该地址，未设置地址时显示操作菜单
	 */
	AdapterView.OnItemClickListener naviListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			
			ListView parent=(ListView)arg0;
			// The item is read from the list's adapter; it is the same vector as
			// oftenAddressVector for as long as the two share a reference.
			POIObject poiObj = (POIObject) parent.getAdapter().getItem(arg2);
			if (unDeleteToast != null) {
				unDeleteToast.cancel();
			}
			
			boolean bHaveAddr = false;
			// Only a slot with both coordinates set is shown on the map; any other slot opens the
			// operation menu instead.
			if (poiObj != null && poiObj.getLon() != -1 && poiObj.getLat() != -1) {
				bHaveAddr = true;
			}
			if (bHaveAddr) {
				ViewPara poiPara=new ViewPara();
				// MapAction receives this action type with arg1 1004, plus an obj of {one-element
				// POI list, 0, false}.
				poiPara.actionType=1073742825;
				poiPara.arg1=1004;
				List<POIObject> poiList = new ArrayList<POIObject>();
				// Indexes the field directly rather than reusing poiObj; the two are the same
				// object while adapter and field share the vector.
				poiList.add(oftenAddressVector.get(arg2));
				
				Object[] obj = {poiList, 0, false};
				poiPara.obj=obj;
				
				// Pushing history lets back navigation return to this list.
				mMainDataViewEvent.sendActionAndPushHistory(poiPara, MapAction.class);
			} else {
				showOftenAddressOperatorDialog(arg2, bHaveAddr);
				if (poiObj != null && poiObj.getAddress() != null) {
					poiObj.getAddress();
				}
			}
		}
	};
	
	/***
	 * 将一个名字添加到桌面快捷方式
	 * 
	 * @param name
	 * @param flag
	 */
	private void addShortCut(String name, int flag) {
		// 创建快捷方式的Intent
		try {

			// This inner intent is what the shortcut launches: OutCallActivity with a custom
			// action and the name and flag extras.
			Intent addShortCutIntent = new Intent(mContext, OutCallActivity.class);
			addShortCutIntent.setAction("com.ellaza.android.trybuynavi.navishortcut");
			addShortCutIntent.putExtra("name", name);
			addShortCutIntent.putExtra("flag", flag);
			// Launcher broadcast. The label is the trimmed name plus a suffix string, e.g. " Gym "
			// becomes "Gym" followed by that suffix.
			Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 需要显示的名称
			shortcutintent.putExtra("android.intent.extra.shortcut.NAME", name.trim()
					+ mContext.getResources().getString(R.string.navi_shortcut_name));
			// 点击快捷方式启动的Intent
			shortcutintent.putExtra("android.intent.extra.shortcut.INTENT", addShortCutIntent);
			// 快捷图片
			Parcelable icon = Intent.ShortcutIconResource.fromContext(mContext,R.drawable.shortcut_icon);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

			// 不允许重复创建
			shortcutintent.putExtra("duplicate", false);

			mContext.sendBroadcast(shortcutintent);
			Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_navi_shortcut), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			showToast(mContext, mContext.getResources().getString(R.string.navi_shortcut_fail));
			e.printStackTrace();
		}

	}



	/**
	 * 显示常用地址操作菜单Dialog
	 */
	private void showOftenAddressOperatorDialog(final int opId, final boolean bHaveAddr) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// The dialog is shown before setContentView so that the custom layout replaces the alert's
		// built-in content rather than being overwritten when that content is installed.
		dialog.show();
		dialog.setContentView(R.layout.option_maindata_edit_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.route_dialog_title);
		title.setText(oftenAddressVector.get(opId).getOftenAddressName());
		TextView search = (TextView) dialog.findViewById(R.id.option_dialog_search);
		TextView map = (TextView) dialog.findViewById(R.id.option_dialog_map);
		TextView rename = (TextView) dialog.findViewById(R.id.option_dialog_rename);
		TextView delete = (TextView) dialog.findViewById(R.id.option_dialog_delete);
		TextView cancel = (TextView) dialog.findViewById(R.id.option_dialog_cancel);
		View renameLine = dialog.findViewById(R.id.option_rename_line);
		search.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSearch(opId);
				dialog.dismiss();
			}
		});
		map.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPoiFromMap(opId);
				dialog.dismiss();
			}
		});
		// 家 公司 重命名不可用
		if (opId == 0 || opId == 1) {
			rename.setVisibility(View.GONE);
			renameLine.setVisibility(View.GONE);
		} else {
			renameLine.setVisibility(View.VISIBLE);
			rename.setVisibility(View.VISIBLE);
			rename.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showRenameDialog(opId);
					dialog.cancel();
				}
			});
		}
		// Delete is wired only when the slot holds a non-empty POI name; otherwise it is greyed
		// out and has no listener, so a tap does nothing.
		String poiName = oftenAddressVector.get(opId).getName();
		if (poiName != null && !poiName.equals("")) {
			delete.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateOfenAddress(opId);
					dialog.cancel();
				}
			});
		} else {
			delete.setTextColor(mContext.getResources().getColor(R.color.gray_bg_b));
		}

		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}
	// 重命名常用地址的Dialog
	private void showRenameDialog(final int opId) {
		View modeView = LayoutInflater.from(mContext).inflate(
				R.layout.option_oftenadress_rename_dialog, null);
		final EditText searchKey=(EditText)modeView.findViewById(R.id.option_oftenaddress_rename);
		
		// The current label serves as the hint and as the value a new name must differ from.
		final String poiName = oftenAddressVector.get(opId).getOftenAddressName();
		searchKey.setHint(poiName);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		
		// requestFeature must run before setContentView, otherwise the window rejects it.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//无标题
		dialog.setContentView(modeView);
		dialog.setCancelable(true);
		dialog.show();
		// Forces the keyboard up as the dialog opens so the EditText can be typed into at once.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(searchKey, 0);
		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		//确认
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes every space, e.g. " My  Gym " becomes "MyGym"; a name made only of
				// spaces therefore counts as empty.
				String newName = searchKey.getText().toString().replaceAll(" ","");
				if (newName != null && !newName.equals("")) {
					if (newName.equals(poiName)) {
						showToast(mContext, "输入的名字重复");
					} else {
						// On a failed rename the dialog stays open so the user can try another
						// name.
						if (renameOfenAddress(opId, poiName, newName)) {
							dialog.cancel();
						} 
					}
				} else {
					showToast(mContext, "输入的名字不能为空");
				}
			}

		});
		
		//取消
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}
	/**删除常用地址*/
	private void updateOfenAddress(int opId) {
		String oftenAddressName =  oftenAddressVector.get(opId).getOftenAddressName();
		// Stores an empty POIObject under this label (the -1 is passed through as is); a result of
		// 0 means success.
		int result = FavoriteProviderUtil.updateOftenDataAddress(mContext, new POIObject(), oftenAddressName,-1);
		if (0 == result) {
			showToast(mContext, "删除成功");
			// The row is replaced by a fresh POIObject that keeps only the label and has state set
			// to opId + 1, e.g. position 2 gets state 3.
			POIObject newObj = new POIObject();
			newObj.setOftenAddressName(oftenAddressName);
			newObj.state = opId + 1 ;
			oftenAddressVector.set(opId, newObj);
			oftenAddressAdapter.notifyDataSetChanged();
		}else{
			showToast(mContext, "删除失败");
		}
		
		
	}
	
	/**
	 * 显示一个Toast
	 * 
	 * @param context
	 * @param message
	 */
	public void showToast(Context context, String message) {
		// The shared toast is reused so that its text and duration are updated in place.
		if (unDeleteToast != null) {
			unDeleteToast.setText(message);
			unDeleteToast.setDuration(Toast.LENGTH_SHORT);
		} else {
			// Built from the application context, so the static toast does not hold onto this
			// view's context.
			unDeleteToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		}
		unDeleteToast.show();
	}
	
	/**
	 * 重命名常用地址 flag 0 更新成功 1 新地址已存在 其他 更新失败
	 */
	private boolean renameOfenAddress(final int opId, final String oldName, final String newName) {
		// Returns true only for provider result 0; the caller uses this to decide whether to close
		// the rename dialog.
		boolean result = true;
		int renameResult = FavoriteProviderUtil.updateOftenAddressName(mContext,oldName , newName);
		switch (renameResult) {
		case 0:
			showToast(mContext, "更新成功");
			// 赋值 更新ＵＩ
			POIObject newObj = oftenAddressVector.get(opId);
			newObj.setOftenAddressName(newName);
			oftenAddressVector.set(opId, newObj);
			oftenAddressAdapter.notifyDataSetChanged();
			break;
		case 1://名字已存在
			showToast(mContext, "名字重复，请重新设置");
			result = false;
			break;
		default:
			showToast(mContext, "更新失败");
			result = false;
			break;
		}
		return result;
	}


	/**
	 * 显示设置常用地址的Dialog
	 */
	private void showSetOftenAddressDialog(final int itemId) {
		// List dialog whose first entry leads to search and second to map picking for itemId; any
		// other index only dismisses it.
		final AhdDialogView adv = new AhdDialogView(mContext);
		adv.setType(IAhdDialog.DialogType.SAMPLE_ONE);
		adv.setTitle(R.string.more);

		adv.setListDate(mContext.getResources().getStringArray(R.array.oftenaddress_dialog_list));
		adv.addClickListener(R.id.route_dialog_cancel, new OnClickListener() {
			public void onClick(View v) {
				adv.cancel();
			}
		});

		adv.setListItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (arg2) {
				case 0:
					goToSearch(itemId);
					break;
				case 1:
					getPoiFromMap(itemId);
					break;
				default:
					break;
				}
				adv.dismiss();
			}
		});
	}

	private void goToSearch(int itemId) {

		ViewPara para = new ViewPara();
		// SearchAction receives this action type with arg1 4001; selectedItem is then set so the
		// slot being filled is known.
		para.actionType = 10001;
		para.arg1 = 4001;
		mMainDataViewEvent.sendActionAndPushHistory(para, SearchAction.class);

		selectedItem = itemId;
	}

	/**
	 * 从地图选点
	 */
	protected void getPoiFromMap(int aViewId) {

		// Reports a pause to the statistics helper under that page name, turns track mode off, and
		// sends action 1007 to MapAction.
		MapbarExternal.onPause(mContext,"com.ellaza.android.gpsnavi.OftenAddressActivity");
		ViewPara vp = new ViewPara();
		vp.setActionType(1007);
		((NaviApplication) (mContext.getApplicationContext())).setTrackMode(false);
		mMainDataViewEvent.sendActionAndPushHistory(vp, MapAction.class);

		selectedItem = aViewId;

	}

	/**
	 * 导航Action
	 * 
	 * @param itemId
	 *            常用地址的itemdId
	 */
	private void startNavigation(int itemId) {
		// Any pending toast is cancelled before navigation starts.
		if (unDeleteToast != null) {
			unDeleteToast.cancel();
		}
		ViewPara vp = new ViewPara();
		vp.setActionType(1073742825);
		vp.arg1 = 1002;
		vp.arg2 = 3001;

		// Route pair: index 0 is the current position from the application, index 1 is the chosen
		// row.
		POIObject[] pois = new POIObject[2];
		pois[0] = ((NaviApplication) mContext.getApplicationContext()).getMyPosPoi();
		pois[1] = oftenAddressVector.get(itemId);
		vp.setObj(pois);

		((NaviApplication) (mContext.getApplicationContext())).setTrackMode(false);
		mMainDataViewEvent.sendActionAndPushHistory(vp, MapAction.class);

		MapbarExternal.onPause(mContext,"com.ellaza.android.gpsnavi.OftenAddressActivity");
	
	}

	
	/**
	 * 设置布局事件
	 */
	public void setOptionViewEvent(OptionMainTabViewEvent aViewEventEntity) {
		mMainDataViewEvent=aViewEventEntity;
	}
	
	
	/**
	 * 获取选择常用地址列表数据
	 */
	public Vector<POIObject> getAddressList() {
		return oftenAddressVector;
	}
	/**
	 * 获取常用地址数据适配器
	 */
	public OptionOftenAddressAdapter getMainDataAdapter() {
		return oftenAddressAdapter;
	}
	/**
	 * 更新常用地址列表数据
	 */
	public void updateOftenAddressData(Vector<POIObject> refreshDataVector) {
		// The old vector is emptied before being replaced, so any reference earlier returned by
		// getAddressList becomes empty. Passing the current vector back in would clear the rows
		// themselves.
		if (null!=oftenAddressVector&&oftenAddressVector.size()>0) {
			oftenAddressVector.clear();
		}
		this.oftenAddressVector=refreshDataVector;

		// A new adapter is built and the item listener attached again rather than swapping data
		// into the old adapter.
		oftenAddressAdapter = new OptionOftenAddressAdapter(mContext,
				oftenAddressVector);
		option_data_oftenaddress_list.setAdapter(oftenAddressAdapter);
		//添加item监听事件
		option_data_oftenaddress_list.setOnItemClickListener(naviListener);
        //刷新UI
		oftenAddressAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Caches a row's child views so recycled rows skip repeated findViewById lookups.
	 */
	class ViewHolder {
		ImageView imageType;
		TextView text1;
		TextView text2;
		TextView imgNavi;
		ImageView imgDetail;
	}

	public class OptionOftenAddressAdapter extends BaseAdapter {
		private Vector<POIObject> allFavoriteData;
		private LayoutInflater mInflater;

		public OptionOftenAddressAdapter(Context context,
				Vector<POIObject> allFavoriteData) {
			this.allFavoriteData = allFavoriteData;
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setApaterData(Vector<POIObject> allFavoriteData) {
			this.allFavoriteData = allFavoriteData;
		}

		@Override
		public int getCount() {
			return allFavoriteData.size();
		}

		@Override
		public Object getItem(int position) {
			return allFavoriteData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row IDs are simply positions.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;

			// Listeners are attached only when a row view is created. The tags are refreshed on
			// every bind, so a recycled row's buttons act on the data it currently shows.
			if (view == null) {
				view = mInflater.inflate(R.layout.option_oftenaddress_listitem,
						parent, false);

				holder = new ViewHolder();
				holder.imageType = (ImageView) view
						.findViewById(R.id.oftenaddress_type_image);
				holder.text1 = (TextView) view
						.findViewById(R.id.oftenaddress_name_id);
				holder.text2 = (TextView) view
						.findViewById(R.id.oftenddress_detail_id);
				holder.imgNavi = (TextView) view
						.findViewById(R.id.oftenaddress_navi_image);
				holder.imgNavi.setOnClickListener(addShortListener);
				holder.imgDetail = (ImageView) view
						.findViewById(R.id.oftenaddress_operator_detail);
				holder.imgDetail.setOnClickListener(editListener);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Rows beyond the data or the icon array are returned without binding and keep
			// whatever content they held before.
			if (allFavoriteData != null && position < allFavoriteData.size()
					&& position < oftenAddressIcons.length) {
			
				POIObject poiObj = allFavoriteData.get(position);
				
				holder.imageType.setImageResource(oftenAddressIcons[position]);
				holder.text1.setText(poiObj.getOftenAddressName());
				boolean bHaveAddr = false;
				if (poiObj != null && poiObj.getLon() != -1
						&& poiObj.getLat() != -1) {
					bHaveAddr = true;
				}
				String poioiAddress = "";
				poioiAddress = poiObj.getAddress();
				if (bHaveAddr) {
					holder.text2.setVisibility(View.VISIBLE);
					if (StringUtil.isNull(poioiAddress)) {
						holder.text2.setText(poiObj.getName());
					} else {
						// Shows the POI name, followed by the address when there is one, e.g.
						// "Park" and "X Road" give "Park 地址:X Road".
						holder.text2.setText(poiObj.getName() + " 地址:"+ poioiAddress);
					}
					holder.imgNavi.setTag(poiObj);
					holder.imgNavi.setEnabled(true);
					holder.imgNavi.setClickable(true);
									
				} else {
					holder.text2.setVisibility(View.GONE);
					holder.imgNavi.setClickable(false);
					holder.imgNavi.setFocusable(false);
					holder.imgNavi.setEnabled(false);

				}
				// editListener reads this pair back to find the row's POIObject and position.
				Object[] tag = { poiObj, position };
				holder.imgDetail.setTag(tag);
			}

			return view;

		}

	}

}
