/*
 * Parses in the same way as the base PayResult; the constructor only hands the raw string up.
 */
package com.wellebex.pay.a1.entity;

/**
 * 支付宝支付结果（沿用com.wellebex.pay.entity.PayResult的解析）
 */
public class PayResult extends com.wellebex.pay.entity.PayResult {

    public PayResult(String rawResult) {
        super(rawResult);
    }
}
