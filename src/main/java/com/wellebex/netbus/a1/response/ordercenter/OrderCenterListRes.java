/*
 * Holds one page of OrderCenterRes entries plus an int total. The total defaults to 0, while the
 * list is null until set.
 */
package com.wellebex.netbus.a1.response.ordercenter;

import java.util.List;

/**
 * 订单中心分页列表
 */
public class OrderCenterListRes {

    // 订单列表
    private List<OrderCenterRes> list;
    // 总条数
    private int total;

    public List<OrderCenterRes> getList() {
        return list;
    }

    public void setList(List<OrderCenterRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
