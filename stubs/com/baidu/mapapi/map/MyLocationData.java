/*
 * 替身（stand-in）：百度地图 SDK（com.baidu.mapapi）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个不绘制地图的渲染器替身。
 */
package com.baidu.mapapi.map;

public class MyLocationData {

    /**
     * Every builder value is discarded, and build returns empty data.
     */
    public static class Builder {

        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
