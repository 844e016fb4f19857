/*
 * Pairs a key string with a display title for one order category. Neither value is checked against
 * or derived from the other, and both stay null until set.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心分类标题
 */
public class OrderCenterTitleListRes {

    // 分类关键字
    private String orderSelectKey;
    // 分类标题
    private String orderSelectTitle;

    public String getOrderSelectKey() {
        return orderSelectKey;
    }

    public void setOrderSelectKey(String orderSelectKey) {
        this.orderSelectKey = orderSelectKey;
    }

    public String getOrderSelectTitle() {
        return orderSelectTitle;
    }

    public void setOrderSelectTitle(String orderSelectTitle) {
        this.orderSelectTitle = orderSelectTitle;
    }
}
