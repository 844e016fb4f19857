/*
 * Pairs one trade number with its own guide text. Both are plain strings and may be null, and this
 * guide text is separate from the order-level one in PayConfirmStatusListRes.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 支付确认状态
 */
public class PayConfirmStatusRes {

    // 交易号
    private String tradeNo;
    // 指引信息
    private String guideInfo;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(String guideInfo) {
        this.guideInfo = guideInfo;
    }
}
