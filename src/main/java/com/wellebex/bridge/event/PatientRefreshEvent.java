/*
 * Event telling receivers what to refresh through code, optionally with a pcId, and with an
 * updated card that the sender can set after construction.
 */
package com.wellebex.bridge.event;

import com.wellebex.netbus.a1.response.patient.PatientCardRes;

/**
 * 就诊人、就诊卡信息刷新事件。code由发送方给出，接收方按code决定刷新什么(如1刷新就诊人列表，
 * 3关闭办卡相关页面)；pcId不为0时表示该卡已验证。
 */
public class PatientRefreshEvent {

	private int code;
	private long pcId;
	/** 更新后的就诊卡 */
	private PatientCardRes cardData;

	/**
	 * pcId stays 0 here, which the class comment treats as no verified card.
	 */
	public PatientRefreshEvent(int code) {
		this.code = code;
	}

	public PatientRefreshEvent(int code, long pcId) {
		this.code = code;
		this.pcId = pcId;
	}

	public int getCode() {
		return code;
	}

	public long getPcId() {
		return pcId;
	}

	public PatientCardRes getCardData() {
		return cardData;
	}

	public void setCardData(PatientCardRes cardData) {
		this.cardData = cardData;
	}
}
