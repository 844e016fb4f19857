/*
 * Wraps a single trade status code in a primitive int, which reads 0 until set.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 充值详情
 */
public class RechargeDetail {

    // 交易状态
    private int tradeStatus;

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
