/*
 * Plain holder for the outcome of one payment: the channel and its display name, the order id, the
 * coupon deduction, the trade time, a remark and a message. Each value is set and read through its
 * own accessor, with no checks or conversion between them.
 */
package com.wellebex.bridge.entity;

import com.wellebex.netbus.a1.request.PayRequestManager;

/**
 * 支付结果
 */
public class PayResultData {

	private PayRequestManager.PayChannel payChannel;// 支付方式
	private String payMethodName;// 支付方式名称
	private String orderId;// 订单ID
	/**
	 * A double that stays 0 when never set, which reads the same as no deduction.
	 */
	private double coupon;// 优惠券抵扣金额
	private String tradeTime;// 交易时间
	private String remark;// 备注
	private String msg;// 消息

	public PayRequestManager.PayChannel getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(PayRequestManager.PayChannel payChannel) {
		this.payChannel = payChannel;
	}

	public String getPayMethodName() {
		return payMethodName;
	}

	public void setPayMethodName(String payMethodName) {
		this.payMethodName = payMethodName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getCoupon() {
		return coupon;
	}

	public void setCoupon(double coupon) {
		this.coupon = coupon;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
