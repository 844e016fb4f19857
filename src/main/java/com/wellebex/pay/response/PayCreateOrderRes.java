package com.wellebex.pay.response;

/**
 * 创建支付订单结果（订单ID、交易时间，同com.wellebex.netbus.a1.response.pay.PayCreateOrderRes）
 */
public class PayCreateOrderRes extends com.wellebex.netbus.a1.response.pay.PayCreateOrderRes {
}
