package com.wellebex.prescription.a1.listener;

import com.wellebex.netbus.a1.response.prescription.PrescriptionRes;

/**
 * 处方列表项点击回调
 */
public interface IPrescriptionItemOnClickListener {

	/**
	 * 点击处方单，查看处方详情
	 */
	void onClickItem(PrescriptionRes itemRes);

	/**
	 * 点击网上购药
	 */
	void onPurchaseButtonClick(PrescriptionRes itemRes);
}
