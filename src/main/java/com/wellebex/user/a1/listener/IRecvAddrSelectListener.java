/*
 * Called with the address row tapped in the selection list.
 */
package com.wellebex.user.a1.listener;

import com.wellebex.user.a1.entity.RecvAddrEntity;

/**
 * 选择收货地址监听
 */
public interface IRecvAddrSelectListener {

	void onSelect(RecvAddrEntity recvAddrEntity);
}
