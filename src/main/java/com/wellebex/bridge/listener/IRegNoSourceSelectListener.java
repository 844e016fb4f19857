/*
 * Callback receiving the DocNoSourceRes row that the user picked.
 */
package com.wellebex.bridge.listener;

import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;

/**
 * 号源选择回调
 */
public interface IRegNoSourceSelectListener {

	void OnItemClick(DocNoSourceRes data);
}
