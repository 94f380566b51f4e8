package com.ellaza.android.trybuynavi.datamanage.module.data;

/**
 * Kind of a catalogue package, from its "datatype" field: base data, a province's map data, other
 * data (the camera package), or anything else.
 */
public enum enumDataPackageType {
	Base, Map, Other, UnKnown
}
