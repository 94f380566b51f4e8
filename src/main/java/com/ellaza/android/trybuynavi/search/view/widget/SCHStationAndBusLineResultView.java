/*
 * A search-result widget that shows either a bus-line list or a station list below a title bar,
 * and the title bar's title holds the search key. onRegisterView uses the title bar and both
 * lists, so onFindView must already have looked them up from the layout that onCreateView
 * inflated. Row taps and taps on a row's "detail" sub-view are passed to the OnActionListener as
 * onItemToMap or onChangToDetail. Station items first get their city filled in. The add and clear
 * methods change a list's items and then refresh it, and the two set…View methods switch which
 * list is visible.
 */
package com.ellaza.android.trybuynavi.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.Utils;
import com.ellaza.android.trybuynavi.util.widget.BaseAdapterAbs;
import com.ellaza.android.trybuynavi.util.widget.FeatureStationBusListView;
import com.ellaza.android.trybuynavi.util.widget.FeatureStationListView;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

public class SCHStationAndBusLineResultView extends ViewWidgetAbs implements ISCHStationAndBusLineView {
	private TitleBar mTitleBar;
	private FeatureStationBusListView mBusLineListView;
	private FeatureStationListView mStationLineListView;
	private ViewGroup mStationParent;
	private ViewGroup mBusLineParent;

	private boolean mIsOnline = false;
	/**
	 * Receives back, map and detail events. Set it before the lists take taps, because the list
	 * handlers call it directly and only the back press checks for null.
	 */
	private ISCHStationAndBusLineView.OnActionListener mListener;

	public SCHStationAndBusLineResultView(Context context) {
		super(context);
		initView();
	}

	public SCHStationAndBusLineResultView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public FeatureStationBusListView getBusLineListView(){
		return mBusLineListView;
	}
	public FeatureStationListView getStaionListView(){
		return  mStationLineListView;
	}



	@Override
	protected void onCreateView() {
		// Passing attachToRoot as true makes the inflated children children of this widget, so
		// onFindView can find them with findViewById.
		LayoutInflater.from(getContext()).inflate(
				R.layout.sch_station_bus_result, this, true);
	}

	@Override
	protected void onFindView() {
		mTitleBar = (TitleBar) findViewById(R.id.search_condition_title);
		mBusLineListView  = (FeatureStationBusListView)findViewById(R.id.sch_result_bus_list);
		mStationLineListView = (FeatureStationListView)findViewById(R.id.sch_result_station_list);
	}

	@Override
	protected void onInitStyleView() {
	}

	@Override
	protected void onRegisterView() {
		// Only the left button does anything: it reports onBack. The right button is ignored.
		mTitleBar.setOnActionListener(new TitleBar.OnActionListener() {

			@Override
			public void onClickLeft() {
				if (getOnActionListener() != null) {
					getOnActionListener().onBack();

				}
			}

			@Override
			public void onClickRight() {
			}
		});


		mBusLineListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				// The parent is cast back to the concrete list type so that getItem returns a
				// typed BusLineObject for onItemToMap.
				FeatureStationBusListView list = (FeatureStationBusListView) parent;
				getOnActionListener().onItemToMap(list.getItem(position));
			}
		});

		((BaseAdapterAbs) mBusLineListView
					.getWrappedAdapter())
					.setOnItemClickListener("detail",
							new BaseAdapterAbs.OnItemViewClickListener() {

								// Registered on the wrapped adapter under the key "detail", so a
								// tap on that sub-view of a row sends the item and its position to
								// onChangToDetail instead of the row handler.
								@Override
								public void onClick(AdapterView<?> listView,
													BaseAdapterAbs parent, View v, String item,
													int position, long id) {
									FeatureStationBusListView list = (FeatureStationBusListView) listView;
									getOnActionListener().onChangToDetail(
											list.getItem(position),position);
									

								}
							});
		
		mStationLineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//poi的city处理,poi的address为空时候的处理
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FeatureStationListView list = (FeatureStationListView) parent;
				POIObject poi = (POIObject)list.getItem(position);
				// The city is taken from the POI's link and written into the POI object the list
				// holds, so later getStationPOIItem calls also see it.
				String city =Utils.getCityFromPoiLink(poi.getLink());
				poi.setCity(city);
				// An address equal to this exact text is shown as a single space instead.
				if(poi.getAddress().equals("nullnullnull")){
					poi.setAddress(" ");
				}
				getOnActionListener().onItemToMap(
						poi);

			}
		});
		((BaseAdapterAbs) mStationLineListView
				.getWrappedAdapter())
				.setOnItemClickListener("detail",
						new BaseAdapterAbs.OnItemViewClickListener() {

							@Override
							public void onClick(AdapterView<?> listView,
												BaseAdapterAbs parent, View v, String item,
												int position, long id) {
								FeatureStationListView list = (FeatureStationListView) listView;
								POIObject poi = (POIObject) list.getItem(position);
								// The detail path fills in the city too, but it leaves the address
								// unchanged, unlike the row tap.
								String city =Utils.getCityFromPoiLink(poi.getLink());
								poi.setCity(city);
								getOnActionListener().onChangToDetail(
										poi,position);

							}
						});

	}

	@Override
	public void setKey(String key) {
		// The title bar acts as the store for the key, and getKey reads it back from there.
		mTitleBar.setTitle(key);
	}

	@Override
	public String getKey() {
		return mTitleBar.getTitle();
	}

	@Override
	public void addBuslinePOIItems(BusLineObject[] busLineObjects) {
		// New items are given to the list and then refresh redraws it. clearOnlinePOIItems follows
		// the same clear-then-refresh order.
		mBusLineListView.addItems(busLineObjects);
		mBusLineListView.refresh();
	}
	@Override
	public void addStationPOIItems(POIObject[] poiObject) {
		mStationLineListView.addItems(poiObject);
		mStationLineListView.refresh();
	}

	@Override
	public BusLineObject getOnlinePOIItem(int index) {
		// The "Online" getters and the clear method all act on the bus-line list.
		return mBusLineListView.getItem(index);
	}

	@Override
	public BusLineObject[] getOnlinePOIItems() {
		return mBusLineListView.getItems();
	}

	@Override
	public void clearOnlinePOIItems() {
		mBusLineListView.clear();
		mBusLineListView.refresh();
	}

	@Override
	public boolean isOnline() {
		return mIsOnline;
	}

	@Override
	public void setOnActionListener(ISCHStationAndBusLineView.OnActionListener listener) {
		this.mListener = listener;
	}

	@Override
	public ISCHStationAndBusLineView.OnActionListener getOnActionListener() {
		return this.mListener;
	}

	@Override
	public POIObject getStationPOIItem(int index) {
		
		return mStationLineListView.getItem(index);
	}

	@Override
	public POIObject[] getStationPOIItems() {
	
		return mStationLineListView.getItems();
	}

	@Override
	public void clearStationPOIItems() {
		mStationLineListView.clear();
		mStationLineListView.refresh();

	}

	@Override
	public void setSationListView() {
		// GONE takes the hidden list out of the layout so the visible one gets the space, and both
		// lists keep their items.
		mBusLineListView.setVisibility(View.GONE);
		mStationLineListView.setVisibility(View.VISIBLE);

	}

	@Override
	public void setBusLineView() {
		mBusLineListView.setVisibility(View.VISIBLE);
		mStationLineListView.setVisibility(View.GONE);
		
	}

}
