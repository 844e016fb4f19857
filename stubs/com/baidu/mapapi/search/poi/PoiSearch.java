/*
 * 替身（stand-in）：百度地图 SDK（com.baidu.mapapi）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个不绘制地图的渲染器替身：覆盖物只记下，搜索与路线结果由请求自己的点生成。
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;

/** 周边搜索：结果是一个位于搜索中心点、以关键字为名的地点 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * This stub calls the listener before returning, whereas the Baidu SDK delivers results later
     * and asynchronously.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (listener != null) {
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword;
            poi.location = option.location;
            listener.onGetPoiResult(new PoiResult(Collections.singletonList(poi)));
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
