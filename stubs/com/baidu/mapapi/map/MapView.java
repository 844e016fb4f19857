/*
 * 替身（stand-in）：百度地图 SDK（com.baidu.mapapi）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个不绘制地图的渲染器替身。
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

/** 空的 View：不绘制地图 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    /**
     * The options are ignored, the lifecycle methods do nothing and no map is drawn.
     */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
