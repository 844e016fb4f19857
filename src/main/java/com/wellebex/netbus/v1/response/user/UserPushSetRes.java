/*
 * Holds a push setting's id and its on/off value. The field comment gives 1 as on, and nothing
 * here checks the value.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 用户推送设置
 */
public class UserPushSetRes {

    // 设置ID
    private Long setId;
    // 推送开关(1：开)
    private Integer pushSet;

    public Long getSetId() {
        return setId;
    }

    public void setSetId(Long setId) {
        this.setId = setId;
    }

    public Integer getPushSet() {
        return pushSet;
    }

    public void setPushSet(Integer pushSet) {
        this.pushSet = pushSet;
    }
}
