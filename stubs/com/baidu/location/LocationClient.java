/*
 * 替身（stand-in）：百度定位 SDK（com.baidu.location）。真实 SDK 与定位设备在此不能获得，只留应用调用的成员；
 * 它不编造位置：每次 start() 只报告“没有位置”（null）。
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** 没有定位设备：每次 start() 在主线程上向监听报告一次 null（没有位置），stop() 之后不再报告 */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Runnable reportNoLocation = new Runnable() {
        @Override
        public void run() {
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(null);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(reportNoLocation);
    }

    public void stop() {
        handler.removeCallbacks(reportNoLocation);
    }
}
