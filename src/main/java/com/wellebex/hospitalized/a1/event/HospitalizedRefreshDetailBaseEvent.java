/*
 * Data carrier for a stay's summary: status, department, stay number, dates, amounts, recharge
 * support and the hospital, patient and card ids. It is filled through setters and read through
 * getters by the detail header fragment.
 */
package com.wellebex.hospitalized.a1.event;

/**
 * 住院费用清单加载后，刷新住院基本信息（科室、住院号、预交金余额、费用合计等）
 */
public class HospitalizedRefreshDetailBaseEvent {
	/**
	 * Stay status code; the header treats "1" as currently in hospital and any other value,
	 * including null, as discharged.
	 */
	private String zyStatus;
	private String deptName;
	private String zyNo;
	private String cyxjStatus;
	/**
	 * Amounts are boxed Doubles, so each may be null when not set.
	 */
	private Double depositBalance;
	private Double healCost;
	private Double totalCost;
	private Double selfCost;
	private String inHosDate;
	private String leaveHosDate;
	/**
	 * Only the value 1 shows the recharge button; null or any other value hides it.
	 */
	private Integer isSupportRecharge;
	/**
	 * Primitive longs default to 0 when unset; they are passed with hosId to the recharge screen.
	 */
	private long patId;
	private long pcId;
	private long hosId;

	public void setZyStatus(String zyStatus) {
		this.zyStatus = zyStatus;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setZyNo(String zyNo) {
		this.zyNo = zyNo;
	}

	public void setCyxjStatus(String cyxjStatus) {
		this.cyxjStatus = cyxjStatus;
	}

	public void setDepositBalance(Double depositBalance) {
		this.depositBalance = depositBalance;
	}

	public void setHealCost(Double healCost) {
		this.healCost = healCost;
	}

	public void setTotalCost(Double totalCost) {
		this.totalCost = totalCost;
	}

	public void setSelfCost(Double selfCost) {
		this.selfCost = selfCost;
	}

	public void setInHosDate(String inHosDate) {
		this.inHosDate = inHosDate;
	}

	public void setLeaveHosDate(String leaveHosDate) {
		this.leaveHosDate = leaveHosDate;
	}

	public void setIsSupportRecharge(Integer isSupportRecharge) {
		this.isSupportRecharge = isSupportRecharge;
	}

	public void setPatId(long patId) {
		this.patId = patId;
	}

	public void setPcId(long pcId) {
		this.pcId = pcId;
	}

	public void setHosId(long hosId) {
		this.hosId = hosId;
	}

	public String getZyStatus() {
		return zyStatus;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getZyNo() {
		return zyNo;
	}

	public Double getDepositBalance() {
		return depositBalance;
	}

	public Double getHealCost() {
		return healCost;
	}

	public Double getTotalCost() {
		return totalCost;
	}

	public Double getSelfCost() {
		return selfCost;
	}

	public String getInHosDate() {
		return inHosDate;
	}

	public String getLeaveHosDate() {
		return leaveHosDate;
	}

	public Integer getIsSupportRecharge() {
		return isSupportRecharge;
	}

	public long getPatId() {
		return patId;
	}

	public long getPcId() {
		return pcId;
	}

	public long getHosId() {
		return hosId;
	}
}
