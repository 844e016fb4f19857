/*
 * Event with one boolean flag; the fee list fragment opens or closes its calendar popup only when
 * it arrives true.
 */
package com.wellebex.hospitalized.a1.event;

/**
 * 住院费用详情Popupwindow是否显示
 */
public class HospitalizedShowPopupwindowEvent {
	private boolean showPopupwindow;

	public boolean isShowPopupwindow() {
		return showPopupwindow;
	}

	public void setShowPopupwindow(boolean showPopupwindow) {
		this.showPopupwindow = showPopupwindow;
	}

}
