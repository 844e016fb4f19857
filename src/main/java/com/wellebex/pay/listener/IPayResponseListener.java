/*
 * Receives the final payment outcome as a success flag plus its result data.
 */
package com.wellebex.pay.listener;

import com.wellebex.pay.entity.PayResultData;

/**
 * 支付结果回调
 */
public interface IPayResponseListener {

    void onPayResult(boolean isSuccess, PayResultData payResultData);
}
