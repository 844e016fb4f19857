package com.wellebex.selfpay.a1.listener;

import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;

/**
 * 待缴费用列表项的点击回调
 */
public interface IUnpaidFeeItemClickListener {

	/**
	 * 点击费用内容，查看该组费用详情
	 */
	void onItemClick(UnpaidGroupRes groupRes);

	/**
	 * 点击组头，选中或取消该组
	 */
	void onCheckItem(UnpaidGroupRes groupRes);

	/**
	 * 点击网上购药
	 */
	void onPurchaseClick(UnpaidGroupRes groupRes);
}
