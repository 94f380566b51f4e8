/*
 * Drives a "nearby" search screen: a header shows the current center point, a four-column grid of
 * hot categories sits above an expandable category list, and taps or typed keywords become POI
 * search requests. registerListener must run before putData, because putData fills elv and
 * nheaderView with the center POI and category tree and builds the hot grid. sendSearchRequest
 * picks offline or online search, stores a fresh task key in aTask_key, sends the request to
 * SearchAction and shows a progress dialog. doRefreshView accepts only results carrying that key,
 * and dealPOIResult either toasts on an empty result or forwards to the result view. Other taps
 * launch companion apps or an install prompt, and centerChange swaps the center point or navigates
 * to the map or favorites.
 */
package com.ellaza.android.trybuynavi.nearby.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.search.offline.MPoiSearcher;
import com.ellaza.android.search.poi.InfoTypeObject;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.nearby.view.custom.CustomExpandListAdapter;
import com.ellaza.android.trybuynavi.nearby.view.custom.CustomExpandListView;
import com.ellaza.android.trybuynavi.nearby.view.custom.NearbyHeaderView;
import com.ellaza.android.trybuynavi.nearby.view.widget.HotAdapter;
import com.ellaza.android.trybuynavi.nearby.view.widget.ItemHotModel;
import com.ellaza.android.trybuynavi.nearby.view.widget.enumHotType;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.search.view.SCHResultViewEvent;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.widget.VoiceInput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Acts as the header callback (searchKeyword, centerChange, back), the list's click and expand
 * listener, the voice-input callback (onGetMessag) and the cancel listener of the search progress
 * dialog.
 */
public class NearbyMoreInfoViewEvent extends ViewEventAbs implements HeaderCallback, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupClickListener, VoiceInput.Callback,DialogInterface.OnCancelListener {
	public static final String TAG = "NearbyMoreInfoViewEvent";
	/**
	 * Center point every search is built around; its city picks offline or online search and must
	 * be non-empty, as poiIsValid checks.
	 */
	private POIObject curPoi;
	private NearbyHeaderView nheaderView;
	private CustomExpandListView elv;
	/**
	 * Category tree from putData with a leading "全部类型" entry removed; onChildClick indexes it by
	 * group and child position.
	 */
	private List<InfoTypeObject> data;
	private CustomExpandListAdapter ela;
	public View img_input;
	public EditText img_input_edit;
	public View img_input_btn;
	private Toast unDeleteToast;
	/**
	 * True while the bottom input bar is shown; cleared when the user switches to text or voice
	 * input, which makes keyBack restore the bar instead of leaving the screen.
	 */
	private Boolean isShowButtom = true;
	/**
	 * Preference key for the first time this screen was built, in milliseconds; the constructor
	 * writes it once and initZhouType counts days from it.
	 */
	public static final String LAST_SHOWTIME = "suixing_type_showTime";
	private HotAdapter mHotAdapter = null;
	private String[] hotNeary = { "停车场", "加油站", "汽车服务", "餐饮美食", "宾馆住宿", "ATM/银行", "商场超市", "小区地名" };

