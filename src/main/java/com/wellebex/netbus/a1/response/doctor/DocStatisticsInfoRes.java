/*
 * Holds a doctor's registration, online and total consultation counts as nullable Integers, plus
 * text descriptions for two of them. DoctorDetailRes.getDocBasicInfo copies these values into the
 * doctor's basic info: it prefers each number and parses the description only when the number is
 * null.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * Description :医生统计信息
 */
public class DocStatisticsInfoRes {

    //预约挂号人数
    private Integer regCount;

    //在线咨询量
    private Integer oltCount;

    //患者总咨询量
    private Integer totalConsCount;

    //预约挂号人数描述
    private String regCountDesc;

    //在线咨询量描述
    private String totalOnlineCountDesc;

    public Integer getRegCount() {
        return regCount;
    }

    public void setRegCount(Integer regCount) {
        this.regCount = regCount;
    }

    public Integer getOltCount() {
        return oltCount;
    }

    public void setOltCount(Integer oltCount) {
        this.oltCount = oltCount;
    }

    public Integer getTotalConsCount() {
        return totalConsCount;
    }

    public void setTotalConsCount(Integer totalConsCount) {
        this.totalConsCount = totalConsCount;
    }

    public String getRegCountDesc() {
        return regCountDesc;
    }

    public void setRegCountDesc(String regCountDesc) {
        this.regCountDesc = regCountDesc;
    }

    /**
     * DoctorDetailRes uses this description as the fallback for totalConsCount, not for oltCount.
     */
    public String getTotalOnlineCountDesc() {
        return totalOnlineCountDesc;
    }

    public void setTotalOnlineCountDesc(String totalOnlineCountDesc) {
        this.totalOnlineCountDesc = totalOnlineCountDesc;
    }
}
