/*
 * Holds the consultation-specific part of an order: two status strings, the patient's words and a
 * payment count-down. The status fields are Strings, as in OnlineRegRes, but payCountDown is a
 * Long here where OnlineRegRes uses an Integer.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心-咨询订单内容
 */
public class OrderCenterConsultationRes {

    // 咨询状态
    private String consStatus;
    // 结束类型
    private String endType;
    // 病情描述
    private String patWords;
    // 支付倒计时
    private Long payCountDown;

    public String getConsStatus() {
        return consStatus;
    }

    public void setConsStatus(String consStatus) {
        this.consStatus = consStatus;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public String getPatWords() {
        return patWords;
    }

    public void setPatWords(String patWords) {
        this.patWords = patWords;
    }

    /**
     * Returns null when no count-down was set. Unboxing that null to a long throws.
     */
    public Long getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Long payCountDown) {
        this.payCountDown = payCountDown;
    }
}
