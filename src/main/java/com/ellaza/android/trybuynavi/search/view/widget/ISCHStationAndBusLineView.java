/*
 * Contract for the page listing stations and bus lines. Stations are POIObject items and bus lines
 * are BusLineObject items; each list is added, read whole or by index, and cleared on its own.
 * setBusLineView and setSationListView choose which list is shown.
 */
package com.ellaza.android.trybuynavi.search.view.widget;

import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.trybuynavi.pojo.POIObject;

public interface ISCHStationAndBusLineView {
    boolean isOnline();

    OnActionListener getOnActionListener();

    void setOnActionListener(OnActionListener onActionListener);

    /**
     * Items arrive as Object, so a receiver must check whether it got a station or a bus line
     * before using it.
     */
    interface OnActionListener {
        void onChangToDetail(Object object, int index);

        /**
         * 跳转到地图显示
         * @param object
         */
        void onItemToMap(Object object);
        /**
         * back
         */
        void onBack();

	}

    void setKey(String key);

    void addStationPOIItems(POIObject[] items);

    void addBuslinePOIItems(BusLineObject[] items);

    String getKey();

    POIObject[] getStationPOIItems();

    POIObject getStationPOIItem(int index);

    /**
     * These return BusLineObject values, the same type addBuslinePOIItems takes.
     */
    BusLineObject[] getOnlinePOIItems();

    BusLineObject getOnlinePOIItem(int index);

    void clearOnlinePOIItems();

    void clearStationPOIItems();

    void setBusLineView();

    void setSationListView();

}
