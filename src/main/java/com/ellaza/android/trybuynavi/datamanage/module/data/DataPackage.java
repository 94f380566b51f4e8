/*
 * Models one downloadable data package: a coded, typed group of DataItem entries under a DataArea
 * parent. The aggregate queries (getState, getAuthorize and the authorize filters) each scan the
 * list from getDataItems in order, so they reflect whatever list was last passed to setDataItems.
 * getType and getCodeSerial parse their source fields once and cache the result, so the data type
 * and code must be set before either is first called.
 */
package com.ellaza.android.trybuynavi.datamanage.module.data;

import java.util.LinkedList;
import java.util.List;

/**
 *      
 * 类名: [DataPackage]. <br/>
 * 功能: 包. <br/>
 */
public class DataPackage {
	private String name;
	private String aliasname;
	private boolean autodown;
	private int autoserial;
	private String code;
	private String datatype;
	private int mCodeSerial;
	/**
	 * Set on the first getCodeSerial call; after that mCodeSerial is never parsed again, even if
	 * setCode is called later.
	 */
	private boolean mCodeSerialInit = false;
	/**
	 * Starts empty; setDataItems replaces this reference with the caller's list rather than
	 * copying it, so the caller and this package share one list.
	 */
	private List<DataItem> downitems = new LinkedList<DataItem>();
	private DataArea mParent;
	private enumDataPackageType mType;
	/**
	 * Guards the lazy resolution in getType; once true, later setDataType calls no longer change
	 * the returned type.
	 */
	private boolean mInitType = false;
	private String data_desc;

	public String getVersionDescribe() {
		// Returns the same empty string for a null or an empty description, so callers never
		// receive null.
		return (this.data_desc != null && !"".equals(this.data_desc) ? this.data_desc
				: "");
	}

	public enumDataPackageType getType() {
		// Matching ignores case and surrounding spaces, so " Map " gives Map. Null or any other
		// string, such as "poi", gives UnKnown.
		if (!mInitType) {
			mInitType = true;
			String datatype = getDataType();
			if (datatype == null) {
				mType = enumDataPackageType.UnKnown;
			} else {
				if (datatype.trim().toLowerCase().equals("base")) {
					mType = enumDataPackageType.Base;
				} else if (datatype.trim().toLowerCase().equals("map")) {
					mType = enumDataPackageType.Map;
				} else if (datatype.trim().toLowerCase().equals("other")) {
					mType = enumDataPackageType.Other;
				} else {
					mType = enumDataPackageType.UnKnown;
				}
			}
		}
		return mType;

	}

	/**
	 * 
	 * getState:(获取状态). <br/>
	 * 获取当前包的状态.<br/>
	 * 
	 * @return 返回对应的状态值
	 */
	public int getState() {
		// Item states are combined by priority. The first item in state 2 (error), or else the
		// first in state 3 (stop), ends the scan and decides the result. Otherwise flags record
		// which of states 0, 1, 4, 5 and 6 appear, and any other value is ignored.
		int state = 0;// NotStart
		List<DataItem> items;
		boolean isNonState = false;
		boolean isParseState = false;
		boolean isAuthorState = false;
		boolean isVersionState = false;
		boolean isCompledState = false;

		items = getDataItems();
		int len = items.size();
		for (int x = 0; x < len; x++) {
			if (items.get(x).getState() == 2) {
				state = 2;
				// error 优先级最高
				break;
			}
			if (items.get(x).getState() == 3) {
				// IsStop 优先级第二
				state = 3;
				break;
			}

			if (items.get(x).getState() == 0) {
				isNonState = true;
			}
			if (items.get(x).getState() == 1) {
				isParseState = true;
			}

			if (items.get(x).getState() == 4) {
				isCompledState = true;
			}
			if (items.get(x).getState() == 5) {
				isAuthorState = true;
			}
			if (items.get(x).getState() == 6) {
				isVersionState = true;
			}
		}

		// With no 2 or 3 found, all-0 items give 0 and only-4 items give 4. State 5 with optional
		// 4s, or state 6 with optional 4s, also gives 4. Any other mix, such as {0,4} or {5,6},
		// and an empty item list all fall through to 1. For example, {4,5} sets only
		// isCompledState and isAuthorState, so the third branch returns 4.
		if (!(state == 2 || state == 3)) {// 没有找到更高级别的数据
			if (isNonState && !isParseState && !isCompledState
					&& !isAuthorState && !isVersionState) {
				state = 0;
			} else if (isCompledState && !isNonState && !isParseState
					&& !isAuthorState && !isVersionState) {
				state = 4;
			} else if (isAuthorState && !isNonState && !isParseState
					&& !isVersionState) {
				state = 4;
			} else if (isVersionState && !isNonState && !isParseState
					&& !isAuthorState) {
				state = 4;
			} else {
				state = 1;
			}
		}

		return state;
	}

