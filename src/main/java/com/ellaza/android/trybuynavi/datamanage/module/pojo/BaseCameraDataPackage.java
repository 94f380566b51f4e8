package com.ellaza.android.trybuynavi.datamanage.module.pojo;

/**
 * An e-eye (camera) data package: DataManager's advanced camera package, whose navi part is the
 * catalogue's camera item, and the base camera package.
 */
public class BaseCameraDataPackage extends BaseDataPackage {
}
