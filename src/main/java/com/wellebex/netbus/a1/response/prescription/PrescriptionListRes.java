/*
 * Holds one page of PrescriptionRes items with an overall count. total is independent of
 * list.size(); for example, a list of 10 with a total of 35 means more items remain.
 */
package com.wellebex.netbus.a1.response.prescription;

import java.util.List;

/**
 * 处方分页列表
 */
public class PrescriptionListRes {

    // 处方列表
    private List<PrescriptionRes> list;
    // 总条数
    private int total;

    public List<PrescriptionRes> getList() {
        return list;
    }

    public void setList(List<PrescriptionRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
