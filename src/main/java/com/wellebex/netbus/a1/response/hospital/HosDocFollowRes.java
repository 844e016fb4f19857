/*
 * Reports whether a doctor is already followed, as a primitive boolean that reads false until set.
 */
package com.wellebex.netbus.a1.response.hospital;

/**
 * 医生关注状态
 */
public class HosDocFollowRes {

	// 是否已关注
	private boolean ifShoreUp;

	public boolean isIfShoreUp() {
		return ifShoreUp;
	}

	public void setIfShoreUp(boolean ifShoreUp) {
		this.ifShoreUp = ifShoreUp;
	}
}
