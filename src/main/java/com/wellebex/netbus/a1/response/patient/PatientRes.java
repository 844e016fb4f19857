/*
 * Holds one patient's profile with plain accessors and implements Android Parcelable, so the
 * object can travel inside a Parcel. It can be built empty or with the core identity fields.
 * writeToParcel and the Parcel constructor handle the round trip, and they must keep the same
 * field order and the same boxed types. CREATOR lets the platform rebuild single objects and
 * arrays from a Parcel.
 */
package com.wellebex.netbus.a1.response.patient;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 就诊人
 */
public class PatientRes implements Parcelable {

    // 就诊人ID
    private Long patId;
    // 就诊人姓名
    private String patName;
    // 身份证号
    private String idCardNo;
    // 手机号
    private String phoneNo;
    // 与本人关系
    private String relation;
    // 性别
    private Integer sex;
    // 年龄
    private Integer age;
    // 出生日期
    private String birthday;
    // 监护人姓名
    private String guardianName;
    // 监护人身份证号
    private String guardianIdCardNo;
    // 默认就诊人标志(Y：是)
    private String defaultPatFlag;
    // 就诊卡数量
    private Integer cardNum;
    // 信用就医授权标志(1：已授权)
    private String cmAuthFlag;
    // 血型
    private String bloodType;
    // 身高
    private Double height;
    // 体重
    private Double weight;
    // 是否已完善资料
    private boolean verbosePat;

    /**
     * Leaves every field null, and verbosePat false.
     */
    public PatientRes() {
    }

    /**
     * Sets only ten identity fields. age, cardNum, cmAuthFlag, bloodType, height and weight stay
     * null and verbosePat stays false, so code reading those after this constructor must handle
     * null.
     */
    public PatientRes(Long patId, String patName, String idCardNo, String phoneNo, String relation, Integer sex,
            String birthday, String guardianName, String guardianIdCardNo, String defaultPatFlag) {
        this.patId = patId;
        this.patName = patName;
        this.idCardNo = idCardNo;
        this.phoneNo = phoneNo;
        this.relation = relation;
        this.sex = sex;
        this.birthday = birthday;
        this.guardianName = guardianName;
        this.guardianIdCardNo = guardianIdCardNo;
        this.defaultPatFlag = defaultPatFlag;
    }

    /**
     * patId is a boxed Long, so it may be null, and unboxing a null into a long throws
     * NullPointerException.
     */
    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * age is stored separately from birthday; nothing here derives one from the other, so the two
     * can disagree.
     */
    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getGuardianIdCardNo() {
        return guardianIdCardNo;
    }

    public void setGuardianIdCardNo(String guardianIdCardNo) {
        this.guardianIdCardNo = guardianIdCardNo;
    }

    public String getDefaultPatFlag() {
        return defaultPatFlag;
    }

    public void setDefaultPatFlag(String defaultPatFlag) {
        this.defaultPatFlag = defaultPatFlag;
    }

    public Integer getCardNum() {
        return cardNum;
    }

    public void setCardNum(Integer cardNum) {
        this.cardNum = cardNum;
    }

    public String getCmAuthFlag() {
        return cmAuthFlag;
    }

    public void setCmAuthFlag(String cmAuthFlag) {
        this.cmAuthFlag = cmAuthFlag;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    /**
     * height and weight are nullable Doubles; the class does no unit conversion or range check.
     */
    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    /**
     * verbosePat is the only primitive field, so it defaults to false rather than null.
     */
    public boolean isVerbosePat() {
        return verbosePat;
    }

    public void setVerbosePat(boolean verbosePat) {
        this.verbosePat = verbosePat;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed numbers (patId, sex, age, cardNum, height, weight) use writeValue so that null
        // is kept, and the strings use writeString, which also carries null. This sequence must
        // match the Parcel constructor read for read.
        dest.writeValue(this.patId);
        dest.writeString(this.patName);
        dest.writeString(this.idCardNo);
        dest.writeString(this.phoneNo);
        dest.writeString(this.relation);
        dest.writeValue(this.sex);
        dest.writeValue(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.guardianName);
        dest.writeString(this.guardianIdCardNo);
        dest.writeString(this.defaultPatFlag);
        dest.writeValue(this.cardNum);
        dest.writeString(this.cmAuthFlag);
        dest.writeString(this.bloodType);
        dest.writeValue(this.height);
        dest.writeValue(this.weight);
        // The flag is packed into one byte: true is written as 1 and false as 0.
        dest.writeByte(this.verbosePat ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in the exact order they were written. Each readValue result is cast to
     * the boxed type it was written as, so reordering only one side would throw ClassCastException
     * or put data in the wrong field.
     */
    protected PatientRes(Parcel in) {
        this.patId = (Long) in.readValue(Long.class.getClassLoader());
        this.patName = in.readString();
        this.idCardNo = in.readString();
        this.phoneNo = in.readString();
        this.relation = in.readString();
        this.sex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.birthday = in.readString();
        this.guardianName = in.readString();
        this.guardianIdCardNo = in.readString();
        this.defaultPatFlag = in.readString();
        this.cardNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cmAuthFlag = in.readString();
        this.bloodType = in.readString();
        this.height = (Double) in.readValue(Double.class.getClassLoader());
        this.weight = (Double) in.readValue(Double.class.getClassLoader());
        // Any nonzero byte counts as true, so the 1 written for true reads back as true and the 0
        // reads back as false.
        this.verbosePat = in.readByte() != 0;
    }

    /**
     * The platform finds this field by name. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls.
     */
    public static final Creator<PatientRes> CREATOR = new Creator<PatientRes>() {
        @Override
        public PatientRes createFromParcel(Parcel source) {
            return new PatientRes(source);
        }

        @Override
        public PatientRes[] newArray(int size) {
            return new PatientRes[size];
        }
    };
}
