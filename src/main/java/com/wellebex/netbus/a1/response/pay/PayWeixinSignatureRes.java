/*
 * Holds the string fields that a client-side payment call is built from, plus a trade time. Each
 * value is stored exactly as set, with no check, signing or parsing. Even the timestamp stays text
 * here, so any field can be null or malformed when it is read.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 微信支付签名
 */
public class PayWeixinSignatureRes {

    // 应用ID
    private String appid;
    // 商户号
    private String partnerId;
    // 预支付交易会话ID
    private String prepayId;
    // 扩展字段
    private String tenPackage;
    // 随机字符串
    private String nonceStr;
    // 时间戳
    private String timeStamp;
    // 签名
    private String sign;
    // 交易时间
    private String tradeTime;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getTenPackage() {
        return tenPackage;
    }

    public void setTenPackage(String tenPackage) {
        this.tenPackage = tenPackage;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    /**
     * timeStamp is a String, so code that needs a number must parse it and handle a parse failure.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The signature is returned as received; this class neither computes it nor checks it.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
