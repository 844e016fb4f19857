/*
 * Wraps a single id in a primitive long, which reads 0 until set.
 */
package com.wellebex.netbus.a1.response.patientreadme;

/**
 * 患者病情描述
 */
public class PatientReadmediscRes {

    // 病情描述ID
    private long pwId;

    public long getPwId() {
        return pwId;
    }

    public void setPwId(long pwId) {
        this.pwId = pwId;
    }
}
