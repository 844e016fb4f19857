/*
 * Extends the drug-order base with the prescription id and the accessing party's business and
 * patient ids, layering its own fields onto the base class's Parcel format.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 处方匹配结果
 */
public class OnlinePurchaseMatchResultRes extends OnlinePurchaseDrugOrderBaseRes implements Parcelable {

    // 处方ID
    private long pscriptId;
    // 接入方处方业务ID
    private String accBizId;
    // 接入方就诊人ID
    private String accessPatId;

    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    public long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(long pscriptId) {
        this.pscriptId = pscriptId;
    }

    public String getAccBizId() {
        return accBizId;
    }

    public void setAccBizId(String accBizId) {
        this.accBizId = accBizId;
    }

    public String getAccessPatId() {
        return accessPatId;
    }

    public void setAccessPatId(String accessPatId) {
        this.accessPatId = accessPatId;
    }

    public OnlinePurchaseMatchResultRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base writes dtls first, and these three fields must follow in the same order the
        // Parcel constructor reads them after super(in).
        super.writeToParcel(dest, flags);
        dest.writeLong(this.pscriptId);
        dest.writeString(this.accBizId);
        dest.writeString(this.accessPatId);
    }

    protected OnlinePurchaseMatchResultRes(Parcel in) {
        // super(in) consumes the dtls list before this class's own fields are read, mirroring
        // writeToParcel.
        super(in);
        this.pscriptId = in.readLong();
        this.accBizId = in.readString();
        this.accessPatId = in.readString();
    }

    /**
     * This CREATOR hides the base one, so unparceling through it yields an
     * OnlinePurchaseMatchResultRes.
     */
    public static final Creator<OnlinePurchaseMatchResultRes> CREATOR = new Creator<OnlinePurchaseMatchResultRes>() {
        @Override
        public OnlinePurchaseMatchResultRes createFromParcel(Parcel source) {
            return new OnlinePurchaseMatchResultRes(source);
        }

        @Override
        public OnlinePurchaseMatchResultRes[] newArray(int size) {
            return new OnlinePurchaseMatchResultRes[size];
        }
    };
}
