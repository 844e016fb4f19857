/*
 * Carries a user's id, nickname, head photo, phone number and sex code, and derives a display text
 * for the sex from that code.
 */
package com.wellebex.netbus.v1.response.user;

import com.wellebex.bridge.enums.SexEnum;

/**
 * 用户信息
 */
public class UserInfoRes {

    // 用户标识
    private String usId;
    // 昵称
    private String nickName;
    // 头像
    private String headPhoto;
    // 手机号
    private String phoneNo;
    // 性别
    private Integer sex;

    public String getUsId() {
        return usId;
    }

    public void setUsId(String usId) {
        this.usId = usId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * 性别文字
     */
    public String getSexText() {
        // The text is looked up through SexEnum from the stored code on each call, so it follows
        // any later setSex. The code may be null, and the result for null then depends on SexEnum.
        return SexEnum.getSexNameByCode(sex);
    }
}
