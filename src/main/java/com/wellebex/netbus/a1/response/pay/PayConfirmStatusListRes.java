/*
 * Groups an order-level status code and guide text with a list of per-payment confirmation
 * statuses. orderStatus is a primitive int, so it reads 0 until set. The list is stored and
 * returned by reference and may be null, so check it before iterating.
 */
package com.wellebex.netbus.a1.response.pay;

import java.util.List;

/**
 * 支付确认状态列表
 */
public class PayConfirmStatusListRes {

    // 订单状态
    private int orderStatus;
    // 指引信息
    private String guideInfo;
    // 各笔支付确认状态
    private List<PayConfirmStatusRes> list;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(String guideInfo) {
        this.guideInfo = guideInfo;
    }

    public List<PayConfirmStatusRes> getList() {
        return list;
    }

    public void setList(List<PayConfirmStatusRes> list) {
        this.list = list;
    }
}
