/*
 * Data holder for one city: its code, its name and the list of districts under it, forming the
 * middle level of the province, city and district tree.
 */
package com.wellebex.netbus.a1.response.user;

import java.util.List;

/**
 * 城市
 */
public class RecvCityRes {

    // 城市编码
    private String cityCode;
    // 城市名称
    private String cityName;
    // 区县列表
    private List<RecvAreaRes> areas;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns the list field itself, so a caller that edits it changes this object; it is null
     * until setAreas is called.
     */
    public List<RecvAreaRes> getAreas() {
        return areas;
    }

    public void setAreas(List<RecvAreaRes> areas) {
        this.areas = areas;
    }
}
