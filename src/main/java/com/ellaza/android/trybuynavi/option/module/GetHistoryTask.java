/*
 * Reads the stored history records (type 4) and keeps their number to at most MOST_HISTORY_NUMBER.
 * When there are more, it deletes every record past that count and reads the list again, which it
 * then returns.
 */
package com.ellaza.android.trybuynavi.option.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.core.module.SyncTask;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

import java.util.Vector;

public class GetHistoryTask extends SyncTask {
	/**
	 * At most this many history records are kept.
	 */
	private static final int MOST_HISTORY_NUMBER = 30;

	public GetHistoryTask(ModuleAbs func, Context context) {
		super(func, context);
	}

	@Override
	public Object syncTask(FuncPara funcPara) {
		// 历史记录类型为 4，-1 表示不限数量；超出上限的记录会被删除
		Vector<POIObject> historyObjectVector;
		historyObjectVector = FavoriteProviderUtil
				.getAlls(context, 4,
						-1);
		// A null list from the provider is returned as it is, with no trimming.
		if (historyObjectVector != null) {
			if (historyObjectVector.size() > MOST_HISTORY_NUMBER) {
				// Trace of the trim: with 35 records, indices 30 to 34 are deleted one at a time,
				// then the list is read again and holds 30 records. Which records go depends on
				// the order that getAlls returns.
				for (int j = MOST_HISTORY_NUMBER; j < historyObjectVector
						.size(); j++) {
					POIObject mPoi = new POIObject();
					mPoi = historyObjectVector.get(j);
					FavoriteProviderUtil.deleteOneTypeData(context, mPoi,
							4);
				}
				historyObjectVector = FavoriteProviderUtil
						.getAlls(context, 4,
								-1);
			}
		}
		return historyObjectVector;
	}
}
