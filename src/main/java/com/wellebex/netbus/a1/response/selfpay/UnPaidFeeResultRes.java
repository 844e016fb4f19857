/*
 * Unpaid fees grouped into UnpaidGroupRes entries, together with a hint text, an all-or-nothing
 * payment flag and a medical insurance settlement status kept as a raw string.
 */
package com.wellebex.netbus.a1.response.selfpay;

import java.util.List;

/**
 * 待缴费用
 */
public class UnPaidFeeResultRes {

    // 待缴费用分组
    private List<UnpaidGroupRes> groups;
    // 提示信息
    private String hintInfo;
    // 是否只能全部支付
    private boolean isSelectAllPay;
    // 医保实时结算状态
    private String medInsActualStatus;

    public List<UnpaidGroupRes> getGroups() {
        return groups;
    }

    public void setGroups(List<UnpaidGroupRes> groups) {
        this.groups = groups;
    }

    public String getHintInfo() {
        return hintInfo;
    }

    public void setHintInfo(String hintInfo) {
        this.hintInfo = hintInfo;
    }

    /**
     * The getter is getIsSelectAllPay and the flag is primitive, so a missing value reads false,
     * meaning items are not forced to be paid together.
     */
    public boolean getIsSelectAllPay() {
        return isSelectAllPay;
    }

    public void setIsSelectAllPay(boolean isSelectAllPay) {
        this.isSelectAllPay = isSelectAllPay;
    }

    public String getMedInsActualStatus() {
        return medInsActualStatus;
    }

    public void setMedInsActualStatus(String medInsActualStatus) {
        this.medInsActualStatus = medInsActualStatus;
    }
}
