/*
 * Event carrying a newly added patient card and its patient, both fixed in the constructor.
 * Optional hint settings are set afterwards: a message, how to show it, and whether the card came
 * from the registration flow. Until those setters run, msg and showHintType are null and
 * fromRegister is false.
 */
package com.wellebex.bridge.event;

import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

/**
 * 新增就诊卡事件：接收方把该卡设为当前选中的卡
 */
public class PatientCardAddEvent {

	/**
	 * 接收方显示提示的方式，未设置(null)时不提示
	 */
	public enum ShowHintType {
		// 吐司提示
		Toast,
		// 对话框提示
		Dialog
	}

	private PatientRes patientData;
	private PatientCardRes card;
	/** 提示内容 */
	private String msg;
	private ShowHintType showHintType;
	/** 是否从挂号流程添加 */
	private boolean fromRegister;

	public PatientCardAddEvent(PatientRes patientData, PatientCardRes card) {
		this.patientData = patientData;
		this.card = card;
	}

	public PatientRes getPatientData() {
		return patientData;
	}

	public PatientCardRes getCard() {
		return card;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ShowHintType getShowHintType() {
		return showHintType;
	}

	public void setShowHintType(ShowHintType showHintType) {
		this.showHintType = showHintType;
	}

	public boolean isFromRegister() {
		return fromRegister;
	}

	public void setFromRegister(boolean fromRegister) {
		this.fromRegister = fromRegister;
	}
}
