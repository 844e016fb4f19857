/*
 * Joins address parts into one string and keeps one static province list cache that all callers
 * share.
 */
package com.wellebex.transact.a1.util;

import android.text.TextUtils;

import com.wellebex.netbus.a1.response.user.RecvProvinceRes;

import java.util.List;

/**
 * 功能     地址相关工具类
 */
public class TransactUtils {
    private static List<RecvProvinceRes> provinceList;

    /**
     * 获取地址
     * @param province 省
     * @param city     市
     * @param county   区县
     * @return 拼接后的地址
     */
    public static CharSequence getAddress(CharSequence province, CharSequence city, CharSequence county) {
        // Empty or null parts are skipped with no separator, so (province, null, county) gives the
        // province followed directly by the county; if all parts are empty, an empty builder is
        // returned.
        StringBuilder tempAddress = new StringBuilder();
        if(!TextUtils.isEmpty(province)) tempAddress.append(province);
        if(!TextUtils.isEmpty(city))  tempAddress.append(city);
        if(!TextUtils.isEmpty(county)) tempAddress.append(county);
        return  tempAddress;
    }

    /**
     * 缓存省份列表
     */
    public static void setRecvProvinceRes(List<RecvProvinceRes> provinceList) {
        TransactUtils.provinceList = provinceList;
    }

    public static void clearRecvProvinceRes() {
        if(provinceList != null){
            // clear() empties the same list object that was passed to setRecvProvinceRes, so any
            // other holder of that reference sees it empty; afterwards getProvinceList returns
            // null.
            provinceList.clear();
            provinceList = null;
        }
    }

    public static List<RecvProvinceRes> getProvinceList() {
        return provinceList;
    }
}
