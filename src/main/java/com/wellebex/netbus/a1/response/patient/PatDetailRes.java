/*
 * Holds a patient's name, a boxed sex code, an age already formatted as text rather than a number,
 * and a nested PatWordRecordRes. The nested record is a separate object that must be set on its
 * own.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 就诊人详情(在线咨询)
 */
public class PatDetailRes {

    // 就诊人姓名
    private String patName;
    // 性别
    private Integer patSex;
    // 年龄
    private String patAgeStr;
    // 病情记录
    private PatWordRecordRes patWordRecordVo;

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public Integer getPatSex() {
        return patSex;
    }

    public void setPatSex(Integer patSex) {
        this.patSex = patSex;
    }

    public String getPatAgeStr() {
        return patAgeStr;
    }

    public void setPatAgeStr(String patAgeStr) {
        this.patAgeStr = patAgeStr;
    }

    /**
     * Returns the nested record, which may be null. Check it before reading fields such as
     * getPatWords.
     */
    public PatWordRecordRes getPatWordRecordVo() {
        return patWordRecordVo;
    }

    public void setPatWordRecordVo(PatWordRecordRes patWordRecordVo) {
        this.patWordRecordVo = patWordRecordVo;
    }
}
