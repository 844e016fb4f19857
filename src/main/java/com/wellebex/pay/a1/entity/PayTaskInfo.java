/*
 * A mutable holder for the parameters of a payment request: patient, user, business, order,
 * hospital and other IDs, amounts, voucher details, channel, caller code, cost IDs and a remark.
 * Each field has a plain getter and setter with no checks. Unset long, int and double fields read
 * as 0, and unset object fields read as null.
 */
package com.wellebex.pay.a1.entity;

import com.wellebex.netbus.a1.request.PayRequestManager;

import org.json.JSONArray;

/**
 * description：发起支付
 *
 */

public class PayTaskInfo {
    private long patId;
    private long usId;
    private long bussinessId;
    private long orderId;
    /**
     * Kept as a double, so fractional amounts carry binary floating-point rounding.
     */
    private double cost;
    private double cpCost; // 代金券使用的金额
    private String cpUseId; // 使用的代金券ID
    private String remark;
    /**
     * Stays null until setPayChannel is called.
     */
    private PayRequestManager.PayChannel payChannel;
    /**
     * A plain int code; no allowed values are enforced here.
     */
    private int payCaller;
    /**
     * The setter keeps the caller's array reference, so later changes to that array show through
     * getCostIds.
     */
    private JSONArray costIds;
    private String accRegId; // 充值订单ID
    private long hosId;
    private long pcId;
    private long pwId;

    public PayRequestManager.PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayRequestManager.PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    public int getPayCaller() {
        return payCaller;
    }

    public void setPayCaller(int payCaller) {
        this.payCaller = payCaller;
    }


    public long getBussinessId() {
        return bussinessId;
    }

    public void setBussinessId(long bussinessId) {
        this.bussinessId = bussinessId;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public long getUsId() {
        return usId;
    }

    public void setUsId(long usId) {
        this.usId = usId;
    }

    public JSONArray getCostIds() {
        return costIds;
    }

    public void setCostIds(JSONArray costIds) {
        this.costIds = costIds;
    }

    public String getAccRegId() {
        return accRegId;
    }

    public void setAccRegId(String accRegId) {
        this.accRegId = accRegId;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getCpUseId() {
        return cpUseId;
    }

    public void setCpUseId(String cpUseId) {
        this.cpUseId = cpUseId;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getCpCost() {
        return cpCost;
    }

    /**
     * Nothing ties cpCost to cost, so a voucher amount larger than cost is stored as given.
     */
    public void setCpCost(double cpCost) {
        this.cpCost = cpCost;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getPwId () {
        return pwId ;
    }

    public void setPwId (long pwId) {
        this.pwId = pwId;
    }
}
