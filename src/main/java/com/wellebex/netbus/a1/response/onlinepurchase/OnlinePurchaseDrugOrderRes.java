/*
 * Extends the drug-order base with the pharmacy name, delivery status text, order amount and
 * delivery fee, all plain strings set and read through accessors.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

/**
 * 购药订单
 */
public class OnlinePurchaseDrugOrderRes extends OnlinePurchaseDrugOrderBaseRes {

    // 药房名称
    private String dpName;
    // 配送状态描述
    private String deliveryStatusDesc;
    // 订单金额
    private String totalFee;
    // 配送费
    private String deliveryFee;

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    /**
     * Holds a display description rather than a code; no status mapping happens here.
     */
    public String getDeliveryStatusDesc() {
        return deliveryStatusDesc;
    }

    public void setDeliveryStatusDesc(String deliveryStatusDesc) {
        this.deliveryStatusDesc = deliveryStatusDesc;
    }

    /**
     * Money amounts are kept as text; nothing here parses them or adds deliveryFee into totalFee.
     */
    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }
}
