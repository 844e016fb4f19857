/*
 * Carries only the ID of the added patient as a boxed Long, which is null when unset.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 添加就诊人结果
 */
public class PatientAddRes {

    // 就诊人ID
    private Long patId;

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }
}
