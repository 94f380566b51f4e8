/*
 * Shows a single callout marker on the map through the MapController and keeps the application's
 * bubble POI in step with it. Behaviour depends on NaviManager's get-point flag. In get-point
 * mode, taps and annotation clicks drop a pick marker, and clicking its bubble sends the point
 * back to the view that asked for it. Otherwise a selected POI gets a detail bubble whose side
 * buttons and body send nearby, route or option actions. Every add goes through addOverlay, which
 * first calls clean, so at most one marker from this class is on the map.
 */
package com.ellaza.android.trybuynavi.map;

import android.content.Context;
import android.graphics.Point;

import com.ellaza.android.MPoiObject;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.maps.MapController;
import com.ellaza.android.overlay.GLAnnotIconInfo;
import com.ellaza.android.overlay.MMarker;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.util.MapNaviAnalysis;
import com.ellaza.map.Annotation;

public class OverlayBubble {
	/**
	 * 地图控制器
	 */
	private MapController mMapcController;
	/**
	 * 地图标注物
	 */
	private MMarker mMarker;
	private Context context;
	/**
	 * Armed by canClean and used once by onAnnotationClicked when a click reaches no other branch;
	 * that click clears the bubble and resets the flag.
	 */
	private boolean mCanClean;

	public OverlayBubble(Context context, MapController mapController) {
		this.context = context;
		this.mMapcController = mapController;
	}

	/**
	 * 添加标注物
	 * 
	 * @param marker
	 */
	public void addOverlay(MMarker marker) {
		// Defaults to animating the map to the marker.
		addOverlay(marker, true);
	}

	/**
	 * 添加标注物
	 * 
	 * @param marker
	 */
	public void addOverlay(MMarker marker, boolean isAnimateTo) {

		if (null != marker) {
			// The map is unlocked and any previous marker removed before the new one is added;
			// clean also clears the application's bubble POI.
			NaviManager.getNaviManager().getNaviController().doLockMap(false);
			clean();
			// Detail-tip markers get side button icons. Outside get-point mode, the right icon
			// depends on whether the POI name starts with the literal location prefix.
			if (marker.mIsDetailTip) {
				marker.setMMarkerIDLeft(2102);
				marker.setMMarkerIDRight(2101);
				if (!NaviManager.getNaviManager().isGetPoint()) {
					if (marker.mPoi.getName().startsWith("我的位置")) {
						marker.setMMarkerIDRight(2104);
					} else {
						marker.setMMarkerIDRight(2101);
					}

				}
			}
			mMapcController.addAnnotation(marker.getAnnot());

			// The annotation is selected only outside get-point mode, but its callout is always
			// shown.
			if (!NaviManager.getNaviManager().isGetPoint()) {
				marker.getAnnot().setSelected(true);
			}
			marker.getAnnot().showCallout(true);
			// Kept so that clean can remove this annotation later and isStation can match clicks
			// against it.
			mMarker = marker;
			setGetPointPoi(marker.mPoi, marker.offsetY,
					isAnimateTo);
		}
	}

	public void canClean() {
		mCanClean = true;
	}

	/**
	 * 移除该标注物
	 */
	public void clean() {

		if (null != mMarker) {
			mMapcController.removeAnnotation(mMarker.getAnnot());
		}
		// Runs even when no marker was shown, so callers that set the bubble POI must do so after
		// this call.
		mMarker = null;
		((NaviApplication) context.getApplicationContext()).setBubblePoi(null);

	}

	/**
	 * Renames the POI, then builds the return ViewPara from the stored get-point request: its arg1
	 * becomes the action type and its arg2 becomes arg1. Get-point mode is left only after goBack
	 * has run.
	 */
	private void getPointReturn(POIObject aPoiObject) {
		aPoiObject.setName(context.getString(R.string.postion_on_map));

		ViewPara para = new ViewPara();
		para.obj = aPoiObject;
		para.actionType = NaviManager.getNaviManager().getGetPointVp().arg1;
		para.arg1 = NaviManager.getNaviManager().getGetPointVp().arg2;
		NaviManager.getNaviManager().getMapViewEvent().goBack(para, false);
		NaviManager.getNaviManager().setGetPoint(false);
	}

