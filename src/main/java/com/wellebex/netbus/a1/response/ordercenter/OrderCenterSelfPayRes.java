/*
 * Holds a boxed Integer payStatus and a boxed Double selfFee, both null when absent. Unlike the
 * registration, consultation and online order parts, it has no count-down field.
 */
package com.wellebex.netbus.a1.response.ordercenter;

/**
 * 订单中心-门诊缴费订单内容
 */
public class OrderCenterSelfPayRes {

    // 支付状态
    private Integer payStatus;
    // 自费金额
    private Double selfFee;

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Double getSelfFee() {
        return selfFee;
    }

    public void setSelfFee(Double selfFee) {
        this.selfFee = selfFee;
    }
}
