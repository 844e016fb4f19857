/*
 * Event carrying the affected address; recvAddrRes stays null until the sender calls the setter.
 */
package com.wellebex.bridge.event;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

/**
 * 收货地址新增、修改或选择事件
 */
public class UserRecvAddrEvent {

	private RecvAddrRes recvAddrRes;

	public RecvAddrRes getRecvAddrRes() {
		return recvAddrRes;
	}

	public void setRecvAddrRes(RecvAddrRes recvAddrRes) {
		this.recvAddrRes = recvAddrRes;
	}
}