	/**
	 * 设置中心点位置信息
	 * 
	 * @param poiOri
	 */
	private void setGetPointPoi(MPoiObject poiOri, int h, boolean isAnimateTo) {
		// Precondition: poiOri must be a POIObject, or the cast throws.
		POIObject poi = (POIObject) poiOri;
		POIObject poiObject = null;
		// In get-point mode, a copy holding only the coordinates and the return label is stored as
		// the pending get-point result.
		if (NaviManager.getNaviManager().isGetPoint()) {
			poiObject = new POIObject();
			poiObject.setLat(poi.getLat());
			poiObject.setLon(poi.getLon());
			poiObject.setName(context.getString(R.string.return_get_point));
			NaviManager.getNaviManager().setGetPointPoiObject(poiObject);
		}
		if (isAnimateTo) {
			// Map points carry longitude in x and latitude in y.
			Point ctrPt = new Point(poi.getLon(), poi.getLat());
			NaviManager.getNaviManager().animateTo(ctrPt);
		}
		// A POI with a null name leaves the cursor unchanged. A name with the location prefix
		// centers the cursor; any other name resets it.
		if (poiOri != null && poiOri.getName() != null && !(poiOri.getName().startsWith("我的位置"))) {
			NaviManager.getNaviManager().reSetCursor();
		} else if (poiOri != null && poiOri.getName() != null && poiOri.getName().startsWith("我的位置")) {
			NaviManager.getNaviManager().cursorInCenter();
		}

	}

	/**
	 * Acts only in get-point mode. The bubble POI is set after addOverlay because its internal
	 * clean would otherwise null it.
	 */
	public void onTap(Point point) {
		if (NaviManager.getNaviManager().isGetPoint()) {
			POIObject poi = new POIObject();
			poi.setLat(point.y);
			poi.setLon(point.x);
			poi.setName(context.getString(R.string.mapview_get_point));
			GLAnnotIconInfo nIconInfo = new GLAnnotIconInfo();
			nIconInfo.iconId = 1101;
			MMarker marker = new MMarker(poi, nIconInfo);
			marker.mIsDetailTip = false;
			addOverlay(marker);
			((NaviApplication) context.getApplicationContext()).setBubblePoi(poi);
		}
	}

	/**
	 * Acts only outside get-point mode and shows a detail-tip marker. The bubble POI is set after
	 * addOverlay for the same ordering reason as in onTap.
	 */
	public void onPoiSelected(String name, int lon, int lat) {
		if (!NaviManager.getNaviManager().isGetPoint()) {
			POIObject poi = new POIObject();
			poi.setLat(lat);
			poi.setLon(lon);
			poi.setName(name);
			GLAnnotIconInfo nIconInfo = new GLAnnotIconInfo();
			nIconInfo.iconId = 1101;
			MMarker marker = new MMarker(poi, nIconInfo);
			marker.mIsDetailTip = true;
			marker.setMMarkerIDLeft(2102);
			marker.setMMarkerIDRight(2101);
			addOverlay(marker);
			((NaviApplication) context.getApplicationContext()).setBubblePoi(poi);
		}
	}

	/**
	 * Whether annot was made from a bus station: the bubble's own marker or one of the browsed
	 * places.
	 */
	private boolean isStation(Annotation annot) {
		// Browsed points are checked first and the first matching annotation decides. Only if none
		// matches is the bubble's own marker checked. A null points overlay skips the loop.
		OverLayPoints points = NaviManager.getNaviManager().getPointsOverLay();
		for (int i = 0; null != points && i < points.size(); i++) {
			if (points.createItem(i).getAnnot() == annot) {
				return points.createItem(i).mPoi.isStation();
			}
		}
		return null != mMarker && mMarker.getAnnot() == annot && mMarker.mPoi.isStation();
	}

