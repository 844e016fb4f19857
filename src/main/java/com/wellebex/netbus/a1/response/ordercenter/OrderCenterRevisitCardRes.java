/*
 * Holds two strings for a card order. Unlike the other order content classes, its status is a
 * String, and it carries no payment or count-down fields.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心-复诊卡订单内容
 */
public class OrderCenterRevisitCardRes {

    // 复诊卡类型
    private String cardType;
    // 状态
    private String status;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
