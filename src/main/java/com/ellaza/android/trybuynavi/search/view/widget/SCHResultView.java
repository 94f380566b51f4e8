/*
 * A search result screen that holds two result lists, offline and online, one shown at a time
 * under a title bar, with an optional bar for sorting gas station results by distance or by price.
 * The hook methods inflate the layout, look up the child views into fields, set the starting state
 * and attach listeners, and the later hooks rely on the fields filled by onFindView. Every user
 * action, whether a button, a row tap or a "detail" or "navi" sub-view tap inside a row, is
 * forwarded to the one OnActionListener. The mIsOnline flag is changed only by setOFFlineView and
 * setOnlineView, and it decides which list's items the title bar's right button passes on.
 */
package com.ellaza.android.trybuynavi.search.view.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.module.constants.SearchDataConstants;
import com.ellaza.android.trybuynavi.util.widget.BaseAdapterAbs;
import com.ellaza.android.trybuynavi.util.widget.FeatureListView;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

/**
 * 搜索结果
 */
public class SCHResultView extends ViewWidgetAbs implements ISCHResultView {
	//标题栏
	private TitleBar mTitleBar;
	//离线
	private Button btnToBuyData;
	/**
	 * This view and mOnlineView work as a pair of tabs: the disabled one marks the list now shown,
	 * and the enabled one is the tab the user can switch to.
	 */
	private TextView mOfflineView;
	//离线布局集合
	private ViewGroup mOfflineLayout;
	//在线文字
	private TextView mOnlineView;
	//在线布局集合
	private ViewGroup mOnlineLayout;
	/**
	 * The two result lists never share items; each add, get and clear method below works on
	 * exactly one of them.
	 */
	private FeatureListView mOfflineResultListView;
	private FeatureListView mOnlineResultListView;
	private View mGasTypeView;
	private View mGasTypeLineView;
	private Button mDistanceType;
	private Button mPriceType;
	/**
	 * Placeholder shown inside the offline layout instead of the offline list by
	 * setNoDataOFFlineView, and hidden again by setOFFlineView.
	 */
	private View mNoOfflineDataView;

	/**
	 * Starts false to match onInitStyleView, which shows the offline layout first.
	 */
	private boolean mIsOnline = false;
	private ISCHResultView.OnActionListener mListener;
	/**
	 * Kept for the statistics events sent from the click handlers.
	 */
	private Context mContext = null;

