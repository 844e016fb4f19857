/*
 * Describes one drug line of a convenience-purchase order and makes it Parcelable. The boxed
 * fields amount, pscriptId, matchDtlId and score are flattened as primitives, with -1 standing for
 * null, and the Parcel constructor maps -1 back to null. As a result, a real stored value of -1
 * also reads back as null. writeToParcel and the constructor must keep the same thirteen values in
 * the same order and with the same types.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 便捷购药订单
 */
public class OnlinePurchaseDrugInfoRes implements Parcelable {

    private String drugName;// 通用名
    private String drugTradeName;// 商品名
    /**
     * Boxed so that absent values stay null; across a Parcel, null travels as -1.
     */
    private Long amount;// 数量
    private Long pscriptId;// 处方ID
    /**
     * Price and sum are strings, written and read unchanged, with no numeric parsing in this
     * class.
     */
    private String price;// 单价
    private String manufacturer;// 生产厂家
    private String drugPhoto;// 药品信息图片路径或号码
    private String sum;// 处方金额
    private String drugSpec;// 产品规格
    private String drugDose;// 产品剂型
    private Long matchDtlId;// 匹配号，下单时使用
    private String units;// 单位
    private Double score;//相似度得分

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugTradeName() {
        return drugTradeName;
    }

    public void setDrugTradeName(String drugTradeName) {
        this.drugTradeName = drugTradeName;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public Long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(Long pscriptId) {
        this.pscriptId = pscriptId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDrugPhoto() {
        return drugPhoto;
    }

    public void setDrugPhoto(String drugPhoto) {
        this.drugPhoto = drugPhoto;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getDrugSpec() {
        return drugSpec;
    }

    public void setDrugSpec(String drugSpec) {
        this.drugSpec = drugSpec;
    }

    public String getDrugDose() {
        return drugDose;
    }

    public void setDrugDose(String drugDose) {
        this.drugDose = drugDose;
    }

    public Long getMatchDtlId() {
        return matchDtlId;
    }

    public void setMatchDtlId(Long matchDtlId) {
        this.matchDtlId = matchDtlId;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public OnlinePurchaseDrugInfoRes() {
    }

    /**
     * Public Parcel constructor that reads in exactly the order used by writeToParcel: strings,
     * then the -1 sentinel longs, and finally the score double.
     */
    public OnlinePurchaseDrugInfoRes(Parcel parcel) {
        drugName = parcel.readString();
        drugTradeName = parcel.readString();
        // readLong yields a primitive, so -1 is turned back into null. For example, a stored null
        // is written as -1 and read back as null, while a stored 5 round-trips as 5.
        long drugAmount = parcel.readLong();
        amount = drugAmount == -1 ? null : drugAmount;
        long pscriptID = parcel.readLong();
        pscriptId = pscriptID == -1 ? null : pscriptID;
        price = parcel.readString();
        manufacturer = parcel.readString();
        drugPhoto = parcel.readString();
        sum = parcel.readString();
        drugSpec = parcel.readString();
        drugDose = parcel.readString();
        long drugMatchDtlId = parcel.readLong();
        matchDtlId = drugMatchDtlId == -1 ? null : drugMatchDtlId;
        units = parcel.readString();
        // An exact comparison against -1.0. Any other double, including 0.0, is kept as it is.
        double drugScore = parcel.readDouble();
        score = drugScore == -1 ? null : drugScore;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<OnlinePurchaseDrugInfoRes> CREATOR = new Creator<OnlinePurchaseDrugInfoRes>() {
        @Override
        public OnlinePurchaseDrugInfoRes createFromParcel(Parcel source) {
            return new OnlinePurchaseDrugInfoRes(source);
        }

        @Override
        public OnlinePurchaseDrugInfoRes[] newArray(int size) {
            return new OnlinePurchaseDrugInfoRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.drugName);
        dest.writeString(this.drugTradeName);
        // writeLong needs a primitive, so a null amount is replaced with the -1 sentinel that the
        // constructor checks for.
        dest.writeLong(amount == null ? -1 : amount);
        dest.writeLong(pscriptId == null ? -1 : pscriptId);
        dest.writeString(this.price);
        dest.writeString(this.manufacturer);
        dest.writeString(this.drugPhoto);
        dest.writeString(this.sum);
        dest.writeString(this.drugSpec);
        dest.writeString(this.drugDose);
        dest.writeLong(matchDtlId == null ? -1 : matchDtlId);
        dest.writeString(this.units);
        // Same sentinel rule as the longs, but written as a double, -1.0.
        dest.writeDouble(score == null ? -1 : score);

    }
}
