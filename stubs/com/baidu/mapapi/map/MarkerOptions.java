/*
 * 替身（stand-in）：百度地图 SDK（com.baidu.mapapi）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个不绘制地图的渲染器替身：覆盖物只记下，搜索与路线结果由请求自己的点生成。
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The icon and draggable flag are discarded, and only the position and title are kept for
     * tests.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
