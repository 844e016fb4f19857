/*
 * Holds three delivery strings (an ID, a description and a fee) and implements Parcelable so an
 * instance can be flattened into an Android Parcel and rebuilt from it. writeToParcel writes the
 * fields, and CREATOR rebuilds them through the protected Parcel constructor. The fee is kept as a
 * String, so no arithmetic happens here.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 药店配送信息
 */
public class OnlinePurchaseShopDrugDeliveryRes implements Parcelable {

    // 配送方式ID
    private String deliveryId;
    // 配送说明
    private String delivery;
    // 配送费
    private String deliveryFee;

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    /**
     * The no-arg constructor leaves all three fields null until the setters run.
     */
    public OnlinePurchaseShopDrugDeliveryRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order: id, then description, then fee. The Parcel
        // constructor must read them back in this same order, or each value lands in the wrong
        // field.
        dest.writeString(this.deliveryId);
        dest.writeString(this.delivery);
        dest.writeString(this.deliveryFee);
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. Strings that were null when
     * written come back as null.
     */
    protected OnlinePurchaseShopDrugDeliveryRes(Parcel in) {
        this.deliveryId = in.readString();
        this.delivery = in.readString();
        this.deliveryFee = in.readString();
    }

    /**
     * Android finds this static field by its name CREATOR when unparcelling. newArray only
     * allocates an array whose slots are null.
     */
    public static final Creator<OnlinePurchaseShopDrugDeliveryRes> CREATOR = new Creator<OnlinePurchaseShopDrugDeliveryRes>() {
        @Override
        public OnlinePurchaseShopDrugDeliveryRes createFromParcel(Parcel source) {
            return new OnlinePurchaseShopDrugDeliveryRes(source);
        }

        @Override
        public OnlinePurchaseShopDrugDeliveryRes[] newArray(int size) {
            return new OnlinePurchaseShopDrugDeliveryRes[size];
        }
    };
}
