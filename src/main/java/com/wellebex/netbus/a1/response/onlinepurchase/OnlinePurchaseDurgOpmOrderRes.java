/*
 * Returns the order number of a placed drug order as a nullable Long.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

/**
 * 购药下单结果
 */
public class OnlinePurchaseDurgOpmOrderRes {

    // 订单号
    private Long orderNo;

    public Long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Long orderNo) {
        this.orderNo = orderNo;
    }
}
