/*
 * Holds a hotline phone number and its explanatory note, both plain strings with no formatting or
 * validation.
 */
package com.wellebex.netbus.a1.response.menu;

/**
 * 客服热线
 */
public class CallPhoneMsgRes {

    // 热线电话
    private String hotPhone;
    // 热线说明
    private String phoneRemark;

    /**
     * Returned exactly as set, and may be null.
     */
    public String getHotPhone() {
        return hotPhone;
    }

    public void setHotPhone(String hotPhone) {
        this.hotPhone = hotPhone;
    }

    public String getPhoneRemark() {
        return phoneRemark;
    }

    public void setPhoneRemark(String phoneRemark) {
        this.phoneRemark = phoneRemark;
    }
}
