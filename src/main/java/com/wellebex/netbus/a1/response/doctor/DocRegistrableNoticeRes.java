/*
 * Reports a reminder setting for when registration becomes available; a null usdId means the
 * reminder is off.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 可挂号提醒设置
 */
public class DocRegistrableNoticeRes {

	// 提醒设置ID(为空表示未开启)
	private Long usdId;

	public Long getUsdId() {
		return usdId;
	}

	public void setUsdId(Long usdId) {
		this.usdId = usdId;
	}
}
