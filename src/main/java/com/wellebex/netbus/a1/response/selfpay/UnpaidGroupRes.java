/*
 * Groups a list of UnpaidFeeVoRes entries with group-level amounts, labels and integer flags, and
 * makes the whole group Parcelable. Three int flags (isAllowPMO, manualRefundFlag and
 * payableOnTerminal) are exposed as booleans that are true only for the value 1. Parcelling writes
 * the group fields, then hands each order to UnpaidFeeVoRes's own writeToParcel and reads it back
 * through that class's CREATOR. The two classes' parcel formats must therefore stay in step.
 */
package com.wellebex.netbus.a1.response.selfpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnpaidGroupRes implements Parcelable{
    /**
     * Exposed only as a boolean through getIsAllowPMO, while the setter takes the raw int; a value
     * of 2 would therefore read back as false.
     */
    private int isAllowPMO;//是否允许合并支付

    private double totalOfGroup;//总金额
    private double feeOfGroup;//自费金额
    private double medInsOfGroup;//医保金额

    private String groupKeyword;//分组关键字 科室名称

    private String deptName;//科室名称

    private String createOrderDate; //创建订单时间

    private String accessDocId; //医生id

    /**
     * Stored and returned by reference in setOrders and getOrders, so changes made to the list
     * after setting it show through this object.
     */
    private List<UnpaidFeeVoRes> orders;//未缴费用列表
    /**
     * Boxed and parcelled with writeValue, so null survives the round trip separately from 0.0.
     */
    private Double preCostOfGroup; //预结算费用

    private int manualRefundFlag;//是否为手工退费中

    private int payableOnTerminal; //是否允许终端支付   0-不允许 1-允许

    public UnpaidGroupRes() {
    }

    public String getGroupKeyword() {
        return groupKeyword;
    }

    public void setGroupKeyword(String groupKeyword) {
        this.groupKeyword = groupKeyword;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }


    public String getAccessDocId() {
        return accessDocId;
    }

    public void setAccessDocId(String accessDocId) {
        this.accessDocId = accessDocId;
    }

    public double getTotalOfGroup() {
        return totalOfGroup;
    }

    public void setTotalOfGroup(double totalOfGroup) {
        this.totalOfGroup = totalOfGroup;
    }

    public double getFeeOfGroup() {
        return feeOfGroup;
    }

    public void setFeeOfGroup(double feeOfGroup) {
        this.feeOfGroup = feeOfGroup;
    }

    public double getMedInsOfGroup() {
        return medInsOfGroup;
    }

    public void setMedInsOfGroup(double medInsOfGroup) {
        this.medInsOfGroup = medInsOfGroup;
    }

    public List<UnpaidFeeVoRes> getOrders() {
        return orders;
    }

    public int getManualRefundFlag() {
        return manualRefundFlag;
    }

    /**
     * True only when manualRefundFlag is exactly 1; 0 or any other value reads as not refunding.
     */
    public boolean isRefunding() {
        return  manualRefundFlag == 1;
    }

    public void setManualRefundFlag(int manualRefundFlag) {
        this.manualRefundFlag = manualRefundFlag;
    }

    public void setOrders(List<UnpaidFeeVoRes> orders) {
        this.orders = orders;
    }

    /**
     * Named like a getter of the int field but returns a boolean: true for 1, false for 0 or any
     * other value.
     */
    public boolean getIsAllowPMO() {
        return isAllowPMO == 1 ;
    }

    public void setIsAllowPMO(int isAllowPMO) {
        this.isAllowPMO = isAllowPMO;
    }

    public String getCreateOrderDate() {
        return createOrderDate;
    }

    public void setCreateOrderDate(String createOrderDate) {
        this.createOrderDate = createOrderDate;
    }


    public Double getPreCostOfGroup() {
        return preCostOfGroup;
    }

    public void setPreCostOfGroup(Double preCostOfGroup) {
        this.preCostOfGroup = preCostOfGroup;
    }

    /**
     * isPayableOnTerminal gives the boolean view and getPayableOnTerminal the raw int; only 1
     * makes the former true.
     */
    public boolean isPayableOnTerminal() {
        return payableOnTerminal == 1 ;
    }

    public int getPayableOnTerminal() {
        return payableOnTerminal;
    }

    public void setPayableOnTerminal(int payableOnTerminal) {
        this.payableOnTerminal = payableOnTerminal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor below exactly. It differs from the
        // declaration order, with groupKeyword first and payableOnTerminal last.
        dest.writeString(this.groupKeyword);
        dest.writeString(this.deptName);
        dest.writeString(this.accessDocId);
        dest.writeInt(this.isAllowPMO);
        dest.writeDouble(this.totalOfGroup);
        dest.writeDouble(this.feeOfGroup);
        dest.writeDouble(this.medInsOfGroup);
        dest.writeValue(this.preCostOfGroup);
        dest.writeInt(this.manualRefundFlag);
        // Writes the list size, then each entry through UnpaidFeeVoRes.writeToParcel. A null list
        // is recorded as such and read back as null by createTypedArrayList.
        dest.writeTypedList(this.orders);
        dest.writeString(this.createOrderDate);
        dest.writeInt(this.payableOnTerminal);
    }

    protected UnpaidGroupRes(Parcel in) {
        this.groupKeyword = in.readString();
        this.deptName = in.readString();
        this.accessDocId = in.readString();
        this.isAllowPMO = in.readInt();
        this.totalOfGroup = in.readDouble();
        this.feeOfGroup = in.readDouble();
        this.medInsOfGroup = in.readDouble();
        this.preCostOfGroup = (Double) in.readValue(Double.class.getClassLoader());
        this.manualRefundFlag = in.readInt();
        // Uses UnpaidFeeVoRes.CREATOR, so any change to that class's parcel layout changes what
        // this line reads.
        this.orders = in.createTypedArrayList(UnpaidFeeVoRes.CREATOR);
        this.createOrderDate = in.readString();
        this.payableOnTerminal = in.readInt();
    }

    public static final Creator<UnpaidGroupRes> CREATOR = new Creator<UnpaidGroupRes>() {
        @Override
        public UnpaidGroupRes createFromParcel(Parcel source) {
            return new UnpaidGroupRes(source);
        }

        @Override
        public UnpaidGroupRes[] newArray(int size) {
            return new UnpaidGroupRes[size];
        }
    };
}
