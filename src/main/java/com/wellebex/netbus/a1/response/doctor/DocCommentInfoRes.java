/*
 * Carries a doctor's positive review count as an Integer, which stays null rather than 0 until
 * set.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生评价统计
 */
public class DocCommentInfoRes {

	// 好评数
	private Integer positiveCount;

	public Integer getPositiveCount() {
		return positiveCount;
	}

	public void setPositiveCount(Integer positiveCount) {
		this.positiveCount = positiveCount;
	}
}