	/**
	 * 
	 * getAuthorize:(是否已经授权). <br/>
	 * 只要这个包中的任意一个包有授权,那么整个包就已经授权了.<br/>
	 * 
	 * @return
	 */
	public boolean getAuthorize() {
		// Only items whose getCanAuthorize is true are consulted. One authorized item makes the
		// whole package authorized, and an empty list gives false.
		boolean isAuthorize = false;
		List<DataItem> items = getDataItems();
		int count = items.size();
		for (int x = 0; x < count; x++) {
			DataItem item = items.get(x);
			if (item.getCanAuthorize()) {
				if (item.getAuthorize()) {
					isAuthorize = true;
					break;
				}
			}
		}
		return isAuthorize;
	}

	/**
	 * 
	 * getCanAuthorizeItems:(获取所有能授权的Item). <br/>
	 * 
	 * @return
	 */
	public List<DataItem> getCanAuthorizeItems() {
		List<DataItem> items = getDataItems();
		// Builds a new list in item order, so adding to or removing from it does not change
		// downitems.
		List<DataItem> retList = new LinkedList<DataItem>();
		int count = items.size();
		for (int x = 0; x < count; x++) {
			if (items.get(x).getCanAuthorize()) {
				retList.add(items.get(x));
			}
		}
		return retList;
	}

	/**
	 * 
	 * getCannotAuthorizeItems:((获取所有不能授权的Item). <br/>
	 * 
	 * @return
	 */
	public List<DataItem> getCannotAuthorizeItems() {
		List<DataItem> items = getDataItems();
		// The exact complement of getCanAuthorizeItems: every item lands in exactly one of the two
		// lists.
		List<DataItem> retList = new LinkedList<DataItem>();
		int count = items.size();
		for (int x = 0; x < count; x++) {
			if (!items.get(x).getCanAuthorize()) {
				retList.add(items.get(x));
			}
		}
		return retList;
	}

	/**
	 * 
	 * getDefaultCanAuthorizeItems:(获取 第一个能授权的 Item). <br/>
	 * 
	 * @return
	 */
	public DataItem getDefaultCanAuthorizeItems() {
		List<DataItem> items = getDataItems();
		// Stays null when the list is empty or no item can be authorized; otherwise holds the
		// first match in list order.
		DataItem defalutItem = null;
		int count = items.size();
		for (int x = 0; x < count; x++) {
			if (items.get(x).getCanAuthorize()) {
				defalutItem = items.get(x);
				break;
			}
		}
		return defalutItem;
	}

	/**
	 * 
	 * getDefaultCannotAuthorizeItems:(获取 第一个不能授权的 Item). <br/>
	 * 
	 * @return
	 */
	public DataItem getDefaultCannotAuthorizeItems() {
		List<DataItem> items = getDataItems();
		// Stays null when every item can be authorized; otherwise holds the first item that
		// cannot.
		DataItem defalutItem = null;
		int count = items.size();
		for (int x = 0; x < count; x++) {
			if (!items.get(x).getCanAuthorize()) {
				defalutItem = items.get(x);
				break;
			}
		}
		return defalutItem;
	}

	/**
	 * 
	 * setParent:(设置父区域，并把所有Item的父包设为本包). <br/>
	 */
	public void setParent(DataArea parent) {
		mParent = parent;
		// Each current item also gets this package as its parent, so setDataItems must come before
		// setParent; items added to the list afterwards are not touched here.
		List<DataItem> items = getDataItems();
		int count = items.size();
		for (int x = 0; x < count; x++) {
			items.get(x).setParent(this);
		}
	}

	public DataArea getParent() {
		return mParent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setAliasName(String aliasname) {
		this.aliasname = aliasname;
	}

	public String getAliasName() {
		return aliasname;
	}

	public void setAutoDown(boolean autodown) {
		this.autodown = autodown;
	}

	public boolean getAutoDown() {
		return autodown;
	}

	public boolean isCompeleted() {
		// getState only ever returns values 0 to 4, so in practice this is true exactly when
		// getState returns 4.
		int state = this.getState();
		return (state == 4 || state == 5 || state == 6);
	}

	public void setAutoSerial(int autoserial) {
		this.autoserial = autoserial;
	}

	public int getAutoSerial() {
		return autoserial;
	}

	public void setDataType(String type) {
		this.datatype = type;
	}

	public String getDataType() {
		return this.datatype;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public int getCodeSerial() {
		if (!mCodeSerialInit) {
			mCodeSerialInit = true;
			// Integer.parseInt throws NumberFormatException when the code is null or not a decimal
			// integer, such as "A01"; "0012" parses to 12.
			mCodeSerial = Integer.parseInt(getCode());
		}
		return mCodeSerial;
	}

	public void setDataItems(List<DataItem> items) {
		this.downitems = items;
	}

	public List<DataItem> getDataItems() {
		return this.downitems;
	}

	/**
	 * 
	 * getAllBasePath:(获取所有包的基本的path，不含重复). <br/>
	 * 
	 * @return
	 */
	public List<String> getAllBasePath() {
		List<DataItem> items = getDataItems();
		DataItem item = null;
		List<String> retList = new LinkedList<String>();
		int count = items.size();
		for (int x = 0; x < count; x++) {
			item = items.get(x);
			// Null items are skipped here. Duplicates are caught with contains, so each distinct
			// local path appears once, in first-seen order; paths a, b, a give [a, b].
			if (item != null) {
				if (!retList.contains(item.getLocalPath())) {
					retList.add(item.getLocalPath());
				}
			}
		}
		return retList;
	}

}
