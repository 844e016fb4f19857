/*
 * Phone number for voice verification codes, stored as text so that leading zeros and symbols
 * survive.
 */
package com.wellebex.netbus.a1.response.system;

/**
 * 语音验证码电话
 */
public class VoicePhoneRes {

    // 电话号码
    private String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
