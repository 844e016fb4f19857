/*
 * 替身（stand-in）：百度定位 SDK（com.baidu.location）。真实 SDK 与定位设备在此不能获得，只留应用调用的成员；
 * 它不编造位置：默认每次 start() 只报告“没有位置”（null）；测试可用 LocationClient.setTestLocation 设一个固定位置。
 */
package com.baidu.location;

/** 定位结果：只有测试设定的位置才有值 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * This stub always reports radius 0, whereas the Baidu SDK gives the fix's accuracy radius.
     */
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
