/*
 * Holds one inpatient record summary (identifier, department, admission and discharge dates, and a
 * hospital marker) as plain strings behind accessors.
 */
package com.wellebex.netbus.a1.response.hospitalized;

/**
 * 住院记录
 */
public class HospitalizedListRes {

	// 住院号
	private String zyNo;
	// 科室名称
	private String deptName;
	// 入院日期
	private String inHosDate;
	// 出院日期
	private String leaveHosDate;
	// 医院标识
	private String fb1;

	/**
	 * Null until set; no field here is validated.
	 */
	public String getZyNo() {
		return zyNo;
	}

	public void setZyNo(String zyNo) {
		this.zyNo = zyNo;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getInHosDate() {
		return inHosDate;
	}

	public void setInHosDate(String inHosDate) {
		this.inHosDate = inHosDate;
	}

	/**
	 * Dates are kept as raw text; nothing here parses or orders them.
	 */
	public String getLeaveHosDate() {
		return leaveHosDate;
	}

	public void setLeaveHosDate(String leaveHosDate) {
		this.leaveHosDate = leaveHosDate;
	}

	public String getFb1() {
		return fb1;
	}

	public void setFb1(String fb1) {
		this.fb1 = fb1;
	}
}
