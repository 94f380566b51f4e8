/*
 * Returns the cached nearby info-type list for the more-info view. The list is filled earlier by
 * InitNearbyInfoTask under "grid_data".
 */
package com.ellaza.android.trybuynavi.nearby.module.task;

import android.content.Context;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.core.module.SyncTask;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.search.poi.InfoTypeObject;

import java.util.ArrayList;
import java.util.List;

public class ReadMoreInfoTask extends SyncTask {

	public ReadMoreInfoTask(ModuleAbs func, Context context) {
		super(func, context);

	}

	@SuppressWarnings("unchecked")
	@Override
	public Object syncTask(FuncPara funcPara) {
		Object obj = Global.getData("grid_data");
		List<InfoTypeObject> info = (List<InfoTypeObject>) obj;
		// A missing or empty cache gives a new empty list, so callers never receive null.
		if (info == null || info.size() == 0) {
			info = new ArrayList<InfoTypeObject>();

		}
		return info;
	}
}
