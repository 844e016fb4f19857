/*
 * Custom IM message for a medical record document. It holds patient sex and age, document type
 * code and name, diagnosis, hospital, department, visit date, and the document and visit IDs from
 * the access side. Patient name and ID are inherited from BaseCustomMessageEntity and set directly
 * by the full constructor. It can be built empty and filled with setters, or given every field at
 * once, and no value is checked.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 病历文书消息
 */
public class DocumentMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //患者性别
    private String patSex;

    //患者年龄
    private String patAge;

    //文书类型
    private Integer emrType;

    //文书类型名称
    private String emrTypeName;

    //诊断结果
    private String diagResult;

    //医院ID
    private Long hosId;

    //医院名称
    private String hosName;

    //接入方文书ID
    private String accessEmrId;

    //接入方就诊ID
    private String accessVisitId;

    //就诊日期
    private String expectDate;

    //科室名称
    private String deptName;

    /**
     * Leaves every field null until the setters run.
     */
    public DocumentMessageEntity() {
    }

    /**
     * 患者ID为空时记为0
     */
    public DocumentMessageEntity(String patName, String patSex, String patAge, Long patId, Integer emrType, String emrTypeName, String diagResult, Long hosId, String hosName, String accessEmrId, String accessVisitId, String expectDate, String deptName) {
        // Every argument is stored as given; patName and patId go into inherited fields.
        this.patName = patName;
        // A null patient ID is stored as 0; any other value is kept.
        this.patId = patId == null ? 0 : patId;
        this.patSex = patSex;
        this.patAge = patAge;
        // The type code and its name are stored separately, and nothing here checks that they
        // match.
        this.emrType = emrType;
        this.emrTypeName = emrTypeName;
        this.diagResult = diagResult;
        // A null hospital ID stays null, with no default as patId has.
        this.hosId = hosId;
        this.hosName = hosName;
        // The access-side document and visit IDs are kept as strings, unlike the numeric hospital
        // ID.
        this.accessEmrId = accessEmrId;
        this.accessVisitId = accessVisitId;
        this.expectDate = expectDate;
        this.deptName = deptName;
    }

    public String getPatSex() {
        return patSex;
    }

    public void setPatSex(String patSex) {
        this.patSex = patSex;
    }

    public String getPatAge() {
        return patAge;
    }

    public void setPatAge(String patAge) {
        this.patAge = patAge;
    }

    public Integer getEmrType() {
        return emrType;
    }

    public void setEmrType(Integer emrType) {
        this.emrType = emrType;
    }

    public String getEmrTypeName() {
        return emrTypeName;
    }

    public void setEmrTypeName(String emrTypeName) {
        this.emrTypeName = emrTypeName;
    }

    public String getDiagResult() {
        return diagResult;
    }

    public void setDiagResult(String diagResult) {
        this.diagResult = diagResult;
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

    public String getAccessEmrId() {
        return accessEmrId;
    }

    public void setAccessEmrId(String accessEmrId) {
        this.accessEmrId = accessEmrId;
    }

    public String getAccessVisitId() {
        return accessVisitId;
    }

    public void setAccessVisitId(String accessVisitId) {
        this.accessVisitId = accessVisitId;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
