/*
 * Carries the result of a registration submission as a plain bean whose fields are filled through
 * setters and read through getters, and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor share one fixed field order, because a Parcel stores
 * bare values with no names. CREATOR is the hook Android uses to rebuild an instance, and it
 * simply calls that constructor. The two boxed fields, cost and dayType, are written as fixed
 * numbers (0.0 and -1) when null, so they never come back as null after a round trip.
 */
package com.wellebex.netbus.a1.response.register;

import android.os.Parcel;
import android.os.Parcelable;

public class RegSubmitRes implements Parcelable {

    private long patId;//患者ID
    private String patName;//患者名称
    private long hosId;//医院ID
    private String hosName;//医院名称
    private long regId;//挂号ID
    private String accessRegId;//第三方挂号ID
    private int regStatus;//挂号状态
    private int payStatus;//缴费状态
    private String payCountDown;//挂号实际支付结束时间
    private String expectDate;//就诊日期(YYYY-MM-DD)
    private String expectStime;//就诊时间段开始(HH:MM:SS)
    private String expectEtime;//就诊时间段结束(HH:MM:SS)
    private String expectAddr;//就诊地址
    private String cancleTime;//取消时间(yyyy-MM-dd[:HH:mm:ss])
    private String takeDate;//拿号日期(yyyy-MM-dd)
    private String takeIndex;//拿号取号排队号码
    private String takePassword;//拿号取号密码
    private double regFee;//挂号费
    private double serviceFee;//挂号服务费
    private String createTime;//创建时间(yyyy-MM-dd[:HH:mm:ss])
    private long schId;//排班ID
    /**
     * Boxed so it can be unset. writeToParcel sends -1 for null and the Parcel constructor stores
     * that -1, so an unset value becomes -1 after parcelling.
     */
    private Integer dayType;
    private long deptId;//科室Id
    private String deptName;//科室名称
    private long docId;//医生Id
    private String docName;//医生名称
    /**
     * Boxed and nullable, unlike regFee and serviceFee. A null is parcelled as 0.0 and read back
     * as 0.0.
     */
    private Double cost;//费用
    private String mediLevel;//医生级别
    private int expiredStatus;//过期状态：0:无效(已退号)，1:有效(未退号),2:已过号，3:已就诊
    private String idCardNo;//就诊人身份证号码
    private String phoneNo;//就诊人联系电话
    private String patCardNo;//就诊卡号
    private String patCardName;//就诊卡名称
    private long hosDistId;//医院地区编码
    private String hosDistName;//医院地区名称
    private int olPayFlag;  //是否需要支付，1需要缴费，0不需要缴费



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

    public long getRegId() {
        return regId;
    }

    public void setRegId(long regId) {
        this.regId = regId;
    }

    public String getAccessRegId() {
        return accessRegId;
    }

    public void setAccessRegId(String accessRegId) {
        this.accessRegId = accessRegId;
    }

