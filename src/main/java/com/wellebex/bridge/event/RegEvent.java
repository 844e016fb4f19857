/*
 * Mutable event whose two flags both start false; the sender sets the flag for what happened
 * before posting it.
 */
package com.wellebex.bridge.event;

/**
 * 挂号成功或取消挂号事件
 */
public class RegEvent {

	private boolean regSuccess;
	private boolean cancelSuccess;

	public boolean isRegSuccess() {
		return regSuccess;
	}

	public void setRegSuccess(boolean regSuccess) {
		this.regSuccess = regSuccess;
	}

	public boolean isCancelSuccess() {
		return cancelSuccess;
	}

	public void setCancelSuccess(boolean cancelSuccess) {
		this.cancelSuccess = cancelSuccess;
	}
}
