/*
 * Callback receiving whether a payment succeeded, plus its result data.
 */
package com.wellebex.bridge.listener;

import com.wellebex.bridge.entity.PayResultData;

/**
 * 支付结果回调
 */
public interface IPaymentListener {

	void onPayResult(boolean isPaySuccess, PayResultData payResultData);
}
