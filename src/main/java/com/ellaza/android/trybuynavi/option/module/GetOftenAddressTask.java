/*
 * Returns every stored frequent address in one synchronous call, with no count limit and without
 * moving home and work to the front.
 */
package com.ellaza.android.trybuynavi.option.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.core.module.SyncTask;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;

public class GetOftenAddressTask extends SyncTask {

	public GetOftenAddressTask(ModuleAbs func, Context context) {
		super(func, context);
	}

	@Override
	public Object syncTask(FuncPara funcPara) {
		// 不限数量，家和公司不排在最前
		Object oftenObjectVector;
		// The result is typed as Object and passed on exactly as the provider returns it.
		oftenObjectVector = FavoriteProviderUtil.getAllOfenAddress(context,
				-1,
				false);
		return oftenObjectVector;
	}

}
