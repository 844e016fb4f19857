/*
 * Event sent when the payment page returns, carrying either the business type or a confirmed fee.
 */
package com.wellebex.bridge.event;

import com.wellebex.bridge.enums.DocBizType;

/**
 * 支付页面返回事件
 */
public class PayBackEvent {

	/** 支付的医生业务类型 */
	public DocBizType bizType;
	/** 确认成功的支付金额，未成功时为null */
	private Double payFee;

	/**
	 * Each constructor fills only one field; the other stays null.
	 */
	public PayBackEvent(DocBizType bizType) {
		this.bizType = bizType;
	}

	public PayBackEvent(Double payFee) {
		this.payFee = payFee;
	}

	public Double getPayFee() {
		return payFee;
	}
}
