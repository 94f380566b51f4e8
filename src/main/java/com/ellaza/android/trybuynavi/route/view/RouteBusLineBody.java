/*
 * Shows one bus line: a bold title, the line's detail text, and a list with a row for each stop
 * followed by a share row and a feedback row. setBusLineBean supplies the title and city, and
 * setListData supplies the line itself, which ConvertToBusObject parses into a RouteObject that
 * sizes the list. Tapping a stop, the share row or the feedback row sends an action through the
 * ViewEventAbs set by setViewEvent. setListData has to run before the list draws, because the
 * adapter's row count reads the parsed route. configurationChanged moves the bottom area beside or
 * below the info area depending on orientation.
 */
package com.ellaza.android.trybuynavi.route.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.MPoiObject;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.location.DataAnalysis;
import com.ellaza.android.naviengine.MRoutePoisInfo;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.map.view.MapTopInfoBar;
import com.ellaza.android.trybuynavi.option.bean.UmengFeedBackBean;
import com.ellaza.android.trybuynavi.route.bean.RouteBusLineBean;
import com.ellaza.android.trybuynavi.route.view.absobject.AbsLinearLayout;
import com.ellaza.android.trybuynavi.share.ShareAction;
import com.ellaza.android.trybuynavi.share.model.ShareModel;
import com.ellaza.android.trybuynavi.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RouteBusLineBody extends AbsLinearLayout {
    /**
     * Supplies the title and the city and name used for feedback; reflash reads it, and while it
     * stays null the title is left as is.
     */
    private RouteBusLineBean mBusLineBean = null;
    /**
     * Built by setListData; the adapter takes its stop count from this object's line path.
     */
    private RouteObject mRouteObject = null;
    /**
     * Raw line data; each stop row splits its turn detail again to get the stop name, and every
     * map action parses it again.
     */
    private BusLineObject mBusLineObject = null;

	/**
	 * Receives the map, share and feedback actions from row clicks, so it must be set before the
	 * user can tap a row.
	 */
	private ViewEventAbs mViewEvent = null;

	public ViewEventAbs getViewEvent() {
		return mViewEvent;
	}

	public void setViewEvent(ViewEventAbs mViewEvent) {
		this.mViewEvent = mViewEvent;
	}

	public RouteBusLineBean getBusLineBean() {
		return mBusLineBean;
	}

	/**
	 * Refreshes the title at once, so a later change to the bean's name only shows after another
	 * call to this method or to reflash.
	 */
	public void setBusLineBean(RouteBusLineBean busLineBean) {
		this.mBusLineBean = busLineBean;
		reflash();
	}

    public RouteBusLineBody(Context context) {
        super(context);
    }

    public RouteBusLineBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
    	
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added as a child; every findViewById in this class
        // searches this inflated tree.
        View view = inflater.inflate(R.layout.route_busline_body, null);
        addView(view);
    }
    /**
     * Throws ClassCastException unless aObj is a BusLineObject. The route is converted before the
     * adapter is installed because getCount reads mRouteObject. In the detail text each ';' gets a
     * line break after it, so "A;B" shows as "A;" and "B" on two lines.
     */
    public void setListData(Object aObj){
    	mBusLineObject = (BusLineObject) aObj;
    	mRouteObject = ConvertToBusObject(mBusLineObject);
    	((TextView) findViewById(R.id.busline_info_text)).setText(((BusLineObject) aObj).getDetail().replace(";", ";\n"));
        reflashPoiList();
    	reflash();
    }
    private void reflashPoiList() {
        ListView poiListView = (ListView) findViewById(R.id.busline_list);
        	// A new adapter each call, so the list is rebuilt from the current mRouteObject.
        	poiListView.setAdapter(new BusLineListAdapter(mContext));
	}

	private class BusLineListAdapter extends BaseAdapter{

    	LayoutInflater mLayoutInflater = null;

    	public BusLineListAdapter(Context aContext) {
    		mLayoutInflater = LayoutInflater.from(aContext);
    	}
    	
		// One row per stop, plus the share and feedback rows
		public int getCount() {
			// For example, 5 stops give 7 rows: positions 0 to 4 are stops, 5 is share and 6 is
			// feedback.
			return mRouteObject.getLinePath().size() + 2;
		}

		public Object getItem(int position) {
			// Rows carry no item objects; every action reads the outer fields instead.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			int size = mRouteObject.getLinePath().size();
			if (position < size) {
				// A recycled view is reused only if it is a stop row; share and feedback rows come
				// from a different layout without busline_item_address.
				if (convertView == null || convertView.findViewById(R.id.busline_item_address) == null) {
		            convertView = mLayoutInflater.inflate(R.layout.route_busline_list_item, null);
				}
	            TextView tv = (TextView) convertView.findViewById(R.id.busline_item_address);
	            // Takes the entry whose index matches the row, and the text before its first '@'
	            // is shown, so "Central@1,2" shows "Central".
	            String address = mBusLineObject.getTurnDetail().split(";")[position];
	            tv.setText(address.substring(0, address.indexOf("@")));
	            // The listener sits on the text view, not on the whole row.
	            tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
	        			MapTopInfoBar.settype(2);
	        			// Parses the line again, so the map gets a fresh RouteObject and not the
	        			// one the adapter is using.
	        			RouteObject ro = ConvertToBusObject(mBusLineObject);
	        			ViewPara para = new ViewPara();
	        			// Array layout: route, index of the tapped stop, displayed line title; the
	        			// right button in RouteBusLineViewEvent sends the same layout with -1 as
	        			// the index.
	        			Object[] obj = new Object[3];
	        			obj[0] = ro;
	        			obj[1] = position;        	
	        			// Reads the shown title, so an empty bean name arrives here as the
	        			// str_null placeholder text.
	        			obj[2] = ((TextView)findViewById(R.id.busline_name)).getText();			

						para.setObj(obj);

						// Same action type and arguments as the right-button handler in
						// RouteBusLineViewEvent.
						para.setActionType(1073742825);
						para.arg1 = 1005;
						para.arg2 = 1;

						mViewEvent.sendActionAndPushHistory(para, MapAction.class);
					}

	            });
			}
			else if (position == size) {
				// Share and feedback rows are always inflated fresh, never recycled.
				convertView = mLayoutInflater.inflate(R.layout.route_share_view_btn, null);
				((TextView)convertView.findViewById(R.id.share_name)).setText(R.string.share_friend);
				((ImageView)convertView.findViewById(R.id.share_icon)).setImageResource(R.drawable.share_to_friends);
				convertView.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						// Share name is a fixed prefix followed by the bean's raw line name.
						String name = "不认路就用图吧导航，我分享了："+ RouteBusLineBody.this.getBusLineBean().getName();
						String str = "";
						startNewShare(name, str);
					}
				});
				// Highlights the row while the finger is down or moving and restores it on any
				// other action; returning false lets the click listener still fire.
				convertView.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ImageView iv = ((ImageView)v.findViewById(R.id.share_icon));
						TextView tv = (TextView)v.findViewById(R.id.share_name);
						if(event.getAction() == MotionEvent.ACTION_DOWN 
								|| event.getAction() == MotionEvent.ACTION_MOVE){
	    					tv.setBackgroundResource(R.color.list_item_selected_bg);
							iv.setImageResource(R.drawable.share_to_friends);
							tv.setTextColor(Color.WHITE);
						}else{
							tv.setBackgroundResource(R.color.body_bg_color); 
							iv.setImageResource(R.drawable.share_to_friends);
							tv.setTextColor(Color.BLACK);
						}
						return false;
					}
				});
			}
			else if (position == size + 1) {
				convertView = mLayoutInflater.inflate(R.layout.route_share_view_btn, null);
				((TextView)convertView.findViewById(R.id.share_name)).setText(R.string.error);
				((ImageView)convertView.findViewById(R.id.share_icon)).setImageResource(R.drawable.feedback);
				convertView.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						// Only the object of optionPara reaches startFeedBackActivity below.
						ViewPara optionPara = new ViewPara();
						optionPara.arg1 = 1;
						optionPara.setActionType(11);

						NaviManager naviController = NaviManager
								.getNaviManager();
						UmengFeedBackBean umengFeedBackBean = new UmengFeedBackBean();
						// Start, end and route type are filled in only when the navigation
						// controller holds route POI info; otherwise the bean carries only the POI
						// fields set below.
						if (naviController != null
								&& naviController.getNaviController() != null
								&& naviController.getNaviController()
										.getRouteInfo() != null
								&& naviController.getNaviController()
										.getRouteInfo().getRoutePoisInfo() != null) {
							MRoutePoisInfo mRoutePoisInfo = naviController
									.getNaviController().getRouteInfo()
									.getRoutePoisInfo();

							MPoiObject mPoiObjectStart = mRoutePoisInfo
									.getStartPoi();
							MPoiObject mPoiObjectEnd = mRoutePoisInfo
									.getEndPoi();

							umengFeedBackBean
									.setRouteSPCity(mPoiObjectStart
											.getRegionName());
							umengFeedBackBean.setRouteSPName(mPoiObjectStart
									.getName());
							umengFeedBackBean
									.setRouteSPCoordinate(mPoiObjectStart
											.getLon() + "," + mPoiObjectStart.getLat());

							umengFeedBackBean.setRouteEPCity(mPoiObjectEnd
									.getRegionName());
							umengFeedBackBean
									.setRouteEPName(mPoiObjectEnd.getName());
							umengFeedBackBean
									.setRouteEPCoordinate(mPoiObjectEnd.getLon()
											+ "," + mPoiObjectEnd.getLat());

							umengFeedBackBean
									.setRouteType(NaviManager.getNaviManager()
											.getNaviController().getNaviType() + "");
						}
						// These fields come from mBusLineBean on every tap, whether or not route
						// info was found.
						umengFeedBackBean.setPoiCity(mBusLineBean.getCity());
						umengFeedBackBean
								.setPoiName(mBusLineBean.getName().equals("") ? mContext
										.getString(R.string.str_null) : mBusLineBean
										.getName());
						// A fixed label for the feedback type.
						umengFeedBackBean.setFbType("公交线路");
						optionPara.setObj(umengFeedBackBean);

						Utils.startFeedBackActivity(mViewEvent.getContext(),
								optionPara.getObj());
					}

				});
				// Same pressed-state handling as the share row, using the feedback icon.
				convertView.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ImageView iv = ((ImageView)v.findViewById(R.id.share_icon));
						TextView tv = (TextView)v.findViewById(R.id.share_name);
						if(event.getAction() == MotionEvent.ACTION_DOWN 
								|| event.getAction() == MotionEvent.ACTION_MOVE){
							iv.setImageResource(R.drawable.feedback);
							tv.setTextColor(Color.WHITE);
	    					tv.setBackgroundResource(R.color.list_item_selected_bg);
						}else{
							iv.setImageResource(R.drawable.feedback);
							tv.setTextColor(Color.BLACK);
							tv.setBackgroundResource(R.color.body_bg_color); 
						}
						return false;
					}
				});
			}
			return convertView;
		}
    }
    /**
     * Raw bean name set by reflash; unlike the title it stays empty when the name is empty.
     * RouteBusLineViewEvent uses it as the link and map title.
     */
    private String  lineName;
    public String getLineName() {
		return lineName;
	}

    /**
     * Does nothing until a bean is set. Bold comes from both the typeface and the paint's
     * fake-bold flag.
     */
    public void reflash() {
    	if (mBusLineBean != null) {
    		TextView tvName = ((TextView)findViewById(R.id.busline_name));
    		
    		tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
    		tvName.getPaint().setFakeBoldText(true); 
    		tvName.setText(mBusLineBean.getName().equals("") ? mContext.getString(R.string.str_null) : mBusLineBean.getName());
			lineName=mBusLineBean.getName();
    	}
    }
	
	/**
	 * Parses again on every call and returns a new object, or null when there is no line object or
	 * turn detail.
	 */
	public RouteObject getRouteObject(){
		return ConvertToBusObject(mBusLineObject);
	}
	
	// Turn detail entries are separated by ';', each one "name@lon,lat"
	public RouteObject ConvertToBusObject(BusLineObject lineDetail) {
		RouteObject routeObj = null;
		if (lineDetail == null) {
			return null;
		} else {
			routeObj = new RouteObject();
		}
		String[] strs;
		Vector<RouteObject.SegInfo> vSegInfos = new Vector<RouteObject.SegInfo>();
		ArrayList<Point> linePath = new ArrayList<Point>();
		List<String> mRedPOIs = new ArrayList<String>();
		if (lineDetail.getTurnDetail() == null) {
			return null;
		}
		strs = lineDetail.getTurnDetail().split(";");
		RouteObject.SegInfo segInfo;
		for (int i = 0; i < strs.length; i++) {
			String[] opis = strs[i].split("@");
			segInfo = new RouteObject.SegInfo(1, opis[0]);
			mRedPOIs.add(opis[0]);
			String[] locs = opis[1].split(",");
			Point point = new Point(DataAnalysis.getLocationNum(locs[0]),DataAnalysis.getLocationNum(locs[1]));
			segInfo.setActPoint(point);
			segInfo.setAction(7);
			linePath.add(point);
			vSegInfos.add(segInfo);
		}
		routeObj.setCity(lineDetail.getCity());
		routeObj.setSegInfos(vSegInfos);
		routeObj.setLinePath(linePath);		
		routeObj.setmRedPOIs(mRedPOIs);
		routeObj.setMLat(lineDetail.getCenterLat());
		routeObj.setMLon(lineDetail.getCenterLon());
		routeObj.setMZoomLevel(lineDetail.getLevel());
		return routeObj;
	}
	
	/**
	 * Only the name goes into the ShareModel, which is sent to ShareAction with a history push.
	 */
	private void startNewShare(String name, String message){
		ViewPara para = new ViewPara();
		para.setActionType(1024);
		ShareModel model = new ShareModel();
		model.setName(name);
		para.setObj(model);
		mViewEvent.sendActionAndPushHistory(para,ShareAction.class);
	}
	
	public void configurationChanged(Configuration newConfig) {
		// Reads the orientation from the current resources, not from newConfig.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout busLineBottom = (RelativeLayout) findViewById(R.id.busline_body_bottom);
			RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) busLineBottom.getLayoutParams();
			// Landscape: the bottom area is anchored to the right of the info area instead of
			// below it.
			lpBottom.addRule(RelativeLayout.RIGHT_OF, R.id.busline_info_area);
			lpBottom.addRule(RelativeLayout.BELOW, -1);
			
			ViewGroup.LayoutParams lp = findViewById(R.id.busline_info_area).getLayoutParams();
			// Width in pixels; the info area becomes a fixed-width column at full height with its
			// shadow line shown.
			lp.width = 320;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			findViewById(R.id.busline_info_area).setLayoutParams(lp);
			findViewById(R.id.busline_info_shadow_line).setVisibility(View.VISIBLE);
		} else {
			RelativeLayout busLineBottom = (RelativeLayout) findViewById(R.id.busline_body_bottom);
			RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) busLineBottom.getLayoutParams();
			// Portrait: the bottom area is anchored below the info area, which spans the full
			// width at its content height with the shadow hidden.
			lpBottom.addRule(RelativeLayout.RIGHT_OF, -1);
			lpBottom.addRule(RelativeLayout.BELOW, R.id.busline_info_area);
			
			ViewGroup.LayoutParams lp = findViewById(R.id.busline_info_area).getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			findViewById(R.id.busline_info_area).setLayoutParams(lp);
			findViewById(R.id.busline_info_shadow_line).setVisibility(View.GONE);
		}
	}
}
