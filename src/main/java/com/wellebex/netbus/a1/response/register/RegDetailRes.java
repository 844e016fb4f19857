/*
 * Carries the full details of one registration: patient, hospital, schedule, department, doctor,
 * fees, status and timing fields. It implements Android's Parcelable so it can travel in a Parcel.
 * writeToParcel writes every field in one fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two lists must change together. Several ids,
 * flags and amounts start at -1 so that an unset value differs from a real 0, while the rest take
 * Java's defaults. Apart from that, the class is plain getters and setters with no checks.
 */
package com.wellebex.netbus.a1.response.register;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预约挂号-预约挂号详情返回实体
 */
public class RegDetailRes implements Parcelable{
    /**
     * patId, hosId and the other plain long ids (schId, hosDistId, deptId, sectId, docId, pcId)
     * read 0 when unset; only regId and consId start at -1.
     */
    private long patId;
    private long hosId;
    private String hosName;
    /**
     * regId and consId start at -1; the no-argument constructor keeps both, and the ten-argument
     * one replaces only regId, so consId stays -1 there.
     */
    private long regId = -1;
    private long consId = -1;
    private String accessRegId;
    /**
     * regStatus and payStatus default to 0, so a fresh object cannot be told apart from one whose
     * status really is 0.
     */
    private int regStatus;
    private int payStatus;
    private int payCountDown;
    /**
     * payBy and olPayFlag start at -1 rather than 0, so a freshly built object does not look as if
     * it holds the value 0 for either.
     */
    private int payBy = -1;
    private int olPayFlag = -1;
    private String expectDate;
    private String expectStime;
    private String expectEtime;
    private String expectAddr;
    private String cancleTime;
    private String takeDate;
    private String takeIndex;
    private String takePassword;
    /**
     * cost, serviceFee, regFee, selfFee and healFee start at -1, while consPrice and
     * discountAmount start at 0; a caller checking for unset amounts must treat these two groups
     * differently.
     */
    private double cost = -1;
    private double serviceFee = -1; // 手续费
    private double consPrice; // 问诊费
    private double regFee = -1;// 应付金额
    private double selfFee = -1;// 个人支付金额
    private double healFee = -1;// 医保支付金额
    private String createTime;

    private long schId;
    private String accessSchId;
    /**
     * A boxed Integer, unlike the other int fields, so it can be null; that is why it is parcelled
     * with writeValue and readValue instead of writeInt.
     */
    private Integer dayType;
    private String patName;
    private String idCardNo;
    private String phoneNo;
    private String patCardNo;
    private String patCardName;
    private long hosDistId;
    private String hosDistName;
    private long deptId;
    private String deptName;
    private long docId;
    private String docName;
    private String titleShown;
    private String mediLevelName;
    private String waitAddr;
    private int expiredStatus;
    private int regType;//0是现场挂号 1是预约挂号 2是双通道挂号
    private String waitTime;
    private String schLevel;
    private double discountAmount;
    /**
     * Starts at -1 like the fee fields above, unlike discountAmount next to it, which starts at 0.
     */
    private double actualPayAmount = -1;
    private String oltStartTime;
    private String oltEndTime;
    private long sectId;
    private String sectName;
    private String remark;
    private String likeFlag;
    private String canConsFlag;
    private String startTime;
    private String endTime;
    private String finishTime;
    private String expireTime;
    private long pcId;
    private int cmtFlag;
    private String headPhoto;
    private String hfucFlag;

    /**
     * Leaves every field at its initializer: -1 for the marked ids, flags and amounts, null for
     * the strings and dayType, and 0 for the rest.
     */
    public RegDetailRes(){

    }

    /**
     * Fills only the ten given fields; everything else keeps its initializer, so cost and consId,
     * for example, stay -1. The parameter order differs from the field order, and hosId, docId and
     * patId are all longs, so swapped arguments compile without error.
     */
    public RegDetailRes(long regId, String hosName, long hosId, long docId, String docName, String mediLevelName, long patId, String patName, double serviceFee, int payCountDown) {
        this.regId = regId;
        this.docId = docId;
        this.docName = docName;
        this.serviceFee = serviceFee;
        this.hosId = hosId;
        this.patId = patId;
        this.hosName = hosName;
        this.patName = patName;
        this.mediLevelName = mediLevelName;
        this.payCountDown = payCountDown;
    }


