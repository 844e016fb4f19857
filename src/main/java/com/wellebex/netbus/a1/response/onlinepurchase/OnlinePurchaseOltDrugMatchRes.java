/*
 * Holds the result of matching a prescription against a pharmacy: patient, hospital and pharmacy
 * ids, pharmacy name, whether it matched, fee totals, a transaction code or third-party URL with
 * its notice, a match id, a reminder, and the matched drug list. It is Parcelable. The two boolean
 * flags travel as single bytes, and psIds travels as a typed list of OnlinePurchaseMatchResultRes.
 * The isMatched and isUrl accessors use the Boolean wrapper over primitive fields, so their
 * getters never return null, but their setters throw a NullPointerException when given null.
 * writeToParcel and the Parcel constructor must list the fourteen values in the same order.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OnlinePurchaseOltDrugMatchRes implements Parcelable {

    /**
     * Primitive ids default to 0 and are parceled directly with writeLong.
     */
    private long hosId;
    private long patId;
    private long dpId;
    private String dpName;//药房名称
    private boolean isMatched;//处方是否匹配
    /**
     * Fee totals are strings, with no arithmetic done on them in this class.
     */
    private String drugTotalSelfFee;
    private String drugTotalHealFee;
    private boolean isUrl;//是否URL
    private String transactionId;//1>电子交易码 2>是否匹配；二选一
    private String notice;//交易码使用说明
    private String apiUrl;//总金额包含医保需第三方收银时候
    private String matchId;//模糊匹配使用后得到的id
    private String reminder;// 医保读卡药品提示
    private ArrayList<OnlinePurchaseMatchResultRes> psIds;//匹配的到的药品信息（药品id）

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getIsMatched() {
        return isMatched;
    }

    /**
     * Unboxes its argument; passing null throws a NullPointerException.
     */
    public void setIsMatched(Boolean isMatched) {
        this.isMatched = isMatched;
    }

    public String getDrugTotalSelfFee() {
        return drugTotalSelfFee;
    }

    public void setDrugTotalSelfFee(String drugTotalSelfFee) {
        this.drugTotalSelfFee = drugTotalSelfFee;
    }

    public String getDrugTotalHealFee() {
        return drugTotalHealFee;
    }

    public void setDrugTotalHealFee(String drugTotalHealFee) {
        this.drugTotalHealFee = drugTotalHealFee;
    }

    public Boolean getIsUrl() {
        return isUrl;
    }

    /**
     * Also unboxes; a null argument throws a NullPointerException.
     */
    public void setIsUrl(Boolean isUrl) {
        this.isUrl = isUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public ArrayList<OnlinePurchaseMatchResultRes> getPsIds() {
        return psIds;
    }

    public void setPsIds(ArrayList<OnlinePurchaseMatchResultRes> psIds) {
        this.psIds = psIds;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * Leaves both flags false, the ids at 0 and every other field null.
     */
    public OnlinePurchaseOltDrugMatchRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.hosId);
        dest.writeLong(this.patId);
        dest.writeLong(this.dpId);
        dest.writeString(this.dpName);
        // Writes true as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isMatched ? (byte) 1 : (byte) 0);
        dest.writeString(this.drugTotalSelfFee);
        dest.writeString(this.drugTotalHealFee);
        dest.writeByte(this.isUrl ? (byte) 1 : (byte) 0);
        dest.writeString(this.transactionId);
        dest.writeString(this.notice);
        dest.writeString(this.apiUrl);
        dest.writeString(this.matchId);
        dest.writeString(this.reminder);
        // A null list is written as count -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.psIds);
    }

    /**
     * Must read in the same order and with the same types that writeToParcel writes.
     */
    protected OnlinePurchaseOltDrugMatchRes(Parcel in) {
        this.hosId = in.readLong();
        this.patId = in.readLong();
        this.dpId = in.readLong();
        this.dpName = in.readString();
        this.isMatched = in.readByte() != 0;
        this.drugTotalSelfFee = in.readString();
        this.drugTotalHealFee = in.readString();
        this.isUrl = in.readByte() != 0;
        this.transactionId = in.readString();
        this.notice = in.readString();
        this.apiUrl = in.readString();
        this.matchId = in.readString();
        this.reminder = in.readString();
        // Rebuilds the list as an ArrayList, with each element created by
        // OnlinePurchaseMatchResultRes.CREATOR.
        this.psIds = in.createTypedArrayList(OnlinePurchaseMatchResultRes.CREATOR);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<OnlinePurchaseOltDrugMatchRes> CREATOR = new Creator<OnlinePurchaseOltDrugMatchRes>() {
        @Override
        public OnlinePurchaseOltDrugMatchRes createFromParcel(Parcel source) {
            return new OnlinePurchaseOltDrugMatchRes(source);
        }

        @Override
        public OnlinePurchaseOltDrugMatchRes[] newArray(int size) {
            return new OnlinePurchaseOltDrugMatchRes[size];
        }
    };
}
