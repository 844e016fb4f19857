/*
 * Top of the region tree: a province holds its code, name and a list of RecvCityRes, each of which
 * holds a list of RecvAreaRes.
 */
package com.wellebex.netbus.a1.response.user;

import java.util.List;

/**
 * 省份
 */
public class RecvProvinceRes {

    // 省份编码
    private String provinceCode;
    // 省份名称
    private String provinceName;
    // 城市列表
    private List<RecvCityRes> cities;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Hands back the stored list itself, not a copy; it stays null when the reply carried no
     * cities.
     */
    public List<RecvCityRes> getCities() {
        return cities;
    }

    public void setCities(List<RecvCityRes> cities) {
        this.cities = cities;
    }
}
