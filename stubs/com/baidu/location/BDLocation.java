/*
 * 替身（stand-in）：百度定位 SDK（com.baidu.location）。真实 SDK 与定位设备在此不能获得，只留应用调用的成员；
 * 它不编造位置：每次 start() 只报告“没有位置”（null）。
 */
package com.baidu.location;

/** 替身从不产生定位结果，这里的读取方法只返回空值 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    public int getLocType() {
        return 0;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public float getRadius() {
        return 0;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
