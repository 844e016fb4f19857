/*
 * Event object carrying the tab index chosen among a doctor's clinics.
 */
package com.wellebex.doctor.a1.entity.event;

/**
 * 医生出诊科室标签切换事件
 */
public class DocClinicSwitchEvent {

	// 切换到的标签页索引
	private int position;

	public DocClinicSwitchEvent(int position) {
		this.position = position;
	}
}
