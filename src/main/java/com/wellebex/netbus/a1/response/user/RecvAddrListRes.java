/*
 * Carries one page of delivery addresses along with the overall count. total is a primitive int,
 * so it reads 0 when omitted.
 */
package com.wellebex.netbus.a1.response.user;

import java.util.List;

/**
 * 收货地址分页列表
 */
public class RecvAddrListRes {

    // 地址列表
    private List<RecvAddrRes> list;
    // 总条数
    private int total;

    public List<RecvAddrRes> getList() {
        return list;
    }

    public void setList(List<RecvAddrRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
