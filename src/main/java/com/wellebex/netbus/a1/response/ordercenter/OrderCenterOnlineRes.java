/*
 * Holds the online-consultation part of an order, with the same regStatus, payStatus, oltStatus
 * and patWords fields as OnlineRegRes. payCountDown is a Long here instead of an Integer.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心-在线问诊订单内容
 */
public class OrderCenterOnlineRes {

    // 挂号状态
    private Integer regStatus;
    // 支付状态
    private Integer payStatus;
    // 问诊状态
    private Integer oltStatus;
    // 支付倒计时
    private Long payCountDown;
    // 病情描述
    private String patWords;

    /**
     * The three statuses are boxed Integers. Compare them with equals, or unbox after a null
     * check, because == between two Integer objects fails for values outside -128..127.
     */
    public Integer getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(Integer regStatus) {
        this.regStatus = regStatus;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Integer getOltStatus() {
        return oltStatus;
    }

    public void setOltStatus(Integer oltStatus) {
        this.oltStatus = oltStatus;
    }

    public Long getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Long payCountDown) {
        this.payCountDown = payCountDown;
    }

    public String getPatWords() {
        return patWords;
    }

    public void setPatWords(String patWords) {
        this.patWords = patWords;
    }
}
