/*
 * Carries one page of payment records along with the overall count. total is a primitive int, so
 * it reads 0 when omitted.
 */
package com.wellebex.netbus.a1.response.selfpay;

import java.util.List;

/**
 * 缴费记录分页列表
 */
public class HisFeeVoListRes {

    // 缴费记录列表
    private List<HisFeeVoRes> list;
    // 总条数
    private int total;

    public List<HisFeeVoRes> getList() {
        return list;
    }

    public void setList(List<HisFeeVoRes> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
