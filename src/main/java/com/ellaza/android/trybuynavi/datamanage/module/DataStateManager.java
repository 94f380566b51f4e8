/*
 * Static lookups that find a download package by its state across everything DataManager tracks.
 * Each search checks the auto-download package first, then a snapshot of all data packages in list
 * order, then the advanced package, and returns the first match. The methods come in pairs: one
 * returns the package and the other returns a boolean, both using the same search order. The class
 * comment gives the codes as 1 paused, 2 downloading and 5 unauthorized; the update search uses
 * isUpdate instead. For the unauthorized check, the list and advanced packages are tested through
 * their navi data item's state, but the auto package is tested on its own state.
 */
package com.ellaza.android.trybuynavi.datamanage.module;

import com.ellaza.android.trybuynavi.datamanage.module.pojo.AutoDownPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;

/**状态码：1--暂停，2--下载中，5--未授权*/
public class DataStateManager {
    
	/**查找状态为下载中的包*/
	public static BaseDataPackage getExsitsLoading(){
		// getAutoDownPackage must return non-null here, since getState is called on its result
		// without a check.
		AutoDownPackage autoPack = DataManager.getAutoDownPackage() ;
		//换用自动下载功能实现
		if(autoPack.getState() == 2){
			return autoPack ;
		}
		//列表中不存在下载，则去除进阶导航包
		BaseDataPackage[] items = (BaseDataPackage[]) DataManager.getAllDataPackages().toArray(new BaseDataPackage[0]);
		    for (BaseDataPackage item : items) {
		    	if(item.getState() == 2){
		    		return item ;
		    	}
		    }
		    
		// The advanced package is checked only when neither the auto package nor any list item
		// matched. For example, with the auto package paused (1) and one list item downloading
		// (2), the list item is returned.
		BaseDataPackage advanItem = DataManager.getAdvancedCmrData() ;
		if(advanItem.getState() == 2){
			return advanItem ;
		}
		return null ;
	}
	
	/**是否存在下载中的包*/
	public static boolean isExsitsLoading(){
		// This uses the same order as getExsitsLoading, so it returns true exactly when that
		// method would return a package, provided no state changes in between.
		AutoDownPackage autoPack = DataManager.getAutoDownPackage() ;
		//换用自动下载功能实现
		if(autoPack.getState() == 2){
			return true ;
		}
		//列表中不存在下载，则去除进阶导航包
		BaseDataPackage[] items = (BaseDataPackage[]) DataManager.getAllDataPackages().toArray(new BaseDataPackage[0]);
		    for (BaseDataPackage item : items) {
		    	if(item.getState() == 2){
		    		return true ;
		    	}
		    }
		    
		BaseDataPackage advanItem = DataManager.getAdvancedCmrData() ;
		if(advanItem.getState() == 2){
			return true ;
		}
		return false ;
	}
	
	/**查找状态为暂停的包*/
	public static BaseDataPackage getExsitsPause(){
		// This has the same structure as the loading search, but with state 1.
		AutoDownPackage autoPack = DataManager.getAutoDownPackage() ;
		//换用自动下载功能实现
		if(autoPack.getState() == 1){
			return autoPack ;
		}
		//列表中不存在下载，则去除进阶导航包
		BaseDataPackage[] items = (BaseDataPackage[]) DataManager.getAllDataPackages().toArray(new BaseDataPackage[0]);
		    for (BaseDataPackage item : items) {
		    	if(item.getState() == 1){
		    		return item ;
		    	}
		    }
		    
		BaseDataPackage advanItem = DataManager.getAdvancedCmrData() ;
		if(advanItem.getState() == 1){
			return advanItem ;
		}
		return null ;
	}
	
