/*
 * Describes one clinic session of a doctor: the hospital and department, the date, time span and
 * weekday, the fees, and how many appointment numbers exist and remain. The same type also serves
 * as a group title row, marked by a negative deptId, so one list can mix titles with sessions.
 * Every field is boxed or a String.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生排班
 */
public class DocClinicSchRes {

	// 医院ID
	private Long hosId;
	// 医院logo
	private String hosLogo;
	// 排班ID
	private Long schId;
	// 接入方排班ID
	private String accessSchId;
	// 出诊日期
	private String schDate;
	// 时段
	private Integer dayType;
	// 星期
	private Integer weekType;
	// 科室ID(小于0时为分组标题)
	private Long deptId;
	// 科室名称
	private String deptName;
	// 云科室名称
	private String sectName;
	// 就诊地址
	private String clinicAddr;
	// 出诊级别
	private String schLevel;
	// 挂号费
	private Double regFee;
	// 服务费
	private Double serviceFee;
	// 开始时间
	private String startTime;
	// 结束时间
	private String endTime;
	// 号源类型
	private Integer numSrcType;
	// 分时段标志
	private String hfucFlag;
	// 特权号标志(Y：是)
	private String privilegeFlag;
	// 号源总数
	private Integer resNo;
	// 剩余号源数
	private Integer remainNo;
	// 号源状态(1：可挂号)
	private Integer state;
	// 号源状态文字
	private String stateShown;

	public Long getHosId() {
		return hosId;
	}

	public void setHosId(Long hosId) {
		this.hosId = hosId;
	}

	public String getHosLogo() {
		return hosLogo;
	}

	public void setHosLogo(String hosLogo) {
		this.hosLogo = hosLogo;
	}

	public Long getSchId() {
		return schId;
	}

	public void setSchId(Long schId) {
		this.schId = schId;
	}

	public String getAccessSchId() {
		return accessSchId;
	}

	public void setAccessSchId(String accessSchId) {
		this.accessSchId = accessSchId;
	}

	public String getSchDate() {
		return schDate;
	}

	public void setSchDate(String schDate) {
		this.schDate = schDate;
	}

	public Integer getDayType() {
		return dayType;
	}

	public void setDayType(Integer dayType) {
		this.dayType = dayType;
	}

	public Integer getWeekType() {
		return weekType;
	}

	public void setWeekType(Integer weekType) {
		this.weekType = weekType;
	}

	/**
	 * deptId is a Long, so test it for null before comparing it with zero; a value such as -1
	 * marks a group title rather than a session.
	 */
	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public String getClinicAddr() {
		return clinicAddr;
	}

	public void setClinicAddr(String clinicAddr) {
		this.clinicAddr = clinicAddr;
	}

	public String getSchLevel() {
		return schLevel;
	}

	public void setSchLevel(String schLevel) {
		this.schLevel = schLevel;
	}

	/**
	 * regFee and serviceFee are Doubles that may be null. Adding them, for example 10.0 + 5.0 for
	 * 15.0, unboxes both and throws NullPointerException if either is missing.
	 */
	public Double getRegFee() {
		return regFee;
	}

	public void setRegFee(Double regFee) {
		this.regFee = regFee;
	}

	public Double getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(Double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Integer getNumSrcType() {
		return numSrcType;
	}

	public void setNumSrcType(Integer numSrcType) {
		this.numSrcType = numSrcType;
	}

	public String getHfucFlag() {
		return hfucFlag;
	}

	public void setHfucFlag(String hfucFlag) {
		this.hfucFlag = hfucFlag;
	}

	/**
	 * privilegeFlag marks a privileged number with the text Y; any other value, null included, is
	 * not Y.
	 */
	public String getPrivilegeFlag() {
		return privilegeFlag;
	}

	public void setPrivilegeFlag(String privilegeFlag) {
		this.privilegeFlag = privilegeFlag;
	}

	public Integer getResNo() {
		return resNo;
	}

	public void setResNo(Integer resNo) {
		this.resNo = resNo;
	}

	/**
	 * remainNo and resNo are separate Integers, and nothing here keeps remainNo at or below resNo.
	 */
	public Integer getRemainNo() {
		return remainNo;
	}

	public void setRemainNo(Integer remainNo) {
		this.remainNo = remainNo;
	}

	/**
	 * A check for state == 1 marks a bookable session and unboxes the value, so a null state
	 * throws; stateShown carries the matching text for display.
	 */
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getStateShown() {
		return stateShown;
	}

	public void setStateShown(String stateShown) {
		this.stateShown = stateShown;
	}
}
