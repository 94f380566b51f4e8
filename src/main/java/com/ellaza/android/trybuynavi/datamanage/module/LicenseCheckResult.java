/*
 * Holds global license-check flags as mutable public statics, and maps a bit-flag verification
 * code to a BaseNaviDataItem.VerifyState. In getStateByCode, the district-authorized and exist
 * bits make most of the decision. The valid bit is looked at only when the district bit is clear.
 * The vendor and version bits are never looked at by this mapping.
 */
package com.ellaza.android.trybuynavi.datamanage.module;

import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseNaviDataItem;

public class LicenseCheckResult{

	/**
	 * These defaults are shared across the whole process, and any class can overwrite them.
	 */
	public static boolean isLicenseValidate = true;
	public static boolean isCameraRight = false;
	public static boolean NaviDataState_TryData = false;
	/**
	 * 数据是否存在
	 */
	public static final int NaviDataState_exist = 0x0001;
	/**
	 * 数据是否有效
	 */
	public static final int NaviDataState_valid = 0x0002;
	/**
	 * 供应商授权
	 */
	public static final int NaviDataState_vendorAuthorized = 0x0004 ;
	/**
	 * 版本授权
	 */
	public static final int NaviDataState_versionAuthorized = 0x0008;
	/**
	 * 当地区域授权
	 */
	public static final int NaviDataState_districtAuthorized = 0x0010;
	/**
	 * 都不可用
	 */
	public static final int NaviDataState_all_doNotUseIt = (NaviDataState_exist
			| NaviDataState_valid | NaviDataState_vendorAuthorized
			| NaviDataState_versionAuthorized | NaviDataState_districtAuthorized);
	/**
	 * 已准备好 none authed & none exist
	 */
	public static final int NaviDataState_ready = -1;
	/**
	 * 许可校验结果标记
	 */
	public static boolean checkLicense_complete = true;
	public static String isLicenseCache = "old_cache" ;

	/**
	 * 获取描述码
	 */
	public static BaseNaviDataItem.VerifyState getStateByCode(int code) {
		//已准备好 none authed & none exist
		if(code == NaviDataState_ready){
			// In two's complement, -1 has every bit set, so it has to be tested first; otherwise
			// it would reach the next branch and map to authedAndInvalidData.
			return BaseNaviDataItem.VerifyState.authedAndValidData;
		//当前授权校验没有通过
		}else if( ( code & NaviDataState_districtAuthorized) == NaviDataState_districtAuthorized
				&& ( code & NaviDataState_exist) == NaviDataState_exist){
			// Example: 0x13 (district, valid and exist) maps here, because the valid bit is
			// ignored once the district bit is set.
			return BaseNaviDataItem.VerifyState.authedAndInvalidData;
		}else if( ( code & NaviDataState_districtAuthorized) == NaviDataState_districtAuthorized
				&& ( code & NaviDataState_exist) != NaviDataState_exist){
			// Example: 0x10 alone maps to authedAndNoData.
			return BaseNaviDataItem.VerifyState.authedAndNoData;
		}else if( ( code & NaviDataState_districtAuthorized) != NaviDataState_districtAuthorized
				&& ( code & NaviDataState_exist) == NaviDataState_exist
				&& ( code & NaviDataState_valid) == NaviDataState_valid){
			// Example: 0x03 (exist and valid, no district) maps to unAuthedAndValidData.
			return BaseNaviDataItem.VerifyState.unAuthedAndValidData;
		}else if( ( code & NaviDataState_districtAuthorized) != NaviDataState_districtAuthorized
				&& ( code & NaviDataState_exist) == NaviDataState_exist
				&& ( code & NaviDataState_valid) != NaviDataState_valid){
			// Example: 0x01 (exist only) maps to unAuthedAndInvalidData.
			return BaseNaviDataItem.VerifyState.unAuthedAndInvalidData;
		}else{
			// Any code with neither the district nor the exist bit, such as 0 or 0x0C, ends up
			// here.
			return BaseNaviDataItem.VerifyState.unAuthedAndNoData;
		}
	}

	
}