    /**
     * Reads the fields in exactly the order writeToParcel wrote them, not in declaration order:
     * regType comes right after consId, sectId and sectName follow deptName, and oltStartTime and
     * oltEndTime come last. Reading one value of the wrong type or in the wrong place shifts every
     * later read.
     */
    protected RegDetailRes(Parcel in) {
        patId = in.readLong();
        hosId = in.readLong();
        hosName = in.readString();
        regId = in.readLong();
        consId = in.readLong();
        // regType is read right after consId because that is where writeToParcel puts it.
        regType = in.readInt();
        accessRegId = in.readString();
        regStatus = in.readInt();
        payStatus = in.readInt();
        payCountDown = in.readInt();
        payBy = in.readInt();
        olPayFlag = in.readInt();
        expectDate = in.readString();
        expectStime = in.readString();
        expectEtime = in.readString();
        expectAddr = in.readString();
        cancleTime = in.readString();
        takeDate = in.readString();
        takeIndex = in.readString();
        takePassword = in.readString();
        // These doubles mirror the writeDouble calls in the same position, so a -1 written for an
        // unset amount comes back as -1.
        cost = in.readDouble();
        serviceFee = in.readDouble();
        consPrice = in.readDouble();
        regFee = in.readDouble();
        selfFee = in.readDouble();
        healFee = in.readDouble();
        createTime = in.readString();
        schId = in.readLong();
        accessSchId = in.readString();
        // readValue with Integer's class loader returns a boxed Integer or null, matching
        // writeValue on the writing side; readInt would not match, since writeValue puts a type
        // marker before the value.
        dayType = (Integer) in.readValue(Integer.class.getClassLoader());
        patName = in.readString();
        idCardNo = in.readString();
        phoneNo = in.readString();
        patCardNo = in.readString();
        patCardName = in.readString();
        hosDistId = in.readLong();
        hosDistName = in.readString();
        deptId = in.readLong();
        deptName = in.readString();
        // sectId and sectName are read here, after deptName, mirroring their write position.
        sectId = in.readLong();
        sectName = in.readString();
        docId = in.readLong();
        docName = in.readString();
        titleShown = in.readString();
        mediLevelName = in.readString();
        waitAddr = in.readString();
        expiredStatus = in.readInt();
        waitTime = in.readString();
        schLevel = in.readString();
        discountAmount = in.readDouble();
        actualPayAmount = in.readDouble();
        remark = in.readString();
        likeFlag = in.readString();
        canConsFlag = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        finishTime = in.readString();
        expireTime = in.readString();
        pcId = in.readLong();
        cmtFlag = in.readInt();
        headPhoto = in.readString();
        hfucFlag = in.readString();
        // Read last because writeToParcel writes them last, although they are declared in the
        // middle of the class.
        oltStartTime = in.readString();
        oltEndTime = in.readString();
    }

    /**
     * Android rebuilds parcelled instances through this static field, which must be public and
     * named CREATOR; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<RegDetailRes> CREATOR = new Creator<RegDetailRes>() {
        @Override
        public RegDetailRes createFromParcel(Parcel in) {
            return new RegDetailRes(in);
        }

        @Override
        public RegDetailRes[] newArray(int size) {
            return new RegDetailRes[size];
        }
    };

    /**
     * The olt start and end times are plain strings with no format check; they are the last two
     * values in the parcel.
     */
    public String getOltStartTime() {
        return oltStartTime;
    }

    public void setOltStartTime(String oltStartTime) {
        this.oltStartTime = oltStartTime;
    }

    public String getOltEndTime() {
        return oltEndTime;
    }

