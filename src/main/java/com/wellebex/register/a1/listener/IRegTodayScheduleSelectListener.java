/*
 * Single callback that hands the chosen same-day clinic schedule to its listener.
 */
package com.wellebex.register.a1.listener;

import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;

/**
 * 当日出诊排班选择回调
 */
public interface IRegTodayScheduleSelectListener {

	void onItemSelected(DocClinicSchRes data);
}
