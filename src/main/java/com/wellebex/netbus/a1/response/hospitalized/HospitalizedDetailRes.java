/*
 * Models an inpatient cost statement: stay-level status, dates and cost totals, plus a current-day
 * breakdown that nests categories (CateRes), which hold cost items (ItemRes). All numbers are
 * boxed Doubles or Integers that stay null when absent. Nothing in these classes sums items into
 * categories or categories into the day totals, so any agreement among them depends on whoever
 * fills the object. Lists are kept as the references passed to the setters.
 */
package com.wellebex.netbus.a1.response.hospitalized;

import java.util.List;

/**
 * 住院费用明细
 */
public class HospitalizedDetailRes {

	// 住院状态
	private String zyStatus;
	// 科室名称
	private String deptName;
	// 住院号
	private String zyNo;
	// 出院结算状态
	private String cyxjStatus;
	// 预交金余额
	private Double depositBalance;
	// 医保费用
	private Double healCost;
	// 总费用
	private Double totalCost;
	// 自费费用
	private Double selfCost;
	// 入院日期
	private String inHosDate;
	// 出院日期
	private String leaveHosDate;
	// 是否支持预交金充值
	private Integer isSupportRecharge;
	// 当日总费用
	private Double mxTotalCost;
	// 当日医保费用
	private Double mxHealCost;
	// 当日自费费用
	private Double mxSelfCost;
	// 当日费用分类
	private List<CateRes> cates;

	/**
	 * Status values pass through as strings, with no mapping here.
	 */
	public String getZyStatus() {
		return zyStatus;
	}

	public void setZyStatus(String zyStatus) {
		this.zyStatus = zyStatus;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getZyNo() {
		return zyNo;
	}

	public void setZyNo(String zyNo) {
		this.zyNo = zyNo;
	}

	public String getCyxjStatus() {
		return cyxjStatus;
	}

	public void setCyxjStatus(String cyxjStatus) {
		this.cyxjStatus = cyxjStatus;
	}

	/**
	 * May be null when no balance is reported, so guard against it before formatting.
	 */
	public Double getDepositBalance() {
		return depositBalance;
	}

	public void setDepositBalance(Double depositBalance) {
		this.depositBalance = depositBalance;
	}

	public Double getHealCost() {
		return healCost;
	}

	public void setHealCost(Double healCost) {
		this.healCost = healCost;
	}

	public Double getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(Double totalCost) {
		this.totalCost = totalCost;
	}

	public Double getSelfCost() {
		return selfCost;
	}

	public void setSelfCost(Double selfCost) {
		this.selfCost = selfCost;
	}

	public String getInHosDate() {
		return inHosDate;
	}

	public void setInHosDate(String inHosDate) {
		this.inHosDate = inHosDate;
	}

	public String getLeaveHosDate() {
		return leaveHosDate;
	}

	public void setLeaveHosDate(String leaveHosDate) {
		this.leaveHosDate = leaveHosDate;
	}

	/**
	 * An Integer flag rather than a boolean; this class defines no accepted values, and null must
	 * be handled before unboxing.
	 */
	public Integer getIsSupportRecharge() {
		return isSupportRecharge;
	}

	public void setIsSupportRecharge(Integer isSupportRecharge) {
		this.isSupportRecharge = isSupportRecharge;
	}

	public Double getMxTotalCost() {
		return mxTotalCost;
	}

	public void setMxTotalCost(Double mxTotalCost) {
		this.mxTotalCost = mxTotalCost;
	}

	public Double getMxHealCost() {
		return mxHealCost;
	}

	public void setMxHealCost(Double mxHealCost) {
		this.mxHealCost = mxHealCost;
	}

	public Double getMxSelfCost() {
		return mxSelfCost;
	}

	public void setMxSelfCost(Double mxSelfCost) {
		this.mxSelfCost = mxSelfCost;
	}

	/**
	 * Top of the daily breakdown: each CateRes carries its own cost plus an items list, so walking
	 * getCates and then getItems reaches individual charges.
	 */
	public List<CateRes> getCates() {
		return cates;
	}

	public void setCates(List<CateRes> cates) {
		this.cates = cates;
	}

	/**
	 * 费用分类
	 */
	public static class CateRes {
		// 分类名称
		private String cateName;
		// 分类费用
		private Double cateCost;
		// 分类下的费用项目
		private List<ItemRes> items;

		public String getCateName() {
			return cateName;
		}

		public void setCateName(String cateName) {
			this.cateName = cateName;
		}

		/**
		 * The category cost is stored on its own and is not derived from its items' itemCost
		 * values.
		 */
		public Double getCateCost() {
			return cateCost;
		}

		public void setCateCost(Double cateCost) {
			this.cateCost = cateCost;
		}

		/**
		 * May be null or empty; nothing here substitutes an empty list.
		 */
		public List<ItemRes> getItems() {
			return items;
		}

		public void setItems(List<ItemRes> items) {
			this.items = items;
		}
	}

	/**
	 * 费用项目
	 */
	public static class ItemRes {
		// 项目名称
		private String itemName;
		// 项目费用
		private Double itemCost;

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		/**
		 * Boxed Double, null when the item carries no cost.
		 */
		public Double getItemCost() {
			return itemCost;
		}

		public void setItemCost(Double itemCost) {
			this.itemCost = itemCost;
		}
	}
}
