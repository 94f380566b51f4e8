/*
 * When the module starts, it seeds the often-used address table from a string array if the table
 * is empty, then saves the app uid's current received and sent byte counters to the default
 * preferences before passing the event to the parent class. doSyncTask picks a query task by
 * action type 1, 2 or 3 and returns that task's result on the calling thread, or null for any
 * other type. doAsynchFunc starts a background task for the action codes 10001, 12, 1902, 18 and
 * 83, and ignores any other code.
 */
package com.ellaza.android.trybuynavi.option.module;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.TrafficStats;
import android.preference.PreferenceManager;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import java.util.Vector;

public class OptionModuleHandler extends ModuleAbs {

	@Override
	public void init() {
	}

	@Override
	public void reset() {
	}

	@Override
	public void sysEvent(int eType){//启动模块时，预置常用地址并记录流量数据
			String dataPath = SdcardExtendUtil.getSdcardMapbarPath() + "cn/";
			Vector<POIObject> oftenObject = FavoriteProviderUtil.getAllOfenAddress(
					context,-1, false);
			// Seeding runs only when the query finds nothing, so starting the module again does
			// not insert the defaults twice.
			if(oftenObject==null||oftenObject.size()==0){
				//加载常用地址
				TypedArray ofentAdressNames = context.getResources().obtainTypedArray(
						R.array.useful_address_list_name);
				String[] iNames = new String[ofentAdressNames.length()];
				for (int i = 0; i < iNames.length; i++) {
					iNames[i] = ofentAdressNames.getString(i);
				}
				// The names are copied out first because a TypedArray must not be read after
				// recycle().
				ofentAdressNames.recycle();
				for (int i = 0; i < iNames.length; i++) { // 在数据库中预置常用地址条目
					POIObject mPoi = new POIObject();
					mPoi.setOftenAddressName((String) iNames[i]);
					// state is the 1-based position in the array, so the third name gets state 3.
					mPoi.state = i+1;
					FavoriteProviderUtil.insertPoiData(context,mPoi, 3, -1);
				}
			}
			//记录当前已接收和已发送的流量
			SharedPreferences sp  = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			NaviApplication nApp = (NaviApplication) context.getApplicationContext();
			int uid = nApp.getMapBarUid();
			// TrafficStats counters are cumulative for the uid, so these values are only a
			// baseline snapshot; on devices that do not support per-uid stats they are
			// TrafficStats.UNSUPPORTED.
			editor.putLong("lastTimeReciveData", TrafficStats.getUidRxBytes(uid));
			editor.putLong("lastTimeSendData", TrafficStats.getUidTxBytes(uid));
			// commit() writes synchronously, so both values are on disk before the parent class
			// handles the event.
			editor.commit();
		super.sysEvent(eType);
	}


	
	@Override
	public Object doSyncTask(FuncPara funcPara) {
		// Each branch builds a new task bound to this handler and its context and runs it at once,
		// returning its result.
		if (funcPara.actionType == 1) {
			GetOftenAddressTask gTask = new GetOftenAddressTask(this, context);
			return gTask.syncTask(funcPara);
		} else if(funcPara.actionType == 2){
			GetHistoryTask gTask = new GetHistoryTask(this, context);
			return gTask.syncTask(funcPara);
		} else if(funcPara.actionType == 3){
			GetFavoriteTask gTask = new GetFavoriteTask(this, context);
			return gTask.syncTask(funcPara);
		}
		return null;
	}

	@Override
	public void doAsynchFunc(FuncPara funcPara) {
		// Each matched case creates a new task for the request and calls start() without waiting,
		// so any result comes back through the task and not through this method.
		switch (funcPara.actionType) {
			case 10001:
				StationTask stationTask = new StationTask(this, context, funcPara);
				stationTask.start();	
				break;
			case 12:
				SearchPoiAtask poiTask = new SearchPoiAtask(this,context,funcPara);
				poiTask.start();
				break;
			case 1902:
				EDriveDetailTask sepoiTask = new EDriveDetailTask(this, context, funcPara);
				sepoiTask.start();
				break;
			case 18:
				EDriveTask edTask = new EDriveTask(this, context, funcPara);
				edTask.start();
				break;
			case 83:
				InverseGeocodeAtask inverseTask = new InverseGeocodeAtask(this,context,funcPara);
				inverseTask.start();
				break;
		}
	}
}
