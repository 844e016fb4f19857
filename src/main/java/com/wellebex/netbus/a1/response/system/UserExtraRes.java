/*
 * Counts of the user's followed doctors and of patients. Both are boxed Integers, so either is
 * null rather than 0 when the response omits it.
 */
package com.wellebex.netbus.a1.response.system;

/**
 * 用户扩展信息
 */
public class UserExtraRes {

    // 关注医生数
    private Integer storeupDocNum;
    // 就诊人数
    private Integer patNum;

    public Integer getStoreupDocNum() {
        return storeupDocNum;
    }

    public void setStoreupDocNum(Integer storeupDocNum) {
        this.storeupDocNum = storeupDocNum;
    }

    public Integer getPatNum() {
        return patNum;
    }

    public void setPatNum(Integer patNum) {
        this.patNum = patNum;
    }
}
