/*
 * Event telling listeners whether the whole date range was picked instead of specific dates.
 */
package com.wellebex.doctor.a1.entity.event;

/**
 * 医生排班日期选择事件
 */
public class DocSchDateEvent {

	// 是否选择全部日期
	private boolean allDate;

	public DocSchDateEvent(boolean allDate) {
		this.allDate = allDate;
	}

	public boolean isAllDate() {
		return allDate;
	}
}
