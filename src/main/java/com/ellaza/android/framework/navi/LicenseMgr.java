package com.ellaza.android.framework.navi;

import com.ellaza.mapdal.NaviDataMetadata;
import com.ellaza.navi.LicenseChecker;
import com.ellaza.navi.LicenseRight;

/**
 * App-side face of the navigation engine's licence checker. Every call goes to the checker,
 * which grants nothing.
 */
public class LicenseMgr {

	/** 0 when the checker accepted a licence for this device id; an error code otherwise. */
	public static int init(String id, String model) {
		return LicenseChecker.init(id, model);
	}

	public static void cleanUpchecker() {
		LicenseChecker.cleanUp();
	}

	/** Rights of the licence, one per line ("right..." full licence, "cameraRight..." camera). */
	public static String getLicenseHeader() {
		return LicenseChecker.getHeader();
	}

	public static int getProvinceNumber() {
		return LicenseChecker.getProvinces().length;
	}

	public static int getProvinceAdminCode(int index) {
		return LicenseChecker.getProvinces()[index];
	}

	/** State bits of a province (LicenseCheckResult.NaviDataState_*). */
	public static int checkProvince(int adminCode) {
		return LicenseChecker.checkProvince(adminCode);
	}

	/** -1 = base data licensed and present, 16 = licensed without data, else no right. */
	public static int checkBaseData() {
		return LicenseChecker.checkBaseData();
	}

	public static NaviDataMetadata getDataVersion(String path) {
		return LicenseChecker.readMetadata(path);
	}

	/** The camera data right, or null when there is none. */
	public static LicenseRight getCameraRight() {
		return LicenseChecker.getCameraRight();
	}
}
