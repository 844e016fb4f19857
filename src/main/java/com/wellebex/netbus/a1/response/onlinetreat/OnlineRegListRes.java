/*
 * Has the same shape as the doctor page class: a list of OnlineRegRes records plus an int total.
 * The total defaults to 0, while the list defaults to null.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

/**
 * 在线问诊(咨询)分页列表
 */
public class OnlineRegListRes {

    // 问诊列表
    private List<OnlineRegRes> list;
    // 总条数
    private int total;

    public List<OnlineRegRes> getList() {
        return list;
    }

    public void setList(List<OnlineRegRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
