/*
 * Wraps one boolean outcome flag, which is false until it is set.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 用户操作结果
 */
public class UserResultRes {

    // 结果
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
