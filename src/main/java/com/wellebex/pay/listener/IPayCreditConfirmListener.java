/*
 * Lets a caller react to the user confirming or cancelling credit-payment signing.
 */
package com.wellebex.pay.listener;

/**
 * 信用付签约确认回调
 */
public interface IPayCreditConfirmListener {

    void creditConfirm();

    void creditCancel();
}
