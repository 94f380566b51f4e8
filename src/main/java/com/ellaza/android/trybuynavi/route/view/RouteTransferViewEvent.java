package com.ellaza.android.trybuynavi.route.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.map.view.MapTopInfoBar;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.route.bean.RouteTransferBean;

import java.util.List;

/**
 * The bus transfer plans (route_transfer): one row per plan with its lines, its summary and its
 * steps. A plan's lines or summary show the whole plan on the map; a bus step opens the page of
 * its line.
 */
public class RouteTransferViewEvent extends ViewEventAbs {

	/** The plans shown, a List of RouteTransferBean; kept to draw the page again on back. */
	private Object mTransferObject;

	public RouteTransferViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	public Object getTransferObject() {
		return mTransferObject;
	}

	@Override
	public void registerListener(View v) {
	}

	@Override
	public void registerListener(Dialog dialog) {
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public boolean keyBack() {
		goBack();
		return true;
	}

	/**
	 * Shows the plans of viewPara (a List of RouteTransferBean) in view, a route_transfer page.
	 */
	@SuppressWarnings("unchecked")
	public void doRefreshViewAllPara(ViewPara viewPara, View view) {
		mTransferObject = viewPara.getObj();
		final List<RouteTransferBean> plans = (List<RouteTransferBean>) mTransferObject;
		view.findViewById(R.id.route_btn_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				keyBack();
			}
		});
		((ListView) view.findViewById(R.id.busline_list)).setAdapter(new BaseAdapter() {

			public int getCount() {
				return plans == null ? 0 : plans.size();
			}

			public Object getItem(int position) {
				return plans.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return planView(plans.get(position), parent);
			}
		});
	}

	private View planView(final RouteTransferBean plan, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View row = inflater.inflate(R.layout.route_transfer_list, parent, false);
		((TextView) row.findViewById(R.id.title1)).setText(plan.getTitle());
		((TextView) row.findViewById(R.id.title2)).setText(plan.getInfo());
		View.OnClickListener toMap = new View.OnClickListener() {
			public void onClick(View v) {
				showOnMap(plan);
			}
		};
		row.findViewById(R.id.title1).setOnClickListener(toMap);
		row.findViewById(R.id.title2).setOnClickListener(toMap);
		ViewGroup steps = (ViewGroup) row.findViewById(R.id.group);
		for (int i = 0; i < plan.getSteps().size(); i++) {
			View step = inflater.inflate(R.layout.route_transfer_list_item, steps, false);
			final BusLineObject line = plan.getLines().get(i);
			((ImageView) step.findViewById(R.id.bus_icon_iv))
					.setImageResource(line == null ? R.drawable.ic_route_foot_l : R.drawable.ic_route_bus_l);
			((TextView) step.findViewById(R.id.title3)).setText(plan.getSteps().get(i));
			if (line != null) {
				step.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showLine(line);
					}
				});
			}
			steps.addView(step);
		}
		return row;
	}

	/** The whole plan on the map, as a bus route. */
	private void showOnMap(RouteTransferBean plan) {
		MapTopInfoBar.settype(0);
		ViewPara vp = new ViewPara();
		vp.setActionType(1073742825);
		vp.arg1 = 1005;
		vp.arg2 = 1;
		vp.setObj(new Object[] { plan.getRoute(), -1, plan.getTitle() });
		sendActionAndPushHistory(vp, MapAction.class);
	}

	/** The page of one bus line of the plan. */
	private void showLine(BusLineObject line) {
		ViewPara vp = new ViewPara();
		vp.setActionType(RouteAction.ROUTE_BUSLINE);
		vp.setObj(line);
		sendActionAndPushHistory(vp, RouteAction.class);
	}
}
