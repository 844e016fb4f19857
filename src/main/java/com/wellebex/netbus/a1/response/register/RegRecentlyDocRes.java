/*
 * Holds display data for a recently booked doctor: names, photo, title, hospital, department,
 * patient and visit date. All seven fields are strings with plain accessors and no checks, so
 * headPhoto and expectDate stay unparsed, and any of them may be null.
 */
package com.wellebex.netbus.a1.response.register;

/**
 * 最近挂号医生
 */
public class RegRecentlyDocRes {

    // 医生姓名
    private String docName;
    // 医生头像
    private String headPhoto;
    // 医生职称
    private String mediLevelName;
    // 医院名称
    private String hosName;
    // 科室名称
    private String deptName;
    // 就诊人姓名
    private String patName;
    // 就诊日期
    private String expectDate;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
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
     * expectDate is kept as text; parsing and comparing dates is left to the caller.
     */
    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }
}
