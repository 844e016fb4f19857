/*
 * Returns the created order's id and its trade time. orderId is a boxed Long, so it may be null,
 * and unboxing it when null throws.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 创建支付订单结果
 */
public class PayCreateOrderRes {

    // 订单ID
    private Long orderId;
    // 交易时间
    private String tradeTime;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
