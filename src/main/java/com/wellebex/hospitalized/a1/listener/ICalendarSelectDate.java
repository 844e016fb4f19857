/*
 * Callback that receives a date chosen in a calendar popup.
 */
package com.wellebex.hospitalized.a1.listener;

public interface ICalendarSelectDate {

	/**
	 * selectData is the chosen date as formatted by the caller.
	 */
	void selectDate(String selectData);

}