	public SCHResultView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public SCHResultView(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	 public FeatureListView getOnlineListView(){
		return mOnlineResultListView;
	}
	
	public FeatureListView getOfflineListView(){
		return mOfflineResultListView;
	}
	

	@Override
	protected void onCreateView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.sch_result_widget, this, true);
	}

	@Override
	protected void onFindView() {
		mTitleBar = (TitleBar) findViewById(R.id.sch_result_title);
		mOfflineView = (TextView) findViewById(R.id.sch_result_offline_btn);
		mOnlineView = (TextView) findViewById(R.id.sch_result_online_btn);
		mOfflineResultListView = (FeatureListView) findViewById(R.id.sch_result_offline_list);
		mOnlineResultListView = (FeatureListView) findViewById(R.id.sch_result_online_list);
		mOfflineLayout = (ViewGroup) findViewById(R.id.sch_result_offline_parent);
		mNoOfflineDataView = findViewById(R.id.sch_offline_nodata);
		btnToBuyData = (Button) findViewById(R.id.sch_goto_data_btn);
		mOnlineLayout = (ViewGroup) findViewById(R.id.sch_result_online_parent);
		mGasTypeView = findViewById(R.id.sch_gaspoi_type);
		mGasTypeLineView = findViewById(R.id.sch_gaspoi_type_line);
		mDistanceType  = (Button)findViewById(R.id.sch_gaspoi_distance_btn);
		mPriceType = (Button)findViewById(R.id.sch_gaspoi_price_btn);

	}

	/**
	 * Starting state is the offline tab: the online layout is hidden and the offline tab disabled
	 * as the selected one, in step with mIsOnline being false.
	 */
	@Override
	protected void onInitStyleView() {
		mOnlineLayout.setVisibility(View.GONE);
		mOfflineView.setEnabled(false);
	}

	@Override
	protected void onRegisterView() {
		// Only these title bar handlers check for a missing listener; the right button sends the
		// items of whichever list mIsOnline says is shown.
		mTitleBar.setOnActionListener(new TitleBar.OnActionListener() {

			@Override
			public void onClickLeft() {
				if (getOnActionListener() != null) {
					getOnActionListener().onBack();

				}
			}

			@Override
			public void onClickRight() {
				if (getOnActionListener() != null) {
					if(isOnline()){
						getOnActionListener().onBrowserInMap(mOnlineResultListView.getItems());
					}else{
						getOnActionListener().onBrowserInMap(mOfflineResultListView.getItems());

					}
				}

			}
		});
		// These handlers call the listener without a null check, so setOnActionListener must be
		// called before the user can tap them.
		mOfflineView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getOnActionListener().onChangedToOffline();
			}
		});
		mOnlineView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getOnActionListener().onChangedToOnline();
			}
		});
		mDistanceType.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getOnActionListener().onSearchByDistance();
			}
		});
		mPriceType.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getOnActionListener().onSearchByGasPrice();
			}
		});


		// 离线List条目点击回调
		mOfflineResultListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
						// The whole item array goes with the tapped position, so the listener can
						// show the chosen POI among all results.
						getOnActionListener()
								.onItemToMap(mOfflineResultListView.getItems(), position);
						MapbarExternal.onEvent(mContext, "search_event", "搜索结果-条目-在地图打点");

					}
				});

		mOnlineResultListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						getOnActionListener().onItemToMap(
								mOnlineResultListView.getItems(), position);
						MapbarExternal.onEvent(mContext, "search_event", "搜索结果-条目-在地图打点");
					}
				});
		((BaseAdapterAbs) mOnlineResultListView.getWrappedAdapter())
				.setOnItemClickListener("detail",
						new BaseAdapterAbs.OnItemViewClickListener() {

							@Override
							public void onClick(AdapterView<?> listView,
												BaseAdapterAbs parent, View v, String item,
												int position, long id) {
								// listView is the list that owns the tapped row, so the POI is
								// read from that list at the given position.
								FeatureListView list = (FeatureListView) listView;
								getOnActionListener().onChangToDetail(
										list.getItem(position),position);

							}
						});
		((BaseAdapterAbs) mOfflineResultListView.getWrappedAdapter())
				.setOnItemClickListener("detail",
						new BaseAdapterAbs.OnItemViewClickListener() {

							@Override
							public void onClick(AdapterView<?> listView,
												BaseAdapterAbs parent, View v, String item,
												int position, long id) {
								FeatureListView list = (FeatureListView) listView;
								getOnActionListener().onChangToDetail(
										list.getItem(position),position);

							}
						});
		
		((BaseAdapterAbs) mOnlineResultListView.getWrappedAdapter())
				.setOnItemClickListener("navi",
						new BaseAdapterAbs.OnItemViewClickListener() {

							@Override
							public void onClick(AdapterView<?> listView,
												BaseAdapterAbs parent, View v, String item,
												int position, long id) {
								FeatureListView list = (FeatureListView) listView;
								getOnActionListener().onNavi(
										list.getItem(position),position);
								// The start-navigation statistics event is sent after the listener
								// returns, with the same label for both lists.
								MapbarExternal.onEvent(getContext(), "navi_event", "搜索结果-开始导航");

							}
						});
		((BaseAdapterAbs) mOfflineResultListView.getWrappedAdapter())
				.setOnItemClickListener("navi",
						new BaseAdapterAbs.OnItemViewClickListener() {

							@Override
							public void onClick(AdapterView<?> listView,
												BaseAdapterAbs parent, View v, String item,
												int position, long id) {
								FeatureListView list = (FeatureListView) listView;
								getOnActionListener().onNavi(
										list.getItem(position),position);
								MapbarExternal.onEvent(getContext(), "navi_event", "搜索结果-开始导航");

							}
						});

		btnToBuyData.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MapbarExternal.onEvent(mContext, "search_event", "了解离线数据详情");
				getOnActionListener().onGoTOBuyData();

			}
		});
	}

	@Override
	public void setOfflineText(String string) {
		// For example, "12" becomes "离线列表(12)", with the count drawn two steps smaller by the
		// nested small tags.
		mOfflineView.setText(getSmalSize(true, string));

	}

	@Override
	public void setOnlineText(String string) {
		mOnlineView.setText(getSmalSize(false, string));
	}

	/**
	 * Builds the tab caption as HTML: a fixed offline or online label followed by the text in
	 * brackets inside two small tags, parsed by Html.fromHtml into styled text.
	 */
	private CharSequence getSmalSize(boolean isOffline, String string) {
		return isOffline ? Html.fromHtml("离线列表" + "<small><small>(" + string
				+ ")</small></small>") : Html.fromHtml("在线列表"
				+ "<small><small>(" + string + ")</small></small>");
	}

	@Override
	public void setKey(String key) {
		mTitleBar.setTitle(key);
	}

	@Override
	public String getKey() {
		return mTitleBar.getTitle();
	}

	/**
	 * Sets the search key, adds the items with their display type, redraws, then scrolls back to
	 * the first row so a new result set starts at the top.
	 */
	@Override
	public void addOfflinePOIItems(POIObject[] items ,SearchDataConstants.SCH_RESULT_LIST_TYPE showType,String key,boolean isOtherModel) {
		mOfflineResultListView.setSearchKey(key);
		mOfflineResultListView.addItems(items,showType,isOtherModel);
		mOfflineResultListView.refresh();
		mOfflineResultListView.setSelection(0);
	}

	@Override
	public POIObject getOfflinePOIItem(int index) {
		return mOfflineResultListView.getItem(index);
	}

	@Override
	public POIObject[] getOfflinePOIItems() {
		return mOfflineResultListView.getItems();
	}

	@Override
	public void clearOfflinePOIItems() {
		// Refresh follows clear so the emptied list is redrawn and shows no old rows.
		mOfflineResultListView.clear();
		mOfflineResultListView.refresh();
	}

	@Override
	public void addOnlinePOIItems(POIObject[] items,SearchDataConstants.SCH_RESULT_LIST_TYPE showType,String key,boolean isOtherModel) {
		mOnlineResultListView.setSearchKey(key);
		mOnlineResultListView.addItems(items ,showType,isOtherModel);
		mOnlineResultListView.refresh();
		mOnlineResultListView.setSelection(0);
	}

	@Override
	public POIObject getOnlinePOIItem(int index) {
		return mOnlineResultListView.getItem(index);
	}

	@Override
	public POIObject[] getOnlinePOIItems() {
		return mOnlineResultListView.getItems();
	}

	@Override
	public void clearOnlinePOIItems() {
		mOnlineResultListView.clear();
		mOnlineResultListView.refresh();
	}

	@Override
	public boolean isOnline() {
		return mIsOnline;
	}

	private void setIsOnline(boolean isOnline) {
		this.mIsOnline = isOnline;
	}

	@Override
	public void setOnActionListener(ISCHResultView.OnActionListener listener) {
		this.mListener = listener;
	}

	@Override
	public ISCHResultView.OnActionListener getOnActionListener() {
		return this.mListener;
	}

	/**
	 * Switches to the offline tab and also hides the no-data placeholder, undoing
	 * setNoDataOFFlineView, so the offline list itself is visible again.
	 */
	@Override
	public void setOFFlineView() {
		mOnlineView.setEnabled(true);
		mOfflineView.setEnabled(false);
		mOnlineLayout.setVisibility(View.GONE);
		mOfflineLayout.setVisibility(View.VISIBLE);
		mOfflineResultListView.setVisibility(View.VISIBLE);
		mNoOfflineDataView.setVisibility(View.GONE);
		setIsOnline(false);
	}
	
	/**
	 * Leaves the tabs and mIsOnline as they are; it only swaps the offline list for the no-data
	 * placeholder inside the offline layout.
	 */
	public void setNoDataOFFlineView(){
		mOfflineLayout.setVisibility(View.VISIBLE);
		mOfflineResultListView.setVisibility(View.GONE);
		mNoOfflineDataView.setVisibility(View.VISIBLE);
	}

	/**
	 * The placeholder is not touched here because hiding the whole offline layout also hides it.
	 */
	@Override
	public void setOnlineView() {
		mOnlineView.setEnabled(false);
		mOfflineView.setEnabled(true);
		mOnlineLayout.setVisibility(View.VISIBLE);
		mOfflineLayout.setVisibility(View.GONE);
		setIsOnline(true);
	}

	/**
	 * Distance is the active sort (its button disabled) and price is selectable; showGasViewPrice
	 * is the mirror case.
	 */
	public void showGasView() {
		mDistanceType.setEnabled(false);
		mPriceType.setEnabled(true);
		mGasTypeView.setVisibility(View.VISIBLE);
		mGasTypeLineView.setVisibility(View.VISIBLE);
	}

	public void showGasViewPrice() {
		mDistanceType.setEnabled(true);
		mPriceType.setEnabled(false);
		mGasTypeView.setVisibility(View.VISIBLE);
		mGasTypeLineView.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Hides the sort bar without changing the button states, so showGasView or showGasViewPrice
	 * sets them again when it is shown.
	 */
	public void hiddlenGasView() {
		mGasTypeView.setVisibility(View.GONE);
		mGasTypeLineView.setVisibility(View.GONE);
	}
	
	/**
	 * Redraws both lists, the hidden one included.
	 */
	@Override
	public void refresh() {
		mOnlineResultListView.refresh();
		mOfflineResultListView.refresh();
	}
	
	public void setTitlebarShow(int rightImageResouceId){
		mTitleBar.setRightImageResource(rightImageResouceId);
	}
	

}
