/*
 * Called with the revisit card chosen for use from the list.
 */
package com.wellebex.user.a1.listener;

import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;

/**
 * 我的复诊卡：去使用
 */
public interface IRevisitListToUserListener {

	void toUseRevisit(RevisitCardRes myResiviRes);
}