    public int getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(int regStatus) {
        this.regStatus = regStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(String payCountDown) {
        this.payCountDown = payCountDown;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getExpectStime() {
        return expectStime;
    }

    public void setExpectStime(String expectStime) {
        this.expectStime = expectStime;
    }

    public String getExpectEtime() {
        return expectEtime;
    }

    public void setExpectEtime(String expectEtime) {
        this.expectEtime = expectEtime;
    }

    public String getExpectAddr() {
        return expectAddr;
    }

    public void setExpectAddr(String expectAddr) {
        this.expectAddr = expectAddr;
    }

    public String getCancleTime() {
        return cancleTime;
    }

    public void setCancleTime(String cancleTime) {
        this.cancleTime = cancleTime;
    }

    public String getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }

    public String getTakeIndex() {
        return takeIndex;
    }

    public void setTakeIndex(String takeIndex) {
        this.takeIndex = takeIndex;
    }

    public String getTakePassword() {
        return takePassword;
    }

    public void setTakePassword(String takePassword) {
        this.takePassword = takePassword;
    }

    /**
     * Can return null when cost was never set, so unboxing it at a call site would throw
     * NullPointerException. For an instance rebuilt from a Parcel it is never null.
     */
    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public double getRegFee() {
        return regFee;
    }

    public void setRegFee(double regFee) {
        this.regFee = regFee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getSchId() {
        return schId;
    }

    public void setSchId(long schId) {
        this.schId = schId;
    }

    /**
     * May return null on an instance filled by setters, but returns -1 rather than null for an
     * instance rebuilt from a Parcel whose source had no dayType.
     */
    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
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

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    public long getHosDistId() {
        return hosDistId;
    }

    public void setHosDistId(long hosDistId) {
        this.hosDistId = hosDistId;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getMediLevel() {
        return mediLevel;
    }

    public void setMediLevel(String mediLevel) {
        this.mediLevel = mediLevel;
    }

    public int getExpiredStatus() {
        return expiredStatus;
    }

    /**
     * Stores the value as given; nothing here checks it against the 0 to 3 codes listed on the
     * field.
     */
    public void setExpiredStatus(int expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public int getOlPayFlag() {
        return olPayFlag;
    }

    public void setOlPayFlag(int olPayFlag) {
        this.olPayFlag = olPayFlag;
    }

    /**
     * Returns 0 because every field is a primitive, boxed number or String, and none is a file
     * descriptor that the Parcelable content flags would need to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in a fixed order that the Parcel constructor must read back exactly.
     * Because a Parcel carries no field names, adding, removing or swapping one write without the
     * matching read shifts every later value into the wrong field. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(patId);
        dest.writeString(patName);
        dest.writeLong(hosId);
        dest.writeString(hosName);
        dest.writeLong(regId);
        dest.writeString(accessRegId);
        dest.writeInt(regStatus);
        dest.writeInt(payStatus);
        dest.writeString(payCountDown);
        dest.writeString(expectDate);
        dest.writeString(expectStime);
        dest.writeString(expectEtime);
        dest.writeString(expectAddr);
        dest.writeString(cancleTime);
        dest.writeString(takeDate);
        dest.writeString(takeIndex);
        dest.writeString(takePassword);
        // writeDouble takes a primitive, so a null cost is written as 0.0 to keep one double in
        // this slot. For example, a response with no cost arrives on the other side with getCost()
        // equal to 0.0.
        if (cost != null)
            dest.writeDouble(cost);
        else
            dest.writeDouble(0d);
        dest.writeDouble(regFee);
        dest.writeDouble(serviceFee);
        dest.writeString(createTime);
        dest.writeLong(schId);
        // Same pattern as cost: a null dayType is written as -1, so the matching read always finds
        // an int.
        if (dayType != null)
            dest.writeInt(dayType);
        else
            dest.writeInt(-1);
        // patName is written a second time here. The constructor reads a string at the same
        // position into patName again, so removing either call alone would misalign deptId and
        // every field after it.
        dest.writeString(patName);
        dest.writeLong(deptId);
        dest.writeString(deptName);
        dest.writeLong(docId);
        dest.writeString(docName);
        dest.writeString(mediLevel);
        dest.writeInt(expiredStatus);
        dest.writeString(idCardNo);
        dest.writeString(phoneNo);
        dest.writeString(patCardNo);
        dest.writeString(patCardName);
        dest.writeLong(hosDistId);
        dest.writeString(hosDistName);
        // olPayFlag is the last value. Any field appended after it must also be read after
        // olPayFlag in the constructor.
        dest.writeInt(olPayFlag);
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Parcelable.Creator<RegSubmitRes> CREATOR = new Parcelable.Creator<RegSubmitRes>() {
        @Override
        public RegSubmitRes createFromParcel(Parcel source) {
            return new RegSubmitRes(source);
        }

        @Override
        public RegSubmitRes[] newArray(int size) {
            return new RegSubmitRes[size];
        }
    };

    /**
     * Leaves every field at its Java default (0, 0.0 or null) for the setters to fill.
     */
    public RegSubmitRes() {

    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. Each read consumes the next
     * value in the Parcel, so the order of these assignments is the format itself.
     */
    public RegSubmitRes(Parcel parcel) {
        patId = parcel.readLong();
        patName = parcel.readString();
        hosId = parcel.readLong();
        hosName = parcel.readString();
        regId = parcel.readLong();
        accessRegId = parcel.readString();
        regStatus = parcel.readInt();
        payStatus = parcel.readInt();
        payCountDown = parcel.readString();
        expectDate = parcel.readString();
        expectStime = parcel.readString();
        expectEtime = parcel.readString();
        expectAddr = parcel.readString();
        cancleTime = parcel.readString();
        takeDate = parcel.readString();
        takeIndex = parcel.readString();
        takePassword = parcel.readString();
        // readDouble returns a primitive that is autoboxed into cost, so cost is never null after
        // this line.
        cost = parcel.readDouble();
        regFee = parcel.readDouble();
        serviceFee = parcel.readDouble();
        createTime = parcel.readString();
        schId = parcel.readLong();
        // Autoboxes the int. A -1 here is what writeToParcel wrote for a null dayType.
        dayType = parcel.readInt();
        // Second read of patName, matching the second write. It overwrites the value from the
        // first read with the string that was written again.
        patName = parcel.readString();
        deptId = parcel.readLong();
        deptName = parcel.readString();
        docId = parcel.readLong();
        docName = parcel.readString();
        mediLevel = parcel.readString();
        expiredStatus = parcel.readInt();
        idCardNo = parcel.readString();
        phoneNo = parcel.readString();
        patCardNo = parcel.readString();
        patCardName = parcel.readString();
        hosDistId = parcel.readLong();
        hosDistName = parcel.readString();
        olPayFlag = parcel.readInt();
    }

}
