package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.naviengine.NaviData;
import com.ellaza.android.trybuynavi.map.NaviManager;

/**
 * The top bar of the map screen: the compass (R.id.map_compass) and, while navigating or
 * simulating, how much of the route is driven (R.id.progressbar_updown_top). It also shows the
 * junction view the engine hands over in NaviData.mExpandViewInfo, portrait or landscape, and
 * tells the other bars with navi view event 27 when that view comes and goes.
 */
public class MapTopBar extends LinearLayout implements NaviViewEvents, NaviManager.NaviDataChange {

	private final ProgressBar progress;
	private MapTmcProgress tmcProgress;
	private ImageView expandImage;
	private View expandArea;
	private ImageView landExpandImage;
	private View landExpandArea;
	private boolean expandShown = false;

	public MapTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		View root = LayoutInflater.from(context).inflate(R.layout.map_topbar, null);
		progress = (ProgressBar) root.findViewById(R.id.progressbar_updown_top);
		progress.setVisibility(View.GONE);
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		NaviManager.getNaviManager().addNaviViewControllers(this);
		NaviManager.getNaviManager().addDataChangeListener(this);
	}

	public void setTmcProgress(MapTmcProgress tmcProgress) {
		this.tmcProgress = tmcProgress;
	}

	/** The portrait junction view: its image, its close button and the area holding both. */
	public void setExpandView(ImageView image, ImageButton close, View area) {
		expandImage = image;
		expandArea = area;
		listenClose(close);
	}

	/** The landscape junction view. */
	public void setLandsExpandView(ImageView image, ImageButton close, View area) {
		landExpandImage = image;
		landExpandArea = area;
		listenClose(close);
	}

	private void listenClose(ImageButton close) {
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideExpand();
				}
			});
		}
	}

	private boolean isLandscape() {
		return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
	}

	private void showExpand(Bitmap junction) {
		ImageView image = isLandscape() ? landExpandImage : expandImage;
		View area = isLandscape() ? landExpandArea : expandArea;
		if (image == null || area == null) {
			return;
		}
		image.setImageBitmap(junction);
		area.setVisibility(View.VISIBLE);
		if (!expandShown) {
			expandShown = true;
			if (tmcProgress != null) {
				tmcProgress.setVisibility(View.GONE);
			}
			NaviManager.getNaviManager().sendNaviViewEvents(27, true);
		}
	}

	private void hideExpand() {
		if (expandArea != null) {
			expandArea.setVisibility(View.GONE);
		}
		if (landExpandArea != null) {
			landExpandArea.setVisibility(View.GONE);
		}
		if (expandShown) {
			expandShown = false;
			NaviManager.getNaviManager().sendNaviViewEvents(27, false);
		}
	}

	@Override
	public void onNaviDataChange(NaviData naviData) {
		if (naviData == null || progress.getVisibility() != View.VISIBLE) {
			return;
		}
		if (naviData.mTotalDistance > 0) {
			progress.setMax(naviData.mTotalDistance);
			progress.setProgress(naviData.mTotalDistance - naviData.mDistanceToEnd);
		}
		if (naviData.mExpandViewInfo instanceof Bitmap) {
			showExpand((Bitmap) naviData.mExpandViewInfo);
		}
	}

	@Override
	public void onNaviViewChangeEvent(int type, Object obj) {
		switch (type) {
		case 4:
		case 7:
			progress.setProgress(0);
			progress.setVisibility(View.VISIBLE);
			break;
		case 5:
			// back on the map while navigating leaves the bar as it is
			if (NaviManager.getNaviManager().getNaviController().isRealNaving()
					|| NaviManager.getNaviManager().getNaviController().isSimulating()) {
				break;
			}
		case 1:
		case 17:
		case 34:
			progress.setVisibility(View.GONE);
			hideExpand();
			break;
		default:
			break;
		}
	}
}
