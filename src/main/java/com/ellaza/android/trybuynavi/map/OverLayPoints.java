package com.ellaza.android.trybuynavi.map;

import com.ellaza.android.overlay.MMarker;
import com.ellaza.android.trybuynavi.friendshare.overlay.CustomerOverLay;

/**
 * A group of markers on the map screen's map (search results, my POIs, route start, end and via
 * points). It is a CustomerOverLay on the map view of NaviManager, so NaviManager.setMapView must
 * have run. One marker of the group can hold the focus: it is selected and shows its callout.
 */
public class OverLayPoints extends CustomerOverLay {

	/** True for the group of my favourites, history and often-used addresses. */
	private boolean myPoints;
	private MMarker focus;

	public OverLayPoints() {
		super(NaviManager.getNaviManager().getNaviMapView().getController());
	}

	public void setMyPoints(boolean myPoints) {
		this.myPoints = myPoints;
	}

	/**
	 * The marker at index i; an index past either end wraps round.
	 */
	@Override
	public MMarker createItem(int i) {
		return super.createItem(i);
	}

	/**
	 * Selects marker and shows its callout; the marker that had the focus loses it.
	 */
	public void setFocus(MMarker marker) {
		if (focus != null && focus != marker) {
			focus.getAnnot().setSelected(false);
			focus.getAnnot().showCallout(false);
		}
		focus = marker;
		if (marker != null) {
			selectAnnotation(marker);
		}
	}

	@Override
	public void clean() {
		super.clean();
		focus = null;
	}
}
