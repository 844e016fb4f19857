/*
 * Holds one registration record for display: the patient, the place, the doctor, the time, the
 * fees and a set of status codes. The numeric codes are split between primitive ints, which read 0
 * when unset, and boxed types, which may be null, so only the boxed ones need null checks. Nothing
 * here computes totals or counts down time; every value is stored exactly as set.
 */
package com.wellebex.netbus.a1.response.register;

/**
 * 挂号记录
 */
public class RegRecordItemRes {

    // 就诊人姓名
    private String patName;
    // 医院名称
    private String hosName;
    // 院区名称
    private String hosDistName;
    // 科室名称
    private String deptName;
    // 医生姓名
    private String docName;
    // 医生职称
    private String mediLevelName;
    // 就诊日期
    private String expectDate;
    // 时段
    private Integer dayType;
    // 预约开始时间
    private String expectStime;
    // 预约结束时间
    private String expectEtime;
    // 序号
    private String takeIndex;
    // 挂号费
    private Double regFee;
    // 服务费
    private Double serviceFee;
    // 过期状态
    private int expiredStatus;
    // 挂号状态
    private int regStatus;
    // 在线支付标志
    private int olPayFlag;
    // 支付状态
    private int payStatus;
    // 支付倒计时
    private int payCountDown;
    // 评价标志
    private Integer cmtFlag;
    // 可问诊标志(Y：是)
    private String canConsFlag;

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    /**
     * dayType is a boxed Integer, so unlike the int status codes it can be null.
     */
    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    /**
     * The start and end times are separate strings, and nothing checks that the start comes before
     * the end.
     */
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

    /**
     * takeIndex is a string, not a number, so it sorts as text.
     */
    public String getTakeIndex() {
        return takeIndex;
    }

    public void setTakeIndex(String takeIndex) {
        this.takeIndex = takeIndex;
    }

    /**
     * Both fees are nullable Doubles, so summing them needs null checks; for example, regFee 5.0
     * with serviceFee null throws NullPointerException when regFee + serviceFee unboxes.
     */
    public Double getRegFee() {
        return regFee;
    }

    public void setRegFee(Double regFee) {
        this.regFee = regFee;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * expiredStatus, regStatus, olPayFlag and payStatus are primitive ints, so an unset code reads
     * 0, the same as an explicit 0.
     */
    public int getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(int expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public int getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(int regStatus) {
        this.regStatus = regStatus;
    }

    public int getOlPayFlag() {
        return olPayFlag;
    }

    public void setOlPayFlag(int olPayFlag) {
        this.olPayFlag = olPayFlag;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * payCountDown is stored as given. This class never decrements it, so the value is a snapshot
     * from when it was set.
     */
    public int getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(int payCountDown) {
        this.payCountDown = payCountDown;
    }

    /**
     * cmtFlag is boxed and may be null, unlike the int codes above.
     */
    public Integer getCmtFlag() {
        return cmtFlag;
    }

    public void setCmtFlag(Integer cmtFlag) {
        this.cmtFlag = cmtFlag;
    }

    /**
     * canConsFlag is a string rather than a boolean; only the documented value counts as yes, and
     * it may be null.
     */
    public String getCanConsFlag() {
        return canConsFlag;
    }

    public void setCanConsFlag(String canConsFlag) {
        this.canConsFlag = canConsFlag;
    }
}
