/*
 * Carries two booleans and a message string. Both flags default to false, so an object whose
 * setters never ran reads as "not registered and cannot register", with info null.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 是否需要挂号
 */
public class OnlineIsneedRegRes {

    // 是否已挂号
    private boolean reged;
    // 是否可挂号
    private boolean canReg;
    // 提示信息
    private String info;

    public boolean isReged() {
        return reged;
    }

    public void setReged(boolean reged) {
        this.reged = reged;
    }

    public boolean isCanReg() {
        return canReg;
    }

    public void setCanReg(boolean canReg) {
        this.canReg = canReg;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
