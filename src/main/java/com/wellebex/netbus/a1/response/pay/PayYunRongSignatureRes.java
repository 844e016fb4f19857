/*
 * Has the same shape as PayAlipaySignatureRes: a view string and a trade time string, each null
 * until set and never validated.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 云融支付签名
 */
public class PayYunRongSignatureRes {

    // 支付页面地址
    private String view;
    // 交易时间
    private String tradeTime;

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
