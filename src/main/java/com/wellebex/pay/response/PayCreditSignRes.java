/*
 * Holds the credit-payment signing state as a string code, so callers compare text values rather
 * than integers.
 */
package com.wellebex.pay.response;

/**
 * 信用付签约状态
 */
public class PayCreditSignRes {

    // 签约状态 0:未签约 1:已签约 2:已解约
    private String signStatus;

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }
}
