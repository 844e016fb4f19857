/*
 * Holds the line items of a drug prescription or order and makes them Parcelable. It serves as the
 * base that the order and match-result types extend with their own fields.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 购药处方(订单)基础类
 */
public class OnlinePurchaseDrugOrderBaseRes implements Parcelable {

    // 药品明细
    private ArrayList<OnlinePurchaseDrugInfoRes> dtls;

    public ArrayList<OnlinePurchaseDrugInfoRes> getDtls() {
        return dtls;
    }

    public void setDtls(ArrayList<OnlinePurchaseDrugInfoRes> dtls) {
        this.dtls = dtls;
    }

    public OnlinePurchaseDrugOrderBaseRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null dtls list is written as size -1 and read back as null;
        // OnlinePurchaseMatchResultRes calls this first, so dtls leads its parcel data.
        dest.writeTypedList(this.dtls);
    }

    protected OnlinePurchaseDrugOrderBaseRes(Parcel in) {
        // Rebuilt as an ArrayList through OnlinePurchaseDrugInfoRes.CREATOR, matching the typed
        // list written above.
        this.dtls = in.createTypedArrayList(OnlinePurchaseDrugInfoRes.CREATOR);
    }

    public static final Creator<OnlinePurchaseDrugOrderBaseRes> CREATOR = new Creator<OnlinePurchaseDrugOrderBaseRes>() {
        @Override
        public OnlinePurchaseDrugOrderBaseRes createFromParcel(Parcel source) {
            return new OnlinePurchaseDrugOrderBaseRes(source);
        }

        @Override
        public OnlinePurchaseDrugOrderBaseRes[] newArray(int size) {
            return new OnlinePurchaseDrugOrderBaseRes[size];
        }
    };
}
