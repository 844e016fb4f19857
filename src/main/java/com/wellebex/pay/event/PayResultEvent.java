/*
 * Carries a payment outcome keyed by the trade identifier. The constructors fill only that key and
 * the success and cancel flags. The order, channel, hospital and resource fields stay at 0 or
 * null, which the class comment reads as not provided.
 */
package com.wellebex.pay.event;

import com.wellebex.pay.enums.PayChannel;

/**
 * 支付结果事件：支付页（微信回调、网页支付）按交易标识通知发起支付的PayFactory。
 * orderId、hosId、resourceType为0及payChannel为null表示未提供
 */
public class PayResultEvent {
    private String orderTrade;// 交易标识
    private boolean success;// 是否支付成功
    private boolean userCancel;// 是否用户取消
    private long orderId;// 订单ID
    private PayChannel payChannel;// 支付渠道
    private String payChannelName;// 支付渠道名称
    private long hosId;// 医院ID
    private int resourceType;// 资源类型

    public PayResultEvent(String orderTrade, boolean success) {
        // The two-argument form is for outcomes that were not cancelled by the user, so userCancel
        // is false.
        this(orderTrade, success, false);
    }

    /**
     * A listener can use userCancel to tell a cancel apart from other failures, since success is
     * false in both cases.
     */
    public PayResultEvent(String orderTrade, boolean success, boolean userCancel) {
        this.orderTrade = orderTrade;
        this.success = success;
        this.userCancel = userCancel;
    }

    public String getOrderTrade() {
        return orderTrade;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUserCancel() {
        return userCancel;
    }

    public long getOrderId() {
        return orderId;
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public long getHosId() {
        return hosId;
    }

    public int getResourceType() {
        return resourceType;
    }
}
