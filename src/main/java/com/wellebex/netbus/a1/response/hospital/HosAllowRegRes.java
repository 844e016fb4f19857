/*
 * Reports whether the hospital accepts registration, as a primitive boolean that reads false until
 * set.
 */
package com.wellebex.netbus.a1.response.hospital;

/**
 * 医院是否允许当日挂号
 */
public class HosAllowRegRes {

	// 是否允许挂号
	private boolean allowReg;

	public boolean isAllowReg() {
		return allowReg;
	}

	public void setAllowReg(boolean allowReg) {
		this.allowReg = allowReg;
	}
}
