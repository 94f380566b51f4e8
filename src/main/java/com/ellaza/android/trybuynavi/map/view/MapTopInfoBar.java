/*
 * Keeps a route summary bar over the map in step with the navi view events it gets from
 * NaviManager, which it registers with as soon as it is built. Event 1 fills the title, info text
 * and step list from either a line payload or the engine's car route, then shows the bar with the
 * list closed. Event 14 opens or closes the list, and the hide events close both the list and the
 * bar. isLine records which path filled the bar last, and both a tapped step and event 17 read it.
 * The share button passes the two texts currently on screen to the listener.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.naviengine.MRouteInfo;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar over the map while a route is looked at (navi view event 1): what the route is, a share
 * button and, on event 14 (the route bar's "details" button), the list of its steps. A car route
 * comes from the navigation engine; a bus or walk line comes as the payload of event 1
 * ({Object[]{RouteObject, stop index, name}, arg2}) and is drawn through NaviManager.showLineView.
 */
public class MapTopInfoBar extends LinearLayout implements NaviViewEvents {

	/** The route plan shown and taken (NaviController.takeRoute / NaviMapView.showAllRoutes). */
	public static int curRouteIndex = 0;

	/** What the route module asked for: 0 bus, 1 car, 2 walk or bus line. */
	private static int routeType = 1;

	/**
	 * Static, so it applies to every bar; showLine reads it only to pick a default title when the
	 * payload has no name: 0 gives the bus title, any other value the walk title.
	 */
	public static void settype(int type) {
		routeType = type;
	}

	public interface OnClickShareListener {
		void onClick(String title, String text);
	}

	private final Context mContext;
	private final TextView tvTitle;
	private final TextView tvInfo;
	private final ListView stepList;
	private final StepAdapter stepAdapter = new StepAdapter();
	/** Steps as NaviManager.getRouteInfoList gives them: "text@icon@metres". */
	private final List<String> steps = new ArrayList<String>();
	/**
	 * Set true only by showLine and false only by showCarRoute, so it always reflects the last
	 * route drawn.
	 */
	private boolean isLine = false;
	private OnClickShareListener shareListener;

