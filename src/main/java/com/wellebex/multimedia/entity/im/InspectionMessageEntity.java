/*
 * Holds a lab test report message: patient sex and age, report name and number, hospital id and
 * name, and the test date, added to the base custom-message fields. It can be built empty and
 * filled through setters, or in one step with the nine-argument constructor, which also sets the
 * inherited patient name and id. Sex, age and date are plain strings with no parsing or checks, so
 * any text is accepted.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 检验报告单消息
 */
public class InspectionMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //患者性别
    private String patSex;

    //患者年龄
    private String patAge;

    //报告单名称
    private String sheetName;

    //医院ID
    private Long hosId;

    //医院名称
    private String hosName;

    //报告单号
    private String sheetId;

    //检验日期
    private String checkDate;

    /**
     * Leaves every field null, the inherited ones included, for filling through setters.
     */
    public InspectionMessageEntity() {
    }

    /**
     * 患者ID为空时记为0
     */
    public InspectionMessageEntity(String patName, String patSex, String patAge, Long patId, String sheetName, Long hosId, String hosName, String sheetId, String checkDate) {
        // patName and patId belong to the base class and are set here directly, not through
        // setters.
        this.patName = patName;
        this.patId = patId == null ? 0 : patId;
        this.patSex = patSex;
        this.patAge = patAge;
        this.sheetName = sheetName;
        this.hosId = hosId;
        this.hosName = hosName;
        this.sheetId = sheetId;
        this.checkDate = checkDate;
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

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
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

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }
}
