/*
 * Appointment notice text, held as one string that may be null.
 */
package com.wellebex.netbus.a1.response.system;

/**
 * 预约须知
 */
public class AppointNoticeRes {

    // 须知内容
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
