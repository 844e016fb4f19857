/*
 * Immutable event carrying the patId of the patient that was deleted.
 */
package com.wellebex.bridge.event;

/**
 * 删除就诊人事件
 */
public class PatientDeleteEvent {

	private Long patId;

	public PatientDeleteEvent(Long patId) {
		this.patId = patId;
	}

	public Long getPatId() {
		return patId;
	}
}
