/*
 * Holds one page of doctor entries together with a total count. Because total is an int, it reads
 * 0 when never set, while list stays null, so callers must check list before iterating.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

/**
 * 在线医生分页列表
 */
public class OnlineDocPageListRes {

    // 医生列表
    private List<OnlineDocListRes> list;
    // 总条数
    private int total;

    public List<OnlineDocListRes> getList() {
        return list;
    }

    public void setList(List<OnlineDocListRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
