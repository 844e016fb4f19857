/*
 * 替身（stand-in）：百度地图 SDK（com.baidu.mapapi）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个不绘制地图的渲染器替身：覆盖物只记下，搜索与路线结果由请求自己的点生成。
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** 不绘制：设置不起作用，覆盖物只记在列表中，也就不会有标记被点击 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void clear() {
        overlays.clear();
    }

    /**
     * The Baidu SDK returns the created Overlay, while this stub returns nothing and only keeps
     * the options for getOverlays.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setMyLocationData(MyLocationData data) {
    }

    /** 替身：测试读取地图上现有的覆盖物 */
    public List<OverlayOptions> getOverlays() {
        return overlays;
    }
}
