/*
 * Plain holder for one payment outcome that PayFactory fills fresh for each callback and passes to
 * the listener; it only stores values and checks nothing.
 */
package com.wellebex.pay.entity;

import com.wellebex.pay.enums.PayChannel;

/**
 * 支付结果
 *
 */
public class PayResultData {
    private PayChannel payChannel;//支付方式
    /**
     * A primitive long, so it is 0 when no order id was set; PayFactory also writes 0 when it has
     * no order yet.
     */
    private long orderId;// 订单ID
    /**
     * Preformatted text rather than a date object; PayFactory writes the device clock with the
     * pattern yyyy-MM-dd HH:mm.
     */
    private String tradeTime;// 交易时间
    /**
     * Either the caller's error message or the default success or failure text; it can stay null
     * if that text cannot be loaded.
     */
    private String msg;//消息
    /**
     * Display text, which may differ from the enum's own string resource when a result event
     * supplies its own name.
     */
    private String payChannelName;// 支付方式名称
    /**
     * Defaults to false; only the result event path and the Alipay cancel status set it.
     */
    private boolean userCancel;//是否用户手动取消支付

    /**
     * 获取支付方式
     *
     * @return
     */
    public PayChannel getPayChannel() {
        return payChannel;
    }

    /**
     * 设置支付方式
     *
     * @param payChannel
     */
    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * 获取订单ID
     *
     * @return
     */
    public long getOrderId() {
        return orderId;
    }

    /**
     * 设置订单ID
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * 获取交易时间
     *
     * @return
     */
    public String getTradeTime() {
        return tradeTime;
    }

    /**
     * 设置交易时间
     */
    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    /**
     * 获取结果消息
     *
     * @return
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 设置结果消息
     *
     * @param msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 获取支付方法名称
     *
     * @return
     */
    public String getPayChannelName() {
        return payChannelName;
    }

    /**
     * 设置支付方法名称
     *
     * @param payChannelName
     */
    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    /**
     * 是否用户手动取消支付
     *
     * @return
     */
    public boolean isUserCancel() {
        return userCancel;
    }

    /**
     * 设置是否用户手动取消支付
     *
     * @param userCancel
     */
    public void setUserCancel(boolean userCancel) {
        this.userCancel = userCancel;
    }
}
