/*
 * Holds one unpaid fee entry and implements Parcelable, so it can be flattened into an Android
 * Parcel and rebuilt from one, for example inside an UnpaidGroupRes. writeToParcel and the
 * protected Parcel constructor must handle exactly the same fields, in the same order and with the
 * same types, because the Parcel carries no field names. The CREATOR hands each incoming parcel to
 * that constructor. Besides the getters and setters, the only logic is isSelectAllPay, which turns
 * the stored int flag into a boolean.
 */
package com.wellebex.netbus.a1.response.selfpay;

import android.os.Parcel;
import android.os.Parcelable;

public class UnpaidFeeVoRes implements Parcelable {
    /**
     * Kept in the parcel as a single byte, so the selection state survives being parcelled and
     * restored.
     */
    private boolean checked; //该字段是客户端用于标记选中与否
    private String accUnpaidFeeId;
    private int unpaidFeeType;
    private String docName;
    private String deptName;
    private double totalCost;
    private double selfCost;
    private double healCost;
    private String creatDate;
    /**
     * Parcelled with writeLong and readLong; changing this type means changing both calls
     * together.
     */
    private long costId;
    private int patCardType;
    private String patCardNo;
    private String accessVisitNo;
    private String clinicPayType;
    private String fb1;
    private int isSelectAllPay;//0 非全部支付 1全部支付
    /**
     * Defaults to -1. Neither the no-arg constructor nor the field-taking one changes it, so -1
     * remains until setFeeOderType is called or a parcel supplies another value.
     */
    private int feeOderType = -1;
    private String prompt;
    private String hintInfo;
    /**
     * Boxed so null can be told apart from 0.0, which is why it is parcelled with writeValue
     * rather than writeDouble.
     */
    private Double preSettlementCost; //预结算费用
    private String preSettlementType; //预结算费用类型

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAccUnpaidFeeId() {
        return accUnpaidFeeId;
    }

    public void setAccUnpaidFeeId(String accUnpaidFeeId) {
        this.accUnpaidFeeId = accUnpaidFeeId;
    }

    public int getUnpaidFeeType() {
        return unpaidFeeType;
    }

