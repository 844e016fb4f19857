/*
 * Plain data holder for one row of the doctor list on the message home page. It pairs a doctor
 * (id, name, level, hospital, section, department, photo) with a patient (id, name, photo, phone,
 * sex) under a relationId. The class has only getters and setters, with no conversion or
 * validation.
 */
package com.wellebex.netbus.a1.response.message;

/**
 * 消息首页我的医生列表，列表中每一项
 */
public class MessageMyDocRes {
    /**
     * Ids are boxed Longs, so an unset id stays null rather than 0; callers that unbox into a
     * primitive must check for null first, or they will get a NullPointerException.
     */
    private Long relationId;
    private Long docId;
    private String docName;
    private String mediLevelName;
    private Long hosId;
    private String hosName;
    private String docHeadPhoto;
    /**
     * sectName and deptName are kept separately and never combined or substituted here.
     */
    private String sectName;
    private String deptName;
    private Long usId;
    private Long patId;
    private String patName;
    private String patHeadPhoto;
    private String patPhoneNo;
    /**
     * Boxed Integer, so null means unset; the class does not map the numbers to any meaning.
     */
    private Integer patSex;
    /**
     * Stored as a String rather than a boolean, and never parsed here, so any comparison is left
     * to callers.
     */
    private String isDeleted;

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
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

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getDocHeadPhoto() {
        return docHeadPhoto;
    }

    public void setDocHeadPhoto(String docHeadPhoto) {
        this.docHeadPhoto = docHeadPhoto;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Long getUsId() {
        return usId;
    }

    public void setUsId(Long usId) {
        this.usId = usId;
    }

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

    public String getPatHeadPhoto() {
        return patHeadPhoto;
    }

    public void setPatHeadPhoto(String patHeadPhoto) {
        this.patHeadPhoto = patHeadPhoto;
    }

    public String getPatPhoneNo() {
        return patPhoneNo;
    }

    public void setPatPhoneNo(String patPhoneNo) {
        this.patPhoneNo = patPhoneNo;
    }

    public Integer getPatSex() {
        return patSex;
    }

    public void setPatSex(Integer patSex) {
        this.patSex = patSex;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }
}
