/*
 * An event that says whether an online treatment order's payment succeeded. The flag defaults to
 * false.
 */
package com.wellebex.onlinetreatment.a1.event;

/**
 * 在线诊疗（问诊）订单事件
 */
public class OnlinetreatRegEvent {

	/** 是否支付成功 */
	private boolean regPaySuccess;

	public boolean isRegPaySuccess() {
		return regPaySuccess;
	}

	public void setRegPaySuccess(boolean regPaySuccess) {
		this.regPaySuccess = regPaySuccess;
	}
}
