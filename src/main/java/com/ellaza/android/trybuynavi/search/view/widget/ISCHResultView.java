/*
 * Contract for the search result page, which keeps separate online and offline POI lists; isOnline
 * reports which one is shown. Each list is filled with a batch of items, a list type, the search
 * key and a sorted flag, and can be read whole or by index or cleared on its own. User actions go
 * back through OnActionListener: sort requests, map browsing, detail, navigation and buying
 * offline data.
 */
package com.ellaza.android.trybuynavi.search.view.widget;

import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.module.constants.SearchDataConstants;

public interface ISCHResultView {
    void refresh();

    boolean isOnline();

    OnActionListener getOnActionListener();

    void setOnActionListener(OnActionListener onActionListener);

    /**
     * Covers moves between online and offline lists, opening a detail, map display, distance or
     * gas-price sorting, feature clicks, back and navigation.
     */
    interface OnActionListener {
        void onChangedToOnline();

        void onChangToDetail(POIObject poi, int index);

        /**
         * 
         * @param poiObjects
         */
        void onBrowserInMap(POIObject[] poiObjects);

        void onChangedToOffline();

        /**
         * 返回
         */
        void onBack();

        /**
         * 按距离排序
         */
        void onSearchByDistance();

        /**
         * 按油价排序
         */
        void onSearchByGasPrice();

        /**
         * 跳转到地图显示
         * @param poiObjects
         */
        void onItemToMap(POIObject[] poiObjects, int index);
        /**
         * 按油号查
         */
        void onClickFeature(POIObject[] poiObjects, int index);
        /**
         * 点击去购买离线包按钮
         */
        void onGoTOBuyData();

        void onNavi(POIObject object,int index);

	}

    void setKey(String key);

    /**
     * The online and offline adders take the same arguments, so a caller picks the target list
     * only by which method it calls.
     */
    void addOnlinePOIItems(POIObject[] items, SearchDataConstants.SCH_RESULT_LIST_TYPE type, String key, boolean isSorted);

    void addOfflinePOIItems(POIObject[] items, SearchDataConstants.SCH_RESULT_LIST_TYPE type, String key, boolean isSorted);

    String getKey();

    POIObject[] getOfflinePOIItems();

    POIObject getOfflinePOIItem(int index);

    POIObject[] getOnlinePOIItems();

    POIObject getOnlinePOIItem(int index);

    void clearOnlinePOIItems();

    void clearOfflinePOIItems();
    
    void setOnlineView();
    
    void setOFFlineView();
    
    /**
     * A third offline state beside setOnlineView and setOFFlineView, for when there is no offline
     * data to show.
     */
    void setNoDataOFFlineView();

    void setOnlineText(String charSequence);

    void setOfflineText(String charSequence);
    
}
