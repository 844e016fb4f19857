/*
 * 替身（stand-in）：百度定位 SDK（com.baidu.location）。真实 SDK 与定位设备在此不能获得，只留应用调用的成员；
 * 它不编造位置：默认每次 start() 只报告“没有位置”（null）；测试可用 LocationClient.setTestLocation 设一个固定位置。
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** 没有定位设备：每次 start() 在主线程上向监听报告一次测试位置（默认null，没有位置），stop() 之后不再报告 */
public class LocationClient {

    private static BDLocation testLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Runnable reportLocation = new Runnable() {
        @Override
        public void run() {
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(testLocation);
            }
        }
    };

    /** 替身：测试设定之后每次 start() 报告的位置；null 为没有位置 */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * This stub ignores the option, so scan span, GPS and coordinate type change nothing and start
     * reports only once.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(reportLocation);
    }

    public void stop() {
        handler.removeCallbacks(reportLocation);
    }
}
