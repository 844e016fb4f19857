package com.wellebex.onlinetreatment.a1.listener;

import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;

/**
 * 在线诊疗订单列表条目操作监听
 */
public interface OnlinetreatAdissionItemClickListener {

	/**
	 * @param whitchItem 操作：1 查看凭条，2 进入支付或聊天
	 * @param whichObj 订单
	 */
	void onItemSelected(int whitchItem, OnlineRegRes whichObj);
}
