/*
 * Synchronous task that ignores its FuncPara and returns the favourite points that
 * FavoriteProviderUtil.getAlls yields for type 1 and limit -1.
 */
package com.ellaza.android.trybuynavi.option.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.core.module.SyncTask;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import java.util.Vector;

public class GetFavoriteTask extends SyncTask {

	public GetFavoriteTask(ModuleAbs func, Context context) {
		super(func, context);
	}

	@Override
	public Object syncTask(FuncPara funcPara) {
		return getFavoriteData();
	}

	/**
	 * 获取收藏点数据（类型 1，不限数量）
	 */
	private Vector<POIObject> getFavoriteData() {
		// The empty vector is replaced at once by the query result, so the caller receives exactly
		// what getAlls returns.
		Vector<POIObject> favoriteObjectList = new Vector<POIObject>();
		favoriteObjectList = FavoriteProviderUtil.getAlls(context,
				1,
				-1);
		return favoriteObjectList;
	}

}
