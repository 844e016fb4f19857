/*
 * Wraps the Baidu LocationClient for one-shot positioning. The constructor configures the client
 * and registers this object as the SDK listener, and startLocation begins a request.
 * onReceiveLocation stops the client before it forwards the result to the caller's listener.
 * Callers can use stop to cancel before a result arrives.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 单次定位：startLocation后把第一次定位结果（可能为null）交给监听，然后停止定位
 */
public class HSLocationClient implements BDLocationListener {

    private LocationClient locationClient;
    private BDLocationListener listener;

    public HSLocationClient(Context context, BDLocationListener listener) {
        this.listener = listener;
        // Uses the application context and keeps no reference to the context that was passed in.
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Results use Baidu's bd09ll coordinate system rather than raw GPS coordinates.
        option.setCoorType("bd09ll");
        // 定位超时(毫秒)
        option.setTimeOut(3000);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
    }

    public void startLocation() {
        locationClient.start();
    }

    public void stop() {
        locationClient.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping first makes each request single-shot; call startLocation again to get another
        // fix.
        locationClient.stop();
        // If the listener is null, the result is dropped.
        if (listener != null) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * GPS是否打开
     */
    public static boolean isGPSOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getSystemService may return null, and that case is reported as GPS off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
