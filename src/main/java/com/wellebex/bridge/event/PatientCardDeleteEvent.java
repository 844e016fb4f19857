/*
 * Immutable event carrying the pcId of the deleted patient card.
 */
package com.wellebex.bridge.event;

/**
 * 删除就诊卡事件
 */
public class PatientCardDeleteEvent {

	private Long pcId;

	public PatientCardDeleteEvent(Long pcId) {
		this.pcId = pcId;
	}

	public Long getPcId() {
		return pcId;
	}
}
