/*
 * Describes one deposit recharge record for an inpatient stay, storing status, payment method,
 * amount, id and time exactly as received, with no validation.
 */
package com.wellebex.netbus.a1.response.hospitalized;

/**
 * 住院预交金充值记录
 */
public class HosRechargeRes {

	// 住院号
	private String zyNo;
	// 交易状态
	private Integer tradeStatus;
	// 支付方式
	private String payByName;
	// 充值金额
	private Double rechargeAmount;
	// 充值记录ID
	private Long prrId;
	// 充值时间
	private String rechargeTime;

	public String getZyNo() {
		return zyNo;
	}

	public void setZyNo(String zyNo) {
		this.zyNo = zyNo;
	}

	/**
	 * Boxed Integer that is null when absent, so unboxing an unset status throws
	 * NullPointerException.
	 */
	public Integer getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(Integer tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getPayByName() {
		return payByName;
	}

	public void setPayByName(String payByName) {
		this.payByName = payByName;
	}

	/**
	 * Boxed Double that may be null; the amount is not rounded or checked for sign here.
	 */
	public Double getRechargeAmount() {
		return rechargeAmount;
	}

	public void setRechargeAmount(Double rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	public Long getPrrId() {
		return prrId;
	}

	public void setPrrId(Long prrId) {
		this.prrId = prrId;
	}

	public String getRechargeTime() {
		return rechargeTime;
	}

	public void setRechargeTime(String rechargeTime) {
		this.rechargeTime = rechargeTime;
	}
}