	/**是否存在暂停的包*/
	public static boolean isExsitsPause(){
		AutoDownPackage autoPack = DataManager.getAutoDownPackage() ;
		//换用自动下载功能实现
		if(autoPack.getState() == 1){
			return true ;
		}
		//列表中不存在下载，则去除进阶导航包
		BaseDataPackage[] items = (BaseDataPackage[]) DataManager.getAllDataPackages().toArray(new BaseDataPackage[0]);
		    for (BaseDataPackage item : items) {
		    	if(item.getState() == 1){
		    		return true ;
		    	}
		    }
		    
		BaseDataPackage advanItem = DataManager.getAdvancedCmrData() ;
		if(advanItem.getState() == 1){
			return true ;
		}
		return false ;
	}
	
	/**查找状态为自动更新的包*/
	public static BaseDataPackage getExsitsUpdate(){
		// Here the match is on the isUpdate flag, not on a state code.
		AutoDownPackage autoPack = DataManager.getAutoDownPackage() ;
		//换用自动下载功能实现
		if(autoPack.isUpdate()){
			return autoPack ;
		}
		//列表中不存在下载，则去除进阶导航包
		BaseDataPackage[] items = (BaseDataPackage[]) DataManager.getAllDataPackages().toArray(new BaseDataPackage[0]);
		    for (BaseDataPackage item : items) {
		    	if(item.isUpdate()){
		    		return item ;
		    	}
		    }
		    
		BaseDataPackage advanItem = DataManager.getAdvancedCmrData() ;
		if(advanItem.isUpdate()){
			return advanItem ;
		}
		return null ;
	}
	
	/**是否存在自动更新包*/
	public static boolean isExsitsUpdate(){
		AutoDownPackage autoPack = DataManager.getAutoDownPackage() ;
		//换用自动下载功能实现
		if(autoPack.isUpdate()){
			return true ;
		}
		//列表中不存在下载，则去除进阶导航包
		BaseDataPackage[] items = (BaseDataPackage[]) DataManager.getAllDataPackages().toArray(new BaseDataPackage[0]);
		    for (BaseDataPackage item : items) {
		    	if(item.isUpdate()){
		    		return true;
		    	}
		    }
		    
		BaseDataPackage advanItem = DataManager.getAdvancedCmrData() ;
		if(advanItem.isUpdate()){
			return true ;
		}
		return false ;
	}
	
	/**查找状态为未授权的包*/
	public static BaseDataPackage getExsitsUnAuthored(){
		// The auto package is matched on its own state 5.
		AutoDownPackage autoPack = DataManager.getAutoDownPackage() ;
		//换用自动下载功能实现
		if(autoPack.getState() == 5){
			return autoPack ;
		}
		//列表中不存在下载，则去除进阶导航包
		BaseDataPackage[] items = (BaseDataPackage[]) DataManager.getAllDataPackages().toArray(new BaseDataPackage[0]);
		    for (BaseDataPackage item : items) {
		    	// List items match on their navi data item's state, not the package's state, so
		    	// getNaviDataItem must be non-null for every item.
		    	if(item.getNaviDataItem().getState() == 5){
		    		return item ;
		    	}
		    }
		    
		BaseDataPackage advanItem = DataManager.getAdvancedCmrData() ;
		if(advanItem.getNaviDataItem().getState() == 5){
			return advanItem ;
		}
		return null ;
	}
	
	/**是否存在未授权包*/
	public static boolean isExsitsUnAuthored(){
		AutoDownPackage autoPack = DataManager.getAutoDownPackage() ;
		//换用自动下载功能实现
		if(autoPack.getState() == 5){
			return true ;
		}
		//列表中不存在下载，则去除进阶导航包
		BaseDataPackage[] items = (BaseDataPackage[]) DataManager.getAllDataPackages().toArray(new BaseDataPackage[0]);
		    for (BaseDataPackage item : items) {
		    	if(item.getNaviDataItem().getState() == 5){
		    		return true ;
		    	}
		    }
		    
		BaseDataPackage advanItem = DataManager.getAdvancedCmrData() ;
		if(advanItem.getNaviDataItem().getState() == 5){
			return true ;
		}
		return false ;
	}
	
}
