/*
 * Callback contract for a click on a schedule item, giving both the clicked view and that item's
 * schedule data.
 */
package com.wellebex.doctor.a1.listener;

import android.view.View;

import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;

public interface IDocSchItemOnClickListener {

	/**
	 * Item的Item点击事件
	 * 
	 * @param scheduleRes 依次表示当前点击的Item项目
	 */
	public void onItemClick(View v, DocClinicSchRes scheduleRes);
}