	public MapTopInfoBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflated without a parent, so the root gets its layout params when it is added below.
		View root = LayoutInflater.from(context).inflate(R.layout.map_top_info, null);
		tvTitle = (TextView) root.findViewById(R.id.topinfo_typeinfo);
		tvInfo = (TextView) root.findViewById(R.id.topinfo_typeinfo2);
		stepList = (ListView) root.findViewById(android.R.id.list);
		stepList.setAdapter(stepAdapter);
		stepList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// back to the route bar, then the step on the map
				NaviManager.getNaviManager().sendNaviViewEvents(14);
				// A line's list index goes to showRouteAtIndex and a car route's index goes to
				// showViewAtIndex; both assume list positions match the steps list.
				if (isLine) {
					NaviManager.getNaviManager().showRouteAtIndex(position);
				} else {
					NaviManager.getNaviManager().showViewAtIndex(position);
				}
			}
		});
		root.findViewById(R.id.share_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareListener != null) {
					shareListener.onClick(tvTitle.getText().toString(), tvInfo.getText().toString());
				}
			}
		});
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The bar stays hidden until an event 1 or 17 calls show().
		setVisibility(View.GONE);
		NaviManager.getNaviManager().addNaviViewControllers(this);
	}

	public void setOnClickShareListener(OnClickShareListener listener) {
		shareListener = listener;
	}

	/**
	 * Back closes the list of steps first.
	 */
	public boolean keyBack() {
		// Returning true consumes the key only while the list is open; the event 14 it sends
		// closes the list through onNaviViewChangeEvent.
		if (stepList.getVisibility() == View.VISIBLE) {
			NaviManager.getNaviManager().sendNaviViewEvents(14);
			return true;
		}
		return false;
	}

	@Override
	public void onNaviViewChangeEvent(int type, Object obj) {
		switch (type) {
		case 1:
			// A line is recognised only when obj is an array whose first element is itself an
			// array; otherwise the car route is shown if the engine has one, and if not the bar is
			// left as it was.
			if (obj instanceof Object[] && ((Object[]) obj).length > 0
					&& ((Object[]) obj)[0] instanceof Object[]) {
				showLine((Object[]) ((Object[]) obj)[0]);
			} else if (NaviManager.getNaviManager().getNaviController().isRouteExist()) {
				showCarRoute();
			}
			break;
		case 17:
			// While a line is shown, event 17 is ignored so the line's content is not replaced.
			if (!isLine && NaviManager.getNaviManager().getNaviController().isRouteExist()) {
				showCarRoute();
			}
			break;
		case 14:
			// An event 14 that carries an object, or that arrives while the bar is hidden, leaves
			// the list as it is.
			if (obj == null && getVisibility() == View.VISIBLE) {
				stepList.setVisibility(stepList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
			break;
		case 5:
		case 6:
			// The bar is hidden only once neither an engine route nor any line remains.
			if (!NaviManager.getNaviManager().getNaviController().isRouteExist()
					&& NaviManager.getNaviManager().getLineSize() == 0) {
				hide();
			}
			break;
		case 4:
		case 7:
		case 15:
		case 34:
			hide();
			break;
		default:
			break;
		}
	}

	private void hide() {
		stepList.setVisibility(View.GONE);
		setVisibility(View.GONE);
	}

	/** A car route of the navigation engine. */
	private void showCarRoute() {
		isLine = false;
		NaviManager.getNaviManager().sendNaviViewEvents(13, false);
		MRouteInfo info = NaviManager.getNaviManager().getNaviController().getRouteInfo();
		tvTitle.setText(NaviManager.getNaviManager().getRouteType());
		// When the engine has no route info, the info text is left empty instead of failing.
		tvInfo.setText(info == null ? "" : "全程" + Utils.formatKM(info.getDis()) + "，约"
				+ formatTime(info.getTime()));
		steps.clear();
		steps.addAll(NaviManager.getNaviManager().getRouteInfoList());
		show();
	}

	/** A bus or walk line: {RouteObject, stop index (-1 the whole line), line name}. */
	private void showLine(Object[] objs) {
		RouteObject line = (RouteObject) objs[0];
		// A missing, null or non-numeric stop index falls back to -1; for example "3" gives 3 and
		// "abc" gives -1.
		int index = -1;
		if (objs.length > 1 && objs[1] != null) {
			try {
				index = Integer.parseInt(objs[1].toString());
			} catch (NumberFormatException e) {
				index = -1;
			}
		}
		isLine = true;
		NaviManager.getNaviManager().sendNaviViewEvents(13, true);
		NaviManager.getNaviManager().showLineView(line, index);
		String name = objs.length > 2 && objs[2] != null ? objs[2].toString() : "";
		if (name.length() == 0) {
			name = routeType == 0 ? "公交路线" : "步行路线";
		}
		tvTitle.setText(name);
		// A null line gives 0 stops, so the info text is empty and the loop adds no steps.
		int stops = line == null ? 0 : line.getSegInfos().size();
		tvInfo.setText(line == null ? "" : "全程约" + line.getDis() + "公里，" + stops + "站");
		steps.clear();
		for (int i = 0; i < stops; i++) {
			RouteObject.SegInfo seg = line.getSegInfos().get(i);
			// Each entry uses the "text@icon@metres" form with icon 0 and no metres, so the
			// adapter hides the icon and leaves the distance blank.
			steps.add((seg == null || seg.getInfo() == null ? "" : seg.getInfo()) + "@0@");
		}
		show();
	}

	private void show() {
		stepAdapter.notifyDataSetChanged();
		// The list is closed on every refresh, so new content always opens as the collapsed bar.
		stepList.setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
	}

	private static String formatTime(int seconds) {
		// Rounds up to whole minutes: 61 s gives (61+59)/60 = 2, 3600 s gives 60 and so the hour
		// form, and 0 s gives 0.
		int minutes = (seconds + 59) / 60;
		if (minutes >= 60) {
			return minutes / 60 + "小时" + minutes % 60 + "分钟";
		}
		return minutes + "分钟";
	}

	private class StepAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return steps.size();
		}

		@Override
		public Object getItem(int position) {
			return steps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so the icon, text and distance below are all set again
			// every time.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.topinfo_routelist_item,
						parent, false);
			}
			// The -1 limit keeps trailing empty fields: "Walk@0@" splits into "Walk", "0" and "".
			String[] parts = steps.get(position).split("@", -1);
			ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);
			int iconId = 0;
			if (parts.length > 1) {
				try {
					iconId = Integer.parseInt(parts[1]);
				} catch (NumberFormatException e) {
					iconId = 0;
				}
			}
			if (iconId != 0) {
				icon.setImageResource(iconId);
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(android.R.id.text1)).setText(parts[0]);
			String dis = "";
			// Distance is formatted with Utils.formatKM when it parses as an integer, shown as raw
			// text when it does not, and left blank when empty.
			if (parts.length > 2 && parts[2].length() > 0) {
				try {
					dis = Utils.formatKM(Integer.parseInt(parts[2]));
				} catch (NumberFormatException e) {
					dis = parts[2];
				}
			}
			((TextView) convertView.findViewById(android.R.id.text2)).setText(dis);
			return convertView;
		}
	}
}
