/*
 * Carries one page of revisit cards along with the overall count. total is a primitive int, so it
 * reads 0 when omitted, whatever the list holds.
 */
package com.wellebex.netbus.a1.response.revisit;

import java.util.List;

/**
 * 复诊卡分页列表
 */
public class RevisitCardListRes {

    // 复诊卡列表
    private List<RevisitCardRes> list;
    // 总条数
    private int total;

    public List<RevisitCardRes> getList() {
        return list;
    }

    public void setList(List<RevisitCardRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
