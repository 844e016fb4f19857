/*
 * Holds the header of a prescription awaiting payment (patient, doctor, time, diagnosis) and its
 * list of PrescriptionDrugInfoRes drug lines. createTime stays a string. The prescriptions list is
 * stored and returned by reference with no copy or null check, so a list that was never set comes
 * back as null.
 */
package com.wellebex.netbus.a1.response.prescription;

import java.util.List;

/**
 * 待缴费处方详情
 */
public class PrescriptionDrugDetailRes {

    // 患者姓名
    private String patName;
    // 医生姓名
    private String docName;
    // 开方时间
    private String createTime;
    // 诊断
    private String diagnosis;
    // 药品列表
    private List<PrescriptionDrugInfoRes> prescriptions;

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public List<PrescriptionDrugInfoRes> getPrescriptions() {
        return prescriptions;
    }

    public void setPrescriptions(List<PrescriptionDrugInfoRes> prescriptions) {
        this.prescriptions = prescriptions;
    }
}
