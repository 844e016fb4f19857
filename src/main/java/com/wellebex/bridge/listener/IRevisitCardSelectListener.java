/*
 * Callback receiving the RevisitCardRes that the user selected.
 */
package com.wellebex.bridge.listener;

import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;

/**
 * 复诊卡选择回调
 */
public interface IRevisitCardSelectListener {

	void onRevisitCardSelected(RevisitCardRes card);
}
