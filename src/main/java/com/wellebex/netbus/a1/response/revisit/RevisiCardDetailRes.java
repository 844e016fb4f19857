/*
 * Wraps the list of revisit card packages on offer; each entry is a RevisitCardRes.
 */
package com.wellebex.netbus.a1.response.revisit;

import java.util.List;

/**
 * 复诊卡购买详情
 */
public class RevisiCardDetailRes {

    // 复诊卡套餐
    private List<RevisitCardRes> revisitSetList;

    public List<RevisitCardRes> getRevisitSetList() {
        return revisitSetList;
    }

    public void setRevisitSetList(List<RevisitCardRes> revisitSetList) {
        this.revisitSetList = revisitSetList;
    }
}
