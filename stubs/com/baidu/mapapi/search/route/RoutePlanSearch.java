/*
 * 替身（stand-in）：百度地图 SDK（com.baidu.mapapi）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个不绘制地图的渲染器替身：覆盖物只记下，搜索与路线结果由请求自己的点生成。
 */
package com.baidu.mapapi.search.route;

/** 路线搜索：结果是从请求的起点直达终点的一条路线，同步回调 */
public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Each search here calls the listener before returning, whereas the Baidu SDK answers
     * asynchronously.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (listener != null) {
            listener.onGetWalkingRouteResult(new WalkingRouteResult(new WalkingRouteLine(option.from, option.to)));
        }
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (listener != null) {
            listener.onGetTransitRouteResult(new TransitRouteResult(new TransitRouteLine(option.from, option.to)));
        }
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (listener != null) {
            listener.onGetDrivingRouteResult(new DrivingRouteResult(new DrivingRouteLine(option.from, option.to)));
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
