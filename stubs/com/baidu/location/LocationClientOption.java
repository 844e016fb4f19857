/*
 * 替身（stand-in）：百度定位 SDK（com.baidu.location）。真实 SDK 与定位设备在此不能获得，只留应用调用的成员；
 * 它不编造位置：默认每次 start() 只报告“没有位置”（null）；测试可用 LocationClient.setTestLocation 设一个固定位置。
 */
package com.baidu.location;

public class LocationClientOption {

    public void setTimeOut(int timeOut) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
