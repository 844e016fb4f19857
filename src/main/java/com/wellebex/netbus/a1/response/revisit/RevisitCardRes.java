/*
 * Revisit card record, or a package that can be bought, passed between Android components inside a
 * Parcel. writeToParcel and the protected Parcel constructor share one fixed order of twelve
 * fields, and CREATOR rebuilds instances through that constructor. Boxed fields go through
 * writeValue and readValue so nulls survive, while the two int counters use writeInt and readInt
 * and always come back as numbers.
 */
package com.wellebex.netbus.a1.response.revisit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 复诊卡
 */
public class RevisitCardRes implements Parcelable {

    // 复诊卡记录ID
    private Long rprId;
    // 医生ID
    private Long docId;
    // 状态
    private String status;
    // 价格
    private Double price;
    // 复诊次数
    private int revisitTimes;
    // 次数单位
    private String revisitUnit;
    // 剩余次数
    private int residuesTimes;
    // 使用期限
    private String useLimit;
    // 使用条件
    private String useCondition;
    // 支付倒计时
    private Integer payCountDown;
    // 卡类型（购卡套餐）
    private Integer cardType;
    // 套餐价格ID（购卡套餐）
    private Long dcbsId;

    public Long getRprId() {
        return rprId;
    }

    public void setRprId(Long rprId) {
        this.rprId = rprId;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * revisitTimes and residuesTimes are primitive ints, so a missing value reads 0. Nothing here
     * checks that the remaining times stay at or below the total.
     */
    public int getRevisitTimes() {
        return revisitTimes;
    }

    public void setRevisitTimes(int revisitTimes) {
        this.revisitTimes = revisitTimes;
    }

    public String getRevisitUnit() {
        return revisitUnit;
    }

    public void setRevisitUnit(String revisitUnit) {
        this.revisitUnit = revisitUnit;
    }

    public int getResiduesTimes() {
        return residuesTimes;
    }

    public void setResiduesTimes(int residuesTimes) {
        this.residuesTimes = residuesTimes;
    }

    public String getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(String useLimit) {
        this.useLimit = useLimit;
    }

    public String getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(String useCondition) {
        this.useCondition = useCondition;
    }

    /**
     * payCountDown is boxed, so null means no countdown was sent, which is distinct from 0.
     */
    public Integer getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Integer payCountDown) {
        this.payCountDown = payCountDown;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public Long getDcbsId() {
        return dcbsId;
    }

    public void setDcbsId(Long dcbsId) {
        this.dcbsId = dcbsId;
    }

    public RevisitCardRes() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor reads these twelve values in the
        // same sequence, so any change here must be made there as well.
        dest.writeValue(this.rprId);
        dest.writeValue(this.docId);
        dest.writeString(this.status);
        dest.writeValue(this.price);
        // The int counters are written raw. If they became boxed, both this call and the matching
        // readInt would need to switch to the value form.
        dest.writeInt(this.revisitTimes);
        dest.writeString(this.revisitUnit);
        dest.writeInt(this.residuesTimes);
        dest.writeString(this.useLimit);
        dest.writeString(this.useCondition);
        dest.writeValue(this.payCountDown);
        dest.writeValue(this.cardType);
        dest.writeValue(this.dcbsId);
    }

    /**
     * Mirrors writeToParcel step by step; reading any field out of order shifts every value after
     * it.
     */
    protected RevisitCardRes(Parcel in) {
        // readValue returns the Long or null, matching the tagged form written by writeValue.
        this.rprId = (Long) in.readValue(Long.class.getClassLoader());
        this.docId = (Long) in.readValue(Long.class.getClassLoader());
        this.status = in.readString();
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.revisitTimes = in.readInt();
        this.revisitUnit = in.readString();
        this.residuesTimes = in.readInt();
        this.useLimit = in.readString();
        this.useCondition = in.readString();
        this.payCountDown = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cardType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dcbsId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild the class, for example when a RevisitCardRes is
     * taken out of an Intent or a Bundle.
     */
    public static final Creator<RevisitCardRes> CREATOR = new Creator<RevisitCardRes>() {
        @Override
        public RevisitCardRes createFromParcel(Parcel source) {
            return new RevisitCardRes(source);
        }

        @Override
        public RevisitCardRes[] newArray(int size) {
            // Returns an array of nulls, which createFromParcel then fills in.
            return new RevisitCardRes[size];
        }
    };
}
