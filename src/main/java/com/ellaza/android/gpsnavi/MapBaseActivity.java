package com.ellaza.android.gpsnavi;

import com.ellaza.android.framework.BaseActivity;
import com.ellaza.map.Annotation;

/**
 * Base of the map screen's activity. The map view's load listener (MapViewHandle.initMapView)
 * hands it the map's load and click callbacks; MapViewActivity overrides them.
 */
public class MapBaseActivity extends BaseActivity {

	/**
	 * The map has loaded.
	 */
	public void onInitialized(boolean initialized) {
	}

	/**
	 * An annotation was tapped: area 1 icon, 2 left button, 3 callout, 4 right button.
	 */
	public void onAnnotationClicked(Annotation annot, int area) {
	}

	/**
	 * A POI of the base map was tapped; lon and lat in 1/100000 degree.
	 */
	public void onPoiSelected(String name, int lon, int lat) {
	}
}
