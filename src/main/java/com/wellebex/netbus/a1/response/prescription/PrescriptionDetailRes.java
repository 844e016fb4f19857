/*
 * Holds one prescription's detail view: patient and visit header fields, three 0/1 int flags, a
 * reminder text and a nested list of PrescriptionDetailListRes entries. All members are plain
 * fields with accessors, so nothing is derived, formatted or checked here. createTime stays a
 * string and is never parsed.
 */
package com.wellebex.netbus.a1.response.prescription;

import java.util.List;

/**
 * 处方详情
 */
public class PrescriptionDetailRes {

    // 患者姓名
    private String patName;
    // 就诊卡号
    private String patCardNo;
    // 性别
    private String patGender;
    // 年龄
    private Integer patAge;
    // 开方时间
    private String createTime;
    // 科室名称
    private String depName;
    // 诊断
    private String diagnosis;
    // 医生电子签章(Base64)
    private String docDigitalStamp;
    // 是否询诊处方(1：是)
    private int isDctPres;
    // 是否已缴费(1：是)
    private int isPayOff;
    // 是否过期(1：是)
    private int isExpired;
    // 温馨提示
    private String warmReminder;
    // 处方列表
    private List<PrescriptionDetailListRes> prescriptions;

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getPatGender() {
        return patGender;
    }

    public void setPatGender(String patGender) {
        this.patGender = patGender;
    }

    /**
     * patAge is a boxed Integer and may be null, unlike the int flags below.
     */
    public Integer getPatAge() {
        return patAge;
    }

    public void setPatAge(Integer patAge) {
        this.patAge = patAge;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * The stamp is stored undecoded; turning the Base64 text into image bytes is left to the
     * caller.
     */
    public String getDocDigitalStamp() {
        return docDigitalStamp;
    }

    public void setDocDigitalStamp(String docDigitalStamp) {
        this.docDigitalStamp = docDigitalStamp;
    }

    /**
     * isDctPres, isPayOff and isExpired are primitive ints, so an unset flag reads 0 and looks the
     * same as an explicit no. Only 1 is documented as yes, so no other value means yes.
     */
    public int getIsDctPres() {
        return isDctPres;
    }

    public void setIsDctPres(int isDctPres) {
        this.isDctPres = isDctPres;
    }

    public int getIsPayOff() {
        return isPayOff;
    }

    public void setIsPayOff(int isPayOff) {
        this.isPayOff = isPayOff;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public String getWarmReminder() {
        return warmReminder;
    }

    public void setWarmReminder(String warmReminder) {
        this.warmReminder = warmReminder;
    }

    /**
     * The list may be null as well as empty. It is returned by reference without a copy, so
     * changes made through the returned list show up in this object.
     */
    public List<PrescriptionDetailListRes> getPrescriptions() {
        return prescriptions;
    }

    public void setPrescriptions(List<PrescriptionDetailListRes> prescriptions) {
        this.prescriptions = prescriptions;
    }
}
