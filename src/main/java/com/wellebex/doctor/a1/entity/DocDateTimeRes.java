/*
 * One selectable entry in a doctor's visit-date picker: the date or week title to show, plus flags
 * for whether it may be chosen and whether it is currently chosen. The server's current date is
 * stored alongside.
 */
package com.wellebex.doctor.a1.entity;

/**
 * 医生出诊日期选择项
 */
public class DocDateTimeRes {

	// 当前日期(服务器时间)
	private String nowTime;
	// 日期(yyyy-MM-dd)或星期标题
	private String date;
	// 是否可选
	private boolean enabled;
	// 是否选中
	private boolean checked;

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
