/*
 * Holds one fee record as a mutable bean of getters and setters, with no logic beyond a single
 * fallback. Amounts use primitive double where a value always reads as a number, and boxed Double
 * where null must be distinguishable from zero. getHealCost substitutes healFee when healCost is
 * unset. Nothing is parsed or validated, so dates and times stay as raw strings in whatever format
 * they were supplied.
 */
package com.wellebex.netbus.a1.response.selfpay;

public class HisFeeVoRes {

    private String feeId;
    private String feeName;
    /**
     * Primitive, so an unset total reads as 0.0 rather than null; callers cannot tell a missing
     * total from a zero one.
     */
    private double feeTotal;
    private String docName;
    private String deptName;
    private int feeType;
    /**
     * Boxed like healCost, selfCost and the pre-settlement cost, so null here means the value was
     * never set, which is distinct from 0.0.
     */
    private Double healFee;
    private Double healCost;
    private int costId;
    private String outFeeDate;
    private String pureFeeId;
    private String orderTime;
    private Double selfCost;
    private String fb1;
    /**
     * Primitive int, so an unset value reads as 0, while payStatus below is an Integer that stays
     * null when unset.
     */
    private int payBy;
    private String payTime;
    private String hosFeeStartDate;
    private String hosFeeEndDate;
    private Integer payStatus;
    private Double preSettlementCost; //预结算费用
    private String preSettlementType; //预结算费用类型

    public String getFeeId() {
        return feeId;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public double getFeeTotal() {
        return feeTotal;
    }

    public void setFeeTotal(double feeTotal) {
        this.feeTotal = feeTotal;
    }


    public String getOutFeeDate() {
        return outFeeDate;
    }

    public void setOutFeeDate(String outFeeDate) {
        this.outFeeDate = outFeeDate;
    }

    public int getCostId() {
        return costId;
    }

    public void setCostId(int costId) {
        this.costId = costId;
    }

    public Double getHealFee() {
        return healFee;
    }

    public void setHealFee(Double healFee) {
        this.healFee = healFee;
    }

    /**
     * Falls back to healFee only when healCost is null. With healCost null and healFee 12.5 this
     * returns 12.5; with healCost 0.0 it returns 0.0, since zero is not null. If both are null it
     * returns null, so unboxing the result can throw.
     */
    public Double getHealCost() {
        return healCost==null?healFee:healCost;
    }

    public void setHealCost(Double healCost) {
        this.healCost = healCost;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getPureFeeId() {
        return pureFeeId;
    }

    public void setPureFeeId(String pureFeeId) {
        this.pureFeeId = pureFeeId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public Double getSelfCost() {
        return selfCost;
    }

    public void setSelfCost(Double selfCost) {
        this.selfCost = selfCost;
    }

    public String getFb1() {
        return fb1;
    }

    public void setFb1(String fb1) {
        this.fb1 = fb1;
    }

    public int getPayBy() {
        return payBy;
    }

    public void setPayBy(int payBy) {
        this.payBy = payBy;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getHosFeeStartDate() {
        return hosFeeStartDate;
    }

    public void setHosFeeStartDate(String hosFeeStartDate) {
        this.hosFeeStartDate = hosFeeStartDate;
    }

    public String getHosFeeEndDate() {
        return hosFeeEndDate;
    }

    public void setHosFeeEndDate(String hosFeeEndDate) {
        this.hosFeeEndDate = hosFeeEndDate;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Double getPreSettlementCost() {
        return preSettlementCost;
    }

    public void setPreSettlementCost(Double preSettlementCost) {
        this.preSettlementCost = preSettlementCost;
    }

    public String getPreSettlementType() {
        return preSettlementType;
    }

    public void setPreSettlementType(String preSettlementType) {
        this.preSettlementType = preSettlementType;
    }
}
