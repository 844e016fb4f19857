package com.wellebex.netbus.a1.response.pay;

/**
 * 支付渠道
 */
public class PayChannelRes {
}
