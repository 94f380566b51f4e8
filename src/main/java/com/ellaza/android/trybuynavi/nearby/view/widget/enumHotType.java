/*
 * Categories that ItemHotModel stores as a hot item's type.
 */
package com.ellaza.android.trybuynavi.nearby.view.widget;

public enum enumHotType {
	accompany,
	bus,
	oilstation,
	bank,
	supermarket,
	parking,
	hotel,
	restaurant
}
