/*
 * Bean for the signature reply. isPay is a Boolean and may be null. sign carries the
 * channel-specific string.
 */
package com.wellebex.pay.response;

/**
 * 支付签名：sign按渠道为支付宝订单串、微信参数JSON串、网页支付页面或签约地址
 */
public class PaySignatureRes {

    // 是否需要支付，false时无需支付（如优惠券全额抵扣）
    private Boolean isPay;
    // 签名
    private String sign;

    public Boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(Boolean isPay) {
        this.isPay = isPay;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
