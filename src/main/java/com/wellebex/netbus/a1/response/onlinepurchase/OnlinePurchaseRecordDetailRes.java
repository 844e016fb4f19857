/*
 * Holds the detail of a purchase record. It extends the pharmacy object that carries address and
 * delivery, and adds an order number, hotline, creation time, total fee and a nested match result.
 * In the Parcel layout, the parent's two values come first through super, followed by this class's
 * five values. The constructor calls super(in) first so that the reads line up. The class declares
 * its own CREATOR so that reading through this class yields this subclass rather than the parent
 * type.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 便捷购药记录为我的处方的详情，继承于OnlinePurchaseShopDrugMatchRes
 * 详情包含 地址 快递信息 配送情况
 */

public class OnlinePurchaseRecordDetailRes extends OnlinePurchaseShopDrugMatchRes implements Parcelable {
    private String dpOrderNo;// 订单号
    private String hotline;// 客服热线
    private String createTime;//创建时间
    /**
     * Primitive double, so it is 0.0 until set; it is parceled with writeDouble/readDouble.
     */
    private double totalFee;//处方金额+配送费金额
    private OnlinePurchaseOltDrugMatchRes match;//匹配结果对象

    public OnlinePurchaseRecordDetailRes() {
    }

    public String getDpOrderNo() {
        return dpOrderNo;
    }

    public void setDpOrderNo(String dpOrderNo) {
        this.dpOrderNo = dpOrderNo;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public OnlinePurchaseOltDrugMatchRes getMatch() {
        return match;
    }

    public void setMatch(OnlinePurchaseOltDrugMatchRes match) {
        this.match = match;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's address and delivery must be written first, because the constructor's
        // super(in) reads them first.
        super.writeToParcel(dest, flags);
        dest.writeString(this.dpOrderNo);
        dest.writeString(this.hotline);
        dest.writeString(this.createTime);
        dest.writeDouble(this.totalFee);
        // writeParcelable records the class name and contents, and it accepts null; the
        // constructor reads it back with that class's loader.
        dest.writeParcelable(this.match, flags);
    }

    protected OnlinePurchaseRecordDetailRes(Parcel in) {
        super(in);
        this.dpOrderNo = in.readString();
        this.hotline = in.readString();
        this.createTime = in.readString();
        this.totalFee = in.readDouble();
        this.match = in.readParcelable(OnlinePurchaseOltDrugMatchRes.class.getClassLoader());
    }

    public static final Creator<OnlinePurchaseRecordDetailRes> CREATOR = new Creator<OnlinePurchaseRecordDetailRes>() {
        @Override
        public OnlinePurchaseRecordDetailRes createFromParcel(Parcel source) {
            return new OnlinePurchaseRecordDetailRes(source);
        }

        @Override
        public OnlinePurchaseRecordDetailRes[] newArray(int size) {
            return new OnlinePurchaseRecordDetailRes[size];
        }
    };
}