    public void setUnpaidFeeType(int unpaidFeeType) {
        this.unpaidFeeType = unpaidFeeType;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public double getSelfCost() {
        return selfCost;
    }

    public void setSelfCost(double selfCost) {
        this.selfCost = selfCost;
    }

    public double getHealCost() {
        return healCost;
    }

    public void setHealCost(double healCost) {
        this.healCost = healCost;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public long getCostId() {
        return costId;
    }

    public void setCostId(long costId) {
        this.costId = costId;
    }

    public int getPatCardType() {
        return patCardType;
    }

    public void setPatCardType(int patCardType) {
        this.patCardType = patCardType;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getAccessVisitNo() {
        return accessVisitNo;
    }

    public void setAccessVisitNo(String accessVisitNo) {
        this.accessVisitNo = accessVisitNo;
    }

    public String getClinicPayType() {
        return clinicPayType;
    }

    public void setClinicPayType(String clinicPayType) {
        this.clinicPayType = clinicPayType;
    }

    public String getFb1() {
        return fb1;
    }

    public void setFb1(String fb1) {
        this.fb1 = fb1;
    }

    public int getIsSelectAllPay() {
        return isSelectAllPay;
    }

    public void setIsSelectAllPay(int isSelectAllPay) {
        this.isSelectAllPay = isSelectAllPay;
    }

    /**
     * 是否支持订单合并支付   0-非全部支付 1-全部支付
     * @return true：支持全部支付，否则非全部支付
     */
    public boolean isSelectAllPay() {
        // Only the exact value 1 gives true; 0, -1 or any other number gives false.
        return isSelectAllPay == 1;
    }

    public int getFeeOderType() {
        return feeOderType;
    }

    public void setFeeOderType(int feeOderType) {
        this.feeOderType = feeOderType;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getHintInfo() {
        return hintInfo;
    }

    public void setHintInfo(String hintInfo) {
        this.hintInfo = hintInfo;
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

    public UnpaidFeeVoRes() {
    }

    /**
     * Sets only the fourteen listed fields. checked stays false, isSelectAllPay stays 0 and
     * feeOderType stays -1, while prompt, hintInfo and both pre-settlement fields stay null.
     */
    public UnpaidFeeVoRes(String accUnpaidFeeId, long costId, int patCardType, String patCardNo, int unpaidFeeType, String docName, String deptName, double totalCost, double selfCost, double healCost, String creatDate, String accessVisitNo, String clinicPayType, String fb1) {
        this.accUnpaidFeeId = accUnpaidFeeId;
        this.costId = costId;
        this.patCardType = patCardType;
        this.patCardNo = patCardNo;
        this.unpaidFeeType = unpaidFeeType;
        this.docName = docName;
        this.deptName = deptName;
        this.totalCost = totalCost;
        this.selfCost = selfCost;
        this.healCost = healCost;
        this.creatDate = creatDate;
        this.accessVisitNo = accessVisitNo;
        this.clinicPayType = clinicPayType;
        this.fb1 = fb1;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is what this bit mask reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order follows this method, not the field declarations; for example, costId comes
        // right after accUnpaidFeeId. The Parcel constructor must read in this same sequence, or
        // every later field is decoded from the wrong bytes. The boolean goes out as byte 1 or 0.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.accUnpaidFeeId);
        dest.writeLong(this.costId);
        dest.writeInt(this.patCardType);
        dest.writeString(this.patCardNo);
        dest.writeInt(this.unpaidFeeType);
        dest.writeString(this.docName);
        dest.writeString(this.deptName);
        dest.writeDouble(this.totalCost);
        dest.writeDouble(this.selfCost);
        dest.writeDouble(this.healCost);
        dest.writeString(this.creatDate);
        dest.writeString(this.accessVisitNo);
        dest.writeString(this.clinicPayType);
        dest.writeString(this.fb1);
        dest.writeInt(this.isSelectAllPay);
        dest.writeInt(this.feeOderType);
        dest.writeString(this.prompt);
        dest.writeString(this.hintInfo);
        // writeValue records a type tag along with the value and accepts null, so a missing
        // pre-settlement cost survives the round trip as null.
        dest.writeValue(this.preSettlementCost);
        dest.writeString(this.preSettlementType);
    }

    protected UnpaidFeeVoRes(Parcel in) {
        // Any non-zero byte counts as checked, matching the 1 or 0 written above.
        this.checked = in.readByte() != 0;
        this.accUnpaidFeeId = in.readString();
        this.costId = in.readLong();
        this.patCardType = in.readInt();
        this.patCardNo = in.readString();
        this.unpaidFeeType = in.readInt();
        this.docName = in.readString();
        this.deptName = in.readString();
        this.totalCost = in.readDouble();
        this.selfCost = in.readDouble();
        this.healCost = in.readDouble();
        this.creatDate = in.readString();
        this.accessVisitNo = in.readString();
        this.clinicPayType = in.readString();
        this.fb1 = in.readString();
        this.isSelectAllPay = in.readInt();
        this.feeOderType = in.readInt();
        this.prompt = in.readString();
        this.hintInfo = in.readString();
        // readValue returns Object, so the cast is needed. A null written above comes back as
        // null, and a Double comes back as a Double.
        this.preSettlementCost = (Double) in.readValue(Double.class.getClassLoader());
        this.preSettlementType = in.readString();
    }

    /**
     * Android requires this static field, named CREATOR, to rebuild instances. UnpaidGroupRes also
     * passes it to createTypedArrayList for its orders list.
     */
    public static final Creator<UnpaidFeeVoRes> CREATOR = new Creator<UnpaidFeeVoRes>() {
        @Override
        public UnpaidFeeVoRes createFromParcel(Parcel source) {
            return new UnpaidFeeVoRes(source);
        }

        @Override
        public UnpaidFeeVoRes[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the Parcel to fill.
            return new UnpaidFeeVoRes[size];
        }
    };
}
