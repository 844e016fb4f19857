/*
 * Holds an order's trade status as a nullable Integer code, shared by the sync and status replies.
 */
package com.wellebex.pay.response;

/**
 * 订单支付状态
 */
public class PayOrderStatusRes {

    // 交易状态 0:未支付 1:支付中 2:支付成功 3:支付失败
    private Integer tradeStatus;

    public Integer getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(Integer tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
