package com.wellebex.netbus.a1.response.pay;

/**
 * 摩联支付签名
 */
public class PayMoLianSignatureRes {
}
