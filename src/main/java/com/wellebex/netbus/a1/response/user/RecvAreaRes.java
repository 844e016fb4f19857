/*
 * Plain data holder for one district: a code and a name with getters and setters; RecvCityRes
 * holds a list of these.
 */
package com.wellebex.netbus.a1.response.user;

/**
 * 区县
 */
public class RecvAreaRes {

    // 区县编码
    private String areaCode;
    // 区县名称
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
