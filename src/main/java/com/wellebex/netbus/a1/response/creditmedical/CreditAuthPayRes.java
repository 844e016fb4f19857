package com.wellebex.netbus.a1.response.creditmedical;

/**
 * 信用就医授权支付结果
 */
public class CreditAuthPayRes {
}
