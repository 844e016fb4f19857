/*
 * Callbacks from one row of the address management list: edit, delete, and the default-address
 * checkbox.
 */
package com.wellebex.user.a1.listener;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

/**
 * 收货地址管理列表项操作：编辑、删除、设为默认
 */
public interface IRecvAddrModifyListener {

	void onEdit(RecvAddrRes recvAddrRes);

	void onDelete(RecvAddrRes recvAddrRes);

	void onChecked(RecvAddrRes recvAddrRes, boolean isChecked);
}
