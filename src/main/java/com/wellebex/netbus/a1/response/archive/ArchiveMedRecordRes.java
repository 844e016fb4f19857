/*
 * Carries one visit or consultation record from a patient's archive: the IDs of the record, the
 * registration and the doctor, plus display text such as names and the visit date. It only holds
 * values, which are set and read through its getters and setters. Every field is boxed or a
 * String, so any of them may be null.
 */
package com.wellebex.netbus.a1.response.archive;

/**
 * 档案中的一条就诊/咨询病历
 */
public class ArchiveMedRecordRes {

    // 病历类型(2：图文咨询)
    private Integer type;
    // 病历ID
    private Long mrid;
    // 接入方就诊记录ID
    private String accessRecordId;
    // 挂号(咨询)ID
    private Long regId;
    // 医生ID
    private Long docId;
    // 医生姓名
    private String docName;
    // 医生头像
    private String docHeadPhote;
    // 医生职称
    private String docTitleShown;
    // 医院名称
    private String hosName;
    // 科室名称
    private String deptName;
    // 就诊人姓名
    private String patName;
    // 就诊日期
    private String visitDate;

    /**
     * type is an Integer, so a test such as getType() == 2 for a photo-text consultation unboxes
     * it and throws NullPointerException when it is null.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getMrid() {
        return mrid;
    }

    public void setMrid(Long mrid) {
        this.mrid = mrid;
    }

    /**
     * accessRecordId is the accessing party's visit record ID and is kept as text, unlike the
     * numeric mrid.
     */
    public String getAccessRecordId() {
        return accessRecordId;
    }

    public void setAccessRecordId(String accessRecordId) {
        this.accessRecordId = accessRecordId;
    }

    public Long getRegId() {
        return regId;
    }

    public void setRegId(Long regId) {
        this.regId = regId;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocHeadPhote() {
        return docHeadPhote;
    }

    public void setDocHeadPhote(String docHeadPhote) {
        this.docHeadPhote = docHeadPhote;
    }

    public String getDocTitleShown() {
        return docTitleShown;
    }

    public void setDocTitleShown(String docTitleShown) {
        this.docTitleShown = docTitleShown;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    /**
     * visitDate is kept as text in whatever form the response supplies, and nothing here parses
     * it.
     */
    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
}