	/**
	 * Started on a throwaway thread by restoreList; it only posts a delayed message, so the
	 * relayout in h runs on h's thread 500 ms later.
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			h.sendEmptyMessageDelayed(0, 500);
		}
	};
	/**
	 * Bound to the looper of the thread that builds this object; it lays the list out again with
	 * its top moved down by one pixel from its current hit rect.
	 */
	private Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Rect outRect = new Rect();
			elv.getHitRect(outRect);
			elv.layout(outRect.left, outRect.top + 1, outRect.right, outRect.bottom);
		}
	};
	/**
	 * Click handler given to the adapter's item views; each view id maps to a hot_names entry and
	 * a category code resolved in initHotView, so those codes stay null until putData has built
	 * the grid.
	 */
	private View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Returns after a toast when curPoi has no city, since every search branch below reads
			// curPoi.getCity().
			if (checkCurPoi()) {
				return; // 点中要停止处理
			}
			// Indices into this resource array are fixed by position, so reordering the array
			// changes which keyword each tile sends.
			String[] hot_name = context.getResources().getStringArray(R.array.hot_names);
			switch (v.getId()) {
			case R.id.text_nearby:
				TextView tv = (TextView) v;
				checkAppState(tv);
				break;
			case R.id.text_1_1: // 加油站
				// This branch passes a literal category code and sort 1; the other categories pass
				// a code looked up in initHotView with sort 0.
				sendSearchRequest(curPoi.getCity(), hot_name[4], false, "150", 1);
				MapbarExternal.onEvent(context, "nearby_event", "热门类型加油站");
				break;
			case R.id.text_0_2: // 超市
				sendSearchRequest(curPoi.getCity(), hot_name[2], false, b_buy, 0);
				MapbarExternal.onEvent(context, "nearby_event", "热门类型超市");
				break;
			case R.id.text_1_0: // 宾馆
				sendSearchRequest(curPoi.getCity(), hot_name[3], false, b_hotel, 0);
				MapbarExternal.onEvent(context, "nearby_event", "热门类型宾馆");
				break;
			case R.id.text_rainbow:
				PackageInfo packageInfo = null;
				try {
					// A missing package throws NameNotFoundException, which leaves packageInfo
					// null and routes to the install dialog.
					packageInfo = context.getPackageManager().getPackageInfo("com.ellaza.rainbowbus", 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				if (packageInfo == null) { // 未安装公交
					install();
				} else {
					// An installed build whose versionCode is below 27000000 also gets the install
					// dialog; only newer builds are launched through callBus.
					if (packageInfo.versionCode < 27000000) {
						install();
					} else {
						callBus();
					}
				}
				break;
			case R.id.text_0_1: // 银行
				sendSearchRequest(curPoi.getCity(), hot_name[1], false, a_bank, 0);
				MapbarExternal.onEvent(context, "nearby_event", "热门类型银行");
				break;
			case R.id.text_1_2:
				MapbarExternal.onEvent(context, "nearby_event", "热门类型景点");
				sendSearchRequest(curPoi.getCity(), hot_name[5], false, p_car, 0);
				break;
			case R.id.text_0_0: // 美食
				sendSearchRequest(curPoi.getCity(), hot_name[0], false, g_food, 0);
				MapbarExternal.onEvent(context, "nearby_event", "热门类型餐馆");
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Stores the first construction time only when none is saved yet, so initZhouType's day count
	 * keeps measuring from that first run.
	 */
	public NearbyMoreInfoViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		long last = mPreferences.getLong(LAST_SHOWTIME, 0);
		if (last == 0) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(LAST_SHOWTIME, System.currentTimeMillis());
			editor.commit();
		}
	}

	/**
	 * Results carry the request's task key in arg2; any other key (an older request, or -1 after
	 * onCancel) only refreshes the center label. Action types 3001 and 3002 both pass the result
	 * and the current keyword to dealPOIResult.
	 */
	@Override
	public void doRefreshView(ViewPara viewPara) {
		if (viewPara.arg2 != aTask_key) {
			refresh_center_poi();
			return;
		}
		switch (viewPara.actionType) {
		case 3001:
			dealPOIResult(viewPara, searchKeyWord);
			break;
		case 3002:
			dealPOIResult(viewPara, searchKeyWord);
			break;
		default:
			refresh_center_poi();
			break;
		}
	}

	/**
	 * Copies the application's center POI and labels the header with address+name when both are
	 * non-empty, else with whichever one is non-empty. With neither, it falls back to the
	 * my-position POI and shows its name; for example name "A" with an empty address shows "A".
	 */
	private void refresh_center_poi() {
		curPoi = POIObject.clonePOI(((NaviApplication) context.getApplicationContext()).getCenterPoi());
		if (curPoi != null) {
			Log.d(TAG, "name:"
					+ ((curPoi.getName() == null || curPoi.getName().length() == 0) ? "null" : curPoi.getName()) + " address:"
					+ ((curPoi.getAddress() == null || curPoi.getAddress().length() == 0) ? "null" : curPoi.getAddress()));
			// && binds tighter than ||, so this reads as "name non-empty OR address non-empty".
			if (curPoi.getName() != null && curPoi.getName().length() != 0 || curPoi.getAddress() != null
					&& curPoi.getAddress().length() != 0) {
				if (curPoi.getName() != null && curPoi.getName().length() > 0 && curPoi.getAddress() != null
						&& curPoi.getAddress().length() > 0) {
					nheaderView.setCenter(curPoi.getAddress()+curPoi.getName());
				} else if (curPoi.getName() != null && curPoi.getName().length() > 0) {
					nheaderView.setCenter(curPoi.getName());
				} else if (curPoi.getAddress() != null && curPoi.getAddress().length() > 0) {
					nheaderView.setCenter(curPoi.getAddress());
				}
			} else {
				curPoi = ((NaviApplication) context.getApplicationContext()).getMyPosPoi();
				nheaderView.setCenter(curPoi.getName());
			}
		}
	}

	/**
	 * Rechecks the header's center-label layout after a rotation or other configuration change.
	 */
	@Override
	public void configurationChanged(Configuration newConfig) {
		nheaderView.checkCenterPoiLayout();
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	/**
	 * Looks up and wires the header, list and input bar, so it has to run before putData. When
	 * arg1 is 1, a tapped child is handed back through goBack instead of searched; this mode also
	 * selects the header state from arg3 and removes the list's top margin.
	 */
	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		nheaderView = (NearbyHeaderView) v.findViewById(R.id.header_id);
		nheaderView.hideInputView(true);
		if (viewPara.arg1 == 1) {
			nheaderView.setSelectStatus(viewPara.arg3);
			((LinearLayout.LayoutParams) v.findViewById(R.id.expand_list_id)
					.getLayoutParams()).topMargin=0;
		}
		nheaderView.register(this);
		elv = (CustomExpandListView) v.findViewById(R.id.expand_list_id);
		elv.setOnChildClickListener(this);
		elv.setOnGroupClickListener(this);
		elv.setOnGroupExpandListener(this);
		// A transparent cache color hint keeps the list from painting a solid background while it
		// scrolls.
		elv.setCacheColorHint(0);
		img_input = v.findViewById(R.id.img_input);
		img_input_edit = (EditText) v.findViewById(R.id.img_input_edit);
		img_input_btn = v.findViewById(R.id.img_input_btn);

		// Tapping the bar or its button puts the header in input mode, opens VoiceInput with this
		// object as callback, and clears isShowButtom so the back key can undo it.
		View.OnClickListener iol = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_input.setVisibility(View.GONE);
				nheaderView.hideInputView(false);
				VoiceInput vi = new VoiceInput(context);
				vi.setCallback(NearbyMoreInfoViewEvent.this);
				vi.show();
				isShowButtom = false;
			}
		};

		// On finger-up it hides the bar, shows the header input, toggles the soft keyboard, hides
		// the list and schedules a relayout. Returning true consumes every touch, so the EditText
		// never handles touches itself.
		img_input_edit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					img_input.setVisibility(View.GONE);
					nheaderView.hideInputView(false);
					InputMethodManager m = (InputMethodManager) parentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					m.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					isShowButtom = false;
					restoreList();
					// The list stays invisible until keyBack makes it visible again.
					elv.setVisibility(View.INVISIBLE);
				}
				return true;
			}
		});
		img_input.setOnClickListener(iol);
		img_input_btn.setOnClickListener(iol);

	}

	// 延迟后重新布局列表
	public void restoreList() {
		// The thread only runs r, which posts to h, so the layout change itself happens on h's
		// thread.
		new Thread(r).start();
	}

	/**
	 * obj must be an Object[] with the center POI at index 0 and the category list at index 1. A
	 * null or empty list returns before any adapter, hot grid or category code is set up.
	 */
	@Override
	public void putData(Object obj) {
		Object[] para = (Object[]) obj;
		curPoi = POIObject.clonePOI((POIObject) para[0]);
		if (curPoi != null) {
			// Updates the header, or asks the module to resolve the POI when its name or city is
			// missing.
			checkCenterPoi();
		}
		data = (List<InfoTypeObject>) para[1];
		if (data == null || data.size() == 0) {
			return;
		}
		// Drops only a leading all-types entry, so group positions line up with the categories
		// shown.
		if ("全部类型".equals(data.get(0).getTypeName())) {
			data.remove(0);
		}
		ela = new CustomExpandListAdapter(context, data);
		ela.setItemListener(ocl);
		// The grid is added as a list header before setAdapter, which older platform versions
		// require for header views.
		initHotView();
		elv.setAdapter(ela);
	}

	/**
	 * Category codes found by exact name in initHotView; any name absent from getNaviTypeHot
	 * leaves its field null, and that null then goes into the request as poi_type_code.
	 */
	private String p_car;// 停车场
	private String add_oil;// 加油站
	private String ser_car;
	private String g_food;
	private String b_hotel;
	private String a_bank;
	private String b_buy;

	/**
	 * Inflates the grid header with eight tiles (a rotating first tile from initZhouType, then
	 * bus, gas, bank, supermarket, parking, hotel, restaurant), adds it to the list, resolves the
	 * category codes and installs the grid click handler.
	 */
	private void initHotView() {

		View gridParent = LayoutInflater.from(getContext()).inflate(R.layout.nearby_header_grid, null);
		GridView gird = (GridView) gridParent.findViewById(R.id.nearby_header_grid_id);
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) gird.getLayoutParams();
		double density = FrameHelper.getDensity(getContext());
		int margin = 8;
		// Converts 8 dp to pixels, e.g. density 1.5 gives (int)12.0 = 12 px; the negative margins
		// let the grid reach 12 px past each edge of its parent.
		margin = (int) ((double) margin * density);
		para.setMargins(-margin, -margin, -margin, -margin);
		gird.requestLayout();
		gird.setNumColumns(4);
		mHotAdapter = new HotAdapter(getContext());
		ItemHotModel item = initZhouType();
		item.setType(enumHotType.accompany);
		mHotAdapter.addItem(item);
		ItemHotModel item1 = new ItemHotModel();
		item1.setImageResId(R.drawable.nearby_hot_bus);
		item1.setType(enumHotType.bus);
		item1.setName("公交站点");
		mHotAdapter.addItem(item1);

		ItemHotModel item2 = new ItemHotModel();
		item2.setImageResId(R.drawable.nearby_hot_oil);
		item2.setType(enumHotType.oilstation);
		item2.setName("加油站");
		mHotAdapter.addItem(item2);

		ItemHotModel item3 = new ItemHotModel();
		item3.setImageResId(R.drawable.nearby_hot_bank);
		item3.setType(enumHotType.bank);
		item3.setName("银行");
		mHotAdapter.addItem(item3);

		ItemHotModel item4 = new ItemHotModel();
		item4.setImageResId(R.drawable.nearby_hot_shop);
		item4.setType(enumHotType.supermarket);
		item4.setName("超市");
		mHotAdapter.addItem(item4);

		ItemHotModel item5 = new ItemHotModel();
		item5.setImageResId(R.drawable.nearby_hot_parking);
		item5.setType(enumHotType.parking);
		item5.setName("停车场");
		mHotAdapter.addItem(item5);

		ItemHotModel item6 = new ItemHotModel();
		item6.setImageResId(R.drawable.nearby_hot_hotel);
		item6.setType(enumHotType.hotel);
		item6.setName("宾馆");
		mHotAdapter.addItem(item6);

		ItemHotModel item7 = new ItemHotModel();
		item7.setImageResId(R.drawable.nearby_hot_eat);
		item7.setType(enumHotType.restaurant);
		item7.setName("餐馆");
		mHotAdapter.addItem(item7);

		gird.setAdapter(mHotAdapter);
		mHotAdapter.notifyDataSetChanged();

		elv.addHeaderView(gridParent);
		// Each code is matched by exact type name; the "小区地名" branch stores nothing.
		List<InfoTypeObject> lists = MPoiSearcher.getNaviTypeHot();
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getTypeName().equals("停车场")) {
				p_car = lists.get(i).getTypeCode();
			} else if (lists.get(i).getTypeName().equals("加油站")) {
				add_oil = lists.get(i).getTypeCode();
			} else if (lists.get(i).getTypeName().equals("汽车服务")) {
				ser_car = lists.get(i).getTypeCode();
			} else if (lists.get(i).getTypeName().equals("餐饮美食")) {
				g_food = lists.get(i).getTypeCode();
			} else if (lists.get(i).getTypeName().equals("宾馆住宿")) {
				b_hotel = lists.get(i).getTypeCode();
			} else if (lists.get(i).getTypeName().equals("ATM/银行")) {
				a_bank = lists.get(i).getTypeCode();
			} else if (lists.get(i).getTypeName().equals("商场超市")) {
				b_buy = lists.get(i).getTypeCode();
			} else if (lists.get(i).getTypeName().equals("小区地名")) {
			}
		}
		gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same guard as the list handler: no city means no search and a toast instead.
				if (checkCurPoi()) {
					return; // 点中要停止处理
				}
				String[] hot_name = context.getResources().getStringArray(R.array.hot_names);
				ItemHotModel item = (ItemHotModel) mHotAdapter.getItem(position);
				switch (item.getType()) {
				case accompany:
					checkAppState(item.getName());
					break;
				case oilstation:
					// The gas tile here sends the looked-up add_oil code with sort 1.
					sendSearchRequest(curPoi.getCity(), hot_name[4], false, add_oil, 1);
					MapbarExternal.onEvent(context, "nearby_event", "热门类型加油站");
					break;
				case bank:
					sendSearchRequest(curPoi.getCity(), hot_name[1], false, a_bank, 0);
					MapbarExternal.onEvent(context, "nearby_event", "热门类型银行");
					break;
				case supermarket:
					sendSearchRequest(curPoi.getCity(), hot_name[2], false, b_buy, 0);
					MapbarExternal.onEvent(context, "nearby_event", "热门类型超市");
					break;
				case parking:
					MapbarExternal.onEvent(context, "nearby_event", "热门类型景点");
					sendSearchRequest(curPoi.getCity(), hot_name[5], false, p_car, 0);
					break;
				case hotel:
					sendSearchRequest(curPoi.getCity(), hot_name[3], false, b_hotel, 0);
					MapbarExternal.onEvent(context, "nearby_event", "热门类型宾馆");
					break;
				case restaurant:
					sendSearchRequest(curPoi.getCity(), hot_name[0], false, g_food, 0);
					MapbarExternal.onEvent(context, "nearby_event", "热门类型餐馆");
					break;
				case bus:
					PackageInfo packageInfo = null;
					try {
						packageInfo = context.getPackageManager().getPackageInfo("com.ellaza.rainbowbus", 0);
					} catch (PackageManager.NameNotFoundException e1) {
						e1.printStackTrace();
					}
					if (packageInfo == null) { // 未安装公交
						install();
					} else {
						// The grid's bus tile uses versionCode 32130315 as its threshold; builds
						// below it get the install dialog.
						if (packageInfo.versionCode < 32130315) {
							install();
						} else {
							callBus();
						}
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Static and shared by all instances; initZhouType sets it and callAccompany puts it in the
	 * launch URI. The "查周边专家" tile leaves the previous value, since its launch path does not read
	 * it.
	 */
	public static String suixingTypeCode;

	/**
	 * Chooses the first tile on a 14-day cycle counted from LAST_SHOWTIME, each option held for
	 * two days. Example: 20 days since first run gives 20 % 14 = 6, which falls in 6..7 and picks
	 * "周边团购"; days 12 and 13 fall to the last option.
	 */
	private ItemHotModel initZhouType() {
		ItemHotModel item = new ItemHotModel();
		int intervalDay = 0;
		int resId;
		String type;
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		long last = mPreferences.getLong(LAST_SHOWTIME, 0);
		long now = System.currentTimeMillis();
		if (last != 0) {
			// Integer division drops partial days, so 47 hours counts as day 1.
			intervalDay = (int) ((now - last) / 1000 / 60 / 60 / 24);
		}
		int i = intervalDay % 14;
		if (i <= 1) {
			type = "周边夜生活";
			resId = R.drawable.nearby_hot_zhou_ye;
			suixingTypeCode = "50093d083812d30f4c157c2e";
		} else if (i > 1 && i <= 3) {
			type = "查周边专家";
			resId = R.drawable.nearby_hot_live;
		} else if (i > 3 && i <= 5) {
			type = "周边星巴克";
			resId = R.drawable.nearby_hot_zhou_xingbake;
			suixingTypeCode = "503b0b6fc050c30f84806a9c";
		} else if (i > 5 && i <= 7) {
			type = "周边团购";
			resId = R.drawable.nearby_hot_zhou_buy;
			suixingTypeCode = "4fa3918823ae7527168df18d";
		} else if (i > 7 && i <= 9) {
			type = "周边电影院";
			resId = R.drawable.nearby_hot_zhou_movie;
			suixingTypeCode = "4fc5fcc30ae936122c108303";
		} else if (i > 9 && i <= 11) {
			type = "周边活动";
			resId = R.drawable.nearby_hot_zhou_play;
			suixingTypeCode = "4fbf6bb5a605042054c0e7df";
		} else {
			type = "周边微博";
			resId = R.drawable.nearby_hot_zhou_weibo;
			suixingTypeCode = "4fbf6bf8a605042054c0e7e0";
		}
		item.setImageResId(resId);
		item.setName(type);
		return item;
	}

	/**
	 * A missing name or city sends actionType 3 with the POI so the module can resolve it, and the
	 * header is left unchanged. Otherwise the header shows address+name, except for the
	 * my-position POI, which shows its name alone.
	 */
	private void checkCenterPoi() {
		if (curPoi.getName() == null || curPoi.getName().length() == 0 || curPoi.getCity() == null || curPoi.getCity().length() == 0) {
			FuncPara fp = new FuncPara();
			fp.actionType = 3;
			fp.obj = curPoi;
			sendAction(fp);
		} else if (!curPoi.getName().equals(context.getString(R.string.mypoi))) {
			nheaderView.setCenter(curPoi.getAddress()+curPoi.getName());
		} else {
			nheaderView.setCenter(curPoi.getName());
		}
	}

	@Override
	public void registerListener(Dialog dialog) {
	}

	/**
	 * Type 0 handles a center change; every other type is ignored.
	 */
	@Override
	public void refreshView(int type, Object obj) {

		switch (type) {
		case 0://changeCenterPoi
			nheaderView.clearFocus();
			ExpandableListView el = (ExpandableListView) parentView.findViewById(R.id.expand_list_id);
			// Because a header view was added, the list wraps its adapter in a
			// HeaderViewListAdapter, so the real adapter has to be unwrapped before notifying it.
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) el.getAdapter();
			if (adapter != null) {
				BaseAdapter baseAdapter = (BaseAdapter) adapter.getWrappedAdapter();
				baseAdapter.notifyDataSetChanged();
			}
			if (obj != null) {
				// Stores the given object directly, without the clone that putData and
				// refresh_center_poi make.
				curPoi = (POIObject) obj;
				checkCenterPoi();
			}
			mHotAdapter.notifyDataSetChanged();
			break;
		default:
			break;

		}

	}

	/**
	 * The bundle's "data" entry holds the result POIs; the progress dialog is hidden on both
	 * paths, and an empty list stays on this screen.
	 */
	private void dealPOIResult(ViewPara obj, String key) {
		Bundle bundle = (Bundle) obj.getObj();
		List<POIObject> items = (List<POIObject>) bundle.getSerializable("data");
		if (items.isEmpty()) {
			hideProgressbar();
			showToast(context, "   查询无结果,请返回");
			return;
		} else {
			hideProgressbar();
			jumpResult(key, bundle);
		}
	}

	/**
	 * Sends action 10002 to SearchAction with the result bundle plus curPoi under "nearbypoi" and
	 * pushes history, so back returns here; arg1 carries the current mode forward.
	 */
	private void jumpResult(String key, Bundle bundle) {
		MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.NearbyActivity");
		ViewPara para = new ViewPara();
		para.setActionType(10002);
		para.arg1 = viewPara.arg1;
		// searchKeyWord is cleared by a category search, so arg3 is only set after a keyword
		// search.
		if (key != null) {
			para.arg3 = key;
		}
		bundle.putSerializable("nearbypoi", curPoi);
		para.setObj(bundle);

		sendActionAndPushHistory(para, SearchAction.class);
	}

	/**
	 * Always consumes back. In input mode it restores the bottom bar, hides the header input and
	 * the keyboard instead of leaving; in both cases the list hidden by the touch handler is made
	 * visible again.
	 */
	@Override
	public boolean keyBack() {
		elv.setVisibility(View.VISIBLE);

		if (isShowButtom) {
			goBack();
			MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.NearbyActivity");
		} else {
			img_input.setVisibility(View.VISIBLE);
			nheaderView.hideInputView(true);
			isShowButtom = true;
			hideSoftKeyboard();
		}

		return true;
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	/**
	 * Opens the companion app with the tile name only when it is installed with versionCode 250 or
	 * higher; otherwise it shows the shared download dialog.
	 */
	private void checkAppState(String name) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo("com.ellaza.android.accompany", 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (packageInfo == null) {
			showSuxingDialog();
		} else {
			if (packageInfo.versionCode < 250) {
				showSuxingDialog();
			} else {
				callAccompany(name + "");
			}
		}
	}

	/**
	 * Same check as the String overload, taking the name from the tapped TextView.
	 */
	private void checkAppState(TextView tv) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo("com.ellaza.android.accompany", 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (packageInfo == null) {
			showSuxingDialog();
		} else {
			if (packageInfo.versionCode < 250) {
				showSuxingDialog();
			} else {
				callAccompany(tv.getText() + "");
			}
		}
	}

	/**
	 * The "查周边专家" tile opens the companion app's main activity. Every other name is sent with the
	 * current location, two call flags, and a data URI made of suixingTypeCode and the name.
	 */
	private void callAccompany(String name) {
		if ("查周边专家".equals(name)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.ellaza.android.accompany", "com.ellaza.android.accompany.MainActivity"));
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("loc", ((NaviApplication) context.getApplicationContext()).getLocation());
			bundle.putString("OUT_FLAG", "CHANNEL_LIST");
			bundle.putBoolean("OUTAPP_CALL", true);
			intent.putExtras(bundle);
			intent.setData(Uri.parse("accompany:" + NearbyMoreInfoViewEvent.suixingTypeCode + "," + name));
			intent.setComponent(new ComponentName("com.ellaza.android.accompany", "com.ellaza.android.accompany.OutCallActivity"));
			context.startActivity(intent);
		}
		MapbarExternal.onEvent(context, "tuiguang_event", "周边随行点击:" + name);
	}

	/**
	 * Launches the bus app through an implicit action with the default category rather than an
	 * explicit component.
	 */
	private void callBus() {
		Intent intent = new Intent();
		intent.setAction("android.Intent.Action.MainActivity.AroundTabActivity");
		intent.addCategory("android.intent.category.DEFAULT");
		context.startActivity(intent);
		MapbarExternal.onEvent(context, "tuiguang_event", "周边公交点击");
	}

	public void showSuxingDialog() {
		SCHResultViewEvent.showSuxingDialog(context);
	}

	/**
	 * Locks portrait while the dialog is shown; the cancel listener restores user orientation. The
	 * confirm button opens the download link in a browser and then cancels the dialog, which also
	 * fires that listener; the cancel button is hidden.
	 */
	private void install() {
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		dialog.setContentView(R.layout.dialog_tuijian);
		dialog.setCancelable(true);
		dialog.findViewById(R.id.route_dialog_body).setBackgroundResource(R.drawable.guide_bus);
		((TextView) dialog.findViewById(R.id.route_dialog_confirm)).setText("立即开启");
		((TextView) dialog.findViewById(R.id.route_dialog_confirm)).setBackgroundResource(R.drawable.btn_tuijian);
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri CONTENT_URI_BROWSERS = Uri.parse("https://downloads.example/map/mobile/app/rainbowbus.apk");
				intent.setData(CONTENT_URI_BROWSERS);
				context.startActivity(intent);
				MapbarExternal.onEvent(context, "tuiguang_event", "周边公交点击 安装");
				dialog.cancel();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			}
		});
		dialog.findViewById(R.id.route_dialog_cancel).setVisibility(View.GONE);
		dialog.show();
	}

	private void installApk() {
		String fileName = "RainbowBus.apk";
		Intent intentInstall = new Intent();
		intentInstall.setAction(Intent.ACTION_VIEW);
		String str = "/data/data/" + context.getPackageName() + "/files";
		String apk = "RainbowBus.apk";
		File file = new File(str, apk);
		try {
			InputStream is = context.getAssets().open(fileName);
			if (!file.exists()) {
				file.createNewFile();
				FileOutputStream os = context.openFileOutput(file.getName(), Context.MODE_WORLD_WRITEABLE);
				byte[] bytes = new byte[512];
				int count;
				while ((count = is.read(bytes)) > 0) {
					os.write(bytes, 0, count);
				}
				os.close();
				is.close();
			}
			String permission = "666";
			try {
				String command = "chmod " + permission + " " + str + "/" + fileName;
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(command);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		intentInstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentInstall);
		MapbarExternal.onEvent(context, "tuiguang_event", "周边公交点击 安装");
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void back() {
		goBack();
	}

	/**
	 * Returns true when the caller must stop, after showing a toast.
	 */
	private boolean checkCurPoi() {
		boolean isReturn = false;
		if (poiIsValid() == false) {
			showToast(context, context.getString(R.string.nearby_search_imp_label));
			isReturn = true; // 点中要停止处理
		}
		return isReturn;
	}

	private boolean poiIsValid() {
		return !(curPoi == null || curPoi.getCity() == null || curPoi.getCity().length() == 0);
	}

	/**
	 * Set by keyword searches and cleared by category searches in sendSearchRequest; dealPOIResult
	 * receives it, and jumpResult forwards it only when non-null.
	 */
	private String searchKeyWord = null;

	/**
	 * Ignores null or empty keywords; a valid one starts a keyword search with no category code
	 * and sort 0.
	 */
	@Override
	public void searchKeyword(String searchKey) {
		if (checkCurPoi()) {
			return;
		} // 点中要停止处理
		if (searchKey == null || searchKey.length() == 0) {
			return;
		}
		String city = curPoi.getCity();
		searchKeyWord = searchKey;
		sendSearchRequest(city, searchKey, true, null, 0);
		MapbarExternal.onEvent(context, "nearby_event", "周边关键字查询");
	}

	/**
	 * When arg1 is 1, the tapped child InfoTypeObject goes back to the previous view instead of
	 * starting a search. Otherwise a category search is sent with the child's name as keyword and
	 * its code. Returning true consumes the click.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		hideSoftKeyboard();
		if (viewPara.arg1 == 1) {
			ViewPara ap = new ViewPara();
			ap.obj = data.get(groupPosition).getChildren().get(childPosition);
			goBack(ap, false);
		} else if (groupPosition == -1) {
		} else if (checkCurPoi()) {
		} else {
			String label = ((InfoTypeObject) data.get(groupPosition).getChildren().get(childPosition)).getTypeName();
			sendSearchRequest(curPoi.getCity(), label, false, ((InfoTypeObject) data.get(groupPosition).getChildren().get(childPosition)).getTypeCode(), 0);
			MapbarExternal.onEvent(context, "nearby_event", label);
			Log.d(TAG, "onChildClick");
		}

		return true;
	}

	private void hideSoftKeyboard() {
		InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(nheaderView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Key of the newest search request; each request replaces it, and onCancel sets it to -1 so
	 * doRefreshView ignores late results.
	 */
	private int aTask_key;

	/**
	 * Search is offline when DataManager reports navigation data for curPoi's trimmed city, online
	 * when the network is up, and otherwise skipped with a toast. The mode comes from curPoi's
	 * city, while the city argument only goes into the bundle. Paging starts at page 1 with 10
	 * items; type 2 marks a keyword search and type 3 a category search.
	 */
	private void sendSearchRequest(String city, String key, Boolean type, String type_code, int sort) {
		Boolean search_type = true;
		String cityname = curPoi.getCity().trim();
		search_type = DataManager.checkNaviData(cityname);
		if (search_type) {
			// A static flag in SearchManager, so the mode chosen here holds for every search made
			// after it.
			SearchManager.OFFLINE = true;
		} else if (NetInfoUtil.getInstance().isNetLinked()) {
			SearchManager.OFFLINE = false;
		} else {
			showToast(context, context.getString(R.string.net_unconnect_imp_label));
			return;
		}
		int i = getSearchType(search_type);
		Bundle bundle = new Bundle();
		FuncPara para = new FuncPara();
		para.actionType = i;
		// A new key per request means results of any earlier request no longer match in
		// doRefreshView.
		aTask_key = Global.generateATaskKey();
		para.setaTask_key(aTask_key);
		bundle.putInt("page_size", 10);
		bundle.putBoolean("search_type", search_type);
		bundle.putInt("serial", FrameHelper.getSerial());
		bundle.putInt("page_index", 1);
		bundle.putString("city", city);
		if (type) {
			bundle.putInt("type", 2);// 关键字搜索
		} else {
			searchKeyWord = null;
			bundle.putString("poi_type_code", type_code);// 类别编码
			bundle.putInt("type", 3);// 类型搜索
		}
		bundle.putString("key", key);
		bundle.putInt("latitude", curPoi.getLat());
		bundle.putInt("lontitude", curPoi.getLon());
		bundle.putInt("sort", sort);
		para.setObj(bundle);
		sendAction(para, SearchAction.class);
		// Shown after sending; cancelling it triggers onCancel, which aborts this request.
		showProgressBar();
	}

	/**
	 * Cancels any toast still on screen, so quick successive messages replace each other instead
	 * of queueing.
	 */
	public void showToast(Context context, String message) {
		if (unDeleteToast != null) {
			unDeleteToast.cancel();
			unDeleteToast = null;
		}
		unDeleteToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		unDeleteToast.show();
	}

	/**
	 * Sends cancel action 5005 with the current key to SearchAction, then sets the key to -1 so a
	 * result that still arrives is ignored.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		FuncPara fp = new FuncPara();
		fp.actionType = 5005;
		fp.setaTask_key(aTask_key);
		sendAction(fp, SearchAction.class);
		aTask_key = -1;
		Log.d(TAG, "onCancel");
	}

	/**
	 * Reuses a dialog still held; hideProgressbar drops it, so the next search builds a fresh one.
	 */
	private void showProgressBar() {
		if (searchPro == null) {
			searchPro = new ProgressDialog(context);
		}
		searchPro.setMessage(context.getString(R.string.search_wait_label));
		searchPro.setOnCancelListener(this);
		searchPro.show();
	}

	private ProgressDialog searchPro = null;

	private void hideProgressbar() {
		if (searchPro != null) {
			searchPro.dismiss();
			searchPro = null;
		}
	}

	/**
	 * Maps the offline flag to action 2001 (offline) or 2002 (online).
	 */
	private int getSearchType(boolean offline) {
		boolean isHasCityData = true;
		if (isHasCityData) {
		} else if (NetInfoUtil.getInstance().isNetLinked()) {
		}
		return offline ? 2001 : 2002;
	}

	/**
	 * Group last expanded by onGroupClick; group 0 counts as current from the start.
	 */
	private int currentGroupId = 0;

	/**
	 * Scrolls the newly expanded group to the top; the flat position includes header rows, so the
	 * grid header is accounted for. setGroupIndicator(null) removes the platform's expand arrow.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		long packged = ExpandableListView.getPackedPositionForGroup(groupPosition);
		int position = elv.getFlatListPosition(packged);
		elv.setSelectionFromTop(position, 0);
		elv.setExpandGroupFlag(true);
		elv.setGroupIndicator(null);
		Log.d(TAG, "onGroupExpand");
	}

	/**
	 * Works as an accordion: tapping another group collapses the current one and expands the new
	 * one; tapping the current group toggles it and swaps its arrow image. Example: current 0, tap
	 * 2 collapses 0, expands 2 and records 2; tapping 2 again collapses it. Returning true stops
	 * the default toggle.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (groupPosition != currentGroupId) {
			if (currentGroupId != -1)
				elv.collapseGroup(currentGroupId);

			elv.expandGroup(groupPosition);
			currentGroupId = groupPosition;
		} else if (groupPosition == -1) {
		} else {
			if (elv.isGroupExpanded(groupPosition)) {
				((ImageView) v.findViewById(R.id.image_id)).setBackgroundResource(R.drawable.btn_more);
				elv.collapseGroup(groupPosition);
			} else {
				((ImageView) v.findViewById(R.id.image_id)).setBackgroundResource(R.drawable.btn_more_on);
				elv.expandGroup(groupPosition);
			}
		}
		Log.d(TAG, "onGroupClick");
		return true;
	}

	/**
	 * Compares exact integer coordinates; false when either POI is null.
	 */
	private boolean isMyPosition() {
		POIObject myPoi = ((NaviApplication) context.getApplicationContext()).getMyPosPoi();
		if (myPoi != null && curPoi != null) {
			return curPoi.getLat() == myPoi.getLat() && curPoi.getLon() == myPoi.getLon();
		} else {
			return false;
		}
	}

	/**
	 * show() is called before setContentView because AlertDialog installs its own content when
	 * first shown, which would replace a view set earlier. The three options pick my position, a
	 * point on the map, or a favorite as the new center.
	 */
	@Override
	public void centerChange() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		View modeView = LayoutInflater.from(context).inflate(R.layout.nearby_center_context_dialog, null);
		dialog.setContentView(modeView);

		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean type;
				switch (v.getId()) {
				case R.id.nearby_center_context_1: // 点我的位置
					MapbarExternal.onEvent(context, "nearby_event", "中心点我的位置");
					type = isMyPosition();
					if (type) {
						Toast.makeText(context, context.getString(R.string.already_is_myposition_label), Toast.LENGTH_SHORT)
								.show();
					} else {
						// Uses the application's my-position object directly; refreshView stores
						// the same reference and rebuilds the header label.
						curPoi = ((NaviApplication) context.getApplicationContext()).getMyPosPoi();
						refreshView(0, curPoi);
					}
					dialog.cancel();
					hideSoftKeyboard();
					break;
				case R.id.nearby_center_context_2: // 图上选择
					MapbarExternal.onEvent(context, "nearby_event", "中心点图上选择");
					MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.NearbyActivity");
					dialog.cancel();
					ViewPara vpReq = new ViewPara();
					vpReq.setActionType(1007);
					vpReq.arg1 = 1073741826;
					sendActionAndPushHistory(vpReq, MapAction.class);
					hideSoftKeyboard();
					break;
				case R.id.nearby_center_context_3: // 我的收藏
					MapbarExternal.onEvent(context, "nearby_event", "中心点我的收藏");
					MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.NearbyActivity");
					dialog.cancel();
					ViewPara vp = new ViewPara();
					vp.setActionType(3);
					sendActionAndPushHistory(vp, OptionAction.class);
					hideSoftKeyboard();
					break;
				}
			}
		};
		modeView.findViewById(R.id.nearby_center_context_1).setOnClickListener(ocl);
		modeView.findViewById(R.id.nearby_center_context_2).setOnClickListener(ocl);
		modeView.findViewById(R.id.nearby_center_context_3).setOnClickListener(ocl);
	}

	/**
	 * Puts the recognised voice text into the header's input field.
	 */
	@Override
	public void onGetMessag(String message) {
		nheaderView.setEtText(message);
	}
}
