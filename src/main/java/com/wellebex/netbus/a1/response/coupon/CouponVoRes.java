/*
 * Carries one coupon's batch and coupon identifiers, usage window, issue limits, take window and
 * amount terms as a plain mutable bean. Every field is read and written only through its matching
 * accessor, with no validation, defaults or conversion, so any field that is never supplied stays
 * null.
 */
package com.wellebex.netbus.a1.response.coupon;

public class CouponVoRes {

	// 优惠券信息
	private String cpBatchNo;
	/**
	 * cpNo, cpBatchNo and cpBatchId are three separate strings, and nothing in this class links
	 * them or checks that they agree.
	 */
	private String cpNo;
	private String cpName;
	private String useFlag; // 适用渠道
	private String useStartDtime;// 有效开始时间
	private String useEndDtime;// 有效结束时间
	private String cpBatchId;
	/**
	 * Boxed Long, so it may be null; unboxing it into a primitive long when it is null throws
	 * NullPointerException.
	 */
	private Long yunId;
	/**
	 * Day count held apart from useStartDtime and useEndDtime; this class does not reconcile the
	 * count with that window.
	 */
	private Integer useValidityDays;

	/**
	 * These yunId accessors sit among the field declarations; their position has no effect on
	 * behaviour.
	 */
	public Long getYunId() {
		return yunId;
	}

	public void setYunId(Long yunId) {
		this.yunId = yunId;
	}

	private String cpUseId;
	private String takeTime;
	private String deductType;
	/**
	 * Amounts are binary Double values, so sums such as 0.1 + 0.2 give 0.30000000000000004;
	 * compare them with a tolerance or convert them to BigDecimal before doing exact money
	 * arithmetic.
	 */
	private Double faceAmount;
	/**
	 * The scale of this rate is not fixed here; callers must agree whether 0.8 or 80 means the
	 * same discount.
	 */
	private Double discountRate;
	/**
	 * A single threshold kept beside minCondAmount and maxCondAmount; this class never checks that
	 * min is at most max or that this value falls between them.
	 */
	private Double condAmount;
	private String useScopeType;
	/**
	 * Integer limits are null when absent, so test for null before comparing them with a count.
	 */
	private Integer issueTotalNum;
	private Integer dayIssueTotalNum;
	/**
	 * The flag is a free-form String, and nothing restricts its values.
	 */
	private String canRetakeFlag;
	private String cpContent;
	private String cpIconUrl;
	/**
	 * The take window is split into separate date and time strings; combining and parsing them is
	 * left to callers.
	 */
	private String takeStartDate;
	private String takeEndDate;
	private String takeStartTime;
	private String takeEndTime;
	private String supBizType;
	/**
	 * A boxed Integer, so null means the status was not supplied, as distinct from 0.
	 */
	private Integer expireStatus;
	private Double minCondAmount;// 优惠券使用门槛金额最小值
	private Double maxCondAmount;// 优惠券使用门槛金额最大值
	private String remark;

	public String getCpNo() {
		return cpNo;
	}

	public void setCpNo(String cpNo) {
		this.cpNo = cpNo;
	}

	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public String getCpUseId() {
		return cpUseId;
	}

	public void setCpUseId(String cpUseId) {
		this.cpUseId = cpUseId;
	}

	public String getTakeTime() {
		return takeTime;
	}

	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}

	public String getDeductType() {
		return deductType;
	}

	public void setDeductType(String deductType) {
		this.deductType = deductType;
	}

	public Double getFaceAmount() {
		return faceAmount;
	}

	public void setFaceAmount(Double faceAmount) {
		this.faceAmount = faceAmount;
	}

	public Double getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(Double discountRate) {
		this.discountRate = discountRate;
	}

	public Double getCondAmount() {
		return condAmount;
	}

	public void setCondAmount(Double condAmount) {
		this.condAmount = condAmount;
	}

	public String getCpContent() {
		return cpContent;
	}

	public void setCpContent(String cpContent) {
		this.cpContent = cpContent;
	}

	public String getCpIconUrl() {
		return cpIconUrl;
	}

	public void setCpIconUrl(String cpIconUrl) {
		this.cpIconUrl = cpIconUrl;
	}

	public Integer getExpireStatus() {
		return expireStatus;
	}

	public void setExpireStatus(Integer expireStatus) {
		this.expireStatus = expireStatus;
	}

	public String getUseFlag() {
		return useFlag;
	}

	public void setUseFlag(String useFlag) {
		this.useFlag = useFlag;
	}

	public String getUseStartDtime() {
		return useStartDtime;
	}

	public void setUseStartDtime(String useStartDtime) {
		this.useStartDtime = useStartDtime;
	}

	public String getUseEndDtime() {
		return useEndDtime;
	}

	public void setUseEndDtime(String useEndDtime) {
		this.useEndDtime = useEndDtime;
	}

	public String getSupBizType() {
		return supBizType;
	}

	public void setSupBizType(String supBizType) {
		this.supBizType = supBizType;
	}

	public String getCpBatchId() {
		return cpBatchId;
	}

	public void setCpBatchId(String cpBatchId) {
		this.cpBatchId = cpBatchId;
	}

	public String getCpBatchNo() {
		return cpBatchNo;
	}

	public void setCpBatchNo(String cpBatchNo) {
		this.cpBatchNo = cpBatchNo;
	}

	public String getUseScopeType() {
		return useScopeType;
	}

	public void setUseScopeType(String useScopeType) {
		this.useScopeType = useScopeType;
	}

	public Integer getIssueTotalNum() {
		return issueTotalNum;
	}

	public void setIssueTotalNum(Integer issueTotalNum) {
		this.issueTotalNum = issueTotalNum;
	}

	public Integer getDayIssueTotalNum() {
		return dayIssueTotalNum;
	}

	public void setDayIssueTotalNum(Integer dayIssueTotalNum) {
		this.dayIssueTotalNum = dayIssueTotalNum;
	}

	public String getTakeStartDate() {
		return takeStartDate;
	}

	public void setTakeStartDate(String takeStartDate) {
		this.takeStartDate = takeStartDate;
	}

	public String getTakeEndDate() {
		return takeEndDate;
	}

	public void setTakeEndDate(String takeEndDate) {
		this.takeEndDate = takeEndDate;
	}

	public String getTakeStartTime() {
		return takeStartTime;
	}

	public void setTakeStartTime(String takeStartTime) {
		this.takeStartTime = takeStartTime;
	}

	public String getTakeEndTime() {
		return takeEndTime;
	}

	public void setTakeEndTime(String takeEndTime) {
		this.takeEndTime = takeEndTime;
	}

	public String getCanRetakeFlag() {
		return canRetakeFlag;
	}

	public void setCanRetakeFlag(String canRetakeFlag) {
		this.canRetakeFlag = canRetakeFlag;
	}

	public Double getMinCondAmount() {
		return minCondAmount;
	}

	public void setMinCondAmount(Double minCondAmount) {
		this.minCondAmount = minCondAmount;
	}

	public Double getMaxCondAmount() {
		return maxCondAmount;
	}

	public void setMaxCondAmount(Double maxCondAmount) {
		this.maxCondAmount = maxCondAmount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getUseValidityDays() {
		return useValidityDays;
	}

	public void setUseValidityDays(Integer useValidityDays) {
		this.useValidityDays = useValidityDays;
	}
}
