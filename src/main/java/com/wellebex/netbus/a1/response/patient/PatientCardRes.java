/*
 * Holds one patient card record at a hospital, with plain getters and setters. It implements
 * Android Parcelable so an instance can be passed between components inside a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order, so the two must always change together. CREATOR is the static hook the platform
 * uses to rebuild single instances and arrays from a Parcel.
 */
package com.wellebex.netbus.a1.response.patient;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 就诊卡
 */
public class PatientCardRes implements Parcelable {

    // 就诊卡ID
    private long pcId;
    // 就诊人ID
    private long patId;
    // 医院ID
    private long hosId;
    // 医院名称
    private String hosName;
    // 医院logo
    private String hosLogo;
    // 接入方就诊人ID
    private String accessPatId;
    // 就诊卡类型
    private Integer patCardType;
    // 就诊卡名称
    private String patCardName;
    // 就诊卡号
    private String patCardNo;
    // 默认卡标志
    private String defaultFlag;
    // 医保卡标志(Y：是)
    private String medInsFlag;
    // 预留手机号
    private String phoneNo;
    // 手机号验证标志(N：未验证)
    private String psvFlag;
    // 就诊人认证状态
    private String peStatus;
    // 实名认证状态
    private String reStatus;
    // 校验标志
    private String verifyFlag;

    /**
     * pcId, patId and hosId are primitive longs, so each reads 0 until set, and a real 0 can't be
     * told apart from a value that was never filled in.
     */
    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getHosLogo() {
        return hosLogo;
    }

    public void setHosLogo(String hosLogo) {
        this.hosLogo = hosLogo;
    }

    public String getAccessPatId() {
        return accessPatId;
    }

    public void setAccessPatId(String accessPatId) {
        this.accessPatId = accessPatId;
    }

    /**
     * Returns a boxed Integer that may be null; assigning the result straight to an int throws
     * NullPointerException.
     */
    public Integer getPatCardType() {
        return patCardType;
    }

    public void setPatCardType(Integer patCardType) {
        this.patCardType = patCardType;
    }

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getMedInsFlag() {
        return medInsFlag;
    }

    public void setMedInsFlag(String medInsFlag) {
        this.medInsFlag = medInsFlag;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPsvFlag() {
        return psvFlag;
    }

    public void setPsvFlag(String psvFlag) {
        this.psvFlag = psvFlag;
    }

    public String getPeStatus() {
        return peStatus;
    }

    public void setPeStatus(String peStatus) {
        this.peStatus = peStatus;
    }

    public String getReStatus() {
        return reStatus;
    }

    public void setReStatus(String reStatus) {
        this.reStatus = reStatus;
    }

    public String getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(String verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    /**
     * Leaves the three ids at 0 and every other field null.
     */
    public PatientCardRes() {
    }

    /**
     * Returns 0 because no written field is a file descriptor, which is the only special content
     * this bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the Parcel layout, and the Parcel constructor must read in
        // exactly this order; swapping hosName and hosLogo here alone would bring the logo back in
        // the name field.
        dest.writeLong(this.pcId);
        dest.writeLong(this.patId);
        dest.writeLong(this.hosId);
        dest.writeString(this.hosName);
        dest.writeString(this.hosLogo);
        dest.writeString(this.accessPatId);
        // patCardType goes through writeValue rather than writeInt, so a null Integer survives the
        // round trip; writeValue stores a type tag before the value.
        dest.writeValue(this.patCardType);
        dest.writeString(this.patCardName);
        dest.writeString(this.patCardNo);
        dest.writeString(this.defaultFlag);
        dest.writeString(this.medInsFlag);
        dest.writeString(this.phoneNo);
        dest.writeString(this.psvFlag);
        dest.writeString(this.peStatus);
        dest.writeString(this.reStatus);
        dest.writeString(this.verifyFlag);
    }

    /**
     * Rebuilds an instance by reading back the sequence that writeToParcel produced. Code outside
     * the package and subclasses reaches it through CREATOR because it is protected.
     */
    protected PatientCardRes(Parcel in) {
        this.pcId = in.readLong();
        this.patId = in.readLong();
        this.hosId = in.readLong();
        this.hosName = in.readString();
        this.hosLogo = in.readString();
        this.accessPatId = in.readString();
        // readValue returns whatever writeValue stored, including null, so a missing card type
        // comes back as null after the cast.
        this.patCardType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.patCardName = in.readString();
        this.patCardNo = in.readString();
        this.defaultFlag = in.readString();
        this.medInsFlag = in.readString();
        this.phoneNo = in.readString();
        this.psvFlag = in.readString();
        this.peStatus = in.readString();
        this.reStatus = in.readString();
        this.verifyFlag = in.readString();
    }

    /**
     * The platform finds this static field by the name CREATOR when unmarshalling.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<PatientCardRes> CREATOR = new Creator<PatientCardRes>() {
        @Override
        public PatientCardRes createFromParcel(Parcel source) {
            return new PatientCardRes(source);
        }

        @Override
        public PatientCardRes[] newArray(int size) {
            return new PatientCardRes[size];
        }
    };
}
