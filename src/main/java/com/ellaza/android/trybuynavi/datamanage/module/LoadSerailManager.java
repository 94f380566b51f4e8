/*
 * Saves and restores each province's download serial code, so a download can be matched up again
 * after the user moves between screens. The data is stored as Gson JSON in shared data, under a
 * key built from the class's simple name. getLoadSerialManager loads a singleton lazily, the first
 * time it is asked for. saveLoadSerialManager builds a new instance from the packages currently
 * loading and writes it. The write does not refresh the cached singleton. getSerialCode looks up a
 * saved serial by province name.
 */
package com.ellaza.android.trybuynavi.datamanage.module;

import android.content.Context;

import com.google.gson.Gson;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.util.FrameHelper;

import java.util.LinkedList;
import java.util.List;

/**解决界面跳转--下载没有没有操作的情况，记录容器恢复*/
public class LoadSerailManager {
    /**
     * The instance is loaded once per process; later saves leave this cached copy unchanged.
     */
    private static LoadSerailManager mInstance ;
    /**
     * Gson serializes and restores this field by reflection, using the field name as the JSON key.
     */
    private List<LoadSerialItem> mSerialList = new LinkedList<LoadSerialItem>();
    
    public List<LoadSerialItem> getSerialItems(){
    	return mSerialList ;
    }
    
	public void setSerialItems(List<LoadSerialItem> mSerialList) {
		this.mSerialList = mSerialList;
	}


	/**
	 * This is a linear search that returns the first entry whose name matches, or 0 if none does.
	 * Each item's province name must be non-null, because equals is called on it.
	 */
	public int getSerialCode(String provinceName){
		int serailCode = 0 ;
		int count = mSerialList.size() ;
		for (int j = 0; j < count; j++) {
			LoadSerialItem item = mSerialList.get(j) ;
			if(item.getProvinceName().equals(provinceName)){
				serailCode = item.getSerial() ;
				break ;
			}
		}
		return serailCode ;
	}

	/**转化的key值*/
	private static String getShareKey() {
		// The key is the class's simple name followed by ".json".
		return new StringBuilder(LoadSerailManager.class.getSimpleName()).append(".json").toString() ;
	}
	
	/**获取容器*/
	public static LoadSerailManager getLoadSerialManager(Context context){
		if(mInstance == null){
			String jsonStr = FrameHelper.readSharedData(context, getShareKey()) ;
			//创建容器
			if(jsonStr == null || "".equals(jsonStr.trim())){
				mInstance = new LoadSerailManager() ;
			//使用自己的内容
			}else{
			    Gson gson = new Gson() ; 
			    LoadSerailManager loadSerail = gson.fromJson(jsonStr, LoadSerailManager.class) ;
			    // When the JSON parses to null, an empty manager is used so callers never receive
			    // null.
			    if(loadSerail == null ){
			    	mInstance = new LoadSerailManager() ;
			    }else{
			    	mInstance = loadSerail ;
			    }
			}
		}
		
		return mInstance ;
	}

	/** 将当前出现下载中的序号，进行存储*/
	public static void saveLoadSerialManager(Context context) {
		LoadSerailManager manager = new LoadSerailManager() ;
		List<BaseDataPackage> items = DataManager.getLoaddingDataPackages() ;
		// If nothing is loading, the method returns without writing, so any JSON saved earlier
		// stays in place.
		if(items == null || items.size()==0){
			return  ;
		}
		for (int i = 0, j = items.size() ; i < j; i++) {
			LoadSerialItem item = new LoadSerialItem() ;
			item.setProvinceName(items.get(i).getProvinceName()) ;
			// Each loading package adds one entry holding its province name and its current
			// download serial code, in the order DataManager returns them.
			item.setSerail(items.get(i).getDownSerialCode()) ;
			manager.getSerialItems().add(item) ;
		}
		Gson gson = new Gson() ; 
		String jsonStr = gson.toJson(manager) ;
		if(jsonStr!=null && !"".equals(jsonStr.trim())){
		    FrameHelper.saveSharedData(context, getShareKey() , jsonStr) ;
		}
	}
}