    public void setOltEndTime(String oltEndTime) {
        this.oltEndTime = oltEndTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    /**
     * Returns -1 when no registration id has been set.
     */
    public long getRegId() {
        return regId;
    }

    public void setRegId(long regId) {
        this.regId = regId;
    }

    public long getConsId() {
        return consId;
    }

    public void setConsId(long consId) {
        this.consId = consId;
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

    public int getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(int payCountDown) {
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

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Returns -1 until set, as getCost, getServiceFee, getSelfFee and getHealFee do; getConsPrice
     * returns 0 instead.
     */
    public double getRegFee() {
        return regFee;
    }

    public void setRegFee(double regFee) {
        this.regFee = regFee;
    }

    public double  getConsPrice() {
        return consPrice;
    }

    public void setConsPrice(double consPrice) {
        this.consPrice = consPrice;
    }

    public double getSelfFee() {
        return selfFee;
    }

    public void setSelfFee(double selfFee) {
        this.selfFee = selfFee;
    }

    public double getHealFee() {
        return healFee;
    }

    public void setHealFee(double healFee) {
        this.healFee = healFee;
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

    public String getAccessSchId() {
        return accessSchId;
    }

    public void setAccessSchId(String accessSchId) {
        this.accessSchId = accessSchId;
    }

    /**
     * May return null; unboxing the result into an int then throws NullPointerException.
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

    public String getTitleShown() {
        return titleShown;
    }

    public void setTitleShown(String titleShown) {
        this.titleShown = titleShown;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getWaitAddr() {
        return waitAddr;
    }

    public void setWaitAddr(String waitAddr) {
        this.waitAddr = waitAddr;
    }

    public int getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(int expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    /**
     * Returns -1 until a value is set.
     */
    public int getPayBy() {
        return payBy;
    }

    public void setPayBy(int payBy) {
        this.payBy = payBy;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public int getOlPayFlag() {
        return olPayFlag;
    }

    public void setOlPayFlag(int olPayFlag) {
        this.olPayFlag = olPayFlag;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getSchLevel() {
        return schLevel;
    }

    public void setSchLevel(String schLevel) {
        this.schLevel = schLevel;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * Returns -1 until set, which is distinct from a real payment of 0; discountAmount instead
     * returns 0 when unset.
     */
    public double getActualPayAmount() {
        return actualPayAmount;
    }

    public void setActualPayAmount(double actualPayAmount) {
        this.actualPayAmount = actualPayAmount;
    }

    public long getSectId() {
        return sectId;
    }

    public void setSectId(long sectId) {
        this.sectId = sectId;
    }

    public String getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(String likeFlag) {
        this.likeFlag = likeFlag;
    }

    public String getCanConsFlag() {
        return canConsFlag;
    }

    public void setCanConsFlag(String canConsFlag) {
        this.canConsFlag = canConsFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
    }

    public int getCmtFlag() {
        return cmtFlag;
    }

    public void setCmtFlag(int cmtFlag) {
        this.cmtFlag = cmtFlag;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHfucFlag() {
        return hfucFlag;
    }

    public void setHfucFlag(String hfucFlag) {
        this.hfucFlag = hfucFlag;
    }

    /**
     * 0 declares that the parcelled data contains no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(patId);
        dest.writeLong(hosId);
        dest.writeString(hosName);
        dest.writeLong(regId);
        dest.writeLong(consId);
        // regType is written here, right after consId rather than where it is declared, to match
        // the read order.
        dest.writeInt(regType);
        dest.writeString(accessRegId);
        dest.writeInt(regStatus);
        dest.writeInt(payStatus);
        dest.writeInt(payCountDown);
        dest.writeInt(payBy);
        dest.writeInt(olPayFlag);
        dest.writeString(expectDate);
        dest.writeString(expectStime);
        dest.writeString(expectEtime);
        dest.writeString(expectAddr);
        dest.writeString(cancleTime);
        dest.writeString(takeDate);
        dest.writeString(takeIndex);
        dest.writeString(takePassword);
        // The fee doubles are written together here in declared order; discountAmount and
        // actualPayAmount are written later.
        dest.writeDouble(cost);
        dest.writeDouble(serviceFee);
        dest.writeDouble(consPrice);
        dest.writeDouble(regFee);
        dest.writeDouble(selfFee);
        dest.writeDouble(healFee);
        dest.writeString(createTime);
        dest.writeLong(schId);
        dest.writeString(accessSchId);
        // writeValue is used because dayType may be null; it writes a type marker before the
        // value, which readValue consumes.
        dest.writeValue(dayType);
        // writeString accepts null, and readString returns it as null, so unset strings survive
        // the round trip unchanged.
        dest.writeString(patName);
        dest.writeString(idCardNo);
        dest.writeString(phoneNo);
        dest.writeString(patCardNo);
        dest.writeString(patCardName);
        dest.writeLong(hosDistId);
        dest.writeString(hosDistName);
        dest.writeLong(deptId);
        dest.writeString(deptName);
        // sectId and sectName follow deptName here, although they are declared near the end of the
        // class, and the constructor reads them at the same spot.
        dest.writeLong(sectId);
        dest.writeString(sectName);
        dest.writeLong(docId);
        dest.writeString(docName);
        dest.writeString(titleShown);
        dest.writeString(mediLevelName);
        dest.writeString(waitAddr);
        dest.writeInt(expiredStatus);
        dest.writeString(waitTime);
        dest.writeString(schLevel);
        // Written after the card, department and doctor fields rather than beside the other
        // amounts, matching the read side.
        dest.writeDouble(discountAmount);
        dest.writeDouble(actualPayAmount);
        dest.writeString(remark);
        dest.writeString(likeFlag);
        dest.writeString(canConsFlag);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(finishTime);
        dest.writeString(expireTime);
        // pcId, cmtFlag, headPhoto and hfucFlag are written before the olt times, in the same
        // order the constructor reads them.
        dest.writeLong(pcId);
        dest.writeInt(cmtFlag);
        dest.writeString(headPhoto);
        dest.writeString(hfucFlag);
        // The last two writes, matching the last two reads in the Parcel constructor.
        dest.writeString(oltStartTime);
        dest.writeString(oltEndTime);
    }
}
