/*
 * One list row for a prescription, pairing a numeric id with a separate string slip number, plus a
 * fee type code, a flag string and display text. pscriptId and feeType are primitives, so they
 * read 0 until set, while every string field may be null. Nothing here parses createTime or checks
 * that any value is valid.
 */
package com.wellebex.netbus.a1.response.prescription;

/**
 * 处方
 */
public class PrescriptionRes {

    // 处方ID
    private long pscriptId;
    // 处方笺单号
    private String accPscriptId;
    // 费用类型
    private int feeType;
    // 线上购药标志
    private String opmFlag;
    // 科室名称
    private String deptName;
    // 医生姓名
    private String docName;
    // 开方时间
    private String createTime;

    /**
     * pscriptId is a long and accPscriptId is a separate string, so one can't stand in for the
     * other.
     */
    public long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(long pscriptId) {
        this.pscriptId = pscriptId;
    }

    public String getAccPscriptId() {
        return accPscriptId;
    }

    public void setAccPscriptId(String accPscriptId) {
        this.accPscriptId = accPscriptId;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public String getOpmFlag() {
        return opmFlag;
    }

    public void setOpmFlag(String opmFlag) {
        this.opmFlag = opmFlag;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
