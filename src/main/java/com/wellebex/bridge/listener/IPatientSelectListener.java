/*
 * Host contract for the patient picker: getNoticeInfo supplies the notice text, and onSearch
 * receives the chosen patient together with its card.
 */
package com.wellebex.bridge.listener;

import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

/**
 * 选择就诊人Fragment的宿主：提供提示文字，接收选好的就诊人和就诊卡
 */
public interface IPatientSelectListener {

	String getNoticeInfo();

	void onSearch(PatientRes patientData, PatientCardRes cardData);
}
