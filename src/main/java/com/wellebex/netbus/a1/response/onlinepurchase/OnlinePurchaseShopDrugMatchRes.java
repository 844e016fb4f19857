/*
 * Base pharmacy object holding the patient's default address and the delivery details. As a
 * Parcelable, it writes both values as nested parcelables. Its subclass appends its own fields
 * after these two, so any change to this layout also shifts the subclass's layout.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

/**
 * 普通药店对象
 * 直接添加在预选购物车无历史流程的
 */

public class OnlinePurchaseShopDrugMatchRes implements Parcelable {

    private RecvAddrRes address;//就诊人默认地址对象
    private OnlinePurchaseShopDrugDeliveryRes delivery;//配送对象

    public OnlinePurchaseShopDrugMatchRes() {
    }

    public RecvAddrRes getAddress() {
        return address;
    }

    public void setAddress(RecvAddrRes address) {
        this.address = address;
    }

    public OnlinePurchaseShopDrugDeliveryRes getDelivery() {
        return delivery;
    }

    public void setDelivery(OnlinePurchaseShopDrugDeliveryRes delivery) {
        this.delivery = delivery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name before the contents and handles null, so either
        // value may be absent.
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.delivery, flags);
    }

    /**
     * Protected so that a subclass can call super(in) and then continue reading its own fields
     * after these two.
     */
    protected OnlinePurchaseShopDrugMatchRes(Parcel in) {
        this.address = in.readParcelable(RecvAddrRes.class.getClassLoader());
        this.delivery = in.readParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild a base instance from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<OnlinePurchaseShopDrugMatchRes> CREATOR = new Creator<OnlinePurchaseShopDrugMatchRes>() {
        @Override
        public OnlinePurchaseShopDrugMatchRes createFromParcel(Parcel source) {
            return new OnlinePurchaseShopDrugMatchRes(source);
        }

        @Override
        public OnlinePurchaseShopDrugMatchRes[] newArray(int size) {
            return new OnlinePurchaseShopDrugMatchRes[size];
        }
    };
}
