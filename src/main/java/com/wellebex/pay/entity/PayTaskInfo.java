/*
 * Carries the inputs for one payment attempt as plain mutable fields. These are the channel and
 * its display name; the hospital, business-type and resource-type codes; the business, patient,
 * card and user ids; the amount, the coupon use id, the cost id list and a countdown. Callers fill
 * it through setters and pass it to IPayOperationListener.startPayTask. Nothing is checked here,
 * so numeric fields left at their default of 0 count as unset under the class rule.
 */
package com.wellebex.pay.entity;

import com.wellebex.pay.enums.PayChannel;

import org.json.JSONArray;

/**
 * 发起支付的任务信息（PayFactory据此创建订单、获取签名）。
 * 数值型id、业务类型、资源类型与金额小于等于0表示未设置
 */
public class PayTaskInfo {
    private PayChannel payChannel;// 支付渠道
    private String payChannelName;// 支付渠道名称
    private long hosId;// 医院ID
    private int bizType;// 业务类型
    private int resourceType;// 资源类型
    private long bizId;// 业务ID
    private long patId;// 就诊人ID
    private long pcId;// 就诊卡ID
    private long usId;// 用户ID
    /**
     * Stored as a double, so amounts such as 0.1 carry binary rounding wherever they are summed or
     * compared.
     */
    private double totalFee;// 支付金额
    private String cpUseId;// 优惠券使用ID
    /**
     * The setter keeps the given JSONArray itself, so later changes made to that array by the
     * caller are visible here.
     */
    private JSONArray costIds;// 费用ID列表
    private long countDown;// 支付倒计时（秒）

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public long getBizId() {
        return bizId;
    }

    public void setBizId(long bizId) {
        this.bizId = bizId;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
    }

    public void setUsId(long usId) {
        this.usId = usId;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public String getCpUseId() {
        return cpUseId;
    }

    public void setCpUseId(String cpUseId) {
        this.cpUseId = cpUseId;
    }

    public JSONArray getCostIds() {
        return costIds;
    }

    public void setCostIds(JSONArray costIds) {
        this.costIds = costIds;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }
}
