/*
 * Exposes the status flags of one download item and the data package it carries.
 */
package com.ellaza.android.trybuynavi.datamanage.module.task.download;

import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;

public interface IDownItem {
	boolean isSuccess();
	boolean isCompleted();
	boolean isUpdate();
	boolean isVerify();
	BaseDataPackage getPackage();
}
