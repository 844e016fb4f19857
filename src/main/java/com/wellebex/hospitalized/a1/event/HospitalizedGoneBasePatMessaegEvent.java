/*
 * Event with one boolean flag; the fee list fragment sets it true and posts it when its date bar
 * is tapped.
 */
package com.wellebex.hospitalized.a1.event;

/**
 * 住院基本病人信息
 */
public class HospitalizedGoneBasePatMessaegEvent {
	private boolean feeDetailToTop;

	public boolean isFeeDetailToTop() {
		return feeDetailToTop;
	}

	public void setFeeDetailToTop(boolean feeDetailToTop) {
		this.feeDetailToTop = feeDetailToTop;
	}

}
