package com.wellebex.pay.a1.event;

/**
 * 订单支付超时事件
 */
public class PayTimeOutEvent {
}
