/*
 * Combines a doctor's basic profile, inherited from DocBaseRes, with that doctor's list of clinic
 * sessions.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

/**
 * 医生特需排班(医生基本信息及其排班)
 */
public class DocSpecialScheduleRes extends DocBaseRes {

	// 排班列表
	private List<DocClinicSchRes> schedulers;

	public List<DocClinicSchRes> getSchedulers() {
		return schedulers;
	}

	public void setSchedulers(List<DocClinicSchRes> schedulers) {
		this.schedulers = schedulers;
	}
}