	public void onAnnotationClicked(Annotation annot, int area) {
		ViewPara vp = null;
		boolean isClickNearIcon, isClickRouteIcon, inTheTip;
		isClickNearIcon = isClickRouteIcon = inTheTip = false;
		// Area codes come from the annotation's callout: 1 icon, 2 left nearby button, 3 bubble
		// body, 4 right route button. Any other value only rebuilds the bubble POI and can reach
		// the mCanClean branch.
		switch (area) {
		case 1:
			// 点击图标
			mMapcController.animateTo(annot.getPosition());
			break;
		case 2:
			// 点击左侧周边按钮
			isClickNearIcon = true;
			break;
		case 3:
			// 点击气泡
			inTheTip = true;
			break;
		case 4:
			// 点击右侧路线按钮
			isClickRouteIcon = true;
			break;
		default:
			break;
		}

		// The bubble POI is rebuilt from the clicked annotation on every click, before any branch
		// runs; it keeps the station flag of the place its marker was made from.
		POIObject poi = new POIObject();
		poi.setLat(((Point) annot.getPosition()).y);
		poi.setLon(((Point) annot.getPosition()).x);
		poi.setName(annot.getTitle());
		poi.setAddress(annot.getSubtitle());
		poi.setStation(isStation(annot));
		((NaviApplication) context.getApplicationContext()).setBubblePoi(poi);

		vp = new ViewPara();
		// Reads back the POI just stored, so the branches below act on the clicked annotation's
		// data.
		POIObject poiObject = ((NaviApplication) context.getApplicationContext()).getBubblePoi();
		// In get-point mode, a click anywhere except the bubble body replaces the marker with a
		// pick marker at the clicked position.
		if (NaviManager.getNaviManager().isGetPoint() && !inTheTip) {
			clean();
			poi.setName(context.getString(R.string.mapview_get_point));
			GLAnnotIconInfo nIconInfo = new GLAnnotIconInfo();
			nIconInfo.iconId = 1101;
			MMarker marker = new MMarker(poi, nIconInfo);
			marker.mIsDetailTip = false;
			addOverlay(marker);
			((NaviApplication) context.getApplicationContext()).setBubblePoi(poi);
		} else if (isClickNearIcon) {
			vp.setActionType(1073741826);
			vp.setObj(poiObject);

			// A name starting with the mypoi string is swapped for the application's my-position
			// POI.
			if (poiObject != null && poiObject.getName() != null
					&& poiObject.getName().startsWith(context.getString(R.string.mypoi))) {
				vp.setObj(((NaviApplication) context.getApplicationContext()).getMyPosPoi());
			} else {
				vp.setObj(poiObject);
			}
			NaviManager.getNaviManager().getMapViewEvent()
					.sendActionAndPushHistory(vp, NearbyAction.class);
			MapNaviAnalysis.onEvent(context,
					"overly_mmker_nearby", "气泡周边");
		} else if (isClickRouteIcon) {
			// A route from my position opens RouteAction with action type 0. Any other POI is sent
			// to MapAction as a one-element array, and track mode is then turned off.
			if (poiObject.getName().startsWith(context.getString(R.string.mypoi))) {
				vp.actionType = 0;
				NaviManager.getNaviManager().getMapViewEvent()
						.sendActionAndPushHistory(vp, RouteAction.class);
			} else {
				vp.setActionType(MapAction.MAPACTION_TOMAP);

				vp.arg1 = 1002;
				vp.setObj(new POIObject[] { poiObject });

				vp.arg2 = 3001;
				NaviManager.getNaviManager().getMapViewEvent()
						.sendAction(vp, MapAction.class);
				((NaviApplication) context.getApplicationContext()).setTrackMode(false);
			}
		} else if (inTheTip) {
			// On the bubble body, get-point mode returns the point and then clears the marker.
			// Outside that mode, stations open one option action. Non-station POIs open another
			// only if there is no marker or the marker is a detail tip.
			if (NaviManager.getNaviManager().isGetPoint()) {
				getPointReturn(poiObject);
				clean();
				// 返回选点
			} else if (poiObject != null && poiObject.isStation()) {
				vp.setObj(poiObject);
				vp.setActionType(1073741845);
				NaviManager.getNaviManager().getMapViewEvent()
						.sendActionAndPushHistory(vp, OptionAction.class);
			} else if ((null == mMarker || mMarker.mIsDetailTip) && null != poiObject) {
				vp.setActionType(1073741846);
				vp.setObj(poiObject);
				NaviManager.getNaviManager().getMapViewEvent().sendActionAndPushHistory(vp,
						OptionAction.class);
			}

		} else if (mCanClean) {
			clean();
			mCanClean = false;
		}
	}
}
