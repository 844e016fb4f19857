/*
 * Carries a single yes/no answer in a primitive boolean, which reads false until set.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 就诊卡是否可用
 */
public class PatientCardUsableRes {

    // 医院是否已开通
    private boolean accessOpened;

    public boolean isAccessOpened() {
        return accessOpened;
    }

    public void setAccessOpened(boolean accessOpened) {
        this.accessOpened = accessOpened;
    }
}
