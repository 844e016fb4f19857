/*
 * 替身（stand-in）：百度地图 SDK（com.baidu.mapapi）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个不绘制地图的渲染器替身：覆盖物只记下，搜索与路线结果由请求自己的点生成。
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** 一条路线：只有起点和终点（请求自己的两个点） */
public class RouteLine {

    private final LatLng starting;
    private final LatLng terminal;

    public RouteLine(LatLng starting, LatLng terminal) {
        this.starting = starting;
        this.terminal = terminal;
    }

    public LatLng getStarting() {
        return starting;
    }

    public LatLng getTerminal() {
        return terminal;
    }
}
